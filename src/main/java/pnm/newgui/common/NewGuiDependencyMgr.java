package pnm.newgui.common;

/**
 * Runs a NewGUI window's dependencies: DepTrigger and DepResult call back here.
 */
public interface NewGuiDependencyMgr
{
    /** Returns the value of the given instance of a field, for a trigger's condition. */
    String getFieldValueForCurrentDependency(String fieldName, int triggerFieldInstance);

    /** Returns how many instances of the field the window has. */
    int getFieldInstancesCount(String fieldName);

    /** The trigger's condition holds: its results are to run. */
    void triggerDependency(DepTrigger source, int triggerIndex);

    /** Runs the custom action of the given id. */
    void customActionPerform(int custActId, String param1, String param2);

    /** Sets the field to the value. */
    void setFieldValue(String fieldName, String value, String customParam);

    /** Gives the field the option list of the given id (1 = the full list). */
    void setEnumListId(String fieldName, int enumListId, String customParam);

    /** Enables or disables the field. */
    void setFieldEnabledState(String fieldName, boolean enabled, String customParam);

    /**
     * Returns true when the window's configuration may be written.
     *
     * @param validateWithDevice true to check against limits read from the device
     */
    boolean isWriteOk(boolean validateWithDevice);
}
