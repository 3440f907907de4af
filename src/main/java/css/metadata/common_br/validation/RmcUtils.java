package css.metadata.common_br.validation;

import css.core.util.CSSUtilities;
import css.metadata.common.validation.ValidationUtilities;

import java.util.Vector;

import pnm.config.configwindow.XField;

/**
 * The receiver multicoupler (RMC) fields of a base radio: its configuration follows the receive
 * frequency's band (700/800 MHz, 900 MHz, or none below 700 MHz), its attenuation and the system
 * gain are checked against it.
 */
public class RmcUtils
{
    /** The RMC configuration field: 1 = 700/800 MHz, 2 = 900 MHz, 3 = none. */
    private static final String FIELD_RMC_CONFIG = "brRMCConfig";

    /** The highest attenuation (dB) of each RMC configuration, by its id. */
    private static final int[] MAX_ATTENUATION_DB = { 0, 15, 10, 0 };

    /** The RMC's gain (dB): the system gain is at most this less the attenuation. */
    private static final int RMC_GAIN_DB = 20;

    private static final int FREQ_700_MHZ = 700000000;

    /** Returns the RMC configuration for the receive frequency (Hz). */
    private static int rmcConfigFor(int rxFreq)
    {
        if (new BrConstants().isFreqIn900RxRange(rxFreq))
        {
            return 2;
        }
        return (rxFreq > FREQ_700_MHZ) ? 1 : 3;
    }

    private static int rxFreq(String screen, String hiddenRxFreqField)
    {
        XField rx = CSSUtilities.getField(screen, hiddenRxFreqField);
        return (null == rx) ? 0 : ValidationUtilities.frequencyToInt(rx.get_current_value());
    }

    /**
     * Checks the attenuation (accessors[0]) against the RMC of the receive frequency: 0 to 15 dB
     * at 700/800 MHz, 0 to 10 dB at 900 MHz, 0 without an RMC.
     *
     * @return {null} when good, {null, message} when not
     */
    public static Object[] rmcAttenuationValidator(Vector<String> accessors, String hiddenRxFreqField, String screen)
    {
        int max = MAX_ATTENUATION_DB[rmcConfigFor(rxFreq(screen, hiddenRxFreqField))];
        return checkRange(CSSUtilities.getField(screen, accessors.get(0)), 0, max);
    }

    /**
     * Gives the RMC configuration (the field computed) of the receive frequency.
     *
     * @return {configuration id}
     */
    public static Object[] rmcConfigComputator(Vector<String> accessors, String hiddenRxFreqField, String screen)
    {
        return new Object[] { String.valueOf(rmcConfigFor(rxFreq(screen, hiddenRxFreqField))) };
    }

    /**
     * Checks the system gain (accessors[0]): 0 dB up to the RMC's gain less the attenuation
     * (accessors[1]).
     *
     * @return {null} when good, {null, message} when not
     */
    public static Object[] rmcSystemGainValidator(Vector<String> accessors, String screen)
    {
        XField attenuation = CSSUtilities.getField(screen, accessors.get(1));
        int max = RMC_GAIN_DB - ValidationUtilities.doubleToInt(attenuation.get_current_value(), 1);
        return checkRange(CSSUtilities.getField(screen, accessors.get(0)), 0, max);
    }

    /** Sets the RMC configuration of the screen from the receive frequency just read. */
    public static void updateRMCFieldsOnRead(String screen, String hiddenRxFreqField)
    {
        XField config = CSSUtilities.getField(screen, FIELD_RMC_CONFIG);
        if (null != config)
        {
            String value = String.valueOf(rmcConfigFor(rxFreq(screen, hiddenRxFreqField)));
            if (!value.equals(config.get_current_value()))
            {
                CSSUtilities.setFieldValue(config, value);
            }
        }
    }

    private static Object[] checkRange(XField field, int min, int max)
    {
        String value = field.get_current_value();
        if (null == value || !value.trim().matches("-?\\d+") || Integer.parseInt(value.trim()) < min
                || Integer.parseInt(value.trim()) > max)
        {
            return new Object[] { null, "must be between " + min + " and " + max + " dB" };
        }
        return new Object[] { null };
    }
}
