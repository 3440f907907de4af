package swdl.Gui;

import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

import pnm.ui.UIButton;
import pnm.util.PnmActiveObject;

import swdl.Bridge.DownloadInfo;
import swdl.SystemComponents.DeviceType;
import swdl.Util.SwdlConstants;

/**
 * One device type of a download window: a check box with the type's name (site windows), its
 * version field and a Browse button that posts the type's browse event (DeviceType browseButtons)
 * to the bridge. For a transfer the version is typed or chosen through Browse from the local
 * depot's filesets; for an install only it is chosen through Browse from a device's version table.
 */
public class DevicePanel extends JPanel
{
    private static final long serialVersionUID = 1L;

    /** The panel of the chosen type that an offline panel hosts; null in a plain panel. */
    protected DevicePanel m_devpnl = null;
    /** The download type (1 transfer, 2 install, 3 both) the panel is set up for. */
    protected int m_iOperationType = SwdlConstants.TRANSFER_AND_INSTALL;
    protected static boolean s_bDebug = false;

    private int m_deviceType = DeviceType.NO_DEVICE;
    /** The type's check box; null in an offline panel, which is always selected. */
    private JCheckBox m_check = null;
    private boolean m_selected = true;
    private SwdlVersionField m_version = null;
    private UIButton m_browse = null;

    /**
     * An empty panel, for OfflineDevicePanel, which adds its own components.
     */
    public DevicePanel()
    {
        super(new FlowLayout(FlowLayout.LEFT, 5, 0));
    }

    /**
     * The panel of a service shop (single device) type: version field and Browse only.
     */
    public DevicePanel(int offlineTypeId)
    {
        this(offlineTypeId, false);
    }

    /**
     * @param deviceType the device type id
     * @param bCheckBox  true for a check box with the type's name in front
     */
    public DevicePanel(int deviceType, boolean bCheckBox)
    {
        this();
        m_deviceType = deviceType;
        if (bCheckBox)
        {
            m_check = new JCheckBox(DeviceType.instance(deviceType).getDisplayName());
            m_check.setName("chk" + deviceType);
            m_check.setPreferredSize(new Dimension(190, 21));
            add(m_check);
        }
        m_version = new SwdlVersionField();
        m_version.setName("txtVersion" + deviceType);
        m_version.setPreferredSize(new Dimension(140, 21));
        add(m_version);
        m_browse = new UIButton("Browse");
        m_browse.setName("btnBrowse" + deviceType);
        m_browse.setPreferredSize(new Dimension(90, 21));
        add(m_browse);
        setUp(m_iOperationType);
    }

    private void setUp(int iOperationType)
    {
        m_iOperationType = iOperationType;
        if (m_version != null)
        {
            m_version.clear();
            m_version.setEditable(iOperationType != SwdlConstants.INSTALL_ONLY);
            m_browse.setEnabled(isEnabled());
        }
    }

    /**
     * Empties the version and sets the panel up for the download type (1 transfer, 2 install,
     * 3 both); the selection stays.
     */
    public void resetDevice(int iOperationType)
    {
        setUp(iOperationType);
    }

    public void setSelected(boolean selected)
    {
        m_selected = selected;
        if (m_check != null)
        {
            m_check.setSelected(selected);
        }
    }

    public boolean isSelected()
    {
        return (m_check != null) ? m_check.isSelected() : m_selected;
    }

    @Override
    public void setEnabled(boolean enabled)
    {
        super.setEnabled(enabled);
        if (m_check != null)
        {
            m_check.setEnabled(enabled);
        }
        if (m_version != null)
        {
            m_version.setEnabled(enabled);
            m_browse.setEnabled(enabled);
        }
        if (m_devpnl != null)
        {
            m_devpnl.setEnabled(enabled);
        }
    }

    /**
     * Browse posts the type's browse event with the attributes to the handler, if it is a
     * PnmActiveObject.
     */
    public void setEvents(Object objHandler, Object objAttr[])
    {
        if (m_browse != null && objHandler instanceof PnmActiveObject)
        {
            m_browse.setButtonEvent((PnmActiveObject) objHandler,
                    DeviceType.getDevTypeBrowseID(m_deviceType), objAttr);
        }
    }

    /**
     * Adds the type and its version to the download info if the type is selected.
     */
    public DownloadInfo getDeviceDownloadInfo(int iOperationType, DownloadInfo diDeviceDownloadInfo)
    {
        if (m_version != null && isSelected())
        {
            diDeviceDownloadInfo.addDevice(m_deviceType, m_version.getValue(), m_version.getVerIndex(),
                    m_version.getFileSetType(), m_version.getLocationID());
        }
        return diDeviceDownloadInfo;
    }

    public int getDeviceType()
    {
        return m_deviceType;
    }

    /**
     * @return the version field, of the hosted panel in an offline panel; null if there is none
     */
    public SwdlVersionField getVersionField()
    {
        return (m_devpnl != null) ? m_devpnl.getVersionField() : m_version;
    }

    /**
     * Drops the Browse event's handler.
     */
    public void terminate()
    {
        if (m_browse != null)
        {
            m_browse.setButtonEvent(null, null, null);
        }
    }
}
