package swdl.Util;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import swdl.SystemComponents.DeviceType;
import swdl.SystemComponents.SubSystemType;

/**
 * Names and addresses of the site's devices.
 *
 * Every device has a DNS name "<type>-<id>.lan<lan>.site<site>.zone<zone>", the type being its
 * device type string in lower case (e.g. "sc-1.lan0.site5.zone1" for the primary site controller of
 * site 5). resolveDNS turns a name into an address in the mode the user chose:
 * -1 the DNS server (the system resolver), 2 the loaded DNS file (lines name=address),
 * 1 the standard plan:
 *   address = base + ((zone * 16 + lan) << 16) + (site << 8) + host,
 *   host = id for site controllers (sc, psc, hpdsc, convsc), 200 + id for RDMs, 10 + id otherwise,
 * base being the setting ipPlanBaseAddress (127.0.0.0, so that every device is on this machine).
 */
public class IPPlan
{
    private static final String FILE = "IPPlan";

    /** -1 DNS server, 1 standard plan, 2 DNS file. */
    public static int modeOfIPCalculation = -1;

    /** The DNS file's names and addresses. */
    private static Hashtable<String, String> c_dnsTable = new Hashtable<String, String>();

    private static final Pattern NAME =
        Pattern.compile("([a-z0-9]+)-(\\d+)\\.lan(\\d+)\\.site(\\d+)\\.zone(\\d+)");

    private static final Pattern ADDRESS =
        Pattern.compile("(\\d{1,3})\\.(\\d{1,3})\\.(\\d{1,3})\\.(\\d{1,3})");

    /**
     * Returns the DNS name of the device of the given type and id on the lan of the site.
     */
    public static String getDnsName(SubSystemType ssType, int devType, int zone, int site, int lan,
                                    int id)
    {
        DeviceType type = DeviceType.instance(devType);
        String typeName = (type == null) ? "dev" + devType : type.getDeviceTypeString().toLowerCase();
        return typeName + "-" + id + ".lan" + lan + ".site" + site + ".zone" + zone;
    }

    /**
     * Returns the DNS names of all the devices of the type on the lan: the RDMs of the RDM id range,
     * the two site controllers; none for other types.
     */
    public static Enumeration<String> getAllDnsNames(SubSystemType ssType, DeviceType devType,
                                                     int zone, int site, int lan)
    {
        Vector<String> names = new Vector<String>();
        if (devType == null)
        {
            return names.elements();
        }
        int type = devType.getDeviceType();
        int low = 0;
        int high = -1;
        if (type == DeviceType.RDM)
        {
            low = SimulcastIPPlan.RDM_ID_DNS_RANGE[0];
            high = SimulcastIPPlan.RDM_ID_DNS_RANGE[1];
        }
        else if (hostOffset(devType.getDeviceTypeString().toLowerCase()) == 0)
        {
            low = 1;
            high = 2;
        }
        for (int id = low; id <= high; id++)
        {
            names.addElement(getDnsName(ssType, type, zone, site, lan, id));
        }
        return names.elements();
    }

    /**
     * Returns the address of the name (an address is returned as it is) in the current mode.
     */
    public static String resolveDNS(String name) throws UnknownHostException
    {
        if (name == null)
        {
            throw new UnknownHostException("null");
        }
        if (ADDRESS.matcher(name).matches())
        {
            return name;
        }
        String address;
        switch (modeOfIPCalculation)
        {
        case 1:
            address = standardAddress(name);
            break;
        case 2:
            address = c_dnsTable.get(name.toLowerCase());
            break;
        default:
            address = InetAddress.getByName(name).getHostAddress();
            break;
        }
        if (address == null)
        {
            throw new UnknownHostException(name);
        }
        SwdlLogger.info(FILE, "Resolved " + name + " as " + address + " (mode " + modeOfIPCalculation + ")");
        return address;
    }

    /**
     * Asks the DNS server (the system resolver) for the name; returns its address, or null when no
     * DNS server knows it.
     */
    public static String testDNSServer(String name)
    {
        try
        {
            return InetAddress.getByName(name).getHostAddress();
        }
        catch (UnknownHostException e)
        {
            SwdlLogger.warn(FILE, "DNS server does not know " + name);
            return null;
        }
    }

    /**
     * Loads a DNS file: lines "name=address", blank lines and "#" comments; a line without "=" is
     * skipped. A value that is not an address fails for its device when it is resolved. A file
     * that cannot be read leaves the names loaded before in use.
     * @return true when the file was loaded
     */
    public static boolean loadDnsProperties(String fileName)
    {
        Hashtable<String, String> table = new Hashtable<String, String>();
        try (BufferedReader reader = new BufferedReader(new FileReader(fileName)))
        {
            String line;
            while ((line = reader.readLine()) != null)
            {
                line = line.trim();
                int eq = line.indexOf('=');
                if (!line.startsWith("#") && eq >= 0)
                {
                    table.put(line.substring(0, eq).trim().toLowerCase(), line.substring(eq + 1).trim());
                }
            }
        }
        catch (IOException e)
        {
            SwdlLogger.error(FILE, "DNS file " + fileName + " could not be read: " + e);
            return false;
        }
        c_dnsTable = table;
        SwdlLogger.warn(FILE, "DNS file " + fileName + " loaded with " + table.size() + " names");
        return true;
    }

    /**
     * The standard plan's address of a name, or null when the name is not one of the plan's.
     */
    private static String standardAddress(String name)
    {
        Matcher m = NAME.matcher(name.toLowerCase());
        if (!m.matches())
        {
            return null;
        }
        long id = Long.parseLong(m.group(2));
        long lan = Long.parseLong(m.group(3));
        long site = Long.parseLong(m.group(4));
        long zone = Long.parseLong(m.group(5));
        long host = hostOffset(m.group(1)) + id;
        if (host > 254 || site > 255 || lan > 15 || zone > 15)
        {
            return null;
        }
        Matcher base = ADDRESS.matcher(ApplParams.instance().getIpPlanBaseAddress());
        if (!base.matches())
        {
            SwdlLogger.error(FILE, "ipPlanBaseAddress is not an address");
            return null;
        }
        long address = 0;
        for (int i = 1; i <= 4; i++)
        {
            address = (address << 8) + Long.parseLong(base.group(i));
        }
        address += ((zone * 16 + lan) << 16) + (site << 8) + host;
        return ((address >> 24) & 255) + "." + ((address >> 16) & 255) + "."
            + ((address >> 8) & 255) + "." + (address & 255);
    }

    /** The first host number of a device type's addresses in the standard plan. */
    private static int hostOffset(String typeName)
    {
        if (typeName.equals("sc") || typeName.equals("psc") || typeName.equals("hpdsc")
            || typeName.equals("convsc"))
        {
            return 0;
        }
        return typeName.equals("rdm") ? 200 : 10;
    }
}
