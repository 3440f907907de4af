/*
 * Abstract Swing frame that subclasses build into a software download window. It holds a menu, a
 * toolbar and a devices panel, and keeps the device panel, toolbar and menu items in step as an
 * operation is started, reset, finished or cancelled. recreateWindow binds the listener and
 * identification arguments that the toolbar, menu, panel and close event later use to send events.
 * browseOperation lets the user pick a .cfg file and checks that it lies under the device's
 * directory, which getDeviceXferDirectory reads from users.dat. This class never assigns m_menu or
 * m_operationSetup, so a subclass must set them before any method that uses them runs.
 */
package swdl.Gui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.StreamTokenizer;

import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.WindowConstants;
import javax.swing.filechooser.FileFilter;

import pnm.ui.UIConstants;
import pnm.util.PnmActiveObject;
import pnm.util.PnmEvent;
import pnm.util.PnmEventDistributor;
import pnm.util.Translator;

import swdl.Bridge.DownloadInfo;
import swdl.Discriminator.DiscrStatusCbIF;
import swdl.Discriminator.DiscriminatorCtrl;
import swdl.Discriminator.SWDLEvent;
import swdl.SystemComponents.DeviceType;
import swdl.Util.SwdlConstants;
import swdl.Util.SwdlLogger;
import swdl.Util.SwdlPendingTimer;

/**
 * Implements DiscrStatusCbIF so DiscriminatorCtrl can call statusCb; killWindow deregisters this
 * object from it.
 */
public abstract class MainDownloadWindow extends JFrame implements SwdlConstants,DiscrStatusCbIF
{
    /**
     * Used as the tag for every log call here and also returned by name().
     */
    public static final String FILE = "MainDownloadWindow.java";
    protected SwdlDownloadMenu m_menu;
    protected SwdlToolBar      m_toolBar;
    protected DevicesPanel     m_operationSetup;
    protected JPanel           m_opSetupArea;
    protected JPanel           m_mainPanel;
    protected PnmActiveObject  m_listener  = null;
    protected Object           m_attr []   = null;
    /**
     * Defaults to subsystem mode. It changes only through setSubSystemMode and
     * setSingleDeviceMode, and both also tell the toolbar.
     */
    protected int              m_iSwdlMode = MODE_SUBSYSTEM;
    protected static final int MODE_SUBSYSTEM = 1;
    protected static final int MODE_SINGLEDEVICE = 2;
    /**
     * Counts disable requests for the operation type control, starting at 0 and never going below
     * 0; see enableOperationType.
     */
    protected int              m_iCntEnableOpType;

    public MainDownloadWindow (String title, String iconFile)
    {
        SwdlLogger.warn (FILE, "Creating a download window with name " + title);
        setTitle (title);
        ImageIcon img = new ImageIcon (UIConstants.IMAGES_DIR + iconFile);
        setIconImage (img.getImage());
        // The height of 10 is only a starting value. createToolButtons uses the 800 width, so the
        // toolbar is 790 wide, and showGUIWindow later sets the frame size from the content pane.
        setSize (new Dimension (800, 10));

        m_mainPanel = new JPanel();
        getContentPane().add (m_mainPanel, BorderLayout.CENTER);
    }

    /**
     * Subclass hooks. No method in this class calls them.
     */
    public abstract void computeIPOperation();
    public abstract void onLineHelpOperation();
    public abstract void setIPTypeLabel(String strLabel);
    public abstract DownloadInfo getDownloadInfo();

    protected void setCloseEvent()
    {
        // Closing the frame does not dispose of it. Instead an "EXIT" event is sent, and the
        // listener decides what happens next.
        setDefaultCloseOperation ( WindowConstants.DO_NOTHING_ON_CLOSE );
        addWindowListener( new WindowAdapter()
                {
            @Override
            public void windowClosing( WindowEvent e )
            {
                // m_attr and m_listener are read when the window closes, not when this listener is
                // added, so after recreateWindow the close event goes to the newly bound listener.
                PnmEventDistributor.generateEvent ( new PnmEvent ( "EXIT", m_attr ),
                        m_listener );
            } 
                } );
    }


    protected void createToolButtons()
    {
        SwdlLogger.warn (FILE, "Creating Tool Bar");
        m_toolBar = new SwdlToolBar();
        m_toolBar.setEvents (m_listener, m_attr);
        // The toolbar is fixed at 27 pixels high, and the content pane grows by the toolbar height
        // plus 2 pixels.
        m_toolBar.setPreferredSize (new Dimension (getWidth() - 10, 27));
        m_toolBar.setSize (getWidth() - 10, 27);
        getContentPane().setSize (getWidth(), getHeight() + m_toolBar.getHeight() + 2);
        getContentPane().add (m_toolBar, BorderLayout.NORTH);
    }

    protected void showGUIWindow ()
    {
        // The frame must be sized before centerWindow, because centerWindow places the window from
        // getSize(). The extra 50 pixels are added to the content pane height.
        setSize (getContentPane().getSize().width, getContentPane().getSize().height + 50);

        // Add a Window close event
        setCloseEvent();

        // m_menu must already be assigned by the subclass, or no menu bar is set.
        setJMenuBar (m_menu);

        // Center the Window
        centerWindow();

        // Allow the window to show when the event is completed
        showWindow();
    }

    public void newOperation (PnmActiveObject listener, Object args[])
    {
        // The new listener and arguments are bound first, so the toolbar reset that follows works
        // with the new operation.
        recreateWindow (listener, args); //new listener

        m_toolBar.newOperation();
    }

    public void startOperation(String opType)
    {
        SwdlLogger.warn (FILE, "Starting Operation");
        // Log cleaning, the Network Manager and the devices panel are locked while an operation
        // runs. resetOperation unlocks all three, while finishOperation unlocks only the two menu
        // items and leaves the panel disabled.
        enableMenuItem ("Clean Log Files", false);
        enableMenuItem ("Network Manager...", false);
        m_operationSetup.enableAll (false);
        m_toolBar.startOperation (opType);
    }

    public void resetOperation ()
    {
        SwdlLogger.warn (FILE, "Reseting Operation");
        enableMenuItem ("Clean Log Files", true);
        enableMenuItem ("Network Manager...", true);

        m_operationSetup.enableAll (true);

        m_toolBar.resetOperation();
    }

    public void finishOperation()
    {
        SwdlLogger.warn (FILE, "Finished Operation");
        m_toolBar.finishOperation();
        enableMenuItem ("Clean Log Files", true);
        enableMenuItem ("Network Manager...", true);
    }

    public void cancelOperation()
    {
        m_toolBar.cancelOperation();
    }

    public void killWindow ()
    {
        SwdlLogger.warn (FILE, "killWindow()");
        // The window is deregistered before the panel is terminated and the frame disposed, so no
        // further status callback reaches it.
        DiscriminatorCtrl.instance().deregisterStatusCb( this );

        m_operationSetup.terminate();
        dispose();
    }


    public void hideWindow()
    {
        this.setVisible( false );
    } 

    /**
     * Shows the window and brings it to the front.
     */
    public void showWindow()
    {
        this.setVisible( true );
        this.toFront();
        this.requestFocus();
    } 

    public void centerWindow()
    {
        // get the current size of the screen
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();

        // center the window
        setLocation( ( screenSize.width - getSize().width ) / 2, ( screenSize.height - getSize().height ) / 2 );
    } 

    /**
     * Recreate the window
     * 
     * This function resets the current window for a new operation
     * and rebinds its listener and identification arguments.
     * 
     * 
     * @param listener  Input argument. An object that wants
     *                  to receive the button events.
     * 
     * @param args      Input argument. Identification arguments
     *                  that is used to identify the window.
     * 
     * 
     * @return          None
     * 
     */
    public void recreateWindow( PnmActiveObject listener, Object args[] )
    {
        // args must be non-null with a non-null first element, because it is dereferenced here for
        // logging.
        SwdlLogger.warn (FILE, "Recreating window with new operation id " + args [ 0 ].toString());
        this.m_attr = args;
        this.m_listener = listener;

        // The panel is cleared and re-enabled before the new listener is bound. The toolbar and
        // menu are then reset and rebound the same way, and the menu records the operation from
        // args.
        m_operationSetup.resetAll();
        m_operationSetup.enableAll(true);
        m_operationSetup.setEvents(listener, args);
        m_toolBar.newOperation();
        m_toolBar.setEvents(listener, args);
        m_menu.resetListener(listener, args);
        m_menu.addOperation(args);
    } 


    public void enableButton (String buttonName, boolean enable)
    {
        m_toolBar.enableButton(buttonName, enable);
    }

    protected void enableMenuItem (String menuItemName, boolean enable)
    {
        m_menu.enableMenuItem(menuItemName, enable);
    }

    public File browseOperation(int deviceType)
    {
        String select = "Select";
        String selectFile = "Select this file and parse";
        String msgDialogTitle = "Select the Software configuration file for ";
        String deviceName = "";

        // The device may be null for an unknown type. Its name is then left empty, and the
        // directory lookup fails inside its own try block and falls back to "c:\".
        DeviceType device = DeviceType.instance(deviceType);
        if (device != null)
            deviceName = Translator.defaultTranslate(2, device.getDisplayName());

        String usersDirectory = getDeviceXferDirectory(device);
        SwdlLogger.warn (FILE, "handleBrowseButton, path to transfer device is " + usersDirectory);

        JFileChooser fc = new JFileChooser(new File(usersDirectory));

        msgDialogTitle = Translator.defaultTranslate(2, msgDialogTitle);
        fc.setDialogTitle(msgDialogTitle + deviceName);

        selectFile = Translator.defaultTranslate(6, selectFile);
        fc.setApproveButtonToolTipText(selectFile);

        fc.setFileFilter(new SwdlFileFilter());

        fc.setDialogType( JFileChooser.OPEN_DIALOG );
        fc.setMultiSelectionEnabled( false );

        select = Translator.defaultTranslate (3, select);
        // showDialog blocks until the user approves or cancels.
        int returnVal = fc.showDialog( this, select );

        File f = null;
        if (returnVal == JFileChooser.APPROVE_OPTION)
        {
            f = fc.getSelectedFile();
            SwdlLogger.warn (FILE, "Directory Check - Selected file directory: "+f.getParent());
            SwdlLogger.warn (FILE, "Directory Check - users.dat file directory: "+usersDirectory);

            //User must select file in the users.dat device-specific directory or in a user-defined sub-directory
            if (f.getParent().toLowerCase().startsWith(usersDirectory.toLowerCase()))
            {
                //no need for further work if directory selected is direct users.dat directory
                if (f.getParent().toLowerCase().equals(usersDirectory.toLowerCase()))
                {
                    return f;
                }

                // The parent path is compared case-insensitively as a prefix. For example, with
                // directory "c:\xfer", a parent of "c:\xfer\sub" gives "\sub" and is accepted,
                // while "c:\xferold" gives "old" and is rejected.
                int uDirLen = usersDirectory.length();
                String extraInfo = new String();
                // The part of the parent path after the configured directory. For "c:\" and
                // "c:\sub" this is "sub": the directory's own trailing backslash separates it.
                extraInfo = f.getParent().toLowerCase().substring(uDirLen);
                SwdlLogger.warn (FILE, "Directory Check: extended path info -> "+extraInfo);
                //only leading backward slash accepted
                if (extraInfo.startsWith("\\") || usersDirectory.endsWith("\\"))
                {
                    // The file is accepted when the remainder starts a new path element, or when
                    // the configured directory already ends in a separator.
                    return f;
                }
            }
            //Selected file is not in the default directory defined in user.dat file
            SwdlLogger.warn(FILE, "BrowseOperation: Selected file is not in default directory! ");
            // The warning shows the configured directory so the user can see where files are
            // expected.
            JOptionPane.showMessageDialog( this,
                    "Warning!!! Selected file is not in the default directory (" + usersDirectory + ") \n" +
                    "configured in the users.dat file.\n" +
                    "Download manager will only use directories specified in the users.dat file.\n " +
                    "Please consult your manual to correct this.", "Selection Error",
                    JOptionPane.WARNING_MESSAGE );
        }
        // Returns null only when the dialog was not approved. Otherwise this returns the chosen
        // file, including one that produced the warning above.
        return f;
    }

    public void enableViewMenu( int option, boolean enable )
    {
        m_menu.enableViewMenu( option, enable );
    }

    public void reportSSBuildFailure( String message )
    {
        // Pending timers are stopped before the modal error dialog blocks, and the operation is
        // reset after it closes.
        SwdlPendingTimer.instance().stopTimers();
        JOptionPane.showMessageDialog( this, message, "Error", JOptionPane.ERROR_MESSAGE );
        resetOperation();
    }

    public int getDownloadCount()
    {
        int count = 0;
        try
        {
            // Any exception from the panel is shown to the user, and the count then stays 0.
            count = m_operationSetup.getDownloadCount();
        }
        catch(Exception e)
        {
            JOptionPane.showMessageDialog( this, e.getMessage(), "Error", JOptionPane.ERROR_MESSAGE );
        }
        return count;
    }

    class SwdlFileFilter extends FileFilter
    {
        @Override
        public boolean accept( File f )
        {
            // Directories are always accepted so the user can navigate. Files are matched on a
            // ".cfg" ending, ignoring case.
            if ( f.isDirectory() )
            {
                return true;
            }

            if ( f.getName().toLowerCase().endsWith( ".cfg" ) )
            {
                return true;
            }

            return false;
        }

        @Override
        public String getDescription()
        {
            return "Software Config file";
        }

    }

    protected String getDeviceXferDirectory(DeviceType device)
    {
        //only Windows use-case handled: that is, default path in c:\

        String usersFileName = ".\\users.dat";
        String device_transfer_dir = "c:\\";
        int tokenType 		= 0;
        boolean lineFound	= false;

        FileReader                fReader = null;
        BufferedReader            bReader;
        StreamTokenizer           sTokenizer;

        try
        {
            fReader = new FileReader( usersFileName );
            bReader = new BufferedReader( fReader );

            sTokenizer = new StreamTokenizer( bReader );
            sTokenizer.commentChar( '#'); //ignore comment entry lines
            // Words are lower-cased, so the directory returned from the file is also lower case.
            sTokenizer.lowerCaseMode( true );
            sTokenizer.eolIsSignificant (false);	//ignore end of line
            sTokenizer.whitespaceChars(',',',');	//assign commas to be white spaces
            // Underscore, colon and backslash are made word characters so logins and paths such as
            // "d:\xfer\sub" stay single words.
            sTokenizer.wordChars( '_', '_' );	//assign _ to be considered as valid word char
            //allow colon to be considered as a user specifing double drives (i.e. e:\)
            sTokenizer.wordChars( ':', ':' );
            //Allow backward slash for multi- folder searches (i.e. abc\e456\efg)
            sTokenizer.wordChars( '\\', '\\' );

            // The end of a line is not significant, so every word in the file is compared against
            // the login, not only the first word on each line.
            while ( lineFound == false )
            {
                // skip to the next word or the end of file
                do
                {
                    tokenType = sTokenizer.nextToken();
                }
                while ( ( tokenType != StreamTokenizer.TT_WORD ) && ( tokenType != StreamTokenizer.TT_EOF ) );
                // At end of file sval may be null, and string concatenation then logs it as
                // "null".
                SwdlLogger.warn (FILE, "getDeviceXferDirectory, trying to match " + sTokenizer.sval + " and " + device.getFtpLogin());
                if ( tokenType == StreamTokenizer.TT_EOF || sTokenizer.sval.equals( device.getFtpLogin() ) )
                {
                    lineFound = true;
                }
            }

            if ( tokenType != StreamTokenizer.TT_EOF )
            {
                // The two reads take the next two tokens of any type, so a numeric password is
                // still skipped.
                sTokenizer.nextToken();    // skip password argument
                sTokenizer.nextToken();    // read directory argument
                device_transfer_dir = sTokenizer.sval;
            }
            else
            {
                SwdlLogger.error( FILE, "getDeviceXferDirectory, could not match FtpLogin, "+ device.getFtpLogin() + " in users.dat");
            }
        }
        catch ( Exception ex )
        {
            SwdlLogger.error( FILE, "getDeviceXferDirectory, Caught exception: " + ex );
        }
        finally
        {
            try
            {
                // Closing the FileReader also releases the file when parsing failed partway.
                if ( fReader != null )
                    fReader.close();
            }
            catch ( Exception ex )
            {
                SwdlLogger.error( FILE, "getDeviceXferDirectory, Caught exception: " + ex );
            }
        }
        return device_transfer_dir;
    }

    @Override
    public String name()
    {
        return FILE;
    }

    public void enableOperationType(boolean bEnabled)
    {
        // Only the first two disables and the matching last enables reach the panel. For example,
        // three disables move the count 0→1→2→3 but call the panel only twice. Enables then move
        // it 3→2→1 without a call, and the one at 1 re-enables the control and returns the count
        // to 0.
        if (m_iCntEnableOpType < 2)
            m_operationSetup.enableOperationType(bEnabled);
        if (bEnabled)
            m_iCntEnableOpType--;
        else
            m_iCntEnableOpType++;

        // Clamps the count to 0 so extra enables do not build up credit against later disables.
        m_iCntEnableOpType = Math.max(0, m_iCntEnableOpType);
    }

    public boolean isSubSystemMode() {
        return (m_iSwdlMode == MODE_SUBSYSTEM);
    }

    public boolean isSingleDeviceMode() {
        return (m_iSwdlMode == MODE_SINGLEDEVICE);
    }

    public void setSubSystemMode() {
        m_iSwdlMode = MODE_SUBSYSTEM;
        m_toolBar.setSubSystemMode();
    }

    public void setSingleDeviceMode() {
        m_iSwdlMode = MODE_SINGLEDEVICE;
        m_toolBar.setSingleDeviceMode();
    }

    @Override
    public void statusCb( SWDLEvent event, Object cbReturnData )
    {
        // Only a "SelectionUpdate" event whose extra message is exactly "Browse" releases one
        // operation type disable. Every other event is ignored.
        if ( event.getId().equals( "SelectionUpdate" ) )
        {
            String str = event.getAdditionalMsg();
            if (str != null)
            {
                if (str.compareTo("Browse") == 0)
                {
                    enableOperationType (true);
                }
            }
        }
    }

    public SwdlToolBar getToolBar() {
        return m_toolBar;
    }

    public void setToolBar(SwdlToolBar toolBar) {
        this.m_toolBar = toolBar;
    }
}
