package swdl.Bridge;

/**
 * Result of a device request such as setting or clearing the in-session flag: a status code and
 * a text telling what happened. Codes: -1 failure, 0 flag set, 1 flag cleared, 4 device already
 * in session, 5 software download supported.
 */
public class StatusInfo {

    protected int m_status = -1;
    protected String m_statusString = null;

    public StatusInfo() {
    }

    public int getStatus() {
        return m_status;
    }

    public void setStatus(int status, String statusString) {
        m_status = status;
        m_statusString = statusString;
    }

    public String getStatusString() {
        return getStatusString(m_status);
    }

    /**
     * @return the text set with the status when it is the current one, else the usual text of the
     * code
     */
    public String getStatusString(int status) {
        if (status == m_status && m_statusString != null) {
            return m_statusString;
        }
        switch (status) {
        case -1:
            return "Failure";
        case 0:
            return "In session flag set";
        case 1:
            return "In session flag cleared";
        case 4:
            return "Device already in session";
        case 5:
            return "Software download supported";
        default:
            return "Status " + status;
        }
    }
}
