package swdl.Discriminator;

import swdl.Bridge.DownloadInfo;

/**
 * The user's current selection ("SelectionUpdate"): the window's DownloadInfo, or null with the
 * message "Browse" when a version browse has ended.
 */
public class SWDLSelectionEvent extends SWDLEvent
{
    public static final String ID = "SelectionUpdate";

    public SWDLSelectionEvent(DownloadInfo downloadInfo, String msg)
    {
        super(ID, downloadInfo, msg);
    }
}
