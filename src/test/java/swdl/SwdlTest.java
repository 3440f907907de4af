package swdl;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class SwdlTest
{
    @Test
    void oct2DisDecodesHexOctetsUpToNul()
    {
        assertEquals("SC", Swdl.oct2Dis("53:43:00:00"));
        assertEquals("LSS", Swdl.oct2Dis("4c 53 53"));
    }

    @Test
    void oct2DisKeepsText()
    {
        assertEquals("Channel 1", Swdl.oct2Dis("Channel 1"));
        assertEquals("41", Swdl.oct2Dis("41"));
        // hex pairs that are not text are not a rendering of text
        assertEquals("12:34", Swdl.oct2Dis("12:34"));
    }
}
