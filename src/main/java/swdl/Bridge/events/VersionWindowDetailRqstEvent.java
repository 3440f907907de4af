/*
 * Wraps a window id as the only attribute of a PnmEvent; getWindowId casts slot 0 back to Integer.
 */
package swdl.Bridge.events;

import pnm.util.PnmEvent;

/**
 * Details pressed in a version window.
 */
public class VersionWindowDetailRqstEvent extends PnmEvent {

    public VersionWindowDetailRqstEvent(Integer windowId) {
        super("VersionWindowDetailRqstEvent", new Object[] {windowId});
    }

    public Integer getWindowId() {
        return (Integer) getAttributeValues()[0];
    }
}
