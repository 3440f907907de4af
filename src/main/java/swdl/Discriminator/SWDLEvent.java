package swdl.Discriminator;

import java.util.ArrayList;
import java.util.List;

/**
 * An event of the Discriminator's bus: an id (which the filters select on), a status object and
 * a message.
 */
public class SWDLEvent
{
    private final String m_id;

    private final Object m_status;

    private final String m_additionalMsg;

    /**
     * The callbacks (with the id of the event they were handling) whose handling posted this event
     * or one of the events that led to it; DiscriminatorCtrl does not hand it back to them.
     */
    List<Object[]> m_causes = new ArrayList<Object[]>();

    public SWDLEvent(String id, Object status, String additionalMsg)
    {
        m_id = id;
        m_status = status;
        m_additionalMsg = additionalMsg;
    }

    public String getId()
    {
        return m_id;
    }

    public Object getStatus()
    {
        return m_status;
    }

    public String getAdditionalMsg()
    {
        return m_additionalMsg;
    }

    @Override
    public String toString()
    {
        return m_id + " (" + m_additionalMsg + ")";
    }
}
