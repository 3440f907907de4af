package swdl.Gui;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

import pnm.ui.UIButton;
import pnm.ui.UIConfigGroup;
import pnm.util.PnmActiveObject;

import swdl.Bridge.events.ConfigFileWindowApplyRqstEvent;
import swdl.Bridge.events.ConfigFileWindowCancelRqstEvent;
import swdl.Bridge.events.ConfigFileWindowOkRqstEvent;

/**
 * The configuration files a device type can take: OK and Apply send the chosen one for the
 * version field, Cancel closes.
 */
public class ShowConfigFileGuiPacket extends ShowGuiPacket implements ActionListener
{
    private static final long serialVersionUID = 1L;

    private final JList<String> m_list;
    private final UIButton m_ok = new UIButton("OK");
    private final UIButton m_apply = new UIButton("Apply");
    private final UIButton m_cancel = new UIButton("Cancel");

    /**
     * @param args  {Integer windowId}
     * @param files the configuration files' versions
     */
    public ShowConfigFileGuiPacket(PnmActiveObject handler, Object[] args, String title, String[] files)
    {
        super(title, handler, args);
        m_list = new JList<String>(files);
        m_list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        JScrollPane scroll = new JScrollPane(m_list);
        scroll.setPreferredSize(new Dimension(300, 150));
        addFieldGroup(createGroup("Configuration Files", scroll));
        UIConfigGroup buttons = new UIConfigGroup(null);
        for (UIButton button : new UIButton[] { m_ok, m_apply, m_cancel })
        {
            buttons.addButton(button);
            button.addActionListener(this);
        }
        addFieldGroup(buttons);
        setCloseEvent("ConfigFileWindowCloseEvent", args, handler);
        pack();
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        String file = m_list.getSelectedValue();
        if (e.getSource() == m_cancel)
        {
            post(new ConfigFileWindowCancelRqstEvent(m_windowId));
        }
        else if (file != null && e.getSource() == m_ok)
        {
            post(new ConfigFileWindowOkRqstEvent(m_windowId, file));
        }
        else if (file != null && e.getSource() == m_apply)
        {
            post(new ConfigFileWindowApplyRqstEvent(m_windowId, file));
        }
    }
}
