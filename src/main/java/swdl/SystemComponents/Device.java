package swdl.SystemComponents;

import swdl.Bridge.StatusInfo;
import swdl.SWRepository.SWComponent;

/**
 * A device of a Lan, as the SubSystem and Channel state machines see it. Each action that takes a
 * Task ends it with Task.updateStatePercent: state 2 on success, 4 on failure.
 */
public abstract class Device
{
    protected int m_devId;
    protected String m_devAlias;
    protected int m_devType;
    protected Lan m_lan;
    protected String m_instanceId;

    /**
     * Index and string of the version the device runs after its next move to vlan (the install's
     * vlan work, Lan.doInstall, computes them); -1 and null: no version change.
     */
    protected int m_verIndex = -1;
    protected String m_verString = null;

    protected Device(int devId, String devAlias, int devType, Lan lan)
    {
        m_devId = devId;
        m_devAlias = devAlias;
        m_devType = devType;
        m_lan = lan;
    }

    /**
     * "&lt;lan instance id&gt;.&lt;device id&gt;"; an RDM's ends in its side, 1 or 2.
     */
    public String getInstanceId()
    {
        return m_instanceId;
    }

    public void setInstanceId(String instanceId)
    {
        m_instanceId = instanceId;
    }

    public String getDevAlias()
    {
        return m_devAlias;
    }

    public int getDevType()
    {
        return m_devType;
    }

    /**
     * @return the type of device this device's type proxies for, -1 for none
     */
    public int getDevTypeProxiedFor()
    {
        DeviceType dt = DeviceType.instance(m_devType);
        return (dt == null) ? DeviceType.NO_DEVICE : dt.getDeviceTypeProxiedFor();
    }

    public Lan getLan()
    {
        return m_lan;
    }

    public int getVerIndex()
    {
        return m_verIndex;
    }

    public String getVerString()
    {
        return m_verString;
    }

    /**
     * Reads the session flag and takes the session: status 0 taken, 4 already in a session, -1
     * no answer.
     */
    public abstract StatusInfo inSessionCheck();

    /**
     * Takes the session: status 0 taken, 4 already in a session, -1 no answer.
     */
    public abstract StatusInfo inSessionSet();

    /**
     * Ends the session: status 1 cleared, -1 no answer.
     */
    public abstract StatusInfo inSessionClear();

    /**
     * Checks that the device answers and reads an RDM's preferred proxy flag before returning;
     * ends the task.
     */
    public abstract void contactDevice(Task task);

    /**
     * Reads the vlan the device moves to; ends the task.
     */
    public abstract void computeNewVlan(Task task);

    /**
     * Moves the device to its other vlan, running the given version (-1 and null: no version
     * change); ends the task.
     * @return 1 when the move was started, 0 when not
     */
    public abstract int moveDeviceToVlan(Task task, int groupId, int verIndex, String verString);

    /**
     * Installs the component's version, and activates it when performFinish is set; ends the task.
     */
    public abstract void doInstall(SWComponent swc, Task task, int groupId, boolean performFinish);

    /**
     * Activates the component's installed version; ends the task.
     */
    public abstract void doFinishOnly(Task task, int groupId, SWComponent swc);

    /**
     * @return the id of the site's control channel, 0 or 127 when unknown
     */
    public abstract int findControlChannel();

    @Override
    public String toString()
    {
        return "Device " + m_devAlias + " (Instance Id " + m_instanceId + ", type " + m_devType + ")";
    }
}
