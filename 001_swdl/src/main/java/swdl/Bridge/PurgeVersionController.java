package swdl.Bridge;

import pnm.ui.UIDialog;

import swdl.Gui.ShowVersionGuiPacket;
import swdl.SystemComponents.DeviceException;
import swdl.SystemComponents.DeviceType;
import swdl.SystemComponents.IPDevice;
import swdl.Util.SwdlLogger;

/**
 * Removes a version from a device's version table and shows the table as it is then.
 */
public class PurgeVersionController {

    private static final String FILE = "PurgeVersionController";

    /**
     * @param svgp the version window the purge was asked from
     * @param hostIP address of the device
     * @param index index of the version in the device's version table
     * @param version the version string, for the messages
     */
    public static void purgeVersion(ShowVersionGuiPacket svgp, String hostIP, Integer index, String version) {
        DeviceType type = DeviceType.instance(svgp.getDeviceType());
        try {
            IPDevice.purgeVersion(hostIP, type, index.intValue());
            SwdlLogger.warn(FILE, "Purged version " + version + " (index " + index + ") from " + hostIP);
            svgp.setVersionEntries(IPDevice.requestVersionInfo(hostIP, type));
        } catch (DeviceException e) {
            SwdlLogger.error(FILE, "Purge of version " + version + " from " + hostIP + " failed: " + e.getMessage());
            UIDialog.showErrorDialog(svgp, "Purge of version " + version + " failed: " + e.getMessage(), true);
        }
    }
}
