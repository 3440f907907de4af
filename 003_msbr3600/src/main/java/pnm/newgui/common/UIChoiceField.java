package pnm.newgui.common;

import javax.swing.JComboBox;

import pnm.ui.UIConfigField;

/**
 * The control of an option field: a labelled choice.
 */
class UIChoiceField extends UIConfigField
{
    UIChoiceField(String label, JComboBox<String> combo)
    {
        super(label);
        m_comp = combo;
    }
}
