package pnm.newgui.common;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the tables of a NewGUI window: rows of field values. The 3600's screens hold no tables, so
 * its windows' managers stay empty.
 */
public class NewGuiTablesManager implements PnmTablesListener
{
    private final Map<String, TableInfo> m_tables = new HashMap<String, TableInfo>();

    /** The listener would hear of the tables' changes; with no tables there are none. */
    public NewGuiTablesManager(NewGuiDataEventsListener listener)
    {
    }

    public PnmTablesListener getPnmTablesListener()
    {
        return this;
    }

    /** Returns the name of the table that has the field as a column, or null. */
    public String getTableContainingFieldName(String fieldName)
    {
        for (Map.Entry<String, TableInfo> table : m_tables.entrySet())
        {
            if (table.getValue().m_defaults.containsKey(fieldName))
            {
                return table.getKey();
            }
        }
        return null;
    }

    /** Returns the table, or null. */
    public TableInfo getTableInfo(String tableName)
    {
        return m_tables.get(tableName);
    }

    /** Sets a field of a row, telling no one. */
    public void setFieldValueInRowNoProcessing(String tableName, String fieldName, int row, String value,
            boolean isRowBeingChanged)
    {
        m_tables.get(tableName).m_rows.get(row).put(fieldName, value);
    }

    /** Returns the default value of a field of a row. */
    public String getDefaultValueInRow(String tableName, String fieldName, int row)
    {
        return m_tables.get(tableName).m_defaults.get(fieldName);
    }

    /** A table: its columns' default values and its rows. */
    public static class TableInfo
    {
        private final Map<String, String> m_defaults = new HashMap<String, String>();
        private final List<Map<String, String>> m_rows = new ArrayList<Map<String, String>>();

        public int getNumberOfRows()
        {
            return m_rows.size();
        }
    }
}
