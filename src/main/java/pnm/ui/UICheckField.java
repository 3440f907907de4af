package pnm.ui;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JCheckBox;

/**
 * A check box field, unchecked at first; its label is the check box's own text. The value is 1
 * when checked and 0 when not.
 */
public class UICheckField extends UIConfigField
{
    /** The check box. */
    private final JCheckBox m_checkBox;

    /**
     * Creates an unchecked check box with the label as its text. The check box always shows its
     * text beside the box, so the flags change nothing.
     */
    public UICheckField(String label, boolean isLabelAboveField, boolean hasFocusBox,
                        boolean alwaysPoll)
    {
        super(null, isLabelAboveField);
        m_checkBox = new JCheckBox(label, false);
    }

    public Component getComponent()
    {
        return m_checkBox;
    }

    /** Checks the box for any value but null and "0". */
    public void setValue(String value)
    {
        m_checkBox.setSelected(value != null && !value.equals("0"));
    }

    /** Checks the box for any value but null and 0. */
    public void setValue(Integer value)
    {
        m_checkBox.setSelected(value != null && value.intValue() != 0);
    }

    /** Returns 1 when checked, 0 when not. */
    public Object getValue()
    {
        return Integer.valueOf(m_checkBox.isSelected() ? 1 : 0);
    }

    /** Shows the icon in place of the box, for example a success or error mark. */
    public void setIcon(ImageIcon icon)
    {
        m_checkBox.setIcon(icon);
    }
}
