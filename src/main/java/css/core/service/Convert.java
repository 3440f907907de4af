package css.core.service;

/**
 * Conversions of the values devices send.
 */
public class Convert
{
    /**
     * Returns the big-endian number in the bytes (for example a 2-byte delay or a 4-byte
     * frequency).
     */
    public static Integer toInteger(byte[] bytes)
    {
        int value = 0;
        for (byte b : bytes)
        {
            value = (value << 8) | (b & 0xFF);
        }
        return value;
    }
}
