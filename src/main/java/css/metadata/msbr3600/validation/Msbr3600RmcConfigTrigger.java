package css.metadata.msbr3600.validation;

import css.core.util.CssLogger;
import css.metadata.common_br.validation.RmcUtils;

import java.util.Vector;

import pnm.config.configwindow.ComputationIfc;

/**
 * RMC configuration trigger on the hidden Rx Frequency field of the hardware screen.
 */
public class Msbr3600RmcConfigTrigger implements ComputationIfc
{
	private static final CssLogger LOG = CssLogger.getCssLogger(Msbr3600RmcConfigTrigger.class);

	/*
	 * (non-Javadoc)
	 * @see pnm.config.configwindow.ComputationIfc#compute(java.util.Vector, java.lang.Object)
	 */
	public Object[] compute(Vector<String> vecProdAccesors, Object oField)
	{
		LOG.enter("compute", new Object[]{vecProdAccesors, oField});
		return RmcUtils.rmcConfigComputator(vecProdAccesors, 
				Msbr3600Constants.FIELD_RMC_RX_FREQ_HIDDEN, 
				Msbr3600Constants.SCREEN_HARDWARE);
	}
	
}
