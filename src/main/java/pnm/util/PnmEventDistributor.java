package pnm.util;

/**
 * Delivers events to active objects.
 */
public class PnmEventDistributor
{
    /**
     * Hands the event to the target's queue and returns at once; the target handles it on its own
     * thread.
     */
    public static void generateEvent(PnmEvent event, PnmActiveObject target)
    {
        target.postEvent(event);
    }
}
