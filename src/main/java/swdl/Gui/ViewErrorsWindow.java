/*
 * Shows the failure causes of one subsystem in a read-only window. Each public constructor picks
 * the subsystem and a title and passes both to the private constructor, which gathers the causes,
 * one per line. It then builds the text area and a Close button, sizes the window and places it
 * over the download window.
 */
package swdl.Gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;

import javax.swing.JTextArea;
import javax.swing.WindowConstants;

import pnm.ui.GUIWindow;
import pnm.ui.UIButton;
import pnm.ui.UIConfigGroup;
import pnm.ui.UITextArea;

import swdl.SystemComponents.RadioSystem;
import swdl.SystemComponents.SubSystem;
import swdl.Util.SwdlConstants;

/**
 * Lists why the devices of the last operation failed: the failure causes of the subsystem's lans.
 */
public class ViewErrorsWindow extends GUIWindow implements SwdlConstants
{
    private static final long serialVersionUID = 1L;

    /**
     * The errors of a Single Device Mode operation on the device at the address.
     */
    public ViewErrorsWindow(MainDownloadWindow window, String ip, int devType)
    {
        // Single Device Mode operations use the fixed SINGLEDEVICEZONE/SINGLEDEVICESITE subsystem,
        // so the address only goes into the title.
        this(window, "Device " + ip, RadioSystem.instance().getSubSystem(SINGLEDEVICEZONE, SINGLEDEVICESITE));
    }

    /**
     * The errors of an operation on the site.
     */
    public ViewErrorsWindow(MainDownloadWindow window, int zone, int site, int subsite)
    {
        this(window, ZONE + zone + " " + SITE + site, RadioSystem.instance().getSubSystem(zone, site));
    }

    private ViewErrorsWindow(MainDownloadWindow window, String what, SubSystem subSystem)
    {
        super("Software Download - Errors: " + what);
        setWindowIcon(APPLICATION_ICON_FILE);
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        StringBuilder text = new StringBuilder();
        if (subSystem != null)
        {
            Enumeration causes = subSystem.getFailureCauses();
            while (causes.hasMoreElements())
            {
                text.append(causes.nextElement()).append('\n');
            }
        }
        // Both a null subsystem and one with no causes leave the text empty, so the fallback line
        // shows.
        if (text.length() == 0)
        {
            text.append("No errors reported.");
        }
        UITextArea area = new UITextArea("", false, false, false, text.toString(), 65536);
        // The cast needs getComponent to return a JTextArea; otherwise it throws
        // ClassCastException.
        JTextArea component = (JTextArea) area.getComponent();
        component.setEditable(false);
        component.setRows(12);
        component.setColumns(60);
        UIConfigGroup group = new UIConfigGroup("Failure Causes");
        group.addField(area);
        UIButton close = new UIButton("Close");
        close.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // Close disposes the window, the same as closing it from the title bar.
                dispose();
            }
        });
        group.addButton(close);
        addFieldGroup(group);
        // Packing first gives the window its final size, so the centering over the download window
        // uses that size.
        pack();
        setLocationRelativeTo(window);
        showWindow();
    }
}
