/*
 * Lazily loads the swdl.SWDLResources bundle once and returns that same cached instance on every
 * later call.
 */
package swdl;

import java.util.ResourceBundle;

/**
 * The download manager's texts (swdl/SWDLResources.properties).
 */
public class SWDLResourceBundle
{
    private static ResourceBundle c_bundle = null;

    /**
     * Synchronized so that concurrent first calls cannot load the bundle twice.
     */
    public static synchronized ResourceBundle getResourceBundle()
    {
        if (c_bundle == null)
        {
            c_bundle = ResourceBundle.getBundle("swdl.SWDLResources");
        }
        return c_bundle;
    }
}
