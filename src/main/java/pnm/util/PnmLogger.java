package pnm.util;

import java.util.Arrays;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The log of one class: method entry and exit at FINER, warnings and errors above that. It hands
 * on to java.util.logging under the class's name.
 */
public class PnmLogger
{
    /** The java.util.logging logger this one writes to. */
    private final Logger m_logger;

    /** The name of the class whose log this is. */
    private final String m_owner;

    protected PnmLogger(Class<?> owner)
    {
        m_owner = owner.getName();
        m_logger = Logger.getLogger(m_owner);
    }

    /**
     * Returns the log of the given class.
     */
    public static PnmLogger getPnmLogger(Class<?> owner)
    {
        return new PnmLogger(owner);
    }

    /**
     * Logs the entry to a method with its arguments.
     */
    public void enter(String method, Object... args)
    {
        if (m_logger.isLoggable(Level.FINER))
        {
            m_logger.logp(Level.FINER, m_owner, method, "enter " + Arrays.deepToString(args));
        }
    }

    /**
     * Logs the exit from a method.
     */
    public void exit(String method)
    {
        m_logger.logp(Level.FINER, m_owner, method, "exit");
    }

    /**
     * Logs the exit from a method with its result.
     */
    public void exit(String method, Object result)
    {
        if (m_logger.isLoggable(Level.FINER))
        {
            m_logger.logp(Level.FINER, m_owner, method, "exit " + result);
        }
    }

    /**
     * Logs a debugging message.
     */
    public void debug(String message)
    {
        m_logger.logp(Level.FINE, m_owner, null, message);
    }

    /**
     * Logs an information message.
     */
    public void info(String message)
    {
        m_logger.logp(Level.INFO, m_owner, null, message);
    }

    /**
     * Logs a warning.
     */
    public void warn(String message)
    {
        m_logger.logp(Level.WARNING, m_owner, null, message);
    }

    /**
     * Logs a warning with its cause.
     */
    public void warn(String message, Throwable cause)
    {
        m_logger.logp(Level.WARNING, m_owner, null, message, cause);
    }

    /**
     * Logs an error.
     */
    public void error(String message)
    {
        m_logger.logp(Level.SEVERE, m_owner, null, message);
    }

    /**
     * Logs an error with its cause.
     */
    public void error(String message, Throwable cause)
    {
        m_logger.logp(Level.SEVERE, m_owner, null, message, cause);
    }

    /**
     * Logs an error made of several parts.
     */
    public void error(Object... parts)
    {
        m_logger.logp(Level.SEVERE, m_owner, null, Arrays.deepToString(parts));
    }
}
