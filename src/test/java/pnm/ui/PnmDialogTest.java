/*
 * Tests PnmDialog in GUI mode by answering real option dialogs from a background thread, and tests
 * its dispatcher and batch modes. Because the show calls block until the dialog closes, answer()
 * is started before each call. It polls the Swing thread for a showing, unanswered JOptionPane
 * dialog, records its title and message and sets its value, which closes it. reset restores GUI
 * mode and clears the dispatcher after each test.
 */
package pnm.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class PnmDialogTest
{
    /** What the answering thread saw: the dialog's title and message. */
    private final List<String> m_seen = new ArrayList<>();

    @AfterEach
    void reset()
    {
        // Restores GUI mode, since one test switches to batch mode.
        PnmDialog.setGUIMode();
        PnmDialog.setDispatcher(null);
    }

    /**
     * Answers the next option dialog with the given value, noting its title and message. The
     * dialog is looked for and answered on the Swing thread; the answer closes it.
     */
    private void answer(Object value)
    {
        // Polls 100 times at 50 ms, checking the windows on the Swing thread.
        Thread t = new Thread(() ->
        {
            boolean[] done = new boolean[1];
            for (int i = 0; i < 100 && !done[0]; i++)
            {
                try
                {
                    Thread.sleep(50);
                    SwingUtilities.invokeAndWait(() -> done[0] = answerShowing(value));
                }
                catch (Exception e)
                {
                    // Any interruption or failure ends the polling silently; the test's own
                    // assertions then fail.
                    return;
                }
            }
        });
        // A daemon thread so one that never finds a dialog doesn't keep the JVM alive.
        t.setDaemon(true);
        t.start();
    }

    /** Answers the showing option dialog that has no answer yet, if there is one. */
    private boolean answerShowing(Object value)
    {
        for (Window w : Window.getWindows())
        {
            // A dialog counts as an option dialog when its first content component is a
            // JOptionPane.
            if (w instanceof JDialog && w.isShowing()
                && ((JDialog) w).getContentPane().getComponent(0) instanceof JOptionPane)
            {
                JDialog d = (JDialog) w;
                JOptionPane pane = (JOptionPane) d.getContentPane().getComponent(0);
                // A pane already holding a value has been answered and is waiting to close, so it
                // is skipped.
                if (pane.getValue() != JOptionPane.UNINITIALIZED_VALUE)
                {
                    continue;
                }
                m_seen.add(d.getTitle());
                m_seen.add(String.valueOf(pane.getMessage()));
                // Input panes take the answer as their input value and are then closed with OK, so
                // the call returns the chosen input.
                if (pane.getWantsInput())
                {
                    pane.setInputValue(value);
                    value = JOptionPane.OK_OPTION;
                }
                // Setting the value makes the option pane close its dialog.
                pane.setValue(value);
                return true;
            }
        }
        return false;
    }

    @Test
    void yesNoShowsTheTitleAsTitleAndAnswersYes()
    {
        answer(JOptionPane.YES_OPTION);
        assertTrue(PnmDialog.showYesNoDialog(null, "Question", "Proceed?"));
        assertEquals(List.of("Question", "Proceed?"), m_seen);
    }

    @Test
    void inputReturnsTheChoiceAndConfirmTheOk()
    {
        answer("blue");
        // Returns the input the answering thread put in, not the initial "red".
        assertEquals("blue", PnmDialog.showInputDialog(null, "Choice", "Pick one",
                                                       new String[] {"red", "blue"}, "red"));
        assertEquals(List.of("Choice", "Pick one"), m_seen);
        m_seen.clear();
        answer(JOptionPane.OK_OPTION);
        assertTrue(PnmDialog.confirm(null, "Sure?"));
        // confirm uses the title "Confirmation".
        assertEquals(List.of("Confirmation", "Sure?"), m_seen);
    }

    @Test
    void dispatcherGetsTheTranslatedMessagesUnlessInBatchMode()
    {
        List<String> got = new ArrayList<>();
        PnmDialog.setDispatcher(new PnmDialogDispatcher()
        {
            public void dispatchInfo(String m) { got.add("i:" + m); }
            public void dispatchWarning(String m) { got.add("w:" + m); }
            public void dispatchError(String m) { got.add("e:" + m); }
        });
        PnmDialog.info(null, "ok");
        PnmDialog.warning(null, "plain text");
        PnmDialog.error(null, "Error");
        // The message "ok" reaches the dispatcher as "OK", while "plain text" and "Error" pass
        // unchanged.
        assertEquals(List.of("i:OK", "w:plain text", "e:Error"), got);

        PnmDialog.setBatchMode();
        // In batch mode errors no longer reach the dispatcher, and the questions return false or
        // null without waiting for an answer.
        PnmDialog.error(null, "logged only");
        assertEquals(3, got.size());
        assertFalse(PnmDialog.confirm(null, "Sure?"));
        assertFalse(PnmDialog.showYesNoDialog(null, "Question", "Proceed?"));
        assertNull(PnmDialog.showInputDialog(null, "Input", "Name", null, ""));
    }
}
