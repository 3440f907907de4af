package swdl.Util;

import javax.swing.Timer;

import swdl.Discriminator.DiscrButtonDisplayUpdate;
import swdl.Discriminator.DiscrStatusCbIF;
import swdl.Discriminator.DiscriminatorCtrl;
import swdl.Discriminator.SWDLEvent;
import swdl.Gui.MainDownloadWindow;

/**
 * Watches a pending site discovery (Connect): if the validation of the site has not ended
 * (a buttonDisplayUpdate with a button state) within getSwdlMaximumTimeout seconds, the window
 * reports the timeout as a failure of the connect.
 */
public class SwdlPendingTimer implements DiscrStatusCbIF
{
    private static final String FILE = "SwdlPendingTimer";

    private static SwdlPendingTimer c_instance = null;

    /** The window that reports the timeout. */
    private MainDownloadWindow m_window;

    private Timer m_timer;

    public static synchronized SwdlPendingTimer instance()
    {
        if (c_instance == null)
        {
            c_instance = new SwdlPendingTimer();
            DiscriminatorCtrl.instance().registerStatusCb(new DiscrButtonDisplayUpdate(), c_instance, null);
        }
        return c_instance;
    }

    /** Stops the timer and forgets the window. */
    public synchronized void clearTimers()
    {
        stopTimers();
        m_window = null;
    }

    /** Sets the window that reports a timeout. */
    public synchronized void setPacketToPopUp(MainDownloadWindow window)
    {
        m_window = window;
    }

    /** Starts watching the discovery. */
    public synchronized void startTimers()
    {
        stopTimers();
        int timeout = ApplParams.instance().getSwdlMaximumTimeout() * 1000;
        m_timer = new Timer(timeout, e -> expired());
        m_timer.setRepeats(false);
        m_timer.start();
        SwdlLogger.info(FILE, "Discovery timer started for " + timeout + " ms");
    }

    /** Stops watching. */
    public synchronized void stopTimers()
    {
        if (m_timer != null)
        {
            m_timer.stop();
            m_timer = null;
        }
    }

    private void expired()
    {
        MainDownloadWindow window;
        synchronized (this)
        {
            if (m_timer == null)
            {
                return;
            }
            m_timer = null;
            window = m_window;
        }
        SwdlLogger.warn(FILE, "Discovery timed out");
        if (window != null)
        {
            window.reportSSBuildFailure("Timeout occured while connecting!");
        }
    }

    /** The end of the validation (a button state) ends the watch. */
    @Override
    public void statusCb(SWDLEvent event, Object cbHandle)
    {
        if (event.getStatus() != null)
        {
            stopTimers();
        }
    }

    @Override
    public String name()
    {
        return FILE;
    }
}
