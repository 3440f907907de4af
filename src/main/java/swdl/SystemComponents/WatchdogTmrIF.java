package swdl.SystemComponents;

/**
 * Told when a SwdlHeartBeatTimer could not deliver a heartbeat for the given time.
 */
public interface WatchdogTmrIF
{
    public void WatchdogTmrExpired(int ms);
}
