package pnm.util;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Turns text keys into the text shown to the user. A key the translations do not hold is shown
 * as it is.
 */
public class Translator
{
    /**
     * Returns the text for the key from the category's table, Translator<category>.properties
     * beside this class (0 dialogs, 2 names, 3 labels, 6 tool tips), or the key itself.
     */
    public static String defaultTranslate(int category, String key)
    {
        if (key == null)
        {
            return null;
        }
        try
        {
            return ResourceBundle.getBundle("pnm.util.Translator" + category).getString(key);
        }
        catch (MissingResourceException e)
        {
            return key;
        }
    }
}
