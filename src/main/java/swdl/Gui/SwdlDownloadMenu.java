package swdl.Gui;

import java.awt.Component;
import java.util.Hashtable;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

import pnm.ui.UIMenuItem;
import pnm.util.PnmActiveObject;

import swdl.Util.SwdlConstants;

/**
 * The menu bar of a download window. File: Clean Log Files, Exit; View: one item per operation of
 * the window, showing its details window once the operation runs; Help: Help, About. Each item
 * posts its event, with the current operation's attributes, to the window's listener.
 */
public class SwdlDownloadMenu extends JMenuBar implements SwdlConstants
{
    private static final long serialVersionUID = 1L;

    protected final JMenu m_fileMenu = new JMenu(FILE);
    protected final JMenu m_viewMenu = new JMenu(VIEW);
    protected final JMenu m_helpMenu = new JMenu(HELP);

    /** The items that post an event, with the event of each. */
    private final Hashtable<UIMenuItem, String> m_events = new Hashtable<UIMenuItem, String>();
    /** The View menu's items by operation id. */
    private final Hashtable<Integer, UIMenuItem> m_operations = new Hashtable<Integer, UIMenuItem>();
    private PnmActiveObject m_listener = null;
    private Object[] m_attr = null;

    public SwdlDownloadMenu(MainDownloadWindow window)
    {
        add(m_fileMenu);
        add(m_viewMenu);
        add(m_helpMenu);
        addItem(m_fileMenu, CLEAN_LOG, CLEAN_LOG_FILES);
        m_fileMenu.addSeparator();
        addItem(m_fileMenu, EXIT, EXIT_BUTTON);
        addItem(m_helpMenu, HELP, ONLINE_HELP);
        addItem(m_helpMenu, ABOUT, ABOUT_BOX);
    }

    /**
     * Adds an item that posts the event to the listener.
     */
    protected UIMenuItem addItem(JMenu menu, String label, String event)
    {
        return addItem(menu, new UIMenuItem(label), event);
    }

    protected UIMenuItem addItem(JMenu menu, UIMenuItem item, String event)
    {
        menu.add(item);
        m_events.put(item, event);
        return item;
    }

    /**
     * Sends the items' events to the listener, with the attributes (the operation id first).
     */
    public void addListener(PnmActiveObject listener, Object[] attr)
    {
        m_listener = listener;
        m_attr = attr;
        for (UIMenuItem item : m_events.keySet())
        {
            item.setButtonEvent(listener, m_events.get(item), attr);
        }
    }

    /**
     * Changes the event an item posts.
     */
    protected void setItemEvent(UIMenuItem item, String event)
    {
        m_events.put(item, event);
        item.setButtonEvent(m_listener, event, m_attr);
    }

    /**
     * Sends the items' events to the listener of a new operation, with its attributes.
     */
    public void resetListener(PnmActiveObject listener, Object[] attr)
    {
        addListener(listener, attr);
    }

    /**
     * Adds the operation (attr[0], its id) to the View menu; the item is enabled by
     * enableViewMenu once the operation has a details window.
     */
    public void addOperation(Object[] attr)
    {
        Integer opId = (Integer) attr[0];
        if (!m_operations.containsKey(opId))
        {
            UIMenuItem item = new UIMenuItem(OPERATION + opId);
            item.setButtonEvent(m_listener, VIEWDETAILS_BUTTON, attr);
            item.setEnabled(false);
            m_viewMenu.add(item);
            m_operations.put(opId, item);
        }
    }

    public void enableViewMenu(int opId, boolean enable)
    {
        UIMenuItem item = m_operations.get(Integer.valueOf(opId));
        if (item != null)
        {
            item.setEnabled(enable);
        }
    }

    /**
     * Enables or disables the items of that label in every menu.
     */
    public void enableMenuItem(String label, boolean enable)
    {
        for (int i = 0; i < getMenuCount(); i++)
        {
            for (Component component : getMenu(i).getMenuComponents())
            {
                if (component instanceof JMenuItem && label.equals(((JMenuItem) component).getText()))
                {
                    component.setEnabled(enable);
                }
            }
        }
    }
}
