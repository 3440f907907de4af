package swdl.SWRepository;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

import swdl.SystemComponents.DeviceType;
import swdl.Util.SwdlLogger;

/**
 * A software version for one device type: a fileset of the local depot, or a version a device
 * already holds (made with the no-argument constructor). A fileset is a folder
 * "&lt;depot&gt;/&lt;componentDir of its type&gt;/&lt;fileset&gt;" whose descriptor (DESCRIPTOR) names, one
 * item a line, "version &lt;version string&gt;", "oid &lt;OID of the device type&gt;" and
 * "file &lt;name&gt; &lt;SHA-256 of the file, hex&gt;" for each file of the fileset ('#' comments).
 */
public class SWComponent
{
    public static final String DESCRIPTOR = "fileset.txt";

    protected String m_nmaVersionString = "";
    protected int m_nmaVerIndex = -1;
    protected String m_nmaVerTableOID = null;
    protected int m_fileSetType = 0;
    protected int m_locationID = 0;
    protected int m_opType = 0;

    /**
     * The fileset's folder and its path relative to the depot; null outside the depot.
     */
    protected File m_folder = null;
    protected String m_filesetPath = null;

    /**
     * The fileset's files and their checksums, in descriptor order.
     */
    protected Map<String, String> m_files = new LinkedHashMap<String, String>();

    private static final String FILE = "SWComponent.java";

    public SWComponent()
    {
    }

    /**
     * Reads the fileset in folder, whose path relative to the depot is filesetPath.
     */
    SWComponent(File folder, String filesetPath) throws IOException
    {
        m_folder = folder;
        m_filesetPath = filesetPath;
        BufferedReader in = new BufferedReader(new FileReader(new File(folder, DESCRIPTOR)));
        try
        {
            String line;
            while ((line = in.readLine()) != null)
            {
                String[] words = line.trim().split("\\s+");
                if (words[0].equals("version") && words.length > 1)
                {
                    m_nmaVersionString = line.trim().substring(7).trim();
                }
                else if (words[0].equals("oid") && words.length > 1)
                {
                    m_nmaVerTableOID = words[1];
                }
                else if (words[0].equals("file") && words.length > 2)
                {
                    m_files.put(words[1], words[2]);
                }
            }
        }
        finally
        {
            in.close();
        }
    }

    /**
     * @return the device type of the version's OID (online or service shop, as DeviceType's flag
     * is), null when unknown
     */
    public DeviceType getDeviceType()
    {
        return (m_nmaVerTableOID == null) ? null : DeviceType.getInstanceByOid(m_nmaVerTableOID);
    }

    public String getNmaVersionString()
    {
        return m_nmaVersionString;
    }

    public void setNmaVersionString(String version)
    {
        m_nmaVersionString = version;
    }

    /**
     * @return the version's row in the device's version table, -1 when not known
     */
    public int getNmaVerIndex()
    {
        return m_nmaVerIndex;
    }

    public void setNmaVerIndex(int index)
    {
        m_nmaVerIndex = index;
    }

    public String getNmaVerTableOID()
    {
        return m_nmaVerTableOID;
    }

    public void setNmaVerTableOID(String oid)
    {
        m_nmaVerTableOID = oid;
    }

    public void setFileSetType(int type)
    {
        m_fileSetType = type;
    }

    public void setLocationID(int locationId)
    {
        m_locationID = locationId;
    }

    public void setOpType(int opType)
    {
        m_opType = opType;
    }

    /**
     * @return "&lt;componentDir&gt;/&lt;fileset&gt;", the path a device fetches from the transfer server
     */
    public String getFilesetPath()
    {
        return m_filesetPath;
    }

    /**
     * Checks that the fileset is complete: a depot fileset of a known device type, in that type's
     * folder, with a version and at least one file, every file present.
     * @throws Exception telling what is wrong
     */
    public void validate() throws Exception
    {
        if (m_folder == null || !m_folder.isDirectory())
        {
            throw new Exception("Version " + m_nmaVersionString + " is not a fileset of the depot");
        }
        DeviceType dt = getDeviceType();
        if (dt == null)
        {
            throw new Exception("Fileset " + m_filesetPath + " names an unknown device type OID " + m_nmaVerTableOID);
        }
        if (!m_folder.getParentFile().getName().equals(dt.getComponentDirPath()))
        {
            throw new Exception("Fileset " + m_filesetPath + " is not in the folder of " + dt.getDisplayName()
                + " (" + dt.getComponentDirPath() + ")");
        }
        if (m_nmaVersionString.length() == 0 || m_files.isEmpty())
        {
            throw new Exception("Fileset " + m_filesetPath + " names no version or no file");
        }
        for (String name : m_files.keySet())
        {
            if (!new File(m_folder, name).isFile())
            {
                throw new Exception("File " + name + " of fileset " + m_filesetPath + " is missing");
            }
        }
    }

    /**
     * @return true when every file's SHA-256 is the one its descriptor names
     */
    public boolean verifyChecksums()
    {
        if (m_folder == null || m_files.isEmpty())
        {
            return false;
        }
        try
        {
            for (Map.Entry<String, String> f : m_files.entrySet())
            {
                if (!checksum(new File(m_folder, f.getKey())).equalsIgnoreCase(f.getValue()))
                {
                    SwdlLogger.error(FILE, "Checksum of " + f.getKey() + " in " + m_filesetPath + " does not match");
                    return false;
                }
            }
            return true;
        }
        catch (Exception e)
        {
            SwdlLogger.error(FILE, "verifyChecksums " + m_filesetPath + ": " + e);
            return false;
        }
    }

    /**
     * @return the SHA-256 of the file, hex
     */
    public static String checksum(File file) throws Exception
    {
        MessageDigest md = MessageDigest.getInstance("SHA-256");
        InputStream in = new FileInputStream(file);
        try
        {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0)
            {
                md.update(buf, 0, n);
            }
        }
        finally
        {
            in.close();
        }
        StringBuilder hex = new StringBuilder();
        for (byte b : md.digest())
        {
            hex.append(String.format("%02x", Byte.valueOf(b)));
        }
        return hex.toString();
    }

    /**
     * @return device type, version, fileset path and number of files, for the depot table
     */
    public Collection<String> getDetailSWComponentInfo()
    {
        Vector<String> info = new Vector<String>();
        DeviceType dt = getDeviceType();
        info.addElement((dt == null) ? String.valueOf(m_nmaVerTableOID) : dt.getDisplayName());
        info.addElement(m_nmaVersionString);
        info.addElement(String.valueOf(m_filesetPath));
        info.addElement(String.valueOf(m_files.size()));
        return info;
    }

    @Override
    public String toString()
    {
        return "SWComponent version " + m_nmaVersionString + " index " + m_nmaVerIndex + " OID " + m_nmaVerTableOID
            + ((m_filesetPath == null) ? "" : " fileset " + m_filesetPath);
    }
}
