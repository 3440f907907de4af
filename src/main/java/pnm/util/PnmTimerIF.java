package pnm.util;

/**
 * The listener of a PnmTimer.
 */
public interface PnmTimerIF
{
    /** Called once the timer's interval has passed, with the message the timer was given. */
    void timeElapsed(Object msg);
}
