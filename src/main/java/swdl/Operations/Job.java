package swdl.Operations;

import java.util.Set;
import java.util.Vector;

import swdl.SystemComponents.SubSystem;
import swdl.SystemComponents.Zone;
import swdl.Transactions.Transaction;

/**
 * The part of an operation on one subsystem: its transactions, run in the order added.
 */
public class Job
{
    private final Operation m_operation;

    private final SubSystem m_subSystem;

    private final Zone m_zone;

    private final Vector<Transaction> m_transactions = new Vector<Transaction>();

    public Job(Operation operation, SubSystem subSystem, Zone zone)
    {
        m_operation = operation;
        m_subSystem = subSystem;
        m_zone = zone;
    }

    public SubSystem getSubSystem()
    {
        return m_subSystem;
    }

    public synchronized void addTransaction(Transaction transaction)
    {
        m_transactions.addElement(transaction);
    }

    /** Removes the transaction; one not run yet will not run. */
    public synchronized void removeTransaction(Transaction transaction)
    {
        if (transaction != null)
        {
            m_transactions.removeElement(transaction);
        }
    }

    /** Returns the first transaction of the type (1 transfer, 2 install, 18 change VLAN), or null. */
    public synchronized Transaction findTransType(int type)
    {
        for (Transaction t : m_transactions)
        {
            if (t.getTransactionType() == type)
            {
                return t;
            }
        }
        return null;
    }

    /** Returns the first transaction not yet run, or null. */
    synchronized Transaction nextTransaction(Set<Transaction> run)
    {
        for (Transaction t : m_transactions)
        {
            if (!run.contains(t))
            {
                return t;
            }
        }
        return null;
    }
}
