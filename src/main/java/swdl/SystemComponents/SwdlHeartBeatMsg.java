package swdl.SystemComponents;

/**
 * The SET request a SwdlHeartBeatTimer sends: its first n objects, syntaxes and values.
 */
public class SwdlHeartBeatMsg
{
    protected String[] m_oids;
    protected String[] m_values;
    protected byte[] m_syntaxes;
    protected int m_count;

    public SwdlHeartBeatMsg(String[] oids, String[] values, byte[] syntaxes, int n)
    {
        m_oids = oids;
        m_values = values;
        m_syntaxes = syntaxes;
        m_count = n;
    }
}
