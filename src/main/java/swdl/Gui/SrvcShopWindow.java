/*
 * Single-device software download window built on MainDownloadWindow. Construction lays out a
 * toolbar, a device area and a Back button. The device area stacks a placeholder DevicesPanel and
 * a hidden offline DevicesPanel in an OverlayLayout. deviceEnable later makes the offline panel
 * m_operationSetup, filling it with the enabled device types, IP, transfer mode and listener. Back
 * sends a "BACK" PnmEvent to the listener, and starting an operation locks Back and the bank
 * selection until a reset or new operation. Conversion mode keeps the operation-type control
 * disabled, including when "Browse" selection updates arrive through statusCb.
 */
package swdl.Gui;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.OverlayLayout;

import pnm.util.PnmActiveObject;
import pnm.util.PnmEvent;
import pnm.util.PnmEventDistributor;

import swdl.Bridge.DownloadInfo;
import swdl.Discriminator.DiscrSendSelectionUpdate;
import swdl.Discriminator.DiscriminatorCtrl;
import swdl.Discriminator.SWDLEvent;
import swdl.SystemComponents.SWApplicationInfo;
import swdl.Util.SwdlConstants;
import swdl.Util.SwdlLogger;

public class SrvcShopWindow extends MainDownloadWindow implements SwdlConstants, ActionListener
{
    /**
     * Starts empty, so deviceEnable shows a blank IP until setIPAddress has been called.
     */
    private String m_ipAddress = new String("");
    private JButton m_back;
    private DevicesPanel offlinePanel;
    private int m_transferType;
    private boolean conversion = false;

    public SrvcShopWindow(PnmActiveObject listener, Object[] attr, boolean isConversion)
    {
        super("Single Device Mode Software Download", "sw_download_256.png");
        conversion = isConversion;
        // The height starts at 20; createGUIWindowDeviceArea and createNavigationArea each add
        // their area's height to the content pane.
        this.setSize(new Dimension(620, 20));
        // The listener and attributes must be stored before createGUIWindow, because the menu is
        // given them there.
        m_listener = listener;
        m_attr = attr;
        createGUIWindow();
        setSingleDeviceMode();
        setResizable(false);
    }
    
    private void createGUIWindow()
    {
        // Registers this window for discriminator status callbacks, which arrive in statusCb.
        DiscriminatorCtrl.instance().registerStatusCb( new DiscrSendSelectionUpdate(), this, null);
        m_mainPanel.setLayout(new BoxLayout(m_mainPanel, BoxLayout.Y_AXIS));

        // menu bar
        m_menu = new SwdlDownloadMenu(this);
        m_menu.addListener(m_listener, m_attr);
        m_menu.addOperation(m_attr);
        
        // tool bar
        super.createToolButtons();
        // Connect and Change Vlan are both disabled and hidden, and the event names of toolbar
        // slots 0 and 2 are replaced.
        m_toolBar.newOperation();
        m_toolBar.enableButton("Connect", false);
        m_toolBar.visibleButton("Connect", false);
        m_toolBar.setEventName(0, "SRVCSHOP_NEW_OP");
        m_toolBar.setEventName(2, "SRVCSHP_GTVR");
        m_toolBar.enableButton("Change Vlan", false);
        m_toolBar.visibleButton("Change Vlan", false);
        
        // device area
        m_operationSetup = new DevicesPanel("Error getting IP address");
        m_opSetupArea = new JPanel();
        // m_opSetupArea must exist first, because createGUIWindowDeviceArea sets its layout and
        // adds m_operationSetup to it.
        createGUIWindowDeviceArea();

        // navigation area
        createNavigationArea();

        // device panel
        offlinePanel = DevicesPanelFactory.getOfflineDevicesPanel( "", false, false, false, false, false,
                false, false, false, false, false, false, false, false, false, false);
        if(true == conversion)
        {
            offlinePanel.enableOperationType(false);
        }
        
        // Added hidden to the overlay; the placeholder stays on top until deviceEnable swaps the
        // panels.
        m_opSetupArea.add(offlinePanel);
        offlinePanel.setVisible(false);

        super.showGUIWindow();
    }

    private void createNavigationArea()
    {
        // navigation area
        JPanel navBtnPanel = new JPanel();
        navBtnPanel.setPreferredSize(new Dimension(150, 45));
        navBtnPanel.setSize(150, 45);

        m_back = new JButton("< Back");
        m_back.addActionListener(this);
        navBtnPanel.add(m_back);

        // navigation area
        JPanel navPanel = new JPanel();
        navPanel.add(navBtnPanel);
        navPanel.setPreferredSize(new Dimension(155, 50));
        navPanel.setSize(155, 50);

        this.getContentPane().setSize(this.getWidth(),
                this.getContentPane().getHeight() + navPanel.getHeight());
        m_mainPanel.add(navPanel);
    }

    private void createGUIWindowDeviceArea()
    {
        JPanel inputArea = new JPanel();

        m_opSetupArea.setLayout(new OverlayLayout(m_opSetupArea));
        m_opSetupArea.add(m_operationSetup);

        inputArea.add(m_opSetupArea);
        // Width comes from the window: 620 - 2 = 618 px at construction, holding a 570 px setup
        // area with a 560x70 panel inside.
        inputArea.setPreferredSize(new Dimension(this.getWidth() - 2, 135));
        inputArea.setSize(this.getWidth() - 2, 135);

        // device area
        int devicesAreaWidth = 570;
        m_operationSetup.setPreferredSize(new Dimension(devicesAreaWidth - 10, 70));
        m_operationSetup.setSize(devicesAreaWidth - 10, 70);
        m_opSetupArea.setPreferredSize(new Dimension(devicesAreaWidth, 140));
        m_opSetupArea.setSize(devicesAreaWidth, 140);

        this.getContentPane().setSize(this.getWidth(),
                this.getContentPane().getHeight() + inputArea.getHeight());
        m_mainPanel.add(inputArea);
    }

    @Override
    public DownloadInfo getDownloadInfo()
    {
        // Reads from whichever panel is currently m_operationSetup and tags the result with the
        // service-shop type.
        DownloadInfo info = m_operationSetup.getDevicesDownloadInfo();
        info.setSSType("ServiceShopWindow");
        return info;
    }

    @Override
    public void computeIPOperation()
    {
    }

    @Override
    public void onLineHelpOperation()
    {
    }

    @Override
    public void setIPTypeLabel(String iptype)
    {
    }

    public SwdlVersionField getVersion()
    {
        return m_operationSetup.getVersion(0);
    }

    public String getIPAddress()
    {
        return m_ipAddress;
    }

    public void setTransferMode( int iTransferMode )
    {
        boolean bButtonStart = false;

        // Saved so deviceEnable can apply the same mode to the offline panel later.
        m_transferType = iTransferMode;
        
        m_operationSetup.setTransferMode( iTransferMode );
        // Start Operation is enabled only for the clear or secure protocol; any other mode
        // disables it.
        if (iTransferMode == TRANSFER_PROTOCOL_CLEAR ||
            iTransferMode == TRANSFER_PROTOCOL_SECURE )
        {
            bButtonStart = true;
        }
        
        m_toolBar.enableButton( "Start Operation", bButtonStart );
    }

    public void setIPAddress( String ip ) 
    {
        // Updates both the displayed message and the panel's IP, and keeps a copy for
        // deviceEnable.
        m_ipAddress = new String(ip);
        m_operationSetup.setMessage("IP Address: " + ip + "        ");
        m_operationSetup.setIP(ip);
    }

    // Set the label of the window
    public void setDeviceTitle(String deviceTitle)
    {
        setTitle("Single Device Mode Software Download for: " + deviceTitle );
    }

    @Override
    public void enableButton( String name, boolean enabled )
    {
        // Back is handled here because it lives in the navigation area; every other name goes to
        // the superclass.
        if (name == "< Back" ) {
            m_back.setEnabled( enabled );
        }
        else {
            super.enableButton( name, enabled );
        }
    }

    @Override
    public void startOperation( String opType )
    {
        // Back is disabled before the operation starts, and a visible bank selection is locked for
        // as long as the operation runs.
        this.enableButton( "< Back", false );
        super.startOperation( opType );
        if(offlinePanel.isBankSelectionPanelVisible())
            offlinePanel.setBankSelectionPanelEnabled(false);
    }

    @Override
    public void resetOperation()
    {
        super.resetOperation();
        this.enableButton( "< Back", true );
    }

    @Override
    public void newOperation( PnmActiveObject listener, Object attr[] )
    {
        super.newOperation(listener, attr);
        this.enableButton( "< Back", true );
        // A new operation re-enables Back, and resets and re-enables a visible bank selection.
        if(offlinePanel.isBankSelectionPanelVisible())
        {
            // Set the previous value back as no previous value is selected
            offlinePanel.resetBankSelectionValues();
            offlinePanel.setBankSelectionPanelEnabled(true);
        }
    }

    @Override
    public void recreateWindow( PnmActiveObject listener, Object attr[] )
    {
        super.recreateWindow(listener, attr);
        m_back.setEnabled(true);
    }
    
    public void deviceEnable(boolean bMCC, boolean b7xxOM,
                             boolean bOM5820, boolean bOM5510, boolean bOM3510,
                             boolean b18M5820, boolean b18M5510, boolean b18M3510, boolean bME4620,
                             boolean bAC6830, boolean bAC6730, boolean bAA3300, boolean bAA3110, boolean bAA2100, boolean bAA2100Intelflex)
    {
        // Both panels are hidden while the offline panel is rebuilt, so the half-built state is
        // never shown.
        m_operationSetup.setVisible(false);
        offlinePanel.setVisible(false);
        offlinePanel.setDevices(bMCC, b7xxOM,
                bOM5820, bOM5510, bOM3510,
                b18M5820, b18M5510, b18M3510, bME4620,
                bAC6830, bAC6730, bAA3300, bAA3110, bAA2100, bAA2100Intelflex);
        // Copies the window's IP, transfer mode and listener into the offline panel, which may
        // have been built before these were known.
        offlinePanel.setMessage("IP Address: " + m_ipAddress + "     ");
        offlinePanel.setTransferMode(m_transferType);
        offlinePanel.setIP(m_ipAddress);
        offlinePanel.setEvents(m_listener, m_attr);
        // remove the operation setup panel from the OverlayLayout panel in order to show 
        // the correct label for selecting the device type 
        m_opSetupArea.remove(m_operationSetup);
        m_opSetupArea.add(offlinePanel);
        // From here on, getDownloadInfo, getVersion, setTransferMode and setIPAddress all act on
        // the offline panel.
        m_operationSetup = offlinePanel;
        offlinePanel.setVisible(true);
    }
    
    public void resetDevices()
    {
        SwdlLogger.warn("MainDownloadWindow.java", "Reseting all the components in the Single Device Mode window when going back");
        // Resets whichever panel is current, then sets the operation-type control back to its mode
        // default: off in conversion, on otherwise.
        m_operationSetup.resetAll();
        if(true == conversion)
        {
            offlinePanel.enableOperationType(false);
        }
        else
        {
            offlinePanel.enableOperationType(true);
        }
    }
    
    /**
     * This method updates the visibility of the bank selection panel. The
     * bank selection values (VERSION and DESCRIPTION) are shown for
     * operation types 1 and 2; for other operations they stay hidden.
     */
    public void resetBankSelectionPanel()
    {
        // The bank values are reset each time the panel is shown, so an earlier choice does not
        // carry into the next upgrade.
        if(SWApplicationInfo.getOpType() == SWApplicationInfo.SW_OPTION_UPGRADE ||
                SWApplicationInfo.getOpType() == SWApplicationInfo.SW_OPTION_PROXIED_UPGRADE)
        {
            offlinePanel.setBankSelectionPanelVisible(true);
            offlinePanel.resetBankSelectionValues();
        } else {
            offlinePanel.setBankSelectionPanelVisible(false);
        }
    }

    // ActionListener interface
    @Override
    public void actionPerformed(ActionEvent ae)
    {
        if( ae.getSource() == m_back)
        {
            // Only raises the BACK event with m_attr; the listener decides what going back does.
            PnmEventDistributor.generateEvent(new PnmEvent("BACK", m_attr), m_listener);
        }
    }
    
    @Override
    public void statusCb ( SWDLEvent event, Object cbHandle )
    {
        // Acts only on SelectionUpdate events whose message is "Browse". A null message is
        // ignored, and in conversion mode the operation-type control stays disabled.
        if (event.getId().equals("SelectionUpdate")) 
        {
                  String msg =  event.getAdditionalMsg();
                  if(null != msg)
                   {
                       if((msg.compareTo("Browse") == 0) && (false == conversion))
                       {
                           enableOperationType(true);
                       }
                  } 
        }
    }

    public boolean isConversion()
    {
        return conversion;
    }

    public void setConversion(boolean conversion)
    {
        // Changes only the flag; the operation-type control follows it at the next resetDevices or
        // "Browse" update.
        this.conversion = conversion;
    }
}
