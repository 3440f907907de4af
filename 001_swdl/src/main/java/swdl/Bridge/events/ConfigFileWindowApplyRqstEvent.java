package swdl.Bridge.events;

import pnm.util.PnmEvent;

/**
 * Apply pressed in a config file window: the chosen version is copied into the version field and the window stays.
 */
public class ConfigFileWindowApplyRqstEvent extends PnmEvent {

    public static final String c_eventName = "ConfigFileWindowApplyRqstEvent";

    public ConfigFileWindowApplyRqstEvent(Integer windowId, String versionString) {
        super(c_eventName, new Object[] {windowId, versionString});
    }

    public Integer getWindowId() {
        return (Integer) getAttributeValues()[0];
    }

    public String getVersionString() {
        return (String) getAttributeValues()[1];
    }
}
