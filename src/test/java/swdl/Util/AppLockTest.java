/*
 * Two AppLock objects on the same logs folder share one lock: the second is refused while the
 * first holds it, and gets it once the first releases it.
 */
package swdl.Util;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class AppLockTest
{
    @TempDir
    File m_dir;

    @Test
    void aSecondLockIsRefusedUntilTheFirstIsReleased()
    {
        AppLock first = new AppLock(new File(m_dir, "logs"));
        AppLock second = new AppLock(new File(m_dir, "logs"));
        assertTrue(first.getLock());
        assertFalse(second.getLock());
        first.releaseLock();
        assertTrue(second.getLock());
        second.releaseLock();
    }
}
