package pnm.newgui.common;

import css.core.util.CSSUtilities;

import java.awt.Container;
import java.io.FileWriter;
import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import pnm.config.configwindow.XField;
import pnm.config.configwindow.XWindow;
import pnm.ui.PnmDialog;
import pnm.ui.UIConfigGroup;

/**
 * Helpers of the NewGUI windows: dialogs, report lines, groups of controls, and the screens'
 * dependencies.
 */
public class NewGuiUtilities
{
    /** Shows a warning, parented to the window. */
    public static void showWarningMsgBox(String message, Object windowId)
    {
        PnmDialog.warning(windowId, message);
    }

    /** Asks a Yes/No question; returns true for Yes. */
    public static boolean showYesNoBox(String message, String title, Object windowId)
    {
        return PnmDialog.showYesNoDialog(windowId, title, message);
    }

    /** Writes the line "label: value" of the field to the report. */
    public static void printFieldNameValuePair(XField field, FileWriter report) throws IOException
    {
        report.write(field.getLabel() + ": " + field.getDisplayValue() + System.lineSeparator());
    }

    /**
     * Returns the group of the given index of a window: a titled group with the controls of the
     * fields that the map places in it, row by row and column by column.
     */
    public static Container createUIGroup(String title, int groupIdx, NewGuiWindow window,
            Map<LocationInfo, String> locations)
    {
        int rows = 0;
        int cols = 0;
        for (LocationInfo location : locations.keySet())
        {
            if (location.getGroup() == groupIdx)
            {
                rows = Math.max(rows, location.getRow() + 1);
                cols = Math.max(cols, location.getCol() + 1);
            }
        }
        UIConfigGroup group = new UIConfigGroup(title);
        for (int row = 0; row < rows; row++)
        {
            Vector<Object> controls = new Vector<Object>();
            for (int col = 0; col < cols; col++)
            {
                String fieldName = locations.get(new LocationInfo(groupIdx, row, col));
                if (null != fieldName)
                {
                    controls.add(window.getControlForField(fieldName, 0));
                }
            }
            group.addFields(controls);
        }
        return group;
    }

    /** Gives the fields on one device object, in the screens, one value. */
    public static void runEqualityDependencies(List<String> screenIds)
    {
        for (String screenId : screenIds)
        {
            XWindow window = CSSUtilities.getWindow(screenId);
            if (null != window)
            {
                window.runEqualityDependencies();
            }
        }
    }

    /** Runs the screens' dependencies: equal fields and computations. */
    public static void runAllDependencies(List<String> screenIds)
    {
        runEqualityDependencies(screenIds);
        for (String screenId : screenIds)
        {
            XWindow window = CSSUtilities.getWindow(screenId);
            if (null != window)
            {
                window.runComputations(null);
            }
        }
    }
}
