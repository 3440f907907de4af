package swdl.Util;

/**
 * Redundant agent objects of a site controller.
 */
public interface nmaRedAgntConstants
{
    // nmaRedAgntState: INTEGER, 1 the active site controller, 2 the standby one
    public static final String nmaRedAgntState = ".1.3.6.1.4.1.161.3.5.5.2.0";

    public static final int RED_AGNT_ACTIVE  = 1,
                            RED_AGNT_STANDBY = 2;
}
