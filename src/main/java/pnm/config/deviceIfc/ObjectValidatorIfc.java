package pnm.config.deviceIfc;

/**
 * A check that the configuration runs at a step of its work with a device (connect, read, write).
 */
public interface ObjectValidatorIfc
{
    /**
     * Runs the check; args[0] names the operation (e.g. "read configuration from device").
     *
     * @return true when the operation may go on
     */
    boolean validate(Object[] args);
}
