package pnm.util;

import java.awt.Component;

/**
 * The program's SNMP requests to its devices. Each call returns 0 on success, else an error code.
 * (Signatures only: the implementation is being written.)
 */
public class PnmSnmp
{
    /** Gets the objects' values, in order, into values. */
    public static int snmpGet(String host, String[] oids, Object[] values)
    {
        return -1;
    }

    /** Gets the objects that follow the given ones: their OIDs into nextOids, values into values. */
    public static int snmpGetNext(String host, String[] oids, String[] nextOids, Object[] values)
    {
        return -1;
    }

    /** Sets the objects to the values (decimal text for INTEGER, syntax 2) of the given syntaxes. */
    public static int snmpSet(String host, String[] oids, byte[] syntaxes, String[] values)
    {
        return -1;
    }

    /** Sends the request and returns its id (-1 on failure); the answer goes to the listener. */
    public static int snmpAsyncGet(String host, String[] oids, byte pduType, PnmSnmpIF listener)
    {
        return -1;
    }

    /** Returns 0 when the host answers within the timeout, -1 when not. */
    public static int ping(String host, int timeoutMs)
    {
        return -1;
    }

    /** Restricts the requests to SNMPv1, or lifts that. */
    public static void setSNMPv1OnlyFlag(boolean v1Only)
    {
    }

    /** Forgets the SNMP versions learnt of the devices. */
    public static void resetSnmpVersionFlag()
    {
    }

    /** Learns the SNMP version that the device answers; 0 when it answers one. */
    public static int checkSnmpVersion(String host, Component parent)
    {
        return -1;
    }

    /** Returns true when the user stopped the last check. */
    public static boolean getStopFlag()
    {
        return false;
    }
}
