package swdl.Operations;

import java.util.HashSet;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import pnm.util.PnmEventDistributor;

import swdl.Bridge.SwdlBridge;
import swdl.Bridge.events.OperationStatusEvent;
import swdl.Callbacks.StatusCbIF;
import swdl.SystemComponents.SubSystem;
import swdl.Transactions.Transaction;
import swdl.Util.StatusType;
import swdl.Util.SwdlConstants;
import swdl.Util.SwdlLogger;

/**
 * A download operation: its jobs (one per subsystem), each a sequence of transactions.
 *
 * run executes each job's transactions in turn; a failed one ends its job. It tells the bridge
 * the operation's status: 2 before an install starts (the transfer server is no longer needed and
 * the install cannot be cancelled), 4 when all jobs have ended.
 */
public class Operation
{
    private static final String FILE = "Operation";

    private final int m_opId;

    private final int m_opType;

    private final Vector<Job> m_jobs = new Vector<Job>();

    /** True once run has ended. */
    private volatile boolean m_finished = false;

    /**
     * @param opId the operation id
     * @param opType 1 transfer, 2 install, 3 transfer and install, 18 change VLAN
     */
    public Operation(int opId, int opType)
    {
        m_opId = opId;
        m_opType = opType;
    }

    public int getOpId()
    {
        return m_opId;
    }

    public int getOpType()
    {
        return m_opType;
    }

    /** Adds the jobs (a Vector of Job). */
    public void addTargets(Vector targets)
    {
        for (Object job : targets)
        {
            m_jobs.addElement((Job) job);
        }
    }

    /** Returns the job on the subsystem, or null. */
    public Job findJob(SubSystem subSystem)
    {
        for (Job job : m_jobs)
        {
            if (job.getSubSystem() == subSystem)
            {
                return job;
            }
        }
        return null;
    }

    boolean isFinished()
    {
        return m_finished;
    }

    /** Runs the jobs one after the other, then reports the end of the operation. */
    void run()
    {
        SwdlLogger.warn(FILE, "Operation " + m_opId + " (type " + m_opType + ") starts");
        for (Job job : new Vector<Job>(m_jobs))
        {
            runJob(job);
        }
        m_finished = true;
        SwdlLogger.warn(FILE, "Operation " + m_opId + " ended");
        PnmEventDistributor.generateEvent(new OperationStatusEvent(m_opId, 4), SwdlBridge.instance());
    }

    private void runJob(Job job)
    {
        Set<Transaction> run = new HashSet<Transaction>();
        Transaction t;
        while ((t = job.nextTransaction(run)) != null)
        {
            run.add(t);
            if (t.getTransactionType() == SwdlConstants.TASK_INSTALL)
            {
                PnmEventDistributor.generateEvent(new OperationStatusEvent(m_opId, 2),
                    SwdlBridge.instance());
            }
            int status = execute(t);
            SwdlLogger.warn(FILE, "Operation " + m_opId + ": transaction type "
                + t.getTransactionType() + " ended with status " + status);
            if (status != 1)
            {
                SwdlLogger.error(FILE, "Operation " + m_opId + " failed: " + t.getFailureCause());
                break;
            }
        }
    }

    /** Executes the transaction and waits for its final status. */
    private int execute(Transaction t)
    {
        final CountDownLatch done = new CountDownLatch(1);
        final int[] result = {2};
        StatusCbIF callback = new StatusCbIF()
        {
            public void statusCb(StatusType status, Object callbackObject)
            {
                // The value is kept at once: the transaction reuses its StatusType object.
                if (done.getCount() > 0)
                {
                    result[0] = status.getValue();
                    done.countDown();
                }
            }
        };
        StatusType status;
        try
        {
            status = t.execute(callback, t);
        }
        catch (RuntimeException e)
        {
            SwdlLogger.error(FILE, "Operation " + m_opId + ": transaction failed: " + e);
            return 2;
        }
        if (status.getValue() != 5 && done.getCount() > 0)
        {
            return status.getValue();
        }
        try
        {
            if (t.hasPoller())
            {
                done.await();
            }
            else if (!done.await(t.getWaitIntervalWithoutPoller(), TimeUnit.SECONDS))
            {
                SwdlLogger.error(FILE, "Operation " + m_opId + ": no final status after "
                    + t.getWaitIntervalWithoutPoller() + " s");
                return 2;
            }
        }
        catch (InterruptedException e)
        {
            return 2;
        }
        return result[0];
    }
}
