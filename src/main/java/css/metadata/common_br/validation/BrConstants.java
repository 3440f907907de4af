package css.metadata.common_br.validation;

/**
 * Constants and frequency bands of the base radios' screens.
 */
public class BrConstants
{
    /** The 3600's splinter frequencies (Hz), which the frequency divisibility check lets pass. */
    public static final int[] SPLINTER_FREQUENCIES_CONVBR_3600 =
    {
        821012500, 821037500, 866012500, 866037500
    };

    private static final int VHF_MIN = 136000000;
    private static final int VHF_MAX = 174000000;
    private static final int UHF_MIN = 380000000;
    private static final int UHF_MAX = 520000000;
    private static final int RX_900_MIN = 896000000;
    private static final int RX_900_MAX = 902000000;
    private static final int TX_900_MIN = 935000000;
    private static final int TX_900_MAX = 941000000;

    /** Returns true for 136-174 MHz. */
    public boolean isFreqInVHFRange(int freq)
    {
        return freq >= VHF_MIN && freq <= VHF_MAX;
    }

    /** Returns true for 380-520 MHz. */
    public boolean isFreqInUHFRange(int freq)
    {
        return freq >= UHF_MIN && freq <= UHF_MAX;
    }

    /** Returns true for the 900 MHz band's receive frequencies, 896-902 MHz. */
    public boolean isFreqIn900RxRange(int freq)
    {
        return freq >= RX_900_MIN && freq <= RX_900_MAX;
    }

    /** Returns true for the 900 MHz band's transmit frequencies, 935-941 MHz. */
    public boolean isFreqIn900TxRange(int freq)
    {
        return freq >= TX_900_MIN && freq <= TX_900_MAX;
    }
}
