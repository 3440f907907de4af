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
 * Window offering two mutually exclusive upgrade choices. Continue is enabled only while one of
 * them is checked.
 */
public class UpgradeOptionSelectionWindow extends GUIWindow implements 
        SwdlConstants, ActionListener {

    /** Object of UIButton Class*/
    private UIButton m_exit;
    /** Object of UIButton Class */
    private UIButton m_upopContinue;
    /** Object of UIButton Class */
    private UIButton m_upopBack;
    /** Object of UIButton Class */
    private UIButton m_upopReturnToMain;
    /** Object of UICheckField Class */
    private UICheckField m_standardUpgrade;
    /** Object of UICheckField Class */
    private UICheckField m_proxiedUpgrade;
    /** Object of UILabelField class */
    private UILabelField m_ipAddress;
    /** Object of UILabelField class */
    private UILabelField m_deviceDetected;
    /** Object of UILabelField class */
    private UILabelField m_versionString;

    /**
     * This method constructors of Upgrade Option Selection 
     * Window to invoke create window method with args
     * @param listener  the receiver of the window events
     * @param args      the arguments sent with the events
     */
    public UpgradeOptionSelectionWindow(PnmActiveObject listener, 
            Object[] args) {

        super("Software Download - Upgrade Options");
        setWindowIcon("sw_download_256.png");
        createGUIWindow(listener, args);
    }

    
    /**
     * This method constructors of Upgrade Option Selection 
     * Window to invoke create window method with args
     * @param listener  the receiver of the window events
     * @param args      the arguments sent with the events
     * @param swInfo    the software information of the device
     */
    public UpgradeOptionSelectionWindow(PnmActiveObject listener, 
            Object[] args, SWApplicationInfo swInfo) {

        super("Software Download - Upgrade Options");
        setWindowIcon("sw_download_256.png");
        createGUIWindow(listener, args);
        // Runs after createGUIWindow because that method creates the fields these setters write
        // to. swInfo must not be null.
        setUpgradeCheckbox(swInfo.upgrade_sw());
        setProxiedCheckbox(swInfo.proxied_sw_upgrade());
        // A null IP is shown as the text "IP not found" instead of "IP Address: null".
        if (null != swInfo.getIP()) {
        setIPField(swInfo.getIP());
        } else {
            setIPField("IP not found");
        }
        // The software type comes from a static method, not from swInfo.
        setSoftWare(SWApplicationInfo.getSWAppType().getDisplayName());
        setVerStrg(swInfo.get_SW_version_string());
    }

    /**
     * This method used to create a Upgrade Option Selection Window
     * @param listener  the receiver of the window events
     * @param args      the arguments sent with the events
     */
    public void createGUIWindow(PnmActiveObject listener, Object[] args) {

        UIConfigGroup inputGroup1 = new UIConfigGroup(null);
        inputGroup1.setPreferredGridSize(100, 100);
        UIConfigGroup deviceInformationGroup = new UIConfigGroup("Device Information");
        m_ipAddress = new UILabelField("", false, "Current IP Address: None");
        m_ipAddress.getComponent().setName("lblIpAddress");
        m_deviceDetected = new UILabelField("", false, "Device detected: None");
        m_deviceDetected.getComponent().setName("lblDeviceDetected");
        m_versionString = new UILabelField("", false, "Version String: None");
        m_versionString.getComponent().setName("lblVersionString");
        deviceInformationGroup.addField(m_ipAddress);
        deviceInformationGroup.addField(m_deviceDetected);
        deviceInformationGroup.addField(m_versionString);

        Vector deviceInformationGroupVect = new Vector();
        deviceInformationGroupVect.addElement(deviceInformationGroup);
        inputGroup1.addFields(deviceInformationGroupVect);

        UIConfigGroup swUpgradeOptions = new UIConfigGroup("Select an option");

        // Both checkboxes stay clear until the user picks one. setUpgradeCheckbox and
        // setProxiedCheckbox only enable or disable them.
        m_standardUpgrade = new UICheckField("Standard Upgrade", true, false, false);
        m_standardUpgrade.getComponent().setName("chkStandard");

        m_proxiedUpgrade = new UICheckField("Upgrade Proxied software", true, false, false);
        m_proxiedUpgrade.getComponent().setName("chkProxied");

        swUpgradeOptions.addField(m_standardUpgrade);

        swUpgradeOptions.addField(m_proxiedUpgrade);

        Vector swUpgradeOptionsVect = new Vector();
        swUpgradeOptionsVect.addElement(swUpgradeOptions);
        inputGroup1.addFields(swUpgradeOptionsVect);

        addStatusBar();

        addPulldownMenu("File", "");
        addPulldownMenu("Help", "");

        UIMenuItem exit = new UIMenuItem("Exit");
        addPulldownMenuItem("File", exit, "        ");
        // The menu Exit, the Exit button and the window close (setCloseEvent) all send UPOPEXIT
        // with the same args.
        exit.setButtonEvent(listener, "UPOPEXIT", args);

        UIMenuItem helpItem = new UIMenuItem("Help");
        addPulldownMenuItem("Help", helpItem, "        ");
        helpItem.setButtonEvent(listener, "HELP", args);

        UIMenuItem about = new UIMenuItem("About");
        addPulldownMenuItem("Help", about, "        ");
        about.setButtonEvent(listener, "ABOUT", args);

        m_exit = new UIButton("Exit");
        m_exit.setButtonEvent(listener, "UPOPEXIT", args);

        m_upopContinue = new UIButton("Continue >");
        m_upopContinue.setButtonEvent(listener, "UPOP_CONTINUE", args);

        m_upopBack = new UIButton("< Back");
        m_upopBack.setButtonEvent(listener, "UPOP_BACK", args);

        m_upopReturnToMain = new UIButton("Site Mode");
        m_upopReturnToMain.setButtonEvent(listener, "UPOP_R2MAIN", args);
        
        // Buttons are added in this order: Site Mode, Back, Continue, Exit.
        inputGroup1.addButton(m_upopReturnToMain);
        inputGroup1.addButton(m_upopBack);
        inputGroup1.addButton(m_upopContinue);
        inputGroup1.addButton(m_exit);

        addFieldGroup(inputGroup1);
        centerWindow();
        setSize(400, 290);
        setResizable(false);
        showWindow();

        // Event registration
        ((JCheckBox) m_standardUpgrade.getComponent()).addActionListener(this);
        ((JCheckBox) m_proxiedUpgrade.getComponent()).addActionListener(this);
        // Continue starts disabled and is enabled only by actionPerformed after a checkbox becomes
        // selected.
        setCloseEvent("UPOPEXIT", args, listener);
        m_upopContinue.setEnabled(false);

    }

    /**
     * This method invoked on detecting an event
     * Each event source is checked against the registered components.
     * @param event    an action event
     */
    @Override
    public void actionPerformed(ActionEvent event) {

        Object src = event.getSource();

        // The following if is executed when a check box is checked or
        // unchecked. Only one check box can be marked at a time.
        if (src == m_standardUpgrade.getComponent()) {
            // Clicking one box clears the other. Continue then matches the clicked box: enabled if
            // it is now selected, disabled if the click cleared it.
            m_upopContinue.setEnabled(true);
            m_proxiedUpgrade.setValue(new Integer(0));
            if (!((JCheckBox) m_standardUpgrade.getComponent()).isSelected()) {
                m_upopContinue.setEnabled(false);
            }
        }

        if (src == m_proxiedUpgrade.getComponent()) {
            m_standardUpgrade.setValue(new Integer(0));
            m_upopContinue.setEnabled(true);
            if (!((JCheckBox) m_proxiedUpgrade.getComponent()).isSelected()) {
                m_upopContinue.setEnabled(false);
            }
        }
    }

    /**
     * This method gets the Checked Box 
     * @return 1 for standard upgrade, 2 for proxied upgrade, 0 if none is checked
     */
    public int getCheckedBox() {

        int checkedBox = SWApplicationInfo.SW_OPTION_NONE;
        // Standard is checked first, so it wins if both are selected.
        if (((JCheckBox) m_standardUpgrade.getComponent()).isSelected()) {
            checkedBox = SWApplicationInfo.SW_OPTION_UPGRADE;
        } else if (((JCheckBox) m_proxiedUpgrade.getComponent()).isSelected()) {
            checkedBox = SWApplicationInfo.SW_OPTION_PROXIED_UPGRADE;
        }
        return checkedBox;
    }

    /**
     * This method used to set Upgrade Check Box By passing enable as argument
     * @param enable    whether the upgrade Check is enable or not
     */
    public void setUpgradeCheckbox(boolean enable) {

        m_standardUpgrade.setEnabled(enable);
    }

    /**
     * This method used to set Proxied Check Box By passing enable as argument
     * @param enable     whether the proxied Check is enable or not
     */
    public void setProxiedCheckbox(boolean enable) {
        m_proxiedUpgrade.setEnabled(enable);
    }

    /**
     * This method sets the IP Field By passing ip as string
     * @param ip    ip address to be set
     */
    public void setIPField(String ip) {
        // Replaces the initial "Current IP Address: None" text completely, including its prefix.
        m_ipAddress.setValue("IP Address: " + ip);
    }

    /**
     * This method sets the Software
     * @param software    software to be set
     */
    public void setSoftWare(String software) {
        m_deviceDetected.setValue("Software Application: "+ software);
    }

    /**
     * This method sets Version string By passing vstring as argument
     * @param vstring   the version string for Software
     */
    public void setVerStrg(String vstring) {
        m_versionString.setValue("Current Software Version: " + vstring);
    }

    /**
     * This method called on closing the window on receiving an event
     */
    public void killWindow() {
        dispose();
    }
}
