package pnm.config.configwindow;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

import pnm.newgui.common.PnmFieldsListener;

/**
 * A field of a screen, as the screens' data describes it, with its value. Kinds: "enum" (option
 * ids), "int", "freq" (MHz on the screen, Hz on the device), "text". A "hidden" field has no
 * control, a "ro" one shows a device value and is never written, a "calc" one is computed.
 * Fields on the same device object (OID) hold one value.
 */
public class XField
{
    /** The indicator of a field in error. */
    public static final int INDICATOR_ERROR = 2;

    private final String m_screenId;
    private final String m_name;
    private final String m_label;
    private final String m_kind;
    private final List<String> m_flags;
    private final List<List<String>> m_optionLabels = new ArrayList<List<String>>();
    private final List<List<Integer>> m_optionIds = new ArrayList<List<Integer>>();
    private final String m_default;
    private final String m_oid;
    private String m_min;
    private String m_max;
    private volatile String m_value;
    private volatile String m_deviceValue;
    private volatile int m_indicator;
    private final List<PnmFieldsListener> m_listeners = new CopyOnWriteArrayList<PnmFieldsListener>();
    private final List<XField> m_equalFields = new CopyOnWriteArrayList<XField>();

    /**
     * @param kind the kind, then flags, e.g. "freq ro"
     * @param options option lists "1=Label,2=Label" separated by ";" (list 1 first)
     * @param range "min..max" or empty
     * @param oid the device object, or empty
     */
    public XField(String screenId, String name, String label, String kind, String options,
            String defaultValue, String range, String oid)
    {
        m_screenId = screenId;
        m_name = name;
        m_label = label;
        List<String> words = Arrays.asList(kind.trim().split("\\s+"));
        m_kind = words.get(0);
        m_flags = words.subList(1, words.size());
        for (String list : options.split(";"))
        {
            if (list.trim().isEmpty())
            {
                continue;
            }
            List<String> labels = new ArrayList<String>();
            List<Integer> ids = new ArrayList<Integer>();
            for (String option : list.split(","))
            {
                String[] idLabel = option.split("=", 2);
                ids.add(Integer.valueOf(idLabel[0].trim()));
                labels.add(idLabel[1].trim());
            }
            m_optionLabels.add(labels);
            m_optionIds.add(ids);
        }
        m_default = defaultValue;
        if (range.contains(".."))
        {
            setRange(range.substring(0, range.indexOf("..")).trim(), range.substring(range.indexOf("..") + 2).trim());
        }
        m_oid = oid.isEmpty() ? null : oid;
        m_value = defaultValue;
    }

    /** Returns the value the screen holds. */
    public String get_current_value()
    {
        return m_value;
    }

    /** Sets the indicator (INDICATOR_ERROR: in error, 0: none). */
    public void setIndicator(int indicator)
    {
        m_indicator = indicator;
        for (PnmFieldsListener listener : m_listeners)
        {
            listener.pnmFieldIndicatorSet(this);
        }
    }

    public int getIndicator()
    {
        return m_indicator;
    }

    /**
     * Sets the value and tells the listeners other than the source, and the fields on the same
     * device object.
     *
     * @param fromDevice true for a value read from (or written to) the device
     */
    public void setValue(String value, boolean fromDevice, PnmFieldsListener source)
    {
        if (fromDevice)
        {
            m_deviceValue = value;
        }
        if (Objects.equals(value, m_value))
        {
            return;
        }
        m_value = value;
        for (PnmFieldsListener listener : m_listeners)
        {
            if (listener != source)
            {
                listener.pnmFieldValueSet(this, fromDevice);
            }
        }
        for (XField other : m_equalFields)
        {
            other.setValue(value, fromDevice, null);
        }
    }

    /** Sets the value read from the device, as the device gives it (Hz for a frequency). */
    public void setValueFromDevice(String deviceValue)
    {
        String value = deviceValue;
        if ("freq".equals(m_kind) && null != deviceValue)
        {
            value = new BigDecimal(deviceValue.trim()).movePointLeft(6).stripTrailingZeros().toPlainString();
        }
        setValue(value, true, null);
    }

    /** Returns the value as the device takes it (Hz for a frequency). */
    public String getValueForDevice()
    {
        if ("freq".equals(m_kind) && null != m_value && !m_value.isEmpty())
        {
            return new BigDecimal(m_value.trim()).movePointRight(6).toBigInteger().toString();
        }
        return m_value;
    }

    /** Returns true when the value differs from the device's and is to be written. */
    public boolean isChanged()
    {
        return null != m_oid && !m_flags.contains("ro") && !Objects.equals(m_value, m_deviceValue);
    }

    /** The value is now the device's. */
    public void setWritten()
    {
        m_deviceValue = m_value;
    }

    /** Returns the value as the user reads it (an option's label). */
    public String getDisplayValue()
    {
        if (!m_optionIds.isEmpty() && null != m_value)
        {
            int index = m_optionIds.get(0).indexOf(Integer.valueOf(m_value));
            if (index >= 0)
            {
                return m_optionLabels.get(0).get(index);
            }
        }
        return m_value;
    }

    /** The field holds the same device object as the other. */
    public void addEqualField(XField other)
    {
        m_equalFields.add(other);
    }

    /** Gives the fields on the same device object this field's value. */
    public void runEqualityDependencies()
    {
        for (XField other : m_equalFields)
        {
            other.setValue(m_value, false, null);
        }
    }

    public void addPnmFieldsListener(PnmFieldsListener listener)
    {
        m_listeners.add(listener);
    }

    public void setRange(String min, String max)
    {
        m_min = min;
        m_max = max;
    }

    public String getMin()
    {
        return m_min;
    }

    public String getMax()
    {
        return m_max;
    }

    /** Returns the labels of option list listId (1 = the full list); empty when there is none. */
    public List<String> getOptionLabels(int listId)
    {
        return listId <= m_optionLabels.size() ? m_optionLabels.get(listId - 1) : new ArrayList<String>();
    }

    /** Returns the ids of option list listId (1 = the full list); empty when there is none. */
    public List<Integer> getOptionIds(int listId)
    {
        return listId <= m_optionIds.size() ? m_optionIds.get(listId - 1) : new ArrayList<Integer>();
    }

    public String getName()
    {
        return m_name;
    }

    public String getLabel()
    {
        return m_label;
    }

    /** Returns the kind: enum, int, freq or text. */
    public String getKind()
    {
        return m_kind;
    }

    public boolean isHidden()
    {
        return m_flags.contains("hidden");
    }

    /** Returns true for a field that the user does not edit (a device value or a computed one). */
    public boolean isReadOnly()
    {
        return m_flags.contains("ro") || m_flags.contains("calc");
    }

    public String getDefaultValue()
    {
        return m_default;
    }

    public String getOid()
    {
        return m_oid;
    }

    @Override
    public String toString()
    {
        return m_screenId + "." + m_name + "=" + m_value;
    }
}
