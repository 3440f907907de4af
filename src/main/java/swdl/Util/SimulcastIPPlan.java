package swdl.Util;

/**
 * The IP plan's rules for simulcast sites.
 */
public class SimulcastIPPlan
{
    /**
     * The lowest and highest DNS id of a subsite's reference distribution modules (one on each side
     * of a dual lan subsite).
     */
    public static int[] RDM_ID_DNS_RANGE = {1, 2};

    /** Whether the site's comparators report an IP simulcast configuration. */
    private static boolean c_ipSimulcast = false;

    public static void setIPSimulcastFlag(boolean ipSimulcast)
    {
        SwdlLogger.info("SimulcastIPPlan", "IP simulcast: " + ipSimulcast);
        c_ipSimulcast = ipSimulcast;
    }
}
