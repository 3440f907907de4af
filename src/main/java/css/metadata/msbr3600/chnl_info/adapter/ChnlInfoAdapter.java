package css.metadata.msbr3600.chnl_info.adapter;

import css.core.appservices.cs.ConnectionService;
import css.core.appservices.das.SnmpEngineUtilities;
import css.metadata.msbr3600.chnl_info.view.ChnlInfoFrame;

import java.awt.Component;
import java.beans.PropertyVetoException;
import java.io.FileWriter;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.JInternalFrame;
import javax.swing.JLabel;

import pnm.config.configwindow.XField;
import pnm.newgui.common.NewGuiDataEventsListener;
import pnm.newgui.common.NewGuiFieldsManager;
import pnm.newgui.common.NewGuiTablesManager;
import pnm.newgui.common.NewGuiUtilities;
import pnm.newgui.common.NewGuiWindow;
import pnm.newgui.common.PnmFieldsListener;
import pnm.newgui.common.PnmTablesListener;
import pnm.newgui.common.UIConfigFieldsDistributor;
import pnm.ui.UIConfigField;
import pnm.ui.UITextField;
import pnm.util.PnmLogger;

/**
 * The adapter for the channel information window.
 *
 */
public class ChnlInfoAdapter implements NewGuiWindow, UIConfigFieldsDistributor {

    private static final PnmLogger LOG = PnmLogger.getPnmLogger( ChnlInfoAdapter.class );

    /* The window frame. */
    protected ChnlInfoFrame _voFrame = null;

    /* The data events handler. */
    protected DataEventsHandler _eventsHandler;

    /* The dependency manager. */
    protected ChnlInfoDependencyMgr _depManager = null;

    /* The runnable that executes the dependency manager. */
    protected DependencyManagerRunner _depManagerRunner = null;

    /* The fields manager supplied with the platform. */
    protected NewGuiFieldsManager _fieldsManager;

    /* The table fields manager supplied with the platform. */
    protected NewGuiTablesManager _tablesManager;

    /* The Window Id so that we can parent JOptionPanes to this window. */
    private Object _windowId;

    /* Network service fields that are reset to their default values once the screens are ready. */
    private static final String[] NETWORK_SRVC_FIELDS =
    {
        "nmaSyslogServiceFqdn",
        "nmaSyslogService2Fqdn",
        "nmaRadiusServiceFqdn",
        "nmaRadiusServiceFqdnSpecificKey",
        "nmaRadiusServiceFqdnRowStatus",
        "nmaRadiusServiceTimeOut",
        "nmaRadiusServiceReTxAttempts",
        "nmaRadiusServiceDeadTimer",
        "nmaRadiusServiceGlobalKey",
        "nmaRadiusServiceAuthPort",
        "nmaRequestedDnsServiceIpAddress",
        "nmaDnsServiceIpRowStatus",
        "nmaRequestedDnsDomainName",
        "nmaRequestedDnsHostName",
        "sysName"
    };   

    /**
     * Instantiates a new channel information adapter.
     */
    public ChnlInfoAdapter()
    {
        LOG.enter( "ChnlInfoAdapter" );

        // The frame and dependency manager get this adapter while _fieldsManager and
        // _tablesManager are still null, so any call back into the adapter from their constructors
        // would find no managers.
        _voFrame = new ChnlInfoFrame( this );
        _depManager = new ChnlInfoDependencyMgr( this );
        // The runner must exist before any field event arrives, because DataEventsHandler forwards
        // every non-table value change straight to it.
        _depManagerRunner = new DependencyManagerRunner(_depManager);

        _eventsHandler = new DataEventsHandler();
        // Both managers report to the same handler; only non-table value changes reach the
        // dependency manager.
        _fieldsManager = new NewGuiFieldsManager( _eventsHandler );
        _tablesManager = new NewGuiTablesManager( _eventsHandler );

        LOG.exit( "ChnlInfoAdapter" );
    }

    /**
     * Implements the NewGuiWindow.getControlForField method. Creates a platform managed default control
     * for the given field name and returns it. If the field is not known, a UITextField is returned that
     * contains the text FIELD_NOT_FOUND.
     * 
     * @param fieldName the XField Key Name.
     * @param size not used here
     * 
     * @return The child UIConfigField 
     * 
     * @see pnm.newgui.common.NewGuiWindow#getControlForField(java.lang.String,int)
     */
    public UIConfigField getControlForField( String fieldName, int size )
    {
        LOG.enter( "getControlForField" );
        UIConfigField ret = null;
        // A known field gets a platform control named after its label; an unknown one gets a
        // placeholder text control showing FIELD_NOT_FOUND, so the window can still be built.
        if ( _fieldsManager.hasField( fieldName ) )
        {
            ret = _fieldsManager.createNewGuiManagedDefaultControl( fieldName );
            setNameParameter(ret);
        }
        else
        {
            ret = new UITextField( fieldName, false, false, true, "FIELD_NOT_FOUND", 4 );
        }
        LOG.exit( "getControlForField", ret );
        return ret;
    }

    /**
     * function that sets the NAME string of the control component :
     */
    private void setNameParameter(UIConfigField control)
    {
        // Controls without a label keep their component name unchanged.
        if(null == control || null == control.getLabel())
        {
            return;
        }

        Component component = control.getComponent();

        if(null != component)
        {
            // The label is cast to JLabel without a check, and the component name becomes the
            // visible label text.
            component.setName(((JLabel)control.getLabel()).getText());
        }
    }

    /**
     * Sets the XField indicator value for the given field name.
     * If the field does not exist, an error is logged; if it has no XField, no indicator is set.
     * 
     * @param fieldName the XField Key Name
     * @param color the indicator value to set
     * 
     * @return True if the indicator was set, or False if it could not be set
     */
    public boolean setFieldIndicator( String fieldName, int color )
    {
        LOG.enter( "setFieldIndicator", new Object[] {fieldName} );
        boolean bRet = false;
        // False comes back both for an unknown field and for a known field without an XField; only
        // the unknown case is logged.
        if ( _fieldsManager.hasField( fieldName ) )
        {
            XField oXfield = _fieldsManager.getCallbackObjForField( fieldName );
            if ( oXfield != null )
            {
                oXfield.setIndicator( color );
                bRet = true;
            }
        }
        else
        {
            LOG.error( "setFieldIndicator - field: " + fieldName + " is not " +
                    "defined for the ChnlInfo screen" );
        }
        LOG.exit( "setFieldIndicator", Boolean.valueOf( bRet ) );

        return bRet;
    }

    /**
     * Gets the Field value for the given field name.
     * 
     * An error is logged and null is returned if the fieldName was not found.
     * 
     * @param fieldName the XField Key Name.
     * 
     * @return The String value of the field
     */
    public String getFieldValue( String fieldName )
    {
        LOG.enter( "getFieldValue", new Object[] {fieldName} );
        String sRet = null;
        // An unknown field yields null, which callers cannot tell apart from a null value returned
        // by the manager.
        if ( _fieldsManager.hasField( fieldName ) )
        {
            sRet = _fieldsManager.getFieldValue( fieldName );
        }
        else
        {
            LOG.error( "getFieldValue - field: " + fieldName + " is not defined for the ChnlInfo screen" );
        }
        LOG.exit( "getFieldValue", sRet );

        return sRet;
    }

    /**
     * Sets the Field value for the given field name.  
     * 
     * An error is logged and nothing is set if the fieldName was not found.
     *      
     * @param fieldName the XField Key Name.
     * @param value String value to store in the given fieldname
     */
    void setFieldValue( String fieldName, String value )
    {
        LOG.enter( "setFieldValue", new Object[] { fieldName, value} );
        if ( _fieldsManager.hasField( fieldName ) )
        {
            _fieldsManager.setFieldValue( fieldName, value, true );
        }
        else
        {
            LOG.error( "setFieldValue - field: " + fieldName + " is not defined for the ChnlInfo screen" );
        }
        LOG.exit( "setFieldValue" );
    }

    /**
     * Sets the integer Field value for the given field name.  
     * 
     * An error is logged and nothing is set if the fieldName was not found.
     *      
     * @param fieldName the XField Key Name.
     * @param value int value to store in the given fieldname
     */
    void setIntFieldValue( String fieldName, int value )
    {
        LOG.enter( "setIntFieldValue", new Object[] { fieldName, Integer.valueOf( value ) } );
        if ( _fieldsManager.hasField( fieldName ) )
        {
            _fieldsManager.setIntFieldValue( fieldName, value, true );
        }
        else
        {
            LOG.error( "setIntFieldValue - field: " + fieldName + " is not defined for the ChnlInfo screen" );
        }
        LOG.exit( "setIntFieldValue" );
    }

    /**
     * Sets the enumeration id of the given field through the fields manager.
     * 
     * An error is logged if the fieldName was not found.
     * 
     * @param fieldName the XField Key Name.
     * @param enumId the enumeration id
     * @param initialIndex passed on to the fields manager
     * @param autoDiscovered passed on to the fields manager
     */
    void setFieldEnumId( String fieldName, int enumId, boolean initialIndex, boolean autoDiscovered )
    {
        LOG.enter( "setFieldEnumId" );
        if ( _fieldsManager.hasField( fieldName ) )
        {
            _fieldsManager.setFieldEnumId( fieldName, enumId, initialIndex, autoDiscovered );
        }
        else
        {
            LOG.error( "setFieldValue - field: " + fieldName + " is not defined for the ChnlInfo screen" );
        }
        LOG.exit( "setFieldEnumId" );
    }

    /**
     * Sets the list of enumeration values and their IDs for the given field.
     * 
     * @param fieldName        The internal field name of the component
     * @param enumValues        The list of enumerated values to set into the component
     * @param enumIds        The list of IDs for the enumeration values.
     * @param initialValue    The default value previously selected
     * @param sort            Bool to tell the manager whether or not to sort this field 
     */
    void setFieldEnumValues( String fieldName, List<String> enumValues, List<Integer> enumIds, int initialValue, boolean sort )
    {
        if ( _fieldsManager.hasField( fieldName ) )
        {
            _fieldsManager.setFieldEnumValues( fieldName, enumValues, enumIds, initialValue, sort );
        }
        else
        {
            LOG.error( "setFieldEnumValues - field: " + fieldName + " is not supported in this method." );
        }
    }

    /**
     * Sets field as enabled or disabled.
     * 
     * An error is logged if the field was not found.
     * 
     * @param fieldName the XField Key Name.
     * @param bEnable if true, turns components onto enabled state. If false, turns components off.
     */
    void setFieldEnabledState( String fieldName, boolean bEnable )
    {
        LOG.enter( "setFieldEnabledState" );
        if ( _fieldsManager.hasField( fieldName ) )
        {
            _fieldsManager.setFieldEnabledState( fieldName, bEnable );
        }
        else
        {
            LOG.error( "setFieldValue - field: " + fieldName + " is not defined for the ChnlInfo screen" );
        }
        LOG.exit( "setFieldEnabledState" );
    }

    /**
     * Gets field as enabled or disabled.
     * 
     * An error is logged if the field was not found.
     * 
     * @param fieldName the XField Key Name.
     * @return true if field exists and its enabled status is enabled
     */
    boolean getFieldEnabledState( String fieldName )
    {
        LOG.enter( "getFieldEnabledState" );
        boolean bRet = false;
        if ( _fieldsManager.hasField( fieldName ) )
        {
            bRet = _fieldsManager.getFieldEnabledState( fieldName );
        }
        else
        {
            LOG.error( "getFieldEnabledState - field: " + fieldName + " is not defined for the ChnlInfo screen" );
        }
        LOG.exit( "getFieldEnabledState" );

        return bRet;
    }

    /**
     * Sets the minimum and maximum value for the given field.
     * 
     * An error is logged if the field was not found.
     * 
     * @param fieldName The internal field name of the entry field
     * @param minVal the min value to be applied
     * @param maxVal the max value to be applied
     */
    void setFieldMinAndMaxValues( String fieldName, String minVal, String maxVal )
    {
        if ( _fieldsManager.hasField( fieldName ) )
        {
            _fieldsManager.setFieldMinAndMaxValues( fieldName, minVal, maxVal );
        }
        else
        {
            LOG.error( "setFieldValue - field: " + fieldName + " is not defined for the ChnlInfo screen" );
        }
    }

    /**
     * Implements NewGuiWindow.showWindow method.
     * Makes the internal frame visible. The frame may be already created so we must
     * Un-iconify and activate the window otherwise it will not be revealed.
     * 
     * @see pnm.newgui.common.NewGuiWindow#showWindow()
     */
    public void showWindow()
    {
        LOG.enter( "showWindow" );

        // Make sure the window is visible:

        if ( null != _voFrame )
        {
            // A veto from either setIcon or setSelected lands in the catch. A vetoed setIcon skips
            // show and setSelected, so the frame can stay iconified.
            try
            {
                if (_voFrame.isIcon())
                {
                    _voFrame.setIcon( false );
                }
                _voFrame.show();
                _voFrame.setSelected( true );
            }
            catch ( PropertyVetoException e )
            {
                LOG.error( "showWindow - UIInternalFrame.setSelected(true) vetoed" );
            }
        }

        LOG.exit( "showWindow" );
    }

    /**
     * Pulls the source fields from the device.
     * 
     * @param fieldNames Contains the names of the fields to get from the device.
     * 
     * @return The map containing the values of the fields from the device.
     */
    public Map<String, String> getFieldValuesFromDevice( String[] fieldNames )
    {
        // Get the IP address from the CS:

        String ipAddr = ConnectionService.getIPAddress();

        Map<String, String> values = new HashMap<String, String>();
        // A map, never null, is always returned. It is empty when there is no address, no reply,
        // or a reply whose length differs from the request.
        if (( null != ipAddr ) && ( 0 != ipAddr.length() ))
        {
            // Get all of the device values:

            String [] fieldValues = SnmpEngineUtilities.getDeviceFieldValues( ipAddr, fieldNames );

            // Transfer the field values to a map:

            if (( null != fieldValues ) && ( fieldValues.length == fieldNames.length ))
            {
                for ( int i = 0; i < fieldValues.length; i++ )
                {
                    // Values are matched to names by position, so the reply must keep the request
                    // order: name 0 gets value 0, name 1 gets value 1.
                    values.put( fieldNames[ i ], fieldValues[ i ] );
                }
            }
        }
        return values;
    }

    /**
     * Implements NewGuiWindow.closeWindow method
     * 
     * @see pnm.newgui.common.NewGuiWindow#closeWindow()
     */
    public void closeWindow()
    {
        _voFrame.dispose();
    }

    /**
     * Implements the NewGuiWindow.getWindowName method
     * 
     * @return String Value for title
     */
    public String getWindowName()
    {
        return _voFrame.getTitle();
    }

    /**
     * Implements NewGuiWindow.getPnmFieldsListener() method.
     * Returns the PnmFields listener.
     * 
     * @return pnm.newgui.common.PnmFieldsListener
     */
    public PnmFieldsListener getPnmFieldsListener()
    {
        return _fieldsManager.getPnmFieldsListener();
    }

    /**
     * Implements NewGuiWindow.getPnmTablesListener() method.
     * Returns the PnmTablesListener.
     * 
     * @return pnm.newgui.common.PnmTablesListener
     */
    public PnmTablesListener getPnmTablesListener()
    {
        return _tablesManager.getPnmTablesListener();
    }

    /**
     * Implements UIConfigFieldsDistributor.getJInternalFrame() method.
     * 
     * @return the JInternalFrame Object
     */
    public JInternalFrame getJInternalFrame()
    {
        return _voFrame;
    }

    /**
     * Implements NewGuiWindow.applyChanges; nothing to do here.
     * 
     * @see pnm.newgui.common.NewGuiWindow#applyChanges()
     */
    public void applyChanges()
    {
    }

    /*
     * (non-Javadoc)
     * 
     * @see pnm.newgui.common.NewGuiWindow#getWindowId()
     */
    public Object getWindowId()
    {
        return _windowId;
    }

    /*
     * (non-Javadoc)
     * 
     * @see pnm.newgui.common.NewGuiWindow#setWindowId()
     */
    public void setWindowId( Object oWindowId )
    {
        _windowId = oWindowId;
    }

    /*
     * (non-Javadoc)
     * 
     * @see pnm.newgui.common.NewGuiWindow#validateOnWrite()
     */
    public boolean validateOnWrite( Object[] oAddInfo )
    {
        // The flag is true for every request other than "save" and "save as". oAddInfo must be
        // non-null with at least one element. A null first element gives true, since equals is
        // called on the literals.
        boolean bValidateWithDevice = !"save".equals(oAddInfo[ 0 ]) && !"save as".equals(oAddInfo[ 0 ]);

        return _depManager.isWriteOk( bValidateWithDevice );
    }

    /*
     * (non-Javadoc)
     * @see pnm.newgui.common.NewGuiWindow#showWarningMsgBox( java.lang.String )
     */
    public void showWarningMsgBox( String warningMsg )
    {
        NewGuiUtilities.showWarningMsgBox( warningMsg, getWindowId() );
    }
    
    /*
     * (non-Javadoc)
     * @see pnm.newgui.common.NewGuiWindow#handleScreensReady()
     */
     @Override
    public void handleScreensReady()
    {
        // Run any start up dependencies before making the screen visible.

        _depManager.runStartupDependencies_BeforeGUI();

        // Notification is turned on only after the before-GUI dependencies have run, so the
        // handler reports it off for any change they make.
        _eventsHandler.setNotifyOfFieldChanges( true );

        // The after-GUI dependencies run once the frame is launched. The network service reset
        // comes last, so it wins over any value they set for those fields.
        _voFrame.launchGui();

        _depManager.runStartupDependencies_AfterGUI();  

        this.setNetworkSrvcConfigParamsToDefault();
    }
     
     /**
      * Resets the network service fields, plain or in table rows, to their default values.
      */
     private void setNetworkSrvcConfigParamsToDefault()
     {     
        for (int i=0; i<NETWORK_SRVC_FIELDS.length; i++)
        {            
            String sFieldName = NETWORK_SRVC_FIELDS[i];
            if (_fieldsManager.hasField(sFieldName))
            {
                // A field the fields manager knows is reset once here; only fields it does not
                // know are looked up in the tables.
                _fieldsManager.setFieldValueNoProcessing(sFieldName, _fieldsManager.getDefaultValue( sFieldName ) );
            }
            else
            {
                // A field found in neither manager is skipped without a log entry.
                String sTableMgrsName = _tablesManager.getTableContainingFieldName( sFieldName );
                if (null != sTableMgrsName && _tablesManager.getTableInfo( sTableMgrsName ) != null)
                {
                    int nRowCount = _tablesManager.getTableInfo( sTableMgrsName ).getNumberOfRows();
                    for (int j = 0; j< nRowCount; j++)
                    {                        
                        // Each row gets its own default, so rows can end with different values. A
                        // table with no rows leaves nothing to reset.
                        _tablesManager.setFieldValueInRowNoProcessing(sTableMgrsName, sFieldName, j, _tablesManager.getDefaultValueInRow(sTableMgrsName, sFieldName, j), false);
                    }
                }
            }
        }
    }
     
    /*
      * (non-Javadoc)
      * @see pnm.newgui.common.NewGuiWindow#hasCustomReport()
      */
     public boolean hasCustomReport()
     {
         return true;
     }
     
     
    /*
     * (non-Javadoc)
     * @see pnm.newgui.common.NewGuiWindow#printCustomReport( java.io.FileWriter )
     */
    public void printCustomReport( FileWriter report )
    {
        // The report lists exactly these fields in this order; a field without an XField is left
        // out.
        Vector<String>  vcFields = new Vector<String>();
        vcFields.add( "trunkBR3600MCChannelOperation" );
        vcFields.add( "trunkBR3600MCTxRatedDev" );
        vcFields.add( "trunkBR3600MCRxChanBw" );
        vcFields.add( "trunkBR3600MCCompander" );
        vcFields.add( "trunkBR3600MCNoiseCanceller" );
        vcFields.add( "trunkBR3600MCAnalogRptrBoost" );
        vcFields.add( "trunkBR3600MCRxFrequency" );
        vcFields.add( "trunkBR3600MCTxFrequency" );
        vcFields.add( "trunkBR3600MCTxPowerOut" );
        vcFields.add( "trunkBR3600MCTxPwrLvlBattBck" );
         
                 
        // One IOException ends the whole loop, so the fields after the failing one are not
        // written.
        try
        {
            for (String field : vcFields)
            {
                XField xField = _fieldsManager.getCallbackObjForField( field );
                if ( null != xField )
                {
                    NewGuiUtilities.printFieldNameValuePair( xField, report );
                }
            }
        }
        catch ( IOException e )
        {
            LOG.error( "ChannelInfoAdapter:printCustomReport - unable to create a report" + e );
        }
    }

    /**
     * Shows Yes/No dialog box with given Window message.  
     *
     * @param message The message to show
     *
     * @return true if user selected Yes,False otherwise
     */
    public boolean showYesNoMessageBox(String message)
    {
        return NewGuiUtilities.showYesNoBox( message, "Channel Configuration", getWindowId() );
    }

    /**
	 * (non-Javadoc)
	 *
	 * @see pnm.newgui.common.NewGuiWindow#runPreWriteProcessing( boolean )
	 */
	public boolean runPreWriteProcessing( boolean isSaveAs )
	{
		// Nothing to do yet.
		return true;
	}

	
    /**
     * Inner class that implements the NewGuiDataEventsListener interface.
     */
    private class DataEventsHandler implements NewGuiDataEventsListener
    {
        /**
         * Starts false and is set true only in handleScreensReady; nothing here turns it off
         * again.
         */
        private boolean _notifyOfFieldChanges = false;

        public void setNotifyOfFieldChanges( boolean flag )
        {
            _notifyOfFieldChanges = flag;
        }
        
        
        /**
         * Table events and structural events are ignored; only non-table value changes drive
         * dependencies.
         */
        public void tableFieldValueSet( String tableName, String fieldName, int row, String value,
                boolean isWindowPopulated, boolean isTableRowReset, boolean isRowBeingChanged, String colKey )
        {
        }

        public void nontableFieldValueSet( String fieldName, String value, boolean isFromError,
                boolean isWindowPopulated, boolean isProxyReset, String colKey )
        {
            // Forwarded whatever _notifyOfFieldChanges holds; the flag is only reported through
            // isFieldChangeNotificationOn.
            _depManagerRunner.handleDependenciesInAwtThread( fieldName, value, isFromError, isWindowPopulated );
        }

        public void tableAdded( String tableName )
        {
        }

        public void dynamicTableRowAdded( String tableName, String keyValue )
        {
        }

        public void dynamicTableRowRemoved( String tableName, String keyValue )
        {
        }

        public void fieldAdded( String name )
        {
        }

        public boolean isFieldChangeNotificationOn()
        {
            return _notifyOfFieldChanges;
        }
    }
}
