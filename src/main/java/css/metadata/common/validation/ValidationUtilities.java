package css.metadata.common.validation;

import java.math.BigDecimal;

/**
 * Conversions of the screens' values.
 */
public class ValidationUtilities
{
    /** Returns the frequency in Hz of a text in MHz ("851.0125" gives 851012500); null or "" give 0. */
    public static int frequencyToInt(String mhz)
    {
        if (null == mhz || mhz.trim().isEmpty())
        {
            return 0;
        }
        return new BigDecimal(mhz.trim()).movePointRight(6).intValue();
    }

    /** Returns the number in the text times the factor, rounded; null or "" give 0. */
    public static int doubleToInt(String value, int factor)
    {
        if (null == value || value.trim().isEmpty())
        {
            return 0;
        }
        return (int) Math.round(Double.parseDouble(value.trim()) * factor);
    }
}
