package pnm.ui;

import java.awt.Cursor;
import java.awt.event.MouseAdapter;

import javax.swing.JInternalFrame;

import pnm.newgui.common.UIConfigFieldsDistributor;

/**
 * An internal frame of the configuration screens. While locked, for example while a request to
 * the device is running, it takes no input.
 */
public class UIInternalFrame extends JInternalFrame
{
    /** The window that lays its fields out in this frame, if any. */
    private UIConfigFieldsDistributor m_newGuiWnd = null;

    /**
     * Creates a resizable, closable frame with the given title.
     */
    public UIInternalFrame(String title)
    {
        super(title, true, true, true, true);
        // The glass pane takes the mouse while it is shown.
        getGlassPane().addMouseListener(new MouseAdapter() { });
    }

    /**
     * Locks the frame: a wait cursor and no input. Locking a locked frame changes nothing.
     */
    public void lockWindow()
    {
        getGlassPane().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        getGlassPane().setVisible(true);
    }

    /**
     * Unlocks the frame. Unlocking an unlocked frame changes nothing.
     */
    public void unlockWindow()
    {
        getGlassPane().setVisible(false);
        getGlassPane().setCursor(Cursor.getDefaultCursor());
    }

    /** Returns the window that lays its fields out in this frame, or null. */
    public UIConfigFieldsDistributor getAssociatedNewGuiWnd()
    {
        return m_newGuiWnd;
    }
}
