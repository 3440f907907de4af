/*
 * Carries the answer as a PnmEvent whose attribute array holds the Long request id, the Boolean
 * success flag and the window, in that order; each getter casts its slot back.
 */
package swdl.Bridge.events;

import pnm.util.PnmEvent;

import swdl.Gui.ShowConfigFileGuiPacket;

/**
 * Answer to a read-config-file request: the window showing the file, under the request's id.
 */
public class ReadConfigFileRspEvent extends PnmEvent {

    public ReadConfigFileRspEvent(long requestId, boolean success, ShowConfigFileGuiPacket configFileGuiPacket) {
        super("ReadConfigFileRspEvent", new Object[] {Long.valueOf(requestId), Boolean.valueOf(success), configFileGuiPacket});
    }

    public long getRequestId() {
        return ((Long) getAttributeValues()[0]).longValue();
    }

    public boolean getSuccessFlag() {
        return ((Boolean) getAttributeValues()[1]).booleanValue();
    }

    /**
     * Returns whatever window the constructor was given, including null.
     */
    public ShowConfigFileGuiPacket getConfigFileGuiPacket() {
        return (ShowConfigFileGuiPacket) getAttributeValues()[2];
    }
}
