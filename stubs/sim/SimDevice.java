package sim;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.snmp4j.PDU;
import org.snmp4j.mp.SnmpConstants;
import org.snmp4j.smi.Counter32;
import org.snmp4j.smi.Gauge32;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.IpAddress;
import org.snmp4j.smi.Null;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.TimeTicks;
import org.snmp4j.smi.UnsignedInteger32;
import org.snmp4j.smi.Variable;
import org.snmp4j.smi.VariableBinding;

/**
 * One simulated device: the objects of a real device's SNMP agent, read from its data file, and
 * its answers to GET, GETNEXT and SET. Thread-safe.
 * <p>
 * A data file lists one object a line, {@code <oid> <type> <value> [rw]}: types INTEGER, STRING
 * (text up to a trailing " rw"), HEX (octet string as hex digits), OID, IPADDRESS, COUNTER32,
 * GAUGE32, TIMETICKS; rw = a SET may change it. {@code include <file>} takes another data file's
 * lines at that place (paths relative to the file that names them); a later line with the same OID
 * replaces an earlier one. Blank lines and # comment lines are skipped.
 */
public class SimDevice
{
    /** One object: its type as the data files name it, its value, whether a SET may change it. */
    private static final class Entry
    {
        final String type;
        final Variable value;
        final boolean rw;

        Entry(String type, Variable value, boolean rw)
        {
            this.type = type;
            this.value = value;
            this.rw = rw;
        }
    }

    private final String m_address;

    private final File m_dataDir;

    /** The objects in OID order. */
    private final TreeMap<OID, Entry> m_objects = new TreeMap<>();

    /** Reads the device at the address from its data file. */
    SimDevice(String address, File dataFile) throws IOException
    {
        m_address = address;
        m_dataDir = dataFile.getAbsoluteFile().getParentFile();
        read(dataFile);
    }

    public String address()
    {
        return m_address;
    }

    /** Returns the folder of the device's data file. */
    public File dataDir()
    {
        return m_dataDir;
    }

    /** Returns the object's value as text (as a data file writes it), null when there is none. */
    public synchronized String get(String oid)
    {
        Entry entry = m_objects.get(new OID(oid));
        return entry == null ? null : text(entry);
    }

    /** Adds the object or changes its type and value; a new object is read-only. */
    public synchronized void put(String oid, String type, String value)
    {
        Entry old = m_objects.get(new OID(oid));
        m_objects.put(new OID(oid), new Entry(type, variable(type, value), old != null && old.rw));
    }

    /** Adds the object or changes it, a SET may change it when rw is set. */
    public synchronized void put(String oid, String type, String value, boolean rw)
    {
        m_objects.put(new OID(oid), new Entry(type, variable(type, value), rw));
    }

    public synchronized void remove(String oid)
    {
        m_objects.remove(new OID(oid));
    }

    /**
     * Returns the answer to the request (GET, GETNEXT or SET; v1 when v1 is set) and makes the
     * SET's changes; a SET is made whole or not at all.
     */
    synchronized PDU answer(PDU request, boolean v1)
    {
        PDU response = (PDU)request.clone();
        response.setType(PDU.RESPONSE);
        List<? extends VariableBinding> vbs = response.getVariableBindings();
        for (int i = 0; i < vbs.size(); i++)
        {
            VariableBinding vb = vbs.get(i);
            Entry entry = m_objects.get(vb.getOid());
            int error = 0;
            switch (request.getType())
            {
                case PDU.GET:
                    if (entry != null)
                    {
                        vb.setVariable(entry.value);
                    }
                    else if (v1)
                    {
                        error = SnmpConstants.SNMP_ERROR_NO_SUCH_NAME;
                    }
                    else
                    {
                        vb.setVariable(Null.noSuchObject);
                    }
                    break;
                case PDU.GETNEXT:
                    Map.Entry<OID, Entry> next = m_objects.higherEntry(vb.getOid());
                    if (next != null)
                    {
                        vb.setOid(next.getKey());
                        vb.setVariable(next.getValue().value);
                    }
                    else if (v1)
                    {
                        error = SnmpConstants.SNMP_ERROR_NO_SUCH_NAME;
                    }
                    else
                    {
                        vb.setVariable(Null.endOfMibView);
                    }
                    break;
                case PDU.SET:
                    if (entry == null || !entry.rw)
                    {
                        error = v1 ? SnmpConstants.SNMP_ERROR_NO_SUCH_NAME : SnmpConstants.SNMP_ERROR_NOT_WRITEABLE;
                    }
                    else if (entry.value.getSyntax() != vb.getVariable().getSyntax())
                    {
                        error = v1 ? SnmpConstants.SNMP_ERROR_BAD_VALUE : SnmpConstants.SNMP_ERROR_WRONG_TYPE;
                    }
                    break;
                default:
                    error = SnmpConstants.SNMP_ERROR_GENERAL_ERROR;
            }
            if (error != 0)
            {
                PDU refused = (PDU)request.clone();
                refused.setType(PDU.RESPONSE);
                refused.setErrorStatus(error);
                refused.setErrorIndex(i + 1);
                return refused;
            }
        }
        if (request.getType() == PDU.SET)
        {
            for (VariableBinding vb : vbs)
            {
                Entry entry = m_objects.get(vb.getOid());
                m_objects.put(vb.getOid(), new Entry(entry.type, vb.getVariable(), true));
            }
        }
        return response;
    }

    /** Reads a data file's lines into the objects. */
    private void read(File file) throws IOException
    {
        List<String> lines = Files.readAllLines(file.toPath(), StandardCharsets.UTF_8);
        for (int n = 0; n < lines.size(); n++)
        {
            String line = lines.get(n).strip();
            if (line.isEmpty() || line.startsWith("#"))
            {
                continue;
            }
            String[] f = line.split("\\s+", 3);
            try
            {
                if (f[0].equals("include"))
                {
                    read(new File(file.getAbsoluteFile().getParentFile(), line.substring(8).strip()));
                    continue;
                }
                String rest = f.length > 2 ? f[2] : "";
                boolean rw = rest.equals("rw") || rest.endsWith(" rw");
                String value = rw ? rest.substring(0, rest.length() - 2).stripTrailing() : rest;
                m_objects.put(new OID(f[0]), new Entry(f[1], variable(f[1], value), rw));
            }
            catch (RuntimeException e)
            {
                throw new IOException(file + ":" + (n + 1) + ": " + e, e);
            }
        }
    }

    /** Returns the value of the type given as text. */
    private static Variable variable(String type, String text)
    {
        switch (type)
        {
            case "INTEGER":
                return new Integer32(Integer.parseInt(text.trim()));
            case "STRING":
                return new OctetString(text.getBytes(StandardCharsets.UTF_8));
            case "HEX":
                return OctetString.fromHexStringPairs(text.replaceAll("[\\s:]", ""));
            case "OID":
                return new OID(text.trim());
            case "IPADDRESS":
                return new IpAddress(text.trim());
            case "COUNTER32":
                return new Counter32(Long.parseLong(text.trim()));
            case "GAUGE32":
                return new Gauge32(Long.parseLong(text.trim()));
            case "TIMETICKS":
                return new TimeTicks(Long.parseLong(text.trim()));
            default:
                throw new IllegalArgumentException("type " + type + " not known");
        }
    }

    /** Returns the object's value as text. */
    private static String text(Entry entry)
    {
        Variable v = entry.value;
        switch (entry.type)
        {
            case "STRING":
                return new String(((OctetString)v).getValue(), StandardCharsets.UTF_8);
            case "HEX":
                return ((OctetString)v).toHexString().replace(":", "");
            case "OID":
                return "." + ((OID)v).toDottedString();
            default:
                return v instanceof UnsignedInteger32 ? String.valueOf(v.toLong()) : v.toString();
        }
    }
}
