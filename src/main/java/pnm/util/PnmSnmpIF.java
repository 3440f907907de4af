package pnm.util;

import com.adventnet.snmp.snmp2.SnmpPDU;

/**
 * The listener of PnmSnmp's asynchronous requests.
 */
public interface PnmSnmpIF
{
    /**
     * The request of the given id was answered: the objects asked for and their values, in the
     * order asked.
     */
    void requestComplete(String[] oids, String[] values, int requestId);

    /**
     * The request of the given id failed with the given error code.
     */
    void requestFail(int failId, int requestId);

    /**
     * A trap arrived.
     */
    void receiveTrap(SnmpPDU pdu);
}
