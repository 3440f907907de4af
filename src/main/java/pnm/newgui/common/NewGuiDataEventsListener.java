package pnm.newgui.common;

/**
 * Hears of the changes in a NewGUI window's fields and tables, from its fields and tables managers.
 */
public interface NewGuiDataEventsListener
{
    /** A field of a table row was set. */
    void tableFieldValueSet(String tableName, String fieldName, int row, String value,
            boolean isWindowPopulated, boolean isTableRowReset, boolean isRowBeingChanged, String colKey);

    /**
     * A field outside the tables was set.
     *
     * @param isWindowPopulated true when the value came from the device, false for a change
     */
    void nontableFieldValueSet(String fieldName, String value, boolean isFromError,
            boolean isWindowPopulated, boolean isProxyReset, String colKey);

    /** A table was added. */
    void tableAdded(String tableName);

    /** A row was added to a table. */
    void dynamicTableRowAdded(String tableName, String keyValue);

    /** A row was removed from a table. */
    void dynamicTableRowRemoved(String tableName, String keyValue);

    /** A field was added. */
    void fieldAdded(String name);

    /** Returns true when the managers are to report value changes (nontableFieldValueSet). */
    boolean isFieldChangeNotificationOn();
}
