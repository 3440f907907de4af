package swdl.Bridge.events;

/**
 * Apply pressed in a version window: the chosen version is copied into the version field and the window stays.
 */
public class VersionWindowApplyRqstEvent extends VersionWindowOkRqstEvent {

    public static final String c_eventName = "VersionWindowApplyRqstEvent";

    public VersionWindowApplyRqstEvent(Integer windowId, String versionString, Integer versionIndex, Integer fileSetType,
            Integer locationID) {
        super(c_eventName, windowId, versionString, versionIndex, fileSetType, locationID);
    }
}
