package swdl.Util;

import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import pnm.util.PnmSnmp;
import pnm.util.PnmTimer;
import pnm.util.PnmTimerIF;

import swdl.SystemComponents.ApiParameters;
import swdl.SystemComponents.SwdlHeartBeatMsg;
import swdl.SystemComponents.WatchdogTmrIF;

// SwdlHeartBeatTimer - periodically sends heartbeat messages to the device
//
//  Thread Safety:  No attempt has been made to carefully make these operations thread safe.

public class SwdlHeartBeatTimer implements PnmTimerIF,nmaSwdlConstants
{
	// References to timers.
    protected PnmTimer m_primaryHeartBeat;	    // Primary heartbeat timer
    protected SwdlHeartBeatMsg m_primaryMsg;	    // Primary heartbeat message

	// Set Variables for Spawned Heartbeat
    protected String m_sendOid[] = { nmaSwdlHeartBeat };
    protected byte m_valueSyntax[] = { 2 };
    protected String[] m_newValue;

	//Api Parameters
    protected ApiParameters   m_apiParams;
	
	// Stop flag for heartbeat.
    protected boolean m_continueSpawningThreads = true;	// Spawn timer threads flag
    protected int m_watchdogTmrValue;                     // Watchdog tmr value
    protected WatchdogTmrIF m_listener;                   // Notified when the watchdog expires

    protected Timer m_watchdogTmr = null;
    /**
     * Holds every live instance so stopAllHeartBeats can reach it. Entries are added at the end of
     * the constructor and removed in stopHeartBeat.
     */
    protected static Vector<SwdlHeartBeatTimer> m_running = new Vector<SwdlHeartBeatTimer>();

    /**
     * Evaluated once at class load, so it carries the name of the loading thread.
     */
    protected static String FILE = Thread.currentThread().getName() + " SwdlHeartBeatTimer.java";
    // Constructor sends the first heartbeat and starts the heartbeat timer

    public SwdlHeartBeatTimer(ApiParameters apiParams, WatchdogTmrIF listener)
	{
		m_apiParams = apiParams;
		m_listener = listener;

		String logString = "Starting SwdlHeartBeatTimer for device: " + m_apiParams.getDeviceIp ();
		SwdlLogger.warn(FILE, logString);

		//Get the timeout and set it in the parameter.
		int hbTimeout = ApplParams.instance().getSwdlMaximumTimeout();	
		// hbTimeout is treated as seconds. It is sent as the heartbeat value and also becomes the
		// watchdog delay: hbTimeout*1000 + 450000 ms, so 600 gives 1,050,000 ms.
		String timeoutStr = new String(String.valueOf(hbTimeout));
		m_newValue = new String[1];
		m_newValue[0] = timeoutStr;

		//Convert the Timout to mills and set it in the Wathchdog Timer
		m_watchdogTmrValue = hbTimeout*1000 + 450000;  /// using 7.5 min offset 
		
		// Order matters: the message and timer are built first, sendHeartBeat then starts the
		// first watchdog (none exists yet), and only then does the periodic timer start.
		createHeartBeats();
		sendHeartBeat();
		startTimers();

		m_running.add(this);
	}

    public void createHeartBeats()
    {
		m_primaryMsg = new SwdlHeartBeatMsg(m_sendOid, m_newValue, m_valueSyntax, 1);
		m_primaryHeartBeat =
			new PnmTimer(ApplParams.instance ().getSwdlHeartBeatInterval (),this, m_primaryMsg);
    }

    public void startTimers()
	{
	    m_primaryHeartBeat.start();
    }

    // Override timer method: send the heartbeat and respawn the primary heartbeat timer
    @Override
    public void timeElapsed(Object msg)
	{
    	// Send the heartbeat messages
    	sendHeartBeat();

		// Stop the running timers
		m_primaryHeartBeat.stop_thread();
		
		// Spawn all the timers again if not stopped
		if (m_continueSpawningThreads)
		{
			// Each period builds a new message and PnmTimer, because the elapsed timer has just
			// been stopped.
			createHeartBeats();
			startTimers();
		}
    }

    // The method which sends out the heart beat msgs
    public void sendHeartBeat()
	{
		String logString = "Entering SwdlHeartBeatTimer sendHeartBeat sending HeartBeat to " + m_apiParams.getDeviceIp ();
		SwdlLogger.info(FILE, logString);
		if(m_watchdogTmr == null)
			startWatchdogTmr();
			
		if((PnmSnmp.snmpSet(m_apiParams.getDeviceIp(),
				   m_sendOid, m_valueSyntax, m_newValue)) != 0)
		{
			logString = "Could Not Send HeartBeat to Agent " + m_apiParams.getDeviceIp ();
			SwdlLogger.error(FILE, logString);
		}
		else
		{
			logString = "HeartBeat sent to " + m_apiParams.getDeviceIp();
			SwdlLogger.debug(FILE, logString);
			// A successful set replaces the watchdog with a fresh one. The listener therefore
			// fires only when no set has succeeded for m_watchdogTmrValue ms. A failed set leaves
			// the old watchdog counting.
			m_watchdogTmr.cancel();
			startWatchdogTmr();
		}
    }

    // Stops all spawned Heart beats and any running swdl heart beat timers.
    public static void stopAllHeartBeats()
	{
    	String logString;
		// Iterate over a snapshot, because stopHeartBeat removes each entry from m_running during
		// the loop.
		Object[] objs = m_running.toArray();
		int count = objs == null ? 0 : objs.length;
		if(count > 0)
		{
			logString = "Some of SwdlHeartBeatTimers & watchdogTmrs are still running and now they are going to be stopped";
			SwdlLogger.warn (FILE, logString);
			for(int i =0;i <count;i++)
			{
				SwdlHeartBeatTimer hbt = (SwdlHeartBeatTimer)objs[i];
				hbt.stopHeartBeat();
			}
		}
		else
		{
			logString = "No running SwdlHeartBeatTimers & watchdogTmrs to be stopped";
			SwdlLogger.debug(FILE, logString);
		}
    }

    /**
     *  Stops the heart beat timers
     *
     */
    public void stopHeartBeat()
    {
		String logString = "Stopping SwdlHeartBeatTimer & watchdogTmr for device " + m_apiParams.getDeviceIp ();
		SwdlLogger.warn (FILE, logString);

		// Clear the flag first so that timeElapsed no longer respawns the timer and
		// startWatchdogTmr refuses to create a new watchdog.
		m_continueSpawningThreads = false;
		m_running.remove(this);

		if(m_primaryHeartBeat != null)
			m_primaryHeartBeat.stop_thread();
		else
		{
			logString = "Heartbeat Timer is null for device " + m_apiParams.getDeviceIp ();
			SwdlLogger.error(FILE, logString);
		}

		if (null != m_watchdogTmr) 
			m_watchdogTmr.cancel ();
    }

    // get Primary HeartBeat Timer.
    public PnmTimer getPrimaryHeartBeat()
	{
		return m_primaryHeartBeat;
    }

    // get the APIParams
    public ApiParameters getApiParams()
    {
		return m_apiParams;
    }

    // get Primary HeartBeat Message Value.
    public String[] getNewValue()
    {
		return m_newValue;
    }

    // get primary HeartBeat Message.
    public SwdlHeartBeatMsg getPrimaryMsg()
	{
		return m_primaryMsg;
    }

    /**
     *  Starts the watchdog timer for specified amount of time. If the watchdog
     *  timer is not canceled before this time, the listener is notified
     *
     */
    protected void startWatchdogTmr ()
    {
		if (m_continueSpawningThreads) 
		{
	    	String logString = "Start HeartBeat watchdog timer for device: " + m_apiParams.getDeviceIp ();
	    	SwdlLogger.debug (FILE, logString);

			m_watchdogTmr = new Timer ();
			m_watchdogTmr.schedule (new WatchdogTmrTask (), m_watchdogTmrValue);
		}
		else
		{
	    	String logString = "Attempt to start watchdog after stopping the heartbeat. Device IP: " + m_apiParams.getDeviceIp ();
	    	SwdlLogger.error (FILE, logString);
		}
    }

    /**
     * One-shot task that reports the expiry and its delay to the listener.
     */
    class WatchdogTmrTask extends TimerTask
    {
		@Override
		public void run ()
		{
	    	// Cancel the Timer so its background thread ends after this single run.
	    	m_watchdogTmr.cancel ();
		    String logString = "HeartBeat watchdog timer expires for device :" + m_apiParams.getDeviceIp () + ", fail the operation";
		    SwdlLogger.warn (FILE, logString);
		    m_listener.WatchdogTmrExpired (m_watchdogTmrValue);
		}
    }
}
