package pnm.util;

/**
 * Formats the text of whole numbers.
 */
public class IntegerFormat
{
    /**
     * Pads the text with zeros on the left up to the width; "7" with width 3 gives "007". Longer
     * text is returned as it is.
     */
    public static String addLeadingZeros(String value, int width)
    {
        StringBuilder padded = new StringBuilder();
        for (int i = value.length(); i < width; i++)
        {
            padded.append('0');
        }
        return padded.append(value).toString();
    }
}
