package swdl.Bridge.events;

import pnm.util.PnmEvent;

import swdl.Gui.ShowVersionGuiPacket;

/**
 * Purge pressed in a version window: the version at the index is to be removed from the device.
 */
public class VersionWindowPurgeEvent extends PnmEvent {

    public static final String c_eventName = "VersionWindowPurgeEvent";

    /**
     * @param guiPacket the version window, refreshed after the purge
     * @param versionIndex index of the version in the device's version table
     * @param tableHeader the version string of that row
     * @param hostId DNS name or IP address of the device
     */
    public VersionWindowPurgeEvent(ShowVersionGuiPacket guiPacket, Integer versionIndex, String tableHeader,
            String hostId) {
        super(c_eventName, new Object[] {guiPacket, versionIndex, tableHeader, hostId});
    }

    public ShowVersionGuiPacket getGuiPacket() {
        return (ShowVersionGuiPacket) getAttributeValues()[0];
    }

    public Integer getVersionIndex() {
        return (Integer) getAttributeValues()[1];
    }

    public String getTableHeader() {
        return (String) getAttributeValues()[2];
    }

    public String getHostId() {
        return (String) getAttributeValues()[3];
    }
}
