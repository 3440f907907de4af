/*
 * Opens the help page from the class path in its own frame and follows activated links inside that
 * same pane. run only hands showHelp to the Swing event thread, so starting this thread does no
 * GUI work itself. If the page is missing or cannot be loaded, the error is logged and the user
 * sees an error dialog instead of the frame.
 */
package swdl.Gui;

import java.io.IOException;
import java.net.URL;

import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

import pnm.ui.ImageFactory;

import swdl.Util.SwdlConstants;
import swdl.Util.SwdlLogger;

/**
 * Shows the program's help page (swdl/Gui/help/swdl_help.html on the class path) in a window of
 * its own; links within the help are followed.
 */
public class ShowHTMLBrowser extends Thread
{
    private static final String FILE = "ShowHTMLBrowser.java";
    static final String HELP_PAGE = "/swdl/Gui/help/swdl_help.html";

    @Override
    public void run()
    {
        // The editor pane and frame are created on the event dispatch thread, as Swing requires,
        // not on this thread.
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                showHelp();
            }
        });
    }

    private void showHelp()
    {
        URL page = ShowHTMLBrowser.class.getResource(HELP_PAGE);
        try
        {
            if (page == null)
            {
                // A missing resource is turned into an IOException so the one catch below handles
                // both a missing and an unreadable page.
                throw new IOException("not on the class path");
            }
            final JEditorPane pane = new JEditorPane(page);
            pane.setEditable(false);
            pane.addHyperlinkListener(new HyperlinkListener()
            {
                public void hyperlinkUpdate(HyperlinkEvent e)
                {
                    // Only clicks count, not mouse enter or exit, and a link whose URL could not
                    // be built is ignored.
                    if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED && e.getURL() != null)
                    {
                        try
                        {
                            pane.setPage(e.getURL());
                        }
                        catch (IOException ex)
                        {
                            // A failed link is only logged; the pane keeps showing the current
                            // page.
                            SwdlLogger.error(FILE, "Cannot open " + e.getURL() + ": " + ex);
                        }
                    }
                }
            });
            JFrame frame = new JFrame("Software Download - Help");
            frame.setIconImage(ImageFactory.getImage(SwdlConstants.APPLICATION_ICON_FILE).getImage());
            // Closing the help disposes only this frame, leaving the rest of the program running.
            frame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
            frame.getContentPane().add(new JScrollPane(pane));
            frame.setSize(700, 550);
            frame.setLocationRelativeTo(null);
            frame.setVisible(true);
        }
        catch (IOException e)
        {
            SwdlLogger.error(FILE, "Cannot open the help page " + HELP_PAGE + ": " + e);
            JOptionPane.showMessageDialog(null, "The help page cannot be opened.", "Help",
                    JOptionPane.ERROR_MESSAGE);
        }
    }
}
