package swdl.Discriminator;

/**
 * A client of the Discriminator: told of each event its filter accepts.
 */
public interface DiscrStatusCbIF
{
    /**
     * Handles the event, on the Discriminator's thread.
     * @param event the event
     * @param cbHandle the handle given at registration
     */
    void statusCb(SWDLEvent event, Object cbHandle);

    /** The client's name, for the log. */
    String name();
}
