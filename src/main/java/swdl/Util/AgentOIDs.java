package swdl.Util;

import java.util.Hashtable;

import pnm.util.PnmSnmp;

/**
 * The OIDs of a site controller agent's channel and subsite tables. Two MIB structures exist,
 * the same tables under two roots; the constructor asks the agent which one it has.
 *
 * Under the root R:
 *   R.1.0 scChlFaultNumOfEntries, R.2.1.1/2/3 scChlInstanceId/scChlAlias/scChlState,
 *   R.3.0 scSubsiteFaultNumOfEntries, R.4.1.1/2/3 scSubsiteInstanceId/scSubsiteAlias/scSubsiteState
 */
public class AgentOIDs
{
    private static final String FILE = "AgentOIDs";

    /** The roots of the structures, the newer first: the agent is probed in this order. */
    private static final String[] ROOTS = {".1.3.6.1.4.1.161.3.5.8", ".1.3.6.1.4.1.161.3.5.7"};

    private static final String[] STRUCTURES = {"scSite MIB 2", "scSite MIB 1"};

    /** The names of the tables' objects and their OIDs below the root. */
    private static final String[][] OBJECTS = {
        {"scChlFaultNumOfEntries", ".1.0"},
        {"scChlInstanceId", ".2.1.1"},
        {"scChlAlias", ".2.1.2"},
        {"scChlState", ".2.1.3"},
        {"scSubsiteFaultNumOfEntries", ".3.0"},
        {"scSubsiteInstanceId", ".4.1.1"},
        {"scSubsiteAlias", ".4.1.2"},
        {"scSubsiteState", ".4.1.3"},
    };

    private final String m_structure;

    private final Hashtable<String, String> m_oids = new Hashtable<String, String>();

    /**
     * Asks the agent at the address for each structure's channel entry count, with a GetNext on the
     * root, and keeps the first structure it has.
     * @throws Exception when the agent has neither
     */
    public AgentOIDs(String ip) throws Exception
    {
        int found = -1;
        for (int i = 0; i < ROOTS.length && found < 0; i++)
        {
            String[] oids = {ROOTS[i]};
            String[] next = new String[1];
            Object[] values = new Object[1];
            int status = PnmSnmp.snmpGetNext(ip, oids, next, values);
            SwdlLogger.info(FILE, "Probe of " + STRUCTURES[i] + " at " + ip + ": status " + status
                + ", next " + next[0]);
            // The next OID may come with or without its leading dot.
            if (status == 0 && next[0] != null
                && ("." + next[0]).replace("..", ".").startsWith(ROOTS[i] + "."))
            {
                found = i;
            }
        }
        if (found < 0)
        {
            throw new Exception("The agent at " + ip + " has no known site controller MIB structure");
        }
        m_structure = STRUCTURES[found];
        for (String[] object : OBJECTS)
        {
            m_oids.put(object[0], ROOTS[found] + object[1]);
        }
    }

    /** Returns the name of the agent's MIB structure. */
    public String getOIDStructure()
    {
        return m_structure;
    }

    /** Returns the OID of the named object in the agent's structure, or null for an unknown name. */
    public String retrieveOID(String name)
    {
        String oid = m_oids.get(name);
        if (oid == null)
        {
            SwdlLogger.error(FILE, "No OID for " + name + " in " + m_structure);
        }
        return oid;
    }
}
