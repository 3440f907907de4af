package css.core.util;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import pnm.config.configwindow.XField;
import pnm.config.configwindow.XWindow;

/**
 * The configuration's screens and fields, by id, for the validators and computations.
 */
public class CSSUtilities
{
    private static final Map<String, XWindow> c_windows = new ConcurrentHashMap<String, XWindow>();

    /** Registers a screen (XWindow.load does), replacing one of the same id. */
    public static void addWindow(XWindow window)
    {
        c_windows.put(window.getId(), window);
    }

    /** Returns the screen, or null. */
    public static XWindow getWindow(String screenId)
    {
        return c_windows.get(screenId);
    }

    /**
     * Returns the field of the screen, or null.
     *
     * @param screenId the screen; null looks in every screen
     */
    public static XField getField(String screenId, String fieldId)
    {
        if (null != screenId)
        {
            XWindow window = c_windows.get(screenId);
            return (null == window) ? null : window.getField(fieldId);
        }
        for (XWindow window : c_windows.values())
        {
            if (null != window.getField(fieldId))
            {
                return window.getField(fieldId);
            }
        }
        return null;
    }

    /** Sets the field to the value read from the device (no change to write). */
    public static void setFieldCurrentValue(XField field, String value)
    {
        field.setValue(value, true, null);
    }

    /** Sets the field to a new value, to be written to the device. */
    public static void setFieldValue(XField field, String value)
    {
        field.setValue(value, false, null);
    }

    /** Waits until the screen's values are read; an unknown screen is not waited for. */
    public static void waitForWindowReady(String screenId)
    {
        XWindow window = c_windows.get(screenId);
        if (null != window)
        {
            window.waitReady();
        }
    }

    /** Returns true when the configuration was opened from an archive; this program reads devices only. */
    public static boolean getOpenFromArchiveFlag()
    {
        return false;
    }
}
