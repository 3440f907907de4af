package swdl.Gui;

import java.awt.BorderLayout;
import java.awt.Component;

import pnm.ui.GUIWindow;
import pnm.ui.UIConfigGroup;
import pnm.util.PnmActiveObject;
import pnm.util.PnmEvent;
import pnm.util.PnmEventDistributor;

import swdl.Util.SwdlConstants;

/**
 * A window that shows what a device answered (its versions, its configuration files) under a
 * window id, which the events it posts to its listener carry.
 */
public class ShowGuiPacket extends GUIWindow
{
    private static final long serialVersionUID = 1L;

    protected final PnmActiveObject m_listener;
    protected final Integer m_windowId;

    /**
     * @param args {Integer windowId}
     */
    public ShowGuiPacket(String title, PnmActiveObject listener, Object[] args)
    {
        super(title);
        setWindowIcon(SwdlConstants.APPLICATION_ICON_FILE);
        m_listener = listener;
        m_windowId = (Integer) args[0];
    }

    public int getWindowId()
    {
        return m_windowId.intValue();
    }

    protected void post(PnmEvent event)
    {
        PnmEventDistributor.generateEvent(event, m_listener);
    }

    /**
     * @return a group (with a border titled so, if the title is not null) holding the component
     */
    protected static UIConfigGroup createGroup(String title, Component component)
    {
        UIConfigGroup group = new UIConfigGroup(title);
        group.removeAll();
        group.setLayout(new BorderLayout());
        group.add(component, BorderLayout.CENTER);
        return group;
    }
}
