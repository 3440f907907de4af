package swdl.Operations;

import java.util.Hashtable;

import swdl.Bridge.SwdlBridge;
import swdl.Util.SwdlLogger;

/**
 * Gives out the operation ids and runs the operations, each on a thread of its own.
 */
public class OperationsManager
{
    private static final String FILE = "OperationsManager";

    /** The longest wait for the bridge to show an operation's details window, in ms. */
    private static final long DETAILS_WAIT = 10000;

    private static OperationsManager c_instance = null;

    private int m_lastOpId = 0;

    private final Hashtable<Integer, Operation> m_operations = new Hashtable<Integer, Operation>();

    public static synchronized OperationsManager instance()
    {
        if (c_instance == null)
        {
            c_instance = new OperationsManager();
        }
        return c_instance;
    }

    /** Returns a new operation id (1, 2, ...). */
    public synchronized int getNextOpId()
    {
        return ++m_lastOpId;
    }

    /**
     * Registers the operation and starts running it; returns at once.
     * @return false when an operation of the same id is still running
     */
    public synchronized boolean addOperation(Operation op)
    {
        Operation running = m_operations.get(op.getOpId());
        if (running != null && !running.isFinished())
        {
            SwdlLogger.error(FILE, "Operation " + op.getOpId() + " is already running");
            return false;
        }
        m_operations.put(op.getOpId(), op);
        Thread thread = new Thread(() -> {
            awaitDetailsWindow(op.getOpId());
            op.run();
        }, "Operation " + op.getOpId());
        thread.setDaemon(true);
        thread.start();
        return true;
    }

    /** Returns the operation of the id, or null. */
    public Operation findOperation(int opId)
    {
        return m_operations.get(opId);
    }

    /**
     * The bridge shows the details window (CR_OP_STAT) after addOperation returns and drops the
     * progress reports of an operation without one, so the run waits for it (at most DETAILS_WAIT).
     */
    private static void awaitDetailsWindow(int opId)
    {
        long end = System.currentTimeMillis() + DETAILS_WAIT;
        while (SwdlBridge.instance().getProgressUpdateGuiPacketByKey(opId) == null
               && System.currentTimeMillis() < end)
        {
            try
            {
                Thread.sleep(100);
            }
            catch (InterruptedException e)
            {
                return;
            }
        }
    }
}
