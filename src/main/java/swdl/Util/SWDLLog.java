package swdl.Util;

/**
 * Debugging log of an object: the message goes to SwdlLogger under the object's class name.
 */
public class SWDLLog
{
    public static void log(Object source, String msg)
    {
        SwdlLogger.debug(source == null ? "null" : source.getClass().getSimpleName(), msg);
    }
}
