package swdl.RSBuilder;

import java.net.UnknownHostException;

import pnm.util.PnmSnmp;

import swdl.Gui.CentralizedDownloadWindow;
import swdl.Gui.MainDownloadWindow;
import swdl.SystemComponents.DeviceType;
import swdl.SystemComponents.RadioSystem;
import swdl.SystemComponents.SubSystemType;
import swdl.Util.IPPlan;
import swdl.Util.SwdlConstants;
import swdl.Util.SwdlLogger;

/**
 * Connects to a site: runs the builder of the site's kind (a multisite subsystem, through its
 * site controllers) and passes its outcome on to the caller with the operation id as request id.
 * A built site switches the site window to the site's device panels.
 */
public class RSBuilderManager implements RSBuilderCallbackIF, SwdlConstants
{
    protected SubsystemIdentifier m_ssid;
    protected int m_opId;
    protected MainDownloadWindow m_frame;
    protected RSBuilderCallbackIF m_caller;
    protected SCSiteSnmpRSBuilder m_builder = null;
    protected boolean m_switched = false;

    private static final String FILE = "RSBuilderManager.java";

    public RSBuilderManager(SubsystemIdentifier ssid, int opId, MainDownloadWindow frame, RSBuilderCallbackIF caller)
    {
        m_ssid = ssid;
        m_opId = opId;
        m_frame = frame;
        m_caller = caller;
    }

    /**
     * Checks that a site controller answers SNMP (the active one or the backup), then starts the
     * build; its outcome comes later through buildRequestComplete.
     * @return 0 started, 1 authorization failure, 2 cancelled by the user, 3 site kind not
     * supported, 100 no site controller answered
     */
    public int CreateSubsystem()
    {
        SubSystemType ssType = m_ssid.retrieveSubsystemType();
        if (ssType == null || ssType.getSsType() != 0)
        {
            SwdlLogger.error(FILE, "No builder for subsystem type " + ssType);
            return DETERMINE_SUBSYSTEM_FAIL;
        }
        int zone = m_ssid.retrieveZone();
        int site = m_ssid.retrieveSite();
        int status = checkController(1);
        if (status != 0 && !PnmSnmp.getStopFlag())
        {
            status = checkController(2);
        }
        if (PnmSnmp.getStopFlag())
        {
            return CANCEL_CONNECT;
        }
        if (status == -1)
        {
            return 100;
        }
        if (status != 0)
        {
            return 1;
        }
        RadioSystem rs = RadioSystem.instance();
        m_builder = new SCSiteSnmpRSBuilder(m_ssid, rs, this, m_opId);
        if (rs.getZone(String.valueOf(zone)) == null)
        {
            m_builder.buildZone(zone, "Zone " + zone);
        }
        try
        {
            m_builder.buildSubSystem(site, "Site " + site, ssType.getSsType(), m_ssid);
        }
        catch (RSBuilderException e)
        {
            SwdlLogger.error(FILE, "CreateSubsystem: " + e.getMessage());
            return 100;
        }
        return 0;
    }

    /**
     * @return PnmSnmp.checkSnmpVersion of site controller id (1 or 2), -1 when its name does not
     * resolve
     */
    protected int checkController(int id)
    {
        String name = IPPlan.getDnsName(m_ssid.retrieveSubsystemType(), DeviceType.SITECONTROLLER, m_ssid.retrieveZone(),
            m_ssid.retrieveSite(), 0, id);
        try
        {
            return PnmSnmp.checkSnmpVersion(IPPlan.resolveDNS(name), m_frame);
        }
        catch (UnknownHostException e)
        {
            SwdlLogger.error(FILE, "Cannot resolve " + name);
            return -1;
        }
    }

    public void buildRequestComplete(int requestId, int status)
    {
        buildRequestComplete(requestId, status, null);
    }

    /**
     * A site built (-6 comes just before its 0) shows its device panels, then the outcome goes to
     * the caller.
     */
    public void buildRequestComplete(int requestId, int status, Object extra)
    {
        if ((status == 0 || status == -6) && !m_switched && m_frame instanceof CentralizedDownloadWindow)
        {
            m_switched = true;
            ((CentralizedDownloadWindow) m_frame).switchSubSystem(m_ssid, m_ssid.retrieveSubsystemType());
        }
        m_caller.buildRequestComplete(m_opId, status, extra);
    }

    /**
     * @return the id the outcome is reported with: the operation id
     */
    public int getReqID()
    {
        return m_opId;
    }

    /**
     * @return the address of the active site controller, null before CreateSubsystem
     */
    public String getIpAddressSC()
    {
        return (m_builder == null) ? null : m_builder.m_ipAddr;
    }

    public int getZoneID()
    {
        return m_ssid.retrieveZone();
    }

    public int getSiteID()
    {
        return m_ssid.retrieveSite();
    }

    public int getOpID()
    {
        return m_opId;
    }

    public MainDownloadWindow getFrame()
    {
        return m_frame;
    }
}
