package swdl.Util;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Properties;

/**
 * The program's settings, read once from swdl/Util/swdl.properties on the class path; a system
 * property of the same key overrides an entry (e.g. -DlogPath=/tmp/swdl-logs).
 */
public class ApplParams
{
    private static final String FILE = "ApplParams";

    private static final String SETTINGS = "swdl.properties";

    private static ApplParams c_instance = null;

    private final Properties m_settings = new Properties();

    /** The DNS file loaded last (set when the user loads one). */
    private String m_dnsFileName;

    protected ApplParams()
    {
        try (InputStream in = ApplParams.class.getResourceAsStream(SETTINGS))
        {
            if (in != null)
            {
                m_settings.load(in);
            }
            else
            {
                SwdlLogger.error(FILE, "Settings file " + SETTINGS + " not found; using the defaults");
            }
        }
        catch (IOException e)
        {
            SwdlLogger.error(FILE, "Settings file " + SETTINGS + " could not be read: " + e);
        }
        m_dnsFileName = get("dnsFileName", "");
    }

    public static synchronized ApplParams instance()
    {
        if (c_instance == null)
        {
            c_instance = new ApplParams();
        }
        return c_instance;
    }

    /**
     * Returns the setting of the key: the system property if set, else the settings file's entry,
     * else the default.
     */
    protected String get(String key, String defaultValue)
    {
        String value = System.getProperty(key);
        if (value == null)
        {
            value = m_settings.getProperty(key, defaultValue);
        }
        return value.trim();
    }

    protected int getInt(String key, int defaultValue)
    {
        try
        {
            return Integer.parseInt(get(key, String.valueOf(defaultValue)));
        }
        catch (NumberFormatException e)
        {
            SwdlLogger.error(FILE, "Setting " + key + " is not a number; using " + defaultValue);
            return defaultValue;
        }
    }

    protected boolean getBoolean(String key)
    {
        return Boolean.parseBoolean(get(key, "false"));
    }

    // Device types whose software licence key support is enabled (DeviceType reads them once).
    public boolean getSLKSupport_MultisiteBaseRadio() { return getBoolean("SLKSupport_MultisiteBaseRadio"); }
    public boolean getSLKSupport_MultisiteController() { return getBoolean("SLKSupport_MultisiteController"); }
    public boolean getSLKSupport_Comparator() { return getBoolean("SLKSupport_Comparator"); }
    public boolean getSLKSupport_RepeaterSiteController() { return getBoolean("SLKSupport_RepeaterSiteController"); }
    public boolean getSLKSupport_SiteRepeater() { return getBoolean("SLKSupport_SiteRepeater"); }
    public boolean getSLKSupport_HPDSiteController() { return getBoolean("SLKSupport_HPDSiteController"); }
    public boolean getSLKSupport_HPDBaseRadio() { return getBoolean("SLKSupport_HPDBaseRadio"); }
    public boolean getSLKSupport_ConventionalSiteController() { return getBoolean("SLKSupport_ConventionalSiteController"); }
    public boolean getSLKSupport_ConventionalBaseRadio() { return getBoolean("SLKSupport_ConventionalBaseRadio"); }
    public boolean getSLKSupport_ConventionalComparator() { return getBoolean("SLKSupport_ConventionalComparator"); }
    public boolean getSLKSupport_ReferenceDistributionModule() { return getBoolean("SLKSupport_ReferenceDistributionModule"); }
    public boolean getSLKSupport_VoiceProcessingModule() { return getBoolean("SLKSupport_VoiceProcessingModule"); }
    public boolean getSLKSupport_MSBR3600() { return getBoolean("SLKSupport_MSBR3600"); }
    public boolean getSLKSupport_IRBR3600() { return getBoolean("SLKSupport_IRBR3600"); }
    public boolean getSLKSupport_SmartXSiteConverter() { return getBoolean("SLKSupport_SmartXSiteConverter"); }
    public boolean getSLKSupport_TelephoneMediaGateway() { return getBoolean("SLKSupport_TelephoneMediaGateway"); }
    public boolean getSLKSupport_ConvRptr() { return getBoolean("SLKSupport_ConvRptr"); }

    /** The session timeout sent to the devices with each heartbeat, in seconds. */
    public int getSwdlMaximumTimeout()
    {
        return getInt("swdlMaximumTimeout", 600);
    }

    /** The time between two heartbeats, in milliseconds. */
    public int getSwdlHeartBeatInterval()
    {
        return getInt("swdlHeartBeatInterval", 60000);
    }

    /** The login of the temporary SFTP account of a secure transfer. */
    public String getSftpUserName()
    {
        return get("sftpUserName", "swdl_sftp");
    }

    /** The folder the temporary SFTP account sees. */
    public String getSftpUserHomeDir()
    {
        return get("sftpUserHomeDir", getDepotPath());
    }

    /** How long the temporary SFTP account's password stays valid, in milliseconds. */
    public long getSftpUserTimeout()
    {
        try
        {
            return Long.parseLong(get("sftpUserTimeout", "3600000"));
        }
        catch (NumberFormatException e)
        {
            SwdlLogger.error(FILE, "Setting sftpUserTimeout is not a number; using 3600000");
            return 3600000L;
        }
    }

    /** The wait before the active site controller is moved to the new VLAN, in milliseconds. */
    public int getTimeDelaytoVlanASC()
    {
        return getInt("timeDelaytoVlanASC", 5000);
    }

    /** This machine's address as the devices see it (the transfer servers listen on it). */
    public InetAddress getSwdlManagerIpAddress()
    {
        String address = get("swdlManagerIpAddress", "127.0.0.1");
        try
        {
            return InetAddress.getByName(address);
        }
        catch (UnknownHostException e)
        {
            SwdlLogger.error(FILE, "swdlManagerIpAddress " + address + " is not an address");
            return null;
        }
    }

    /** The kind of manager: 0 is the site manager. */
    public int getManagerType()
    {
        return getInt("managerType", 0);
    }

    public String getDnsFileName()
    {
        return m_dnsFileName;
    }

    public void setDnsFileName(String dnsFileName)
    {
        m_dnsFileName = dnsFileName;
    }

    /** The folder of the operation logs (and of the single instance lock). */
    public String getLogPath()
    {
        return get("logPath", "logs");
    }

    /** The local software depot: a folder of filesets, one folder per device type. */
    public String getDepotPath()
    {
        return get("depotPath", "stubs" + File.separator + "data" + File.separator + "depot");
    }

    /** The port of the FTP (clear) transfer server. */
    public int getFtpPort()
    {
        return getInt("ftpPort", 2121);
    }

    /** The port of the SFTP (secure) transfer server. */
    public int getSftpPort()
    {
        return getInt("sftpPort", 2222);
    }

    /** The base address of the standard IP plan (see IPPlan). */
    public String getIpPlanBaseAddress()
    {
        return get("ipPlanBaseAddress", "127.0.0.0");
    }
}
