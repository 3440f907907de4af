package swdl.Gui;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;

import pnm.ui.UIButton;
import pnm.ui.UIConfigGroup;
import pnm.ui.UIDialog;
import pnm.util.PnmActiveObject;

import swdl.Bridge.events.VersionWindowApplyRqstEvent;
import swdl.Bridge.events.VersionWindowCancelRqstEvent;
import swdl.Bridge.events.VersionWindowDetailRqstEvent;
import swdl.Bridge.events.VersionWindowOkRqstEvent;
import swdl.Bridge.events.VersionWindowPurgeEvent;
import swdl.SystemComponents.DeviceType;
import swdl.SystemComponents.NmaVerEntry;

/**
 * The version table of a device: one row per version, its index, location, fileset type and
 * status shown with Details. OK and Apply (when the version goes into a version field) send the
 * chosen row, Purge asks to remove the row's version from the device, Cancel closes.
 */
public class ShowVersionGuiPacket extends ShowGuiPacket implements ActionListener
{
    private static final long serialVersionUID = 1L;

    private static final String[] COLUMNS = { "Version", "Index", "Location", "Fileset Type", "Status" };

    private final String m_hostId;
    private final int m_deviceType;
    private boolean m_details = false;
    /** Rows of {version, index, location, fileset type, status}. */
    private Vector<Object[]> m_rows = new Vector<Object[]>();

    private final VersionModel m_model = new VersionModel();
    private final JTable m_table = new JTable(m_model);
    private final UIButton m_ok = new UIButton("OK");
    private final UIButton m_apply = new UIButton("Apply");
    private final UIButton m_detailsButton = new UIButton("Details");
    private final UIButton m_purge = new UIButton("Purge");
    private final UIButton m_cancel = new UIButton("Cancel");

    /**
     * @param handler         gets the window's events
     * @param args            {Integer windowId}
     * @param hostId          DNS name or address of the device that answered
     * @param deviceType      the device type whose versions are shown
     * @param returnSelection true if the chosen version goes into a version field (OK, Apply)
     */
    public ShowVersionGuiPacket(PnmActiveObject handler, Object[] args, String hostId, int deviceType,
            boolean returnSelection)
    {
        super("Software Download - Versions of " + DeviceType.instance(deviceType).getDisplayName()
                + " (" + hostId + ")", handler, args);
        m_hostId = hostId;
        m_deviceType = deviceType;

        m_table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        m_table.setName("tblVersions");
        JScrollPane scroll = new JScrollPane(m_table);
        scroll.setPreferredSize(new Dimension(450, 160));
        addFieldGroup(createGroup("Versions", scroll));

        UIConfigGroup buttons = new UIConfigGroup(null);
        if (returnSelection)
        {
            buttons.addButton(m_ok);
            buttons.addButton(m_apply);
        }
        buttons.addButton(m_detailsButton);
        buttons.addButton(m_purge);
        buttons.addButton(m_cancel);
        for (UIButton button : new UIButton[] { m_ok, m_apply, m_detailsButton, m_purge, m_cancel })
        {
            button.addActionListener(this);
        }
        addFieldGroup(buttons);
        setCloseEvent("GetVersionWindowCloseEvent", args, handler);
        pack();
        centerWindow();
    }

    /**
     * Fills the table, or refills it (after a purge).
     * @param entries the device's version table, NmaVerEntry elements
     */
    public void setVersionEntries(Enumeration entries)
    {
        final Vector<Object[]> rows = new Vector<Object[]>();
        while (entries.hasMoreElements())
        {
            NmaVerEntry entry = (NmaVerEntry) entries.nextElement();
            rows.add(new Object[] { entry.getNmaVerVersionString(), entry.getNmaVerIndex(),
                entry.getNmaVerLocationID(), entry.getNmaVerType(), entry.getNmaVerOpStatus() });
        }
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                m_rows = rows;
                m_model.fireTableDataChanged();
            }
        });
    }

    public int getDeviceType()
    {
        return m_deviceType;
    }

    /**
     * Shows or hides the index, location, fileset type and status columns.
     */
    public void toggleDetails()
    {
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                m_details = !m_details;
                m_model.fireTableStructureChanged();
            }
        });
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        Object source = e.getSource();
        if (source == m_cancel)
        {
            post(new VersionWindowCancelRqstEvent(m_windowId));
        }
        else if (source == m_detailsButton)
        {
            post(new VersionWindowDetailRqstEvent(m_windowId));
        }
        else
        {
            int row = m_table.getSelectedRow();
            if (row < 0)
            {
                UIDialog.showInfoDialog(this, "Version", "Select a version first.", false);
                return;
            }
            Object[] v = m_rows.get(row);
            if (source == m_ok)
            {
                post(new VersionWindowOkRqstEvent(m_windowId, (String) v[0], (Integer) v[1],
                        (Integer) v[3], (Integer) v[2]));
            }
            else if (source == m_apply)
            {
                post(new VersionWindowApplyRqstEvent(m_windowId, (String) v[0], (Integer) v[1],
                        (Integer) v[3], (Integer) v[2]));
            }
            else if (source == m_purge
                     && UIDialog.showConfirmDialog(this, "Purge version " + v[0] + " from the device?"))
            {
                post(new VersionWindowPurgeEvent(this, (Integer) v[1], (String) v[0], m_hostId));
            }
        }
    }

    private class VersionModel extends AbstractTableModel
    {
        private static final long serialVersionUID = 1L;

        public int getRowCount()
        {
            return m_rows.size();
        }

        public int getColumnCount()
        {
            return m_details ? COLUMNS.length : 1;
        }

        @Override
        public String getColumnName(int column)
        {
            return COLUMNS[column];
        }

        public Object getValueAt(int row, int column)
        {
            return m_rows.get(row)[column];
        }
    }
}
