package swdl.Bridge.events;

import pnm.util.PnmEvent;

/**
 * OK pressed in a config file window: the chosen version is copied into the version field and the window closes.
 */
public class ConfigFileWindowOkRqstEvent extends PnmEvent {

    public static final String c_eventName = "ConfigFileWindowOkRqstEvent";

    public ConfigFileWindowOkRqstEvent(Integer windowId, String versionString) {
        this(c_eventName, windowId, versionString);
    }

    protected ConfigFileWindowOkRqstEvent(String eventName, Integer windowId, String versionString) {
        super(eventName, new Object[] {windowId, versionString});
    }

    public Integer getWindowId() {
        return (Integer) getAttributeValues()[0];
    }

    public String getVersionString() {
        return (String) getAttributeValues()[1];
    }
}
