/*
 * Shows a dialog asking which device of a site to read versions from, and keeps the choice for the
 * listener to read back through the getters. siteTypes orders the site's device types with the
 * requested one first, one check field is built per type, and choose keeps exactly one field set
 * to 1 while refilling the lan and id fields. Each check box click comes back through
 * actionPerformed into choose. Fetch posts GV_FETCH_BUTTON and Cancel or closing posts
 * GV_CANCEL_BUTTON, each with the args passed in, so the listener can tell which window answered.
 */
package swdl.Gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JCheckBox;

import pnm.ui.GUIWindow;
import pnm.ui.UIButton;
import pnm.ui.UICheckField;
import pnm.ui.UIConfigGroup;
import pnm.ui.UILabelField;
import pnm.ui.UITextField;
import pnm.util.PnmActiveObject;

import swdl.SystemComponents.DeviceType;
import swdl.Util.SwdlConstants;

/**
 * Asks which device of the site to read the versions of: its type (one of the site's types), its
 * subsite (lan) and its id. Fetch posts FETCH and Cancel (or closing) GVCNCL, with the window id.
 */
public class GetVersionGuiPacket extends GUIWindow implements SwdlConstants, ActionListener
{
    private static final long serialVersionUID = 1L;

    /** True if the version chosen goes into a version field. */
    public boolean m_returnSelectionFlag;

    private final int m_zoneId;
    private final int m_siteId;
    private final int m_subsiteId;
    /**
     * Same order as m_typeFields: index i of one matches index i of the other, and index 0 is the
     * type the window was opened for.
     */
    private final int[] m_types;
    private final UICheckField[] m_typeFields;
    private final UITextField m_lanId;
    private final UITextField m_deviceId;

    /**
     * @param args       {Integer windowId}
     * @param deviceType the type offered first; the other types of its site are offered too
     */
    public GetVersionGuiPacket(PnmActiveObject listener, Object[] args, int zone, int site, int subsite,
            int deviceType, boolean returnSel)
    {
        super("Software Download - Get Version");
        setWindowIcon(APPLICATION_ICON_FILE);
        m_returnSelectionFlag = returnSel;
        m_zoneId = zone;
        m_siteId = site;
        m_subsiteId = subsite;
        // Must run before the check fields are built, since their count and labels come from this
        // array.
        m_types = siteTypes(deviceType);

        UIConfigGroup group = new UIConfigGroup(null);
        Vector<Object> row = new Vector<Object>();
        // The subsite part is added only for a positive subsite, e.g. subsite 0 shows just zone
        // and site.
        row.add(new UILabelField("", false, ZONE + zone + "   " + SITE + site
                + (subsite > 0 ? "   " + SUBSITE + " " + subsite : "")));
        group.addFields(row);

        UIConfigGroup types = new UIConfigGroup("Device Type");
        m_typeFields = new UICheckField[m_types.length];
        for (int i = 0; i < m_types.length; i++)
        {
            m_typeFields[i] = new UICheckField(DeviceType.instance(m_types[i]).getDisplayName(), true, false, false);
            m_typeFields[i].getComponent().setName("chkType" + m_types[i]);
            ((JCheckBox) m_typeFields[i].getComponent()).addActionListener(this);
            types.addField(m_typeFields[i]);
        }
        row = new Vector<Object>();
        row.add(types);
        group.addFields(row);

        m_lanId = new DigitField("Subsite (LAN) ID");
        m_lanId.getComponent().setName("txtLanId");
        m_deviceId = new DigitField("Device ID");
        m_deviceId.getComponent().setName("txtDeviceId");
        row = new Vector<Object>();
        row.add(m_lanId);
        row.add(m_deviceId);
        group.addFields(row);
        // Called after both digit fields exist, because choose writes into them; it starts with
        // the requested type checked.
        choose(0);

        UIButton fetch = new UIButton("Fetch");
        fetch.setButtonEvent(listener, GV_FETCH_BUTTON, args);
        UIButton cancel = new UIButton("Cancel");
        cancel.setButtonEvent(listener, GV_CANCEL_BUTTON, args);
        group.addButton(fetch);
        group.addButton(cancel);
        addFieldGroup(group);
        // Closing the window posts the same event as Cancel, so the listener handles both the same
        // way.
        setCloseEvent(GV_CANCEL_BUTTON, args, listener);
        pack();
        setResizable(false);
        centerWindow();
        showWindow();
    }

    /**
     * @return the device types of the site the type belongs to, the type first
     */
    private static int[] siteTypes(int deviceType)
    {
        int[][] sites = { { DeviceType.SITECONTROLLER, DeviceType.COMPARATOR, DeviceType.LSS, DeviceType.RDM },
                          { DeviceType.ISC, DeviceType.ISR }, { DeviceType.HPDSC, DeviceType.HPDBR } };
        for (int[] types : sites)
        {
            for (int i = 0; i < types.length; i++)
            {
                if (types[i] == deviceType)
                {
                    // Swaps the match with the first entry, e.g. LSS in {SITECONTROLLER,
                    // COMPARATOR, LSS, RDM} gives {LSS, COMPARATOR, SITECONTROLLER, RDM}; the
                    // clone leaves the shared table untouched.
                    int[] result = types.clone();
                    result[i] = result[0];
                    result[0] = deviceType;
                    return result;
                }
            }
        }
        // A type found in no site still gets a one-entry list, so the window has at least one
        // check field.
        return new int[] { deviceType };
    }

    /**
     * Checks the type alone and proposes its lan (base radios and RDMs are on a subsite) and id 1.
     */
    private void choose(int index)
    {
        for (int i = 0; i < m_typeFields.length; i++)
        {
            m_typeFields[i].setValue(Integer.valueOf(i == index ? 1 : 0));
        }
        int type = m_types[index];
        boolean onSubsite = type == DeviceType.LSS || type == DeviceType.RDM;
        // Takes the larger of the window's subsite and the minimum for the type, e.g. subsite 0
        // with LSS gives 1, subsite 3 with SITECONTROLLER gives 3.
        m_lanId.setValue(String.valueOf(Math.max(m_subsiteId, onSubsite ? 1 : 0)));
        m_deviceId.setValue("1");
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        for (int i = 0; i < m_typeFields.length; i++)
        {
            if (e.getSource() == m_typeFields[i].getComponent())
            {
                // Every click, on any check box, runs choose for that index, which sets the
                // clicked field to 1, the rest to 0, and resets the lan and device id fields.
                choose(i);
            }
        }
    }

    public int getDeviceType()
    {
        for (int i = 0; i < m_typeFields.length; i++)
        {
            if (((JCheckBox) m_typeFields[i].getComponent()).isSelected())
            {
                return m_types[i];
            }
        }
        // If no box is selected, the requested type is returned.
        return m_types[0];
    }

    public int getZoneId()
    {
        return m_zoneId;
    }

    public int getSiteId()
    {
        return m_siteId;
    }

    public int getLanId()
    {
        return number(m_lanId, 0);
    }

    public int getDeviceId()
    {
        return number(m_deviceId, 1);
    }

    private static int number(UITextField field, int empty)
    {
        Object value = field.getValue();
        // A null value gives the caller's default: 0 for the lan, 1 for the device id.
        return (value == null) ? empty : Integer.parseInt(value.toString().trim());
    }

    /**
     * A field that takes up to three digits.
     */
    private static class DigitField extends UITextField
    {
        DigitField(String label)
        {
            // Digit-only input of at most three characters keeps parsed values between 0 and 999.
            super(label, false, true, false, null, 4);
        }

        @Override
        public boolean isValidChar(char c)
        {
            return Character.isDigit(c);
        }

        @Override
        public boolean isValidString(String str)
        {
            return str.length() <= 3;
        }
    }
}
