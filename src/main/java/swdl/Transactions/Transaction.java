package swdl.Transactions;

import java.io.Serializable;

import swdl.Callbacks.StatusCbIF;
import swdl.Operations.Job;
import swdl.SystemComponents.TaskListnerIF;
import swdl.Util.StatusType;

/**
 * One step of a job (transfer, install, change VLAN). execute starts it and returns its status:
 * 5 while it runs on, in which case the final status (1 success, 2 failure) reaches the callback
 * when the step's task ends.
 */
public abstract class Transaction implements Serializable, TaskListnerIF
{
    private static final long serialVersionUID = 1L;

    /** The job this transaction belongs to. */
    protected Job m_motherJob;

    /** Whether something polls the step; without, the job waits m_waitIntervalWithoutPoller. */
    protected boolean m_hasPoller;

    /** The longest wait for the final status of a step without poller, in seconds. */
    protected int m_waitIntervalWithoutPoller;

    /** 1 transfer, 2 install, 18 change VLAN. */
    protected int m_transactionType;

    protected StatusCbIF m_transactionStatusCallback;

    protected Object m_callbackObject;

    protected StatusType m_transactionStatus = new StatusType();

    /**
     * Starts the step.
     * @param cb told of the final status when the step runs on
     * @param object handed back to the callback
     * @return the status: 1, 2, or 5 when the step runs on
     */
    public abstract StatusType execute(StatusCbIF cb, Object object);

    /** The causes of the step's failure, a line each. */
    public abstract String getFailureCause();

    public int getTransactionType()
    {
        return m_transactionType;
    }

    public boolean hasPoller()
    {
        return m_hasPoller;
    }

    public int getWaitIntervalWithoutPoller()
    {
        return m_waitIntervalWithoutPoller;
    }
}
