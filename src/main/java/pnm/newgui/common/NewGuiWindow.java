package pnm.newgui.common;

import java.io.FileWriter;

import pnm.ui.UIConfigField;

/**
 * A NewGUI window: a screen whose window is built by its own adapter. The configuration hands it
 * its fields through getPnmFieldsListener, calls handleScreensReady once the fields are read, and
 * asks validateOnWrite before a write.
 */
public interface NewGuiWindow
{
    /** Returns the control of the field. */
    UIConfigField getControlForField(String fieldName, int size);

    void showWindow();

    void closeWindow();

    String getWindowName();

    PnmFieldsListener getPnmFieldsListener();

    PnmTablesListener getPnmTablesListener();

    /** Called before a write, after validateOnWrite and runPreWriteProcessing. */
    void applyChanges();

    Object getWindowId();

    /** Sets the parent of the window's dialogs. */
    void setWindowId(Object windowId);

    /**
     * Returns true when the window's configuration may be written.
     *
     * @param addInfo addInfo[0] is the operation ("write", "save", "save as")
     */
    boolean validateOnWrite(Object[] addInfo);

    void showWarningMsgBox(String warningMsg);

    /** Every screen's fields are read: the window runs its start dependencies and shows them. */
    void handleScreensReady();

    boolean hasCustomReport();

    void printCustomReport(FileWriter report);

    /** Returns false to stop the write. */
    boolean runPreWriteProcessing(boolean isSaveAs);
}
