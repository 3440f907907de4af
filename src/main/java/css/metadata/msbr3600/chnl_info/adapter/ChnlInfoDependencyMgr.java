/*
 * Keeps the fields of a base-radio channel-info window consistent with each other and checks them
 * against device limits before a write. The constructor fills a map from DepTrigger to DepResult
 * arrays and hands this manager to every trigger and result so they can call back into it.
 * handleFieldValueChanged pushes the change's parameters on a stack and asks each trigger to check
 * itself. Fired results come back through setFieldValue, setEnumListId, setFieldEnabledState or
 * customActionPerform, all of which read the stack top. A base stack entry with no changed field
 * marks startup, so runStartupDependencies_BeforeGUI only fires results flagged as startup
 * dependencies.
 */
package css.metadata.msbr3600.chnl_info.adapter;

import css.core.util.popup.ErrorPopup;
import css.metadata.common.validation.ValidationUtilities;
import css.metadata.msbr3600.validation.Msbr3600Constants;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import pnm.config.configwindow.XField;
import pnm.newgui.common.DepResult;
import pnm.newgui.common.DepTrigger;
import pnm.newgui.common.NewGuiDependencyMgr;
import pnm.util.PnmLogger;

public class ChnlInfoDependencyMgr implements NewGuiDependencyMgr {
	private static final String LABEL_4_KHZ = "4 kHz";
	private static final String LABEL_5_KHZ = "5 kHz";
	private static final String LABEL_2_5_KHZ = "2.5 kHz";
	private static final String LABEL_NPSPAC = "NPSPAC";
	private static final String LABEL_12_5_KHZ_WIDE = "12.5 kHz Wide";
	private static final String LABEL_25_KHZ = "25 kHz";
	private static final String LABEL_12_5_KHZ_NARROW = "12.5 kHz Narrow";
	private static final PnmLogger LOG = PnmLogger.getPnmLogger(ChnlInfoDependencyMgr.class);
	/**
	 * Divisors in Hz, because frequencies are handled as integer Hz here: 3125 is 3.125 kHz and
	 * 2500 is 2.5 kHz, the steps named in the divisibility warning.
	 */
	protected static final int DIV_3125 = 3125;
	protected static final int DIV_2500 = 2500;

	/**
	 * Passed as customParam: setEnumListId forwards this as the leave-old-value flag, and
	 * setFieldValue applies a value carrying ALWAYS_CHANGE_VAL even when there is no real user
	 * change.
	 */
	private static final String CUSTOM_PARAM_LEAVE_OLD_ENUM_VAL = "LEAVE_OLD_ENUM_VAL";
	private static final String CUSTOM_PARAM_ALWAYS_CHANGE_VAL = "ALWAYS_CHANGE_VAL";

	/**
	 * The two station-type expressions differ only by the ! before the value, as do the two
	 * channel-operation expressions; setupDependencies registers results for both halves of each
	 * pair.
	 */
	private static final String STATION_ANALOG_ONLY = "brStationType_chanInfo:!1";
	private static final String STATION_ASTRO_CAI_CAPABLE = "brStationType_chanInfo:1";
	private static final String CHANNEL_OPERATION_ASTRO_CAI = "trunkBR3600MCChannelOperation:2";
	private static final String CHANNEL_OPERATION_OTHER = "trunkBR3600MCChannelOperation:!2";

	/* NewGuiDependencyActionId */
	protected static final int ACT_NOISE_CANCELLER_DEP = 1;
	/**
	 * Action ids are matched in customActionPerform, so each id registered in customAct_Setup
	 * needs a case there or it only logs an error.
	 */
	protected static final int ACT_HANDLE_FREQ_DIVISIBILITY = 2;
	protected static final int ACT_HANDLE_AUTOCALCULATE = 3;
	protected static final int ACT_HANDLE_TX_RATED_DEV_DEPENDENCY = 11;
	protected static final int ACT_HANDLE_RX_CHAN_BW_DEPENDENCY = 12;

	/**
	 * HashMap, so the order in which triggers are checked and startup dependencies run is not
	 * defined.
	 */
	protected Map<DepTrigger, DepResult[]> _depDefs = new HashMap<DepTrigger, DepResult[]>();
	/**
	 * Never empty while the manager is in use: the constructor pushes a base entry whose changed
	 * field is null, and handleFieldValueChanged pops only what it pushed, so getCurrentDepParams
	 * can always peek.
	 */
	protected Stack<DependencyParameters> _depStack = new Stack<DependencyParameters>();

	protected ChnlInfoAdapter _adapter;
	/**
	 * Set just before an autocalculation writes the other frequency; the next autocalculate run
	 * for that other field clears the flag instead of asking the user, so the two fields do not
	 * keep recalculating each other.
	 */
	private boolean m_bRxFreqAutocalcQuietPeriod = false;
	private boolean m_bTxFreqAutocalcQuietPeriod = false;

	/**
	 * Each labels list runs parallel to the values list below it: the label at index i is shown
	 * for the value at index i.
	 */
	final List<String> _listLabelsTxRatedDev900VhfUhf2 = new ArrayList<String>(Arrays.asList(LABEL_2_5_KHZ));
	final List<Integer> _listValuesTxRatedDev900VhfUhf2 = new ArrayList<Integer>(Arrays.asList(1));

	final List<String> _listLabelsTxRatedDevUhf1 = new ArrayList<String>(Arrays.asList(LABEL_2_5_KHZ, LABEL_5_KHZ));
	final List<Integer> _listValuesTxRatedDevUhf1 = new ArrayList<Integer>(Arrays.asList(1, 2));

	/**
	 * Values are not in ascending order (1, 3, 2), so a value's label must be found by its index
	 * in this list, e.g. value 3 is at index 1 and gets "4 kHz".
	 */
	final List<String> _listLabelsTxRatedDevAll = new ArrayList<String>(Arrays.asList(LABEL_2_5_KHZ, LABEL_4_KHZ, LABEL_5_KHZ));
	final List<Integer> _listValuesTxRatedDevAll = new ArrayList<Integer>(Arrays.asList(1, 3, 2));

	final List<String> _listLabelsRxChanBw900VhfUhf2 = new ArrayList<String>(Arrays.asList(LABEL_12_5_KHZ_NARROW, LABEL_12_5_KHZ_WIDE));
	final List<Integer> _listValuesRxChanBw900VhfUhf2 = new ArrayList<Integer>(Arrays.asList(1, 5));

	final List<String> _listLabelsRxChanBwUhf1 = new ArrayList<String>(Arrays.asList(LABEL_12_5_KHZ_NARROW, LABEL_25_KHZ, LABEL_12_5_KHZ_WIDE));
	final List<Integer> _listValuesRxChanBwUhf1 = new ArrayList<Integer>(Arrays.asList(1, 2, 5));

	/**
	 * The All lists also serve as the lookup table in performTBandDependency to find the label of
	 * a current value that the narrower list lacks.
	 */
	final List<String> _listLabelsRxChanBwAll = new ArrayList<String>(Arrays.asList(LABEL_12_5_KHZ_NARROW, LABEL_25_KHZ, LABEL_12_5_KHZ_WIDE, LABEL_NPSPAC));
	final List<Integer> _listValuesRxChanBwAll = new ArrayList<Integer>(Arrays.asList(1, 2,
	        5, 6));

	/**
	 * Creates the dependency manager for the given adapter and registers
	 * itself with all dependency triggers and results.
	 * 
	 * @param adapter
	 */
	public ChnlInfoDependencyMgr(ChnlInfoAdapter adapter) {
		_adapter = adapter;

		// Base entry with a null changed field; every check of getChangedFieldName() != null
		// treats it as startup, not a user change.
		_depStack.push(new DependencyParameters(null, null, false, false));
		setupDependencies();
		customAct_Setup();

		// Must run after both setup methods, since it only reaches the triggers and results
		// already in the map.
		for(DepTrigger cur : _depDefs.keySet()) {
			cur.setNewGuiDependencyMgr(this);
			DepResult[] results = _depDefs.get(cur);
			for(DepResult curRes : results) {
				curRes.setNewGuiDependencyMgr(this);
			}
		}
	}

	private void customAct_Setup() {
		LOG.enter("customAct_Setup");
		
		// A trigger can name several fields separated by commas; here a change to Rx frequency or
		// channel operation re-runs the noise canceller rule.
		_depDefs.put(new DepTrigger("trunkBR3600MCRxFrequency"
		        + "," + "trunkBR3600MCChannelOperation"),
		        new DepResult[] { new DepResult(ACT_NOISE_CANCELLER_DEP, true) });

		// Both the divisibility warning and the autocalculation hang off the same trigger, and
		// they run in the order of this array.
		_depDefs.put(new DepTrigger("trunkBR3600MCRxFrequency" + ","
		        + "trunkBR3600MCTxFrequency"),
		        new DepResult[] { new DepResult(ACT_HANDLE_FREQ_DIVISIBILITY, false), new DepResult(ACT_HANDLE_AUTOCALCULATE, false) });

		_depDefs.put(new DepTrigger("trunkBR3600MCTxFrequency" + ","
		        + "trunkBR3600MCTxRatedDev"),
		        new DepResult[] { new DepResult(ACT_HANDLE_TX_RATED_DEV_DEPENDENCY, true) });

		_depDefs.put(new DepTrigger("trunkBR3600MCRxFrequency" + ","
		        + "trunkBR3600MCRxChanBw"),
		        new DepResult[] { new DepResult(ACT_HANDLE_RX_CHAN_BW_DEPENDENCY, true) });

		LOG.exit("customAct_Setup");
	}

	private void setupDependencies() {

		_depDefs.put(new DepTrigger(STATION_ASTRO_CAI_CAPABLE), new DepResult[] { new DepResult(
		        "trunkBR3600MCChannelOperation", DepResult.NOVALCHANGE, 1) });

		_depDefs.put(new DepTrigger(STATION_ANALOG_ONLY), new DepResult[] { new DepResult(
				"trunkBR3600MCChannelOperation", Msbr3600Constants.VAL_CHANNEL_ANALOG,
		        2, true) });

		_depDefs.put(new DepTrigger(CHANNEL_OPERATION_ASTRO_CAI), new DepResult[] { new DepResult(
				"trunkBR3600MCCompander", Msbr3600Constants.VAL_DISABLED_STRING, 2, true) });

		_depDefs.put(new DepTrigger(CHANNEL_OPERATION_OTHER), new DepResult[] { new DepResult(
		        "trunkBR3600MCCompander", DepResult.NOVALCHANGE, 1) });

		_depDefs.put(new DepTrigger(CHANNEL_OPERATION_ASTRO_CAI), new DepResult[] { new DepResult(
		        "trunkBR3600MCAnalogRptrBoost", Msbr3600Constants.VAL_DISABLED_STRING,
		        2, true) });

		_depDefs.put(new DepTrigger(CHANNEL_OPERATION_OTHER), new DepResult[] { new DepResult(
		        "trunkBR3600MCAnalogRptrBoost", DepResult.NOVALCHANGE, 1) });

	}

	/**
	 * Entry point for every field change, including changes made by the results themselves, which
	 * nest by pushing their own parameters over these.
	 */
	public void handleFieldValueChanged(DependencyParameters depParams) {
		if(null != depParams) {
			LOG.enter("handleFieldValueChanged", new Object[] { depParams.getChangedFieldName(), depParams.getChangedValue() });

			// Pushed so that every callback made while the triggers run reads these parameters
			// through getCurrentDepParams; the pop afterwards restores the enclosing change or the
			// startup base entry.
			_depStack.push(depParams);

			for(Iterator<DepTrigger> iter = _depDefs.keySet().iterator(); iter.hasNext();) {
				DepTrigger cur = iter.next();
				// Tells the parameters which fields the current trigger watches before that
				// trigger checks whether the change concerns it.
				depParams.setFieldsInTrigger(cur.getTriggerFields());
				cur.checkDependencyTriggered(depParams.getChangedFieldName(), depParams.getChangedValue());
			}

			_depStack.pop();
		} else
			LOG.error("handleFieldValueChanged - depParams are null");
	}

	private DependencyParameters getCurrentDepParams() {
		return _depStack.peek();
	}

	@Override
	public String getFieldValueForCurrentDependency(String fieldName, int triggerFieldInstance) {
		// for ChnlWinList we don't care about the current dependency field
		return _adapter.getFieldValue(fieldName);
	}

	/**
	 * Enables the noise canceller only when the Rx frequency is above VAL_FREQ_700_MHZ and channel
	 * operation is "1" or "3"; otherwise the field is disabled and forced to the disabled value.
	 */
	private void customAct_NoiseCancellerDep() {
		/* First get the channel operation and the rx frequency */
		String modeString = getFieldValueForCustomAction("trunkBR3600MCChannelOperation");
		// Both reads go through getFieldValueForCustomAction, so whichever of the two fields is
		// changing contributes its new value, not the adapter's.
		String frequencyString = getFieldValueForCustomAction("trunkBR3600MCRxFrequency");
		int frequencyInt = ValidationUtilities.frequencyToInt(frequencyString);

		boolean bEnableNoiseCanceller = false;
		// The comparison is <=, so a frequency exactly equal to VAL_FREQ_700_MHZ keeps the
		// canceller disabled whatever the mode.
		if(frequencyInt <= Msbr3600Constants.VAL_FREQ_700_MHZ) {         // freq <= 700 MHz
			bEnableNoiseCanceller = false;
		} else if("1".equals(modeString)
			|| "3".equals(modeString)) {
        	bEnableNoiseCanceller = true;
        } else {
        	bEnableNoiseCanceller = false;
        }

		_adapter.setFieldEnabledState("trunkBR3600MCNoiseCanceller", bEnableNoiseCanceller);
		// a disabled noise canceller is switched off
		if(!bEnableNoiseCanceller)
			_adapter.setFieldValue("trunkBR3600MCNoiseCanceller", Msbr3600Constants.VAL_DISABLED_STRING);
	}

	@Override
	public int getFieldInstancesCount(String fieldName) {
		return 1;
	}

	@Override
	public void triggerDependency(DepTrigger source, int triggerIndex) {
		LOG.enter("triggerDependency");
		DepResult[] results = _depDefs.get(source);
		// The else below belongs to this null check, not to the if inside the loop: it logs only
		// when the trigger has no registered results.
		if(null != results)
			for(DepResult cur : results) {
				// Outside startup every result fires; during startup the base entry's changed
				// field is null, so only results flagged as startup dependencies fire.
				if(getCurrentDepParams().getChangedFieldName() != null || cur.isStartupDependency())
					cur.triggerDependencyResult();
			} else
			LOG.error("triggerDependency - there are no results defined for the trigger!");
		LOG.exit("triggerDependency");
	}

	@Override
	public void customActionPerform(int custActId, String param1, String param2) {
		LOG.enter("customActionPerform", new Object[] { custActId, param1, param2 });
		switch(custActId) {
			case ACT_NOISE_CANCELLER_DEP:
				customAct_NoiseCancellerDep();
				break;
			case ACT_HANDLE_FREQ_DIVISIBILITY:
				customAct_FreqDivisibilityCheck();
				break;
			case ACT_HANDLE_AUTOCALCULATE:
				customAct_PerformAutocalculate();
				break;
			case ACT_HANDLE_TX_RATED_DEV_DEPENDENCY:
				customAct_HandleTxRatedDevDependency();
				break;
			case ACT_HANDLE_RX_CHAN_BW_DEPENDENCY:
				customAct_HandleRxChanBwDependency();
				break;
			default:
				LOG.error("customActionPerform - unknown action ID: " + custActId);
				break;
		}
		LOG.exit("customActionPerform");
	}

	/**
	 * Shows a warning when the changed frequency is divisible neither by
	 * 2.5 kHz nor by 3.125 kHz and is no splinter frequency.
	 */
	void customAct_FreqDivisibilityCheck() {
		LOG.enter("customAct_FreqDivisibilityCheck");
		// Skips changes raised by error handling, startup calls with no changed field, and null
		// values, so the warning appears only for a real edit.
		if(!getCurrentDepParams().isFromError() && getCurrentDepParams().getChangedFieldName() != null && getCurrentDepParams().getChangedValue() != null) {
			Msbr3600Constants constants = new Msbr3600Constants();
			String fieldName = getCurrentDepParams().getChangedFieldName();
			String freqStr = getCurrentDepParams().getChangedValue();
			try {
				int freqInt = ValidationUtilities.frequencyToInt(freqStr);

				String errMsg = "To obtain exact frequency synthesis, the frequency must be divisible by 2.5kHz or 3.125kHz.";
				String rxFreqField = "Rx Frequency";
				String txFreqField = "Tx Frequency";
				// The label defaults to Tx and switches to Rx only for the Rx field, since only
				// these two fields reach this action.
				String freqField = txFreqField;

				if("trunkBR3600MCRxFrequency".equals(fieldName))
					freqField = rxFreqField;
				// Warns only if both remainders are non-zero and the frequency is not a splinter
				// frequency; e.g. 851001000 Hz leaves 1000 for both 2500 and 3125, so it warns,
				// while 851012500 Hz divides by 3125 exactly and passes.
				if(freqInt % DIV_3125 != 0 && freqInt % DIV_2500 != 0 && false == constants.isSplinterFreqMsBR3600(freqInt)) {
					_adapter.showWarningMsgBox(freqField + ": " + errMsg);
				}
			} catch(Exception e) {
				LOG.error("handleRxFrequencyDivisibilityCheck - error during checking of new frequency setting: " + freqStr);
			}
		}
	}

	@Override
	public void setFieldValue(String fieldName, String value, String customParam) {
		LOG.enter("setFieldValue", new Object[] { fieldName, value, customParam });
		// Values are applied only for a real change that does not come from populating the window;
		// startup results and population-time results are dropped unless they carry
		// ALWAYS_CHANGE_VAL.
		boolean bShouldChangeVal = !getCurrentDepParams().isChangeFromWindowPopulation() && getCurrentDepParams().getChangedFieldName() != null;

		if(CUSTOM_PARAM_ALWAYS_CHANGE_VAL.equals(customParam) || bShouldChangeVal)
			_adapter.setFieldValue(fieldName, value);
		LOG.exit("setFieldValue");
	}

	@Override
	public void setEnumListId(String fieldName, int enumListId, String customParam) {
		LOG.enter("setEnumListId", new Object[] { fieldName, enumListId, customParam });
		boolean bIsStarupCall = true;

		// A null changed field means the base entry is on top, i.e. the call comes from startup
		// dependencies.
		if(getCurrentDepParams().getChangedFieldName() != null)
			bIsStarupCall = false;

		boolean bLeaveOldVal = false;
		if(CUSTOM_PARAM_LEAVE_OLD_ENUM_VAL.equals(customParam))
			bLeaveOldVal = true;

		_adapter.setFieldEnumId(fieldName, enumListId, bIsStarupCall, bLeaveOldVal);

		LOG.exit("setEnumListId");
	}

	@Override
	public void setFieldEnabledState(String fieldName, boolean enabled, String customParam) {
		LOG.enter("setFieldEnabledState", new Object[] { fieldName, enabled, customParam });
		_adapter.setFieldEnabledState(fieldName, enabled);
		LOG.exit("setFieldEnabledState");
	}

	/**
	 * Call before the window is built; it runs only triggers that own at least one startup result,
	 * and the null changed field on the base entry keeps triggerDependency from firing the
	 * non-startup results.
	 */
	public void runStartupDependencies_BeforeGUI() {
		LOG.enter("runStartupDependencies_BeforeGUI");
		Iterator<DepTrigger> iter = _depDefs.keySet().iterator();
		while(iter.hasNext()) {
			DepTrigger curTrig = iter.next();
			DepResult[] results = _depDefs.get(curTrig);
			boolean startupDepFound = false;
			for(DepResult curRes : results) {
				if(curRes.isStartupDependency()) {
					startupDepFound = true;
					break;
				}
			}
			if(startupDepFound) {
				// Writes into the base stack entry, which is the top entry while no field change
				// is being handled.
				_depStack.peek().setFieldsInTrigger(curTrig.getTriggerFields());
				curTrig.checkInitialDependencyTriggered();
			}
		}
		LOG.exit("runStartupDependencies_BeforeGUI");
	}

	/**
	 * Copies the device-reported min and max fields onto the editable fields as their allowed
	 * range; Tx power out and the battery backup power level share the same power-amplifier
	 * limits.
	 */
	public void runStartupDependencies_AfterGUI() {
		/* update min and max ranges of the frequency and power fields */
		updateMinMaxRange("trunkBR3600MCRxFrequency", "brReceiverRxMaxFreq",
		        "brReceiverRxMinFreq");
		updateMinMaxRange("trunkBR3600MCTxFrequency", "brExciterTxMaxFreq",
		        "brExciterTxMinFreq");
		updateMinMaxRange("trunkBR3600MCTxPowerOut", "brPwrAmpFMTxPwrOutMax",
		        "brPwrAmpFMTxPwrOutMin");
		updateMinMaxRange("trunkBR3600MCTxPwrLvlBattBck", "brPwrAmpFMTxPwrOutMax",
		        "brPwrAmpFMTxPwrOutMin");
	}

	@Override
	public boolean isWriteOk(boolean validateWithDevice) {
		// Without device validation both checks are skipped and the result is true; with it, all
		// frequency and power errors are gathered into one buffer and shown in a single popup.
		boolean bIsOk = true;
		ErrorPopup errorPopup = new ErrorPopup();
		StringBuffer errorBuffer = new StringBuffer("");
		boolean bFreqOk = true;
		if(validateWithDevice) {
			String[] fieldsToGet = { "brReceiverRxMaxFreq", "brReceiverRxMinFreq",
			        "brExciterTxMaxFreq", "brExciterTxMinFreq" };

			Map<String, String> freqMap = _adapter.getFieldValuesFromDevice(fieldsToGet);
			int rxFreq = getFrequency("trunkBR3600MCRxFrequency");
			int txFrequency = getFrequency("trunkBR3600MCTxFrequency");

			bFreqOk = validateFrequenciesOnWrite(freqMap, rxFreq, txFrequency, errorBuffer);
		}
		boolean bPowerOk = true;
		if(validateWithDevice) {
			String[] fieldsToGet = { "brPwrAmpFMTxPwrOutMax", "brPwrAmpFMTxPwrOutMin" };

			Map<String, String> powerMap = _adapter.getFieldValuesFromDevice(fieldsToGet);
			// Both power fields must hold whole-number text, because Integer.valueOf is used
			// rather than a frequency parser.
			int txPowerOut = Integer.valueOf(_adapter.getFieldValue("trunkBR3600MCTxPowerOut"));
			int txPwrLvlBattBck = Integer.valueOf(_adapter.getFieldValue("trunkBR3600MCTxPwrLvlBattBck"));

			bPowerOk = validatePowerOnWrite(powerMap, txPowerOut, txPwrLvlBattBck, errorBuffer);
		}

		if(false == bFreqOk || false == bPowerOk) {
			errorPopup.display(errorBuffer.toString());
			bIsOk = false;
		}
		return bIsOk;
	}

	/**
	 * Returns false if either frequency lies outside the device's inclusive min-max range,
	 * appending one line per failure and marking the failing field with an error indicator.
	 */
	boolean validateFrequenciesOnWrite(Map<String, String> freqMap, int rxFreq, int txFreq, StringBuffer errorBuffer) {
		boolean bFreqOk = true;
		int rxMax = ValidationUtilities.doubleToInt(freqMap.get("brReceiverRxMaxFreq"), 1);
		int rxMin = ValidationUtilities.doubleToInt(freqMap.get("brReceiverRxMinFreq"), 1);

		int txMax = ValidationUtilities.doubleToInt(freqMap.get("brExciterTxMaxFreq"), 1);
		int txMin = ValidationUtilities.doubleToInt(freqMap.get("brExciterTxMinFreq"), 1);

		if(rxFreq < rxMin || rxMax < rxFreq) {
			bFreqOk = false;
			errorBuffer.append("Rx Frequency is outside of the range provided by the device (must be between " + intFreqToDisplayStr(rxMin) + " and "
			        + intFreqToDisplayStr(rxMax) + ").\n");
			_adapter.setFieldIndicator("trunkBR3600MCRxFrequency", XField.INDICATOR_ERROR);
		}
		if(txFreq < txMin || txMax < txFreq) {
			bFreqOk = false;
			errorBuffer.append("Tx Frequency is outside of the range provided by the device (must be between " + intFreqToDisplayStr(txMin) + " and "
			        + intFreqToDisplayStr(txMax) + ").\n");
			_adapter.setFieldIndicator("trunkBR3600MCTxFrequency", XField.INDICATOR_ERROR);
		}

		// After a failure the device limits are written back into the local min/max fields in MHz
		// form and the frequency fields' allowed range is narrowed to them, so the user can
		// correct the value within those limits.
		if(bFreqOk == false) {
			_adapter.setFieldValue("brReceiverRxMaxFreq", intFreqToDisplayStr(rxMax));
			_adapter.setFieldValue("brReceiverRxMinFreq", intFreqToDisplayStr(rxMin));
			_adapter.setFieldValue("brExciterTxMaxFreq", intFreqToDisplayStr(txMax));
			_adapter.setFieldValue("brExciterTxMinFreq", intFreqToDisplayStr(txMin));

			/*
			 * Set min and max on the frequency fields, capping the max values
			 * at 999999999 Hz.
			 */
			String rxMaxStr;
			// Only the maximum is capped; the minimum is passed through unchanged.
			if(rxMax > Msbr3600Constants.VAL_MAX_RX_FREQ) {
				rxMaxStr = intFreqToDisplayStr(Msbr3600Constants.VAL_MAX_RX_FREQ);
			} else {
				rxMaxStr = intFreqToDisplayStr(rxMax);
			}

			String txMaxStr;
			if(txMax > Msbr3600Constants.VAL_MAX_TX_FREQ) {
				txMaxStr = intFreqToDisplayStr(Msbr3600Constants.VAL_MAX_TX_FREQ);
			} else {
				txMaxStr = intFreqToDisplayStr(txMax);
			}

			updateMinMaxRangeFromValues("trunkBR3600MCRxFrequency", rxMaxStr, intFreqToDisplayStr(rxMin));
			updateMinMaxRangeFromValues("trunkBR3600MCTxFrequency", txMaxStr, intFreqToDisplayStr(txMin));
		}

		return bFreqOk;
	}

	/**
	 * Same pattern as the frequency check, in plain integers: both power values are tested against
	 * one shared min-max pair, and on failure that pair is copied into the local fields and set as
	 * the range of both power fields.
	 */
	boolean validatePowerOnWrite(Map<String, String> powerMap, int txPowerOut, int txPwrLvlBattBck, StringBuffer errorBuffer) {
		boolean bPowerOk = true;
		int txPowerMax = Integer.valueOf(powerMap.get("brPwrAmpFMTxPwrOutMax"));
		int txPowerMin = Integer.valueOf(powerMap.get("brPwrAmpFMTxPwrOutMin"));

		if(txPowerOut < txPowerMin || txPowerMax < txPowerOut) {
			bPowerOk = false;
			errorBuffer.append("Tx Power Out is outside of the range provided by the device (must be between " + txPowerMin + " and " + txPowerMax + ").\n");
			_adapter.setFieldIndicator("trunkBR3600MCTxPowerOut", XField.INDICATOR_ERROR);
		}

		if(txPwrLvlBattBck < txPowerMin || txPowerMax < txPwrLvlBattBck) {
			bPowerOk = false;
			errorBuffer.append("Tx Power Level Battery Backup is outside of the range provided by the device (must be between " +
			        txPowerMin + " and " + txPowerMax + ").\n");
			_adapter.setFieldIndicator("trunkBR3600MCTxPwrLvlBattBck", XField.INDICATOR_ERROR);
		}
		if(false == bPowerOk) {
			_adapter.setFieldValue("brPwrAmpFMTxPwrOutMax", powerMap.get("brPwrAmpFMTxPwrOutMax"));
			_adapter.setFieldValue("brPwrAmpFMTxPwrOutMin", powerMap.get("brPwrAmpFMTxPwrOutMin"));
			updateMinMaxRangeFromValues("trunkBR3600MCTxPowerOut", powerMap
			        .get("brPwrAmpFMTxPwrOutMax"), powerMap.get("brPwrAmpFMTxPwrOutMin"));
			updateMinMaxRangeFromValues("trunkBR3600MCTxPwrLvlBattBck", powerMap
			        .get("brPwrAmpFMTxPwrOutMax"), powerMap.get("brPwrAmpFMTxPwrOutMin"));
		}
		return bPowerOk;
	}

	/**
	 * Converts integer Hz to MHz text and drops a trailing ".0": 851000000 becomes "851",
	 * 851012500 becomes "851.0125".
	 */
	private String intFreqToDisplayStr(int freq) {
		String retVal = String.valueOf(freq / 1000000.0);
		if(retVal.endsWith(".0")) {
			retVal = retVal.substring(0, retVal.length() - 2);
		}
		return retVal;
	}

	private int getFrequency(String name) {
		return ValidationUtilities.frequencyToInt(_adapter.getFieldValue(name));
	}

	/**
	 * Offsets used here are 30, 39 and 45 MHz, which give 30000000, 39000000 and 45000000 Hz.
	 */
	private int getHzFromMHz(int mhz) {
		return mhz * 1000000;
	}

	private void updateMinMaxRange(String dependentField, String maxFieldName, String minFieldName) {
		updateMinMaxRangeFromValues(dependentField, _adapter.getFieldValue(maxFieldName), _adapter.getFieldValue(minFieldName));
	}

	/**
	 * Updates the min and max range for the specified field if both values
	 * are present, differ and the minimum is smaller than the maximum.
	 * @param dependentField
	 * @param maxValue
	 * @param minValue
	 */
	private void updateMinMaxRangeFromValues(String dependentField, String maxValue, String minValue) {
		// Nothing is set when either value is null or both strings are equal; both must parse as
		// doubles, and equal numbers written differently, such as "851" and "851.0", reach the
		// error log because min is not below max.
		if(maxValue != null && minValue != null && false == maxValue.equals(minValue)) {
			double maxDouble = Double.valueOf(maxValue).doubleValue();
			double minDouble = Double.valueOf(minValue).doubleValue();
			if(minDouble < maxDouble) {
				_adapter.setFieldMinAndMaxValues(dependentField, minValue, maxValue);
			} else {
				LOG.error(new Object[] { "updateMinMaxRangeFromValues - maximum is smaller than minimmum.", dependentField, maxValue, minValue });
			}
		}
	}

	/**
	 * Reads the device limit fields from the adapter for Rx or Tx and checks the inclusive range.
	 */
	boolean isFreqInRange(int freqInt, boolean bIsRx) {
		boolean bInRange = true;

		int maxFreq;
		int minFreq;

		if(false == bIsRx) {
			maxFreq = getFrequency("brExciterTxMaxFreq");
			minFreq = getFrequency("brExciterTxMinFreq");
		} else {
			maxFreq = getFrequency("brReceiverRxMaxFreq");
			minFreq = getFrequency("brReceiverRxMinFreq");
		}

		// Both limits reading 0 means no range is known, so any frequency is accepted.
		if(0 == maxFreq && maxFreq == minFreq) {
			// no range known, every frequency is accepted
		} else {
			if(freqInt < minFreq || maxFreq < freqInt)
				bInRange = false;
		}

		return bInRange;
	}

	/**
	 * Runs only above VAL_FREQ_700_MHZ and only if the user answers yes; Rx becomes Tx + 30 MHz
	 * below VAL_FREQ_776_MHZ, Tx − 45 MHz in the inclusive VAL_FREQ_851_MHZ to VAL_FREQ_870_MHZ
	 * band, and Tx − 39 MHz otherwise, so in that band 860000000 Hz gives 815000000 Hz.
	 */
	void performAutocalculateFromTxFreqChange(int txFreqInt) {
		if(txFreqInt > Msbr3600Constants.VAL_FREQ_700_MHZ) {	// only above 700 MHz
			boolean shouldCalculate = _adapter.showYesNoMessageBox("Do you want the Rx Frequency to be recalculated?");
			if(true == shouldCalculate) {
				int rxFreqInt;

				if(txFreqInt < Msbr3600Constants.VAL_FREQ_776_MHZ) {			// below 776 MHz
					rxFreqInt = txFreqInt + getHzFromMHz(30);
				} else if(txFreqInt >= Msbr3600Constants.VAL_FREQ_851_MHZ && txFreqInt <= Msbr3600Constants.VAL_FREQ_870_MHZ) {
					rxFreqInt = txFreqInt - getHzFromMHz(45);
				} else {				// all other frequencies
					rxFreqInt = txFreqInt - getHzFromMHz(39);
				}

				if(isFreqInRange(rxFreqInt, true)) {
					// Raised before the write so the Rx change it causes is consumed by
					// customAct_PerformAutocalculate instead of asking to recalculate Tx again; an
					// out-of-range result writes nothing and leaves the flag unset.
					m_bTxFreqAutocalcQuietPeriod = true;
					_adapter.setIntFieldValue("trunkBR3600MCRxFrequency", rxFreqInt);
				} else {
					_adapter.showWarningMsgBox("Cannot recalculate Rx Frequency. The result is out of range.");
				}
			}
		}
	}

	/**
	 * Rx-side rule: below VAL_FREQ_806_MHZ Tx is Rx − 30 MHz, below VAL_FREQ_896_MHZ it is Rx + 45
	 * MHz, and from VAL_FREQ_896_MHZ up it is Rx + 39 MHz; e.g. in the middle band 815000000 Hz
	 * gives 860000000 Hz.
	 */
	void performAutocalculateFromRxFreqChange(int rxFreqInt) {
		if(rxFreqInt > Msbr3600Constants.VAL_FREQ_700_MHZ) {	// only above 700 MHz
			boolean shouldCalculate = _adapter.showYesNoMessageBox("Do you want the Tx Frequency to be recalculated?");
			if(true == shouldCalculate) {
				int txFreqInt;

				if(rxFreqInt < Msbr3600Constants.VAL_FREQ_806_MHZ) {			// below 806 MHz
					txFreqInt = rxFreqInt - getHzFromMHz(30);
				} else if(rxFreqInt < Msbr3600Constants.VAL_FREQ_896_MHZ) {
					txFreqInt = rxFreqInt + getHzFromMHz(45);
				} else {                // 896 MHz and above
					txFreqInt = rxFreqInt + getHzFromMHz(39);
				}

				if(isFreqInRange(txFreqInt, false)) {
					m_bRxFreqAutocalcQuietPeriod = true;
					_adapter.setIntFieldValue("trunkBR3600MCTxFrequency", txFreqInt);
				} else {
					_adapter.showWarningMsgBox("Cannot recalculate Tx Frequency. The result is out of range.");
				}
			}
		}
	}

	void customAct_PerformAutocalculate() {
		LOG.enter("customAct_PerformAutocalculate");

		String changedFieldName = getCurrentDepParams().getChangedFieldName();

		// Changes from error handling or from window population never trigger a recalculation, so
		// only user edits prompt.
		if(getCurrentDepParams().isFromError() || getCurrentDepParams().isChangeFromWindowPopulation())
			return;

		boolean bTxFreq = "trunkBR3600MCTxFrequency".equals(changedFieldName);
		boolean bRxFreq = "trunkBR3600MCRxFrequency".equals(changedFieldName);

		if(false == bTxFreq && false == bRxFreq) {
			return;
		}

		int freqInt = ValidationUtilities.frequencyToInt(getCurrentDepParams().getChangedValue());
		// The flag checked belongs to the opposite field: an Rx change clears the flag the Tx side
		// set when it wrote Rx, and vice versa.
		if(bRxFreq) {
			if(true == m_bTxFreqAutocalcQuietPeriod) {
				m_bTxFreqAutocalcQuietPeriod = false;
			} else {
				performAutocalculateFromRxFreqChange(freqInt);
			}
		} else {
			if(true == m_bRxFreqAutocalcQuietPeriod) {
				m_bRxFreqAutocalcQuietPeriod = false;
			} else {
				performAutocalculateFromTxFreqChange(freqInt);
			}
		}

		LOG.exit("customAct_PerformAutocalculate");
	}

	/**
	 * For the field that is currently changing, this returns the change's new value rather than
	 * what the adapter holds, so actions see the value being entered.
	 */
	String getFieldValueForCustomAction(String fieldName) {
		String returnVal = null;

		if(fieldName.equals(getCurrentDepParams().getChangedFieldName()))
			returnVal = getCurrentDepParams().getChangedValue();
		else
			returnVal = _adapter.getFieldValue(fieldName);

		return returnVal;
	}

	void customAct_HandleTxRatedDevDependency() {
		performTBandDependency(false);
	}

	void customAct_HandleRxChanBwDependency() {
		performTBandDependency(true);
	}

	/**
	 * Rebuilds the choices of Rx channel bandwidth or Tx rated deviation from the matching
	 * frequency, using copies of the template lists so the templates stay unchanged when an entry
	 * is appended.
	 */
	private void performTBandDependency(boolean bIsRxCustomAction) {
		String dependentFieldId;
		if(bIsRxCustomAction)
			dependentFieldId = "trunkBR3600MCRxChanBw";
		else
			dependentFieldId = "trunkBR3600MCTxRatedDev";

		String curFieldValStr = getFieldValueForCustomAction(dependentFieldId);
		String freqFieldId;
		if(bIsRxCustomAction)
			freqFieldId = "trunkBR3600MCRxFrequency";
		else
			freqFieldId = "trunkBR3600MCTxFrequency";

		String freqValStr = getFieldValueForCustomAction(freqFieldId);
		int freqVal = ValidationUtilities.frequencyToInt(freqValStr);
		// The dependent field must hold integer text, since its value is parsed with
		// Integer.valueOf.
		int curFieldValInt = Integer.valueOf(curFieldValStr);

		List<String> newListLabels;
		List<Integer> newListVals;

		Msbr3600Constants constants = new Msbr3600Constants();
		// The narrow list applies to VHF and to UHF outside the 470-512 MHz constants; UHF inside
		// them gets the UHF1 list; the 900 range (Rx or Tx as appropriate) gets the narrow list
		// again; anything else gets the full list.
		if(constants.isFreqInVHFRange(freqVal) || (constants.isFreqInUHFRange(freqVal)	&& (freqVal < Msbr3600Constants.VAL_FREQ_470_MHZ || freqVal > Msbr3600Constants.VAL_FREQ_512_MHZ))) {
			// VHF/Range 2 specific values
			newListLabels = new ArrayList<String>((bIsRxCustomAction) ? _listLabelsRxChanBw900VhfUhf2 : _listLabelsTxRatedDev900VhfUhf2);
			newListVals = new ArrayList<Integer>((bIsRxCustomAction) ? _listValuesRxChanBw900VhfUhf2 : _listValuesTxRatedDev900VhfUhf2);
		} else {
			if(constants.isFreqInUHFRange(freqVal)) {
				newListLabels = new ArrayList<String>((bIsRxCustomAction) ? _listLabelsRxChanBwUhf1 : _listLabelsTxRatedDevUhf1);
				newListVals = new ArrayList<Integer>((bIsRxCustomAction) ? _listValuesRxChanBwUhf1 : _listValuesTxRatedDevUhf1);
			} else {
				if(bIsRxCustomAction && constants.isFreqIn900RxRange(freqVal) || !bIsRxCustomAction && constants.isFreqIn900TxRange(freqVal)) {
					newListLabels = new ArrayList<String>((bIsRxCustomAction) ? _listLabelsRxChanBw900VhfUhf2 : _listLabelsTxRatedDev900VhfUhf2);
					newListVals = new ArrayList<Integer>((bIsRxCustomAction) ? _listValuesRxChanBw900VhfUhf2 : _listValuesTxRatedDev900VhfUhf2);
				} else {
					newListLabels = new ArrayList<String>((bIsRxCustomAction) ? _listLabelsRxChanBwAll : _listLabelsTxRatedDevAll);
					newListVals = new ArrayList<Integer>((bIsRxCustomAction) ? _listValuesRxChanBwAll : _listValuesTxRatedDevAll);
				}

			}
		}

		// Retain the current old value.
		boolean bValueOutOfRange = false;
		// The current value's label is looked up in the full list, since the chosen list may not
		// contain it.
		int ind;
		if(bIsRxCustomAction)
			ind = _listValuesRxChanBwAll.indexOf(curFieldValInt);
		else
			ind = _listValuesTxRatedDevAll.indexOf(curFieldValInt);

		// A value the new list lacks but the full list knows is appended with its label and
		// flagged out of range; e.g. Rx bandwidth 6 with a VHF frequency appends "NPSPAC"/6 to [1,
		// 5]. A value unknown to the full list is not appended and the flag stays false.
		if(newListVals.indexOf(curFieldValInt) < 0 && ind >= 0) {
			bValueOutOfRange = true;

			if(bIsRxCustomAction) {
				newListLabels.add(_listLabelsRxChanBwAll.get(ind));
			} else {
				newListLabels.add(_listLabelsTxRatedDevAll.get(ind));
			}
			newListVals.add(curFieldValInt);
		}

		_adapter.setFieldEnumValues(dependentFieldId, newListLabels, newListVals, curFieldValInt, bValueOutOfRange);
	}

}
