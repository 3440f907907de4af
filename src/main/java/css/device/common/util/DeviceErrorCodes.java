package css.device.common.util;

/**
 * The error codes that devices report.
 */
public class DeviceErrorCodes
{
    /** The general device errors, shared by all devices: a device's error status byte. */
    public static final int GENERAL_ERROR_MIN = 1;
    public static final int GENERAL_ERROR_MAX = 255;

    /**
     * Returns true for a general device error.
     */
    public static boolean isInGeneralErrorRange(int code)
    {
        return code >= GENERAL_ERROR_MIN && code <= GENERAL_ERROR_MAX;
    }
}
