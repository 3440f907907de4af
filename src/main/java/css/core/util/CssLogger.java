package css.core.util;

import pnm.util.PnmLogger;

/**
 * The log of one class of the configuration screens: PnmLogger under the screens' name.
 */
public class CssLogger extends PnmLogger
{
    private CssLogger(Class<?> owner)
    {
        super(owner);
    }

    /**
     * Returns the log of the given class.
     */
    public static CssLogger getCssLogger(Class<?> owner)
    {
        return new CssLogger(owner);
    }
}
