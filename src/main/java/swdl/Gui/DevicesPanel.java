package swdl.Gui;

import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;

import pnm.util.PnmActiveObject;

import swdl.Bridge.DownloadInfo;
import swdl.SystemComponents.DeviceType;
import swdl.Util.SwdlConstants;

/**
 * The operation setup of a download window: the operation type (transfer only, transfer and
 * install, install only), one DevicePanel per device type of the site (or, for a single device,
 * an OfflineDevicePanel), the bank selection and the site's transfer mode. getDevicesDownloadInfo
 * gives the bridge what the user chose. DevicesPanelFactory builds the panels of each window.
 */
public class DevicesPanel extends JPanel implements ActionListener
{
    private static final long serialVersionUID = 1L;

    /** The download type chosen: 1 transfer only, 2 install only, 3 transfer and install. */
    int m_currDownloadType = SwdlConstants.TRANSFER_AND_INSTALL;

    private final Vector<DevicePanel> m_devices = new Vector<DevicePanel>();
    private final OfflineDevicePanel m_offline;
    private final JLabel m_message = new JLabel();
    private final JLabel m_transferModeLabel = new JLabel();
    private final JPanel m_opTypePanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
    private final JRadioButton[] m_opTypes = {
        new JRadioButton(SwdlConstants.OP_TRANSFER_ONLY),
        new JRadioButton(SwdlConstants.OP_TRANSFER_INSTALL),
        new JRadioButton(SwdlConstants.OP_INSTALL_ONLY) };
    private static final int[] OP_TYPE_VALUES = {
        SwdlConstants.TRANSFER_ONLY, SwdlConstants.TRANSFER_AND_INSTALL, SwdlConstants.INSTALL_ONLY };
    private final JPanel m_bankPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
    private final JRadioButton[] m_banks = {
        new JRadioButton("Automatic"), new JRadioButton("Bank 1"), new JRadioButton("Bank 2") };
    private static final int[] BANK_VALUES = { SwdlConstants.AUTOMATIC_SELECTION_MODE,
        SwdlConstants.BANK1_SELECTION_MODE, SwdlConstants.BANK2_SELECTION_MODE };

    private int m_transferMode = 0;
    private int m_zoneId = 0;
    private int m_siteId = 0;
    private int m_subsiteId = 0;
    private String m_ipAddress = null;

    /**
     * An empty panel, shown until a site is connected.
     */
    public DevicesPanel()
    {
        this("Connect to a site to choose the devices of the operation.");
    }

    /**
     * A panel with only a message (and the address, once set).
     */
    public DevicesPanel(String message)
    {
        this(message, new int[0], null);
    }

    /**
     * @param message     text of the message line; null or empty shows none until setMessage
     * @param deviceTypes the device types, one DevicePanel with a check box each
     * @param offline     the single device's panel, or null
     */
    DevicesPanel(String message, int[] deviceTypes, OfflineDevicePanel offline)
    {
        m_offline = offline;
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        JPanel messagePanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
        messagePanel.add(m_message);
        add(messagePanel);
        setMessage(message);

        boolean hasDevices = deviceTypes.length > 0 || offline != null;
        ButtonGroup opGroup = new ButtonGroup();
        for (JRadioButton button : m_opTypes)
        {
            opGroup.add(button);
            button.addActionListener(this);
            m_opTypePanel.add(button);
        }
        m_opTypes[1].setSelected(true);
        m_opTypePanel.setToolTipText(SwdlConstants.OPERATION_TYPE);
        m_opTypePanel.setVisible(hasDevices);
        add(m_opTypePanel);

        for (int deviceType : deviceTypes)
        {
            DevicePanel device = new DevicePanel(deviceType, true);
            m_devices.add(device);
            add(device);
        }
        if (offline != null)
        {
            add(offline);
        }

        m_bankPanel.add(new JLabel("Bank Selection:"));
        ButtonGroup bankGroup = new ButtonGroup();
        for (JRadioButton button : m_banks)
        {
            bankGroup.add(button);
            m_bankPanel.add(button);
        }
        m_banks[0].setSelected(true);
        m_bankPanel.setVisible(false);
        add(m_bankPanel);

        JPanel modePanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
        modePanel.add(m_transferModeLabel);
        modePanel.setVisible(hasDevices);
        add(modePanel);
        setTransferMode(0);
    }

    /**
     * An operation type button: the versions chosen for the former type no longer apply.
     */
    @Override
    public void actionPerformed(ActionEvent ae)
    {
        for (int i = 0; i < m_opTypes.length; i++)
        {
            if (ae.getSource() == m_opTypes[i] && m_currDownloadType != OP_TYPE_VALUES[i])
            {
                m_currDownloadType = OP_TYPE_VALUES[i];
                resetDevices();
            }
        }
    }

    private void resetDevices()
    {
        for (DevicePanel device : m_devices)
        {
            device.resetDevice(m_currDownloadType);
        }
        // An offline panel without device types has no panel to reset.
        if (m_offline != null && m_offline.m_devpnl != null)
        {
            m_offline.resetDevice(m_currDownloadType);
        }
    }

    public void enableAll(boolean enabled)
    {
        for (JRadioButton button : m_opTypes)
        {
            button.setEnabled(enabled);
        }
        for (DevicePanel device : m_devices)
        {
            device.setEnabled(enabled);
        }
        if (m_offline != null)
        {
            m_offline.m_comboDeviceTypes.setEnabled(enabled);
            m_offline.setEnabled(enabled);
        }
        setBankSelectionPanelEnabled(enabled);
    }

    public void enableOperationType(boolean enabled)
    {
        for (JRadioButton button : m_opTypes)
        {
            button.setEnabled(enabled);
        }
    }

    public void terminate()
    {
        for (DevicePanel device : m_devices)
        {
            device.terminate();
        }
        if (m_offline != null && m_offline.m_devpnl != null)
        {
            m_offline.m_devpnl.terminate();
        }
    }

    /**
     * Back to transfer and install, no type selected (a single device's type stays selected), no
     * versions, automatic bank selection.
     */
    public void resetAll()
    {
        m_opTypes[1].setSelected(true);
        m_currDownloadType = SwdlConstants.TRANSFER_AND_INSTALL;
        for (DevicePanel device : m_devices)
        {
            device.setSelected(false);
        }
        resetDevices();
        resetBankSelectionValues();
    }

    public void setEvents(PnmActiveObject listener, Object[] attr)
    {
        for (DevicePanel device : m_devices)
        {
            device.setEvents(listener, attr);
        }
        if (m_offline != null)
        {
            m_offline.setEvents(listener, attr);
        }
    }

    /**
     * @return the number of device types to download
     * @throws Exception (its message is for the user) if no type is selected or a selected type
     *                   has no version
     */
    public int getDownloadCount() throws Exception
    {
        DownloadInfo info = getDevicesDownloadInfo();
        if (info.getCount() == 0)
        {
            throw new Exception("No device type is selected for the operation.");
        }
        for (int i = 0; i < info.getCount(); i++)
        {
            if (info.getVersionOfFileset(i) == null)
            {
                String name = DeviceType.instance(info.getDeviceType(i)).getDisplayName();
                throw new Exception("No version is given for " + name + ".\n"
                        + ((m_currDownloadType == SwdlConstants.INSTALL_ONLY)
                           ? "Use Browse to choose the version to install."
                           : "Enter the version of the fileset to transfer."));
            }
        }
        return info.getCount();
    }

    /**
     * @return the user's choices: operation type, transfer mode, bank selection, site or address,
     *         and each selected (and shown) device type with its version
     */
    public DownloadInfo getDevicesDownloadInfo()
    {
        DownloadInfo info = new DownloadInfo();
        info.setDownloadType(m_currDownloadType);
        info.setTransferMode(m_transferMode);
        int bank = SwdlConstants.AUTOMATIC_SELECTION_MODE;
        for (int i = 0; i < m_banks.length; i++)
        {
            if (m_bankPanel.isVisible() && m_banks[i].isSelected())
            {
                bank = BANK_VALUES[i];
            }
        }
        info.setBankSelectionMode(bank);
        info.setZoneSite(m_zoneId, m_siteId, m_subsiteId);
        info.setIPAddr(m_ipAddress);
        for (DevicePanel device : m_devices)
        {
            if (device.isVisible())
            {
                device.getDeviceDownloadInfo(m_currDownloadType, info);
            }
        }
        if (m_offline != null && m_offline.m_devpnl != null)
        {
            m_offline.getDeviceDownloadInfo(m_currDownloadType, info);
        }
        return info;
    }

    public void setZoneSite(int zoneId, int siteId, int subsiteId)
    {
        m_zoneId = zoneId;
        m_siteId = siteId;
        m_subsiteId = subsiteId;
    }

    /**
     * @param transferMode 1 clear, 2 disabled, 3 secure, 4 mismatch (0: not known yet)
     */
    public void setTransferMode(int transferMode)
    {
        m_transferMode = transferMode;
        String mode = "";
        if (transferMode == SwdlConstants.TRANSFER_PROTOCOL_MISMATCH)
        {
            mode = SwdlConstants.TRANSFER_PROTOCOL_MISMATCH_STR;
        }
        else if (transferMode != 0)
        {
            mode = SwdlConstants.transferTypeToGuiName.get(Integer.valueOf(transferMode));
        }
        m_transferModeLabel.setText("Transfer Mode: " + mode);
    }

    /**
     * @param idx 0 the site controller's, 1 the channel device's, 2 the base radio's version (a
     *            single device's is 0)
     * @return the version field, or an empty field not shown anywhere if there is none
     */
    public SwdlVersionField getVersion(int idx)
    {
        SwdlVersionField field = null;
        if (m_offline != null)
        {
            field = m_offline.getVersionField();
        }
        else if (idx >= 0 && idx < m_devices.size())
        {
            field = m_devices.get(idx).getVersionField();
        }
        return (field != null) ? field : new SwdlVersionField();
    }

    /**
     * @return the panel of the idx-th device type, or null
     */
    public DevicePanel getDevicePanel(int idx)
    {
        return (idx >= 0 && idx < m_devices.size()) ? m_devices.get(idx) : null;
    }

    public void setMessage(String message)
    {
        m_message.setText(message);
        m_message.setVisible(message != null && message.trim().length() > 0);
    }

    public void setIP(String ipAddress)
    {
        m_ipAddress = ipAddress;
    }

    /**
     * The device types a single device can be sent to, in OfflineDevicePanel.setDevices' order.
     */
    public void setDevices(boolean bMCC, boolean b7xxOM,
            boolean bOM5820, boolean bOM5510, boolean bOM3510,
            boolean b18M5820, boolean b18M5510, boolean b18M3510, boolean bME4620,
            boolean bAC6830, boolean bAC6730, boolean bAA3300, boolean bAA3110, boolean bAA2100,
            boolean bAA2100Intelflex)
    {
        if (m_offline != null)
        {
            m_offline.setDevices(bMCC, b7xxOM, bOM5820, bOM5510, bOM3510, b18M5820, b18M5510,
                    b18M3510, bME4620, bAC6830, bAC6730, bAA3300, bAA3110, bAA2100, bAA2100Intelflex);
            if (m_offline.m_devpnl != null)
            {
                m_offline.resetDevice(m_currDownloadType);
            }
            revalidate();
            repaint();
        }
    }

    /**
     * The bridge fills a shown window on its own thread while Swing's thread lays it out, and a
     * layout run part way through stays. Shown from the bridge's thread, the panel has its window
     * laid out anew on Swing's thread, after the bridge's changes.
     */
    @Override
    public void setVisible(boolean visible)
    {
        super.setVisible(visible);
        if (visible && !SwingUtilities.isEventDispatchThread())
        {
            SwingUtilities.invokeLater(() -> {
                Component window = SwingUtilities.getWindowAncestor(this);
                if (window != null)
                {
                    invalidateTree(window);
                    window.validate();
                    window.repaint();
                }
            });
        }
    }

    private static void invalidateTree(Component component)
    {
        component.invalidate();
        if (component instanceof Container)
        {
            for (Component child : ((Container) component).getComponents())
            {
                invalidateTree(child);
            }
        }
    }

    public boolean isBankSelectionPanelVisible()
    {
        return m_bankPanel.isVisible();
    }

    public void setBankSelectionPanelVisible(boolean visible)
    {
        m_bankPanel.setVisible(visible);
    }

    public void setBankSelectionPanelEnabled(boolean enabled)
    {
        for (JRadioButton button : m_banks)
        {
            button.setEnabled(enabled);
        }
    }

    /**
     * Back to automatic bank selection.
     */
    public void resetBankSelectionValues()
    {
        m_banks[0].setSelected(true);
    }
}
