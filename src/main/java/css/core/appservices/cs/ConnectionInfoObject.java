package css.core.appservices.cs;

/**
 * The connection to the device: its address, state and type. ConnectionService makes it.
 */
public class ConnectionInfoObject
{
    /** The state of a connected device. */
    public static final int CONNECTED = 1;

    private static volatile String c_ipAddress = null;
    private static volatile int c_state = 0;

    static void set(String ipAddress, int state)
    {
        c_ipAddress = ipAddress;
        c_state = state;
    }

    /** Returns the device's address, or null before a connection. */
    public static String getIpAddress()
    {
        return c_ipAddress;
    }

    /** Returns CONNECTED (1) while connected, else 0. */
    public static int getConnectionState()
    {
        return c_state;
    }

    /** Returns how the device is reached: "ethernet" (SNMP over IP). */
    public static String getConnectionType()
    {
        return "ethernet";
    }
}
