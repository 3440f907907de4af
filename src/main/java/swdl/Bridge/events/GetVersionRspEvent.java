package swdl.Bridge.events;

import pnm.util.PnmEvent;

import swdl.Gui.ShowVersionGuiPacket;

/**
 * Answer to a get-version request: the window listing the device's versions, under the request id
 * that the get-version controller returned.
 */
public class GetVersionRspEvent extends PnmEvent {

    public GetVersionRspEvent(long requestId, boolean success, ShowVersionGuiPacket showVersionGuiPacket) {
        super("GetVersionEvent", new Object[] {Long.valueOf(requestId), Boolean.valueOf(success), showVersionGuiPacket});
    }

    public long getRequestId() {
        return ((Long) getAttributeValues()[0]).longValue();
    }

    public boolean getSuccessFlag() {
        return ((Boolean) getAttributeValues()[1]).booleanValue();
    }

    /** Null when the request failed. */
    public ShowVersionGuiPacket getShowVersionGuiPacket() {
        return (ShowVersionGuiPacket) getAttributeValues()[2];
    }
}
