package swdl.Util;

import pnm.util.PnmLogger;

/**
 * The download manager's log: each message is tagged with the name of the file (or object) that
 * writes it and handed on to PnmLogger.
 */
public class SwdlLogger
{
    private static final PnmLogger c_log = PnmLogger.getPnmLogger(SwdlLogger.class);

    public static void debug(String file, String msg)
    {
        c_log.debug(file + ": " + msg);
    }

    public static void info(String file, String msg)
    {
        c_log.info(file + ": " + msg);
    }

    public static void warn(String file, String msg)
    {
        c_log.warn(file + ": " + msg);
    }

    public static void error(String file, String msg)
    {
        c_log.error(file + ": " + msg);
    }

    public static void fatal(String file, String msg)
    {
        c_log.error("FATAL " + file + ": " + msg);
    }

    /**
     * Logs a failure the program cannot recover from, with its code.
     */
    public static void panic(int code, String file, String msg)
    {
        c_log.error("PANIC " + code + " " + file + ": " + msg);
    }
}
