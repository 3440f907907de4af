package pnm.ui;

/**
 * Shows PnmDialog's info, warning and error messages in place of its own dialogs.
 */
public interface PnmDialogDispatcher
{
    /** Shows an information message. */
    void dispatchInfo(String message);

    /** Shows a warning. */
    void dispatchWarning(String message);

    /** Shows an error. */
    void dispatchError(String message);
}
