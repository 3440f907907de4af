package swdl.Bridge;

import java.net.UnknownHostException;

import swdl.Gui.ShowVersionGuiPacket;
import swdl.SystemComponents.DeviceException;
import swdl.Util.SwdlLogger;

/**
 * Reads the version table of the single device of a Single Device Mode operation, by its address.
 * Like GetVersionController, it answers with a GetVersionRspEvent of the id it returns.
 */
public class SrvcShopGetVersionController {

    private static final String FILE = "SrvcShopGetVersionController";

    /**
     * @param ip address of the device
     * @param devTypes its device type (first element)
     * @param devIds its device id (not needed to reach it by address)
     * @param returnSelection true if the chosen version goes into a version field
     * @return the id of the request
     */
    public static long getVersion(final String ip, final int[] devTypes, int[] devIds, final boolean returnSelection) {
        final long requestId = GetVersionController.nextRequestId();
        new Thread("SrvcShopGetVersion " + requestId) {
            @Override
            public void run() {
                ShowVersionGuiPacket svgp = null;
                try {
                    svgp = GetVersionController.requestVersions(ip, devTypes[0], returnSelection);
                } catch (UnknownHostException | DeviceException e) {
                    SwdlLogger.warn(FILE, "Device " + ip + " did not answer: " + e.getMessage());
                }
                GetVersionController.respond(requestId, svgp);
            }
        }.start();
        return requestId;
    }
}
