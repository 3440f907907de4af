package swdl.SystemComponents;

import swdl.Util.SwdlConstants;

/**
 * The kind of a subsystem: 0 multisite, 1 repeater site, 2 HPD site, 4 single device.
 */
public class SubSystemType
{
    protected int m_ssType;

    protected SubSystemType(int ssType)
    {
        m_ssType = ssType;
    }

    /**
     * @return a new SubSystemType of the given kind, null for an unknown kind
     */
    public static SubSystemType instance(int ssType)
    {
        if (ssType == 0 || ssType == 1 || ssType == 2 || ssType == 4)
        {
            return new SubSystemType(ssType);
        }
        return null;
    }

    public int getSsType()
    {
        return m_ssType;
    }

    public void setSsType(int ssType)
    {
        m_ssType = ssType;
    }

    @Override
    public String toString()
    {
        switch (m_ssType)
        {
            case 0:
                return "Multisite Subsystem";
            case 1:
                return SwdlConstants.IRS_CHBOX_NAME;
            case 2:
                return "HPD Site";
            default:
                return "Single Device";
        }
    }
}
