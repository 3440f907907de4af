package swdl.TreeTableGUI;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * A table of the validation tree: column 0 shows each node indented under its parent, with a
 * sign that collapses or expands its children when clicked. Rows may be selected several at a
 * time (Change Vlan reads the selected devices).
 */
public class JTreeTable extends JTable
{
    private static final long serialVersionUID = 1L;

    /** Pixels of indentation per tree level, and the width of the expand sign. */
    private static final int INDENT = 16;

    public JTreeTable(final ValidationModel model)
    {
        super(model);
        getTableHeader().setReorderingAllowed(false);
        setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        getColumnModel().getColumn(0).setPreferredWidth(200);
        getColumnModel().getColumn(0).setCellRenderer(new DefaultTableCellRenderer()
        {
            private static final long serialVersionUID = 1L;

            @Override
            public Component getTableCellRendererComponent(JTable table, Object value,
                    boolean isSelected, boolean hasFocus, int row, int column)
            {
                JLabel label = (JLabel) super.getTableCellRendererComponent(table, value,
                        isSelected, hasFocus, row, column);
                String sign = !model.hasChildren(row) ? "   " : (model.isCollapsed(row) ? "+ " : "- ");
                label.setText(sign + value);
                label.setBorder(BorderFactory.createEmptyBorder(0, model.getDepth(row) * INDENT, 0, 0));
                return label;
            }
        });
        addMouseListener(new MouseAdapter()
        {
            @Override
            public void mouseClicked(MouseEvent e)
            {
                int row = rowAtPoint(e.getPoint());
                if (row >= 0 && columnAtPoint(e.getPoint()) == 0 && model.hasChildren(row))
                {
                    int x = e.getX() - getCellRect(row, 0, false).x - model.getDepth(row) * INDENT;
                    if (x >= 0 && x < INDENT)
                    {
                        model.toggle(row);
                    }
                }
            }
        });
    }
}
