package swdl.Gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.StringTokenizer;
import java.util.Vector;

import pnm.ui.GUIWindow;
import pnm.ui.UIButton;
import pnm.ui.UIConfigGroup;
import pnm.ui.UILabelField;
import pnm.ui.UIMenuItem;
import pnm.util.PnmActiveObject;

import swdl.Util.SwdlConstants;

/**
 * Dialog that collects the four parts of an IP address. Its buttons, menu items and window close
 * send command strings to the listener rather than to actionPerformed.
 */
public class IPValidationWindow extends GUIWindow implements SwdlConstants, ActionListener
{
    private static final long serialVersionUID = -1603754929425086532L;
    private UIButton           m_exit;
    private UIButton           m_ipvalContinue;
    private UIButton           m_ipvalReturnToMain;

    private IPTextField        m_ipAddress1;
    private IPTextField        m_ipAddress2;
    private IPTextField        m_ipAddress3;
    private IPTextField        m_ipAddress4;

    private UILabelField       m_ipInstruct;

    private UILabelField       m_wizard;

    private UILabelField       m_note;

    /**
     * The leading spaces are part of the displayed text. The disabled message replaces this one
     * while the controls are disabled.
     */
    private final static String m_STANDARDMESSAGE =      "                       Enter the IP address below";
    private final static String m_DISABLEDMESSAGE =      "                       *** Please wait while the device is contacted! ***";
    private final static String m_WIZARDMESSAGE =        "                       Starting the SWDL Single Device Mode setup wizard";
    private final static String m_NOTE =                 "Note:";
    private final static String m_WARNINGMESSAGE =       "The devices prior to A7.7 or with legacy hardware must be isolated from";
    private final static String m_WARNINGMESSAGE2  =     "the radio network and then connected directly to the SWDLM in a private lan!";

    private UILabelField       m_warning;
    private UILabelField       m_warning2;

    /**
     * Building the window also shows it, so callers get a visible window on return.
     */
    public IPValidationWindow( PnmActiveObject listener, Object args[] )
    {
        super( "Software Download - IP Validation" );

        this.setWindowIcon( "sw_download_256.png" );
        createGUIWindow ( listener, args );
    } 


    public void createGUIWindow ( PnmActiveObject listener, Object args[] )
    {
        UIConfigGroup fieldGroup;
        Vector        vect;

        fieldGroup = new UIConfigGroup ( null );

        fieldGroup.setPreferredGridSize ( 100, 100 );

        // Wizard heading label.
        m_wizard = new UILabelField("", false, m_WIZARDMESSAGE );

        // Create a vector that contains all the components of our screen.
        vect = new Vector();

        // Add the wizard heading
        vect.addElement( m_wizard );

        // Add the components to the window.
        fieldGroup.addFields( vect );

        // Put up the label informing the user what to do.
        m_ipInstruct = new UILabelField( "", false, m_STANDARDMESSAGE );

        // Create a vector that contains all the components of our screen.
        vect = new Vector();

        // Add the IP test string to the vector.
        vect.addElement( m_ipInstruct );

        // Add the components to the window.
        fieldGroup.addFields( vect );

        // Input an IP Address.
        m_ipAddress1 = new IPTextField( "IP Address", true, true, false, 10, null, "0123456789", 255, 0 );
        // Radix 10 with an allowed set of "0123456789" and a maximum of 255. With an allowed set,
        // typing only checks length against "255", which is 3 characters, so values up to 999 can
        // be typed and are rejected later by getIPAddress.
        m_ipAddress1.setName("txtIp1");
        m_ipAddress2 = new IPTextField( ".", true, true, false, 10, null, "0123456789", 255, 0 );
        m_ipAddress2.setName("txtIp2");
        m_ipAddress3 = new IPTextField( ".", true, true, false, 10, null, "0123456789", 255, 0 );
        m_ipAddress3.setName("txtIp3");
        m_ipAddress4 = new IPTextField( ".", true, true, false, 10, null, "0123456789", 255, 0 );
        m_ipAddress4.setName("txtIp4");

        // The four octet fields share one group so that they sit together.
        UIConfigGroup addressGroup = new UIConfigGroup( "" );
        vect = new Vector ();
        vect.addElement ( m_ipAddress1 );
        vect.addElement ( m_ipAddress2 );
        vect.addElement ( m_ipAddress3 );
        vect.addElement ( m_ipAddress4 );
        addressGroup.addFields( vect );

        vect = new Vector ();
        vect.addElement ( addressGroup );
        fieldGroup.addFields( vect );

        // Add the status field seperator bar to the window.
        this.addStatusBar();

        // Add File and Help menus to the pull down menu bar.
        this.addPulldownMenu ( "File", "" );
        this.addPulldownMenu ( "Help", "" );

        // Add an Exit to the File.
        UIMenuItem mi = new UIMenuItem ( "Exit" );
        this.addPulldownMenuItem ( "File", mi, "        " );
        // The menu Exit, the Exit button and the window close all send "IPVALEXIT", so the
        // listener needs only one exit path.
        mi.setButtonEvent ( listener, "IPVALEXIT", args );

        // Add a Help to the Help menu.
        mi = new UIMenuItem ( "Help" );
        this.addPulldownMenuItem ( "Help", mi, "        " );
        mi.setButtonEvent ( listener, "HELP", args );

        // Add an About to the Help menu.
        mi = new UIMenuItem ( "About" );
        this.addPulldownMenuItem ( "Help", mi, "        " );
        mi.setButtonEvent ( listener, "ABOUT", args );


        // Put up a button to exit.
        m_exit = new UIButton( "Exit" );
        m_exit.setButtonEvent( listener, "IPVALEXIT", args );

        // Put up a button to continue with the entered address.
        m_ipvalContinue = new UIButton( "Continue >" );
        m_ipvalContinue.setButtonEvent( listener, "IPVAL_CONTINUE", args );


        // Put up a button to return to the main window
        m_ipvalReturnToMain = new UIButton( "Site Mode" );
        m_ipvalReturnToMain.setButtonEvent( listener, "IPVAL_R2MAIN", args );
        // Buttons are added in the order they should appear: Site Mode, Continue, Exit.
        fieldGroup.addButton( m_ipvalReturnToMain );
        fieldGroup.addButton( m_ipvalContinue );
        fieldGroup.addButton( m_exit );


        // Create a vector that contains all the components of our screen.
        vect = new Vector();

        // NOTE label
        m_note = new UILabelField( "", false, m_NOTE );
        vect.addElement( m_note );
        fieldGroup.addFields( vect );

        // Create a vector that contains the warning line
        vect = new Vector();

        // add line to window
        m_warning = new UILabelField( "", false, m_WARNINGMESSAGE);
        vect.addElement( m_warning );

        fieldGroup.addFields( vect );

        vect=new Vector();

        //add second line to warning message
        m_warning2 = new UILabelField( "", false, m_WARNINGMESSAGE2 );
        vect.addElement( m_warning2);

        // Add the components to the window.
        fieldGroup.addFields( vect );

        // Every field group must be added before the window is sized and shown below.
        this.addFieldGroup ( fieldGroup );

        // Center the Window.
        this.centerWindow();

        // Set the size of the window.
        this.setSize ( 450, 230 );

        // Do not allow the window to be resized.
        this.setResizable( false );

        // Allow the window now to be shown.
        this.showWindow();

        // Setup the close window event.
        this.setCloseEvent( "IPVALEXIT", args, listener );

        // Set the input focus.
        m_ipAddress1.requestFocus( true );

        // Set the next field to be used when a dot is pressed.
        m_ipAddress1.setNextField( m_ipAddress2 );
        // A period chains fields 1 to 2 to 3 to 4, and Enter in any field triggers Continue. Field
        // 4 has no next field.
        m_ipAddress1.setCollaborateButton( m_ipvalContinue );
        m_ipAddress2.setNextField( m_ipAddress3 );
        m_ipAddress2.setCollaborateButton( m_ipvalContinue );
        m_ipAddress3.setNextField( m_ipAddress4 );
        m_ipAddress3.setCollaborateButton( m_ipvalContinue );
        m_ipAddress4.setCollaborateButton( m_ipvalContinue );

    } 

    /**
     *  Method for receiving action events for this object
     *
     *@param  event  The action event
     */
    @Override
    public void actionPerformed( ActionEvent event )
    {
    } 

    /**
     * Set the ip address
     * 
     * This function sets the associated address the object operates on
     * 
     * 
     * @param address   The associated address from out side the window.
     * 
     * @return          None
     * 
     */
    public void setIPAddress( String address )
    {
        // A null address leaves all four fields unchanged.
        if ( null != address )
        {
            // StringTokenizer skips empty tokens, so "10..1" fills only fields 1 and 2. Tokens
            // beyond the fourth are ignored, and fields without a token keep their old text.
            StringTokenizer stringTokenizer = new StringTokenizer( address, "." );

            if ( stringTokenizer.hasMoreTokens() )
            {
                if ( stringTokenizer.hasMoreTokens() )
                {
                    m_ipAddress1.setValue( stringTokenizer.nextToken() );
                }

                if ( stringTokenizer.hasMoreTokens() )
                {
                    m_ipAddress2.setValue( stringTokenizer.nextToken() );
                }

                if ( stringTokenizer.hasMoreTokens() )
                {
                    m_ipAddress3.setValue( stringTokenizer.nextToken() );
                }

                if ( stringTokenizer.hasMoreTokens() )
                {
                    m_ipAddress4.setValue( stringTokenizer.nextToken() );
                }
            }
        }
    } 

    /**
     * Get the ip address
     * 
     * This function gets the ip address the object operates on
     * 
     * 
     * @return          The associated address from out side the window.
     * 
     */
    public String getIPAddress()
    {
        // Returns null if any field is empty or above 255. Non-numeric text makes parseInt throw
        // NumberFormatException to the caller. The raw field strings are joined, so "010" stays
        // "010" in the result.
        String        value1;
        String        value2;
        String        value3;
        String        value4;

        // Each field is checked separately. We might have nulls.
        if ( null == ( value1 = (String)m_ipAddress1.getValue() ) )
        {
            return( null );
        }
        else if ( Integer.parseInt( value1 ) > 255 )
        {
            return( null );
        }


        if ( null == ( value2 = (String)m_ipAddress2.getValue() ) )
        {
            return( null );
        }
        else if ( Integer.parseInt( value2 ) > 255 )
        {
            return( null );
        }


        if ( null == ( value3 = (String)m_ipAddress3.getValue() ) )
        {
            return( null );
        }
        else if ( Integer.parseInt( value3 ) > 255 )
        {
            return( null );
        }

        if ( null == ( value4 = (String)m_ipAddress4.getValue() ) )
        {
            return( null );
        }
        else if ( Integer.parseInt( value4 ) > 255 )
        {
            return( null );
        }

        return( value1 + "." + value2 + "." + value3 + "." + value4 );
    } 

    /**
     * disbale window fields.
     * 
     * This function disables the fields in the window while
     * the complete IP address is being processed.
     * 
     * 
     * 
     * @return          None
     * 
     */
    public void disableWindowControls()
    {

        // Must disable the same set of controls that reEnableWindowControls enables, or a control
        // stays locked after processing.
        m_ipAddress1.setEnabled(false);
        m_ipAddress2.setEnabled(false);
        m_ipAddress3.setEnabled(false);
        m_ipAddress4.setEnabled(false);
        m_ipInstruct.setValue(m_DISABLEDMESSAGE);
        m_exit.setEnabled(false);
        m_ipvalContinue.setEnabled(false);
        m_ipvalReturnToMain.setEnabled(false);


    } 

    /**
     * re-enable window fields.
     * 
     * This function re-enables the fields in the window after
     * a complete IP address has been processed.
     * 
     * 
     * 
     * @return          None
     * 
     */
    public void reEnableWindowControls()
    {

        // Restores the standard instruction text that disableWindowControls replaced.
        m_ipAddress1.setEnabled(true);
        m_ipAddress2.setEnabled(true);
        m_ipAddress3.setEnabled(true);
        m_ipAddress4.setEnabled(true);
        m_ipInstruct.setValue(m_STANDARDMESSAGE);
        m_exit.setEnabled(true);
        m_ipvalContinue.setEnabled(true);
        m_ipvalReturnToMain.setEnabled(true);


    } 


    public void killWindow()
    {
        this.dispose();
    } 
}
