package swdl.SubsystemValidation;

import java.util.Vector;

/**
 * The devices of one Lan that a validation checks, in the order they were added.
 */
public class DeviceCollection
{
    /**
     * A device to check: its type, name shown and DNS name, and whether it belongs to the highest
     * or the control channel.
     */
    public static class Entry
    {
        public final int devType;
        public final String alias;
        public final String dnsName;
        public final boolean highestChannel;
        public final boolean controlChannel;

        Entry(int devType, String alias, String dnsName, boolean highestChannel, boolean controlChannel)
        {
            this.devType = devType;
            this.alias = alias;
            this.dnsName = dnsName;
            this.highestChannel = highestChannel;
            this.controlChannel = controlChannel;
        }
    }

    protected String m_displayName;
    protected String m_id;
    protected Vector<Entry> m_devices = new Vector<Entry>();

    /**
     * @param id SubsystemValidationInfo.PRIMELANNAME, or LANNAME + "-" + the subsite id
     */
    public DeviceCollection(String displayName, String id)
    {
        m_displayName = displayName;
        m_id = id;
    }

    public String getdisplayName()
    {
        return m_displayName;
    }

    public String retrieveID()
    {
        return m_id;
    }

    /**
     * @return the subsite (Lan) id, 0 for the prime Lan
     */
    public int getLanId()
    {
        int dash = m_id.lastIndexOf('-');
        return (dash < 0) ? 0 : Integer.parseInt(m_id.substring(dash + 1));
    }

    public void addDevice(int devType, String alias, String dnsName, boolean highestChannel, boolean controlChannel)
    {
        m_devices.addElement(new Entry(devType, alias, dnsName, highestChannel, controlChannel));
    }

    public Vector<Entry> getDevices()
    {
        return m_devices;
    }
}
