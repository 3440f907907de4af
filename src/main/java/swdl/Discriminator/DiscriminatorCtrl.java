package swdl.Discriminator;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

import swdl.Util.SwdlLogger;

/**
 * The event bus between the windows, the validation and the operation log. Events added are
 * handed, in order, on the bus's own thread, to every client whose filter accepts them.
 *
 * An event that a client posts while handling an event of the same id is not handed back to that
 * client (nor to any client that posted an earlier event of the chain while handling that id), so
 * a client that answers each SelectionUpdate with a SelectionUpdate does not loop.
 */
public class DiscriminatorCtrl
{
    private static final String FILE = "DiscriminatorCtrl";

    private static DiscriminatorCtrl c_instance = null;

    /** A client's registration. */
    private static class Registration
    {
        final DiscrFilter m_filter;
        final DiscrStatusCbIF m_client;
        final Object m_handle;

        Registration(DiscrFilter filter, DiscrStatusCbIF client, Object handle)
        {
            m_filter = filter;
            m_client = client;
            m_handle = handle;
        }
    }

    private final List<Registration> m_registrations = new ArrayList<Registration>();

    private final LinkedBlockingQueue<SWDLEvent> m_queue = new LinkedBlockingQueue<SWDLEvent>();

    private Thread m_thread = null;

    /** The event being handed out and the client handling it (set on the bus's thread only). */
    private SWDLEvent m_currentEvent;
    private DiscrStatusCbIF m_currentClient;

    public static synchronized DiscriminatorCtrl instance()
    {
        if (c_instance == null)
        {
            c_instance = new DiscriminatorCtrl();
        }
        return c_instance;
    }

    /** Starts the bus's thread (once); events added before are handed out then. */
    public synchronized void start()
    {
        if (m_thread == null)
        {
            m_thread = new Thread(this::dispatch, "Discriminator");
            m_thread.setDaemon(true);
            m_thread.start();
        }
    }

    /** Queues the event for the clients; returns at once. */
    public void addEvent(SWDLEvent event)
    {
        if (Thread.currentThread() == m_thread && m_currentEvent != null)
        {
            event.m_causes.addAll(m_currentEvent.m_causes);
            event.m_causes.add(new Object[] {m_currentClient, m_currentEvent.getId()});
        }
        m_queue.add(event);
    }

    /**
     * Registers the client for the events its filter accepts; the handle is given back with each.
     */
    public void registerStatusCb(DiscrFilter filter, DiscrStatusCbIF client, Object handle)
    {
        synchronized (m_registrations)
        {
            m_registrations.add(new Registration(filter, client, handle));
        }
    }

    /** Removes all the client's registrations. */
    public void deregisterStatusCb(DiscrStatusCbIF client)
    {
        synchronized (m_registrations)
        {
            m_registrations.removeIf(r -> r.m_client == client);
        }
    }

    private void dispatch()
    {
        while (true)
        {
            SWDLEvent event;
            try
            {
                event = m_queue.take();
            }
            catch (InterruptedException e)
            {
                return;
            }
            List<Registration> registrations;
            synchronized (m_registrations)
            {
                registrations = new ArrayList<Registration>(m_registrations);
            }
            for (Registration r : registrations)
            {
                if (!r.m_filter.accept(event) || isCause(event, r.m_client) || !isRegistered(r))
                {
                    continue;
                }
                m_currentEvent = event;
                m_currentClient = r.m_client;
                try
                {
                    r.m_client.statusCb(event, r.m_handle);
                }
                catch (RuntimeException e)
                {
                    SwdlLogger.error(FILE, r.m_client.name() + " failed on " + event + ": " + e);
                }
                finally
                {
                    m_currentEvent = null;
                    m_currentClient = null;
                }
            }
        }
    }

    /** True while the registration has not been removed (a client may leave during a dispatch). */
    private boolean isRegistered(Registration registration)
    {
        synchronized (m_registrations)
        {
            return m_registrations.contains(registration);
        }
    }

    /** True when the client posted the event, or an event leading to it, handling one of its id. */
    private static boolean isCause(SWDLEvent event, DiscrStatusCbIF client)
    {
        for (Object[] cause : event.m_causes)
        {
            if (cause[0] == client && event.getId().equals(cause[1]))
            {
                return true;
            }
        }
        return false;
    }
}
