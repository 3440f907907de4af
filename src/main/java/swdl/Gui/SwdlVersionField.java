package swdl.Gui;

import javax.swing.JTextField;

/**
 * The version a download window sends a device type to: the fileset version string, typed for a
 * transfer or chosen in the version window for an install, which then also gives the version's
 * index in the device's version table, its fileset type and its location id.
 */
public class SwdlVersionField extends JTextField
{
    private static final long serialVersionUID = 1L;

    private Integer m_verIndex = null;
    private Integer m_fileSetType = null;
    private Integer m_locationID = null;

    public SwdlVersionField()
    {
        super(14);
    }

    /**
     * Shows the version string; the index, fileset type and location follow separately.
     */
    public void setValue(String value)
    {
        setText(value);
    }

    /**
     * @return the version string, or null when the field is empty
     */
    public String getValue()
    {
        String text = getText().trim();
        return text.length() == 0 ? null : text;
    }

    public void setVerIndex(Integer verIndex)
    {
        m_verIndex = verIndex;
    }

    public void setFileSetType(Integer fileSetType)
    {
        m_fileSetType = fileSetType;
    }

    public void setLocationID(Integer locationID)
    {
        m_locationID = locationID;
    }

    /**
     * @return the index, or -1 when no version was chosen from a version table
     */
    public int getVerIndex()
    {
        return m_verIndex == null ? -1 : m_verIndex.intValue();
    }

    public int getFileSetType()
    {
        return m_fileSetType == null ? -1 : m_fileSetType.intValue();
    }

    public int getLocationID()
    {
        return m_locationID == null ? -1 : m_locationID.intValue();
    }

    /**
     * Empties the field.
     */
    public void clear()
    {
        setText("");
        m_verIndex = null;
        m_fileSetType = null;
        m_locationID = null;
    }
}
