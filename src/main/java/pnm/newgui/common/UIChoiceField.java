package pnm.newgui.common;

import java.awt.Component;

import javax.swing.JComboBox;

import pnm.ui.UIConfigField;

/**
 * The control of an option field: a choice of the option labels, with its label on the left. The
 * fields manager keeps the options and the selection.
 */
class UIChoiceField extends UIConfigField
{
    private final JComboBox<String> m_combo;

    UIChoiceField(String label, JComboBox<String> combo)
    {
        super(label, false);
        m_combo = combo;
    }

    public Component getComponent()
    {
        return m_combo;
    }

    /** Selects the option of the given label. */
    public void setValue(String value)
    {
        m_combo.setSelectedItem(value);
    }

    /** Returns the selected option's label. */
    public Object getValue()
    {
        return m_combo.getSelectedItem();
    }
}
