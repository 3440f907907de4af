package pnm.ui;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A field of a configuration group: a component that shows a value, with a label left of it or
 * above it.
 */
public abstract class UIConfigField
{
    /** The field's label; null when the field has no label text. */
    protected JLabel m_label;

    /** True when the label is above the component, false when it is on its left. */
    private final boolean m_labelAbove;

    /**
     * Creates a field; a null or empty label gives a field without a label.
     */
    protected UIConfigField(String label, boolean isLabelAboveField)
    {
        m_label = (label == null || label.isEmpty()) ? null : new JLabel(label);
        m_labelAbove = isLabelAboveField;
    }

    /** Returns the component that shows the value. */
    public abstract Component getComponent();

    /** Returns the label, or null when the field has none. */
    public Component getLabel()
    {
        return m_label;
    }

    /** Shows the given value. */
    public abstract void setValue(String value);

    /** Shows the given number; null shows nothing. */
    public void setValue(Integer value)
    {
        setValue(value == null ? null : value.toString());
    }

    /** Returns the value shown. */
    public abstract Object getValue();

    /** Enables or disables the field and its label. */
    public void setEnabled(boolean enabled)
    {
        getComponent().setEnabled(enabled);
        if (m_label != null)
        {
            m_label.setEnabled(enabled);
        }
    }

    /** Returns the field as a group lays it out: the label left of or above the component. */
    Component createCell()
    {
        if (m_label == null)
        {
            return getView();
        }
        JPanel cell = new JPanel(new BorderLayout(4, 2));
        cell.add(m_label, m_labelAbove ? BorderLayout.NORTH : BorderLayout.WEST);
        cell.add(getView(), BorderLayout.CENTER);
        return cell;
    }

    /** Returns what the group shows of the component: the component itself by default. */
    Component getView()
    {
        return getComponent();
    }
}
