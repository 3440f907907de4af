package swdl.Bridge.events;

/**
 * Apply pressed in a config file window: the chosen version is copied into the version field and the window stays.
 */
public class ConfigFileWindowApplyRqstEvent extends ConfigFileWindowOkRqstEvent {

    public static final String c_eventName = "ConfigFileWindowApplyRqstEvent";

    public ConfigFileWindowApplyRqstEvent(Integer windowId, String versionString) {
        super(c_eventName, windowId, versionString);
    }
}
