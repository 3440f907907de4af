/*
 * Validates system gain on the hardware screen by passing the caller's input vector to a shared
 * validator and returning its array unchanged.
 */
package css.metadata.msbr3600.validation;

import css.core.util.CssConstants;
import css.core.util.CssLogger;
import css.metadata.common_br.validation.RmcUtils;

import java.util.Vector;

import pnm.config.configwindow.ComputationIfc;

/**
 * System gain validation for the hardware screen.
 */
public class Msbr3600SystemGainValidation implements ComputationIfc, CssConstants
{
	private static final CssLogger LOG = CssLogger.getCssLogger(Msbr3600SystemGainValidation.class);

	/*
	 * (non-Javadoc)
	 * @see pnm.config.configwindow.ComputationIfc#compute(java.util.Vector, java.lang.Object)
	 */
	public Object[] compute(Vector<String> inputVector, Object oField)
	{
		LOG.enter("compute", new Object[]{inputVector, oField});
		// The field argument is not used, and the hardware screen constant selects the screen.
		return RmcUtils.rmcSystemGainValidator(inputVector, Msbr3600Constants.SCREEN_HARDWARE);
	}
}
