package css.core.util.popup;

import pnm.ui.PnmDialog;

/**
 * The configuration's error message box.
 */
public class ErrorPopup
{
    /** Shows the message in a modal error box. */
    public void display(String message)
    {
        PnmDialog.error(null, message);
    }
}
