package pnm.util;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * An object with an event queue and a thread of its own: the events posted to it are handled by
 * receiveEvent, one at a time, in the order posted, on that thread.
 */
public abstract class PnmActiveObject
{
    /** The log. */
    private static final PnmLogger LOG = PnmLogger.getPnmLogger(PnmActiveObject.class);

    /** The events posted and not yet handled. */
    private final LinkedBlockingQueue<PnmEvent> m_queue = new LinkedBlockingQueue<PnmEvent>();

    /** The thread that handles the events; started by the first event posted. */
    private Thread m_thread = null;

    /** The number of events posted and the number handled, for awaitEvents. */
    private long m_posted = 0;
    private long m_handled = 0;

    /**
     * Handles one event, on the object's own thread.
     */
    public abstract void receiveEvent(PnmEvent event);

    /**
     * Sets the object's state.
     */
    protected abstract void setState(String state, Object[] args);

    /**
     * Puts the event in the queue; the object's thread hands it to receiveEvent.
     */
    synchronized void postEvent(PnmEvent event)
    {
        m_posted++;
        m_queue.add(event);
        if (m_thread == null)
        {
            m_thread = new Thread(this::dispatch, getClass().getSimpleName() + " events");
            m_thread.setDaemon(true);
            m_thread.start();
        }
    }

    /**
     * Waits until the events posted so far have been handled. The object's thread does not keep
     * the program running, so a main that only posts events waits here before it returns.
     */
    public synchronized void awaitEvents() throws InterruptedException
    {
        long posted = m_posted;
        while (m_handled < posted)
        {
            wait();
        }
    }

    /**
     * Hands the queued events to receiveEvent, one at a time, for as long as the program runs.
     * An event whose handling throws is logged and the next one is handled.
     */
    private void dispatch()
    {
        while (true)
        {
            PnmEvent event;
            try
            {
                event = m_queue.take();
            }
            catch (InterruptedException e)
            {
                return;
            }
            try
            {
                receiveEvent(event);
            }
            catch (RuntimeException e)
            {
                LOG.error("receiveEvent failed for " + event, e);
            }
            synchronized (this)
            {
                m_handled++;
                notifyAll();
            }
        }
    }
}
