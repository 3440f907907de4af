package swdl.SWRepository;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Vector;

import swdl.Util.OIDStorage;
import swdl.Util.SwdlLogger;

/**
 * A software depot: a folder with a folder per device type (its componentDir) holding that
 * type's filesets (see SWComponent).
 */
public class SWDepot
{
    protected File m_folder;
    protected Vector<SWComponent> m_components = new Vector<SWComponent>();

    private static final String FILE = "SWDepot.java";

    public SWDepot(File folder)
    {
        m_folder = folder;
        File[] typeDirs = folder.listFiles();
        if (typeDirs == null)
        {
            return;
        }
        Arrays.sort(typeDirs);
        for (File typeDir : typeDirs)
        {
            File[] filesets = typeDir.listFiles();
            if (filesets == null)
            {
                continue;
            }
            Arrays.sort(filesets);
            for (File fileset : filesets)
            {
                if (new File(fileset, SWComponent.DESCRIPTOR).isFile())
                {
                    try
                    {
                        m_components.addElement(new SWComponent(fileset, typeDir.getName() + "/" + fileset.getName()));
                    }
                    catch (IOException e)
                    {
                        SwdlLogger.warn(FILE, "Fileset " + fileset + " not read: " + e);
                    }
                }
            }
        }
    }

    public Vector<SWComponent> getSWComponents()
    {
        return m_components;
    }

    /**
     * @return whether the depot is a folder of this layout
     */
    public boolean isAstroSWDepot()
    {
        return m_folder.isDirectory();
    }

    /**
     * @return the filesets for the device type of the OID, null when there is none
     */
    public Vector<SWComponent> getValidSWComponents(String oid)
    {
        Vector<SWComponent> valid = new Vector<SWComponent>();
        for (SWComponent swc : m_components)
        {
            if (swc.getNmaVerTableOID() != null
                && OIDStorage.compareOIDs(swc.getNmaVerTableOID(), oid, OIDStorage.MINIMUM_SYSOID_LENGTH))
            {
                valid.addElement(swc);
            }
        }
        return valid.isEmpty() ? null : valid;
    }
}
