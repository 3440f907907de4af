package pnm.newgui.common;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The condition of a dependency, written "field:value" (the field holds the value), "field:!value"
 * (it holds another) or "field" (any change of it), several joined by commas: a change of one of
 * its fields fires it when every condition holds. It keeps identity equality, so two triggers of
 * the same text are two keys.
 */
public class DepTrigger
{
    private final String[] m_fields;

    /** The value each field must (or, negated, must not) hold; null: any value. */
    private final String[] m_values;

    private final boolean[] m_negated;

    private NewGuiDependencyMgr m_mgr;

    public DepTrigger(String spec)
    {
        String[] parts = spec.split(",");
        m_fields = new String[parts.length];
        m_values = new String[parts.length];
        m_negated = new boolean[parts.length];
        for (int i = 0; i < parts.length; i++)
        {
            String[] nameValue = parts[i].trim().split(":", 2);
            m_fields[i] = nameValue[0];
            if (nameValue.length > 1)
            {
                m_negated[i] = nameValue[1].startsWith("!");
                m_values[i] = m_negated[i] ? nameValue[1].substring(1) : nameValue[1];
            }
        }
    }

    public void setNewGuiDependencyMgr(NewGuiDependencyMgr mgr)
    {
        m_mgr = mgr;
    }

    /** Returns the names of the trigger's fields. */
    public Set<String> getTriggerFields()
    {
        Set<String> fields = new LinkedHashSet<String>();
        for (String field : m_fields)
        {
            fields.add(field);
        }
        return fields;
    }

    /**
     * The field changed to the value: fires the trigger when the field is one of its own and every
     * condition holds.
     */
    public void checkDependencyTriggered(String fieldName, String value)
    {
        for (int i = 0; i < m_fields.length; i++)
        {
            if (m_fields[i].equals(fieldName))
            {
                if (conditionsHold(i, value, 0))
                {
                    m_mgr.triggerDependency(this, 0);
                }
                return;
            }
        }
    }

    /** At start: fires the trigger for each instance of its fields whose values meet it. */
    public void checkInitialDependencyTriggered()
    {
        int count = m_mgr.getFieldInstancesCount(m_fields[0]);
        for (int instance = 0; instance < count; instance++)
        {
            if (conditionsHold(-1, null, instance))
            {
                m_mgr.triggerDependency(this, instance);
            }
        }
    }

    private boolean conditionsHold(int changedIndex, String changedValue, int instance)
    {
        for (int i = 0; i < m_fields.length; i++)
        {
            if (null != m_values[i])
            {
                String value = (i == changedIndex) ? changedValue
                        : m_mgr.getFieldValueForCurrentDependency(m_fields[i], instance);
                if (m_values[i].equals(value) == m_negated[i])
                {
                    return false;
                }
            }
        }
        return true;
    }
}
