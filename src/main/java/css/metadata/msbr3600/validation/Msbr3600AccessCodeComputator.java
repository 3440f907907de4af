/*
 * Computes the Access Code field's value by delegating to a shared helper, giving it four screen
 * and field pairs: the hardware screen's "brStationType" field, the access-code screen's
 * connect-tone field, the trunk-config screen's system-ID field, and the access-code screen's
 * access-code field.
 */
package css.metadata.msbr3600.validation;

import css.core.util.CssLogger;
import css.metadata.common_br.validation.BrUtils;

import java.util.Vector;

import pnm.config.configwindow.ComputationIfc;

/*******************************************************************************
 * Computes the value for the Access Code field.
*******************************************************************************/
public class Msbr3600AccessCodeComputator implements ComputationIfc
{
	private static final CssLogger LOG = CssLogger.getCssLogger(Msbr3600AccessCodeComputator.class);
	
	/*
	 * (non-Javadoc)
	 * @see pnm.config.configwindow.ComputationIfc#compute(java.util.Vector, java.lang.Object)
	 */
	public Object[] compute(Vector<String> inputVector, Object oField)
	{
		LOG.enter("Msbr3600AccessCodeComputator:compute", new Object[]{inputVector, oField});
		// The input vector and field argument are only logged and are not passed on, so the result
		// depends only on these fixed screen and field identifiers.
		Object[] vasReturnObjects = BrUtils.computeAccessCode(
				Msbr3600Constants.SCREEN_HARDWARE, "brStationType", Msbr3600Constants.SCREEN_ACCESS_CODE, 
				Msbr3600Constants.FIELD_CONNECT_TONE, Msbr3600Constants.SCREEN_TRUNK_CONFIG, Msbr3600Constants.FIELD_SYSTEM_ID, 
				Msbr3600Constants.SCREEN_ACCESS_CODE, Msbr3600Constants.FIELD_ACCESS_CODE);
		LOG.exit("compute", vasReturnObjects);
		return vasReturnObjects;
	}
}
