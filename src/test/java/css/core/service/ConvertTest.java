/*
 * Checks that Convert.toInteger reads bytes as an unsigned big-endian integer.
 */
package css.core.service;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class ConvertTest
{
    @Test
    void toIntegerReadsBigEndianUnsignedBytes()
    {
        assertEquals(10000, Convert.toInteger(new byte[] { 0x27, 0x10 }));
        // 0x80 × 256 = 32768, so a set top bit does not make the result negative.
        assertEquals(32768, Convert.toInteger(new byte[] { (byte) 0x80, 0 }));
        assertEquals(851012500, Convert.toInteger(new byte[] { 0x32, (byte) 0xB9, 0x6B, (byte) 0x94 }));
    }
}
