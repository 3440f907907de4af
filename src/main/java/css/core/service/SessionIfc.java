package css.core.service;

/**
 * What the rules of a screen run on: the session with one device.
 */
public interface SessionIfc
{
}
