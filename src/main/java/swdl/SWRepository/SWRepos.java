package swdl.SWRepository;

import java.io.File;

import swdl.Util.ApplParams;

/**
 * The software repositories; the local depot is the folder of ApplParams.getDepotPath().
 */
public class SWRepos
{
    protected static SWRepos c_instance = null;

    public static synchronized SWRepos instance()
    {
        if (c_instance == null)
        {
            c_instance = new SWRepos();
        }
        return c_instance;
    }

    /**
     * @return the local depot as it is now, null when its folder does not exist
     */
    public SWDepot getLocalDepot()
    {
        File folder = new File(ApplParams.instance().getDepotPath());
        return folder.isDirectory() ? new SWDepot(folder) : null;
    }
}
