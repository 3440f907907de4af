package swdl.SystemComponents;

import java.util.Hashtable;

import swdl.Util.SwdlLogger;

/**
 * A zone of the radio system; holds its subsystems keyed by their instance id "zone.site".
 */
public class Zone
{
    protected int m_zoneId;
    protected String m_zoneAlias;
    protected Hashtable<String, SubSystem> m_subSystems = new Hashtable<String, SubSystem>();

    private static final String FILE = "Zone.java";

    public Zone(int zoneId, String zoneAlias)
    {
        m_zoneId = zoneId;
        m_zoneAlias = zoneAlias;
    }

    public int getZoneId()
    {
        return m_zoneId;
    }

    public String getZoneAlias()
    {
        return m_zoneAlias;
    }

    /**
     * Adds the subsystem, replacing one of the same instance id.
     */
    public void addSubSystem(SubSystem ss)
    {
        if (m_subSystems.put(ss.getInstanceId(), ss) != null)
        {
            SwdlLogger.warn(FILE, "Replaced SubSystem " + ss.getInstanceId() + " in zone " + m_zoneAlias);
        }
    }

    /**
     * @param key the subsystem's instance id, "zone.site"
     * @return the subsystem, null if none
     */
    public SubSystem getSubSystem(String key)
    {
        return m_subSystems.get(key);
    }

    public void removeSubSystem(SubSystem ss)
    {
        m_subSystems.remove(ss.getInstanceId());
    }

    @Override
    public String toString()
    {
        return "Zone Id " + m_zoneId + " Zone Alias " + m_zoneAlias;
    }
}
