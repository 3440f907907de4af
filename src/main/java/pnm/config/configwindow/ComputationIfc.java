package pnm.config.configwindow;

import java.util.Vector;

/**
 * A computation of a screen: it runs when one of its input fields changes and gives the value of
 * its field, or tells what is wrong with it.
 */
public interface ComputationIfc
{
    /**
     * Computes the field.
     *
     * @param accessors the names of the input fields, as the screens' data lists them
     * @param field the XField that the computation belongs to
     * @return null for no change, or {value, message}: a String value (null: keep the field's
     *         value) and, optionally, a String message when the field is in error
     */
    Object[] compute(Vector<String> accessors, Object field);
}
