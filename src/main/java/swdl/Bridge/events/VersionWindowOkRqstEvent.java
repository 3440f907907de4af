/*
 * Packs a version window's choice into a PnmEvent's attribute array as window id, version string,
 * version index, fileset type and location id, in that order, and each getter reads its slot back
 * by position.
 */
package swdl.Bridge.events;

import pnm.util.PnmEvent;

/**
 * OK pressed in a version window: the chosen version is copied into the version field and the window closes.
 */
public class VersionWindowOkRqstEvent extends PnmEvent {

    public static final String c_eventName = "VersionWindowOkRqstEvent";

    public VersionWindowOkRqstEvent(Integer windowId, String versionString, Integer versionIndex, Integer fileSetType,
            Integer locationID) {
        this(c_eventName, windowId, versionString, versionIndex, fileSetType, locationID);
    }

    /**
     * Lets VersionWindowApplyRqstEvent reuse this five-slot layout under its own event name, so
     * the same getters read both events.
     */
    protected VersionWindowOkRqstEvent(String eventName, Integer windowId, String versionString, Integer versionIndex,
            Integer fileSetType, Integer locationID) {
        super(eventName, new Object[] {windowId, versionString, versionIndex, fileSetType, locationID});
    }

    public Integer getWindowId() {
        return (Integer) getAttributeValues()[0];
    }

    public String getVersionString() {
        return (String) getAttributeValues()[1];
    }

    public Integer getVersionIndex() {
        return (Integer) getAttributeValues()[2];
    }

    public Integer getFileSetType() {
        return (Integer) getAttributeValues()[3];
    }

    public Integer getLocationID() {
        return (Integer) getAttributeValues()[4];
    }
}
