package pnm.ui;

import javax.swing.JButton;

import pnm.util.PnmActiveObject;
import pnm.util.PnmEvent;
import pnm.util.PnmEventDistributor;

/**
 * A button that, once given an event, posts it with its attributes to its listener each time it
 * is pressed.
 */
public class UIButton extends JButton
{
    /** Who gets the event; null until setButtonEvent. */
    private PnmActiveObject m_listener = null;

    /** The name of the event posted. */
    private String m_event = null;

    /** The event's attributes. */
    private Object[] m_attributes = null;

    /**
     * Creates a button with the given text.
     */
    public UIButton(String text)
    {
        super(text);
        addActionListener(e ->
        {
            if (m_listener != null)
            {
                PnmEventDistributor.generateEvent(new PnmEvent(m_event, m_attributes), m_listener);
            }
        });
    }

    /**
     * Sets the event posted to the listener when the button is pressed, in place of any earlier one.
     */
    public void setButtonEvent(PnmActiveObject listener, String event, Object[] attributes)
    {
        m_listener = listener;
        m_event = event;
        m_attributes = attributes;
    }
}
