package swdl.Bridge.events;

import pnm.util.PnmEvent;

/**
 * Cancel (or close) pressed in a config file window.
 */
public class ConfigFileWindowCancelRqstEvent extends PnmEvent {

    public ConfigFileWindowCancelRqstEvent(Integer windowId) {
        super("ConfigFileWindowCancelRqstEvent", new Object[] {windowId});
    }

    public Integer getWindowId() {
        return (Integer) getAttributeValues()[0];
    }
}
