package swdl.Gui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.OverlayLayout;
import javax.swing.border.TitledBorder;

import pnm.util.PnmActiveObject;

import swdl.Bridge.DownloadInfo;
import swdl.Bridge.SwdlBridge;
import swdl.Discriminator.DiscrButtonDisplayUpdate;
import swdl.Discriminator.DiscrSendSelectionUpdate;
import swdl.Discriminator.DiscrStatusCbIF;
import swdl.Discriminator.DiscrValidate;
import swdl.Discriminator.DiscriminatorCtrl;
import swdl.Discriminator.SWDLEvent;
import swdl.Discriminator.SWDLProgressLogEvent;
import swdl.Discriminator.SWDLSelectionEvent;
import swdl.ProgressLogs.SWDLLogManager;
import swdl.RSBuilder.SubsystemIdentifier;
import swdl.SystemComponents.Device;
import swdl.SystemComponents.DeviceType;
import swdl.SystemComponents.SubSystemType;
import swdl.TreeTableGUI.ButtonsState;
import swdl.TreeTableGUI.ObjectNode;
import swdl.TreeTableGUI.ValidateDataController;
import swdl.TreeTableGUI.ValidationModel;
import swdl.Util.SwdlConstants;
import swdl.Util.SwdlLogger;

/**
 * Main object for the SWDL NM application user interface
 * The object is responsible for rendering the actual "window"
 * which describes a download operation.
 */
public class CentralizedDownloadWindow extends MainDownloadWindow
    implements SwdlConstants, ActionListener, ItemListener, DiscrStatusCbIF
{    
    private static final long serialVersionUID = -876284077540840678L;

    private static final String FILE = "CentralizedDownloadWindow.java";

    private JLabel m_ipDisplay = null;

    private JComboBox m_zoneCombo = null;

    private JComboBox m_siteCombo = null;

    private DevicesPanel convscDevices = null;

    private DevicesPanel hpdDevices = null;

    private DevicesPanel irDevices = null;

    private DevicesPanel multiSiteDevices = null;

    private DevicesPanel defaultDevices = null;

    private SubSystemType m_siteType = null;

    private JButton m_optionButton = null;

    private JCheckBox m_optionCheckbox = null;

    private JLabel m_opCheckboxLabel = null;

    private Vector m_invalidSubsites = null;

    private Vector m_removedSubsites = null;

    // TreeTable integration
    private JPanel m_treeTableArea = null;

    private ValidateDataController m_treeTableController;

    // Site Type integration
    protected JComboBox m_cmboxSiteType = new JComboBox(siteTypes);

    /**
     * The order of these entries is the subsystem type index. SubSystemType.instance() in
     * getZoneSite and the switch in actionPerformed both read the selected index, with 0
     * multisite, 1 repeater and 2 HPD. The literal "HPD Site" is also compared by text in several
     * methods, so renaming or reordering an entry changes behaviour.
     */
    private static final String[] siteTypes =
    { "Simulcast Site", "Repeater Site", "HPD Site" };

    private JComboBox m_cmboxSubsite = null;

    protected JLabel m_lblSubsite = new JLabel("Subsite");

    protected JPanel m_pnlSiteSel = new JPanel();

    /**
     * This text area is static, so every window of this class shares the same status text. The
     * static setMessageDisplay can append to it without an instance.
     */
    private static JTextArea m_messageDisplay = new JTextArea();

    private static final String s_strTTSiteCombo =
        "For Co-Located HPD site the Site ID is that of the root site";
    private static final String s_strTTSubsiteCombo =
        "Subsite ID 0 indicates prime site";
    private static final String s_strTTSubsiteCombo2 =
            "Subsite ID indicates the Subsite on which the HPD site is Co-Located";
    private static final String s_strTTSiteType =
            "Site Type";

    /**
     * Constructor.
     * Creates/edits the standard 'osi' menu.
     */

    public CentralizedDownloadWindow(PnmActiveObject listener, Object[] attr)
    {
        super("Software Download", "sw_download_256.png");

        m_listener = listener;
        m_attr = attr;
        createGUIWindow();

        setSubSystemMode();

    }

    @Override
	public void killWindow()
    {
        // Callbacks are removed before the base window is torn down, so no discriminator event
        // reaches a disposed window.
        DiscriminatorCtrl.instance().deregisterStatusCb(this);
        if (m_treeTableController != null)
        {
            m_treeTableController.deregister();
        }
        super.killWindow();
    }

    /**
     * Builds the generic GUI window, delegates sub-piece creation
     * to specialized functions.
     */

    private void createGUIWindow()
    {
        SwdlLogger
                .warn(
                        FILE,
                        "createGUIWindow(): Setting up Centralzed Download Window");
        //Set the layout format of this window
        m_mainPanel.setLayout(new BoxLayout(m_mainPanel,
                BoxLayout.Y_AXIS));

        //      register for events

        DiscriminatorCtrl.instance().registerStatusCb(
                new DiscrSendSelectionUpdate(), this, null);
        // These three registrations deliver the "SelectionUpdate", "buttonDisplayUpdate" and
        // "ValidateEvent" ids that statusCb handles. killWindow removes them.
        DiscriminatorCtrl.instance().registerStatusCb(
                new DiscrButtonDisplayUpdate(), this, null);
        DiscriminatorCtrl.instance().registerStatusCb(
                new DiscrValidate(), this, null);

        m_opSetupArea = new JPanel();
        defaultDevices = new DevicesPanel();
        // m_operationSetup must be set before createGUIWindowDeviceArea, which adds and sizes it.
        m_operationSetup = defaultDevices;

        m_optionButton = new JButton();
        m_optionButton.addActionListener(this);
        m_optionCheckbox = new JCheckBox();        
        m_optionCheckbox.addActionListener(this);
        m_opCheckboxLabel = new JLabel();
        // The controller stays null until handleConnect. createTreeTable and killWindow check for
        // that.
        m_treeTableController = null;        
        m_menu = new SwdlCentMenu(this);

        m_menu.addListener(m_listener, m_attr);
        m_menu.addOperation(m_attr);
        // Then we call the base class for common attributes
        super.createToolButtons();
        
        //Build the top row (Connect area and Message Area)
        JPanel topRow = new JPanel();
        topRow.setLayout(new BoxLayout(topRow, BoxLayout.X_AXIS));
        //Create the left column
        JPanel leftColumn = new JPanel();
        leftColumn.setLayout(new BoxLayout(leftColumn, BoxLayout.Y_AXIS));
                
        //Build the connect area
        createConnectionArea(leftColumn);
        createGUIWindowDeviceArea(leftColumn);
        leftColumn.setMaximumSize(new Dimension(465, 275));
        
        //Build the device selection area
        topRow.add(leftColumn);
        createMessageArea(topRow);
        topRow.setMaximumSize(new Dimension(1600, 275));
        
        // add toprow
        m_mainPanel.add(topRow);
        
        //Build the lower area
        m_treeTableArea = new JPanel();
        createTreeTableArea();
        m_mainPanel.add(m_treeTableArea);

        // init all devices, we will remove the correct ones
        multiSiteDevices = DevicesPanelFactory.getSimulcastDevicesPanel(0, 0);
        // The three device panels are built once with zero ids. switchSubSystem sets the real
        // zone, site and subsite before showing one. They share the overlay hidden, so visibility
        // decides which one appears.
        multiSiteDevices.setName("MultiSiteDevices");
        m_opSetupArea.add(multiSiteDevices);
        multiSiteDevices.setVisible(false);

        irDevices = DevicesPanelFactory.getIRDevicesPanel(0, 0);
        m_opSetupArea.add(irDevices);
        irDevices.setVisible(false);

        hpdDevices = DevicesPanelFactory.getHPDDevicesPanel(0, 0, 0);
        m_opSetupArea.add(hpdDevices);
        hpdDevices.setVisible(false);

        // minimum size used when resizing the window
        super.setMinimumSize(new Dimension(800, getContentPane().getHeight() - 20));
        // The minimum width is fixed at 800. The height follows the content pane height at this
        // point, minus 20.
        super.showGUIWindow();
    }

    /**
     * Builds the connect area (site type, zone, site and subsite
     * selection).
     * @param root panel the connect area is added to
     */
    private void createConnectionArea(JPanel root)
    {
        m_ipDisplay = new JLabel("DNS (if available)             ");       
        int i;

        //Create the connect panel
        JPanel topPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        topPanel.setBorder(new TitledBorder("Setup Connect"));

        //Create the Site Type Panel
        JPanel pnlSiteType = new JPanel();
        pnlSiteType.setBorder(new TitledBorder("Select ASTRO 25 Site Type"));

        m_cmboxSiteType.setName("cmbSiteType");
        m_cmboxSiteType.addActionListener(this);
        m_cmboxSiteType.setToolTipText(s_strTTSiteType);
        m_cmboxSiteType.setPreferredSize(new Dimension(150, 25));

        pnlSiteType.add(m_cmboxSiteType);
        

        //Add Site type panel to the top panel
        topPanel.add(pnlSiteType);

        // assign combos to their positions
        Vector zoneData = new Vector(7);
        // Zones run 1..7.
        for (i = 1; i <= 7; i++)
        {
            zoneData.addElement(new Integer(i));
        }
        // Site ids run 1..64 at start. setSiteRange replaces this list when the site type changes.
        Vector siteData = new Vector(64);
        for (i = 1; i <= 64; i++)
        {
            siteData.addElement(new Integer(i));
        }
        Vector subsiteData = new Vector(33);
        // Subsites run 0..32, so index equals subsite value, and index 0 is the prime site.
        for (i = 0; i <= 32; i++)
        {
            subsiteData.addElement(new Integer(i));
        }

        // load combo boxes for zone, site, and ASTRO subsite inputs
        m_zoneCombo = new JComboBox(zoneData);
        m_zoneCombo.setName("cmbZone");
        m_zoneCombo.setPreferredSize(new Dimension(35, 20));
        m_siteCombo = new JComboBox(siteData);
        m_siteCombo.setName("cmbSite");
        m_cmboxSubsite = new JComboBox(subsiteData);
        m_cmboxSubsite.setName("cmbSubsite");
        m_cmboxSubsite.setEnabled(true);
        // The subsite control stays hidden until HPD is chosen as the site type.
        m_cmboxSubsite.setVisible(false);
        m_lblSubsite.setEnabled(true);
        m_lblSubsite.setVisible(false);

        //Set handlers for all the combo boxes
        m_siteCombo.addItemListener(this);
        m_cmboxSubsite.addItemListener(this);
        m_cmboxSubsite.addActionListener(this);

        m_cmboxSubsite.setToolTipText(s_strTTSubsiteCombo);

        JLabel lblZone = new JLabel("Zone ");
        JLabel lblSite = new JLabel("Site ");

        m_pnlSiteSel.setBorder(new TitledBorder("Select Site ID"));
        m_pnlSiteSel.add(lblZone);
        m_pnlSiteSel.add(m_zoneCombo);

        m_pnlSiteSel.add(lblSite);
        m_pnlSiteSel.add(m_siteCombo);

        m_pnlSiteSel.add(m_lblSubsite);

        m_pnlSiteSel.add(m_cmboxSubsite);
        topPanel.add(m_pnlSiteSel);
        root.add(topPanel);
    }

    /**
     * Device panels are stacked with OverlayLayout, and only the visible one is seen. The 465
     * width matches the left column's maximum width. The device panel is 10 pixels narrower.
     */
    private void createGUIWindowDeviceArea(JPanel root)
    {
        // device selection area
        m_opSetupArea.setLayout(new OverlayLayout(m_opSetupArea));
        m_opSetupArea.add(m_operationSetup);
        int areaWidth = 465;
        m_operationSetup.setPreferredSize(new Dimension(areaWidth-10, 60));
        m_operationSetup.setSize(areaWidth-10, 60);
        m_opSetupArea.setMinimumSize(new Dimension(areaWidth, 180));
        m_opSetupArea.setPreferredSize(new Dimension(areaWidth, 180));
        m_opSetupArea.setSize(areaWidth, 180);

        //Resize the dialog to add the device panel to it
        getContentPane().setSize(getWidth(),
                getContentPane().getHeight() + m_opSetupArea.getHeight());

        root.add(m_opSetupArea);
    }

    private void createMessageArea(JPanel root)
    {
        JScrollPane messageScrollPane;

        // status message area
        JPanel messagePanel = new JPanel();
        messagePanel.setLayout(new BoxLayout(messagePanel, BoxLayout.Y_AXIS));
        messagePanel.setBorder(new TitledBorder("Status Messages"));

        // first message
        m_messageDisplay.setText("");
        m_messageDisplay.setLineWrap(true);
        m_messageDisplay.setEditable(false);
        m_messageDisplay.setAutoscrolls(true);
        m_messageDisplay.setWrapStyleWord(true);
        m_messageDisplay.setColumns(40);
        m_messageDisplay.setRows(8);

        messageScrollPane = new JScrollPane(m_messageDisplay);
        messagePanel.add(messageScrollPane);

        // add button and have invisible
        JPanel tempPanel = new JPanel();
        tempPanel.add(m_optionButton);
        messagePanel.add(tempPanel);

        // add checkbox and label
        tempPanel = new JPanel();
        tempPanel.add(m_opCheckboxLabel);
        tempPanel.add(m_optionCheckbox);
        messagePanel.add(tempPanel);

        // hide the option controls until needed
        m_optionButton.setVisible(false);
        m_opCheckboxLabel.setVisible(false);
        m_opCheckboxLabel.setForeground(Color.red);
        m_optionCheckbox.setVisible(false);
        messagePanel.setPreferredSize(new Dimension(330, getContentPane()
                .getHeight() - 60));
        messagePanel.setMinimumSize(new Dimension(320, getContentPane()
                .getHeight() - 60));
        messagePanel.setSize(330, getContentPane().getHeight() - 60);
        //Add the message area panel
        root.add(messagePanel);
    }

    private void createTreeTableArea()
    {
        m_treeTableArea.setLayout(new BoxLayout(m_treeTableArea, BoxLayout.Y_AXIS));
        m_treeTableArea.setPreferredSize(new Dimension(getContentPane()
                .getWidth() - 5, 300));
        m_treeTableArea.setSize(getContentPane().getWidth() - 5, 300);
        //Resize the dialog to add the tree table area to it
        getContentPane().setSize(getWidth(),
                getContentPane().getHeight() + m_treeTableArea.getHeight());
    }

    /**
     * Does nothing until handleConnect has created a controller. The table shown comes from the
     * static ValidateDataController.getTreeTable().
     */
    private void createTreeTable()
    {
        if (m_treeTableController != null)
        {
            SwdlLogger.warn(FILE,
                    "createTreeTable(): Creating the TreeTable");
            JScrollPane treeScroll = new JScrollPane(ValidateDataController
                    .getTreeTable());
            treeScroll.setPreferredSize(new Dimension(m_treeTableArea.getWidth(),
                    m_treeTableArea.getHeight()));
            treeScroll.setSize(m_treeTableArea.getWidth(), m_treeTableArea
                    .getHeight());
            m_treeTableArea.add(treeScroll);
            m_treeTableArea.add(Box.createRigidArea(new Dimension(0, 5)));
            m_treeTableArea.revalidate();
            repaint();
        }
    }

    /**
     * Clears the validation state so that option choices, invalid subsites and removed subsites
     * are not carried into the next connection.
     */
    private void resetTreeTable()
    {
        SwdlLogger.warn(FILE,
                "resetTreeTable(): Reseting the Tree Table");

        if (m_treeTableController != null)
        {
            m_treeTableController.deregister();
            m_treeTableController = null;
        }
        m_treeTableArea.removeAll();

        m_messageDisplay.setText("");
        m_optionButton.setVisible(false);
        m_optionButton.setEnabled(true);
        m_optionButton.setSelected(false);
        m_optionCheckbox.setSelected(false);
        m_optionCheckbox.setVisible(false);
        m_opCheckboxLabel.setVisible(false);
        m_invalidSubsites = null;
        m_removedSubsites = null;

        repaint();
    }
    
    /**
     * Returns to the empty default panel. The site-specific panels stay attached but hidden so
     * they can be reused.
     */
    private void resetDevices()
    {
        SwdlLogger.warn(FILE,
                "resetDevices(): Reseting the devices panel");

        // remove existing devices panel set
        m_operationSetup.setVisible(false);
        m_operationSetup.resetAll();
        multiSiteDevices.setVisible(false);
        irDevices.setVisible(false);
        hpdDevices.setVisible(false);

        m_opSetupArea.remove(m_operationSetup);

        // reset to default devices
        m_opSetupArea.add(defaultDevices);
        m_operationSetup = defaultDevices;
        defaultDevices.setVisible(true);
        repaint();
    }

    /**
     * Begin public interface functions, used to provide a consistent interface
     * between this class (which represents the actual GUI window) and the
     * 'background' from the application's perspective.
     */

    /**
     * Retrieves zone/site information on which the current download
     * operation is operating.
     * @return Zone/site as a special object descriptor.
     */
    public SubsystemIdentifier getZoneSite()
    {
        int zone = ((Integer) m_zoneCombo.getSelectedItem()).intValue();
        int site = ((Integer) m_siteCombo.getSelectedItem()).intValue();
        int subsite = ((Integer) m_cmboxSubsite.getSelectedItem()).intValue();
        SubsystemIdentifier siteInfo = new SubsystemIdentifier(zone, site, subsite); //set subsite
        siteInfo.storeSubsystemType(SubSystemType
                .instance(m_cmboxSiteType
                        .getSelectedIndex()));
        // Only HPD sites carry a subsite. For every other type it is forced to -1, whatever the
        // hidden subsite combo holds.
        if (!m_cmboxSiteType.getSelectedItem().equals("HPD Site"))
            siteInfo.storeSubsite(-1);
        return siteInfo;
    }
       
    private void enableConnectPanel(boolean val)
    {
        // disable downloaded types, if needed
        m_cmboxSiteType.setEnabled(val);
        m_zoneCombo.setEnabled(val);
        m_siteCombo.setEnabled(val);
        // The subsite controls are toggled only for HPD. For other types they stay hidden and keep
        // their state.
        if (m_cmboxSiteType.getSelectedItem().equals("HPD Site"))
        {
            m_cmboxSubsite.setEnabled(val);
            m_lblSubsite.setEnabled(val);
        }
    }
    /**
     * Notifies the GUI window that the indicated download operation has
     * begun.
     * @param subsystem Input subsystem name.
     */
    @Override
	public void startOperation(String subsystem)
    {
        // disable base menu
        enableMenuItem("Load DNS file", false);
        enableMenuItem("Use Standard ASTRO IPs", false);
        enableMenuItem("Use DNS Server", false);
        enableMenuItem("Use Only SNMPv1", false);
        m_cmboxSiteType.setEnabled(false);
        m_zoneCombo.setEnabled(false);
        m_siteCombo.setEnabled(false);
        m_cmboxSubsite.setEnabled(false);
        m_optionButton.setVisible(false);
        m_optionCheckbox.setVisible(false);
        m_opCheckboxLabel.setVisible(false);

        // The log is generated while the window still shows the pre-operation selection, messages
        // and tree table. The base class is notified only after that.
        generateLog();
        super.startOperation(subsystem);
    }

    /**
     * Sets the window title, appending the given subsystem suffix.
     * @param subsystem Input subsystem title suffix.
     */
    private void setWindowTitle(String subsystem)
    {
        setTitle("Software Download" + subsystem);
    }

    @Override
	public void resetOperation()
    {
        resetTreeTable();
        setWindowTitle("");

        enableMenuItem("Load DNS file", true);
        enableMenuItem("Use Standard ASTRO IPs", true);
        enableMenuItem("Use DNS Server", true);
        enableMenuItem("Use Only SNMPv1", true);
        m_cmboxSiteType.setEnabled(true);
        m_zoneCombo.setEnabled(true);
        m_siteCombo.setEnabled(true);
        if (m_cmboxSiteType.getSelectedItem().equals("HPD Site"))
        {
            m_cmboxSubsite.setEnabled(true);
            m_lblSubsite.setEnabled(true);
        }

        super.resetOperation();
        m_toolBar.initialize();
        resetDevices();

    }

    /**
     * Notifies the GUI window that the indicated download operation has
     * completed.
     */
    @Override
	public void finishOperation()
    {
        // The completion time is queued before the log is written, so it appears in the file.
        SWDLProgressLogEvent completeEvent =
            new SWDLProgressLogEvent(
                "Operation completed:", "Current Time");
        DiscriminatorCtrl.instance().addEvent(completeEvent);

        SWDLProgressLogEvent progressEvent =
            new SWDLProgressLogEvent(null, "Write Progress to Log File");
        DiscriminatorCtrl.instance().addEvent(progressEvent);

        super.finishOperation();
    }

    /**
     * Informs the GUI window that a user has requested a new download
     * window, this returns all values and fields to defaults so that users
     * cannot 'carry over' previous operation attributes (version levels,
     * etc.)
     */
    @Override
	public void newOperation(PnmActiveObject listener, Object[] attr)
    {
        // first sure reset tree table
        resetTreeTable();
        // reset prompt
        setWindowTitle("");

        // reset combos and connect panel
        m_cmboxSiteType.setEnabled(true);
        // Selecting index 0 fires actionPerformed, which hides the subsite and sets the site range
        // to 1..64 before the site is reset.
        m_cmboxSiteType.setSelectedIndex(0);
        m_zoneCombo.setEnabled(true);
        m_siteCombo.setEnabled(true);
        m_zoneCombo.setSelectedIndex(0);
        m_siteCombo.setSelectedIndex(0);
        m_cmboxSubsite.setEnabled(true);
        m_cmboxSubsite.setSelectedIndex(0);
        m_cmboxSubsite.setVisible(false);
        m_lblSubsite.setVisible(false);
        m_pnlSiteSel.setBorder(new TitledBorder("Select Site ID"));

        // this was greyed out after last load
        enableMenuItem("Load DNS file", true);
        enableMenuItem("Use Standard ASTRO IPs", true);
        enableMenuItem("Use DNS Server", true);
        enableMenuItem("Use Only SNMPv1", true);
        super.newOperation(listener, attr);
        m_toolBar.initialize();

        resetDevices();
    }

    /**
     * Not used on the Centralized application, Isolated only function.
     */
    @Override
	public void computeIPOperation()
    {
    }

    /**
     * Not used on the Centralized application.
     */
    @Override
	public void onLineHelpOperation()
    {
    }

    /**
     * Sets the IP type label and selects the matching menu action.
     * @param strLabel this contain the type
     */
    @Override
	public void setIPTypeLabel(String strLabel)
    {
        m_ipDisplay.setText(strLabel);

        // Labels are matched ignoring case but not whitespace. The trailing spaces must match the
        // strings callers pass, including the initial DNS label text.
        if ((strLabel.equalsIgnoreCase("Load DNS file"))
                || (strLabel.equalsIgnoreCase("DNS File Loaded        ")))
        {
            ((SwdlCentMenu) m_menu).m_actionLoad.setSelected(true);
        }
        else if ((strLabel.equalsIgnoreCase("Use Standard ASTRO IPs"))
                || (strLabel.equalsIgnoreCase("Using Standard ASTRO IP plan  ")))
            ((SwdlCentMenu) m_menu).m_actionStandard.setSelected(true);
        else if ((strLabel.equalsIgnoreCase("Use DNS Server"))
                || (strLabel.equalsIgnoreCase("DNS (if available)             ")))
            ((SwdlCentMenu) m_menu).m_actionResetDNS.setSelected(true);
    }

    /**
     * Retrieves download operation information from the GUI window as a
     * descriptor. Gives the download engine enough information to
     * perform the requested operation.
     * @return Object which describes the GUI window (for performing
     * operation) in a generic format.
     */
    @Override
	public DownloadInfo getDownloadInfo()
    {
        DownloadInfo info = m_operationSetup.getDevicesDownloadInfo();

        // Subsystem name, override flag and removed subsites are only filled in after
        // switchSubSystem has set m_siteType. Before that, the devices info is returned unchanged.
        if (m_siteType != null)
        {
            // subsystem type 0: multisite, 1: repeater, 2: HPD
            String subsystem = "MultisiteSiteWindow";
            // Type 0 and any unknown value map to the multisite name.
            if (m_siteType.getSsType() == 1)
                subsystem = "ASTRO 25 Repeater Site Window";
            else if (m_siteType.getSsType() == 2)
                subsystem = "HPD Site Window";

            info.setSSType(subsystem);
            info.setAcceptOverride(m_optionCheckbox.isSelected());
            info.setRemovedSubsites(m_removedSubsites);
        }
        else
        {
            SwdlLogger
                    .warn(
                            FILE,
                            "getDownloadInfo(): getDownloadInfo called before a site connection made");
        }

        return info;
    }

    /**
     * Gets the count of devices which this GUI window is associated
     * with.
     * @return Count of devices
     */
    @Override
	public int getDownloadCount()
    {
        // With no site connection a dialog is shown and 0 is returned, so callers see nothing to
        // download.
        if (m_siteType == null)
        {
            JOptionPane.showMessageDialog(this,
                    "No site connection has been made! Please try again.",
                    "Error", JOptionPane.ERROR_MESSAGE);
            return 0;
        }
        return super.getDownloadCount();
    }

    /**
     * Switches the devices panel to the given subsystem type.
     * @param zsi the zsi object
     * @param subSysType the subsystem type object
     */
    public void switchSubSystem(SubsystemIdentifier zsi,
            SubSystemType subSysType)
    {
        SwdlLogger.warn(FILE,
                "switchSubSystem(): Switching subsystem type to: " + subSysType);
        // m_siteType is what getDownloadInfo, getDownloadCount and statusCb use to tell whether a
        // connection exists and which panel to update.
        m_siteType = subSysType;
        int zone = zsi.retrieveZone();
        int site = zsi.retrieveSite();
        int subsite = zsi.retrieveSubsite();

        // Every panel is hidden and the active one is removed from the overlay first. This leaves
        // exactly one panel added and visible after the switch.
        m_operationSetup.setVisible(false);
        m_operationSetup.resetAll();
        multiSiteDevices.setVisible(false);
        irDevices.setVisible(false);
        hpdDevices.setVisible(false);
        defaultDevices.setVisible(false);
        m_opSetupArea.remove(m_operationSetup);

        if (m_siteType.getSsType() == 0)
        {
            setWindowTitle(" - Multisite Subsystem");

            // Multisite and repeater panels always get subsite 0. Only the HPD panel gets the
            // selected subsite.
            multiSiteDevices.setZoneSite(zone, site, 0);
            multiSiteDevices.setEvents(m_listener, m_attr);

            m_opSetupArea.add(multiSiteDevices);
            m_operationSetup = multiSiteDevices;
            multiSiteDevices.setVisible(true);

            SwdlLogger
                    .warn(
                            FILE,
                            "switchSubSystem(): Successfully switched to Software Download - Multisite Subsystem");
        }
        else if (m_siteType.getSsType() == 1)
        {
            setWindowTitle(" - ASTRO 25 Repeater Site");

            irDevices.setZoneSite(zone, site, 0);
            irDevices.setEvents(m_listener, m_attr);

            m_opSetupArea.add(irDevices);
            m_operationSetup = irDevices;
            irDevices.setVisible(true);

            SwdlLogger
                    .warn(
                            FILE,
                            "switchSubSystem(): Successfully switched to Software Download - ASTRO 25 Repeater Site");
        }
        else if (m_siteType.getSsType() == 2)
        {
            setWindowTitle(" - HPD Site");

            hpdDevices.setZoneSite(zone, site, subsite);
            hpdDevices.setEvents(m_listener, m_attr);
            m_opSetupArea.add(hpdDevices);
            m_operationSetup = hpdDevices;
            hpdDevices.setVisible(true);

            SwdlLogger.warn(FILE,
                    "switchSubSystem(): Successfully switched to Software Download - HPD Site");
        }

    }

    //End of centralized-only functions
    /**
     * Retrieves the version/level specified by the user in the window
     * of the corresponding component type, non-existence of a field by
     * that device type returns an "empty" version field.
     */
    public SwdlVersionField getSCVersion()
    {
        // Indices 0, 1 and 2 select the SC, channel and LSS version fields of the active devices
        // panel.
        return m_operationSetup.getVersion(0);
    }

    public SwdlVersionField getChnlVersion()
    {
        return m_operationSetup.getVersion(1);
    }

    public SwdlVersionField getLSSVersion()
    {
        return m_operationSetup.getVersion(2);
    }

    /**
     * Handles the connect button click event.
     */
    public void handleConnect()
    {
        // When connect button is clicked, the turn off all menu items
        // that could change the IP addresses
        enableMenuItem("Load DNS file", false);
        enableMenuItem("Use Standard ASTRO IPs", false);
        enableMenuItem("Use DNS Server", false);
        enableMenuItem("Use Only SNMPv1", false);
        // Start, Return To Start and Connect stay disabled until a buttonDisplayUpdate with a
        // non-null state re-enables them after validation. This is set before the build, as the
        // validation can end before switchSubSystem is called.
        m_toolBar.newOperation();
        m_toolBar.enableButton("Start Operation", false);
        m_toolBar.enableButton("Return To Start", false);
        m_toolBar.enableButton("Connect", false);
        enableConnectPanel(false);

        // The old controller is deregistered before a new one is created, so only one controller
        // reports validation at a time.
        resetTreeTable();

        m_messageDisplay.setText("Waiting for Validation to complete.");

        // The table itself is added later, when the null buttonDisplayUpdate arrives and calls
        // createTreeTable.
        m_treeTableController = new ValidateDataController();

    }

    /**
     * Performs actions for all event action sources, which
     * for this class are specific buttons and combo-box listboxes.
     * @param action Input action event.
     */
    @Override
	public void actionPerformed(ActionEvent action)
    {
        Object source = action.getSource();

        if (source == m_optionButton)
        {
            m_optionButton.setEnabled(false);
            m_optionButton.setVisible(false);
            // Accepting removes the subsites last reported invalid. The button is hidden and
            // disabled so this happens once per validation, and resetTreeTable re-enables it.
            m_removedSubsites = m_invalidSubsites;
            sendSelectionUpdate();
        }
        else if (source == m_optionCheckbox)
        {
            sendSelectionUpdate();
        }
        else if (source == m_cmboxSiteType)
        {
            // Simulcast allows sites 1..64. Repeater and HPD allow 1..100. HPD also resets the
            // subsite to 0, the prime site.
            switch (m_cmboxSiteType.getSelectedIndex())
            {
            case 0:
                m_cmboxSubsite.setVisible(false);
                m_lblSubsite.setVisible(false);
                m_pnlSiteSel.setBorder(new TitledBorder("Select Site ID"));
                m_siteCombo.setToolTipText(null);
                setSiteRange(1, 64);
                break;
            case 1:
                m_cmboxSubsite.setVisible(false);
                m_lblSubsite.setVisible(false);
                m_pnlSiteSel.setBorder(new TitledBorder("Select Site ID"));
                m_siteCombo.setToolTipText(null);
                setSiteRange(1, 100);
                break;
            case 2:
                m_cmboxSubsite.setVisible(true);
                m_lblSubsite.setVisible(true);
                m_pnlSiteSel.setBorder(new TitledBorder("Select Standalone or Co-Located Site ID"));
                m_siteCombo.setToolTipText(s_strTTSiteCombo);
                setSiteRange(1, 100);
                m_cmboxSubsite.setSelectedIndex(0);
                break;
            }
        }
        else if (source == m_cmboxSubsite && m_cmboxSubsite.isVisible())
        {
            // A nonzero subsite means a co-located HPD site that takes its root site's id, so the
            // range is 1..64. Subsite 0 is the prime (standalone) site, which allows 1..100. The
            // combo is shown for HPD sites only; reset while hidden, it leaves the range alone.
            setSiteRange(1, (m_cmboxSubsite.getSelectedIndex() > 0) ? 64 : 100);
        }
    }

    /**
     * method to update the tool tip for the subsite combo box
     * @param event item event
     */
    @Override
	public void itemStateChanged(ItemEvent event)
    {
        // Runs for site and subsite item changes alike, and always reads the subsite combo.
        if (m_cmboxSubsite.getSelectedIndex() == 0)
            m_cmboxSubsite.setToolTipText(s_strTTSubsiteCombo);
        else
            m_cmboxSubsite.setToolTipText(s_strTTSubsiteCombo2);
    }

    // Sends the current download selection to the discriminator
    public void sendSelectionUpdate()
    {
        DiscriminatorCtrl.instance().addEvent(
                new SWDLSelectionEvent(getDownloadInfo(), ""));
    }

    /**
     * Generates a log file based on the current operation attributes/state.
     * For operations, this is presumably what the user is "doing" 
     * (followed by lines of SNMP operational updates).
     */
    public void generateLog()
    {
        SwdlLogger
                .warn(
                        FILE,
                        "generateLog(): Generating operation log file for Operation "
                                + m_attr[0]);

        Hashtable operationSetupTable;
        Hashtable deviceSetupTable;
        boolean changeVlan = SwdlBridge.instance().isChangeVlan();
        try
        {
            operationSetupTable = new Hashtable();
            deviceSetupTable = new Hashtable();

            // The file name is "Operation_<id>-<date>_<hh>_<mm>.log", with the date in the Canada
            // medium format.
            String opid = new String("Operation_" + m_attr[0] + "-");

            DateFormat df = DateFormat.getDateInstance(DateFormat.MEDIUM,
                    Locale.CANADA);
            java.util.Calendar cal = java.util.Calendar.getInstance();
            String date = new String(df.format(cal.getTime()));
            String min = new String("");
            String hour = new String("");
            //double check the hour and minute values to make sure they are 00 fomat instead of 0
            if (Integer.toString(cal.get(Calendar.HOUR_OF_DAY)).length() < 2)
                hour = "0";
            // Single-digit values get a leading zero, so 9:05 becomes hour "09" and minute "05".
            // That gives a file name ending in "_09_05.log".
            if (Integer.toString(cal.get(Calendar.MINUTE)).length() < 2)
                min = "0";

            min += Integer.toString(cal.get(Calendar.MINUTE));
            hour += Integer.toString(cal.get(Calendar.HOUR_OF_DAY));

            String logFileName = new String(opid + date + "_" + hour + "_" + min+".log");
            // Initialize, carrying the file name, is queued before any table update. "Operation
            // Started" is queued last.
            SWDLProgressLogEvent initEvent = new SWDLProgressLogEvent(
                    logFileName, "Initialize");
            DiscriminatorCtrl.instance().addEvent(initEvent);

            //To update the Device setup table
            //Getting the filename of each device

            DownloadInfo downloadInfo = getDownloadInfo();

            // A VLAN change logs the device aliases with empty versions. A download logs each
            // device type's display name with its fileset version.
            if (changeVlan)
            {
                Device devs[] = SwdlBridge.instance().getDevicesToChangeVlan();
                for (int i = 0; i < devs.length; i++)
                {
                    deviceSetupTable.put(devs[i].getDevAlias(), "");
                }

            }
            else
            {
                for (int i = 0; i < downloadInfo.getCount(); i++)
                {
                    DeviceType deviceType = DeviceType
                            .instance(downloadInfo
                                    .getDeviceType(i));
                    deviceSetupTable.put(deviceType.getDisplayName(),
                            downloadInfo.getVersionOfFileset(i));
                }
            }

            SWDLProgressLogEvent deviceSetupEvent = new SWDLProgressLogEvent(
                    deviceSetupTable, "Update Device Setup table");
            DiscriminatorCtrl.instance().addEvent(deviceSetupEvent);

            // push PNM version
            String strVersion;
            // The PNMVERS system property supplies the version. It falls back to "N/A" when unset.
            if (System.getProperty("PNMVERS") != null)
            {
                strVersion = new String(System.getProperty("PNMVERS"));
            }
            else
            {
                strVersion = new String("N/A");
            }
            operationSetupTable.put("SWDL NM Version ID: ", strVersion);

            //push Internal SWDL version
            operationSetupTable.put("SWDL Internal Version ID: ",
                    SWDL_INTERNAL_VERSION);

            //push Operation ID..
            operationSetupTable.put("Operation ID: ", m_attr[0].toString());

            //push operation type condition
            if (changeVlan)
                operationSetupTable.put("Operation Type", "Change Vlan");
            else if (downloadInfo.getDownloadType() == TRANSFER_ONLY)
                operationSetupTable.put("Operation Type", "Transfer Only");
            else if (downloadInfo.getDownloadType() == TRANSFER_AND_INSTALL)
                operationSetupTable.put("Operation Type", "Transfer and Install");
            else if (downloadInfo.getDownloadType() == INSTALL_ONLY)
                operationSetupTable.put("Operation Type", "Install Only");

            //         Accept Override Required?
            if (m_optionCheckbox != null)
            {
                // Override is recorded as "yes" or "No" depending on the checkbox selection.
                if (m_optionCheckbox.isSelected())
                {
                    operationSetupTable.put("Override Required: ", "yes");
                }
                else
                {
                    operationSetupTable.put("Override Required: ", "No");
                }
            }
            // if Subsite was removed
            if (m_removedSubsites != null)
            {
                for (int i = 0; i < m_removedSubsites.size(); i++)
                {
                    operationSetupTable.put("ASTRO-TAC Subsite Removed " + (i + 1) + ": ", "Subsite: "
                            + ((Integer) m_removedSubsites.elementAt(i))
                                    .toString());
                }
            }

            SWDLProgressLogEvent operationSetupEvent = new SWDLProgressLogEvent(
                    operationSetupTable, "Update Operation Setup table");
            DiscriminatorCtrl.instance().addEvent(operationSetupEvent);

            //update the warning
            String warn = m_messageDisplay.getText();
            SWDLProgressLogEvent warningEvent = new SWDLProgressLogEvent(
                    warn, "Update Warning");
            DiscriminatorCtrl.instance().addEvent(warningEvent);

            //update the treetable;
            ValidationModel mdl = m_treeTableController.getModel();
            // The validation model goes under SWDLLogManager.PREOPTABLEDATA so the log manager
            // gets the tree table as it was before the operation.
            Hashtable ttHash = new Hashtable();
            ttHash.put(SWDLLogManager.PREOPTABLEDATA, mdl);

            SWDLProgressLogEvent treeTableEvent = new SWDLProgressLogEvent(ttHash,
                    "Update TreeTable");
            DiscriminatorCtrl.instance().addEvent(treeTableEvent);

            SWDLProgressLogEvent startedEvent = new SWDLProgressLogEvent(
                    "Operation Started:",
                    "Current Time");
            DiscriminatorCtrl.instance().addEvent(startedEvent);

        }
        catch (Exception e)
        {
            // Any exception while collecting log data is caught here and only logged and printed,
            // so startOperation still proceeds. This includes running before any connect has
            // created a tree table controller.
            SwdlLogger
                    .warn(
                            FILE,
                            "generateLog(): Error generating Operation Subsystem State log file: "
                                    + e.toString());
            System.out
                    .print("CentralizedDownloadWindow: generateLog: Error generating Operation Subsystem State log file: "
                            + e.toString() + "\n");
        }

    }

    //Discriminator interface implementation
    @Override
	public void statusCb(SWDLEvent updateEvent, Object cbHandle)
    {
        if (updateEvent.getId().equals("SelectionUpdate"))
        {
            String val = updateEvent.getAdditionalMsg();
            if (val != null)
            {
                // "Browse" re-enables the operation type choice. Every selection update is
                // forwarded to the logs whatever the message says.
                if (val.compareTo("Browse") == 0)
                {
                    enableOperationType(true);
                }
            }
            // pass the selection info to operation logs
            sendSelectionUpdate();
        }

        else if (updateEvent.getId().equals("buttonDisplayUpdate"))
        {
            ButtonsState state = (ButtonsState) updateEvent.getStatus();
            // A null button state is the signal that the tree table is built. Any other state
            // carries the button, message and option settings after validation.
            if (state == null)
            {
                SwdlLogger
                        .warn(
                                FILE,
                                "statusCb(): Recieved Event: The Tree table is ready for display");
                //The TreeTable is ready for display
                createTreeTable();
            }
            else
            {
                repaint();

                // first enable menu items
                enableMenuItem("Load DNS file", true);
                enableMenuItem("Use Standard ASTRO IPs", true);
                enableMenuItem("Use DNS Server", true);
                enableMenuItem("Use Only SNMPv1", true);
                m_toolBar.enableButton("Return To Start", true);
                m_toolBar.enableButton("Connect", true);
                enableConnectPanel(true);

                if (state.getStartOperation() != null)
                {
                    if ((updateEvent.getAdditionalMsg() != null)
                            && (updateEvent.getAdditionalMsg().equals("Mismatch")))
                    {
                        // During a mismatch, Start is allowed only when the current download type
                        // is neither 1 (Transfer Only) nor 3 (Transfer and Install), which leaves
                        // Install Only (2). The button then follows the validation result.
                        // Otherwise it stays disabled.
                        if ((m_operationSetup.m_currDownloadType != TRANSFER_ONLY)
                                && (m_operationSetup.m_currDownloadType != TRANSFER_AND_INSTALL))
                            m_toolBar.enableButton("Start Operation",
                                    state.getStartOperation());
                        else
                        {
                            m_toolBar.enableButton("Start Operation", false);
                        }
                    }
                    else
                    // Else will be called in case of both - Both secure or Both clear
                    {
                        m_toolBar.enableButton("Start Operation",
                                state.getStartOperation());
                    }
                }
                if (state.getDisplayMessage() != null)
                {
                    m_messageDisplay.setText(m_messageDisplay.getText()
                            + "\n" + state.getDisplayMessage());
                }

                // A null option text hides the button. An empty string leaves the button exactly
                // as it was. Any other text becomes the label and shows the button.
                if (state.getOptionButton() == null)
                {
                    m_optionButton.setVisible(false);
                }
                else if (!state.getOptionButton().equals(""))
                {
                    m_optionButton.setText(state.getOptionButton());
                    m_optionButton.setVisible(true);
                }
                // A null checkbox text also clears the selection, so an earlier override is not
                // sent with the next selection. An empty string leaves the checkbox untouched.
                if (state.getOptionCheckbox() == null)
                {
                    m_optionCheckbox.setSelected(false);
                    m_optionCheckbox.setVisible(false);
                    m_opCheckboxLabel.setVisible(false);
                }
                else if (!state.getOptionCheckbox().equals(""))
                {
                    m_optionCheckbox.setVisible(true);
                    m_opCheckboxLabel.setText(state.getOptionCheckbox());
                    m_opCheckboxLabel.setVisible(true);
                }
                // The invalid list is only replaced, never cleared here. A state without it keeps
                // the previous list, which resetTreeTable clears.
                if (state.getInvalidSubsites() != null)
                {
                    m_invalidSubsites = state.getInvalidSubsites();
                }
            }
        }
        else if (updateEvent.getId().equals("ValidateEvent"))
        {
            // The additional message is dereferenced without a null check, so ValidateEvent
            // senders must always supply one.
            if (updateEvent.getAdditionalMsg().equals("Site Node Complete"))
            {
                String mode = null;
                // Site is complete
                ObjectNode node = (ObjectNode) updateEvent.getStatus();
                if (node != null)
                    mode = (String) node.getValue("Transfer Mode");
                if (mode != null)
                {
                    // transfer mode: 1 clear, 3 secure, 4 mismatch, 2 otherwise
                    int transferMode = TRANSFER_PROTOCOL_UNSUPPORTED;
                    // The mode is matched by suffix only. Clear gives 1, Secure 3, Mismatch 4, and
                    // any other text keeps 2.
                    if (mode.endsWith("Clear"))
                    {
                        transferMode = TRANSFER_PROTOCOL_CLEAR;
                    }
                    else if (mode.endsWith("Secure"))
                    {
                        transferMode = TRANSFER_PROTOCOL_SECURE;
                    }
                    else if (mode.endsWith("Mismatch"))
                    {
                        transferMode = TRANSFER_PROTOCOL_MISMATCH;
                    }

                    // The panel updated is chosen by the site type being connected (the combo
                    // stays disabled until validation ends): this event can come before
                    // switchSubSystem sets m_siteType.
                    int ssType = m_cmboxSiteType.getSelectedIndex();
                    if (ssType == 0)
                    {
                        multiSiteDevices
                                .setTransferMode(transferMode);
                    }
                    else if (ssType == 1)
                    {
                        irDevices.setTransferMode(transferMode);
                    }
                    else if (ssType == 2)
                    {
                        hpdDevices.setTransferMode(transferMode);
                    }
                    else
                    // otherwise update the default devices panel transfer mode
                    {
                        defaultDevices
                                .setTransferMode(transferMode);
                    }
                }
                else
                    SwdlLogger
                            .warn(
                                    FILE,
                                    "statusCb(): Recieved Event: Transfer mode is null");
            }
        }
    }
    
    /**
     * Sets the site combo box site range, keeping the index that the site
     * combo box had. If that index is illegal on the new range, the
     * failure is only logged.
     * 
     * Called on combo box action and site type mode change.
     * @param min min site id
     * @param max max site id
     */
    private void setSiteRange(int min, int max)
    {
        int nCurrIndex = m_siteCombo.getSelectedIndex();

        // change combo range for new subsite        
        m_siteCombo.removeAllItems();
        for (int i = min; i <= max; i++)
        {
            m_siteCombo.addItem(new Integer(i));
        }
        // now try to limit value to previous
        try
        {
            // Site ids always start at 1, so index n means site n+1 in every range, and keeping
            // the index keeps the site number. For example, site 80 (index 79) is valid for
            // 1..100. Switching to 1..64 leaves index 79 out of range. The exception is only
            // logged, and the selection stays on the first entry that the refilled model picked.
            m_siteCombo.setSelectedIndex(nCurrIndex);
        }
        catch (IllegalArgumentException e)
        {
            SwdlLogger
                    .debug(
                            FILE,
                            "setSiteRange to "
                                    + (nCurrIndex + 1)
                                    + " for site type "+ m_cmboxSiteType.getSelectedIndex() +" is illegal. "
                                    + e.toString());
        }
    }
    
    /**
     * Appends only while the shared text area is visible. Otherwise the message is dropped.
     */
    public final static void setMessageDisplay(String msg)
    {
        if (m_messageDisplay.isVisible())
        {
            m_messageDisplay.setText(m_messageDisplay.getText() + "\n" + msg);
        }
    }
    
    @Override
    public String name()
    {
        return FILE;
    }
    
    public DevicesPanel getMultiSiteDevices()
    {
        return multiSiteDevices;
    }
    
    /**
     * Applies to whichever devices panel is currently active.
     */
    public void updateTransferMode(int transferMode)
    {
        m_operationSetup.setTransferMode(transferMode);
    }

}
