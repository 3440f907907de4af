/*
 * Lets the user pick a device type from a combo box and shows a DevicePanel for that type beside
 * it. setDevices fills the combo from fifteen boolean flags and preselects the first type that has
 * valid software in the local depot. It then calls addElements and createComponents, which build
 * the DevicePanel, and replacePanel, which lays out the row. Picking a different type in the combo
 * terminates the current DevicePanel, builds a new one and resets it with the stored operation
 * type. The stored handler and attributes are pushed to each new DevicePanel by setEvents, and
 * download-info queries go to the current one.
 */
package swdl.Gui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import pnm.util.PnmActiveObject;

import swdl.Bridge.DownloadInfo;
import swdl.SWRepository.SWDepot;
import swdl.SWRepository.SWRepos;
import swdl.SystemComponents.DeviceType;
import swdl.Util.SWDLLog;

/**
 * Extends DevicePanel and also holds one in the inherited m_devpnl; the inherited m_iOperationType
 * and s_bDebug are read and written here as well.
 */
public class OfflineDevicePanel extends DevicePanel implements ActionListener
{
    // reference to object and attributes that must be notified upon completion
    // of user operation.
    private Object   m_objHandler;
    /**
     * Stored with m_objHandler and forwarded to the current device panel by setEvents(), so a
     * panel built later can receive the same handler and attributes.
     */
    private Object[] m_objsAttr;

    /**
     * Items are display-name strings, and each one is mapped back to a DeviceType through
     * DeviceType.getInstanceByDisplayName.
     */
    protected JComboBox m_comboDeviceTypes = new JComboBox();

    public OfflineDevicePanel()
    {
        // With all fifteen flags false the combo stays empty, so the panel shows only the warning
        // label until setDevices is called again.
        this(false,false,false,false,false,false,false,false,false,false,false,false,false,false,false);
    }

    public OfflineDevicePanel(boolean bMCC, boolean b7xxOM, 
            boolean bOM5820, boolean bOM5510, boolean bOM3510,
            boolean b18M5820, boolean b18M5510, boolean b18M3510, boolean bME4620,
            boolean bAC6830, boolean bAC6730, boolean bAA3300, boolean bAA3110, boolean bAA2100, boolean bAA2100Intelflex)
    {
        setDevices(bMCC, b7xxOM,
                bOM5820, bOM5510, bOM3510,
                b18M5820, b18M5510, b18M3510, bME4620,
                bAC6830, bAC6730, bAA3300, bAA3110, bAA2100, bAA2100Intelflex);

        m_comboDeviceTypes.setName("cmbDeviceTypes");
    }

    public void setDevices(boolean bMCC, boolean b7xxOM,
            boolean bOM5820, boolean bOM5510, boolean bOM3510,
            boolean b18M5820, boolean b18M5510, boolean b18M3510, boolean bME4620,
            boolean bAC6830, boolean bAC6730, boolean bAA3300, boolean bAA3110, boolean bAA2100, boolean bAA2100Intelflex)
    {
        // Clearing first means repeated setDevices calls replace the list instead of appending to
        // it.
        m_comboDeviceTypes.removeAllItems();
        String toolTipText = null;

        // Each flag maps to one DeviceType constant in this fixed order, which is also the combo
        // order and so decides which type wins the preselection.
        if (bMCC)
            m_comboDeviceTypes.addItem(DeviceType.instance(DeviceType.SS_SWDL_ISC).getDisplayName());
        if (b7xxOM)
            m_comboDeviceTypes.addItem(DeviceType.instance(DeviceType.SS_SWDL_ISR).getDisplayName());
        if (bOM5820)
            m_comboDeviceTypes.addItem(DeviceType.instance(DeviceType.SS_SWDL_SC).getDisplayName());
        if (bOM5510)
            m_comboDeviceTypes.addItem(DeviceType.instance(DeviceType.SS_SWDL_LSS).getDisplayName());
        if (bOM3510)
            m_comboDeviceTypes.addItem(DeviceType.instance(DeviceType.SS_SWDL_CR).getDisplayName());
        if (b18M5820)
            m_comboDeviceTypes.addItem(DeviceType.instance(DeviceType.SS_SWDL_HPDSC).getDisplayName());
        if (b18M5510)
            m_comboDeviceTypes.addItem(DeviceType.instance(DeviceType.SS_SWDL_HPDBR).getDisplayName());
        if (b18M3510)
            m_comboDeviceTypes.addItem(DeviceType.instance(DeviceType.SS_SWDL_CONVSC).getDisplayName());
        if (bME4620)
            m_comboDeviceTypes.addItem(DeviceType.instance(DeviceType.SS_SWDL_CM).getDisplayName());
        if (bAC6830)
            m_comboDeviceTypes.addItem(DeviceType.instance(DeviceType.SS_SWDL_CVBR).getDisplayName());
        if (bAC6730)
            m_comboDeviceTypes.addItem(DeviceType.instance(DeviceType.SS_SWDL_CONVCM).getDisplayName());
        if (bAA3300)
            m_comboDeviceTypes.addItem(DeviceType.instance(DeviceType.SS_SWDL_RDM).getDisplayName());
        if (bAA3110)
        {
            // Only this branch checks for a missing DeviceType, and it adds a null item instead of
            // dereferencing it.
            DeviceType devType = DeviceType.instance(DeviceType.SS_SWDL_VPM) ;
            String displayName = devType != null ? devType.getDisplayName() : null ;
            m_comboDeviceTypes.addItem(displayName);
        }
        if (bAA2100)
            m_comboDeviceTypes.addItem(DeviceType.instance(DeviceType.SS_SWDL_MSBR3600).getDisplayName());
        if (bAA2100Intelflex)
            m_comboDeviceTypes.addItem(DeviceType.instance(DeviceType.SS_SWDL_IRBR3600).getDisplayName());

        // With no types enabled, no device panel is built and an earlier one is dropped.
        if (m_comboDeviceTypes.getItemCount() > 0) 
        {
            // Index 0 is kept when there is no local depot or no listed type has components.
            // Example: items [A, B, C] with only C in the depot gives select = 2.
            int select = 0;
            SWDepot localDepot = SWRepos.instance().getLocalDepot();
            if(null != localDepot)
            {
              // select the first device type that has software in the local depot
              for (int i = 0; i < m_comboDeviceTypes.getItemCount(); i++)
              {
                  // The display name is turned back into a DeviceType to get the OID, which is the
                  // key the depot lookup uses.
                  DeviceType devType = DeviceType.getInstanceByDisplayName(m_comboDeviceTypes.getItemAt(i).toString()) ;
                  if(null != devType)
                  {
                      String validDeviceOID  = devType.getOid();
                      if(null != validDeviceOID)
                      {
                          // Any non-null result counts as having software, even if it holds no
                          // components.
                          if(null != localDepot.getValidSWComponents(validDeviceOID))
                          {
                              select = i;
                              break;
                          }
                      }
                  }
              }
            }
            // The selection must be set before addElements, because createComponents builds the
            // device panel for the selected index.
            m_comboDeviceTypes.setSelectedIndex(select);
            m_comboDeviceTypes.setEnabled(true);
            addElements();
        } 
        else 
        {
            // The old child panel is terminated before its reference is dropped, so it is not left
            // running after it leaves the layout.
            this.removeAll();
            if (m_devpnl != null)
            {
                m_devpnl.terminate();
                m_devpnl = null;
            }
            JLabel warning = new JLabel("Warning: No device types available!");
            warning.setForeground(Color.red);
            this.add(warning);
        }
    }

    protected void setPanel(JPanel downloadInfoPanel) {
        // Width and height are pinned at 275x23 so the row does not grow. The casts below require
        // both this panel and downloadInfoPanel to use FlowLayout.
        downloadInfoPanel.setMinimumSize(new Dimension(275, 23));
        downloadInfoPanel.setPreferredSize(new Dimension(275, 23));
        downloadInfoPanel.setMaximumSize(new Dimension(275, 23));
        
        ((FlowLayout)downloadInfoPanel.getLayout()).setVgap(0);
        ((FlowLayout)this.getLayout()).setVgap(0);
        this.add(downloadInfoPanel);
    }

    protected void replacePanel(JPanel devPnl )
    {
        // Rebuilds the row from scratch: a 28 px spacer, the 218 px combo, a 5 px spacer, then the
        // device panel at 275 px. That is 526 px plus the FlowLayout gaps.
        this.removeAll();
        
        JPanel spc1 = new JPanel();
        JPanel spc2 = new JPanel();
        spc1.setMinimumSize(new Dimension(28, 23));
        spc1.setPreferredSize(new Dimension(28, 23));
        spc1.setMaximumSize(new Dimension(28, 23));
        spc2.setMinimumSize(new Dimension(5, 23));
        spc2.setPreferredSize(new Dimension(5, 23));
        spc2.setMaximumSize(new Dimension(5, 23));
        m_comboDeviceTypes.setPreferredSize(new Dimension(218, 21));
        m_comboDeviceTypes.setSize(218, 21);

        this.add(spc1) ;
        this.add(m_comboDeviceTypes) ;
        this.add(spc2) ;

        setPanel(devPnl);
    }
    
    /**
     * Registers this panel for combo events once. With no selection it returns and leaves m_devpnl
     * unchanged; otherwise the earlier device panel is terminated and replaced.
     */
    protected void createComponents() 
    {
        // Removing before adding keeps exactly one registration, even though createComponents runs
        // on every setDevices call with items.
        m_comboDeviceTypes.removeActionListener(this);
        m_comboDeviceTypes.addActionListener(this);

        int sel = m_comboDeviceTypes.getSelectedIndex();
        if (sel == -1){
            return;
        }

        DeviceType devType = DeviceType.getInstanceByDisplayName(m_comboDeviceTypes.getItemAt(sel).toString()) ;
        if (m_devpnl != null)
        {
            m_devpnl.terminate();
        }
        // This uses the one-argument DevicePanel constructor; actionPerformed builds its
        // replacement with the two-argument form and false.
        m_devpnl = new DevicePanel(DeviceType.getOfflineDeviceTypeID(devType.getDeviceType()));
        replacePanel(m_devpnl);
    }

    protected void addElements()
    {
        this.removeAll();
        createComponents();
    }

    /**
     * Needs a device panel to exist. The events are pushed again because a freshly built m_devpnl
     * has not received the handler yet.
     */
    public void resetDevice(int iOperationType) 
    {
        m_iOperationType = iOperationType;
        m_devpnl.resetDevice(iOperationType);
        m_devpnl.setEnabled(true);
        m_devpnl.setSelected(true);
        setEvents();
        replacePanel(m_devpnl);
    }

    public void setEvents(Object objHandler, Object objAttr[]) 
    {
        // Clearing first means a handler that is not a PnmActiveObject removes any earlier handler
        // instead of keeping it.
        m_objHandler = null;

        if (objHandler instanceof PnmActiveObject) 
        {
            m_objHandler = objHandler;
        }
        m_objsAttr = objAttr;
        setEvents();   // Set Events Objects and Handles
    }
    
    protected void setEvents() 
    {
        if (m_devpnl != null) {
            // propagate update event.
            m_devpnl.setEvents(m_objHandler, m_objsAttr);
        }
    }

    public DownloadInfo getDeviceDownloadInfo(int iOperationType, DownloadInfo diDeviceDownloadInfo)
    {
        // Passes the call straight to the current device panel, so a panel must have been built by
        // createComponents or actionPerformed.
        return m_devpnl.getDeviceDownloadInfo(iOperationType, diDeviceDownloadInfo) ;
    }

    public void actionPerformed( ActionEvent ae )
    {
        if (ae.getSource() == m_comboDeviceTypes ) 
        {
            int sel = m_comboDeviceTypes.getSelectedIndex();
            // The range check skips events where the combo has no selection, such as during
            // removeAllItems.
            if (sel > -1 && sel < m_comboDeviceTypes.getItemCount() )
            {
                DeviceType devType = DeviceType.getInstanceByDisplayName(m_comboDeviceTypes.getItemAt(sel).toString()) ;
                // Choosing the same type again does nothing, so the current panel keeps what the
                // user already entered.
                if (devType.getDeviceType() != m_devpnl.getDeviceType())
                {
                    if (s_bDebug)
                    {
                        SWDLLog.log(this, "actionPerformed(): new device type selected: getDeviceType(new:cur): (" + devType.getDeviceType() + ":" + m_devpnl.getDeviceType() + ")") ;
                    }
                    // The old panel is hidden and terminated before the swap. resetDevice then
                    // applies the stored operation type and the events to the new panel.
                    m_devpnl.setVisible(false) ;
                    m_devpnl.terminate() ;
                    m_devpnl = new DevicePanel(DeviceType.getOfflineDeviceTypeID(devType.getDeviceType()), false);
                    replacePanel(m_devpnl) ;
                    resetDevice(m_iOperationType) ;
                }
            }
        }
    }
}
