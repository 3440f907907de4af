package swdl.Gui;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.regex.Pattern;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.RowFilter;
import javax.swing.table.TableRowSorter;

import pnm.ui.UIButton;
import pnm.ui.UIConfigGroup;
import pnm.util.PnmActiveObject;

import swdl.Bridge.events.ConfigFileWindowApplyRqstEvent;
import swdl.Bridge.events.ConfigFileWindowCancelRqstEvent;
import swdl.Bridge.events.ConfigFileWindowOkRqstEvent;
import swdl.SWRepository.SWDepot;
import swdl.SystemComponents.DeviceType;

/**
 * The software configuration files (filesets) of the local depot that a device type can take, for
 * a transfer: OK and Apply send the chosen one's version for the version field, Cancel closes.
 */
public class ShowConfigFileGuiPacket extends ShowGuiPacket implements ActionListener
{
    private static final long serialVersionUID = 1L;

    private final SWDepotTableModel m_model;
    private final JTable m_table;
    private final UIButton m_ok = new UIButton("OK");
    private final UIButton m_apply = new UIButton("Apply");
    private final UIButton m_cancel = new UIButton("Cancel");

    /**
     * @param args       {Integer windowId}
     * @param depot      the local depot
     * @param deviceType the device type whose filesets are listed
     */
    public ShowConfigFileGuiPacket(PnmActiveObject handler, Object[] args, String title, SWDepot depot, int deviceType)
    {
        super(title, handler, args);
        m_model = new SWDepotTableModel(depot);
        m_table = new JTable(m_model);
        m_table.setName("tblFilesets");
        m_table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // view column 0 is the device type's display name
        TableRowSorter<SWDepotTableModel> sorter = new TableRowSorter<SWDepotTableModel>(m_model);
        sorter.setRowFilter(RowFilter.regexFilter(
                "^" + Pattern.quote(DeviceType.instance(deviceType).getDisplayName()) + "$", 0));
        m_table.setRowSorter(sorter);
        JScrollPane scroll = new JScrollPane(m_table);
        scroll.setPreferredSize(new Dimension(450, 150));
        addFieldGroup(createGroup("Configuration Files", scroll));
        UIConfigGroup buttons = new UIConfigGroup(null);
        for (UIButton button : new UIButton[] { m_ok, m_apply, m_cancel })
        {
            buttons.addButton(button);
            button.addActionListener(this);
        }
        addFieldGroup(buttons);
        setCloseEvent("ConfigFileWindowCloseEvent", args, handler);
        pack();
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        int row = m_table.getSelectedRow();
        // view column 1 is the fileset's version
        String file = (row < 0) ? null : (String) m_model.getValueAt(m_table.convertRowIndexToModel(row), 1);
        if (e.getSource() == m_cancel)
        {
            post(new ConfigFileWindowCancelRqstEvent(m_windowId));
        }
        else if (file != null && e.getSource() == m_ok)
        {
            post(new ConfigFileWindowOkRqstEvent(m_windowId, file));
        }
        else if (file != null && e.getSource() == m_apply)
        {
            post(new ConfigFileWindowApplyRqstEvent(m_windowId, file));
        }
    }
}
