package swdl.TreeTableGUI;

import java.util.Hashtable;

/**
 * One row of the validation tree table: the site, a lan or a device. A node names its parent by
 * id, so nodes may arrive in any order; the cells are kept by column name (SwdlConstants
 * VALIDATION_*, e.g. "Communication Status", "Transfer Mode").
 */
public class ObjectNode
{
    private final String m_id;
    private final String m_name;
    private final String m_parentId;
    private final Hashtable<String, Object> m_values = new Hashtable<String, Object>();

    /**
     * @param id       unique id of the node in its tree
     * @param name     text shown in the tree column
     * @param parentId id of the parent node, null for the site
     */
    public ObjectNode(String id, String name, String parentId)
    {
        m_id = id;
        m_name = name;
        m_parentId = parentId;
    }

    public String getId()
    {
        return m_id;
    }

    public String getName()
    {
        return m_name;
    }

    public String getParentId()
    {
        return m_parentId;
    }

    /**
     * @return the value of the column, or null if the node has none
     */
    public Object getValue(String key)
    {
        return m_values.get(key);
    }

    /**
     * Sets the value of a column; a null value removes it.
     */
    public void setValue(String key, Object value)
    {
        if (value == null)
        {
            m_values.remove(key);
        }
        else
        {
            m_values.put(key, value);
        }
    }

    @Override
    public String toString()
    {
        return m_name;
    }
}
