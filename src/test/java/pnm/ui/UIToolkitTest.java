/*
 * Checks that UIButton, UIMenuItem and GUIWindow post their configured events to a
 * PnmActiveObject, and that UITextField filters typed input. The listener only queues what it
 * receives, and assertReceived takes events off that queue in order. Each click must therefore be
 * followed by its own assertion before the next one fires.
 */
package pnm.ui;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.WindowEvent;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.swing.SwingUtilities;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

import org.junit.jupiter.api.Test;

import pnm.util.PnmActiveObject;
import pnm.util.PnmEvent;

class UIToolkitTest
{
    /** The events the listener received. */
    private final LinkedBlockingQueue<PnmEvent> m_received = new LinkedBlockingQueue<>();

    private final PnmActiveObject m_listener = new PnmActiveObject()
    {
        public void receiveEvent(PnmEvent event)
        {
            m_received.add(event);
        }

        protected void setState(String state, Object[] args)
        {
        }
    };

    private void assertReceived(String name, Object[] attrs) throws InterruptedException
    {
        // Waits up to 5 s; if nothing arrives, poll gives null and the test fails on the next
        // line's dereference.
        PnmEvent event = m_received.poll(5, TimeUnit.SECONDS);
        assertEquals(name, event.getEventName());
        assertArrayEquals(attrs, event.getAttributeValues());
    }

    @Test
    void buttonMenuItemAndClosingTheWindowPostTheirEvents() throws Exception
    {
        Object[] attrs = {Integer.valueOf(7), "x"};
        UIButton button = new UIButton("Continue >");
        button.setButtonEvent(m_listener, "IPVAL_CONTINUE", attrs);
        button.doClick();
        assertReceived("IPVAL_CONTINUE", attrs);

        UIMenuItem item = new UIMenuItem("Exit");
        item.setButtonEvent(m_listener, "IPVALEXIT", attrs);
        item.doClick();
        assertReceived("IPVALEXIT", attrs);

        GUIWindow window = new GUIWindow("Window");
        window.setCloseEvent("DETCL", attrs, m_listener);
        window.showWindow();
        // The closing event is dispatched on the event thread; the window is expected to post
        // DETCL yet stay visible, leaving the real close to whoever handles the event.
        SwingUtilities.invokeAndWait(() -> window.dispatchEvent(
            new WindowEvent(window, WindowEvent.WINDOW_CLOSING)));
        assertReceived("DETCL", attrs);
        assertTrue(window.isVisible());
        window.kill();
        // kill must close the window without posting the close event again, so the queue stays
        // empty for 200 ms.
        assertNull(m_received.poll(200, TimeUnit.MILLISECONDS));
    }

    /** Types the text at the end of the field. */
    private static void type(UITextField field, String text) throws BadLocationException
    {
        // Inserting into the underlying document passes through the field's character and string
        // checks, which setValue does not apply.
        Document doc = field.m_textField.getDocument();
        doc.insertString(doc.getLength(), text, null);
    }

    @Test
    void textFieldRefusesWhatItsChecksRefuseButNotSetValue() throws BadLocationException
    {
        UITextField field = new UITextField("IP", true, true, false, null, 3)
        {
            public boolean isValidChar(char c)
            {
                return Character.isDigit(c);
            }

            public boolean isValidString(String str)
            {
                return str.length() <= 3;
            }
        };
        assertNull(field.getValue());
        // Digits only, at most three characters: the insert of "1a" is refused as a whole, so not
        // even the "1" stays, and "34" is refused because "1234" would be four characters long,
        // leaving "12".
        type(field, "1a");
        assertNull(field.getValue());
        type(field, "12");
        type(field, "34");
        assertEquals("12", field.getValue());
        type(field, "3");
        assertEquals("123", field.m_validValue);
        field.setValue("abcd");
        assertEquals("abcd", field.getValue());
    }
}
