package swdl.SystemComponents;

/**
 * A device did not answer or gave an answer that cannot be used.
 */
public class DeviceException extends Exception
{
    private static final long serialVersionUID = 1L;

    public DeviceException(String msg)
    {
        super(msg);
    }
}
