package pnm.ui;

import java.awt.Component;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

/**
 * A one-line text field that refuses what is typed into it unless every character passes
 * isValidChar and the resulting text passes isValidString; subclasses narrow both. Values set
 * through setValue are not filtered. Keys pressed in the field reach keyPressed.
 */
public class UITextField extends UIConfigField implements KeyListener
{
    /** The text field. */
    protected JTextField m_textField;

    /** The text as last accepted, typed or set. */
    protected String m_validValue;

    /** True while setValue puts its value in the field, which is then not filtered. */
    private boolean m_settingValue = false;

    /**
     * Creates a field of the given width in columns holding the initial value (null: empty). The
     * focus and polling flags change nothing: Swing draws the focus and the field holds its own
     * text.
     */
    public UITextField(String label, boolean isLabelAboveField, boolean hasFocusBox,
                       boolean alwaysPoll, String initialValue, int columns)
    {
        super(label, isLabelAboveField);
        // The initial value is put in before the filter, since a subclass's checks cannot run
        // before its constructor has set its own fields.
        m_textField = new JTextField(initialValue, columns);
        m_validValue = initialValue;
        ((AbstractDocument) m_textField.getDocument()).setDocumentFilter(new TypingFilter());
        m_textField.addKeyListener(this);
    }

    /** Returns true if the character may be typed into the field; here every one may. */
    public boolean isValidChar(char c)
    {
        return true;
    }

    /** Returns true if the field may hold the text that typing would give; here any may. */
    public boolean isValidString(String str)
    {
        return true;
    }

    public Component getComponent()
    {
        return m_textField;
    }

    /** Shows the value (null: empty), without filtering it. */
    public void setValue(String value)
    {
        m_settingValue = true;
        try
        {
            m_textField.setText(value);
        }
        finally
        {
            m_settingValue = false;
        }
    }

    /** Returns the text, or null when the field is empty. */
    public Object getValue()
    {
        String text = m_textField.getText();
        return text.isEmpty() ? null : text;
    }

    /** Asks for the keyboard focus for the text field; true asks for it as a temporary change. */
    public void requestFocus(boolean temporary)
    {
        m_textField.requestFocus(temporary);
    }

    /** Called for each key pressed in the field; subclasses act on keys here. */
    public void keyPressed(KeyEvent e)
    {
    }

    public void keyReleased(KeyEvent e)
    {
    }

    public void keyTyped(KeyEvent e)
    {
    }

    /**
     * Lets a change into the field only if the text added passes isValidChar character by
     * character and the text it gives passes isValidString. Deleting is always let through.
     */
    private class TypingFilter extends DocumentFilter
    {
        public void insertString(FilterBypass fb, int offset, String text, AttributeSet attr)
            throws BadLocationException
        {
            replace(fb, offset, 0, text, attr);
        }

        public void replace(FilterBypass fb, int offset, int length, String text,
                            AttributeSet attrs) throws BadLocationException
        {
            String old = fb.getDocument().getText(0, fb.getDocument().getLength());
            String added = (text == null) ? "" : text;
            String result = old.substring(0, offset) + added + old.substring(offset + length);
            if (m_settingValue || added.isEmpty() || isValid(added, result))
            {
                fb.replace(offset, length, text, attrs);
                m_validValue = result;
            }
            else
            {
                UIManager.getLookAndFeel().provideErrorFeedback(m_textField);
            }
        }

        public void remove(FilterBypass fb, int offset, int length) throws BadLocationException
        {
            fb.remove(offset, length);
            m_validValue = fb.getDocument().getText(0, fb.getDocument().getLength());
        }

        private boolean isValid(String added, String result)
        {
            for (int i = 0; i < added.length(); i++)
            {
                if (!isValidChar(added.charAt(i)))
                {
                    return false;
                }
            }
            return isValidString(result);
        }
    }
}
