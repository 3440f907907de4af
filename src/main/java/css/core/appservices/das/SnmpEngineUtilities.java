package css.core.appservices.das;

import css.core.util.CSSUtilities;
import css.core.util.CssLogger;

import pnm.config.configwindow.XField;
import pnm.util.PnmSnmp;

/**
 * Reads configuration fields from the device over SNMP, by the OIDs that the screens' data gives
 * them.
 */
public class SnmpEngineUtilities
{
    private static final CssLogger LOG = CssLogger.getCssLogger(SnmpEngineUtilities.class);

    /**
     * Gets the fields' values from the device, as the device gives them (a frequency in Hz).
     *
     * @return the values in the order of the names, or null when a field is unknown or the
     *         device does not answer
     */
    public static String[] getDeviceFieldValues(String ipAddress, String[] fieldNames)
    {
        String[] oids = new String[fieldNames.length];
        for (int i = 0; i < fieldNames.length; i++)
        {
            XField field = CSSUtilities.getField(null, fieldNames[i]);
            if (null == field || null == field.getOid())
            {
                LOG.error("getDeviceFieldValues - no OID for field " + fieldNames[i]);
                return null;
            }
            oids[i] = field.getOid();
        }
        Object[] values = new Object[oids.length];
        int rc = PnmSnmp.snmpGet(ipAddress, oids, values);
        if (0 != rc)
        {
            LOG.error("getDeviceFieldValues - " + ipAddress + " answers " + rc);
            return null;
        }
        String[] result = new String[values.length];
        for (int i = 0; i < values.length; i++)
        {
            result[i] = (null == values[i]) ? null : values[i].toString();
        }
        return result;
    }
}
