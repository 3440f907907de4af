package pnm.util;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Turns text keys into the text shown to the user. A key the translations do not hold is shown
 * as it is.
 */
public class Translator
{
    /** The translations, from Translator.properties beside this class. */
    private static final ResourceBundle c_bundle = ResourceBundle.getBundle("pnm.util.Translator");

    /**
     * Returns the text for the key. The category names the kind of text (0 dialogs, 2 names,
     * 3 labels, 6 tool tips); all categories share one table.
     */
    public static String defaultTranslate(int category, String key)
    {
        if (key == null)
        {
            return null;
        }
        try
        {
            return c_bundle.getString(key);
        }
        catch (MissingResourceException e)
        {
            return key;
        }
    }
}
