package pnm.newgui.common;

import javax.swing.JInternalFrame;

/**
 * A window that lays configuration fields out in an internal frame of its own.
 */
public interface UIConfigFieldsDistributor
{
    /** Returns the internal frame that holds the window's fields. */
    JInternalFrame getJInternalFrame();
}
