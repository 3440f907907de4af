package css.metadata.msbr3600.validation;

import css.core.appservices.cs.ConnectionInfoObject;
import css.core.util.CSSUtilities;
import css.core.util.CssLogger;
import css.metadata.common_br.validation.BrUtils;
import css.metadata.common_br.validation.RmcUtils;

import pnm.config.configwindow.XField;
import pnm.config.configwindow.XWindow;
import pnm.config.deviceIfc.ObjectValidatorIfc;
import pnm.config.misc.Constants;
import pnm.newgui.common.NewGuiUtilities;

/**
 * Post-read validation:
 * a) Waits for all screens and runs their dependencies
 * b) Refreshes the 'TOC Actual' field at 'Hardware' screen on open
 */
public class ReadValidator implements ObjectValidatorIfc, Constants
{
	private static final CssLogger LOG = CssLogger.getCssLogger(ReadValidator.class);
	
	/*
	 * (non-Javadoc)
	 * @see pnm.config.deviceIfc.ObjectValidatorIfc#validate(java.lang.Object[])
	 */
	public boolean validate(Object[] vasArgs)
	{
		LOG.enter("validate", vasArgs);

		// Blocks until every screen is loaded so that the dependencies below see read values.
		for(String sScreenId : Msbr3600Constants.ALL_SCREENS)
		{
			CSSUtilities.waitForWindowReady(sScreenId);
		}
		
		// Run all of these dependencies 
		NewGuiUtilities.runEqualityDependencies(Msbr3600Constants.ALL_SCREENS);
	
		
		// Do NewGUI stuff now that all the data is ready
		for(String sScreenId : Msbr3600Constants.ALL_NEWGUI_SCREENS)
		{
			XWindow window = CSSUtilities.getWindow(sScreenId);
			// Screens without a NewGUI are skipped.
			if(null != window && null != window.getNewGui())
			{
				window.getNewGui().handleScreensReady();
			}
		}
		
		NewGuiUtilities.runAllDependencies(Msbr3600Constants.ALL_PNM_SCREENS);

		try {
			
			// On open, update the TOC Actual field from the device
			if("open".equals(vasArgs[0]))
			{
				updateTOCActual();
			}
			

			RmcUtils.updateRMCFieldsOnRead(Msbr3600Constants.SCREEN_HARDWARE, Msbr3600Constants.FIELD_RMC_RX_FREQ_HIDDEN);
			// Runs after every read and forces Simulcast Operation back to enabled.
			validateSimulcastOperation();
			
			// If read from device was requested
			// then apply field changes.
			if("read configuration from device".equalsIgnoreCase((String)vasArgs[0]))
			{
				// Disable central authentication and apply the access code change
				BrUtils.disableCentralAuthentication();
				BrUtils.applyFieldChanges(Msbr3600Constants.SCREEN_ACCESS_CODE, Msbr3600Constants.FIELD_ACCESS_CODE);

			}

		}
		catch(Exception e) {
			LOG.error("Exception while running custom validation methods", e);
		}
		
		LOG.exit("validate");
		return true;
	}
	
	
	/**
	 * Sets the Simulcast Operation field to enabled if it is not already.
	 */
	private void validateSimulcastOperation()
	{
		XField oSimulcastField = CSSUtilities.getField(Msbr3600Constants.SCREEN_HARDWARE, 
				Msbr3600Constants.FIELD_SIMULCAST_OPERATION);
		
		// A missing field is skipped. A null value or any value other than "1" is overwritten.
		if(null != oSimulcastField 
				&& 
			//The Simulcast Operation field must always be enabled
			false == Msbr3600Constants.VAL_ENABLED_STRING.equals(oSimulcastField.get_current_value() ))
		{
			CSSUtilities.setFieldValue(oSimulcastField, Msbr3600Constants.VAL_ENABLED_STRING);
		}

	}
	
	private void updateTOCActual()
	{
		LOG.enter("updateTOCActual");
		try {
			// TOC Actual is read only when the connection state is 1 and the type is ethernet.
			// Otherwise the field keeps its loaded value.
			if(ConnectionInfoObject.CONNECTED == ConnectionInfoObject.getConnectionState() &&
					"ethernet".equals(ConnectionInfoObject.getConnectionType()))
			{
				ConnectValidator.readTOCActualFromDevice();
			}
		}
		catch(Exception e) {
			LOG.warn("Unexpected exception caught while TOC Actual refresh: ", e);
		}
		LOG.exit("updateTOCActual");
	}
}
