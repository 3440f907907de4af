package swdl.Util;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.channels.OverlappingFileLockException;

/**
 * The single instance lock: a lock on the file "lock" in the log folder, held while the program
 * runs. A second program started meanwhile cannot take it and is refused.
 */
public class AppLock
{
    private static final String FILE = "AppLock";

    /** The lock file's name, which Clean Log Files leaves alone. */
    public static final String LOCK_FILE_NAME = "lock";

    private static AppLock c_instance = null;

    private final File m_file;

    private RandomAccessFile m_raf;

    private FileLock m_lock;

    /** A lock on the file "lock" in the folder. */
    AppLock(File folder)
    {
        m_file = new File(folder, LOCK_FILE_NAME);
    }

    /** The lock in the log folder (ApplParams.getLogPath). */
    public static synchronized AppLock getInstance()
    {
        if (c_instance == null)
        {
            c_instance = new AppLock(new File(ApplParams.instance().getLogPath()));
        }
        return c_instance;
    }

    /**
     * Takes the lock.
     * @return true when this program now holds it, false when another one holds it
     */
    public synchronized boolean getLock()
    {
        if (m_lock != null)
        {
            return true;
        }
        try
        {
            m_file.getParentFile().mkdirs();
            m_raf = new RandomAccessFile(m_file, "rw");
            FileChannel channel = m_raf.getChannel();
            m_lock = channel.tryLock();
        }
        catch (OverlappingFileLockException e)
        {
            m_lock = null;
        }
        catch (IOException e)
        {
            SwdlLogger.error(FILE, "Lock file " + m_file + " could not be locked: " + e);
            m_lock = null;
        }
        if (m_lock == null)
        {
            closeFile();
            SwdlLogger.warn(FILE, "Lock " + m_file + " is held by another program");
            return false;
        }
        return true;
    }

    /** Gives the lock back. */
    public synchronized void releaseLock()
    {
        if (m_lock != null)
        {
            try
            {
                m_lock.release();
            }
            catch (IOException e)
            {
                SwdlLogger.error(FILE, "Lock " + m_file + " could not be released: " + e);
            }
            m_lock = null;
        }
        closeFile();
    }

    private void closeFile()
    {
        if (m_raf != null)
        {
            try
            {
                m_raf.close();
            }
            catch (IOException e)
            {
                SwdlLogger.error(FILE, "Lock file " + m_file + " could not be closed: " + e);
            }
            m_raf = null;
        }
    }
}
