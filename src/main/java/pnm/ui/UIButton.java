package pnm.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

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
    /** Posts the button's event. */
    private final EventPoster m_poster = new EventPoster();

    /**
     * Creates a button with the given text.
     */
    public UIButton(String text)
    {
        super(text);
        addActionListener(m_poster);
    }

    /**
     * Sets the event posted to the listener when the button is pressed, in place of any earlier one.
     */
    public void setButtonEvent(PnmActiveObject listener, String event, Object[] attributes)
    {
        m_poster.set(listener, event, attributes);
    }

    /**
     * Posts the event set last, with its attributes, to its listener on each action; nothing
     * before an event is set. UIMenuItem uses it too.
     */
    static class EventPoster implements ActionListener
    {
        private PnmActiveObject m_listener = null;

        private String m_event = null;

        private Object[] m_attributes = null;

        void set(PnmActiveObject listener, String event, Object[] attributes)
        {
            m_listener = listener;
            m_event = event;
            m_attributes = attributes;
        }

        public void actionPerformed(ActionEvent e)
        {
            if (m_listener != null)
            {
                PnmEventDistributor.generateEvent(new PnmEvent(m_event, m_attributes), m_listener);
            }
        }
    }
}
