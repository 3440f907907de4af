/*
 * Tests an Msbr3600Configuration end to end against a simulated 3600 radio on a free UDP port
 * chosen for each test. Every test calls read() first, which fills the screens' fields. The fields
 * are then looked up by name alone through CSSUtilities, and set() changes them on the Swing
 * thread so their dependency rules run as they would in the GUI. Writes go through the same
 * thread, and their outcome is judged by the returned flag, the popups (recorded with a severity
 * prefix) and the values the simulator now holds under OID. The report test writes to a JUnit
 * temporary folder.
 */
package css.metadata.msbr3600;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import css.core.util.CSSUtilities;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.net.DatagramSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import pnm.config.configwindow.XField;
import pnm.newgui.common.UIConfigFieldsDistributor;
import pnm.ui.PnmDialog;
import pnm.ui.PnmDialogDispatcher;
import pnm.ui.UIConfigGroup;
import sim.DeviceSimulator;

/**
 * The configuration from its start: read, the channel window, computations, write and report,
 * against the simulated 3600.
 */
class Msbr3600ConfigurationTest
{
    private static final String RADIO = "127.0.4.1";
    /**
     * Prefix of the radio's objects. 4.7.0 holds the Rx frequency in Hz, so 806012500 is the
     * 806.0125 MHz shown after read.
     */
    private static final String OID = ".1.3.6.1.4.1.161.3.4.60.1.";

    private DeviceSimulator m_sim;
    private Msbr3600Configuration m_config;
    /**
     * Entries are prefixed with info, warning or error so tests can check which kind was shown.
     */
    private final List<String> m_popups = new ArrayList<String>();

    @BeforeEach
    void start() throws Exception
    {
        int port;
        // Port 0 asks the OS for a free port; the socket is closed again before the simulator
        // binds it.
        try (DatagramSocket socket = new DatagramSocket(0))
        {
            port = socket.getLocalPort();
        }
        m_sim = DeviceSimulator.start(new File("stubs/data/msbr3600/msbr3600.devices"), port);
        // Published as pnm.snmp.port for the configuration's SNMP access.
        System.setProperty("pnm.snmp.port", String.valueOf(port));
        PnmDialog.setDispatcher(new PnmDialogDispatcher()
        {
            public void dispatchInfo(String message)
            {
                m_popups.add("info: " + message);
            }

            public void dispatchWarning(String message)
            {
                m_popups.add("warning: " + message);
            }

            public void dispatchError(String message)
            {
                m_popups.add("error: " + message);
            }
        });
        // Created last, once the simulator and dispatcher are in place.
        m_config = new Msbr3600Configuration(RADIO);
    }

    @AfterEach
    void stop()
    {
        PnmDialog.setDispatcher(null);
        m_sim.stop();
    }

    private static String value(String field)
    {
        return CSSUtilities.getField(null, field).get_current_value();
    }

    private static void set(String field, String value) throws Exception
    {
        // invokeAndWait returns only after the field's change listeners have run, so the
        // assertions that follow see the dependent values.
        SwingUtilities.invokeAndWait(() -> CSSUtilities.setFieldValue(CSSUtilities.getField(null, field), value));
    }

    private static int groups(Container container)
    {
        // Counts UIConfigGroup containers, including the container itself, through the whole
        // subtree; the channel window yields 3.
        int count = (container instanceof UIConfigGroup) ? 1 : 0;
        for (Component child : container.getComponents())
        {
            count += (child instanceof Container) ? groups((Container) child) : 0;
        }
        return count;
    }

    private boolean write() throws Exception
    {
        AtomicBoolean ok = new AtomicBoolean();
        // write() runs on the Swing thread, and the AtomicBoolean carries its result back out of
        // the lambda.
        SwingUtilities.invokeAndWait(() -> ok.set(m_config.write()));
        return ok.get();
    }

    @Test
    void readFillsTheScreensFromTheRadio() throws Exception
    {
        assertTrue(m_config.read());
        assertEquals("806.0125", value("trunkBR3600MCRxFrequency"));
        assertEquals("3", value("trunkBR3600MCChannelOperation"));
        // The station type read is copied into the channel window's own field.
        assertEquals("1", value("brStationType_chanInfo"));
        assertEquals("1A2B31", value("trunkBR3600AccessCode"));
        assertEquals("1", value("brRMCConfig"));
        // read configuration from device: central authentication is switched off
        assertEquals("2", value("brCentralAuthentication"));
    }

    @Test
    void channelWindowTakesTheLimitsAndRunsItsDependencies() throws Exception
    {
        assertTrue(m_config.read());
        assertEquals(3, groups(((UIConfigFieldsDistributor) CSSUtilities.getWindow(
                "msbr3600_channel_information").getNewGui()).getJInternalFrame()));
        XField rx = CSSUtilities.getField(null, "trunkBR3600MCRxFrequency");
        // The Rx limits follow the radio's receiver range, 794 to 825 MHz, and an indicator of 0
        // means the value has no error.
        assertEquals("794", rx.getMin());
        assertEquals("825", rx.getMax());
        assertEquals(0, rx.getIndicator());
        set("trunkBR3600MCChannelOperation", "2");
        // Operation 2 forces the compander, repeater boost and noise canceller to 2.
        assertEquals("2", value("trunkBR3600MCCompander"));
        assertEquals("2", value("trunkBR3600MCAnalogRptrBoost"));
        assertEquals("2", value("trunkBR3600MCNoiseCanceller"));
    }

    @Test
    void computationsFollowTheirInputs() throws Exception
    {
        assertTrue(m_config.read());
        set("trunkBR3600SystemID", "beef");
        set("trunkBR3600ConnectTone1", "5");
        // The access code is built from the upper-cased system ID, the connect tone and the
        // station type: BEEF + 5 + 1 gives BEEF51.
        assertEquals("BEEF51", value("trunkBR3600AccessCode"));
        set("brRMCAttenuation", "16");
        // An attenuation of 16 flags both itself and the system gain as errors; 8 clears the gain.
        assertEquals(XField.INDICATOR_ERROR, CSSUtilities.getField(null, "brRMCAttenuation").getIndicator());
        assertEquals(XField.INDICATOR_ERROR, CSSUtilities.getField(null, "brRMCSystemGain").getIndicator());
        set("brRMCAttenuation", "8");
        assertEquals(0, CSSUtilities.getField(null, "brRMCSystemGain").getIndicator());
        // below 700 MHz there is no RMC: no dialog asks for a Tx calculation there
        set("trunkBR3600MCRxFrequency", "450");
        // An Rx frequency of 450 sets the RMC config to 3, and the attenuation stays flagged.
        assertEquals("3", value("brRMCConfig"));
        assertEquals(XField.INDICATOR_ERROR, CSSUtilities.getField(null, "brRMCAttenuation").getIndicator());
    }

    @Test
    void writeRefusesAFrequencyOutsideTheRadiosLimits() throws Exception
    {
        assertTrue(m_config.read());
        set("trunkBR3600MCRxFrequency", "650");
        // 650 MHz lies outside 794 to 825, so write returns false, the first popup is an error and
        // the radio keeps 806012500.
        assertFalse(write());
        assertTrue(m_popups.get(0).startsWith("error: Rx Frequency is outside"), m_popups.toString());
        assertEquals("806012500", m_sim.device(RADIO).get(OID + "4.7.0"));
    }

    @Test
    void writeSetsTheChangedFieldsOnTheRadio() throws Exception
    {
        assertTrue(m_config.read());
        set("trunkBR3600MCTxPowerOut", "80");
        set("brStationType", "2");
        // Besides the two edited fields, dependent values are written too. The access code now
        // ends in the new station type: 1A2B31 becomes 1A2B32.
        assertTrue(write());
        assertEquals("80", m_sim.device(RADIO).get(OID + "4.9.0"));
        assertEquals("2", m_sim.device(RADIO).get(OID + "2.1.0"));
        assertEquals("1", m_sim.device(RADIO).get(OID + "4.1.0"));
        assertEquals("1A2B32", m_sim.device(RADIO).get(OID + "8.2.0"));
        assertEquals("2", m_sim.device(RADIO).get(OID + "8.3.0"));
    }

    @Test
    void writeRefusesAstroCaiWithoutTheOptionCard() throws Exception
    {
        // Changing this object before read makes write refuse the read channel operation with an
        // option card popup; operation 1 is then accepted.
        m_sim.device(RADIO).put(OID + "2.2.0", "INTEGER", "2");
        assertTrue(m_config.read());
        assertFalse(write());
        assertTrue(m_popups.get(0).contains("transceiver option card"), m_popups.toString());
        set("trunkBR3600MCChannelOperation", "1");
        assertTrue(write());
    }

    @Test
    void customReportListsTheChannelFields(@TempDir File dir) throws Exception
    {
        assertTrue(m_config.read());
        File report = new File(dir, "report.txt");
        m_config.report(report);
        List<String> lines = Files.readAllLines(report.toPath());
        // Ten lines, one per channel field. Values appear with their labels, such as operation 3
        // as "Analog and Digital".
        assertEquals(10, lines.size());
        assertEquals("Channel Operation: Analog and Digital", lines.get(0));
        assertEquals("Rx Frequency (MHz): 806.0125", lines.get(6));
    }
}
