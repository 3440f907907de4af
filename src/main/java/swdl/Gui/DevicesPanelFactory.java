package swdl.Gui;

import swdl.SystemComponents.DeviceType;
import swdl.Util.SwdlConstants;

/**
 * Builds the operation setup panel of each kind of download window with its device types. In the
 * site panels the order of the types is what getVersion(0, 1, 2) and getDevicePanel(3) rely on:
 * site controller, channel device, base radio, then the RDM of a dual lan site.
 */
public class DevicesPanelFactory
{
    /**
     * Multisite (simulcast) site: site controller, comparator, base radio and RDM; the RDM is
     * shown only once the site is known to be dual lan.
     */
    public static DevicesPanel getSimulcastDevicesPanel(int zoneId, int siteId)
    {
        DevicesPanel panel = new DevicesPanel(null, new int[] { DeviceType.SITECONTROLLER,
                DeviceType.COMPARATOR, DeviceType.LSS, DeviceType.RDM }, null);
        panel.getDevicePanel(3).setVisible(false);
        panel.setZoneSite(zoneId, siteId, 0);
        return panel;
    }

    /**
     * Repeater site: repeater site controller and site repeater.
     */
    public static DevicesPanel getIRDevicesPanel(int zoneId, int siteId)
    {
        DevicesPanel panel = new DevicesPanel(null, new int[] { DeviceType.ISC, DeviceType.ISR }, null);
        panel.setZoneSite(zoneId, siteId, 0);
        return panel;
    }

    /**
     * HPD site: HPD site controller and HPD base radio.
     */
    public static DevicesPanel getHPDDevicesPanel(int zoneId, int siteId, int subsiteId)
    {
        DevicesPanel panel = new DevicesPanel(null, new int[] { DeviceType.HPDSC, DeviceType.HPDBR }, null);
        panel.setZoneSite(zoneId, siteId, subsiteId);
        return panel;
    }

    /**
     * Single device: the message, the device types the device can take (OfflineDevicePanel) and
     * the bank selection; the operation is for the single device zone and site.
     */
    public static DevicesPanel getOfflineDevicesPanel(String message, boolean bMCC, boolean b7xxOM,
            boolean bOM5820, boolean bOM5510, boolean bOM3510,
            boolean b18M5820, boolean b18M5510, boolean b18M3510, boolean bME4620,
            boolean bAC6830, boolean bAC6730, boolean bAA3300, boolean bAA3110, boolean bAA2100,
            boolean bAA2100Intelflex)
    {
        DevicesPanel panel = new DevicesPanel(message, new int[0], new OfflineDevicePanel(bMCC, b7xxOM,
                bOM5820, bOM5510, bOM3510, b18M5820, b18M5510, b18M3510, bME4620,
                bAC6830, bAC6730, bAA3300, bAA3110, bAA2100, bAA2100Intelflex));
        panel.setZoneSite(SwdlConstants.SINGLEDEVICEZONE, SwdlConstants.SINGLEDEVICESITE,
                SwdlConstants.SINGLEDEVICESUBSITE);
        return panel;
    }
}
