package pnm.ui;

import javax.swing.JMenuItem;

import pnm.util.PnmActiveObject;

/**
 * A menu item that, once given an event, posts it with its attributes to its listener each time it
 * is chosen.
 */
public class UIMenuItem extends JMenuItem
{
    /** Posts the item's event. */
    private final UIButton.EventPoster m_poster = new UIButton.EventPoster();

    /**
     * Creates a menu item with the given text.
     */
    public UIMenuItem(String text)
    {
        super(text);
        addActionListener(m_poster);
    }

    /**
     * Sets the event posted to the listener when the item is chosen, in place of any earlier one.
     */
    public void setButtonEvent(PnmActiveObject listener, String event, Object[] attributes)
    {
        m_poster.set(listener, event, attributes);
    }
}
