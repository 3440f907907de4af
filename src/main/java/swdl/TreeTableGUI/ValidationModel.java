package swdl.TreeTableGUI;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Set;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

import swdl.Util.SwdlConstants;

/**
 * The validation tree as table rows: every node under its parent (site, lans, devices), in the
 * order the nodes first arrived, without the children of collapsed nodes. Column 0 is the node's
 * name, the others are its values by column name.
 */
public class ValidationModel extends AbstractTableModel
{
    private static final long serialVersionUID = 1L;

    private static final String[] COLUMNS = {
        "Site / Lan / Device",
        SwdlConstants.VALIDATION_DEVICECHECK,
        SwdlConstants.VALIDATION_VLANCHECK,
        SwdlConstants.VALIDATION_AGENTSTATE,
        SwdlConstants.VALIDATION_DEVICEVERSION,
        SwdlConstants.VALIDATION_ALTDEVICEVERSION,
        SwdlConstants.VALIDATION_TRANSFERMODE
    };

    /** All nodes by id, in the order they first arrived. */
    private final LinkedHashMap<String, ObjectNode> m_nodes = new LinkedHashMap<String, ObjectNode>();
    /** Ids of the collapsed nodes. */
    private final Set<String> m_collapsed = new HashSet<String>();
    /** The rows shown, and the depth of each. */
    private final Vector<ObjectNode> m_rows = new Vector<ObjectNode>();
    private final Vector<Integer> m_depths = new Vector<Integer>();

    /**
     * Adds the node, or replaces the node of the same id.
     */
    public synchronized void addNode(ObjectNode node)
    {
        m_nodes.put(node.getId(), node);
        rebuild();
    }

    /**
     * Collapses an expanded node or expands a collapsed one.
     */
    public synchronized void toggle(int row)
    {
        String id = m_rows.get(row).getId();
        if (!m_collapsed.remove(id))
        {
            m_collapsed.add(id);
        }
        rebuild();
    }

    public synchronized int getDepth(int row)
    {
        return m_depths.get(row).intValue();
    }

    public synchronized boolean isCollapsed(int row)
    {
        return m_collapsed.contains(m_rows.get(row).getId());
    }

    public synchronized boolean hasChildren(int row)
    {
        String id = m_rows.get(row).getId();
        for (ObjectNode node : m_nodes.values())
        {
            if (id.equals(node.getParentId()))
            {
                return true;
            }
        }
        return false;
    }

    private void rebuild()
    {
        m_rows.clear();
        m_depths.clear();
        for (ObjectNode node : m_nodes.values())
        {
            // A node whose parent has not arrived (yet) is shown as a root.
            if (node.getParentId() == null || !m_nodes.containsKey(node.getParentId()))
            {
                addRows(node, 0);
            }
        }
        fireTableDataChanged();
    }

    private void addRows(ObjectNode node, int depth)
    {
        m_rows.add(node);
        m_depths.add(Integer.valueOf(depth));
        if (!m_collapsed.contains(node.getId()))
        {
            for (ObjectNode child : m_nodes.values())
            {
                if (node.getId().equals(child.getParentId()) && child != node)
                {
                    addRows(child, depth + 1);
                }
            }
        }
    }

    @Override
    public synchronized int getRowCount()
    {
        return m_rows.size();
    }

    @Override
    public int getColumnCount()
    {
        return COLUMNS.length;
    }

    @Override
    public String getColumnName(int column)
    {
        return COLUMNS[column];
    }

    /**
     * @return the node's name in column 0, else its value of the column; never null
     */
    @Override
    public synchronized Object getValueAt(int row, int column)
    {
        ObjectNode node = m_rows.get(row);
        Object value = (column == 0) ? node.getName() : node.getValue(COLUMNS[column]);
        return (value == null) ? "" : value;
    }

    /**
     * The table as text for the operation log: the column names, then one line per row indented
     * by its depth.
     */
    @Override
    public synchronized String toString()
    {
        StringBuilder text = new StringBuilder(String.join(" | ", COLUMNS)).append('\n');
        for (int row = 0; row < m_rows.size(); row++)
        {
            text.append("  ".repeat(getDepth(row)));
            for (int column = 0; column < COLUMNS.length; column++)
            {
                text.append(column == 0 ? "" : " | ").append(getValueAt(row, column));
            }
            text.append('\n');
        }
        return text.toString();
    }
}
