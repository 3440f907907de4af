package swdl.Callbacks;

import swdl.Util.StatusType;

/**
 * Told of the final status of a transaction.
 */
public interface StatusCbIF
{
    /**
     * @param status the transaction's status: 1 success, 2 failure
     * @param callbackObject the object given to execute
     */
    void statusCb(StatusType status, Object callbackObject);
}
