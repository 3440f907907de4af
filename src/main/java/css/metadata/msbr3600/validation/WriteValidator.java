package css.metadata.msbr3600.validation;

import css.metadata.common_br.validation.BrUtils;

import pnm.config.deviceIfc.ObjectValidatorIfc;

/**
 * Pre-write validation, using the TOC Actual field.
 */
public class WriteValidator implements ObjectValidatorIfc
{
	/*
	 * (non-Javadoc)
	 * @see pnm.config.deviceIfc.ObjectValidatorIfc#validate(java.lang.Object[])
	 */
	public boolean validate(Object[] vasArgs)
	{
		return BrUtils.common3600WriteValidator(vasArgs, Msbr3600Constants.FIELD_TOC_ACTUAL);
	}
}
