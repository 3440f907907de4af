/*
 * Builds and shows the Single Device Mode window for one device: an info group with its address,
 * application type and current software version, then an option group with Upgrade and Convert
 * check boxes, each enabled from what swInfo allows. Every menu item and button posts its own
 * event id, with the caller's args, to the listener; the window makes no decision itself. The
 * window listens to both check boxes so that at most one stays checked and Continue tracks the
 * last click. The listener later asks getCheckedBox which option was chosen and calls killWindow
 * to close the window.
 */
package swdl.Gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JCheckBox;

import pnm.ui.GUIWindow;
import pnm.ui.UIButton;
import pnm.ui.UICheckField;
import pnm.ui.UIConfigGroup;
import pnm.ui.UILabelField;
import pnm.ui.UIMenuItem;
import pnm.util.PnmActiveObject;

import swdl.SystemComponents.SWApplicationInfo;
import swdl.Util.SwdlConstants;

/**
 * Single Device Mode: shows the device found at the address and offers what its software allows,
 * upgrade or convert, one at a time. Continue is enabled only while one of them is checked.
 */
public class DeviceOptionSelectionWindow extends GUIWindow implements SwdlConstants, ActionListener
{
    private static final long serialVersionUID = 1L;

    /**
     * Kept as a field so actionPerformed can switch Continue on and off after construction.
     */
    private UIButton m_continue;
    private UICheckField m_upgrade;
    private UICheckField m_convert;

    /**
     * Builds and shows the window.
     * @param swInfo the device found at the address the user gave
     */
    public DeviceOptionSelectionWindow(PnmActiveObject listener, Object[] args, SWApplicationInfo swInfo)
    {
        super(DEVOP_WINDOW_NAME);
        setWindowIcon(APPLICATION_ICON_FILE);

        UIConfigGroup inputGroup = new UIConfigGroup(null);
        UIConfigGroup infoGroup = new UIConfigGroup(DEVOP_INFO_GROUP_NAME);
        // A null address shows "IP not found" instead of the text "null".
        infoGroup.addField(new UILabelField("", false, "IP Address: "
                + (swInfo.getIP() != null ? swInfo.getIP() : "IP not found")));
        // The application type is read statically, not from swInfo; when it is null the label ends
        // empty.
        infoGroup.addField(new UILabelField("", false, "Software Application: "
                + (SWApplicationInfo.getSWAppType() != null ? SWApplicationInfo.getSWAppType().getDisplayName() : "")));
        infoGroup.addField(new UILabelField("", false, "Current Software Version: "
                + swInfo.get_SW_version_string()));
        Vector<Object> row = new Vector<Object>();
        row.addElement(infoGroup);
        inputGroup.addFields(row);

        UIConfigGroup optionGroup = new UIConfigGroup(DEVOP_GROUP_NAME);
        m_upgrade = new UICheckField(UPGRADE_CHBOX_NAME, true, false, false);
        m_upgrade.getComponent().setName("chkUpgrade");
        // Each box is enabled only when swInfo reports that option for this device's software, so
        // a device may offer one, both or neither.
        m_upgrade.setEnabled(swInfo.upgrade_sw());
        m_convert = new UICheckField(CONVERT_CHBOX_NAME, true, false, false);
        m_convert.getComponent().setName("chkConvert");
        m_convert.setEnabled(swInfo.convert_sw());
        optionGroup.addField(m_upgrade);
        optionGroup.addField(m_convert);
        row = new Vector<Object>();
        row.addElement(optionGroup);
        inputGroup.addFields(row);

        addStatusBar();
        addPulldownMenu(FILE, "");
        addPulldownMenu(HELP, "");
        UIMenuItem exit = new UIMenuItem(EXIT);
        addPulldownMenuItem(FILE, exit, EXIT_DESCRIBE);
        // The Exit menu item, the Exit button and the window's close event all post
        // DEVOP_EXIT_BUTTON with the same args, so the listener handles them in one place.
        exit.setButtonEvent(listener, DEVOP_EXIT_BUTTON, args);
        UIMenuItem help = new UIMenuItem(HELP);
        addPulldownMenuItem(HELP, help, HELP_DESCRIBE);
        help.setButtonEvent(listener, ONLINE_HELP, args);
        UIMenuItem about = new UIMenuItem(ABOUT);
        addPulldownMenuItem(HELP, about, ABOUT_DESCRIBE);
        about.setButtonEvent(listener, ABOUT_BOX, args);

        UIButton siteMode = new UIButton(GOTOSUBSYSMODE);
        siteMode.setButtonEvent(listener, DEVOP_RET_MAIN_BUTTON, args);
        UIButton back = new UIButton(BACK);
        back.setButtonEvent(listener, DEVOP_BACK_BUTTON, args);
        m_continue = new UIButton(CONTINUE);
        m_continue.setButtonEvent(listener, DEVOP_CONT_BUTTON, args);
        UIButton exitButton = new UIButton(EXIT);
        exitButton.setButtonEvent(listener, DEVOP_EXIT_BUTTON, args);
        inputGroup.addButton(siteMode);
        inputGroup.addButton(back);
        inputGroup.addButton(m_continue);
        inputGroup.addButton(exitButton);
        // Continue starts off and is switched on only by actionPerformed, once a box has been
        // checked.
        m_continue.setEnabled(false);

        addFieldGroup(inputGroup);
        setSize(400, 290);
        setResizable(false);
        centerWindow();
        ((JCheckBox) m_upgrade.getComponent()).addActionListener(this);
        ((JCheckBox) m_convert.getComponent()).addActionListener(this);
        setCloseEvent(DEVOP_EXIT_BUTTON, args, listener);
        showWindow();
    }

    /**
     * Checking one option clears the other; Continue follows the clicked box.
     */
    @Override
    public void actionPerformed(ActionEvent e)
    {
        JCheckBox clicked = (JCheckBox) e.getSource();
        // The source is matched by identity against the upgrade box's component, and any other
        // source is taken as Convert.
        UICheckField other = (clicked == m_upgrade.getComponent()) ? m_convert : m_upgrade;
        other.setValue(Integer.valueOf(0));
        // Example: checking Upgrade clears Convert and enables Continue; unchecking Upgrade then
        // leaves neither box checked, so Continue is disabled.
        m_continue.setEnabled(clicked.isSelected());
    }

    /**
     * @return SWApplicationInfo.SW_OPTION_UPGRADE or SW_OPTION_CONVERT for the checked option,
     *         SW_OPTION_NONE if none is checked
     */
    public int getCheckedBox()
    {
        // Upgrade is tested first, so it would win if both boxes were ever selected together.
        if (((JCheckBox) m_upgrade.getComponent()).isSelected())
        {
            return SWApplicationInfo.SW_OPTION_UPGRADE;
        }
        if (((JCheckBox) m_convert.getComponent()).isSelected())
        {
            return SWApplicationInfo.SW_OPTION_CONVERT;
        }
        return SWApplicationInfo.SW_OPTION_NONE;
    }

    public void killWindow()
    {
        dispose();
    }
}
