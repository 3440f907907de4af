package swdl.Gui.FileManager;

import javax.swing.JOptionPane;

/**
 * Messages about the software files.
 */
public class FileManagerWindow
{
    /**
     * Shows the message in a dialog and waits until the user closes it.
     * @param type a JOptionPane message type (ERROR_MESSAGE, WARNING_MESSAGE, ...)
     */
    public static void warnUser(String title, String msg, int type)
    {
        JOptionPane.showMessageDialog(null, msg, title, type);
    }
}
