package swdl.RSBuilder;

import java.net.UnknownHostException;
import java.util.Enumeration;

import swdl.SubsystemValidation.DeviceCollection;
import swdl.SubsystemValidation.SubsystemValidationInfo;
import swdl.SystemComponents.Channel;
import swdl.SystemComponents.Device;
import swdl.SystemComponents.DeviceType;
import swdl.SystemComponents.IPDevice;
import swdl.SystemComponents.Lan;
import swdl.SystemComponents.RadioSystem;
import swdl.SystemComponents.SubSystem;
import swdl.SystemComponents.SubSystemType;
import swdl.SystemComponents.Zone;
import swdl.Util.IPPlan;
import swdl.Util.SwdlLogger;

/**
 * Builds the radio system model: zones, their subsystems (keyed "zone.site"), a subsystem's Lans
 * ("zone.site.lan"), channels ("zone.site.c&lt;channel&gt;") and devices ("&lt;lan&gt;.&lt;device id&gt;";
 * an RDM's id is followed by its side, 1 or 2, the order it was built in on its Lan).
 */
public class RSBuilder
{
    protected RadioSystem m_radioSystem;

    private static final String FILE = "RSBuilder.java";

    public RSBuilder()
    {
    }

    public RSBuilder(RadioSystem radioSystem)
    {
        m_radioSystem = radioSystem;
    }

    public RadioSystem getRadioSystem()
    {
        return m_radioSystem;
    }

    /**
     * Adds a zone to the radio system, replacing one of the same id.
     */
    public void buildZone(int zoneId, String alias)
    {
        m_radioSystem.addZone(new Zone(zoneId, alias));
    }

    /**
     * Creates the subsystem of the site in its zone, replacing one built before.
     * @return 0
     */
    public int buildSubSystem(int id, String alias, int type, SubsystemIdentifier ssInfo)
        throws RSBuilderException
    {
        testRadioSystemExists(m_radioSystem, "SubSystem");
        Zone zone = m_radioSystem.getZone(String.valueOf(ssInfo.retrieveZone()));
        testObjectExists(zone, "Zone", ssInfo.retrieveZone(), "SubSystem");
        testObjectExists(SubSystemType.instance(type), "SubSystemType", type, "SubSystem");
        SubSystem ss = new SubSystem(id, alias, type);
        ss.setInstanceId(ssInfo.retrieveZone() + "." + id);
        ss.setZone(zone);
        zone.addSubSystem(ss);
        SwdlLogger.warn(FILE, "Built " + ss + " in " + zone);
        return 0;
    }

    public void buildLan(int lanId, String alias, int ssId, int zoneId) throws RSBuilderException
    {
        SubSystem ss = findSubSystem(ssId, zoneId, "Lan");
        Lan lan = new Lan(lanId, alias);
        lan.setInstanceId(ss.getInstanceId() + "." + lanId);
        ss.addLan(lan);
    }

    public void buildChannel(int id, String alias, int ssId, int zoneId) throws RSBuilderException
    {
        SubSystem ss = findSubSystem(ssId, zoneId, "Channel");
        Channel channel = new Channel(id, alias);
        channel.setInstanceId(ss.getInstanceId() + ".c" + id);
        channel.setSubSystem(ss);
        ss.addChannel(channel);
    }

    /**
     * Creates a device on its Lan and adds it to its channels (which must have been built).
     * @param dnsOrIp the device's DNS name or address
     * @return the device's address
     */
    public String buildIPDevice(int devId, String alias, int devType, String dnsOrIp, int lanId,
                                int ssId, int zoneId, int[] channelIds) throws RSBuilderException
    {
        SubSystem ss = findSubSystem(ssId, zoneId, "Device");
        Lan lan = ss.getLan(ss.getInstanceId() + "." + lanId);
        testObjectExists(lan, "Lan", lanId, "Device");
        String ip;
        try
        {
            ip = IPPlan.resolveDNS(dnsOrIp);
        }
        catch (UnknownHostException e)
        {
            throw new RSBuilderException("Address of " + alias + " (" + dnsOrIp + ") cannot be resolved");
        }
        IPDevice device = new IPDevice(devId, alias, devType, ip, lan);
        String instanceId = lan.getInstanceId() + "." + devId;
        if (devType == DeviceType.RDM)
        {
            int side = 1;
            for (Enumeration<Device> e = lan.getAllDevices(); e.hasMoreElements();)
            {
                if (e.nextElement().getDevType() == DeviceType.RDM)
                {
                    side++;
                }
            }
            instanceId += "." + side;
        }
        device.setInstanceId(instanceId);
        // the channels first: a device of a channel that was not built (a standby comparator of an
        // unconfigured channel) joins nothing
        Channel[] channels = new Channel[channelIds.length];
        for (int i = 0; i < channelIds.length; i++)
        {
            channels[i] = ss.getChannel(ss.getInstanceId() + ".c" + channelIds[i]);
            testObjectExists(channels[i], "Channel", channelIds[i], "Device");
        }
        lan.addDevice(device);
        for (int i = 0; i < channels.length; i++)
        {
            channels[i].addDevice(device);
        }
        SwdlLogger.warn(FILE, "Built " + device);
        return ip;
    }

    protected SubSystem findSubSystem(int ssId, int zoneId, String forWhat) throws RSBuilderException
    {
        testRadioSystemExists(m_radioSystem, forWhat);
        Zone zone = m_radioSystem.getZone(String.valueOf(zoneId));
        testObjectExists(zone, "Zone", zoneId, forWhat);
        SubSystem ss = zone.getSubSystem(zoneId + "." + ssId);
        testObjectExists(ss, "SubSystem", ssId, forWhat);
        return ss;
    }

    protected void testRadioSystemExists(RadioSystem radioSystem, String forWhat) throws RSBuilderException
    {
        if (radioSystem == null)
        {
            throw new RSBuilderException("No radio system to build a " + forWhat + " in");
        }
    }

    protected void testObjectExists(Object object, String type, int id, String forWhat) throws RSBuilderException
    {
        if (object == null)
        {
            throw new RSBuilderException(type + " " + id + " does not exist for building a " + forWhat);
        }
    }

    /**
     * @return the highest of the channel ids, 0 for none
     */
    public int getHighesetChannel(Integer[] ids)
    {
        int highest = 0;
        for (int i = 0; i < ids.length; i++)
        {
            if (ids[i] != null && ids[i].intValue() > highest)
            {
                highest = ids[i].intValue();
            }
        }
        return highest;
    }

    /**
     * Asks the site's main controller for the control channel.
     * @return its id, 0 when unknown
     */
    public int getControlChannel(int zone, int site)
    {
        SubSystem ss = (m_radioSystem == null) ? null : m_radioSystem.getSubSystem(zone, site);
        if (ss == null)
        {
            return 0;
        }
        ss.findControlChannel();
        Channel c = ss.getControlChannel();
        return (c == null) ? 0 : c.getChannelId();
    }

    /**
     * Adds a device of the type for each id (null ids are skipped) to the collection, named as
     * the IP plan names it on the subsite's Lan, and adds the collection to the validation info.
     */
    public void CreateAndStoreDevice(SubsystemValidationInfo info, DeviceType dt, Integer[] ids,
                                     DeviceCollection collection, int subsite, int highestChannel,
                                     int controlChannel)
    {
        for (int i = 0; i < ids.length; i++)
        {
            if (ids[i] == null)
            {
                continue;
            }
            int id = ids[i].intValue();
            String name = IPPlan.getDnsName(SubSystemType.instance(info.getSSType()), dt.getDeviceType(),
                info.getZone(), info.getSite(), subsite, id);
            collection.addDevice(dt.getDeviceType(), dt.getDisplayName() + " " + id, name,
                id == highestChannel, id == controlChannel);
        }
        info.addDeviceCollection(collection);
    }
}
