package swdl.SystemComponents;

import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import pnm.srvmgr.FtpTransferService;
import pnm.srvmgr.ServerManager;
import pnm.srvmgr.TransferService;

import swdl.SWRepository.SWComponent;
import swdl.Util.ApplParams;
import swdl.Util.SwdlConstants;
import swdl.Util.SwdlLogger;

/**
 * A Lan of a subsystem (the prime lan, id 0, or a subsite's) and its devices. Transfer and the
 * install's vlan work run on a thread of their own per Lan and end the Lan's task with state 2
 * (all devices), 3 (some) or 4 (none).
 */
public class Lan implements Comparable<Lan>
{
    protected int m_lanId;
    protected String m_lanAlias;
    protected String m_instanceId;
    protected boolean m_isDualLan = false;
    protected Hashtable<String, Device> m_devices = new Hashtable<String, Device>();
    protected Vector<String> m_failureCauses = new Vector<String>();

    private static final String FILE = "Lan.java";

    public Lan(int lanId, String lanAlias)
    {
        m_lanId = lanId;
        m_lanAlias = lanAlias;
    }

    public int getLanId()
    {
        return m_lanId;
    }

    public String getLanAlias()
    {
        return m_lanAlias;
    }

    /**
     * "zone.site.lan"
     */
    public String getInstanceId()
    {
        return m_instanceId;
    }

    public void setInstanceId(String instanceId)
    {
        m_instanceId = instanceId;
    }

    public boolean isDualLan()
    {
        return m_isDualLan;
    }

    public void setIsDualLan(boolean dualLan)
    {
        m_isDualLan = dualLan;
    }

    public void addDevice(Device d)
    {
        m_devices.put(d.getInstanceId(), d);
    }

    public Device getDevice(String instanceId)
    {
        return m_devices.get(instanceId);
    }

    public Enumeration<Device> getAllDevices()
    {
        return m_devices.elements();
    }

    /**
     * @return the types of the Lan's devices, each once
     */
    public Enumeration<DeviceType> getAllDeviceTypes()
    {
        Vector<DeviceType> types = new Vector<DeviceType>();
        for (Enumeration<Device> e = getAllDevices(); e.hasMoreElements();)
        {
            DeviceType dt = DeviceType.instance(e.nextElement().getDevType());
            if (dt != null && !types.contains(dt))
            {
                types.addElement(dt);
            }
        }
        return types.elements();
    }

    public boolean containsDeviceType(DeviceType dt)
    {
        for (Enumeration<DeviceType> e = getAllDeviceTypes(); e.hasMoreElements();)
        {
            if (e.nextElement().equals(dt))
            {
                return true;
            }
        }
        return false;
    }

    public void addFailureCause(String cause)
    {
        m_failureCauses.addElement(cause);
    }

    /**
     * @return the failure causes of the Lan's devices (Strings)
     */
    public Enumeration<String> getFailureCauses()
    {
        return m_failureCauses.elements();
    }

    /**
     * The devices that receive a component's fileset: on a dual Lan those that proxy for its
     * type (RDMs for base radios), else those of its proxy type (the site controllers for
     * comparators, the devices of the type itself for the others).
     */
    protected Vector<IPDevice> getTransferTargets(SWComponent swc)
    {
        Vector<IPDevice> targets = new Vector<IPDevice>();
        DeviceType dt = swc.getDeviceType();
        if (dt == null)
        {
            return targets;
        }
        for (Enumeration<Device> e = getAllDevices(); e.hasMoreElements();)
        {
            Device d = e.nextElement();
            if (m_isDualLan && d.getDevTypeProxiedFor() == dt.getDeviceType())
            {
                targets.addElement((IPDevice) d);
            }
        }
        if (targets.isEmpty())
        {
            for (Enumeration<Device> e = getAllDevices(); e.hasMoreElements();)
            {
                Device d = e.nextElement();
                if (d.getDevType() == dt.getProxyDeviceType())
                {
                    targets.addElement((IPDevice) d);
                }
            }
        }
        return targets;
    }

    /**
     * Has each target device fetch its components' filesets from the running transfer server,
     * one device after the other; the bar of each component's type on this Lan follows. The
     * password of a SECURE transfer is copied here, as the caller clears its array.
     */
    public void doTransfer(final SWComponent[] swComponents, final Task task, final int groupId, byte[] sftpPassword)
    {
        final String password = (sftpPassword == null) ? null : new String(sftpPassword, StandardCharsets.ISO_8859_1);
        start(new Runnable()
        {
            public void run()
            {
                transfer(swComponents, task, groupId, password);
            }
        });
    }

    protected void transfer(SWComponent[] swComponents, Task task, int groupId, String sftpPassword)
    {
        ServerManager sm = ServerManager.getInstance();
        TransferService.TransferMode mode = sm.getServerTransferMode();
        Integer port = sm.getServerPort();
        String server = sm.getServerIp();
        if (server == null)
        {
            server = ApplParams.instance().getSwdlManagerIpAddress().getHostAddress();
        }
        int done = 0;
        int failed = 0;
        for (int i = 0; i < swComponents.length; i++)
        {
            SWComponent swc = swComponents[i];
            DeviceType dt = swc.getDeviceType();
            Task typeTask = new Task(SwdlConstants.TASK_TRANSFER, m_instanceId, m_lanAlias, groupId, dt.getDeviceType());
            Vector<IPDevice> targets = getTransferTargets(swc);
            typeTask.incrementalUpdate(0, "Transfer of " + dt.getDisplayName() + " version "
                + swc.getNmaVersionString() + " to " + m_lanAlias + " started.", new Float(0));
            int typeFailed = 0;
            for (int j = 0; j < targets.size(); j++)
            {
                IPDevice d = targets.elementAt(j);
                String failure;
                if (port == null || mode == TransferService.TransferMode.NONE)
                {
                    failure = "the transfer server is not running";
                }
                else if (mode == TransferService.TransferMode.SECURE)
                {
                    failure = d.transfer(swc, server, port.intValue(), SwdlConstants.TRANSFER_PROTOCOL_SECURE, ApplParams.instance().getSftpUserName(),
                        sftpPassword, typeTask, 100f * j / targets.size(), 100f / targets.size());
                }
                else
                {
                    String password = FtpTransferService.getPassword(dt.getFtpLogin());
                    failure = d.transfer(swc, server, port.intValue(), SwdlConstants.TRANSFER_PROTOCOL_CLEAR, dt.getFtpLogin(),
                        (password == null) ? "" : password, typeTask, 100f * j / targets.size(), 100f / targets.size());
                }
                if (failure != null)
                {
                    typeFailed++;
                    String cause = "Transfer of " + swc.getNmaVersionString() + " to " + d.getDevAlias() + " failed: " + failure;
                    SwdlLogger.error(FILE, cause);
                    addFailureCause(cause);
                    typeTask.incrementalUpdate(1, cause, null);
                }
            }
            if (targets.isEmpty() || typeFailed == targets.size())
            {
                failed++;
                typeTask.updateStatePercent(4, "Transfer of " + dt.getDisplayName() + " version "
                    + swc.getNmaVersionString() + " to " + m_lanAlias + " failed.", new Float(100));
            }
            else
            {
                done++;
                typeTask.updateStatePercent(typeFailed == 0 ? 2 : 3, "Transfer of " + dt.getDisplayName()
                    + " version " + swc.getNmaVersionString() + " to " + m_lanAlias + " completed"
                    + (typeFailed == 0 ? "." : " on some devices."), new Float(100));
            }
        }
        int state = (failed == 0) ? 2 : ((done == 0) ? 4 : 3);
        task.updateStatePercent(state, "Transfer to " + m_lanAlias
            + ((state == 2) ? " completed." : (state == 4) ? " failed." : " partly failed."), new Float(100));
    }

    /**
     * The vlan work of an install: every device of the components' types is contacted and reads
     * the vlan it moves to; the devices that hold a component's fileset must have its version.
     * Each device gets the version it runs after its move (its own row of the component's version,
     * else the component's index), and a device holding it for the type it proxies for, the
     * version it serves then. The Lan's task ends with state 2 when all of them do, else 4.
     */
    public void doInstall(final Task task, final int groupId, final SWComponent[] swComponents)
    {
        start(new Runnable()
        {
            public void run()
            {
                prepareInstall(task, swComponents);
            }
        });
    }

    protected void prepareInstall(Task task, SWComponent[] swComponents)
    {
        Vector<String> problems = new Vector<String>();
        Device[] devices = m_devices.values().toArray(new Device[0]);
        for (int i = 0; i < devices.length; i++)
        {
            IPDevice d = (IPDevice) devices[i];
            d.setVerIndex(-1);
            d.setVerString(null);
            d.m_proxyVerIndex = -1;
            d.m_proxyVerString = null;
            boolean concerned = false;
            for (int k = 0; k < swComponents.length; k++)
            {
                SWComponent swc = swComponents[k];
                DeviceType dt = swc.getDeviceType();
                if (dt == null)
                {
                    continue;
                }
                String version = swc.getNmaVersionString();
                if (d.getDevType() == dt.getDeviceType())
                {
                    concerned = true;
                    d.setVerIndex(swc.getNmaVerIndex());
                    d.setVerString(version);
                }
                if (getTransferTargets(swc).contains(d) && version != null && version.length() > 0)
                {
                    concerned = true;
                    try
                    {
                        int index = d.findVersionIndex(swc);
                        if (d.getDevType() == dt.getDeviceType())
                        {
                            d.setVerIndex(index);
                        }
                        else if (d.getDevTypeProxiedFor() == dt.getDeviceType())
                        {
                            d.m_proxyVerIndex = index;
                            d.m_proxyVerString = version;
                        }
                    }
                    catch (DeviceException e)
                    {
                        problems.addElement(d.getDevAlias() + ": " + e.getMessage());
                    }
                }
            }
            if (concerned)
            {
                try
                {
                    IPDevice.readInt(d.getIpAddressNoDNS(), IPDevice.nmaSwdlVlanAlternate);
                }
                catch (DeviceException e)
                {
                    problems.addElement(d.getDevAlias() + ": " + e.getMessage());
                }
            }
        }
        if (problems.isEmpty())
        {
            task.updateStatePercent(2, "Vlan work on " + m_lanAlias + " completed.", new Float(100));
        }
        else
        {
            for (int i = 0; i < problems.size(); i++)
            {
                addFailureCause(problems.elementAt(i));
            }
            task.updateStatePercent(4, "Vlan work on " + m_lanAlias + " failed: " + problems, new Float(100));
        }
    }

    protected void start(Runnable action)
    {
        Thread t = new Thread(action, "Lan " + m_lanAlias);
        t.setDaemon(true);
        t.start();
    }

    /**
     * Lans sort by id.
     */
    public int compareTo(Lan other)
    {
        return Integer.compare(m_lanId, other.m_lanId);
    }

    @Override
    public int hashCode()
    {
        return m_lanId;
    }

    @Override
    public String toString()
    {
        return "Lan Id " + m_lanId + " Lan Alias " + m_lanAlias + " Instance Id " + m_instanceId;
    }
}
