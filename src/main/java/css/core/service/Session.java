package css.core.service;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.swing.SwingUtilities;

import css.core.util.CssLogger;
import pnm.util.PnmSnmp;

/**
 * The session with one device: runs rules against it. A rule's condition and message are taken on
 * the caller's (Swing) thread, the message goes to the device on the session's own thread, one at
 * a time, and the rule's update runs on the Swing thread.
 * <p>
 * A message travels over SNMP: each parameter is the INTEGER object that Session.properties names
 * for "key.parameter" under its prefix. Parameters with values are SET, those without are read
 * (GET); a key without parameters SETs the object and value named for "key".
 */
public class Session implements SessionIfc
{
    private static final CssLogger LOG = CssLogger.getCssLogger(Session.class);

    /** The SNMP syntax of INTEGER. */
    private static final byte INTEGER = 2;

    /** The objects that carry the protocol keys' parameters. */
    private static final Properties OIDS = new Properties();

    static
    {
        try (InputStream in = Session.class.getResourceAsStream("Session.properties"))
        {
            OIDS.load(in);
        }
        catch (IOException e)
        {
            LOG.error("Session.properties unreadable", e);
        }
    }

    private final String m_host;

    private final ExecutorService m_sender = Executors.newSingleThreadExecutor(r ->
    {
        Thread t = new Thread(r, "Session");
        t.setDaemon(true);
        return t;
    });

    /**
     * A session with the device at the host address.
     */
    public Session(String host)
    {
        m_host = host;
    }

    /**
     * Runs the rule: nothing when its condition fails, else its message is sent and its update
     * follows.
     */
    public void run(Rule rule)
    {
        LOG.enter("run", rule);
        if (rule.condition(this))
        {
            Message request = (Message) rule.getMessage(this);
            m_sender.execute(() ->
            {
                Message response = new Message();
                int status = send(request, response);
                SwingUtilities.invokeLater(() -> rule.update(this, status, response));
            });
        }
        LOG.exit("run");
    }

    /**
     * Sends the request; the parameters read go into response. Returns 0 or the SNMP error.
     */
    private int send(Message request, Message response)
    {
        int key = request.getProtocolKey();
        String prefix = OIDS.getProperty("prefix") + ".";
        List<String> names = request.getParameterNames();
        response.setProtocolKey(key);
        if (names.isEmpty())
        {
            String[] command = OIDS.getProperty(String.valueOf(key)).split(" ");
            return PnmSnmp.snmpSet(m_host, new String[] { prefix + command[0] },
                new byte[] { INTEGER }, new String[] { command[1] });
        }
        String[] oids = new String[names.size()];
        for (int i = 0; i < oids.length; i++)
        {
            oids[i] = prefix + OIDS.getProperty(key + "." + names.get(i));
        }
        if (request.getParameterValue(names.get(0)) != null)
        {
            byte[] syntaxes = new byte[oids.length];
            String[] values = new String[oids.length];
            for (int i = 0; i < oids.length; i++)
            {
                syntaxes[i] = INTEGER;
                values[i] = String.valueOf(request.getParameterValue(names.get(i)));
            }
            return PnmSnmp.snmpSet(m_host, oids, syntaxes, values);
        }
        Object[] values = new Object[oids.length];
        int status = PnmSnmp.snmpGet(m_host, oids, values);
        for (int i = 0; status == 0 && i < oids.length; i++)
        {
            Class<?> type = request.getParameterClass(names.get(i));
            int value = Integer.parseInt(values[i].toString());
            response.addParameter(names.get(i), type, type == Byte[].class
                ? ByteBuffer.allocate(4).putInt(value).array() : new Integer[] { value });
        }
        LOG.exit("send", status);
        return status;
    }
}
