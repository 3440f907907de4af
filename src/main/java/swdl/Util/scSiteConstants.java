package swdl.Util;

/**
 * Site controller objects of the software download protocol.
 */
public interface scSiteConstants
{
    // scControlChannel: INTEGER, id of the site's control channel (0 invalid, 127 unknown)
    public static final String scControlChannel = ".1.3.6.1.4.1.161.3.5.6.12.0";
}
