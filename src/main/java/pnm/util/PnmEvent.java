package pnm.util;

import java.util.Arrays;

/**
 * An event posted to an active object: a name and its attributes.
 */
public class PnmEvent
{
    /** The event's name, which the receiver dispatches on. */
    private final String m_name;

    /** The event's attributes; the first one is usually the operation id. */
    private final Object[] m_attributes;

    /**
     * Creates an event with the given name and attributes.
     */
    public PnmEvent(String name, Object[] attributes)
    {
        m_name = name;
        m_attributes = attributes;
    }

    /** Returns the event's name. */
    public String getEventName()
    {
        return m_name;
    }

    /** Returns the event's attributes. */
    public Object[] getAttributeValues()
    {
        return m_attributes;
    }

    public String toString()
    {
        return m_name + " " + Arrays.deepToString(m_attributes);
    }
}
