package swdl.Bridge;

import java.net.UnknownHostException;
import java.util.concurrent.atomic.AtomicLong;

import pnm.util.PnmEventDistributor;

import swdl.Bridge.events.GetVersionRspEvent;
import swdl.Gui.ShowVersionGuiPacket;
import swdl.SystemComponents.DeviceException;
import swdl.SystemComponents.DeviceType;
import swdl.SystemComponents.IPDevice;
import swdl.SystemComponents.SubSystemType;
import swdl.Util.IPPlan;
import swdl.Util.SwdlLogger;

/**
 * Reads the version table of a device of a site. The request runs on its own thread; its answer
 * reaches the bridge as a GetVersionRspEvent carrying the id that getVersion returned.
 */
public class GetVersionController {

    private static final String FILE = "GetVersionController";

    /** Request ids of both get-version controllers: the bridge keys its version fields by them. */
    private static final AtomicLong c_lastRequestId = new AtomicLong();

    /**
     * Asks the device (or, if it cannot be reached, the device that proxies for its type) for its
     * versions. Only the first element of each array is used.
     * @param ssTypes subsystem type (0 multisite, 1 repeater, 2 HPD)
     * @param devTypes device type
     * @param zones zone id
     * @param sites site id
     * @param subsites subsite (lan) id
     * @param devIds device id
     * @param returnSelection true if the chosen version goes into a version field
     * @return the id of the request
     */
    public static long getVersion(final int[] ssTypes, final int[] devTypes, final int[] zones, final int[] sites,
            final int[] subsites, final int[] devIds, final boolean returnSelection) {
        final long requestId = nextRequestId();
        new Thread("GetVersion " + requestId) {
            @Override
            public void run() {
                SubSystemType ssType = SubSystemType.instance(ssTypes[0]);
                int devType = devTypes[0];
                int proxyType = DeviceType.instance(devType).getProxyDeviceType();
                ShowVersionGuiPacket svgp = null;
                try {
                    svgp = requestVersions(IPPlan.getDnsName(ssType, devType, zones[0], sites[0], subsites[0],
                            devIds[0]), devType, returnSelection);
                } catch (UnknownHostException | DeviceException e) {
                    SwdlLogger.warn(FILE, "Device type " + devType + " did not answer: " + e.getMessage());
                }
                if (svgp == null && proxyType != devType) {
                    try {
                        svgp = requestVersions(IPPlan.getDnsName(ssType, proxyType, zones[0], sites[0], subsites[0],
                                1), devType, returnSelection);
                    } catch (UnknownHostException | DeviceException e) {
                        SwdlLogger.warn(FILE, "Proxy type " + proxyType + " did not answer: " + e.getMessage());
                    }
                }
                respond(requestId, svgp);
            }
        }.start();
        return requestId;
    }

    static long nextRequestId() {
        return c_lastRequestId.incrementAndGet();
    }

    /**
     * Reads the version table of device type devType from the host and builds the window that
     * lists it.
     * @param hostId DNS name or address of the host
     */
    static ShowVersionGuiPacket requestVersions(String hostId, int devType, boolean returnSelection)
            throws UnknownHostException, DeviceException {
        String ip = IPPlan.resolveDNS(hostId);
        SwdlLogger.warn(FILE, "Requesting versions of device type " + devType + " from " + hostId + " (" + ip + ")");
        ShowVersionGuiPacket svgp = new ShowVersionGuiPacket(SwdlBridge.instance(),
                new Object[] {Integer.valueOf(SwdlBridge.getNextWindowId())}, hostId, devType, returnSelection);
        svgp.setVersionEntries(IPDevice.requestVersionInfo(ip, DeviceType.instance(devType)));
        return svgp;
    }

    /**
     * Posts the answer of a request; a null window is a failed request.
     */
    static void respond(long requestId, ShowVersionGuiPacket svgp) {
        PnmEventDistributor.generateEvent(new GetVersionRspEvent(requestId, svgp != null, svgp),
                SwdlBridge.instance());
    }
}
