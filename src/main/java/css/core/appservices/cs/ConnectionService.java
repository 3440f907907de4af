package css.core.appservices.cs;

import css.core.util.CssLogger;

import pnm.util.PnmSnmp;

/**
 * Connects to the device; the connection itself is held by ConnectionInfoObject.
 */
public class ConnectionService
{
    private static final CssLogger LOG = CssLogger.getCssLogger(ConnectionService.class);

    private static final String SYS_OBJECT_ID = ".1.3.6.1.2.1.1.2.0";

    /**
     * Connects to the device at the address when it answers SNMP with the given sysObjectID.
     *
     * @return true when connected
     */
    public static boolean connect(String ipAddress, String sysObjectId)
    {
        Object[] values = new Object[1];
        int rc = PnmSnmp.snmpGet(ipAddress, new String[] { SYS_OBJECT_ID }, values);
        boolean bOk = 0 == rc && null != values[0]
                && sysObjectId.replaceFirst("^\\.", "").equals(String.valueOf(values[0]).replaceFirst("^\\.", ""));
        if (!bOk)
        {
            LOG.error("connect - " + ipAddress + " answers " + rc + ", sysObjectID " + values[0]);
        }
        ConnectionInfoObject.set(ipAddress, bOk ? ConnectionInfoObject.CONNECTED : 0);
        return bOk;
    }

    /** Returns the connected device's address, or null. */
    public static String getIPAddress()
    {
        return ConnectionInfoObject.getIpAddress();
    }
}
