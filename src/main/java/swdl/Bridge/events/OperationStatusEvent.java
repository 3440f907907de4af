package swdl.Bridge.events;

import pnm.util.PnmEvent;

/**
 * Tells the bridge of a change in an operation's status (2 install started, 3 transfer
 * incomplete, 4 finished, 5 cancel completed, 6 operation not found).
 */
public class OperationStatusEvent extends PnmEvent {

    public OperationStatusEvent(int operationId, int operationStatus) {
        super("OperationStatusEvent", new Object[] {Integer.valueOf(operationId), Integer.valueOf(operationStatus)});
    }

    public int getOperationId() {
        return ((Integer) getAttributeValues()[0]).intValue();
    }

    public int getOperationStatus() {
        return ((Integer) getAttributeValues()[1]).intValue();
    }
}
