package swdl.SystemComponents;

import java.util.Hashtable;

/**
 * The radio system model: its zones, keyed by the zone id as text.
 */
public class RadioSystem
{
    protected static RadioSystem c_instance = null;

    protected Hashtable<String, Zone> m_zones = new Hashtable<String, Zone>();

    public static synchronized RadioSystem instance()
    {
        if (c_instance == null)
        {
            c_instance = new RadioSystem();
        }
        return c_instance;
    }

    /**
     * Adds the zone, replacing one of the same id.
     */
    public void addZone(Zone zone)
    {
        m_zones.put(String.valueOf(zone.getZoneId()), zone);
    }

    /**
     * @param key the zone id as text
     */
    public Zone getZone(String key)
    {
        return m_zones.get(key);
    }

    public void removeZone(Zone zone)
    {
        m_zones.remove(String.valueOf(zone.getZoneId()));
    }

    /**
     * @return the subsystem of the site in the zone, null if either is unknown
     */
    public SubSystem getSubSystem(int zone, int site)
    {
        Zone z = getZone(String.valueOf(zone));
        return (z == null) ? null : z.getSubSystem(zone + "." + site);
    }
}
