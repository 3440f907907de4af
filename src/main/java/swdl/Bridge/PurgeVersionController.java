package swdl.Bridge;

import pnm.ui.UIDialog;
import pnm.util.PnmSnmp;

import swdl.Gui.ShowVersionGuiPacket;
import swdl.SystemComponents.DeviceException;
import swdl.SystemComponents.DeviceType;
import swdl.SystemComponents.IPDevice;
import swdl.Util.SwdlLogger;
import swdl.Util.nmaVerConstants;

/**
 * Removes a version from a device's version table and shows the table as it is then.
 */
public class PurgeVersionController implements nmaVerConstants {

    private static final String FILE = "PurgeVersionController";

    /**
     * @param svgp the version window the purge was asked from
     * @param hostIP address of the device
     * @param index index of the version in the device's version table
     * @param version the version string, for the messages
     */
    public static void purgeVersion(ShowVersionGuiPacket svgp, String hostIP, Integer index, String version) {
        int rc = PnmSnmp.snmpSet(hostIP, new String[] {nmaVerPurge + "." + index}, new byte[] {2},
                new String[] {"1"});
        if (rc != 0) {
            SwdlLogger.error(FILE, "Purge of version " + version + " from " + hostIP + " failed: SNMP error " + rc);
            UIDialog.showErrorDialog(svgp, "Purge of version " + version + " failed: SNMP error " + rc, true);
            return;
        }
        SwdlLogger.warn(FILE, "Purged version " + version + " (index " + index + ") from " + hostIP);
        try {
            svgp.setVersionEntries(IPDevice.requestVersionInfo(hostIP, DeviceType.instance(svgp.getDeviceType())));
        } catch (DeviceException e) {
            SwdlLogger.error(FILE, "Versions of " + hostIP + " could not be read again: " + e.getMessage());
        }
    }
}
