package css.core.service;

/**
 * One exchange of a screen with the device: when it applies, the message it sends and what it
 * does with the answer. A session runs it.
 */
public abstract class Rule
{
    /**
     * Returns true when the rule applies; the session sends nothing when it does not.
     */
    public boolean condition(SessionIfc session)
    {
        return true;
    }

    /**
     * Returns the message to send to the device.
     */
    public abstract MessageIfc getMessage(SessionIfc session);

    /**
     * Takes the answer: iStatus 0 on success, else an error code; response holds the parameters
     * read. Called on the Swing thread.
     */
    public abstract boolean update(SessionIfc session, int iStatus, MessageIfc response);
}
