package pnm.newgui.common;

import pnm.config.configwindow.XField;

/**
 * Hears of a screen's fields: the fields handed to a window and what becomes of them.
 */
public interface PnmFieldsListener
{
    /** The field is one of the listener's window. */
    void pnmFieldAdded(XField field);

    /**
     * The field's value was set by someone else than the listener.
     *
     * @param isWindowPopulated true when the value came from the device
     */
    void pnmFieldValueSet(XField field, boolean isWindowPopulated);

    /** The field's indicator changed. */
    void pnmFieldIndicatorSet(XField field);
}
