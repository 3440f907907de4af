package css.core.service;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A message to or from a device: a protocol key and its parameters, in order, each with its
 * class and, when written or read, its value.
 */
public class Message implements MessageIfc
{
    private int m_protocolKey;

    private final List<String> m_names = new ArrayList<>();

    private final Map<String, Class<?>> m_types = new HashMap<>();

    private final Map<String, Object> m_values = new HashMap<>();

    public Message()
    {
    }

    /**
     * Adds a parameter to be read.
     */
    public void addParameter(String name, Class<?> type)
    {
        addParameter(name, type, null);
    }

    /**
     * Adds a parameter with its value; a number given for a Short.class parameter is narrowed to
     * 16 bits.
     */
    public void addParameter(String name, Class<?> type, Object value)
    {
        if (type == Short.class && value instanceof Number)
        {
            value = ((Number) value).shortValue();
        }
        m_names.add(name);
        m_types.put(name, type);
        m_values.put(name, value);
    }

    public void setProtocolKey(int protocolKey)
    {
        m_protocolKey = protocolKey;
    }

    public int getProtocolKey()
    {
        return m_protocolKey;
    }

    /** Returns the parameters' names in the order added. */
    public List<String> getParameterNames()
    {
        return m_names;
    }

    public Class<?> getParameterClass(String name)
    {
        return m_types.get(name);
    }

    @Override
    public Object getParameterValue(String name)
    {
        return m_values.get(name);
    }
}
