/*
 * Exercises PnmSnmp's get, get-next, set, asynchronous get, ping and version check against a
 * DeviceSimulator that plays one loopback device. The simulator is started once for the class from
 * MIB files written to a temporary directory. PnmSnmp is pointed at it through system properties
 * set before the first request. Codes are compared as numbers: 0 on success, -1 from get and ping
 * when no device answers, and an error status when the device refuses a request.
 */
package pnm.util;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.net.DatagramSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.adventnet.snmp.snmp2.SnmpPDU;

import sim.DeviceSimulator;

class PnmSnmpTest
{
    private static final String DEVICE = "127.0.0.1";

    /** An address of this machine that the simulator does not play. */
    private static final String NOBODY = "127.0.0.3";

    /**
     * The table column that the get-next walk follows; its three rows are defined in base.mib.
     */
    private static final String COLUMN = ".1.3.6.1.4.1.161.3.5.6.7.1.2";

    private static DeviceSimulator c_sim;

    @BeforeAll
    static void start(@TempDir Path dir) throws Exception
    {
        // Each line gives an object, its type and its value; the trailing rw marks the one object
        // a set may change.
        Files.writeString(dir.resolve("base.mib"), String.join("\n",
            ".1.3.6.1.2.1.1.2.0 OID .1.3.6.1.4.1.161.3.4.12.2",
            ".1.3.6.1.4.1.161.3.5.6.6.0 INTEGER 3",
            COLUMN + ".1 STRING MSBR 3600",
            COLUMN + ".2 STRING old",
            COLUMN + ".3 STRING IRBR 3600",
            ".1.3.6.1.4.1.161.3.5.6.7.1.3.1 INTEGER 7",
            ".1.3.6.1.4.1.161.3.5.6.11.0 INTEGER 0 rw"));
        // dev.mib includes base.mib and then redefines row 2, and the walk expects SC there, so a
        // later line overrides an included one.
        Files.writeString(dir.resolve("dev.mib"), "include base.mib\n" + COLUMN + ".2 STRING SC\n");
        Files.writeString(dir.resolve("test.devices"), "# one device\n" + DEVICE + " dev.mib\n");
        int port;
        // Binding port 0 lets the system pick a free UDP port; the socket is closed again so the
        // simulator can bind that port.
        try (DatagramSocket socket = new DatagramSocket(0))
        {
            port = socket.getLocalPort();
        }
        System.setProperty("pnm.snmp.port", String.valueOf(port));
        // A short timeout with no retries keeps the unreachable-address cases from stalling the
        // run.
        System.setProperty("pnm.snmp.timeout", "300");
        System.setProperty("pnm.snmp.retries", "0");
        c_sim = DeviceSimulator.start(dir.resolve("test.devices").toFile(), port);
    }

    @AfterAll
    static void stop()
    {
        c_sim.stop();
    }

    @Test
    void getReadsTypedValuesAndRefusesUnknownObject()
    {
        Object[] values = new Object[2];
        assertEquals(0, PnmSnmp.snmpGet(DEVICE,
            new String[] {".1.3.6.1.2.1.1.2.0", ".1.3.6.1.4.1.161.3.5.6.6.0"}, values));
        assertEquals(".1.3.6.1.4.1.161.3.4.12.2", values[0]);
        assertEquals(Integer.valueOf(3), values[1]);

        // An object the device lacks fails the whole request with status 2.
        assertEquals(2, PnmSnmp.snmpGet(DEVICE, new String[] {".1.3.6.1.2.1.1.5.0"}, new Object[1]));

        // The v1-only flag is static, so the finally block resets it for the other tests whatever
        // the outcome.
        PnmSnmp.setSNMPv1OnlyFlag(true);
        try
        {
            assertEquals(0, PnmSnmp.snmpGet(DEVICE, new String[] {COLUMN + ".3"}, values));
            assertEquals("IRBR 3600", values[0]);
            assertEquals(2, PnmSnmp.snmpGet(DEVICE, new String[] {".1.3.6.1.2.1.1.5.0"}, values));
        }
        finally
        {
            PnmSnmp.setSNMPv1OnlyFlag(false);
        }
    }

    @Test
    void getNextWalksTheTableToItsEnd()
    {
        String[] oids = {COLUMN};
        String[] next = new String[1];
        Object[] values = new Object[1];
        List<Object> rows = new ArrayList<>();
        // Each step feeds the returned name back in. The walk ends when the next object leaves the
        // column, which here is the first object of the following column.
        while (PnmSnmp.snmpGetNext(DEVICE, oids, next, values) == 0 && next[0].startsWith(COLUMN + "."))
        {
            rows.add(values[0]);
            oids[0] = next[0];
        }
        assertEquals(List.of("MSBR 3600", "SC", "IRBR 3600"), rows);
        assertEquals(".1.3.6.1.4.1.161.3.5.6.7.1.3.1", next[0]);

        // past the last object
        assertEquals(2, PnmSnmp.snmpGetNext(DEVICE, new String[] {".1.3.6.1.4.1.161.3.5.6.11.0"},
                                            next, values));
    }

    @Test
    void setChangesWritableObjectOnly()
    {
        String heartBeat = ".1.3.6.1.4.1.161.3.5.6.11.0";
        assertEquals(0, PnmSnmp.snmpSet(DEVICE, new String[] {heartBeat}, new byte[] {2}, new String[] {"45"}));
        // The simulator's own record shows the change reached the device, not just that a success
        // code came back.
        assertEquals("45", c_sim.device(DEVICE).get(heartBeat));

        // notWritable, wrongType
        assertEquals(17, PnmSnmp.snmpSet(DEVICE, new String[] {".1.3.6.1.4.1.161.3.5.6.6.0"},
                                         new byte[] {2}, new String[] {"9"}));
        assertEquals(7, PnmSnmp.snmpSet(DEVICE, new String[] {heartBeat}, new byte[] {4}, new String[] {"x"}));
        Integer[] count = new Integer[1];
        // After the refused sets, the read-only object still holds its original 3.
        assertEquals(0, PnmSnmp.snmpGet(DEVICE, new String[] {".1.3.6.1.4.1.161.3.5.6.6.0"}, count));
        assertEquals(Integer.valueOf(3), count[0]);
    }

    @Test
    void asyncGetAnswersOnAnotherThread() throws Exception
    {
        String[] oids = {".1.3.6.1.4.1.161.3.5.6.6.0", COLUMN + ".1"};
        Listener listener = new Listener();
        // The call returns a request id at once, with -1 meaning nothing was sent; the answer
        // arrives later through the listener.
        int id = PnmSnmp.snmpAsyncGet(DEVICE, oids, (byte)0xa0, listener);
        assertNotEquals(-1, id);
        Object[] answer = listener.answer.get(5, TimeUnit.SECONDS);
        // The listener receives every value as a string, the integer 3 included.
        assertArrayEquals(oids, (String[])answer[0]);
        assertArrayEquals(new String[] {"3", "MSBR 3600"}, (String[])answer[1]);
        // The callback carries the same id the call returned, and it ran on a thread other than
        // the test's.
        assertEquals(id, answer[2]);
        assertNotEquals(Thread.currentThread(), answer[3]);
    }

    @Test
    void unreachableDeviceGivesErrorCodes() throws Exception
    {
        // With no answer within the timeout, get and ping give -1, while checkSnmpVersion is only
        // expected to give some nonzero code.
        assertEquals(-1, PnmSnmp.snmpGet(NOBODY, new String[] {".1.3.6.1.2.1.1.2.0"}, new Object[1]));
        assertEquals(-1, PnmSnmp.ping(NOBODY, 300));
        assertEquals(0, PnmSnmp.ping(DEVICE, 300));
        assertNotEquals(0, PnmSnmp.checkSnmpVersion(NOBODY, null));
        assertEquals(0, PnmSnmp.checkSnmpVersion(DEVICE, null));

        Listener listener = new Listener();
        int id = PnmSnmp.snmpAsyncGet(NOBODY, new String[] {".1.3.6.1.2.1.1.2.0"}, (byte)0xa0, listener);
        // For an unreachable device, requestFail receives failure code -1 together with the id of
        // the failed request.
        assertEquals(List.of(-1, id), listener.failure.get(5, TimeUnit.SECONDS));
    }

    /** Notes the answer of an asynchronous request. */
    private static class Listener implements PnmSnmpIF
    {
        /**
         * Each future is completed on a callback thread and read by the test with a timeout, so a
         * missing callback fails after 5 s instead of hanging.
         */
        final CompletableFuture<Object[]> answer = new CompletableFuture<>();

        final CompletableFuture<List<Integer>> failure = new CompletableFuture<>();

        @Override
        public void requestComplete(String[] oids, String[] values, int requestId)
        {
            answer.complete(new Object[] {oids, values, requestId, Thread.currentThread()});
        }

        @Override
        public void requestFail(int failId, int requestId)
        {
            failure.complete(List.of(failId, requestId));
        }

        @Override
        public void receiveTrap(SnmpPDU pdu)
        {
        }
    }
}
