package pnm.ui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Collections;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JPanel;

/**
 * A group of fields laid out in rows, under a titled border, with its buttons in a row at the
 * bottom. A row holds fields and groups side by side; groups share the row's width.
 */
public class UIConfigGroup extends JPanel
{
    /** The rows, one under the other. */
    private final JPanel m_rows = new JPanel(new GridBagLayout());

    /** The number of rows laid out. */
    private int m_rowCount = 0;

    /** The row of buttons; made by the first addButton. */
    private JPanel m_buttons = null;

    /**
     * Creates an empty group; a null title gives a group without a border.
     */
    public UIConfigGroup(String title)
    {
        super(new BorderLayout());
        if (title != null)
        {
            setBorder(BorderFactory.createTitledBorder(title));
        }
        add(m_rows, BorderLayout.NORTH);
    }

    /**
     * Takes the callers' grid size hint. The rows grow as they are added, so the group needs no
     * grid size in advance.
     */
    public void setPreferredGridSize(int rows, int columns)
    {
    }

    /**
     * Lays the given UIConfigFields and UIConfigGroups out at once as the next row, left to right.
     * The vector may be changed afterwards.
     */
    public void addFields(Vector<?> fields)
    {
        JPanel row = new JPanel(new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints();
        c.anchor = GridBagConstraints.NORTHWEST;
        c.insets = new Insets(2, 2, 2, 2);
        boolean hasGroup = false;
        for (Object field : fields)
        {
            boolean group = field instanceof UIConfigGroup;
            hasGroup |= group;
            c.fill = group ? GridBagConstraints.BOTH : GridBagConstraints.NONE;
            c.weightx = group ? 1 : 0;
            row.add(group ? (Component) field : ((UIConfigField) field).createCell(), c);
        }
        if (!hasGroup)
        {
            // Fields keep their own width, so the space left goes to the right of them.
            c.weightx = 1;
            row.add(Box.createHorizontalGlue(), c);
        }
        GridBagConstraints r = new GridBagConstraints();
        r.gridx = 0;
        r.gridy = m_rowCount++;
        r.weightx = 1;
        r.fill = GridBagConstraints.HORIZONTAL;
        m_rows.add(row, r);
    }

    /**
     * Lays one field out as a row of its own.
     */
    public void addField(UIConfigField field)
    {
        addFields(new Vector<>(Collections.singletonList(field)));
    }

    /**
     * Adds a button to the row at the bottom, right of those added before.
     */
    public void addButton(UIButton button)
    {
        if (m_buttons == null)
        {
            m_buttons = new JPanel(new FlowLayout(FlowLayout.CENTER));
            add(m_buttons, BorderLayout.SOUTH);
        }
        m_buttons.add(button);
    }
}
