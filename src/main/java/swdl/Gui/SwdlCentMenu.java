package swdl.Gui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.ButtonGroup;
import javax.swing.JMenu;
import javax.swing.JToggleButton;

import pnm.ui.UIMenuItem;

/**
 * The menu bar of the site window: the download menus and the Action menu, which chooses how the
 * devices' addresses are found (DNS server, a loaded DNS file or the standard IP plan, one at a
 * time) and whether only SNMPv1 is used.
 */
public class SwdlCentMenu extends SwdlDownloadMenu
{
    private static final long serialVersionUID = 1L;

    protected final JMenu m_actionMenu = new JMenu(ACTION);
    /** The address resolution items; CentralizedDownloadWindow.setIPTypeLabel selects them. */
    UIMenuItem m_actionResetDNS;
    UIMenuItem m_actionLoad;
    UIMenuItem m_actionStandard;
    private UIMenuItem m_snmpV1;

    public SwdlCentMenu(MainDownloadWindow window)
    {
        super(window);
        add(m_actionMenu, 1);
        ButtonGroup group = new ButtonGroup();
        m_actionResetDNS = addItem(m_actionMenu, new RadioItem(RESETDNS, group), RESET_DNS_SERVER);
        m_actionLoad = addItem(m_actionMenu, new RadioItem(LOADDNS, group), LOAD_DNS);
        m_actionStandard = addItem(m_actionMenu, new RadioItem(IP_STANDARD, group), COMPUTE_STANDARD_IP);
        m_actionResetDNS.setSelected(true);
        m_actionMenu.addSeparator();
        m_snmpV1 = addItem(m_actionMenu, new CheckItem(SNMP_V1), USE_SNMP_V1);
        // Checking the item posts USE_SNMP_V1, unchecking it DISCOVER_SNMP: the event is changed
        // when the state changes, before the item posts it.
        m_snmpV1.addItemListener(new ItemListener()
        {
            public void itemStateChanged(ItemEvent e)
            {
                setItemEvent(m_snmpV1, m_snmpV1.isSelected() ? USE_SNMP_V1 : DISCOVER_SNMP);
            }
        });
    }

    /**
     * A menu item shown and selected as a radio button of its group.
     */
    private static class RadioItem extends UIMenuItem
    {
        private static final long serialVersionUID = 1L;

        RadioItem(String text, ButtonGroup group)
        {
            super(text);
            setModel(new JToggleButton.ToggleButtonModel());
            group.add(this);
        }

        @Override
        public String getUIClassID()
        {
            return "RadioButtonMenuItemUI";
        }
    }

    /**
     * A menu item shown and toggled as a check box.
     */
    private static class CheckItem extends UIMenuItem
    {
        private static final long serialVersionUID = 1L;

        CheckItem(String text)
        {
            super(text);
            setModel(new JToggleButton.ToggleButtonModel());
        }

        @Override
        public String getUIClassID()
        {
            return "CheckBoxMenuItemUI";
        }
    }
}
