/*
 * Holds one status code that starts at 5 and can be changed with setValue; toString prints only
 * the number.
 */
package swdl.Util;

import java.io.Serializable;

/**
 * The status of a transaction: 1 success, 2 failure, 5 in progress.
 */
public class StatusType implements Serializable
{
    private static final long serialVersionUID = 1L;

    /**
     * Volatile, so a value set on one thread is seen by readers on other threads.
     */
    private volatile int m_value = 5;

    public void setValue(int value)
    {
        m_value = value;
    }

    public int getValue()
    {
        return m_value;
    }

    @Override
    public String toString()
    {
        return String.valueOf(m_value);
    }
}
