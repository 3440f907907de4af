package swdl.Bridge.events;

import pnm.util.PnmEvent;

/**
 * Cancel (or close) pressed in a version window.
 */
public class VersionWindowCancelRqstEvent extends PnmEvent {

    public VersionWindowCancelRqstEvent(Integer windowId) {
        super("VersionWindowCancelRqstEvent", new Object[] {windowId});
    }

    public Integer getWindowId() {
        return (Integer) getAttributeValues()[0];
    }
}
