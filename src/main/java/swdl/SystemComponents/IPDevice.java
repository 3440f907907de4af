package swdl.SystemComponents;

import java.util.Enumeration;
import java.util.Vector;

import pnm.util.PnmSnmp;

import swdl.Bridge.StatusInfo;
import swdl.SWRepository.SWComponent;
import swdl.Swdl;
import swdl.Util.ApplParams;
import swdl.Util.OIDStorage;
import swdl.Util.SwdlConstants;
import swdl.Util.SwdlHeartBeatTimer;
import swdl.Util.SwdlLogger;
import swdl.Util.nmaSwdlConstants;
import swdl.Util.nmaVerConstants;
import swdl.Util.scSiteConstants;
import swdl.Util.sysConstants;

/**
 * A device reached over SNMP at an IP address. It carries out the software download protocol of
 * nmaSwdlConstants: a command (transfer, install, finish, move to vlan) is its parameters and the
 * command set on the device, whose outcome is then read every POLL_INTERVAL ms. Actions that take
 * a Task run on a thread of their own and end it with state 2 or 4; contactDevice and
 * computeNewVlan end it before they return.
 */
public class IPDevice extends Device implements WatchdogTmrIF, SwdlConstants, sysConstants,
    nmaSwdlConstants, nmaVerConstants, scSiteConstants
{
    private static final String FILE = "IPDevice.java";

    /**
     * Time between two reads of a command's outcome, in ms.
     */
    protected static final int POLL_INTERVAL = 1000;

    protected String m_ipAddress;

    /**
     * Set by contactDevice from the device's preferred proxy flag (RDMs).
     */
    boolean m_preferredProxy = false;

    /**
     * Index and string of the version of the type it proxies for that this device serves after
     * its next move to vlan (the install's vlan work, Lan.doInstall, computes them); -1 and null:
     * no change.
     */
    protected int m_proxyVerIndex = -1;
    protected String m_proxyVerString = null;

    /**
     * Set when the heartbeat of the running command could not be delivered in time.
     */
    protected volatile boolean m_heartBeatLost = false;

    /**
     * @param lan the Lan the device belongs to, null for a device outside the model
     */
    public IPDevice(int id, String alias, int devType, String ip, Lan lan)
    {
        super(id, alias, devType, lan);
        m_ipAddress = ip;
    }

    public String getIpAddressNoDNS()
    {
        return m_ipAddress;
    }

    public int getDevId()
    {
        return m_devId;
    }

    public void setDevAlias(String alias)
    {
        m_devAlias = alias;
    }

    public void setDevType(int devType)
    {
        m_devType = devType;
    }

    public void setVerIndex(int verIndex)
    {
        m_verIndex = verIndex;
    }

    public void setVerString(String verString)
    {
        m_verString = verString;
    }

    public int getProxyVerIndex()
    {
        return m_proxyVerIndex;
    }

    public String getProxyVerString()
    {
        return m_proxyVerString;
    }

    // ---- reads of single objects

    protected static int readInt(String ip, String oid) throws DeviceException
    {
        Object[] values = new Object[1];
        int status = PnmSnmp.snmpGet(ip, new String[] {oid}, values);
        if (status != 0 || !(values[0] instanceof Integer))
        {
            throw new DeviceException("device " + ip + " gave no answer to " + oid + " (SNMP status " + status + ")");
        }
        return ((Integer) values[0]).intValue();
    }

    protected int setInt(String oid, int value)
    {
        return PnmSnmp.snmpSet(m_ipAddress, new String[] {oid}, new byte[] {2}, new String[] {String.valueOf(value)});
    }

    /**
     * @return status 5 when the agent at ip does software download, 13 when not, -1 no answer
     */
    public StatusInfo supportSwdlCheck(String ip)
    {
        StatusInfo si = new StatusInfo();
        try
        {
            if (readInt(ip, nmaSwdlSupport) == NMA_TRUE)
            {
                si.setStatus(5, ip + " supports software download");
            }
            else
            {
                si.setStatus(SWDL_NOT_SUPPORTED, ip + " does not support software download");
            }
        }
        catch (DeviceException e)
        {
            si.setStatus(-1, e.getMessage());
        }
        return si;
    }

    public static boolean supportOfflineOperation(String ip)
    {
        try
        {
            return readInt(ip, nmaSwdlOfflineSupport) == NMA_TRUE;
        }
        catch (DeviceException e)
        {
            SwdlLogger.warn(FILE, "supportOfflineOperation: " + e.getMessage());
            return false;
        }
    }

    /**
     * @return the transfer protocol the device supports (TRANSFER_PROTOCOL_*); clear when it does
     * not tell
     */
    public static int getTransferProtocol(String ip)
    {
        try
        {
            return readInt(ip, nmaSwdlTransferProtocol);
        }
        catch (DeviceException e)
        {
            SwdlLogger.warn(FILE, "getTransferProtocol: " + e.getMessage());
            return TRANSFER_PROTOCOL_CLEAR;
        }
    }

    /**
     * @return 1 when the comparator's configuration is redundant, 2 when not, null unknown
     */
    public Integer getCmRedundancy()
    {
        try
        {
            return Integer.valueOf(readInt(m_ipAddress, nmaSwdlCmRedundancy));
        }
        catch (DeviceException e)
        {
            SwdlLogger.warn(FILE, "getCmRedundancy: " + e.getMessage());
            return null;
        }
    }

    /**
     * @return 1 for a GCM 8000 (Summit) comparator, 0 for another, -1 unknown
     */
    public int isSummitComparator()
    {
        try
        {
            return (readInt(m_ipAddress, nmaSwdlHwPlatform) == DeviceType.SUMMIT_CM_HARDWARE_PLAT) ? SUMMIT : NOT_SUMMIT;
        }
        catch (DeviceException e)
        {
            SwdlLogger.warn(FILE, "isSummitComparator: " + e.getMessage());
            return SUMMIT_ERROR;
        }
    }

    @Override
    public int findControlChannel()
    {
        try
        {
            return readInt(m_ipAddress, scControlChannel);
        }
        catch (DeviceException e)
        {
            SwdlLogger.warn(FILE, "findControlChannel: " + e.getMessage());
            return INVALID_CNTRL_CHAN_ID;
        }
    }

    /**
     * Reads the rows of the device's version table that hold software of the type (all rows for
     * a null type).
     * @return an Enumeration of NmaVerEntry
     */
    public static Enumeration requestVersionInfo(String ip, DeviceType dt) throws DeviceException
    {
        int count = readInt(ip, nmaVerNumOfEntries);
        String[] oids = {nmaVerLocationID, nmaVerOpStatus, nmaVerType, nmaVerVersionString, nmaVerSoftwareOID};
        String[] nextOids = new String[oids.length];
        Object[] values = new Object[oids.length];
        Vector<NmaVerEntry> entries = new Vector<NmaVerEntry>();
        for (int i = 0; i < count; i++)
        {
            int status = PnmSnmp.snmpGetNext(ip, oids, nextOids, values);
            if (status != 0)
            {
                throw new DeviceException("version table of " + ip + " could not be read (SNMP status " + status + ")");
            }
            if (!nextOids[0].startsWith(nmaVerLocationID + "."))
            {
                break;
            }
            if (dt == null || OIDStorage.compareOIDs(values[4].toString(), dt.getOid(), OIDStorage.MINIMUM_SYSOID_LENGTH))
            {
                Integer index = Integer.valueOf(nextOids[0].substring(nextOids[0].lastIndexOf('.') + 1));
                entries.addElement(new NmaVerEntry(index, (Integer) values[0], (Integer) values[1],
                    (Integer) values[2], Swdl.oct2Dis(values[3].toString())));
            }
            System.arraycopy(nextOids, 0, oids, 0, oids.length);
        }
        return entries.elements();
    }

    // ---- session flag

    /**
     * A device whose flag is free is then taken, as by inSessionSet.
     */
    @Override
    public StatusInfo inSessionCheck()
    {
        return inSessionSet();
    }

    @Override
    public StatusInfo inSessionSet()
    {
        StatusInfo si = new StatusInfo();
        try
        {
            if (readInt(m_ipAddress, nmaSwdlInSession) == NMA_TRUE)
            {
                si.setStatus(4, m_devAlias + " is already in a download session");
            }
            else if (setInt(nmaSwdlInSession, NMA_TRUE) == 0)
            {
                si.setStatus(0, "Session flag of " + m_devAlias + " set");
            }
            else
            {
                si.setStatus(-1, "Session flag of " + m_devAlias + " could not be set");
            }
        }
        catch (DeviceException e)
        {
            si.setStatus(-1, e.getMessage());
        }
        SwdlLogger.warn(FILE, "inSessionSet " + m_devAlias + ": " + si.getStatus());
        return si;
    }

    @Override
    public StatusInfo inSessionClear()
    {
        StatusInfo si = new StatusInfo();
        if (setInt(nmaSwdlInSession, NMA_FALSE) == 0)
        {
            si.setStatus(1, "Session flag of " + m_devAlias + " cleared");
        }
        else
        {
            si.setStatus(-1, "Session flag of " + m_devAlias + " could not be cleared");
        }
        SwdlLogger.warn(FILE, "inSessionClear " + m_devAlias + ": " + si.getStatus());
        return si;
    }

    // ---- actions on a Task

    @Override
    public void contactDevice(Task task)
    {
        String failure = null;
        try
        {
            // the versions the device moves with are the vlan work's (Lan.doInstall), not the
            // running ones
            readInt(m_ipAddress, nmaSwdlAgentState);
            try
            {
                m_preferredProxy = (readInt(m_ipAddress, nmaSwdlPreferredProxy) == NMA_TRUE);
            }
            catch (DeviceException e)
            {
                m_preferredProxy = false;
            }
        }
        catch (DeviceException e)
        {
            failure = e.getMessage();
        }
        finish(task, failure, "Contacted " + m_devAlias + " at " + m_ipAddress + ".",
            "Failed to contact " + m_devAlias);
    }

    @Override
    public void computeNewVlan(Task task)
    {
        String failure = null;
        String done = null;
        try
        {
            int current = readInt(m_ipAddress, nmaSwdlVlanCurrent);
            int next = readInt(m_ipAddress, nmaSwdlVlanAlternate);
            done = m_devAlias + " moves from vlan " + current + " to vlan " + next + ".";
        }
        catch (DeviceException e)
        {
            failure = e.getMessage();
        }
        finish(task, failure, done, "Failed to compute the new vlan of " + m_devAlias);
    }

    @Override
    public int moveDeviceToVlan(final Task task, int groupId, int verIndex, String verString)
    {
        if (task.getDeviceType() == DeviceType.NO_DEVICE)
        {
            task.setDeviceType(m_devType);
        }
        final String version = (verString == null) ? "" : verString;
        final String proxyVersion = (m_proxyVerString == null) ? "" : m_proxyVerString;
        final String failure = startCommand(SWDL_CMD_MOVE_VLAN,
            new String[] {nmaSwdlVerIndex, nmaSwdlVerString, nmaSwdlProxyVerIndex, nmaSwdlProxyVerString},
            new byte[] {2, 4, 2, 4}, new String[] {String.valueOf(verIndex), version, String.valueOf(m_proxyVerIndex), proxyVersion});
        start(new Runnable()
        {
            public void run()
            {
                String cause = failure;
                if (cause == null)
                {
                    task.incrementalUpdate(task.getState(), task.getProgressDescription(), new Float(0));
                    cause = awaitCommand(task, 0, 100);
                }
                String done = m_devAlias + " moved to its new vlan";
                try
                {
                    done = m_devAlias + " moved to vlan " + readInt(m_ipAddress, nmaSwdlVlanCurrent);
                }
                catch (DeviceException e)
                {
                    SwdlLogger.warn(FILE, "moveDeviceToVlan: " + e.getMessage());
                }
                if (version.length() > 0)
                {
                    done += " running version " + version;
                }
                if (proxyVersion.length() > 0)
                {
                    done += " serving version " + proxyVersion;
                }
                finish(task, cause, done + ".", "Failed to move " + m_devAlias + " to its new vlan");
            }
        });
        return (failure == null) ? 1 : 0;
    }

    @Override
    public void doInstall(SWComponent swc, Task task, int groupId, boolean performFinish)
    {
        runVersionCommand(performFinish ? SWDL_CMD_INSTALL_FINISH : SWDL_CMD_INSTALL, swc, task, "Install");
    }

    @Override
    public void doFinishOnly(Task task, int groupId, SWComponent swc)
    {
        runVersionCommand(SWDL_CMD_FINISH, swc, task, "Finish");
    }

    /**
     * Heartbeats to the device could not be delivered: the running command fails.
     */
    public void WatchdogTmrExpired(int ms)
    {
        SwdlLogger.error(FILE, "No heartbeat reached " + m_devAlias + " for " + ms + " ms");
        m_heartBeatLost = true;
    }

    /**
     * Tells the device to fetch the component's fileset from the transfer server and waits for
     * the outcome, the device's download session kept alive by heartbeats.
     * @return null on success, else the failure cause
     */
    String transfer(SWComponent swc, String server, int port, int protocol, String login,
                    String password, Task progress, float base, float span)
    {
        SwdlHeartBeatTimer heartBeat = new SwdlHeartBeatTimer(new ApiParameters(m_ipAddress), this);
        try
        {
            String failure = startCommand(SWDL_CMD_TRANSFER,
                new String[] {nmaSwdlServerAddress, nmaSwdlServerPort, nmaSwdlServerProtocol,
                              nmaSwdlServerLogin, nmaSwdlServerPassword, nmaSwdlFilesetPath},
                new byte[] {64, 2, 2, 4, 4, 4},
                new String[] {server, String.valueOf(port), String.valueOf(protocol), login, password,
                              String.valueOf(swc.getFilesetPath())});
            return (failure != null) ? failure : awaitCommand(progress, base, span);
        }
        finally
        {
            heartBeat.stopHeartBeat();
        }
    }

    // ---- the command protocol

    /**
     * Sets the command's parameters, then the command.
     * @return null when the device took the command, else the failure cause
     */
    protected String startCommand(int command, String[] oids, byte[] syntaxes, String[] values)
    {
        m_heartBeatLost = false;
        int status = PnmSnmp.snmpSet(m_ipAddress, oids, syntaxes, values);
        if (status == 0)
        {
            status = setInt(nmaSwdlCommand, command);
        }
        return (status == 0) ? null : "device " + m_ipAddress + " refused command " + command + " (SNMP status " + status + ")";
    }

    /**
     * Reads the outcome of the running command until it succeeded or failed, the heartbeat was
     * lost or the maximum time (ApplParams.getSwdlMaximumTimeout, s) passed; the last two abort
     * it. The percentage goes to the progress task (if any), scaled into base .. base + span.
     * @return null on success, else the failure cause
     */
    protected String awaitCommand(Task progress, float base, float span)
    {
        int timeout = ApplParams.instance().getSwdlMaximumTimeout();
        long end = System.currentTimeMillis() + timeout * 1000L;
        String[] oids = {nmaSwdlCmdStatus, nmaSwdlCmdPercent, nmaSwdlCmdResult};
        int lastPercent = -1;
        while (true)
        {
            try
            {
                Thread.sleep(POLL_INTERVAL);
            }
            catch (InterruptedException e)
            {
                SwdlLogger.warn(FILE, "awaitCommand interrupted for " + m_devAlias);
            }
            if (m_heartBeatLost)
            {
                setInt(nmaSwdlCommand, SWDL_CMD_ABORT);
                return "the heartbeat to the device was lost";
            }
            Object[] values = new Object[oids.length];
            if (PnmSnmp.snmpGet(m_ipAddress, oids, values) == 0 && values[0] instanceof Integer)
            {
                int status = ((Integer) values[0]).intValue();
                if (status == SWDL_STATUS_SUCCESS)
                {
                    return null;
                }
                if (status == SWDL_STATUS_FAILURE)
                {
                    String cause = Swdl.oct2Dis(String.valueOf(values[2]));
                    return (cause.trim().length() == 0) ? "the device reported a failure" : cause;
                }
                int percent = (values[1] instanceof Integer) ? ((Integer) values[1]).intValue() : 0;
                if (progress != null && percent != lastPercent)
                {
                    lastPercent = percent;
                    progress.incrementalUpdate(progress.getState(), null, new Float(base + span * percent / 100));
                }
            }
            if (System.currentTimeMillis() > end)
            {
                setInt(nmaSwdlCommand, SWDL_CMD_ABORT);
                return "no outcome within " + timeout + " s";
            }
        }
    }

    /**
     * Install or finish of the component's version, on a thread of its own: the version index is
     * the component's, or else found in the device's version table by the version string.
     */
    protected void runVersionCommand(final int command, final SWComponent swc, final Task task, final String what)
    {
        if (task.getDeviceType() == DeviceType.NO_DEVICE)
        {
            DeviceType dt = swc.getDeviceType();
            // RDM tasks report on the RDM bars, others on the bar of the component's type
            task.setDeviceType((task.getTaskType() == TASK_INSTALL_RDM || dt == null) ? m_devType : dt.getDeviceType());
        }
        start(new Runnable()
        {
            public void run()
            {
                String version = swc.getNmaVersionString();
                task.incrementalUpdate(task.getState(), task.getProgressDescription(), new Float(0));
                String failure = null;
                int index = swc.getNmaVerIndex();
                if (index < 0)
                {
                    try
                    {
                        index = findVersionIndex(swc);
                    }
                    catch (DeviceException e)
                    {
                        failure = e.getMessage();
                    }
                }
                if (failure == null)
                {
                    SwdlHeartBeatTimer heartBeat = new SwdlHeartBeatTimer(new ApiParameters(m_ipAddress), IPDevice.this);
                    try
                    {
                        failure = startCommand(command, new String[] {nmaSwdlVerIndex, nmaSwdlVerString},
                            new byte[] {2, 4}, new String[] {String.valueOf(index), version});
                        if (failure == null)
                        {
                            failure = awaitCommand(task, 0, 100);
                        }
                    }
                    finally
                    {
                        heartBeat.stopHeartBeat();
                    }
                }
                finish(task, failure, what + " of version " + version + " on " + m_devAlias + " completed.",
                    what + " of version " + version + " on " + m_devAlias + " failed");
            }
        });
    }

    /**
     * @return the index of the component's version in the device's version table
     */
    protected int findVersionIndex(SWComponent swc) throws DeviceException
    {
        Enumeration entries = requestVersionInfo(m_ipAddress, swc.getDeviceType());
        while (entries.hasMoreElements())
        {
            NmaVerEntry entry = (NmaVerEntry) entries.nextElement();
            if (entry.getNmaVerVersionString().equals(swc.getNmaVersionString()))
            {
                return entry.getNmaVerIndex().intValue();
            }
        }
        throw new DeviceException("version " + swc.getNmaVersionString() + " is not on " + m_devAlias);
    }

    /**
     * Ends the task: state 2 with the done text, or 4 with the failure, which is also kept as a
     * failure cause of the device's Lan.
     */
    protected void finish(Task task, String failure, String done, String failed)
    {
        if (failure == null)
        {
            SwdlLogger.warn(FILE, done);
            task.updateStatePercent(TASK_COMPLETED_SUCCESS, done, new Float(100));
        }
        else
        {
            String cause = failed + ": " + failure;
            SwdlLogger.error(FILE, cause);
            if (m_lan != null)
            {
                m_lan.addFailureCause(cause);
            }
            task.updateStatePercent(TASK_COMPLETED_FAILURE, cause, new Float(100));
        }
    }

    protected void start(Runnable action)
    {
        Thread t = new Thread(action, "IPDevice " + m_devAlias);
        t.setDaemon(true);
        t.start();
    }

    @Override
    public String toString()
    {
        return super.toString() + " at " + m_ipAddress;
    }
}
