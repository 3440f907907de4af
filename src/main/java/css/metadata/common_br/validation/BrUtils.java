package css.metadata.common_br.validation;

import css.core.util.CSSUtilities;
import css.core.util.CssLogger;
import css.core.util.popup.ErrorPopup;

import pnm.config.configwindow.XField;
import pnm.config.configwindow.XWindow;

/**
 * Computations and checks shared by the base radios' screens.
 */
public class BrUtils
{
    private static final CssLogger LOG = CssLogger.getCssLogger(BrUtils.class);

    /** The field of central authentication (1 enabled, 2 disabled). */
    private static final String FIELD_CENTRAL_AUTH = "brCentralAuthentication";

    /** The channel operation field of the 3600 (1 analog, 2 digital, 3 both). */
    private static final String FIELD_CHANNEL_OPERATION = "trunkBR3600MCChannelOperation";

    /** The transceiver option card status of a card that is present. */
    private static final String TOC_PRESENT = "1";

    /**
     * Computes the access code from the station type, the connect tone and the system ID (each
     * given by screen and field): the system ID as four hexadecimal digits, then the connect
     * tone's number, then the station type's, e.g. "1A2B31" for system ID 1A2B, tone 3, type 1.
     *
     * @return {access code} for the access code field (the last screen and field), {null, message}
     *         when the system ID is not 1 to 4 hexadecimal digits, null when a field is missing
     */
    public static Object[] computeAccessCode(String stationScreen, String stationField, String toneScreen,
            String toneField, String systemIdScreen, String systemIdField, String codeScreen, String codeField)
    {
        XField station = CSSUtilities.getField(stationScreen, stationField);
        XField tone = CSSUtilities.getField(toneScreen, toneField);
        XField systemId = CSSUtilities.getField(systemIdScreen, systemIdField);
        if (null == station || null == tone || null == systemId || null == CSSUtilities.getField(codeScreen, codeField))
        {
            LOG.error("computeAccessCode - a field is missing");
            return null;
        }
        String id = String.valueOf(systemId.get_current_value()).trim();
        if (!id.matches("[0-9A-Fa-f]{1,4}"))
        {
            return new Object[] { null, "the System ID must be 1 to 4 hexadecimal digits" };
        }
        return new Object[] { String.format("%04X%s%s", Integer.parseInt(id, 16),
                tone.get_current_value(), station.get_current_value()) };
    }

    /** Disables central authentication, where a screen has it. */
    public static void disableCentralAuthentication()
    {
        XField field = CSSUtilities.getField(null, FIELD_CENTRAL_AUTH);
        if (null != field && !"2".equals(field.get_current_value()))
        {
            CSSUtilities.setFieldValue(field, "2");
        }
    }

    /** Computes the field again from its inputs and applies the result. */
    public static void applyFieldChanges(String screenId, String fieldId)
    {
        XWindow window = CSSUtilities.getWindow(screenId);
        if (null != window)
        {
            window.runComputations(fieldId);
        }
    }

    /**
     * Checks a 3600 configuration before it is written: a channel operation with digital (2 or
     * 3) needs the transceiver option card, so it is refused, with an error popup, when the TOC
     * status field does not show the card present.
     *
     * @param args args[0] is the operation
     * @param tocField the field of the transceiver option card's actual status
     * @return false when refused
     */
    public static boolean common3600WriteValidator(Object[] args, String tocField)
    {
        XField toc = CSSUtilities.getField(null, tocField);
        XField operation = CSSUtilities.getField(null, FIELD_CHANNEL_OPERATION);
        if (null == toc || null == operation)
        {
            return true;
        }
        String op = operation.get_current_value();
        if (("2".equals(op) || "3".equals(op)) && !TOC_PRESENT.equals(toc.get_current_value()))
        {
            new ErrorPopup().display("The channel operation " + operation.getDisplayValue()
                    + " needs the transceiver option card, which the base radio does not have ("
                    + toc.getDisplayValue() + "). The configuration is not written.");
            return false;
        }
        return true;
    }
}
