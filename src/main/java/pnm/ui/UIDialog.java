package pnm.ui;

import java.awt.Component;

/**
 * The standard dialogs under the names the download manager calls: each hands on to PnmDialog.
 * JOptionPane centres every dialog on its parent, so the centred flags need nothing more.
 */
public class UIDialog
{
    /** Asks the user to confirm the message; true for OK. */
    public static boolean showConfirmDialog(Component parent, String message)
    {
        return PnmDialog.confirm(parent, message);
    }

    /** Shows an information message, its title as the first line. */
    public static void showInfoDialog(Component parent, String title, String message,
                                      boolean centered)
    {
        PnmDialog.info(parent, title + "\n" + message);
    }

    /** Shows an error message. */
    public static void showErrorDialog(Component parent, String message, boolean centered)
    {
        PnmDialog.error(parent, message);
    }

    /** Shows a warning. */
    public static void showWarningDialog(Component parent, String message, boolean centered)
    {
        PnmDialog.warning(parent, message);
    }
}
