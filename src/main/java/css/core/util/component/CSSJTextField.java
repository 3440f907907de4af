package css.core.util.component;

import javax.swing.JTextField;

/**
 * A text field that keeps, besides its current value (its text), the last accepted value that it
 * goes back to when an entry is refused.
 */
public class CSSJTextField extends JTextField
{
    private static final long serialVersionUID = 1L;

    private String m_storedValue;

    public CSSJTextField()
    {
    }

    /** Shows the value. */
    public void setCurrentValue(String value)
    {
        setText(value);
    }

    public void setStoredValue(String value)
    {
        m_storedValue = value;
    }

    public String getStoredValue()
    {
        return m_storedValue;
    }
}
