package swdl.RSBuilder;

/**
 * A part of the radio system model could not be built.
 */
public class RSBuilderException extends Exception
{
    private static final long serialVersionUID = 1L;

    public RSBuilderException(String msg)
    {
        super(msg);
    }
}
