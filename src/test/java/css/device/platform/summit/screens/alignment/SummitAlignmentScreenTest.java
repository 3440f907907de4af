/*
 * Drives the Summit alignment screen on the Swing thread against a DeviceSimulator that answers
 * for two radios. It checks that the radios' delays and frequency appear in the fields, that
 * entered and stored delays reach the simulator's objects, and that bad entries raise exactly one
 * error popup. The UDP port is picked once for the class and published in the pnm.snmp.port
 * property. Each test starts its own simulator and a dispatcher that records error text, and both
 * are torn down afterwards. The helpers do every Swing access through invokeAndWait, and await
 * polls because the screen updates the radio and its fields after the triggering call returns.
 */
package css.device.platform.summit.screens.alignment;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.net.DatagramSocket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import pnm.ui.PnmDialog;
import pnm.ui.PnmDialogDispatcher;
import pnm.ui.UIInternalFrame;
import sim.DeviceSimulator;

/**
 * The alignment screen against the simulated base radios (stubs/data/alignment), a fresh
 * simulator for each test.
 */
class SummitAlignmentScreenTest
{
    /**
     * The conventional radio has both digital and analog delay fields.
     */
    private static final String CONVENTIONAL = "127.0.3.1";
    /**
     * The trunked radio shows no analog transmit field (see opensWithTheRadiosValues).
     */
    private static final String TRUNKED = "127.0.3.2";
    /**
     * Prefix of the radio objects the tests read directly. 8.0 holds the current digital delay and
     * 9.0 the stored one, 10.0 and 11.0 the analog pair, 12.0 the test pattern state. Delays are
     * kept in tenths of a microsecond, so 20.5 becomes "205".
     */
    private static final String OBJECTS = ".1.3.6.1.3.20.";
    /**
     * The exact popup text, since the tests compare the whole error list against it.
     */
    private static final String INVALID_DELAY =
        "Invalid Simulcast Transmit Offset Delay: enter a value between 0 and 1000 usec with at most one decimal.";

    /**
     * Shared by every test; set once in choosePort before any simulator starts.
     */
    private static int c_port;

    private DeviceSimulator m_simulator;

    /** The error popups shown. */
    private final List<String> m_errors = Collections.synchronizedList(new ArrayList<>());

    @BeforeAll
    static void choosePort() throws Exception
    {
        // Binding port 0 lets the OS pick a free UDP port, and closing the socket frees it for the
        // simulator to bind.
        try (DatagramSocket socket = new DatagramSocket())
        {
            c_port = socket.getLocalPort();
        }
        // Set before any screen opens, so the screen's SNMP traffic goes to the simulator's port.
        System.setProperty("pnm.snmp.port", String.valueOf(c_port));
    }

    @BeforeEach
    void start() throws Exception
    {
        // A fresh simulator per test keeps values written by one test (such as 8.0 = 205) out of
        // the next.
        m_simulator = DeviceSimulator.start(new File("stubs/data/alignment/alignment.devices"), c_port);
        // Info and warnings are dropped; only errors are recorded, for the tests to assert on.
        PnmDialog.setDispatcher(new PnmDialogDispatcher()
        {
            public void dispatchInfo(String message) { }
            public void dispatchWarning(String message) { }
            public void dispatchError(String message) { m_errors.add(message); }
        });
    }

    @AfterEach
    void stop()
    {
        // Clears the recording dispatcher so later tests don't append to this test's list.
        PnmDialog.setDispatcher(null);
        m_simulator.stop();
    }

    @Test
    void opensWithTheRadiosValues() throws Exception
    {
        SummitAstroSimulcastAlignment tab = open(CONVENTIONAL);
        assertEquals("5.0", tab.m_voStoredAnalogTransmitOffsetDelay.getText());
        assertEquals("851.0125", tab.m_transmitFrequencyLbl.getText());
        assertEquals("12.5", tab.m_voCurrentTransmitOffsetDelay.getText());
        assertEquals("12.5", tab.m_voStoredTransmitOffsetDelay.getText());
        assertEquals("5.0", tab.m_voCurrentAnalogTransmitOffsetDelay.getText());
        // Both must hold: simulcast is on and the test pattern button can be pressed.
        assertTrue(tab.m_isSimulcastEnabled && tab.getTestPatternButton().isEnabled());

        SummitAstroSimulcastAlignment trunked = open(TRUNKED);
        assertEquals("30.0", trunked.m_voStoredTransmitOffsetDelay.getText());
        assertEquals("453.5125", trunked.m_transmitFrequencyLbl.getText());
        assertFalse(trunked.hasAnalogTransmitField());
        assertTrue(m_errors.isEmpty());
    }

    @Test
    void setsAndStoresTheDigitalDelay() throws Exception
    {
        SummitAstroSimulcastAlignment tab = open(CONVENTIONAL);
        // Entering 20.5 writes 205 to the current object at once, while the stored object keeps
        // 125 (12.5) until Store is pressed.
        enter(tab.m_voCurrentTransmitOffsetDelay, "20.5");
        await(() -> "205".equals(radio(CONVENTIONAL, "8.0")));
        assertEquals("125", radio(CONVENTIONAL, "9.0"));

        // Store copies the current delay into the stored field and object 9.0.
        SwingUtilities.invokeAndWait(() -> tab.m_storeTransmitOffsetDelayBtn.doClick());
        await(() -> "20.5".equals(tab.m_voStoredTransmitOffsetDelay.getText()));
        assertEquals("205", radio(CONVENTIONAL, "9.0"));

        // 20.55 has two decimals, so it is refused: one popup, the field reverts to 20.5 and the
        // radio keeps 205.
        enter(tab.m_voCurrentTransmitOffsetDelay, "20.55");
        await(() -> !m_errors.isEmpty());
        assertEquals(List.of(INVALID_DELAY), m_errors);
        assertEquals("20.5", tab.m_voCurrentTransmitOffsetDelay.getText());
        assertEquals("205", radio(CONVENTIONAL, "8.0"));
    }

    @Test
    void setsAndStoresTheAnalogDelay() throws Exception
    {
        SummitAstroSimulcastAlignment tab = open(CONVENTIONAL);
        // "7." is valid: the stored field shows it as entered.
        enter(tab.m_voCurrentAnalogTransmitOffsetDelay, "7.");
        // The trailing dot still parses as 7, written as 70 tenths.
        await(() -> "70".equals(radio(CONVENTIONAL, "10.0")));

        // One Store button stores both delays, so 11.0 becomes 70 while 9.0 keeps the unchanged
        // digital 125.
        SwingUtilities.invokeAndWait(() -> tab.m_storeTransmitOffsetDelayBtn.doClick());
        await(() -> "7.".equals(tab.m_voStoredAnalogTransmitOffsetDelay.getText()));
        assertEquals("70", radio(CONVENTIONAL, "11.0"));
        assertEquals("125", radio(CONVENTIONAL, "9.0"));
        assertTrue(m_errors.isEmpty());
    }

    @Test
    void initiatesAndStopsTheTestPattern() throws Exception
    {
        SummitAstroSimulcastAlignment tab = open(CONVENTIONAL);
        // The first click starts the pattern: the label flips to Stop and object 12.0 becomes 1.
        // The second click stops it and writes 0.
        SwingUtilities.invokeAndWait(() -> tab.getTestPatternButton().doClick());
        await(() -> "Stop Test Pattern".equals(tab.getTestPatternButton().getText()));
        assertEquals("1", radio(CONVENTIONAL, "12.0"));

        SwingUtilities.invokeAndWait(() -> tab.getTestPatternButton().doClick());
        await(() -> tab.isInitiateTestPattern());
        assertEquals("0", radio(CONVENTIONAL, "12.0"));

        // A radio that refuses the test pattern
        m_simulator.device(CONVENTIONAL).remove(OBJECTS + "12.0");
        // With object 12.0 removed from the simulated radio the start request fails, so one error
        // appears and the button stays in its initiate state.
        SwingUtilities.invokeAndWait(() -> tab.getTestPatternButton().doClick());
        await(() -> !m_errors.isEmpty());
        assertEquals(List.of("Unable to Initiate Test Pattern"), m_errors);
        assertTrue(tab.isInitiateTestPattern());
    }

    @Test
    void delayMustBeFrom0To1000WithOneDecimalAtMost() throws Exception
    {
        SummitAstroSimulcastAlignment tab = open(CONVENTIONAL);
        // All checks run inside one invokeAndWait because validation reads the field and may show
        // popups on the Swing thread.
        SwingUtilities.invokeAndWait(() ->
        {
            // "12.50" passes alongside the bounds 0 and 1000, so a trailing zero after one decimal
            // is allowed.
            for (String valid : new String[] { "0", "1000", "999.9", "12.50" })
            {
                tab.m_voCurrentTransmitOffsetDelay.setText(valid);
                assertTrue(tab.validateTransmitOffsetDelay(), valid);
            }
            // An empty field fails validation without any popup, as the empty error list shows.
            tab.m_voCurrentTransmitOffsetDelay.setText("");
            assertFalse(tab.validateTransmitOffsetDelay());
            assertTrue(m_errors.isEmpty());
            // Each bad value fails, adds one popup and restores "12.50", the last valid text set
            // above.
            for (String invalid : new String[] { "1000.1", "-1", "12.34", "abc" })
            {
                tab.m_voCurrentTransmitOffsetDelay.setText(invalid);
                assertFalse(tab.validateTransmitOffsetDelay(), invalid);
                assertEquals("12.50", tab.m_voCurrentTransmitOffsetDelay.getText());
            }
        });
        // Four invalid inputs give four identical messages.
        assertEquals(Collections.nCopies(4, INVALID_DELAY), m_errors);
    }

    /** Opens the screen for the radio; returns its tab once the delays are read. */
    private SummitAstroSimulcastAlignment open(String host) throws Exception
    {
        // A one-element array lets the lambda hand back the frame it creates on the Swing thread.
        UIInternalFrame[] window = new UIInternalFrame[1];
        SwingUtilities.invokeAndWait(() -> window[0] = new SummitAlignmentScreen(host).open());
        await(() -> window[0].isVisible());
        SummitAstroSimulcastAlignment tab = find(window[0]);
        // The stored fields show N/A until the radio's values arrive. The analog one is waited on
        // only if the tab has it, as the trunked radio's tab does not.
        await(() -> !"N/A".equals(tab.m_voStoredTransmitOffsetDelay.getText())
            && !(tab.hasAnalogTransmitField() && "N/A".equals(tab.m_voStoredAnalogTransmitOffsetDelay.getText())));
        return tab;
    }

    /**
     * Depth-first search of the component tree; returns the first alignment tab found, or null if
     * there is none.
     */
    private static SummitAstroSimulcastAlignment find(Container container)
    {
        for (Component c : container.getComponents())
        {
            SummitAstroSimulcastAlignment tab = c instanceof SummitAstroSimulcastAlignment
                ? (SummitAstroSimulcastAlignment) c : c instanceof Container ? find((Container) c) : null;
            if (tab != null)
            {
                return tab;
            }
        }
        return null;
    }

    /** Types the value into the field and presses Enter. */
    private static void enter(JTextField field, String value) throws Exception
    {
        SwingUtilities.invokeAndWait(() ->
        {
            // Setting the text and then posting an action event fires the field's action listeners
            // just as pressing Enter would.
            field.setText(value);
            field.postActionEvent();
        });
    }

    private String radio(String host, String object)
    {
        // Reads the object straight from the simulator, not over SNMP.
        return m_simulator.device(host).get(OBJECTS + object);
    }

    /** Waits up to 5 s for the condition, checked on the Swing thread. */
    private static void await(BooleanSupplier condition) throws Exception
    {
        boolean[] met = new boolean[1];
        // 100 checks 50 ms apart; reading Swing state on the Swing thread sees the screen's latest
        // updates.
        for (int i = 0; i < 100 && !met[0]; i++)
        {
            Thread.sleep(50);
            SwingUtilities.invokeAndWait(() -> met[0] = condition.getAsBoolean());
        }
        // Fails the test if the condition never held.
        assertTrue(met[0]);
    }
}
