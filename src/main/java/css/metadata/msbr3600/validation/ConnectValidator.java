package css.metadata.msbr3600.validation;

import css.core.appservices.cs.ConnectionInfoObject;
import css.core.appservices.das.SnmpEngineUtilities;
import css.core.util.CSSUtilities;
import css.core.util.CssLogger;

import pnm.config.configwindow.XField;
import pnm.config.deviceIfc.ObjectValidatorIfc;

/**
 * Validator run on connect.
 */
public class ConnectValidator implements ObjectValidatorIfc
{
	private static final CssLogger LOG = CssLogger.getCssLogger(ConnectValidator.class);
	
	/*
	 * (non-Javadoc)
	 * @see pnm.config.deviceIfc.ObjectValidatorIfc#validate(java.lang.Object[])
	 */
	public boolean validate(Object[] vasArgs)
	{
		LOG.enter("validate", vasArgs);

		try {
			if(CSSUtilities.getOpenFromArchiveFlag()){
			//TOC Actual is read from the device only when opened from an archive.
				readTOCActualFromDevice();
			}
		}
		catch(Exception e) {
			LOG.warn("Unexpected exception caught while TOC Actual refresh: ", e);
		}

		LOG.exit("validate", Boolean.TRUE);
		return true;
	}
	
	/**
	 * a) Refreshes TOC Actual
	 * b) Updates 'TOC Actual' field at 'Hardware' screen
	 */
	protected static void readTOCActualFromDevice()
	{
		XField oField = CSSUtilities.getField(Msbr3600Constants.SCREEN_HARDWARE, Msbr3600Constants.FIELD_TOC_ACTUAL);
		
		//Reading the TOC Actual value from the device
		String[] vasResp = SnmpEngineUtilities.getDeviceFieldValues(ConnectionInfoObject.getIpAddress(), new String[]{Msbr3600Constants.FIELD_TOC_ACTUAL});
		// Only the first response element is used, matching the single field requested.
		CSSUtilities.setFieldCurrentValue(oField, vasResp[0]);
	}
	

}
