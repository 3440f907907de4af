/*
 * Runs a standalone configuration tool for a base radio. main builds the frame on the Swing
 * thread, then reads the radio from the main thread, then shows the screens. read fills each
 * screen's device fields with one SNMP get per screen and marks the screen ready. write runs the
 * validators and the NewGUI checks, gathers the changed fields by OID and sends them in one SNMP
 * set. Every step walks the same m_screens list. createWindow has to run first, because write and
 * showReport use m_frame as the dialogs' parent.
 */
package css.metadata.msbr3600;

import css.core.appservices.cs.ConnectionService;
import css.core.appservices.das.SnmpEngineUtilities;
import css.core.util.popup.ErrorPopup;
import css.metadata.msbr3600.validation.ConnectValidator;
import css.metadata.msbr3600.validation.ReadValidator;
import css.metadata.msbr3600.validation.WriteValidator;

import java.awt.BorderLayout;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

import pnm.config.configwindow.XField;
import pnm.config.configwindow.XWindow;
import pnm.newgui.common.NewGuiWindow;
import pnm.newgui.common.UIConfigFieldsDistributor;
import pnm.ui.PnmDialog;
import pnm.util.PnmLogger;
import pnm.util.PnmSnmp;

/**
 * The start of the 3600 base radio's configuration: connects to the radio at an address (the
 * argument, else the setting msbr3600.address, else 127.0.4.1), reads its configuration, shows
 * its screens, and writes the changed fields on Write.
 */
public class Msbr3600Configuration
{
    private static final PnmLogger LOG = PnmLogger.getPnmLogger(Msbr3600Configuration.class);

    /** The screens' data. */
    static final String SCREENS = "/css/metadata/msbr3600/msbr3600.screens";

    /** The 3600's SNMP sysObjectID. */
    static final String SYS_OBJECT_ID_3600 = ".1.3.6.1.4.1.161.3.4.60.2";

    /**
     * The operation names that are passed as the first argument to the validators.
     */
    static final String OP_READ = "read configuration from device";
    static final String OP_WRITE = "write";

    /**
     * These are the standard ASN.1 tags for INTEGER and OCTET STRING, which write passes to the
     * SNMP set for each value.
     */
    private static final byte SYNTAX_INTEGER = 2;
    private static final byte SYNTAX_OCTET_STRING = 4;

    private final String m_address;
    private final List<XWindow> m_screens;
    private JFrame m_frame;
    private final JDesktopPane m_desktop = new JDesktopPane();

    Msbr3600Configuration(String address) throws IOException
    {
        m_address = address;
        m_screens = XWindow.load(SCREENS);
    }

    public static void main(String[] args) throws Exception
    {
        String address = (args.length > 0) ? args[0] : System.getProperty("msbr3600.address", "127.0.4.1");
        Msbr3600Configuration config = new Msbr3600Configuration(address);
        // invokeAndWait makes sure the frame exists, and the NewGUI windows have it, before read
        // starts off the Swing thread.
        SwingUtilities.invokeAndWait(config::createWindow);
        if (!config.read())
        {
            new ErrorPopup().display("No 3600 base radio answers at " + address + ".");
            System.exit(1);
        }
        SwingUtilities.invokeAndWait(config::showScreens);
    }

    /**
     * Connects, reads every field from the radio and runs the connect and read validators (off
     * the Swing thread; the read validator runs on it).
     *
     * @return false when no 3600 answers
     */
    boolean read() throws Exception
    {
        if (!ConnectionService.connect(m_address, SYS_OBJECT_ID_3600))
        {
            return false;
        }
        new ConnectValidator().validate(new Object[] { "connect" });
        for (XWindow screen : m_screens)
        {
            List<XField> fields = new ArrayList<XField>();
            for (XField field : screen.getFields())
            {
                // Only fields with an OID are read; the others keep their defaults. With five
                // fields of which three have an OID, names has length 3, and values[i] belongs to
                // fields.get(i).
                if (null != field.getOid())
                {
                    fields.add(field);
                }
            }
            String[] names = new String[fields.size()];
            for (int i = 0; i < names.length; i++)
            {
                names[i] = fields.get(i).getName();
            }
            String[] values = SnmpEngineUtilities.getDeviceFieldValues(m_address, names);
            // A failed get ends the whole read, so this screen and later ones are never set ready,
            // and any waitReady on them waits its full 60 seconds.
            if (null == values)
            {
                return false;
            }
            for (int i = 0; i < values.length; i++)
            {
                // This also records the device value, so the field counts as unchanged until
                // edited. A freq value is turned from Hz to MHz, e.g. "851012500" becomes
                // "851.0125".
                fields.get(i).setValueFromDevice(values[i]);
            }
            screen.setReady();
        }
        // The read validator runs once, on the Swing thread, after every screen has its values.
        SwingUtilities.invokeAndWait(() -> new ReadValidator().validate(new Object[] { OP_READ }));
        return true;
    }

    /**
     * Writes the changed fields to the radio, once the write validator and every NewGUI window
     * allow it (on the Swing thread).
     *
     * @return false when refused or failed
     */
    boolean write()
    {
        Object[] args = { OP_WRITE };
        if (!new WriteValidator().validate(args))
        {
            return false;
        }
        for (XWindow screen : m_screens)
        {
            NewGuiWindow gui = screen.getNewGui();
            // The first NewGUI window that fails stops the write before anything is sent.
            // runPreWriteProcessing is skipped when validateOnWrite already failed.
            if (null != gui && (!gui.validateOnWrite(args) || !gui.runPreWriteProcessing(false)))
            {
                return false;
            }
        }
        // The map keeps the screens' field order. putIfAbsent keeps the first field of each OID,
        // so an OID shown on two screens is sent only once.
        Map<String, XField> changed = new LinkedHashMap<String, XField>();
        for (XWindow screen : m_screens)
        {
            if (null != screen.getNewGui())
            {
                // applyChanges runs before the scan so that edits held in a NewGUI window reach
                // the fields that isChanged checks.
                screen.getNewGui().applyChanges();
            }
            for (XField field : screen.getFields())
            {
                if (field.isChanged())
                {
                    changed.putIfAbsent(field.getOid(), field);
                }
            }
        }
        // With nothing changed, no set is sent, but the log and the "0 field(s) written" dialog
        // still follow.
        if (!changed.isEmpty())
        {
            String[] oids = changed.keySet().toArray(new String[0]);
            byte[] syntaxes = new byte[oids.length];
            String[] values = new String[oids.length];
            for (int i = 0; i < oids.length; i++)
            {
                XField field = changed.get(oids[i]);
                syntaxes[i] = "text".equals(field.getKind()) ? SYNTAX_OCTET_STRING : SYNTAX_INTEGER;
                values[i] = field.getValueForDevice();
            }
            // Any non-zero result leaves every field unwritten, so all of them still count as
            // changed on the next Write.
            int rc = PnmSnmp.snmpSet(m_address, oids, syntaxes, values);
            if (0 != rc)
            {
                new ErrorPopup().display("The radio did not take the configuration (error " + rc + ").");
                return false;
            }
            for (XWindow screen : m_screens)
            {
                for (XField field : screen.getFields())
                {
                    // This marks every changed field of a sent OID as written, including equal
                    // fields on other screens that were not in the map.
                    if (field.isChanged() && changed.containsKey(field.getOid()))
                    {
                        field.setWritten();
                    }
                }
            }
        }
        LOG.info("write - " + changed.keySet());
        PnmDialog.info(m_frame, changed.size() + " field(s) written to " + m_address + ".");
        return true;
    }

    /** Writes the NewGUI windows' custom reports to the file. */
    void report(File file) throws IOException
    {
        // FileWriter replaces the file's contents, and try-with-resources closes it even when a
        // report throws.
        try (FileWriter writer = new FileWriter(file))
        {
            for (XWindow screen : m_screens)
            {
                if (null != screen.getNewGui() && screen.getNewGui().hasCustomReport())
                {
                    screen.getNewGui().printCustomReport(writer);
                }
            }
        }
    }

    /** Builds the main window: a desktop for the screens, with Write and Report. */
    private void createWindow()
    {
        m_frame = new JFrame("3600 Base Radio Configuration - " + m_address);
        // Closing the frame ends the whole program.
        m_frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        JToolBar tools = new JToolBar();
        JButton write = new JButton("Write");
        // Write and Report run on the Swing thread as button actions.
        write.addActionListener(e -> write());
        JButton report = new JButton("Report");
        report.addActionListener(e -> showReport());
        tools.add(write);
        tools.add(report);
        m_frame.add(tools, BorderLayout.NORTH);
        m_frame.add(m_desktop, BorderLayout.CENTER);
        m_frame.setSize(1280, 800);
        m_frame.setVisible(true);
        for (XWindow screen : m_screens)
        {
            if (null != screen.getNewGui())
            {
                // Each NewGUI window gets the frame as its window id.
                screen.getNewGui().setWindowId(m_frame);
            }
        }
    }

    /** Shows the screens on the desktop: the NewGUI windows, then the others' field screens. */
    private void showScreens()
    {
        // The other screens' frames are stacked in columns from x=560, 340 pixels apart. NewGUI
        // frames are placed by their own showWindow.
        int x = 560;
        int y = 0;
        for (XWindow screen : m_screens)
        {
            if (screen.getNewGui() instanceof UIConfigFieldsDistributor)
            {
                JInternalFrame frame = ((UIConfigFieldsDistributor) screen.getNewGui()).getJInternalFrame();
                frame.setTitle(screen.getTitle());
                m_desktop.add(frame);
                screen.getNewGui().showWindow();
            }
            else if (screen.getFields().stream().anyMatch(f -> !f.isHidden()))
            {
                JInternalFrame frame = screen.getFrame();
                // A new column starts when a frame would pass the desktop's bottom, but never for
                // the column's first frame. For example, with a 760-pixel desktop, y=600 and a
                // 200-pixel frame, x goes from 560 to 900 and y returns to 0.
                if (y > 0 && y + frame.getHeight() > m_desktop.getHeight())
                {
                    x += 340;
                    y = 0;
                }
                m_desktop.add(frame);
                frame.setLocation(x, y);
                frame.setVisible(true);
                y += frame.getHeight();
            }
        }
    }

    private void showReport()
    {
        // The name is fixed, so each report replaces the last one in the temp directory.
        File file = new File(System.getProperty("java.io.tmpdir"), "msbr3600-report.txt");
        try
        {
            report(file);
            // The file is read back so that the whole report shows in one dialog.
            PnmDialog.info(m_frame, "Report " + file.getAbsolutePath() + ":\n" + Files.readString(file.toPath()));
        }
        catch (IOException e)
        {
            // A failure while writing or while reading back ends here, and no dialog with the
            // report is shown.
            new ErrorPopup().display("The report cannot be written: " + e.getMessage());
        }
    }
}
