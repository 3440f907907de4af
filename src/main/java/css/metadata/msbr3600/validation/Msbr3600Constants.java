/*
 * Holds the MSBR3600 screen ids, field ids, option values and frequency limits used by the
 * validators and screens, on top of what BrConstants supplies. Screens are split into PNM screens
 * and NewGUI screens, and ALL_SCREENS joins the two during class initialization. Frequency limits
 * are whole hertz kept in int, and isSplinterFreqMsBR3600 checks a frequency against the inherited
 * splinter list.
 */
package css.metadata.msbr3600.validation;

import css.metadata.common_br.validation.BrConstants;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**********************************************************************************************************
 * Constants class for the MSBR3600 screens and fields.
 * Note that this class extends BrConstants.
**********************************************************************************************************/
public class Msbr3600Constants extends BrConstants
{
	//Screen/Folder Ids
	public static final String SCREEN_SUBSITE = "msbr3600_subsiteFolder";
	public static final String SCREEN_HARDWARE = "msbr3600_hardware";
	public static final String SCREEN_WL_CONFIG = "msbr3600_wireline_configuration";
	public static final String SCREEN_CHANNEL_INFO = "msbr3600_channel_information";
	public static final String SCREEN_RF_CONFIG = "msbr3600_rf_config";
	public static final String SCREEN_TRUNK_CONFIG = "msbr3600_trunking_interface";
	public static final String SCREEN_WILDCARDS = "msbr3600_wildcards";
	public static final String SCREEN_ACCESS_CODE = "msbr3600_AccessCode";
	
	/**
	 * These are mutable lists; SCREEN_CHANNEL_INFO and SCREEN_WILDCARDS are absent here because
	 * they are listed as NewGUI screens.
	 */
	public static final List<String> ALL_PNM_SCREENS =  new ArrayList<String>(
			Arrays.asList(
					SCREEN_SUBSITE,
					SCREEN_HARDWARE,
					SCREEN_WL_CONFIG,
					SCREEN_RF_CONFIG,
					SCREEN_TRUNK_CONFIG,
					SCREEN_ACCESS_CODE
					));
	
	public static final List<String> ALL_NEWGUI_SCREENS =  new ArrayList<String>(
			Arrays.asList(
					SCREEN_CHANNEL_INFO,
					SCREEN_WILDCARDS
					));
	
	/**
	 * Must stay declared after both lists: static initializers run in text order, so this copies
	 * the six PNM ids and the static block then appends the two NewGUI ids, giving eight.
	 */
	public static final List<String> ALL_SCREENS =  new ArrayList<String>(ALL_PNM_SCREENS);
	static
	{ALL_SCREENS.addAll(ALL_NEWGUI_SCREENS);}
	
	
	//Field Ids
	public static final String FIELD_CONNECT_TONE = "trunkBR3600ConnectTone1";
	public static final String FIELD_ACCESS_CODE = "trunkBR3600AccessCode";
	public static final String FIELD_SYSTEM_ID = "trunkBR3600SystemID";	
	public static final String FIELD_COMPARATOR_TYPE = "msBR3600ComparatorType";
	public static final String FIELD_STATUS_TONE = "msBR3600AnalogStatusTone";
	public static final String FIELD_INFRASTRUCTURE_INTERFACE = "brInfrastInt";
	/**
	 * The channel, frequency and power ids from here through FIELD_TX_POWER_MIN are the same
	 * strings that ChnlInfoFrame places in its layout map.
	 */
	public static final String FIELD_CHANNEL_OPER = "trunkBR3600MCChannelOperation";
	public static final String FIELD_TX_RATED_DEV = "trunkBR3600MCTxRatedDev";
	public static final String FIELD_RX_CHAN_BW = "trunkBR3600MCRxChanBw";
	public static final String FIELD_COMPANDER = "trunkBR3600MCCompander";
	public static final String FIELD_NOISE_CANCELLER = "trunkBR3600MCNoiseCanceller";
	public static final String FIELD_ANLG_RPTR_BOOST = "trunkBR3600MCAnalogRptrBoost";
	public static final String FIELD_RX_FREQ_MAX = "brReceiverRxMaxFreq";
	public static final String FIELD_RX_FREQ = "trunkBR3600MCRxFrequency";
	public static final String FIELD_RX_FREQ_MIN = "brReceiverRxMinFreq";
	public static final String FIELD_TX_FREQ_MAX = "brExciterTxMaxFreq";
	public static final String FIELD_TX_FREQ = "trunkBR3600MCTxFrequency";
	public static final String FIELD_TX_FREQ_MIN = "brExciterTxMinFreq";
	public static final String FIELD_TX_POWER_MAX =  "brPwrAmpFMTxPwrOutMax";
	public static final String FIELD_TX_POWER =  "trunkBR3600MCTxPowerOut";
	public static final String FIELD_TX_POWER_BATT_LVL =  "trunkBR3600MCTxPwrLvlBattBck";
	public static final String FIELD_TX_POWER_MIN =  "brPwrAmpFMTxPwrOutMin";
	/**
	 * Same string as FIELD_RMC_RX_FREQ_HIDDEN, so both names address one field.
	 */
	public static final String FIELD_RX_FREQ_ON_HW_SCR = "msbr3600MCRxFrequencyHidden";
	public static final String FIELD_STATION_TYPE_ON_CHNL_SCR = "brStationType_chanInfo";
	public static final String FIELD_SUBSITE_ID_FIELD = "msbr3600SubsiteID";
	public static final String FIELD_RMC_RX_FREQ_HIDDEN = "msbr3600MCRxFrequencyHidden";
	public static final String FIELD_TOC_ACTUAL = "brActualTransceiverOptionCardStatus";
	public static final String FIELD_SIMULCAST_OPERATION = "msBR3600SimulcastOperation";
	public static final String FIELD_WILDCARD_MODE = "trunkBR3600WildCard";
	

	//Value Strings
	public static final String VAL_CHANNEL_ANALOG = "1";

	//Values
	public static final int VAL_ANALOG_INT = 1;
	public static final int VAL_ASTRO_CAI_INT = 2;
	public static final int VAL_ANALOG_AND_ASTRO_CAI_INT = 3;
	/**
	 * These are compared as strings against field current values, so the string "1", not the int
	 * 1, is what ReadValidator checks and sets.
	 */
	public static final String VAL_ENABLED_STRING = "1";
	public static final String VAL_DISABLED_STRING = "2";
	public static final String VAL_SIMULCAST_OPER_VALID = VAL_ENABLED_STRING;

	//Range Values
	public static final int VAL_FREQ_470_MHZ = 470000000;
	/**
	 * Values are in hertz, for example 512 MHz is 512 × 1,000,000 = 512000000; the largest,
	 * 896000000, stays well under int's limit of 2147483647.
	 */
	public static final int VAL_FREQ_512_MHZ = 512000000;
	public static final int VAL_FREQ_700_MHZ = 700000000;
	public static final int VAL_FREQ_776_MHZ = 776000000;
	public static final int VAL_FREQ_851_MHZ = 851000000;
	public static final int VAL_FREQ_870_MHZ = 870000000;
	
	public static final int VAL_FREQ_806_MHZ = 806000000;
	public static final int VAL_FREQ_896_MHZ = 896000000;
	
	
	//max value to be used for MAX while MAX is OFF
	public static final int VAL_MAX_TX_FREQ = 999999999;
	/**
	 * At 999999999, just under 1 GHz, this exceeds every frequency limit above, which lets it
	 * stand as the upper value while the max is off.
	 */
	public static final int VAL_MAX_RX_FREQ = 999999999;
	
	/**
	 * Checks whether the frequency is in the MSBR3600 splinter frequency list.
	 * @param freq frequency to check
	 * @return true if the frequency is a splinter frequency
	 */
	public boolean isSplinterFreqMsBR3600(int freq)
	{
		// Tests for an exact match against the inherited SPLINTER_FREQUENCIES_CONVBR_3600 array;
		// an empty array, or any value not equal to an entry, gives false.
		boolean bInSplinterList = false;
		
		for(int index = 0; index < SPLINTER_FREQUENCIES_CONVBR_3600.length; index++)
		{
			if(SPLINTER_FREQUENCIES_CONVBR_3600[index] == freq)
			{
				bInSplinterList = true;
				// Stops at the first match, so duplicates in the list do not change the result.
				break;
			}
		}
		
		return bInSplinterList;
	}
}
