package pnm.newgui.common;

/**
 * The place of a field in a NewGUI window: its group, and its row and column in the group.
 */
public class LocationInfo
{
    private final int m_group;
    private final int m_row;
    private final int m_col;

    public LocationInfo(int group, int row, int col)
    {
        m_group = group;
        m_row = row;
        m_col = col;
    }

    public int getGroup()
    {
        return m_group;
    }

    public int getRow()
    {
        return m_row;
    }

    public int getCol()
    {
        return m_col;
    }

    @Override
    public boolean equals(Object o)
    {
        return o instanceof LocationInfo && ((LocationInfo) o).m_group == m_group
                && ((LocationInfo) o).m_row == m_row && ((LocationInfo) o).m_col == m_col;
    }

    @Override
    public int hashCode()
    {
        return (m_group * 31 + m_row) * 31 + m_col;
    }
}
