package css.metadata.msbr3600.chnl_info.adapter;

import java.util.HashSet;
import java.util.Set;

/**
 * Carries one field change to the dependency manager; the trigger set is filled separately, after
 * construction.
 */
class DependencyParameters
{
    private Set<String> _setFldsInTrigger;
    private String _sValue;
    private String _sName;
    private boolean _isFromError;
    private boolean _isWindowPopulated;

    /**
     * Gets the set of fields in the trigger
     */
    public Set<String> getFieldsInTrigger()
    {
        // Returns a copy, so callers cannot alter the stored set. Before setFieldsInTrigger is
        // called the set is null and this copy throws NullPointerException.
        return new HashSet<String>( _setFldsInTrigger );
    }

    /**
     * Sets the value for fields in the dependency trigger
     */
    public void setFieldsInTrigger( Set<String> setFieldsInTrigger )
    {
        // Stores a copy, so later changes to the caller's set are not seen; a null argument throws
        // NullPointerException.
        this._setFldsInTrigger = new HashSet<String>( setFieldsInTrigger );
    }

    /**
     * Gets the changed value
     *
     * @return str represents changed value
     */
    public String getChangedValue()
    {
        return _sValue;
    }

    /**
     * Gets the changed field name
     *
     * @return String name of changed field
     */
    public String getChangedFieldName()
    {
        return _sName;
    }

    /**
     * Gets the isFromError
     *
     * @return (boolean) isFromError
     */
    public boolean isFromError()
    {
        return _isFromError;
    }

    /**
     * Gets the isChangeFromWindowPopulation
     *
     * @return (boolean) isChangeFromWindowPopulation
     */
    public boolean isChangeFromWindowPopulation()
    {
        return _isWindowPopulated;
    }

    /**
     * The value comes before the name here, the reverse of the order the runner receives them in.
     */
    public DependencyParameters( String sChangedValue, String sName,
    		boolean isFromError, boolean isChangeFromWindowPopulation)
    {
        super();
        this._sValue = sChangedValue;
        this._sName = sName;
        this._isFromError = isFromError;
        this._isWindowPopulated = isChangeFromWindowPopulation;
    }
}
