/*
 * Exercises ChnlInfoAdapter's dependency rules with no radio attached. Each test loads the screen
 * definitions, registers every channel window field with the adapter and feeds values as if read
 * from a device. It then calls handleScreensReady on the Swing thread. A subclass returns m_answer
 * in place of showing the Yes/No box, and the dispatcher records warnings only. Tests change
 * fields through the adapter on the Swing thread, then check values, enabled states and combo box
 * options.
 */
package css.metadata.msbr3600.chnl_info.adapter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import css.core.util.CSSUtilities;
import css.metadata.msbr3600.validation.Msbr3600Constants;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

import pnm.config.configwindow.XField;
import pnm.config.configwindow.XWindow;
import pnm.ui.PnmDialog;
import pnm.ui.PnmDialogDispatcher;

/**
 * The channel window's dependency rules, on the screens' data, the user answering the Yes/No
 * question of the Tx/Rx calculation with m_answer.
 */
class ChnlInfoDependencyTest
{
    private final List<String> m_warnings = new ArrayList<String>();
    /**
     * Defaults to No, so the Tx/Rx recalculation is declined unless a test sets it.
     */
    private boolean m_answer = false;
    private ChnlInfoAdapter m_adapter;

    @BeforeEach
    void open() throws Exception
    {
        // Must run before getWindow so the channel window and its fields exist.
        XWindow.load("/css/metadata/msbr3600/msbr3600.screens");
        PnmDialog.setDispatcher(new PnmDialogDispatcher()
        {
            public void dispatchInfo(String message)
            {
            }

            public void dispatchWarning(String message)
            {
                m_warnings.add(message);
            }

            public void dispatchError(String message)
            {
            }
        });
        // No modal dialog appears; the answer comes from m_answer at the moment the adapter asks.
        m_adapter = new ChnlInfoAdapter()
        {
            @Override
            public boolean showYesNoMessageBox(String message)
            {
                return m_answer;
            }
        };
        XWindow window = CSSUtilities.getWindow(Msbr3600Constants.SCREEN_CHANNEL_INFO);
        // Every field is registered before any value is set, so the adapter knows them when the
        // values change.
        for (XField field : window.getFields())
        {
            m_adapter.getPnmFieldsListener().pnmFieldAdded(field);
        }
        // Name and value pairs in device units: frequencies in Hz, for example 806012500 for
        // 806.0125 MHz and receiver limits of 794 to 825 MHz.
        String[] read = { "trunkBR3600MCChannelOperation", "3", "trunkBR3600MCRxFrequency", "806012500",
            "trunkBR3600MCTxFrequency", "851012500", "brReceiverRxMinFreq", "794000000",
            "brReceiverRxMaxFreq", "825000000", "trunkBR3600MCNoiseCanceller", "1" };
        for (int i = 0; i < read.length; i += 2)
        {
            // setValueFromDevice mimics a read, in place of a user edit.
            window.getField(read[i]).setValueFromDevice(read[i + 1]);
        }
        // Runs after all values are in place, as the screens would be once a read finishes.
        SwingUtilities.invokeAndWait(m_adapter::handleScreensReady);
    }

    @AfterEach
    void close()
    {
        PnmDialog.setDispatcher(null);
    }

    private void set(String field, String value) throws Exception
    {
        SwingUtilities.invokeAndWait(() -> m_adapter.setFieldValue(field, value));
    }

    private List<String> options(String field) throws Exception
    {
        List<String> labels = new ArrayList<String>();
        SwingUtilities.invokeAndWait(() -> {
            // The field's first control is a combo box; each item's string form is its label.
            JComboBox<?> combo = (JComboBox<?>) m_adapter.getControlForField(field, 0).getComponent();
            for (int i = 0; i < combo.getItemCount(); i++)
            {
                labels.add(String.valueOf(combo.getItemAt(i)));
            }
        });
        return labels;
    }

    @Test
    void analogOnlyStationAllowsOnlyAnalogOperation() throws Exception
    {
        set("brStationType_chanInfo", "2");
        // Station type 2 forces operation 1 and leaves Analog as the only option; type 1 brings
        // back all three.
        assertEquals("1", m_adapter.getFieldValue("trunkBR3600MCChannelOperation"));
        assertEquals(Arrays.asList("Analog"), options("trunkBR3600MCChannelOperation"));
        set("brStationType_chanInfo", "1");
        assertEquals(3, options("trunkBR3600MCChannelOperation").size());
    }

    @Test
    void channelOperationAndRxFrequencyDriveCompanderBoostAndNoiseCanceller() throws Exception
    {
        set("trunkBR3600MCChannelOperation", "2");
        // Operation 2 sets the compander to 2, leaves Disabled as the only boost choice and sets
        // and disables the noise canceller. Operation 1 gives the compander two options and
        // enables the canceller, and an Rx of 450 disables it again.
        assertEquals("2", m_adapter.getFieldValue("trunkBR3600MCCompander"));
        assertEquals(Arrays.asList("Disabled"), options("trunkBR3600MCAnalogRptrBoost"));
        assertEquals("2", m_adapter.getFieldValue("trunkBR3600MCAnalogRptrBoost"));
        assertEquals("2", m_adapter.getFieldValue("trunkBR3600MCNoiseCanceller"));
        assertFalse(m_adapter.getFieldEnabledState("trunkBR3600MCNoiseCanceller"));
        set("trunkBR3600MCChannelOperation", "1");
        assertEquals(2, options("trunkBR3600MCCompander").size());
        assertTrue(m_adapter.getFieldEnabledState("trunkBR3600MCNoiseCanceller"));
        set("trunkBR3600MCRxFrequency", "450");
        assertFalse(m_adapter.getFieldEnabledState("trunkBR3600MCNoiseCanceller"));
    }

    @ParameterizedTest
    @CsvSource({
        "trunkBR3600MCRxFrequency, 150, trunkBR3600MCRxChanBw, 12.5 kHz Narrow|12.5 kHz Wide",
        "trunkBR3600MCRxFrequency, 480, trunkBR3600MCRxChanBw, 12.5 kHz Narrow|25 kHz|12.5 kHz Wide",
        "trunkBR3600MCRxFrequency, 899, trunkBR3600MCRxChanBw, 12.5 kHz Narrow|12.5 kHz Wide",
        "trunkBR3600MCRxFrequency, 806.0125, trunkBR3600MCRxChanBw, 12.5 kHz Narrow|25 kHz|12.5 kHz Wide|NPSPAC",
        "trunkBR3600MCTxFrequency, 490, trunkBR3600MCTxRatedDev, 2.5 kHz|5 kHz",
        "trunkBR3600MCTxFrequency, 938, trunkBR3600MCTxRatedDev, 2.5 kHz",
        "trunkBR3600MCTxFrequency, 851.0125, trunkBR3600MCTxRatedDev, 2.5 kHz|4 kHz|5 kHz" })
    void bandGivesTheOptionLists(String freqField, String freq, String field, String labels) throws Exception
    {
        set(freqField, freq);
        // The pipe is a regex metacharacter and must be escaped. For example, an Rx of 480 expects
        // three bandwidth labels.
        assertEquals(Arrays.asList(labels.split("\\|")), options(field));
    }

    @Test
    void frequencyNotOnA2500Or3125HzStepIsWarnedOf() throws Exception
    {
        set("trunkBR3600MCRxFrequency", "806.003125");
        set("trunkBR3600MCTxFrequency", "851.0125");
        // 806.003125 MHz is 257921 × 3125 Hz and 851.0125 MHz is 340405 × 2500 Hz, so neither is
        // warned of.
        assertTrue(m_warnings.isEmpty(), m_warnings.toString());
        set("trunkBR3600MCRxFrequency", "806.001");
        // 806.001 MHz is a whole multiple of neither 2500 nor 3125 Hz (322400.4 and 257920.32
        // steps), so exactly one warning follows.
        assertEquals(1, m_warnings.size());
        assertTrue(m_warnings.get(0).startsWith("Rx Frequency: To obtain exact frequency synthesis"));
    }

    @Test
    void yesRecalculatesThePairedFrequencyWhenInRange() throws Exception
    {
        // Yes makes the adapter recalculate the other frequency after each change.
        m_answer = true;
        set("trunkBR3600MCRxFrequency", "810.0125");
        // Rx 810.0125 gives Tx 855.0125, and then Tx 770 gives Rx 800.
        assertEquals("855.0125", m_adapter.getFieldValue("trunkBR3600MCTxFrequency"));
        set("trunkBR3600MCTxFrequency", "770");
        assertEquals("800", m_adapter.getFieldValue("trunkBR3600MCRxFrequency"));
        set("trunkBR3600MCTxFrequency", "935");
        // For Tx 935 the recalculated Rx falls out of range, so Rx keeps 800 and one warning is
        // shown.
        assertEquals("800", m_adapter.getFieldValue("trunkBR3600MCRxFrequency"));
        assertEquals(Arrays.asList("Cannot recalculate Rx Frequency. The result is out of range."), m_warnings);
    }
}
