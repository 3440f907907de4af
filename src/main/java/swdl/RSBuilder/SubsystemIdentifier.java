/*
 * Holds the numeric zone, site and subsite of a subsystem together with its subsystem type. The
 * constructor sets only the three numbers, and the subsite can be overwritten later.
 */
package swdl.RSBuilder;

import swdl.SystemComponents.SubSystemType;

/**
 * Names a site: zone, site and subsite (-1 none), and the kind of subsystem it is.
 */
public class SubsystemIdentifier
{
    protected int m_zone;
    protected int m_site;
    protected int m_subsite;
    /**
     * Stays null until storeSubsystemType is called, because the constructor never sets it.
     */
    protected SubSystemType m_ssType;

    public SubsystemIdentifier(int zone, int site, int subsite)
    {
        m_zone = zone;
        m_site = site;
        m_subsite = subsite;
    }

    public int retrieveZone()
    {
        return m_zone;
    }

    public int retrieveSite()
    {
        return m_site;
    }

    public int retrieveSubsite()
    {
        return m_subsite;
    }

    public void storeSubsite(int subsite)
    {
        m_subsite = subsite;
    }

    public SubSystemType retrieveSubsystemType()
    {
        return m_ssType;
    }

    public void storeSubsystemType(SubSystemType ssType)
    {
        m_ssType = ssType;
    }
}
