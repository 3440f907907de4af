package swdl.Discriminator;

/**
 * The operation log's pieces ("ProgressLogEvent").
 */
public class DiscrLog extends DiscrFilter
{
    public DiscrLog()
    {
        super("ProgressLogEvent");
    }
}
