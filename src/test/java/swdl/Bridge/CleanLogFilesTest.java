/*
 * Checks that the CLEAN_LOG_FILES event deletes everything in the logPath directory except its
 * lock file. The confirmation and result dialogs are answered from a helper thread, as a user
 * would answer them.
 */
package swdl.Bridge;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import pnm.util.PnmEvent;
import pnm.util.PnmEventDistributor;

class CleanLogFilesTest
{
    @TempDir
    File m_logs;

    @AfterEach
    void reset()
    {
        System.clearProperty("logPath");
    }

    /** Answers the next count dialogs with OK; returns their messages. */
    static List<String> answerOk(int count)
    {
        // Written by the helper thread while the caller reads it, so the list is synchronized.
        List<String> seen = Collections.synchronizedList(new ArrayList<>());
        Thread t = new Thread(() ->
        {
            // Scans all windows every 50 ms and gives up after 200 scans, about 10 s, or once
            // count dialogs have been answered.
            for (int i = 0; i < 200 && seen.size() < count; i++)
            {
                for (Window w : Window.getWindows())
                {
                    // Only a showing dialog whose first content component is a JOptionPane counts;
                    // every other window is skipped.
                    if (w instanceof JDialog && w.isShowing()
                        && ((JDialog) w).getContentPane().getComponent(0) instanceof JOptionPane)
                    {
                        JOptionPane pane = (JOptionPane) ((JDialog) w).getContentPane().getComponent(0);
                        seen.add(String.valueOf(pane.getMessage()));
                        try
                        {
                            // Setting the value and disposing the dialog both run on the event
                            // thread, which closes it as pressing OK would.
                            SwingUtilities.invokeAndWait(() -> { pane.setValue(JOptionPane.OK_OPTION); w.dispose(); });
                        }
                        catch (Exception e)
                        {
                            return;
                        }
                    }
                }
                try { Thread.sleep(50); } catch (InterruptedException e) { return; }
            }
        });
        // As a daemon, the helper cannot keep the test JVM alive if fewer dialogs appear than
        // expected.
        t.setDaemon(true);
        t.start();
        return seen;
    }

    @Test
    void cleanLogFilesDeletesTheLogsButTheLock() throws Exception
    {
        System.setProperty("logPath", m_logs.getPath());
        Files.writeString(new File(m_logs, "lock").toPath(), "");
        Files.writeString(new File(m_logs, "Operation_1-Dec 1, 2026_10_05.log").toPath(), "log");
        Files.writeString(new File(m_logs, "Operation_2-Dec 1, 2026_10_06.log").toPath(), "log");

        // The helper starts before the event, so it is already watching when the first dialog
        // opens; the second dialog carries the result message.
        List<String> seen = answerOk(2);
        PnmEventDistributor.generateEvent(new PnmEvent("CLEAN_LOG_FILES", new Object[] {1}), SwdlBridge.instance());
        SwdlBridge.instance().awaitEvents();

        assertArrayEquals(new String[] {"lock"}, m_logs.list());
        assertEquals("Deleting Log Files\nLog Files Deleted", seen.get(1));
    }
}
