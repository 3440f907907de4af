package pnm.newgui.common;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import pnm.config.configwindow.XField;
import pnm.ui.UIConfigField;
import pnm.ui.UITextField;

/**
 * Keeps the fields of a window (handed to it through its PnmFieldsListener) and their controls:
 * a choice for an option field, a text field for the others. A value set here, or by the user in
 * a control, goes to the field, and the listener hears of it while its notification is on. A
 * value outside the field's range puts the field in error.
 */
public class NewGuiFieldsManager implements PnmFieldsListener
{
    private static final Color ERROR_BACKGROUND = new Color(255, 190, 190);

    private final NewGuiDataEventsListener m_listener;
    private final Map<String, XField> m_fields = new LinkedHashMap<String, XField>();
    private final Map<String, UIConfigField> m_controls = new HashMap<String, UIConfigField>();
    private final Map<String, List<String>> m_optionLabels = new HashMap<String, List<String>>();
    private final Map<String, List<Integer>> m_optionIds = new HashMap<String, List<Integer>>();
    private final Map<String, Boolean> m_enabled = new HashMap<String, Boolean>();

    /** True while the manager itself sets a control, so that the control's events are not changes. */
    private boolean m_refreshing = false;

    /** @param listener hears of the value changes; may be null */
    public NewGuiFieldsManager(NewGuiDataEventsListener listener)
    {
        m_listener = listener;
    }

    public PnmFieldsListener getPnmFieldsListener()
    {
        return this;
    }

    public boolean hasField(String fieldName)
    {
        return m_fields.containsKey(fieldName);
    }

    public XField getCallbackObjForField(String fieldName)
    {
        return m_fields.get(fieldName);
    }

    public String getFieldValue(String fieldName)
    {
        return m_fields.get(fieldName).get_current_value();
    }

    public String getDefaultValue(String fieldName)
    {
        return m_fields.get(fieldName).getDefaultValue();
    }

    /**
     * Sets the field's value (a change to write).
     *
     * @param notify true to tell the listener
     */
    public void setFieldValue(String fieldName, String value, boolean notify)
    {
        XField field = m_fields.get(fieldName);
        if (!Objects.equals(value, field.get_current_value()))
        {
            field.setValue(value, false, this);
            valueSet(field, false, notify);
        }
    }

    /** Sets the field's value from a number (Hz for a frequency). */
    public void setIntFieldValue(String fieldName, int value, boolean notify)
    {
        String text = "freq".equals(m_fields.get(fieldName).getKind())
                ? BigDecimal.valueOf(value).movePointLeft(6).stripTrailingZeros().toPlainString()
                : String.valueOf(value);
        setFieldValue(fieldName, text, notify);
    }

    /** Sets the field's value without telling the listener. */
    public void setFieldValueNoProcessing(String fieldName, String value)
    {
        setFieldValue(fieldName, value, false);
    }

    /**
     * Gives an option field the option list of the given id (1 = the full list). A value that
     * the list lacks stays, added to the list, at start (initialIndex) or if leaveOldValue;
     * otherwise the field takes the list's first option.
     */
    public void setFieldEnumId(String fieldName, int listId, boolean initialIndex, boolean leaveOldValue)
    {
        XField field = m_fields.get(fieldName);
        List<String> labels = new ArrayList<String>(field.getOptionLabels(listId));
        List<Integer> ids = new ArrayList<Integer>(field.getOptionIds(listId));
        Integer current = toId(field.get_current_value());
        boolean bKeep = initialIndex || leaveOldValue;
        int fullIndex = field.getOptionIds(1).indexOf(current);
        if (!ids.contains(current) && bKeep && fullIndex >= 0)
        {
            ids.add(current);
            labels.add(field.getOptionLabels(1).get(fullIndex));
        }
        setOptions(field, labels, ids);
        if (!bKeep && !ids.contains(current) && !ids.isEmpty())
        {
            setFieldValue(fieldName, String.valueOf(ids.get(0)), true);
        }
    }

    /** Gives an option field these options, sorted by label if sort, and the value initialValue. */
    public void setFieldEnumValues(String fieldName, List<String> enumValues, List<Integer> enumIds, int initialValue,
            boolean sort)
    {
        List<String> labels = new ArrayList<String>(enumValues);
        List<Integer> ids = new ArrayList<Integer>(enumIds);
        if (sort)
        {
            List<Integer> order = new ArrayList<Integer>();
            for (int i = 0; i < labels.size(); i++)
            {
                order.add(i);
            }
            order.sort(Comparator.comparing(labels::get));
            List<String> sortedLabels = new ArrayList<String>();
            List<Integer> sortedIds = new ArrayList<Integer>();
            for (int i : order)
            {
                sortedLabels.add(labels.get(i));
                sortedIds.add(ids.get(i));
            }
            labels = sortedLabels;
            ids = sortedIds;
        }
        setOptions(m_fields.get(fieldName), labels, ids);
        setFieldValue(fieldName, String.valueOf(initialValue), true);
    }

    public void setFieldEnabledState(String fieldName, boolean enabled)
    {
        m_enabled.put(fieldName, enabled);
        refresh(m_fields.get(fieldName));
    }

    public boolean getFieldEnabledState(String fieldName)
    {
        return m_enabled.getOrDefault(fieldName, Boolean.TRUE);
    }

    /** Sets the field's range; a value outside it puts the field in error. */
    public void setFieldMinAndMaxValues(String fieldName, String minVal, String maxVal)
    {
        XField field = m_fields.get(fieldName);
        field.setRange(minVal, maxVal);
        checkRange(field);
        refresh(field);
    }

    /** Creates the field's control: a choice for an option field, else a text field. */
    public UIConfigField createNewGuiManagedDefaultControl(String fieldName)
    {
        XField field = m_fields.get(fieldName);
        UIConfigField control;
        if ("enum".equals(field.getKind()))
        {
            JComboBox<String> combo = new JComboBox<String>();
            control = new UIChoiceField(field.getLabel(), combo);
            combo.addActionListener(e -> {
                int index = combo.getSelectedIndex();
                if (!m_refreshing && index >= 0)
                {
                    setFieldValue(fieldName, String.valueOf(m_optionIds.get(fieldName).get(index)), true);
                }
            });
        }
        else
        {
            UITextField text = new UITextField(field.getLabel(), false, false, true, field.get_current_value(), 10);
            JTextField textField = (JTextField) text.getComponent();
            textField.setEditable(!field.isReadOnly());
            textField.addActionListener(e -> commitText(field, textField));
            textField.addFocusListener(new FocusAdapter()
            {
                @Override
                public void focusLost(FocusEvent e)
                {
                    commitText(field, textField);
                }
            });
            control = text;
        }
        m_controls.put(fieldName, control);
        refresh(field);
        return control;
    }

    /** The user entered a text: a number field refuses other text and shows its value again. */
    private void commitText(XField field, JTextField textField)
    {
        String text = textField.getText().trim();
        if (m_refreshing || text.equals(field.get_current_value()))
        {
            return;
        }
        if (!"text".equals(field.getKind()) && !text.matches("-?\\d+(\\.\\d+)?"))
        {
            refresh(field);
            return;
        }
        setFieldValue(field.getName(), text, true);
    }

    public void pnmFieldAdded(XField field)
    {
        m_fields.put(field.getName(), field);
        m_optionLabels.put(field.getName(), field.getOptionLabels(1));
        m_optionIds.put(field.getName(), field.getOptionIds(1));
        field.addPnmFieldsListener(this);
        if (null != m_listener)
        {
            m_listener.fieldAdded(field.getName());
        }
    }

    public void pnmFieldValueSet(XField field, boolean isWindowPopulated)
    {
        valueSet(field, isWindowPopulated, true);
    }

    public void pnmFieldIndicatorSet(XField field)
    {
        refresh(field);
    }

    private void valueSet(XField field, boolean isWindowPopulated, boolean notify)
    {
        checkRange(field);
        refresh(field);
        if (notify && null != m_listener && m_listener.isFieldChangeNotificationOn())
        {
            m_listener.nontableFieldValueSet(field.getName(), field.get_current_value(), false, isWindowPopulated,
                    false, null);
        }
    }

    private void setOptions(XField field, List<String> labels, List<Integer> ids)
    {
        m_optionLabels.put(field.getName(), labels);
        m_optionIds.put(field.getName(), ids);
        refresh(field);
    }

    private void checkRange(XField field)
    {
        String value = field.get_current_value();
        if (null == field.getMin() || null == field.getMax() || null == value
                || !value.trim().matches("-?\\d+(\\.\\d+)?"))
        {
            return;
        }
        BigDecimal number = new BigDecimal(value.trim());
        boolean bOut = number.compareTo(new BigDecimal(field.getMin())) < 0
                || number.compareTo(new BigDecimal(field.getMax())) > 0;
        if (bOut != (XField.INDICATOR_ERROR == field.getIndicator()))
        {
            field.setIndicator(bOut ? XField.INDICATOR_ERROR : 0);
        }
    }

    /** Shows the field's value, options, state, range and indicator in its control. */
    private void refresh(XField field)
    {
        UIConfigField control = m_controls.get(field.getName());
        if (null == control)
        {
            return;
        }
        if (!SwingUtilities.isEventDispatchThread())
        {
            SwingUtilities.invokeLater(() -> refresh(field));
            return;
        }
        m_refreshing = true;
        try
        {
            Component component = control.getComponent();
            String value = field.get_current_value();
            if (component instanceof JComboBox)
            {
                @SuppressWarnings("unchecked")
                JComboBox<String> combo = (JComboBox<String>) component;
                combo.setModel(new DefaultComboBoxModel<String>(m_optionLabels.get(field.getName()).toArray(new String[0])));
                combo.setSelectedIndex(m_optionIds.get(field.getName()).indexOf(toId(value)));
            }
            else
            {
                control.setValue(value);
            }
            component.setEnabled(getFieldEnabledState(field.getName())
                    && !(field.isReadOnly() && component instanceof JComboBox));
            component.setBackground(XField.INDICATOR_ERROR == field.getIndicator() ? ERROR_BACKGROUND
                    : UIManager.getColor(component instanceof JComboBox ? "ComboBox.background" : "TextField.background"));
            ((JComponent) component).setToolTipText(null == field.getMin() ? null
                    : field.getLabel() + ": " + field.getMin() + " to " + field.getMax());
        }
        finally
        {
            m_refreshing = false;
        }
    }

    private static Integer toId(String value)
    {
        try
        {
            return (null == value) ? null : Integer.valueOf(value.trim());
        }
        catch (NumberFormatException e)
        {
            return null;
        }
    }
}
