package swdl.SystemComponents;

/**
 * Parameters of the device a heartbeat is sent to.
 */
public class ApiParameters
{
    protected String m_deviceIp;

    public ApiParameters(String deviceIp)
    {
        m_deviceIp = deviceIp;
    }

    public String getDeviceIp()
    {
        return m_deviceIp;
    }
}
