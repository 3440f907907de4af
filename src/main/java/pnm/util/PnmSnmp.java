package pnm.util;

import java.awt.Component;
import java.awt.EventQueue;
import java.awt.GraphicsEnvironment;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.FutureTask;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

import org.snmp4j.CommunityTarget;
import org.snmp4j.MessageDispatcherImpl;
import org.snmp4j.PDU;
import org.snmp4j.PDUv1;
import org.snmp4j.Snmp;
import org.snmp4j.asn1.BER;
import org.snmp4j.event.ResponseEvent;
import org.snmp4j.event.ResponseListener;
import org.snmp4j.mp.MPv1;
import org.snmp4j.mp.MPv2c;
import org.snmp4j.mp.SnmpConstants;
import org.snmp4j.smi.Address;
import org.snmp4j.smi.Counter32;
import org.snmp4j.smi.Counter64;
import org.snmp4j.smi.Gauge32;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.IpAddress;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.TimeTicks;
import org.snmp4j.smi.UdpAddress;
import org.snmp4j.smi.UnsignedInteger32;
import org.snmp4j.smi.Variable;
import org.snmp4j.smi.VariableBinding;
import org.snmp4j.transport.DefaultUdpTransportMapping;

/**
 * The program's SNMP requests to its devices, on SNMP4J. Each call returns 0 on success, else an
 * error code: the SNMP error status of the device's answer (2 noSuchName, also for an SNMPv2c
 * noSuchObject, noSuchInstance or endOfMibView; 3 badValue, 7 wrongType, 17 notWritable, ...),
 * -1 when the device does not answer in time, -4 when the request cannot be made (address, OID,
 * syntax or value not valid).
 * <p>
 * Community, port, timeout (ms) and retries come from PnmSnmp.properties; a system property
 * pnm.snmp.&lt;name&gt; overrides each. Requests go as SNMPv2c, unless the v1-only flag is set or
 * checkSnmpVersion learnt that the device answers only SNMPv1.
 * <p>
 * Values: INTEGER as Integer; OBJECT IDENTIFIER as dotted text with a leading dot; counter, gauge
 * and timeticks as Long; IpAddress as dotted text; OCTET STRING as its text when printable, else
 * as hex octets separated by ':'.
 */
public class PnmSnmp
{
    private static final PnmLogger LOG = PnmLogger.getPnmLogger(PnmSnmp.class);

    /** sysObjectID, read by checkSnmpVersion. */
    private static final String SYS_OBJECT_ID = ".1.3.6.1.2.1.1.2.0";

    /** sysUpTime, read by ping. */
    private static final String SYS_UP_TIME = ".1.3.6.1.2.1.1.3.0";

    /** The settings of PnmSnmp.properties. */
    private static final Properties SETTINGS = new Properties();

    static
    {
        try (InputStream in = PnmSnmp.class.getResourceAsStream("PnmSnmp.properties"))
        {
            SETTINGS.load(in);
        }
        catch (IOException | NullPointerException e)
        {
            LOG.error("PnmSnmp.properties cannot be read", e);
        }
    }

    /** The session that all requests go through; made by the first request. */
    private static Snmp c_snmp;

    /** Set by setSNMPv1OnlyFlag. */
    private static volatile boolean c_v1Only = false;

    /** The SNMP version that checkSnmpVersion learnt of each device. */
    private static final Map<String, Integer> c_versions = new ConcurrentHashMap<>();

    /** Set when the user stopped the last checkSnmpVersion. */
    private static volatile boolean c_stopped = false;

    /** The id of the next asynchronous request. */
    private static final AtomicInteger c_nextId = new AtomicInteger(1);

    /** Gets the objects' values, in order, into values. */
    public static int snmpGet(String host, String[] oids, Object[] values)
    {
        return request(host, PDU.GET, oids, null, null, values);
    }

    /** Gets the objects that follow the given ones: their OIDs into nextOids, values into values. */
    public static int snmpGetNext(String host, String[] oids, String[] nextOids, Object[] values)
    {
        return request(host, PDU.GETNEXT, oids, null, nextOids, values);
    }

    /** Sets the objects to the values (decimal text for INTEGER, syntax 2) of the given syntaxes. */
    public static int snmpSet(String host, String[] oids, byte[] syntaxes, String[] values)
    {
        Variable[] variables = new Variable[oids.length];
        try
        {
            for (int i = 0; i < oids.length; i++)
            {
                variables[i] = variable(syntaxes[i], values[i]);
            }
        }
        catch (RuntimeException e)
        {
            LOG.warn("SET to " + host + " not made", e);
            return SnmpConstants.SNMP_ERROR_IO;
        }
        return request(host, PDU.SET, oids, variables, null, new Object[oids.length]);
    }

    /**
     * Sends the request and returns its id (-1 on failure); the answer goes to the listener, on a
     * thread of its own: requestComplete with the answer's OIDs and values (as text), or
     * requestFail with the error code.
     */
    public static int snmpAsyncGet(String host, String[] oids, byte pduType, PnmSnmpIF listener)
    {
        final int id = c_nextId.getAndIncrement();
        try
        {
            CommunityTarget<Address> target = target(host, setting("timeout"), setting("retries"));
            snmp().send(pdu(target, pduType & 0xFF, oids, null), target, null, new ResponseListener()
            {
                @Override
                public <A extends Address> void onResponse(ResponseEvent<A> event)
                {
                    ((Snmp)event.getSource()).cancel(event.getRequest(), this);
                    Thread answer = new Thread(() -> answer(event.getResponse(), oids.length, id, listener),
                                               "PnmSnmp request " + id);
                    answer.setDaemon(true);
                    answer.start();
                }
            });
            return id;
        }
        catch (IOException | RuntimeException e)
        {
            LOG.warn("Request to " + host + " not sent", e);
            return -1;
        }
    }

    /**
     * Returns 0 when the device at host answers within the timeout, -1 when not. The device's
     * SNMP agent is asked, and any answer counts: an address of this machine answers ICMP whether
     * a device plays it or not.
     */
    public static int ping(String host, int timeoutMs)
    {
        try
        {
            CommunityTarget<Address> target = target(host, timeoutMs, 0);
            PDU pdu = pdu(target, PDU.GET, new String[] {SYS_UP_TIME}, null);
            return snmp().send(pdu, target).getResponse() == null ? -1 : 0;
        }
        catch (IOException | RuntimeException e)
        {
            return -1;
        }
    }

    /** Restricts the requests to SNMPv1, or lifts that. */
    public static void setSNMPv1OnlyFlag(boolean v1Only)
    {
        c_v1Only = v1Only;
    }

    /** Forgets the SNMP versions learnt of the devices. */
    public static void resetSnmpVersionFlag()
    {
        c_versions.clear();
    }

    /**
     * Learns the SNMP version that the device answers (SNMPv2c, else SNMPv1; only SNMPv1 under the
     * v1-only flag); 0 when it answers one. While it asks, a dialog over parent lets the user stop
     * the check (then getStopFlag() is true).
     */
    public static int checkSnmpVersion(String host, Component parent)
    {
        c_stopped = false;
        final JDialog[] dialog = new JDialog[1];
        FutureTask<Integer> check = new FutureTask<Integer>(() -> learnVersion(host))
        {
            @Override
            protected void done()
            {
                EventQueue.invokeLater(() ->
                {
                    if (dialog[0] != null)
                    {
                        dialog[0].dispose();
                    }
                });
            }
        };
        Thread worker = new Thread(check, "PnmSnmp check " + host);
        worker.setDaemon(true);
        worker.start();
        if (parent != null && !GraphicsEnvironment.isHeadless())
        {
            Runnable show = () ->
            {
                if (!check.isDone())
                {
                    JOptionPane pane = new JOptionPane("Checking the SNMP version of " + host + " ...",
                        JOptionPane.INFORMATION_MESSAGE, JOptionPane.DEFAULT_OPTION, null,
                        new Object[] {"Stop"});
                    dialog[0] = pane.createDialog(parent, "SNMP");
                    dialog[0].setVisible(true);
                    if (!check.isDone())
                    {
                        c_stopped = true;
                        check.cancel(true);
                    }
                }
            };
            try
            {
                if (EventQueue.isDispatchThread())
                {
                    show.run();
                }
                else
                {
                    EventQueue.invokeAndWait(show);
                }
            }
            catch (Exception e)
            {
                LOG.warn("SNMP version check dialog failed", e);
            }
        }
        try
        {
            return check.get();
        }
        catch (Exception e)
        {
            return SnmpConstants.SNMP_ERROR_TIMEOUT;
        }
    }

    /** Returns true when the user stopped the last check. */
    public static boolean getStopFlag()
    {
        return c_stopped;
    }

    /** Asks the device for its sysObjectID in each version until it answers; notes that version. */
    private static int learnVersion(String host)
    {
        int[] versions = c_v1Only ? new int[] {SnmpConstants.version1}
                                  : new int[] {SnmpConstants.version2c, SnmpConstants.version1};
        int status = SnmpConstants.SNMP_ERROR_TIMEOUT;
        for (int version : versions)
        {
            c_versions.put(host, version);
            status = snmpGet(host, new String[] {SYS_OBJECT_ID}, new Object[1]);
            if (status != SnmpConstants.SNMP_ERROR_TIMEOUT)
            {
                LOG.info(host + " answers SNMP" + (version == SnmpConstants.version1 ? "v1" : "v2c"));
                return status == SnmpConstants.SNMP_ERROR_IO ? status : 0;
            }
        }
        c_versions.remove(host);
        return status;
    }

    /**
     * Sends a request of the type for the OIDs (with the variables, or none) and waits for the
     * answer: its OIDs go to nextOids (when not null), its values to values.
     */
    private static int request(String host, int type, String[] oids, Variable[] variables,
                               String[] nextOids, Object[] values)
    {
        try
        {
            CommunityTarget<Address> target = target(host, setting("timeout"), setting("retries"));
            PDU response = snmp().send(pdu(target, type, oids, variables), target).getResponse();
            int status = status(response, oids.length);
            for (int i = 0; status == 0 && i < oids.length; i++)
            {
                VariableBinding vb = response.get(i);
                if (nextOids != null)
                {
                    nextOids[i] = "." + vb.getOid().toDottedString();
                }
                values[i] = value(vb.getVariable());
            }
            return status;
        }
        catch (IOException | RuntimeException e)
        {
            LOG.warn("Request to " + host + " failed", e);
            return SnmpConstants.SNMP_ERROR_IO;
        }
    }

    /** Calls the listener of an asynchronous request with the answer. */
    private static void answer(PDU response, int count, int id, PnmSnmpIF listener)
    {
        int status = status(response, count);
        if (status != 0)
        {
            listener.requestFail(status, id);
            return;
        }
        String[] oids = new String[count];
        String[] values = new String[count];
        for (int i = 0; i < count; i++)
        {
            oids[i] = "." + response.get(i).getOid().toDottedString();
            values[i] = String.valueOf(value(response.get(i).getVariable()));
        }
        listener.requestComplete(oids, values, id);
    }

    /** Returns the error code of the answer to a request of count objects. */
    private static int status(PDU response, int count)
    {
        if (response == null)
        {
            return SnmpConstants.SNMP_ERROR_TIMEOUT;
        }
        if (response.getErrorStatus() != 0)
        {
            return response.getErrorStatus();
        }
        if (response.size() != count)
        {
            return SnmpConstants.SNMP_ERROR_GENERAL_ERROR;
        }
        for (VariableBinding vb : response.getVariableBindings())
        {
            if (vb.isException())
            {
                return SnmpConstants.SNMP_ERROR_NO_SUCH_NAME;
            }
        }
        return 0;
    }

    /** Returns the request to the target: the OIDs, with the variables or none. */
    private static PDU pdu(CommunityTarget<Address> target, int type, String[] oids, Variable[] variables)
    {
        PDU pdu = target.getVersion() == SnmpConstants.version1 ? new PDUv1() : new PDU();
        pdu.setType(type);
        for (int i = 0; i < oids.length; i++)
        {
            OID oid = new OID(oids[i]);
            pdu.add(variables == null ? new VariableBinding(oid) : new VariableBinding(oid, variables[i]));
        }
        return pdu;
    }

    /** Returns the device at host as a target, in the version that it answers. */
    private static CommunityTarget<Address> target(String host, int timeout, int retries)
        throws UnknownHostException
    {
        if (host == null)
        {
            throw new UnknownHostException("no address");
        }
        CommunityTarget<Address> target = new CommunityTarget<>(
            new UdpAddress(InetAddress.getByName(host), setting("port")),
            new OctetString(System.getProperty("pnm.snmp.community", SETTINGS.getProperty("community"))));
        Integer learnt = c_versions.get(host);
        target.setVersion(c_v1Only ? SnmpConstants.version1
                          : learnt != null ? learnt : SnmpConstants.version2c);
        target.setTimeout(timeout);
        target.setRetries(retries);
        return target;
    }

    /** Returns the number setting of the name: its system property, else the properties file. */
    private static int setting(String name)
    {
        return Integer.parseInt(System.getProperty("pnm.snmp." + name, SETTINGS.getProperty(name)).trim());
    }

    /** Returns the session, made and listening at the first call. */
    private static synchronized Snmp snmp() throws IOException
    {
        if (c_snmp == null)
        {
            MessageDispatcherImpl dispatcher = new MessageDispatcherImpl();
            dispatcher.addMessageProcessingModel(new MPv1());
            dispatcher.addMessageProcessingModel(new MPv2c());
            c_snmp = new Snmp(dispatcher, new DefaultUdpTransportMapping());
            c_snmp.listen();
        }
        return c_snmp;
    }

    /** Returns the value of the ASN.1 syntax given as text. */
    private static Variable variable(byte syntax, String text)
    {
        switch (syntax)
        {
            case BER.INTEGER:
                return new Integer32(Integer.parseInt(text.trim()));
            case BER.OCTETSTRING:
                return new OctetString(text);
            case BER.IPADDRESS:
                return new IpAddress(text.trim());
            case BER.OID:
                return new OID(text.trim());
            case BER.COUNTER32:
                return new Counter32(Long.parseLong(text.trim()));
            case BER.GAUGE32:
                return new Gauge32(Long.parseLong(text.trim()));
            case BER.TIMETICKS:
                return new TimeTicks(Long.parseLong(text.trim()));
            default:
                throw new IllegalArgumentException("syntax " + syntax + " not known");
        }
    }

    /** Returns the value as the callers read it (see the class comment). */
    private static Object value(Variable variable)
    {
        if (variable instanceof Integer32)
        {
            return Integer.valueOf(variable.toInt());
        }
        if (variable instanceof OID)
        {
            return "." + ((OID)variable).toDottedString();
        }
        if (variable instanceof UnsignedInteger32 || variable instanceof Counter64)
        {
            return Long.valueOf(variable.toLong());
        }
        return variable.toString();
    }
}
