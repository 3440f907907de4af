package swdl.SubsystemValidation;

import java.util.Vector;

/**
 * What a subsystem's validation checks: the site and the collections of its devices, a
 * collection per Lan.
 */
public class SubsystemValidationInfo
{
    // Prefixes of the ids of the site and of its Lans' collections
    public static final String SITENAME = "Site ",
                               PRIMELANNAME = "Prime Site",
                               LANNAME = "Lan";

    protected String m_id;
    protected String m_displayName;
    protected int m_zone;
    protected int m_site;
    protected int m_ssType;
    protected Vector<DeviceCollection> m_collections = new Vector<DeviceCollection>();

    public SubsystemValidationInfo(String id)
    {
        m_id = id;
        m_displayName = id;
    }

    public String retrieveID()
    {
        return m_id;
    }

    public void updateZone(int zone)
    {
        m_zone = zone;
    }

    public void updateSite(int site)
    {
        m_site = site;
    }

    public void updateDisplayName(String displayName)
    {
        m_displayName = displayName;
    }

    public void updateSSType(int ssType)
    {
        m_ssType = ssType;
    }

    public int getZone()
    {
        return m_zone;
    }

    public int getSite()
    {
        return m_site;
    }

    public int getSSType()
    {
        return m_ssType;
    }

    public String getDisplayName()
    {
        return m_displayName;
    }

    /**
     * Adds the collection once.
     */
    public void addDeviceCollection(DeviceCollection collection)
    {
        if (!m_collections.contains(collection))
        {
            m_collections.addElement(collection);
        }
    }

    public Vector<DeviceCollection> getDeviceCollections()
    {
        return m_collections;
    }
}
