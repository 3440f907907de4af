/*
 * Holds one row of a device's version table as five boxed values set once by the constructor. The
 * getters hand them back unchanged, and toString joins them into one readable line.
 */
package swdl.SystemComponents;

/**
 * One row of a device's version table (nmaVerConstants).
 */
public class NmaVerEntry
{
    protected Integer m_index;
    protected Integer m_locationId;
    protected Integer m_opStatus;
    protected Integer m_type;
    protected String m_versionString;

    /**
     * Nothing checks the arguments for null; a null value prints as "null" in toString.
     */
    public NmaVerEntry(Integer index, Integer locationId, Integer opStatus, Integer type, String versionString)
    {
        m_index = index;
        m_locationId = locationId;
        m_opStatus = opStatus;
        m_type = type;
        m_versionString = versionString;
    }

    /**
     * The row index, the version index an install names.
     */
    public Integer getNmaVerIndex()
    {
        return m_index;
    }

    public Integer getNmaVerLocationID()
    {
        return m_locationId;
    }

    public Integer getNmaVerOpStatus()
    {
        return m_opStatus;
    }

    public Integer getNmaVerType()
    {
        return m_type;
    }

    public String getNmaVerVersionString()
    {
        return m_versionString;
    }

    @Override
    public String toString()
    {
        return "Version " + m_versionString + " (index " + m_index + ", location " + m_locationId
            + ", status " + m_opStatus + ", type " + m_type + ")";
    }
}
