package swdl.Discriminator;

/**
 * Selects the events of one id for a Discriminator client.
 */
public class DiscrFilter
{
    private final String m_id;

    public DiscrFilter(String id)
    {
        m_id = id;
    }

    /** Returns true when the event is one of this filter's. */
    public boolean accept(SWDLEvent event)
    {
        return m_id.equals(event.getId());
    }
}
