package css.core.service;

/**
 * A message to or from a device: a protocol key and named parameters.
 */
public interface MessageIfc
{
    /**
     * Returns the parameter's value, or null when it has none: a byte[] for a Byte[].class
     * parameter, an Integer[] for an Integer[].class one.
     */
    Object getParameterValue(String name);
}
