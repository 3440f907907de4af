package pnm.newgui.common;

/**
 * What a dependency does when its trigger fires: a custom action of the manager, or an option
 * list (and a value) given to a field.
 */
public class DepResult
{
    /** The value of a result that changes only the field's option list. */
    public static final String NOVALCHANGE = "<no value change>";

    private final int m_customActId;
    private final String m_field;
    private final String m_value;
    private final int m_listId;
    private final boolean m_startup;
    private NewGuiDependencyMgr m_mgr;

    /**
     * A custom action.
     *
     * @param startup true when it also runs when the window starts
     */
    public DepResult(int customActId, boolean startup)
    {
        this(customActId, null, null, 0, startup);
    }

    /** The field gets the option list and the value (or NOVALCHANGE). */
    public DepResult(String field, String value, int listId)
    {
        this(field, value, listId, false);
    }

    /** The field gets the option list and the value (or NOVALCHANGE), also at start if startup. */
    public DepResult(String field, String value, int listId, boolean startup)
    {
        this(-1, field, value, listId, startup);
    }

    private DepResult(int customActId, String field, String value, int listId, boolean startup)
    {
        m_customActId = customActId;
        m_field = field;
        m_value = value;
        m_listId = listId;
        m_startup = startup;
    }

    public void setNewGuiDependencyMgr(NewGuiDependencyMgr mgr)
    {
        m_mgr = mgr;
    }

    public boolean isStartupDependency()
    {
        return m_startup;
    }

    /** Does what the result says, through the manager. */
    public void triggerDependencyResult()
    {
        if (null == m_field)
        {
            m_mgr.customActionPerform(m_customActId, null, null);
        }
        else
        {
            m_mgr.setEnumListId(m_field, m_listId, null);
            if (!NOVALCHANGE.equals(m_value))
            {
                m_mgr.setFieldValue(m_field, m_value, null);
            }
        }
    }
}
