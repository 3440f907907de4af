package sim;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.snmp4j.CommandResponder;
import org.snmp4j.CommandResponderEvent;
import org.snmp4j.MessageDispatcherImpl;
import org.snmp4j.MessageException;
import org.snmp4j.PDU;
import org.snmp4j.Snmp;
import org.snmp4j.mp.MPv1;
import org.snmp4j.mp.MPv2c;
import org.snmp4j.mp.MessageProcessingModel;
import org.snmp4j.mp.StatusInformation;
import org.snmp4j.smi.Address;
import org.snmp4j.smi.UdpAddress;
import org.snmp4j.smi.VariableBinding;
import org.snmp4j.transport.DefaultUdpTransportMapping;

/**
 * The device simulator: stands in for the SNMP agents of the site's devices (site controllers,
 * comparators, base radios, RDMs), of single devices and of the base radios that the program
 * configures and aligns. It plays each device of a devices file on its own address of this
 * machine (127.x.y.z), all on one UDP port, and answers SNMPv1 and SNMPv2c GET, GETNEXT and SET
 * from the device's data file (see SimDevice); a request with another community gets no answer.
 * <p>
 * A devices file lists one device a line, {@code <address> <data file> [<behaviour class>
 * [<argument>]]} (a sim.Behaviour by its full name, its argument free text);
 * {@code include <file>} takes another devices file's devices. Paths are relative to the file that
 * names them; blank lines and # comment lines are skipped.
 * <p>
 * Start: {@code DeviceSimulator <devices file> [port]}; the port defaults to the system property
 * sim.port, else 16100; the community is the system property sim.community, else "public".
 */
public class DeviceSimulator
{
    /** The devices played, by address. */
    private final Map<String, Agent> m_agents = new LinkedHashMap<>();

    private final byte[] m_community =
        System.getProperty("sim.community", "public").getBytes(StandardCharsets.UTF_8);

    public static void main(String[] args) throws Exception
    {
        if (args.length < 1)
        {
            System.err.println("usage: DeviceSimulator <devices file> [port]");
            System.exit(2);
        }
        int port = args.length > 1 ? Integer.parseInt(args[1]) : Integer.getInteger("sim.port", 16100);
        DeviceSimulator simulator = start(new File(args[0]), port);
        System.out.println("Device simulator on UDP port " + port + ", community "
                           + new String(simulator.m_community, StandardCharsets.UTF_8) + ":");
        for (Agent agent : simulator.m_agents.values())
        {
            System.out.println("  " + agent.m_text);
        }
        Thread.currentThread().join();
    }

    /** Starts playing the devices of the devices file on the port; returns the running simulator. */
    public static DeviceSimulator start(File devicesFile, int port) throws IOException
    {
        DeviceSimulator simulator = new DeviceSimulator();
        try
        {
            simulator.read(devicesFile, port);
        }
        catch (IOException e)
        {
            simulator.stop();
            throw e;
        }
        return simulator;
    }

    /** Stops playing the devices. */
    public void stop()
    {
        for (Agent agent : m_agents.values())
        {
            agent.close();
        }
    }

    /** Returns the device played at the address, null when none is. */
    public SimDevice device(String address)
    {
        Agent agent = m_agents.get(address);
        return agent == null ? null : agent.m_device;
    }

    /** Reads a devices file and starts playing its devices. */
    private void read(File file, int port) throws IOException
    {
        File dir = file.getAbsoluteFile().getParentFile();
        List<String> lines = Files.readAllLines(file.toPath(), StandardCharsets.UTF_8);
        for (int n = 0; n < lines.size(); n++)
        {
            String line = lines.get(n).strip();
            if (line.isEmpty() || line.startsWith("#"))
            {
                continue;
            }
            String[] f = line.split("\\s+", 4);
            if (f[0].equals("include"))
            {
                read(new File(dir, line.substring(8).strip()), port);
                continue;
            }
            String where = file + ":" + (n + 1) + ": ";
            if (f.length < 2 || m_agents.containsKey(f[0]))
            {
                throw new IOException(where + (f.length < 2 ? "no data file" : f[0] + " is played twice"));
            }
            SimDevice device = new SimDevice(f[0], new File(dir, f[1]));
            Behaviour behaviour = null;
            try
            {
                if (f.length > 2)
                {
                    behaviour = Class.forName(f[2]).asSubclass(Behaviour.class).getDeclaredConstructor().newInstance();
                    behaviour.init(device, f.length > 3 ? f[3] : null);
                }
                m_agents.put(f[0], new Agent(device, behaviour, port, line));
            }
            catch (ReflectiveOperationException | RuntimeException e)
            {
                throw new IOException(where + e, e);
            }
        }
    }

    /** The SNMP agent of one device. */
    private final class Agent implements CommandResponder
    {
        final SimDevice m_device;

        final Behaviour m_behaviour;

        /** The devices file's line of the device. */
        final String m_text;

        final Snmp m_snmp;

        /** The device's own thread, where the behaviour runs. */
        final ExecutorService m_worker = Executors.newSingleThreadExecutor(r ->
        {
            Thread t = new Thread(r, "sim device");
            t.setDaemon(true);
            return t;
        });

        Agent(SimDevice device, Behaviour behaviour, int port, String text) throws IOException
        {
            m_device = device;
            m_behaviour = behaviour;
            m_text = text;
            MessageDispatcherImpl dispatcher = new MessageDispatcherImpl();
            dispatcher.addMessageProcessingModel(new MPv1());
            dispatcher.addMessageProcessingModel(new MPv2c());
            m_snmp = new Snmp(dispatcher, new DefaultUdpTransportMapping(
                new UdpAddress(InetAddress.getByName(device.address()), port), false));
            m_snmp.addCommandResponder(this);
            m_snmp.listen();
        }

        @Override
        public <A extends Address> void processPdu(CommandResponderEvent<A> event)
        {
            int model = event.getMessageProcessingModel();
            PDU request = event.getPDU();
            if (request == null || !Arrays.equals(m_community, event.getSecurityName())
                || (model != MessageProcessingModel.MPv1 && model != MessageProcessingModel.MPv2c))
            {
                return;
            }
            event.setProcessed(true);
            PDU response = m_device.answer(request, model == MessageProcessingModel.MPv1);
            try
            {
                event.getMessageDispatcher().returnResponsePdu(model, event.getSecurityModel(),
                    event.getSecurityName(), event.getSecurityLevel(), response,
                    event.getMaxSizeResponsePDU(), event.getStateReference(), new StatusInformation());
            }
            catch (MessageException e)
            {
                System.err.println(m_device.address() + ": answer not sent: " + e);
            }
            if (m_behaviour != null && request.getType() == PDU.SET && response.getErrorStatus() == 0)
            {
                List<? extends VariableBinding> vbs = request.getVariableBindings();
                String[] oids = new String[vbs.size()];
                String[] values = new String[vbs.size()];
                for (int i = 0; i < oids.length; i++)
                {
                    oids[i] = "." + vbs.get(i).getOid().toDottedString();
                    values[i] = m_device.get(oids[i]);
                }
                afterSet(oids, values);
            }
        }

        /** Runs the behaviour for each object set, on the device's thread, waiting a second at most. */
        private void afterSet(String[] oids, String[] values)
        {
            Future<?> done = m_worker.submit(() ->
            {
                for (int i = 0; i < oids.length; i++)
                {
                    try
                    {
                        m_behaviour.afterSet(m_device, oids[i], values[i]);
                    }
                    catch (RuntimeException e)
                    {
                        System.err.println(m_device.address() + ": behaviour failed after SET " + oids[i]);
                        e.printStackTrace();
                    }
                }
            });
            try
            {
                done.get(1, TimeUnit.SECONDS);
            }
            catch (TimeoutException e)
            {
                // long work goes on while the device answers
            }
            catch (InterruptedException e)
            {
                Thread.currentThread().interrupt();
            }
            catch (ExecutionException e)
            {
                e.printStackTrace();
            }
        }

        void close()
        {
            try
            {
                m_snmp.close();
            }
            catch (IOException e)
            {
                System.err.println(m_device.address() + ": " + e);
            }
            m_worker.shutdownNow();
        }
    }
}
