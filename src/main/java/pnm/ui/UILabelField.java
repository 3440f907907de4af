package pnm.ui;

import java.awt.Component;

import javax.swing.JLabel;

/**
 * A field that shows a line of text the user cannot change.
 */
public class UILabelField extends UIConfigField
{
    /** The text shown. */
    private final JLabel m_text;

    /**
     * Creates a field showing the given text.
     */
    public UILabelField(String label, boolean isLabelAboveField, String text)
    {
        super(label, isLabelAboveField);
        m_text = new JLabel(text);
    }

    public Component getComponent()
    {
        return m_text;
    }

    public void setValue(String value)
    {
        m_text.setText(value);
    }

    public Object getValue()
    {
        return m_text.getText();
    }
}
