package pnm.util;

/**
 * A one-shot timer on a thread of its own: once started, after its interval it calls the
 * listener's timeElapsed with its message, unless it has been stopped before.
 */
public class PnmTimer extends Thread
{
    /** The interval in milliseconds. */
    private final long m_interval;

    /** Who is told when the interval has passed. */
    private final PnmTimerIF m_listener;

    /** What the listener is given. */
    private final Object m_msg;

    /** Set by stop_thread. */
    private volatile boolean m_stopped = false;

    /**
     * Creates a timer of the given interval in milliseconds.
     */
    public PnmTimer(long interval, PnmTimerIF listener, Object msg)
    {
        super("PnmTimer");
        setDaemon(true);
        m_interval = interval;
        m_listener = listener;
        m_msg = msg;
    }

    public void run()
    {
        try
        {
            Thread.sleep(m_interval);
        }
        catch (InterruptedException e)
        {
            return;
        }
        if (!m_stopped)
        {
            m_listener.timeElapsed(m_msg);
        }
    }

    /**
     * Stops the timer: the listener is not called after this. It may be called from the listener
     * itself, on the timer's own thread.
     */
    public void stop_thread()
    {
        m_stopped = true;
        if (Thread.currentThread() != this)
        {
            interrupt();
        }
    }
}
