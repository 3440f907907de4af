package swdl.Discriminator;

/**
 * A piece of the operation log ("ProgressLogEvent"): the message says what it is ("Initialize",
 * "Update Single Line", "Write Log File", ...), the status carries its data.
 */
public class SWDLProgressLogEvent extends SWDLEvent
{
    public static final String ID = "ProgressLogEvent";

    public SWDLProgressLogEvent(Object status, String msg)
    {
        super(ID, status, msg);
    }
}
