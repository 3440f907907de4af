package sim;

/**
 * What a simulated device does beyond keeping its objects: a devices file names the class (and an
 * argument) after the device's data file. It stands in for the work that a real device starts when
 * an object is set (a transfer, an install, a change of state).
 */
public interface Behaviour
{
    /** Called once, before the device answers its first request. */
    void init(SimDevice device, String argument);

    /**
     * Called after each successful SET of an object, with its OID (leading dot) and new value as
     * text. It runs on the device's own thread, after the answer has gone out; the device takes
     * its next request when this returns or after a second, so quick changes are seen by the next
     * request while long work goes on.
     */
    void afterSet(SimDevice device, String oid, String value);
}
