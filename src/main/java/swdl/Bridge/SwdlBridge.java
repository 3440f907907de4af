/*
 * Connects the download windows to the controllers that do the work. receiveEvent matches each
 * named PnmEvent from a button, menu or controller to a handler, and the handlers open and close
 * windows, start and stop the file transfer server, and pass requests to CreateOpController, the
 * get-version controllers and the subsystem builder. Open windows are kept in hashtables keyed by
 * operation id or window id. m_browseFieldAssoc follows the version field a Browse will fill as
 * its key moves from window id to request id and back to a window id. Zone, site, op type and the
 * last operation id are stored when Download, Connect or Change VLAN is pressed, and later status
 * events read them.
 */
package swdl.Bridge;

import java.awt.Cursor;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

import pnm.srvmgr.ServerManager;
import pnm.srvmgr.TransferService;
import pnm.ui.GUIWindow;
import pnm.ui.UIConstants;
import pnm.ui.UIDialog;
import pnm.util.PnmActiveObject;
import pnm.util.PnmEvent;
import pnm.util.PnmEventDistributor;
import pnm.util.PnmSnmp;

import swdl.Bridge.events.ConfigFileWindowApplyRqstEvent;
import swdl.Bridge.events.ConfigFileWindowCancelRqstEvent;
import swdl.Bridge.events.ConfigFileWindowOkRqstEvent;
import swdl.Bridge.events.GetVersionRspEvent;
import swdl.Bridge.events.OperationStatusEvent;
import swdl.Bridge.events.ReadConfigFileRspEvent;
import swdl.Bridge.events.VersionWindowApplyRqstEvent;
import swdl.Bridge.events.VersionWindowCancelRqstEvent;
import swdl.Bridge.events.VersionWindowDetailRqstEvent;
import swdl.Bridge.events.VersionWindowOkRqstEvent;
import swdl.Bridge.events.VersionWindowPurgeEvent;
import swdl.Discriminator.DiscriminatorCtrl;
import swdl.Discriminator.SWDLSelectionEvent;
import swdl.Gui.CentralizedDownloadWindow;
import swdl.Gui.DeviceOptionSelectionWindow;
import swdl.Gui.DevicePanel;
import swdl.Gui.DevicesPanel;
import swdl.Gui.FileManager.FileManagerWindow;
import swdl.Gui.GetVersionGuiPacket;
import swdl.Gui.IPValidationWindow;
import swdl.Gui.MainDownloadWindow;
import swdl.Gui.ProgressSplashWindow;
import swdl.Gui.ProgressUpdateGuiPacket;
import swdl.Gui.ShowConfigFileGuiPacket;
import swdl.Gui.ShowGuiPacket;
import swdl.Gui.ShowHTMLBrowser;
import swdl.Gui.ShowVersionGuiPacket;
import swdl.Gui.SrvcShopWindow;
import swdl.Gui.SubsystemTypeSelectionWindow;
import swdl.Gui.SwdlVersionField;
import swdl.Gui.UpgradeOptionSelectionWindow;
import swdl.Gui.ViewErrorsWindow;
import swdl.Operations.OperationsManager;
import swdl.RSBuilder.RSBuilderCallbackIF;
import swdl.RSBuilder.RSBuilderManager;
import swdl.RSBuilder.SubsystemIdentifier;
import swdl.SWDLResourceBundle;
import swdl.SWRepository.SWComponent;
import swdl.SWRepository.SWDepot;
import swdl.SWRepository.SWRepos;
import swdl.SystemComponents.Device;
import swdl.SystemComponents.DeviceType;
import swdl.SystemComponents.IPDevice;
import swdl.SystemComponents.Lan;
import swdl.SystemComponents.RadioSystem;
import swdl.SystemComponents.SWApplicationInfo;
import swdl.SystemComponents.SubSystem;
import swdl.SystemComponents.SubSystemType;
import swdl.TreeTableGUI.JTreeTable;
import swdl.TreeTableGUI.ValidateDataController;
import swdl.Util.AppLock;
import swdl.Util.ApplParams;
import swdl.Util.IPPlan;
import swdl.Util.SwdlConstants;
import swdl.Util.SwdlHeartBeatTimer;
import swdl.Util.SwdlLogger;
import swdl.Util.SwdlPendingTimer;

/* This class will be responsible for connecting the GUI components and the rest of the code
 */

public class SwdlBridge extends PnmActiveObject implements RSBuilderCallbackIF, SwdlConstants {

    /**
     * Set on the first call to instance() and never replaced, so every handler and controller that
     * calls instance() works on the same tables; the constructor it runs also starts
     * DiscriminatorCtrl.
     */
    protected static SwdlBridge c_instance = null;
    /**
     * Shared counter behind getNextWindowId for every window id this class hands out; the
     * pre-increment makes the first id 1, and ids are not reused while the process runs.
     */
    protected static int c_nextWindowId = 0;

    // Hashtables that store the GUIWindow instances currently Opened.
    protected Hashtable m_siteSelectionWindowPacketList;
    protected Hashtable<Object, SubsystemTypeSelectionWindow> m_subsystemSelectionWindowPacketList;
    /**
     * Holds the device option window under its operation id; start_deviceoptionSelectionWindow
     * puts it, and each DEVOP branch kills the window and removes its entry when leaving that
     * step.
     */
    protected Hashtable<Object, DeviceOptionSelectionWindow> m_deviceOptionSelectionWindowPacketList;
    /**
     * Keyed by operation id; IPVAL_CONTINUE removes the entry only after the device option window
     * for the same id is open, and a failed check leaves it in place so the user can try again.
     */
    protected Hashtable<Object, IPValidationWindow> m_ipvalidationWindowPacketList;
    /**
     * Same pattern for the upgrade option window: start_upgradeoptionSelectionWindow puts it, and
     * each UPOP branch kills it and removes the entry.
     */
    protected Hashtable<Object, UpgradeOptionSelectionWindow> m_upgradeOptionSelectionWindowPacketList;
    /**
     * Keyed by operation id; values are CentralizedDownloadWindow or SrvcShopWindow instances, and
     * the browse and connect branches cast what they look up to the type their event comes from,
     * so an id must hold the window type its events expect.
     */
    protected Hashtable<Integer, MainDownloadWindow> m_swdlMainDownloadWindowPacketList;
    /**
     * Get-version dialogs keyed by the Integer window id from getNextWindowId; FETCH and GVCNCL
     * find them by the id their event carries, and removeAllEntriesFromHashTables kills and clears
     * all of them.
     */
    protected Hashtable<Object, GetVersionGuiPacket> m_getVersionGuiPacketList;
    /**
     * Filled only by a successful CR_OP_STAT, from the packet in that event's third attribute;
     * PG_UPD, VIEWDET, DETCL, SftpAuthenticationStatus and getProgressUpdateGuiPacketByKey read
     * it, and nothing in this class removes entries.
     */
    protected Hashtable<Integer, ProgressUpdateGuiPacket> m_progressUpdateGuiPacketList;
    /**
     * Open version and configuration-file windows keyed by their window id; the response handlers
     * put them and OK or Cancel removes them, so Apply and Details only act while the entry is
     * still present.
     */
    protected Hashtable<Integer, ShowGuiPacket> m_showGuiPacket;
    /**
     * Links a pending browse to the SwdlVersionField it will fill. Keys are Long request ids while
     * a controller request is outstanding and Integer window ids once a dialog or window is open;
     * Hashtable compares keys with equals, so Integer 7 and Long 7 are different keys and the two
     * stages never collide.
     */
    protected Hashtable<Number, SwdlVersionField> m_browseFieldAssoc;
    /**
     * Builders started by CONNECTBUTTON, stored under the operation id; buildRequestComplete looks
     * up the request id it receives, so that id must equal the operation id for a completion to
     * find its builder.
     */
    protected Hashtable<Integer, RSBuilderManager> m_pendingSSBuildRequests;
    /**
     * Owner for dialogs that have no download window to attach to; the constructor gives it the
     * application icon.
     */
    protected JFrame defaultFrame = new JFrame();
    /**
     * Last help browser thread started by the HELP branch.
     */
    protected ShowHTMLBrowser _showHTMLBrowser;
    /**
     * Shared state for the single device path: IPVAL_CONTINUE fills it from the contacted address,
     * both option windows receive this same instance, and start_srvcshopWindow reads the address,
     * transfer protocol and software availability from it.
     */
    protected SWApplicationInfo m_swapplicationInfo;
    /**
     * Address of the last target: the one typed in IP validation, or the site controller address
     * the builder reports after a successful connect.
     */
    protected String m_ipAddress = null;

    /**
     * A non-null, non-empty array marks the current work as a change-VLAN operation for
     * isChangeVlan and the PG_UPD handler. NEW_OP and the Download button clear it.
     */
    private Device[] _devicesToChangeVlan = null;
    /**
     * Count behind setProgressUpdateInProgress and getProgressUpdateInProgress; it is changed only
     * inside synchronized static methods, so all threads share one count.
     */
    private static int _progressUpdateInProgress = 0;

    //Strings for Exceptions
    private static String FTP_FAIL_MSG = "DOWNLOAD.FTP_FAIL";
    /**
     * Both values are keys into c_res, not message text; the dialog shows the looked-up string
     * when a transfer server fails to start.
     */
    private static String SFTP_FAIL_MSG = "DOWNLOAD.SFTP_FAIL";

    /**
     * Tag passed as the first argument to every SwdlLogger call in this class.
     */
    private static final String FILE = "SwdlBridge";

    // For determining the first position in an array
    private static final int FIRST_ARRAY_POSITION = 0;

    // Reachable timeout for checking if local host is operational.
    private static final int REACHABLE_TIMEOUT = 6000;

    // The variables holding these values are used when the user presses the Download button so the correct
    // info will be associated with the newly created operation.
    protected int m_zoneId;
    /**
     * m_zoneId and m_siteId are overwritten by Download, Connect and Change VLAN, and later read
     * by cancel, status handling and the change-VLAN device lookup, so each press of one of those
     * replaces what an earlier operation stored.
     */
    protected int m_siteId;
    protected int m_subsiteId;
    /**
     * Set only by CONNECTBUTTON from the subsystem identifier; otherwise reached through its
     * getter and setter.
     */
    protected SubSystemType m_subSystemType;
    /**
     * Download type of the last created operation; CR_OP_STAT enables Cancel only when it equals
     * TRANSFER_AND_INSTALL.
     */
    protected int m_opType;

    // This contains the operation ID of the last operation that was created.
    protected int m_lastOpId;
    /**
     * Loaded once for the class; supplies the FTP, SFTP, checksum and change-VLAN message strings.
     */
    private static ResourceBundle c_res = SWDLResourceBundle.getResourceBundle();
    /**
     * Set by handleCancelButton and cleared by Download; handleOperationStatus shows the
     * cancel-failed message for status 2 and the cancel-completed message for status 5 only while
     * it is true.
     */
    protected boolean cancelAttempted;

    protected SwdlBridge() {
        // Started before the tables are built; later handlers post "Browse" SWDLSelectionEvents to
        // this controller to mark the end of a browse.
        DiscriminatorCtrl.instance().start();
        // Every table is created here, so a handler that looks something up before any window
        // opens gets null rather than failing on a missing table.
        m_siteSelectionWindowPacketList = new Hashtable();
        m_subsystemSelectionWindowPacketList = new Hashtable();
        m_swdlMainDownloadWindowPacketList = new Hashtable();
        m_getVersionGuiPacketList = new Hashtable();
        m_progressUpdateGuiPacketList = new Hashtable();
        m_showGuiPacket = new Hashtable();
        m_browseFieldAssoc = new Hashtable();
        m_deviceOptionSelectionWindowPacketList = new Hashtable();
        m_upgradeOptionSelectionWindowPacketList = new Hashtable();
        m_ipvalidationWindowPacketList = new Hashtable();
        m_pendingSSBuildRequests = new Hashtable();
        m_swapplicationInfo = new SWApplicationInfo();
        // The image is loaded from UIConstants.IMAGES_DIR and used as the icon of the default
        // dialog owner.
        ImageIcon icon = new ImageIcon(UIConstants.IMAGES_DIR + "sw_download_256.png");
        defaultFrame.setIconImage(icon.getImage());
    } // End SwdlBridge() method.

    /**
     * Releases the application lock if the singleton is ever collected, the same release the exit
     * branches perform before System.exit.
     */
    protected void finalize() {
        AppLock.getInstance().releaseLock();
        SwdlLogger.warn(FILE, "In Destructor for the SwdlBridge");
    } // End finalize() method.

    /**
     * Creates the single instance on first use; later calls return that same object.
     */
    public static SwdlBridge instance() {
        if(c_instance == null) {
            c_instance = new SwdlBridge();
        }
        return c_instance;
    }

    /**
     * Synchronized so two threads never receive the same id; with the counter at 0 the first call
     * returns 1 and the next returns 2.
     */
    public static synchronized int getNextWindowId() {
        return ++c_nextWindowId;
    }

    /**
     * Opens a centralized download window registered under iOpId; allowOfflineUpgrade does not
     * change what is opened.
     */
    public void ShowCreateOpWindow(int iOpId, boolean allowOfflineUpgrade) {
        start_SubSystemModeWindow(new Integer(iOpId));
    }

    /**
     * Handles Download for one window. A transfer first needs a running FTP or SFTP server, while
     * install-only skips that. Subsystem operations then pass the DNS check and drop deselected
     * multisite subsite LANs, and each selected row becomes an SWComponent, with files and
     * checksums checked for transfers. Only when every step passes is CreateOpController asked to
     * create the operation; otherwise the window is reset or a CR_OP_STAT failure event is posted,
     * and at the end the server is stopped if no operation was created.
     */
    protected void handleDownloadButton(MainDownloadWindow sdw, int iOpId) {
        // This method will be used when the download button is pressed to call the download controller method

        boolean fOkToProceed = true;
        boolean fOperationCreated = false;
        boolean fUseTransferService = false;
        // Remembered so that failure events built below and the SFTP authentication status handler
        // refer to this operation.
        m_lastOpId = iOpId;
        // Clearing it marks this as an ordinary download, so PG_UPD updates for it never release
        // the change-VLAN progress lock.
        _devicesToChangeVlan = null;

        SwdlLogger.warn(FILE, "In handleDownloadInfo with opid = " + iOpId);

        int iNumRecords = sdw.getDownloadCount();
        // A zero count is how the window reports invalid choices; returning here happens before
        // any server starts.
        if(iNumRecords == 0) {
            SwdlLogger.warn(FILE, "Exiting handleDownloadButton because there are errors in the users choices.");
            return;
        }
        // The five arrays are sized by getDownloadCount but filled by index up to dn.getCount(),
        // so the DownloadInfo count must not be larger than the window's count.
        int[] theDevices = new int[iNumRecords];
        String[] theVersions = new String[iNumRecords];
        int[] theVersionIndexes = new int[iNumRecords];
        int[] theFilesetTypes = new int[iNumRecords];
        int[] theLocationIds = new int[iNumRecords];

        // This is used to retrieve the data from the GUI window.
        DownloadInfo dn = sdw.getDownloadInfo();
        // Like the count check, this return comes before any server is started, so nothing needs
        // stopping.
        if(null == dn) {
            SwdlLogger.warn(FILE, "handleDownloadButton(): DownloadInfo is null.");
            return;
        }

        // Install-only operations skip the transfer server entirely; every other download type
        // needs one of the two servers running before it may continue.
        if(dn.getDownloadType() != INSTALL_ONLY) {
          if(TRANSFER_PROTOCOL_CLEAR == dn.getTransferMode()) {
            SwdlLogger.info(FILE, "doTransfer: Starting ftp service");
            // On failure fUseTransferService stays false, which later skips creating the
            // operation; the user sees the message looked up under FTP_FAIL_MSG.
            if(!ServerManager.getInstance().startServer(TransferService.TransferMode.CLEAR)) {
              SwdlLogger.error(FILE, "doTransfer: Ftp service failed");
              JOptionPane.showMessageDialog(defaultFrame,
                  c_res.getString(FTP_FAIL_MSG), "SWDL Manager Error",
                  JOptionPane.ERROR_MESSAGE);
            }
            else {
              fUseTransferService = true;
            }
          }
          else if(TRANSFER_PROTOCOL_SECURE == dn.getTransferMode()) {
            SwdlLogger.info(FILE, "doTransfer: Starting sftp service");
            if(!ServerManager.getInstance().startServer(TransferService.TransferMode.SECURE)) {
              SwdlLogger.error(FILE, "doTransfer: Sftp service failed");
              JOptionPane.showMessageDialog(defaultFrame,
                  c_res.getString(SFTP_FAIL_MSG), "SWDL Manager Error",
                  JOptionPane.ERROR_MESSAGE);
            }
            else {
                fUseTransferService = true;
                try {
                    // The fingerprint of the started SFTP server is shown in the window's message
                    // area; an exception while reading it is only logged, because the server is
                    // already running and the operation may go on.
                    CentralizedDownloadWindow.setMessageDisplay("SFTP server host key fingerprint: "
                        + ServerManager.fingerprintToString(ServerManager.getInstance().getServerFingerprint()));
                }
                catch(Exception e) {
                    SwdlLogger.error(FILE, "doTransfer: no host key fingerprint: " + e);
                }
            }
          }
          else {
            // An unknown mode leaves fUseTransferService false, so a transfer with this mode
            // starts no operation.
            SwdlLogger.warn(FILE, "doTransfer: Transfer mode unsupported");
          }
        }
        // The else branch runs when a server is running or the download is install-only.
        if(!fUseTransferService && dn.getDownloadType() != INSTALL_ONLY)
        {
            // No transfer service is running, so no operation is started.
        }
        else
        {
            // The window enters its busy state before the checks below; a failing check undoes
            // this with resetOperation, either here or through the CR_OP_STAT failure handler.
            sdw.startOperation("Processing...");

            // 2 marks a subsystem operation and 1 a single device one; the value is stamped on
            // each SWComponent with setOpType.
            int iOpType = 2;
            if(dn.getSSType().equals("ServiceShopWindow")) {
                iOpType = 1;
                SwdlLogger.warn(FILE, "Starting a Single Device Mode Swdl Operation.");
            }
            else {
                SwdlLogger.warn(FILE, "Doing an IP check for a Subsystem Operation");
                // Test for IP address resolution here
                // returns 0 = Unable to resolve IPs using DNS or the selected IP method. User needs to go back and try again.
                // returns 1 = An alternate IP plan is available, this will be used to complete the operation.
                // returns 2 = DNS is available, this will be used to complete the operation.
                int rc = isDNSAvailable(dn);
                // 0 resets the window and stops; 1 goes on with the alternate IP method and leaves
                // the label as it is; 2 goes on and shows DNS in the label. Service shop windows
                // never reach this check, and isDNSAvailable would return 0 for their window type.
                if(rc == 0) {
                    sdw.resetOperation();
                    fOkToProceed = false;
                }
                else if(rc == 2) {
                    SwdlLogger.warn(FILE, "DNS is available!");
                    sdw.setIPTypeLabel(" DNS Server                ");

                }
            }
            if(fOkToProceed) {
                SwdlLogger.warn(FILE, "handleDownloadButton(): iOpType: " + iOpType);
                // here is where the check will be made to see if multisite ASTRO-TAC subsites are selected and
                // if the removeLan method of subsystem must be called.
                Vector multisiteIDs = dn.getRemovedSubsites();
                // Subsites the user deselected are removed from the cached subsystem before the
                // operation is created, so the operation does not include their LANs.
                if((multisiteIDs != null) && (multisiteIDs.size() > 0)) {
                    SwdlLogger.warn(FILE,
                        "SwdlBridge: handleDownloadButton removing " + multisiteIDs.size() + " ASTRO-TAC subsites.");
                    //get instance of subsystem
                    SubSystem ss =
                        RadioSystem.instance().getSubSystem(dn.getZoneId(), dn.getSiteId());
                    if(ss == null) {
                        SwdlLogger.warn(FILE, "Exiting handleDownloadButton because the Subsystem " +
                            "could not be retrieved to remove ASTRO-TAC subsites.");
                        fOkToProceed = false;
                    }
                    else {
                        Enumeration subsiteList = multisiteIDs.elements();
                        while(subsiteList.hasMoreElements()) {
                            // Each removed subsite id is compared with every LAN id; for example
                            // subsite 3 removes each LAN whose getLanId is 3, together with its
                            // channel devices, and other LANs stay.
                            Integer subsiteId = (Integer)subsiteList.nextElement();
                            // now remove the lans for the subsites that were multisite and no longer included in the
                            // subsystem object
                            Enumeration lanList = ss.getAllLans();
                            while(lanList.hasMoreElements()) {
                                Lan tmpLan = (Lan)lanList.nextElement();
                                int lanId = tmpLan.getLanId();
                                if(lanId == subsiteId.intValue()) {
                                    SwdlLogger.warn(FILE, "SwdlBridge: handleDownloadButton removing lan " +
                                        tmpLan.getInstanceId() + " with lanID " + lanId);
                                    // remove this from the subsystem
                                    ss.removeLanWithChannelDevices(tmpLan);
                                }
                            }
                        }
                    }
                }

                if(fOkToProceed) {

                    // Collect the users selections
                    for(int i = 0; i < dn.getCount(); i++) {
                        // The arrays are parallel: index i of each describes the same selected
                        // row, and the device types and version strings go to logging, the
                        // placeholder SWComponent and createOperation.
                        theDevices[i] = dn.getDeviceType(i);
                        theVersions[i] = dn.getVersionOfFileset(i);
                        theVersionIndexes[i] = dn.getVersionIndex(i);
                        theFilesetTypes[i] = dn.getFilesetType(i);
                        theLocationIds[i] = dn.getLocationId(i);

                        SwdlLogger.warn(FILE, "Creating SWComponent: devicetype = " + theDevices[i]);
                    }

                    SWComponent[] sws = new SWComponent[theVersions.length];

                    for(int i = 0; i < theVersions.length; i++) {
                        // lookup fileset in the repository
                        SwdlLogger.warn(FILE,
                            "Passed in-> VOF " + theVersions[i] + " deviceType " + theDevices[i]);
                        // A null component means the repository holds no fileset for this row.
                        SWComponent sw = dn.getSWComponent(i);
                        int iDownLoadType = dn.getDownloadType();

                        // Set the initial bank selection mode.
                        int selectionMode = dn.getBankSelectionMode();
                        SwdlLogger.info(FILE, "Setting bank selection mode: " + selectionMode);
                        // A static setting read from the same DownloadInfo on each pass, so every
                        // iteration stores the same mode before its component is checked.
                        SWApplicationInfo.setBankSelectionMode(selectionMode);

                        if(sw == null) {
                            // A transfer cannot go on without a repository fileset, so the failure
                            // is reported through a CR_OP_STAT event rather than a dialog here.
                            if(iDownLoadType != INSTALL_ONLY) {
                                SwdlLogger.error(FILE, "No Such Fileset: " + theVersions[i]);
                                fOkToProceed = false;
                                Object sArgv[] = new Object[3];
                                // The attributes are the operation id, status 0 for failure and
                                // the reason code; the CR_OP_STAT case 0 in receiveEvent shows the
                                // reason text, resets the window and stops the transfer server.
                                sArgv[0] = new Integer(m_lastOpId);
                                sArgv[1] = new Integer(0);
                                sArgv[2] = new Integer(NO_SUCH_FILESET);
                                PnmEventDistributor.generateEvent(new PnmEvent("CR_OP_STAT", sArgv),
                                    instance());
                            }
                            else {
                                // Install-only needs no repository entry: a placeholder is built
                                // from the version, index, fileset type and location chosen in the
                                // window, with the version table OID of the row's device type.
                                sw = new SWComponent();
                                sw.setNmaVersionString(theVersions[i]);
                                sw.setNmaVerTableOID(DeviceType.instance(theDevices[i]).getOid());
                                sw.setNmaVerIndex(theVersionIndexes[i]);
                                sw.setFileSetType(theFilesetTypes[i]);
                                sw.setLocationID(theLocationIds[i]);
                            }
                        }
                        else {
                            if(iDownLoadType != INSTALL_ONLY) {
                                try {
                                    // validate and verifyChecksums run only for transfers; an
                                    // exception from either lands in the catch below and is
                                    // reported as NO_SUCH_FILESET.
                                    sw.validate(); // can throw Exception
                                    sdw.setCursor(new Cursor(Cursor.WAIT_CURSOR));
                                    boolean checksumsOk = sw.verifyChecksums();
                                    // A checksum mismatch resets the window and warns the user
                                    // directly, without posting a CR_OP_STAT event.
                                    if(!checksumsOk) {
                                        fOkToProceed = false;
                                        sdw.resetOperation();
                                        FileManagerWindow.warnUser(c_res.getString("CHECKSUM.Error"),
                                            c_res.getString("CHECKSUM.Transfer.Error"),
                                            JOptionPane.ERROR_MESSAGE);
                                    }
                                    sdw.setCursor(Cursor.getDefaultCursor());
                                }
                                catch(Exception e) {
                                    fOkToProceed = false;
                                    SwdlLogger.error(FILE, "handleDownloadButton(): " + e.getMessage());
                                    Object sArgv[] = new Object[3];
                                    sArgv[0] = new Integer(m_lastOpId);
                                    sArgv[1] = new Integer(0);
                                    sArgv[2] = new Integer(NO_SUCH_FILESET);
                                    PnmEventDistributor.generateEvent(new PnmEvent("CR_OP_STAT", sArgv),
                                        instance());
                                } // end try ... catch
                            }
                        }
                        // The first failing row ends the loop; sws is then dropped because no
                        // operation is created.
                        if(fOkToProceed) {
                            sw.setOpType(iOpType);
                            sws[i] = sw;
                        }
                        else {
                            // we had an error if here
                            break;
                        }
                    }
                    if(fOkToProceed) {

                        // A new operation starts with no cancel request, so the status 2 and 5
                        // cancel messages stay quiet until Cancel is pressed.
                        cancelAttempted = false;
                        //set these for handleOperationStatus()
                        m_zoneId = dn.getZoneId();
                        m_siteId = dn.getSiteId();
                        m_opType = dn.getDownloadType();

                        String IPAddrSvc = dn.getIPAddr();

                        SwdlLogger.warn(FILE, "Calling CreateOpController createOperation with opid = " + iOpId);

                        // The null argument and the transfer mode are passed on as given; 0 is the
                        // only failure value checked, so any other return counts as created.
                        int returnCode = CreateOpController.instance().createOperation(dn.getSSType(), m_lastOpId, IPAddrSvc,
                            dn.getZoneId(),
                            dn.getSiteId(), theDevices, sws, m_opType, null, dn.getTransferMode());

                        if(returnCode == 0) {
                            SwdlLogger.warn(FILE,
                                "CreateOpController returned a FAILURE status. Operation is terminated.");
                            sdw.resetOperation();
                        }
                        else {
                          fOperationCreated = true;
                        }
                    }
                }
            }
        }

        // The early returns above all come before a server starts, so every path that started one
        // reaches this check; a server is stopped whenever no operation will use it, and a created
        // operation leaves it for handleOperationStatus to stop.
        if(ServerManager.getInstance().getServerTransferMode() !=
            TransferService.TransferMode.NONE && !fOperationCreated) {
          SwdlLogger.info(FILE, "handleOperationStatus(): Stopping transfer service");
          ServerManager.getInstance().stopServer();
        }
    } // End handleDownloadButton method.

    /**
     * Cancel is disabled first so the same operation cannot be asked to cancel twice; zone and
     * site are those stored by the Download press, and cancelAttempted decides whether status 2
     * and 5 show their cancel messages.
     */
    protected void handleCancelButton(MainDownloadWindow sdw, int iOpId)
    {
        // This method is invoked when a cancel operation is requested.

        sdw.enableButton("Cancel",false);
        CreateOpController.instance().cancelInstall(iOpId, m_zoneId, m_siteId);
        cancelAttempted = true;
        SwdlLogger.warn(FILE, "Install Cancel attempted by the user!");
    }

    /**
     * Only download type 2 opens a version browser. Service shop device types query by the address
     * typed in the window. Other device types go through the DNS check and then a get-version
     * dialog for the window's zone, site and subsite. A transfer (types 1 and 3) chooses a fileset
     * of the local depot instead. Operation-type selection is disabled first in every case.
     */
    protected void handleBrowseButton(MainDownloadWindow sdw, SwdlVersionField svf,int iGetVersionType) {

        // This is used to retrieve the data from the GUI window.
        DownloadInfo dni = sdw.getDownloadInfo();
        // The download type picks the path: only INSTALL_ONLY queries devices, and any other type
        // reads the local depot.
        int iDnType = dni.getDownloadType();
        // Operation-type selection comes back with the "Browse" SWDLSelectionEvent that the OK,
        // Cancel, close and failure handlers post.
        sdw.enableOperationType(false);

        if(INSTALL_ONLY == iDnType) {
            // Only the device type of row 0 is checked; service shop device types query the
            // address typed in the window and skip the DNS check.
            if(DeviceType.isSrvcShopDevType(dni.getDeviceType(0))) {
                showSrvcShopGetVersion(sdw, dni.getIPAddr(), iGetVersionType, svf);
            }
            else {
                // returns 0 = Unable to resolve IPs using DNS or the selected IP method.  User needs to go back and try again
                // returns 1 = An alternate IP plan is available, this will be used to complete the operation.
                // returns 2 = DNS is available, this will be used to complete the operation.
                int rc = isDNSAvailable(dni);
                // A DNS failure returns with no dialog opened and no field linked.
                if(rc == 0) {
                    return;
                }
                else if(rc == 2) {
                    sdw.setIPTypeLabel(" DNS Server                ");
                }
                showGetVersionDialog(dni.getZoneId(), dni.getSiteId(), dni.getSubSiteId(),
                    iGetVersionType, svf, false);
            }
        }
        else {
            // A transfer takes a fileset of the local depot: its configuration files are read
            // and shown as the answer to a request, like a get-version's.
            SWDepot depot = SWRepos.instance().getLocalDepot();
            ShowConfigFileGuiPacket cfgp = null;
            // A request id is taken even when there is no depot, so the failure response below
            // still carries one.
            long reqId = GetVersionController.nextRequestId();
            if (depot != null) {
                // The packet gets its own window id while the field is stored under the Long
                // request id; handleReadConfigFileRspEvent then moves the field to that window id,
                // just as it does for a controller response.
                cfgp = new ShowConfigFileGuiPacket(this, new Object[] {new Integer(getNextWindowId())},
                    "Software Download - Filesets of " + DeviceType.instance(iGetVersionType).getDisplayName(),
                    depot, iGetVersionType);
                m_browseFieldAssoc.put(new Long(reqId), svf);
            }
            // Called directly rather than queued; with no depot the success flag is false, so the
            // user gets the no-configuration dialog and the browse ends.
            handleReadConfigFileRspEvent(new ReadConfigFileRspEvent(reqId, cfgp != null, cfgp));
        }
    } // End handleBrowseButton

    /**
     * Opens the get-version dialog for one device type at a zone, site and subsite. The packet is
     * kept under a fresh window id and, when a field is given, the field is kept under the same
     * Integer id. The return flag given to the constructor is then replaced by whether svf is
     * non-null. FETCH sends the request and moves the field to the request id; the response moves
     * it again to the version window's id.
     */
    protected void showGetVersionDialog(int iZoneId, int iSiteId, int iSubsiteId,
                                        int iDeviceType, SwdlVersionField svf, boolean fReturnSelectionFlag) {
        // This is used to load the GetVersionWindow.

        Object sArgv[] = new Object[1];
        int iWindowId = getNextWindowId();

        SwdlLogger.warn(FILE, "Creating get version dialog with " + iWindowId);

        sArgv[0] = new Integer(iWindowId);
        GetVersionGuiPacket gvgp = new GetVersionGuiPacket(this, sArgv, iZoneId, iSiteId,
            iSubsiteId, iDeviceType,fReturnSelectionFlag);

        // if no svf then a version was not chosen and the selection flag is set to false.
        if (svf == null)
            gvgp.m_returnSelectionFlag = false;
        else
            gvgp.m_returnSelectionFlag = true;

        // The key is the same Integer as the window id carried by the dialog's FETCH, GVCNCL and
        // close events.
        m_getVersionGuiPacketList.put(sArgv[0], gvgp);

        if (svf != null) {
            // save pointer to the SwdlVersionField that the data will be placed into
            m_browseFieldAssoc.put(new Integer(iWindowId), svf);
        }
    } // End showGetVersionDialog() method.

    /**
     * Single device get-version has no dialog: the request goes straight to
     * SrvcShopGetVersionController for one device type at the typed address, and the returned
     * request id becomes the Long key for the field until the GetVersionEvent response arrives.
     */
    protected void showSrvcShopGetVersion(MainDownloadWindow sdw, String ipaddress, int iGetVersionType,
                                          SwdlVersionField svf) {

        SwdlLogger.warn(FILE, "Creating get version for Single Device Mode Swdl");


        boolean fReturnSelectionFlag;
        if (svf == null)
            fReturnSelectionFlag = false;
        else
            fReturnSelectionFlag = true;
        long reqId =
                SrvcShopGetVersionController.getVersion(ipaddress, new int[]{iGetVersionType},
                new int[]{1}, fReturnSelectionFlag);

        if (svf != null) {
            m_browseFieldAssoc.put(new Long(reqId), svf);
        }


    } // End showSrvcShopGetVersion() method.

    protected void setState(String state, Object[] args) {
        // Nothing to do as of yet
    } // End setState() method.

    /**
     * Matches the event name exactly (compareTo equal to 0) and runs one branch. Most branches
     * read an operation or window id from attribute 0 and act on the window registered under it,
     * so each event's id must match a registered window of the expected type.
     */
    public void receiveEvent(PnmEvent ev) {
        String eventName = ev.getEventName();
        SwdlLogger.warn(FILE, "Event recieved in Swdl Bridge -> " + eventName);

        if(eventName.compareTo("DWLD") == 0) { // The DOWNLOAD button was pressed

            // VERIFY LOCAL HOST IP ADDRESS IS REACHABLE
            boolean localHostIPReachable = false;
            // Download is refused unless the manager address configured in ApplParams answers an
            // isReachable probe within REACHABLE_TIMEOUT, 6000 ms; a missing address or any probe
            // exception counts as unreachable.
            InetAddress localHost = ApplParams.instance().getSwdlManagerIpAddress();
            if(localHost != null) {
                try {
                    if(localHost.isReachable(REACHABLE_TIMEOUT)) {
                        localHostIPReachable = true;
                        SwdlLogger.info(FILE, "Local host is reachable.");
                    }
                    else {
                        SwdlLogger.error(FILE, "Local host address is not reachable!");
                    }
                }
                catch(UnknownHostException unknownHostException) {
                    SwdlLogger.error(FILE,
                        "receiveEvent Download button: Exception during checking if localAddress is reachable: " +
                        unknownHostException.getMessage());
                }
                catch(IOException ioException) {
                    SwdlLogger.error(FILE,
                        "receiveEvent Download button: Exception during checking if localAddress is reachable: " +
                        ioException.getMessage());
                }
            }
            else {
                SwdlLogger.error(FILE, "Failed to get LocalHost address.");
            }

            if(!localHostIPReachable) {
                JOptionPane.showMessageDialog(defaultFrame,
                    "Local host ip address is not reachable!\nPlease check network" + " connections or \n" +
                    "choose a different network interface from Network Manager.",
                    "SWDL Manager Error",
                    JOptionPane.ERROR_MESSAGE);
            }
            else {
                Object[] sArgv = ev.getAttributeValues();
                Integer iOpId = (Integer)sArgv[FIRST_ARRAY_POSITION];
                SwdlLogger.warn(FILE, "Retrieving a Download Window for download with opId = " + iOpId);

                // Looks up the window registered under the event's operation id and hands both to
                // handleDownloadButton.
                MainDownloadWindow sdw = m_swdlMainDownloadWindowPacketList.get(iOpId);
                handleDownloadButton(sdw, iOpId);
            }
        }
        else if(eventName.compareTo("CNCL") == 0) { // The CANCEL button was pressed
            Object[] sArgv = ev.getAttributeValues();
            Integer iOpId = (Integer)sArgv[FIRST_ARRAY_POSITION];
            MainDownloadWindow sdw = m_swdlMainDownloadWindowPacketList.get(iOpId);

            // The dialog warns that a running transfer completes before the cancel takes effect;
            // only Yes calls handleCancelButton.
            boolean result = UIDialog.showConfirmDialog(sdw,
                "Warning!!! Transfer will complete before cancel is done.\n" +
                "Are you sure you want to cancel?");

            if (result){
                handleCancelButton(sdw, iOpId);
            }
        }
        else if(eventName.compareTo("EXIT") == 0) { // The EXIT menu item was selected
            Object[] sArgv = ev.getAttributeValues();
            Integer iOpId = (Integer)sArgv[FIRST_ARRAY_POSITION];
            MainDownloadWindow sdw = m_swdlMainDownloadWindowPacketList.get(iOpId);

            boolean result =
                UIDialog.showConfirmDialog(sdw, "Are you sure you want to Exit SWDL manager?");

            // On Yes the window is killed and its entry removed, then the application lock is
            // released before the process ends with code 0; the other exit branches follow the
            // same order.
            if (result) {
                sdw.killWindow();
                m_swdlMainDownloadWindowPacketList.remove(iOpId);
                AppLock.getInstance().releaseLock();
                System.exit(0); // return code normal
            }
        }
        else if(eventName.compareTo("R2MAIN") ==
            0) {//The Swdl Mode Selection Menu item was selected
            //in Centralized Download Window
            Object[] sArgv = ev.getAttributeValues();
            Integer iOpId = (Integer)sArgv[FIRST_ARRAY_POSITION];
            MainDownloadWindow sdw = m_swdlMainDownloadWindowPacketList.get(iOpId);

            // Setting -1 returns IP resolution to DNS, the default case that isDNSAvailable tests
            // for.
            IPPlan.modeOfIPCalculation = -1;//reset
            SwdlLogger.warn(FILE, "Exiting the current MainDownloadWindow");

            m_swdlMainDownloadWindowPacketList.remove(iOpId);
            // The whole table is emptied, not only this operation's entry.
            m_swdlMainDownloadWindowPacketList.clear();

            //start a new Operation
            try {
                // If no new id can be obtained, a panic is logged and iOpId keeps the event's id.
                int newOpId = OperationsManager.instance().getNextOpId();
                iOpId = new Integer(newOpId);
                SwdlLogger.warn(FILE, "Retern to main: Starting a new operation with opId " + iOpId);
            } catch (Exception e){
                SwdlLogger.panic(1, FILE, "Error: Unable to obtain operation-id from Operation Manager" + e);
            }
            // Leftover get-version and version windows of the old operation are killed and all
            // browse field links cleared.
            removeAllEntriesFromHashTables();

            SwdlLogger.warn(FILE, "Exiting the current window");
            // A single device window returns to a centralized window under the event's original
            // id; a centralized window goes to IP validation under the new id, with the
            // SNMPv1-only flag cleared.
            if(sdw.isSingleDeviceMode()) {
                sdw.killWindow();
                m_subsystemSelectionWindowPacketList.remove(iOpId);

                start_SubSystemModeWindow((Integer)sArgv[FIRST_ARRAY_POSITION]);
            }
            else {
                SwdlLogger.warn(FILE, "User has selected Single Device download.");
                sdw.killWindow();
                m_subsystemSelectionWindowPacketList.remove(iOpId);
                PnmSnmp.setSNMPv1OnlyFlag(false);
                start_ipvalidationWindow(iOpId);
            }
        }
        else if(eventName.compareTo("CHOOSE DNS SERVER") ==
            0) {//The DNS Selection Menu item was selected
            Object[] sArgv = ev.getAttributeValues();
            Integer iOpId = (Integer)sArgv[FIRST_ARRAY_POSITION];

            MainDownloadWindow sdw = m_swdlMainDownloadWindowPacketList.get(iOpId);

            SwdlLogger.warn(FILE,
                "Resetting IP resolution to the default DNS at the users request");
            // Mode -1 makes isDNSAvailable rely on DNS, and the window is reset so the next
            // attempt starts over.
            sdw.setIPTypeLabel("DNS (if available)             ");
            IPPlan.modeOfIPCalculation = -1;
            sdw.resetOperation();
        }
        else if(eventName.compareTo("LOAD_DNS") ==
            0) { //The DNS LOAD FILE DIALOG Menu items was selected
            Object[] sArgv = ev.getAttributeValues();
            Integer iOpId = (Integer)sArgv[FIRST_ARRAY_POSITION];
            MainDownloadWindow sdw = m_swdlMainDownloadWindowPacketList.get(iOpId);

            // Choose a file dialog
            boolean successFlag = handleLoadDNS();
            // Mode 2 marks a loaded DNS file, and a cancelled or rejected file falls back to -1;
            // isDNSAvailable only tells -1 apart from other values.
            if(successFlag) {
                sdw.setIPTypeLabel("DNS File Loaded        ");
                IPPlan.modeOfIPCalculation = 2;
            }
            else {
                SwdlLogger.warn(FILE,
                    "Reseting IP resolution since loading a DNS file failed");
                sdw.setIPTypeLabel("DNS (if available)             ");
                IPPlan.modeOfIPCalculation = -1;
            }
            sdw.resetOperation();
        }
        else if(eventName.compareTo("COMPUTE_STANDARD_IP") ==
            0) {//Compute IP using Standard ASTRO IP plan
            Object[] sArgv = ev.getAttributeValues();
            Integer iOpId = (Integer)sArgv[FIRST_ARRAY_POSITION];
            MainDownloadWindow sdw = m_swdlMainDownloadWindowPacketList.get(iOpId);

            sdw.setIPTypeLabel("Using Standard ASTRO IP plan  ");
            // Mode 1 selects the standard IP plan; like mode 2 it only takes effect when no DNS
            // server answers.
            IPPlan.modeOfIPCalculation = 1;//Standard ASTRO IPPlan
            sdw.resetOperation();
        }
        else if(eventName.compareTo("CLEAN_LOG_FILES") == 0) {
            handleCleanLogFiles();
        }
        else if(eventName.compareTo("USE_SNMP_V1") == 0) {
            Object[] sArgv = ev.getAttributeValues();
            Integer iOpId = (Integer)sArgv[FIRST_ARRAY_POSITION];
            MainDownloadWindow sdw = m_swdlMainDownloadWindowPacketList.get(iOpId);
            // Forces SNMPv1 for later requests, and DISCOVER_SNMP below clears the flag again;
            // each resets the window.
            PnmSnmp.setSNMPv1OnlyFlag(true);
            sdw.resetOperation();
        }
        else if(eventName.compareTo("DISCOVER_SNMP") == 0) {
            Object[] sArgv = ev.getAttributeValues();
            Integer iOpId = (Integer)sArgv[FIRST_ARRAY_POSITION];
            MainDownloadWindow sdw = m_swdlMainDownloadWindowPacketList.get(iOpId);
            PnmSnmp.setSNMPv1OnlyFlag(false);
            sdw.resetOperation();
        }
        else if(eventName.compareTo("BACK") == 0) { //The Back button was selected
            Object sArgv[] = ev.getAttributeValues();
            Integer iOpId = (Integer)sArgv[FIRST_ARRAY_POSITION];
            MainDownloadWindow sdw = m_swdlMainDownloadWindowPacketList.get(iOpId);

            SwdlLogger.warn(FILE, "Exiting the current Single Device Mode window");
            // Cast because only the single device window sends BACK; it is hidden, not killed, so
            // start_srvcshopWindow can reuse it under the same id once the device options are
            // chosen again.
            SrvcShopWindow sdw_shop = (SrvcShopWindow)sdw;
            sdw_shop.hideWindow();
            start_deviceoptionSelectionWindow((Integer)sArgv[FIRST_ARRAY_POSITION]);
        }
        else if(eventName.compareTo("IPVALEXIT") ==
            0) {// The EXIT button was pressed from the IP Address Validation Window
            Object[] sArgv = ev.getAttributeValues();
            Integer iOpId = (Integer)sArgv[FIRST_ARRAY_POSITION];
            IPValidationWindow ipvw = m_ipvalidationWindowPacketList.get(iOpId);
            if(ipvw == null) {
                SwdlLogger.warn(FILE, "Can't find the IPValidation window when exiting!");
            }
            boolean result =
                UIDialog.showConfirmDialog(ipvw, "Are you sure you want to Exit SWDL manager?");

            if (result){
                ipvw.killWindow();
                m_ipvalidationWindowPacketList.remove(iOpId);
                AppLock.getInstance().releaseLock();
                System.exit(0); // return code normal
            }
        }
        else if(eventName.compareTo("IPVAL_CONTINUE") ==
            0) {// The Continue button was pressed from the IP Address Validation Window
            // The SNMP version flag is cleared before checkSnmpVersion probes the new address.
            PnmSnmp.resetSnmpVersionFlag();
            Object sArgv[] = ev.getAttributeValues();
            Integer iOpId = (Integer)sArgv[FIRST_ARRAY_POSITION];
            IPValidationWindow ipvw = m_ipvalidationWindowPacketList.get(iOpId);
            String ipaddress = ipvw.getIPAddress();
            // getIPAddress returns null for an invalid entry; the window stays open for another
            // try.
            if(ipaddress == null) {
                SwdlLogger.warn(FILE, "The IP Address evtered by the user is invalid");
                UIDialog.showInfoDialog(ipvw, "Selection Error",
                    "The IP Address is invalid. \nPlease try again.", false);
            }
            else {
                // set parameters for the Controller object
                ipvw.disableWindowControls();

                // A nonzero result means the SNMP check failed; the error dialog is skipped when
                // PnmSnmp's stop flag is set, and either way the controls come back so the user
                // can retry.
                if(0 != PnmSnmp.checkSnmpVersion(ipaddress, ipvw)) {
                    if(!PnmSnmp.getStopFlag()) {
                        SwdlLogger.warn(FILE,
                            "swdlBridge - eventName: IPVAL_CONT_BUTTON - CheckSnmpVersion Failed!");
                        UIDialog.showErrorDialog(ipvw, "Authorization Failed!", true);
                    }

                    ipvw.reEnableWindowControls();
                    return;
                }

                //Get Device Type From the contacted device
                if(0 == this.m_swapplicationInfo.setIP(ipaddress)) {
                    // Reached when setIP returns 0, meaning no device usable for single device
                    // download answered at that address.
                    SwdlLogger.warn(FILE,
                        "No valid device for Single Device Mode SWDL can be contacted " +
                        "at the specified IP Address");
                    UIDialog.showInfoDialog(ipvw, "Selection Error",
                        "No valid device for Single Device Mode SWDL can be " +
                        "contacted at the specified IP Address. \nPlease confirm " +
                        "the IP Address and that the device is supported by Single " +
                        "Device Mode SWDL and try again.", false);
                    ipvw.reEnableWindowControls();
                    return;
                }
                else {
                    // Remembered only after both the SNMP check and the device lookup pass.
                    this.m_ipAddress = ipaddress;
                }

                // Start the new device type selection window
                start_deviceoptionSelectionWindow((Integer)sArgv[FIRST_ARRAY_POSITION]);

                // The next window is opened first, then this one is killed and its entry removed.
                ipvw.killWindow();
                m_ipvalidationWindowPacketList.remove(iOpId);

            }
        }
        else if(eventName.compareTo("IPVAL_R2MAIN") ==
            0) {// Swdl Mode selection was pressed from the IP Validation Window
            Object sArgv[] = ev.getAttributeValues();
            Integer iOpId = (Integer)sArgv[FIRST_ARRAY_POSITION];

            IPValidationWindow ipvw = m_ipvalidationWindowPacketList.get(iOpId);

            ipvw.killWindow();
            m_ipvalidationWindowPacketList.remove(iOpId);

            SwdlLogger.warn(FILE, "Exiting the current IPValidationWindow");
            // Any download window under this id is dropped before a new operation id is taken.
            if(m_swdlMainDownloadWindowPacketList.containsKey(iOpId)) {
                m_swdlMainDownloadWindowPacketList.remove(iOpId);
            }

            //start a new Operation
            try {
                int newOpId = OperationsManager.instance().getNextOpId();
                iOpId = new Integer(newOpId);
                SwdlLogger.warn(FILE, "Retern to main: Starting a new operation with opId " + iOpId);
            } catch (Exception e){
                SwdlLogger.panic(1, FILE, "Error: Unable to obtain operation-id from Operation Manager" + e);
            }
            removeAllEntriesFromHashTables();

            // Leads back to a new centralized download window under the new id.
            start_SubSystemModeWindow(iOpId);

        }
        else if(eventName.compareTo("DEVOPEXIT") ==
            0) {// The EXIT button was pressed from the Device Selection Window
            Object[] sArgv = ev.getAttributeValues();
            Integer iOpId = (Integer)sArgv[FIRST_ARRAY_POSITION];
            DeviceOptionSelectionWindow dosw = m_deviceOptionSelectionWindowPacketList.get(iOpId);

            boolean result =
                UIDialog.showConfirmDialog(dosw, "Are you sure you want to Exit SWDL manager?");

            if (result){
                dosw.killWindow();
                m_deviceOptionSelectionWindowPacketList.remove(iOpId);
                AppLock.getInstance().releaseLock();
                System.exit(0); // return code normal
            }
        }
        else if(eventName.compareTo("DEVOP_CONTINUE") ==
            0) {// The Continue button was pressed from Device Selection Window
            Object sArgv[] = ev.getAttributeValues();
            Integer iOpId = (Integer)sArgv[FIRST_ARRAY_POSITION];
            DeviceOptionSelectionWindow dosw = m_deviceOptionSelectionWindowPacketList.get(iOpId);

            // The checked option becomes the op type in the shared application info. Op type 1 on
            // a device with proxied upgrade adds the upgrade option step; op type 4 opens the
            // single device window in conversion mode; other types open it without conversion.
            int selectionopcode = dosw.getCheckedBox();
            this.m_swapplicationInfo.setOpType(selectionopcode);

            if(this.m_swapplicationInfo.proxied_sw_upgrade() &&
                (SWApplicationInfo.getOpType() == 1)) {
                SwdlLogger.warn(FILE, "Opening Upgrade Options Selection Window");
                start_upgradeoptionSelectionWindow(iOpId);
            }
            else {
                SwdlLogger.warn(FILE, "Skipping Upgrade Options Selection Window");
                if(4 == SWApplicationInfo.getOpType()) {
                    start_srvcshopWindow(iOpId, true);//Offline As Conversion
                }
                else {
                    start_srvcshopWindow(iOpId, false);
                }
            }
            // The option window is killed only after the next window is open.
            dosw.killWindow();
            m_deviceOptionSelectionWindowPacketList.remove(iOpId);
        }
        else if(eventName.compareTo("DEVOP_BACK") == 0) {
            Object sArgv[] = ev.getAttributeValues();
            Integer iOpId = (Integer)sArgv[FIRST_ARRAY_POSITION];
            DeviceOptionSelectionWindow dosw = m_deviceOptionSelectionWindowPacketList.get(iOpId);
            dosw.killWindow();
            m_deviceOptionSelectionWindowPacketList.remove(iOpId);

            SwdlLogger.warn(FILE, "Exiting the current Device Option Window");
            // Back returns to IP validation under the same id, prefilled with the address held in
            // m_swapplicationInfo.
            start_ipvalidationWindow(iOpId);

        }
        else if(eventName.compareTo("DEVOP_R2MAIN") ==
            0) {// Swdl Mode selection was pressed from the Device Selection Window
            Object sArgv[] = ev.getAttributeValues();
            Integer iOpId = (Integer)sArgv[FIRST_ARRAY_POSITION];
            DeviceOptionSelectionWindow dosw = m_deviceOptionSelectionWindowPacketList.get(iOpId);

            dosw.killWindow();

            m_deviceOptionSelectionWindowPacketList.remove(iOpId);
            if(m_swdlMainDownloadWindowPacketList.containsKey(iOpId)) {
                m_swdlMainDownloadWindowPacketList.remove(iOpId);
            }

            //start a new Operation
            try {
                int newOpId = OperationsManager.instance().getNextOpId();
                iOpId = new Integer(newOpId);
                SwdlLogger.warn(FILE, "Retern to main: Starting a new operation with opId " + iOpId);
            } catch (Exception e){
                SwdlLogger.panic(1, FILE, "Error: Unable to obtain operation-id from Operation Manager" + e);
            }
            removeAllEntriesFromHashTables();

            SwdlLogger.warn(FILE, "Exiting the current Device Option Window");
            start_SubSystemModeWindow(iOpId);
        }
        else if(eventName.compareTo("UPOPEXIT") ==
            0) {// The EXIT button was pressed from the Upgrade Option Selection Window
            Object[] sArgv = ev.getAttributeValues();
            Integer iOpId = (Integer)sArgv[FIRST_ARRAY_POSITION];
            UpgradeOptionSelectionWindow uosw =
                m_upgradeOptionSelectionWindowPacketList.get(iOpId);

            boolean result =
                UIDialog.showConfirmDialog(uosw, "Are you sure you want to Exit SWDL manager?");

            if (result){
                uosw.killWindow();
                m_upgradeOptionSelectionWindowPacketList.remove(iOpId);
                AppLock.getInstance().releaseLock();
                System.exit(0); // return code normal
            }
        }
        else if(eventName.compareTo("UPOP_CONTINUE") ==
            0) {// The Continue button was pressed from the Upgrade Option Selection Window
            Object sArgv[] = ev.getAttributeValues();
            Integer iOpId = (Integer)sArgv[FIRST_ARRAY_POSITION];
            UpgradeOptionSelectionWindow uosw =
                m_upgradeOptionSelectionWindowPacketList.get(iOpId);

            int selectionopcode = uosw.getCheckedBox();

            // The upgrade choice overwrites the op type the device option window set.
            this.m_swapplicationInfo.setOpType(selectionopcode);

            uosw.killWindow();
            m_upgradeOptionSelectionWindowPacketList.remove(iOpId);

            // The upgrade option step always leads to a single device window without conversion.
            start_srvcshopWindow(iOpId, false);
        }
        else if(eventName.compareTo("UPOP_BACK") ==
            0) {// The BACK button was pressed from the Upgrade Option Selection Window
            Object sArgv[] = ev.getAttributeValues();
            Integer iOpId = (Integer)sArgv[FIRST_ARRAY_POSITION];
            UpgradeOptionSelectionWindow uosw =
                m_upgradeOptionSelectionWindowPacketList.get(iOpId);
            uosw.killWindow();
            m_upgradeOptionSelectionWindowPacketList.remove(iOpId);

            SwdlLogger.warn(FILE, "Exiting the current Upgrade Option Window");

            // Back goes to the device option window under the same id.
            start_deviceoptionSelectionWindow(iOpId);
        }
        else if(eventName.compareTo("UPOP_R2MAIN") ==
            0) {// Swdl Mode selection was pressed from the Upgrade Option Selection Window
            Object sArgv[] = ev.getAttributeValues();
            Integer iOpId = (Integer)sArgv[FIRST_ARRAY_POSITION];
            UpgradeOptionSelectionWindow uosw =
                m_upgradeOptionSelectionWindowPacketList.get(iOpId);

            uosw.killWindow();

            m_upgradeOptionSelectionWindowPacketList.remove(iOpId);
            if(m_swdlMainDownloadWindowPacketList.containsKey(iOpId)) {
                m_swdlMainDownloadWindowPacketList.remove(iOpId);
            }

            //start a new Operation
            try {
                int newOpId = OperationsManager.instance().getNextOpId();
                iOpId = new Integer(newOpId);
                SwdlLogger.warn(FILE, "Retern to main: Starting a new operation with opId " + iOpId);
            } catch (Exception e){
                SwdlLogger.panic(1, FILE, "Error: Unable to obtain operation-id from Operation Manager" + e);
            }
            removeAllEntriesFromHashTables();

            SwdlLogger.warn(FILE, "Exiting the current Upgrade Option Window");
            start_SubSystemModeWindow(iOpId);
        }
        else if(eventName.compareTo("SC_BR") ==
            0) {// The center site controller(SC/LSS) Browse button was pressed
            Object[] sArgv = ev.getAttributeValues();
            Integer iOpId = (Integer)sArgv[FIRST_ARRAY_POSITION];
            CentralizedDownloadWindow sdw =
                (CentralizedDownloadWindow)m_swdlMainDownloadWindowPacketList.get(iOpId);
            SwdlLogger.warn(FILE, "Starting a Browse with opId = " + iOpId);
            // Centralized browse branches cast the window and pass the version field that a chosen
            // version will fill, with the device type whose versions are wanted; several types
            // share the site controller field and ISR and HPDBR share the channel field.
            handleBrowseButton(sdw, sdw.getSCVersion(),DeviceType.SITECONTROLLER);
        }
        else if(eventName.compareTo("CM_BR") ==
            0) {// The CHANNEL MASTER(CM) Browse button was pressed
            Object[] sArgv = ev.getAttributeValues();
            Integer iOpId = (Integer)sArgv[FIRST_ARRAY_POSITION];
            CentralizedDownloadWindow sdw =
                (CentralizedDownloadWindow)m_swdlMainDownloadWindowPacketList.get(iOpId);
            SwdlLogger.warn(FILE, "Starting a Browse with opId = " + iOpId);
            handleBrowseButton(sdw, sdw.getChnlVersion(),DeviceType.COMPARATOR);
        }
        else if(eventName.compareTo("LSS_BR") ==
            0) {// The LSS Browse button was pressed
            Object[] sArgv = ev.getAttributeValues();
            Integer iOpId = (Integer)sArgv[FIRST_ARRAY_POSITION];
            CentralizedDownloadWindow sdw =
                (CentralizedDownloadWindow)m_swdlMainDownloadWindowPacketList.get(iOpId);
            SwdlLogger.warn(FILE, "Starting a Browse with opId = " + iOpId);

            handleBrowseButton(sdw, sdw.getLSSVersion(),DeviceType.LSS);
        }
        else if(eventName.compareTo("IR_ISC_BROWSE") ==
            0) {// The ISC Browse button was pressed
            Object[] sArgv = ev.getAttributeValues();
            Integer iOpId = (Integer)sArgv[FIRST_ARRAY_POSITION];
            CentralizedDownloadWindow sdw =
                (CentralizedDownloadWindow)m_swdlMainDownloadWindowPacketList.get(iOpId);
            SwdlLogger.warn(FILE, "Starting a Browse with opId = " + iOpId);
            handleBrowseButton(sdw, sdw.getSCVersion(),DeviceType.ISC);
        }
        else if(eventName.compareTo("IR_ISR_BROWSE") ==
            0) {// The ISR Browse button was pressed
            Object[] sArgv = ev.getAttributeValues();
            Integer iOpId = (Integer)sArgv[FIRST_ARRAY_POSITION];
            CentralizedDownloadWindow sdw =
                (CentralizedDownloadWindow)m_swdlMainDownloadWindowPacketList.get(iOpId);
            SwdlLogger.warn(FILE, "Starting a Browse with opId = " + iOpId);
            handleBrowseButton(sdw, sdw.getChnlVersion(),DeviceType.ISR);
        }
        else if(eventName.compareTo("HPDSC_BROWSE") ==
            0) {// The HPD SC Browse button was pressed
            Object[] sArgv = ev.getAttributeValues();
            Integer iOpId = (Integer)sArgv[FIRST_ARRAY_POSITION];
            CentralizedDownloadWindow sdw =
                (CentralizedDownloadWindow)m_swdlMainDownloadWindowPacketList.get(iOpId);
            SwdlLogger.warn(FILE, "Starting a Browse with opId = " + iOpId);
            handleBrowseButton(sdw, sdw.getSCVersion(),DeviceType.HPDSC);
        }
        else if(eventName.compareTo("HPDBR_BROWSE") ==
            0) {// The HPD BR Browse button was pressed
            Object[] sArgv = ev.getAttributeValues();
            Integer iOpId = (Integer)sArgv[FIRST_ARRAY_POSITION];
            CentralizedDownloadWindow sdw =
                (CentralizedDownloadWindow)m_swdlMainDownloadWindowPacketList.get(iOpId);
            SwdlLogger.warn(FILE, "Starting a Browse with opId = " + iOpId);
            handleBrowseButton(sdw, sdw.getChnlVersion(),DeviceType.HPDBR);
        }
        else if(eventName.compareTo("CONVSC_BROWSE") ==
            0) {// The Conventional SC Browse button was pressed
            Object[] sArgv = ev.getAttributeValues();
            Integer iOpId = (Integer)sArgv[FIRST_ARRAY_POSITION];
            CentralizedDownloadWindow sdw =
                (CentralizedDownloadWindow)m_swdlMainDownloadWindowPacketList.get(iOpId);
            SwdlLogger.warn(FILE, "Starting a Browse with opId = " + iOpId);
            handleBrowseButton(sdw, sdw.getSCVersion(), DeviceType.CONVSC);
        }
        else if(eventName.compareTo("CVBR_BROWSE") ==
            0) {// The Conventional BR Browse button was pressed
            Object[] sArgv = ev.getAttributeValues();
            Integer iOpId = (Integer)sArgv[FIRST_ARRAY_POSITION];
            CentralizedDownloadWindow sdw =
                (CentralizedDownloadWindow)m_swdlMainDownloadWindowPacketList.get(iOpId);
            SwdlLogger.warn(FILE, "Starting a Browse with opId = " + iOpId);
            handleBrowseButton(sdw, sdw.getSCVersion(), DeviceType.CVBR);
        }
        else if(eventName.compareTo("CONVCM_BROWSE") ==
            0) {// The Conventional CM Browse button was pressed
            Object[] sArgv = ev.getAttributeValues();
            Integer iOpId = (Integer)sArgv[FIRST_ARRAY_POSITION];
            CentralizedDownloadWindow sdw =
                (CentralizedDownloadWindow)m_swdlMainDownloadWindowPacketList.get(iOpId);
            SwdlLogger.warn(FILE, "Starting a Browse with opId = " + iOpId);
            handleBrowseButton(sdw, sdw.getSCVersion(), DeviceType.CONVCM);
        }
        else if(eventName.compareTo("RDM_BROWSE") ==
            0) {// The RDM(Reference Distribution Module) Browse button was pressed
            Object[] sArgv = ev.getAttributeValues();
            Integer iOpId = (Integer)sArgv[FIRST_ARRAY_POSITION];
            CentralizedDownloadWindow sdw =
                (CentralizedDownloadWindow)m_swdlMainDownloadWindowPacketList.get(iOpId);
            SwdlLogger.warn(FILE, "Starting a Browse with opId = " + iOpId);
            // The RDM version field is entry 3 of the window's multisite devices panel.
            handleBrowseButton(sdw, sdw.getMultiSiteDevices().getVersion(3), DeviceType.RDM);
        }
        else if(eventName.compareTo("VPM_BROWSE") ==
            0) {// The VPM Browse button was pressed
            Object[] sArgv = ev.getAttributeValues();
            Integer iOpId = (Integer)sArgv[FIRST_ARRAY_POSITION];
            CentralizedDownloadWindow sdw =
                (CentralizedDownloadWindow)m_swdlMainDownloadWindowPacketList.get(iOpId);
            SwdlLogger.warn(FILE, "Starting a Browse with opId = " + iOpId);
            // The VPM branch skips the browse when no window is registered under the id.
            if(sdw != null) {
                handleBrowseButton(sdw, sdw.getSCVersion(), DeviceType.VPM);
            }
        }
        else if(eventName.compareTo("MSBR3600_BROWSE") ==
            0) {// The MSBR3600 Browse button was pressed
            Object[] sArgv = ev.getAttributeValues();
            Integer iOpId = (Integer)sArgv[FIRST_ARRAY_POSITION];
            CentralizedDownloadWindow sdw =
                (CentralizedDownloadWindow)m_swdlMainDownloadWindowPacketList.get(iOpId);
            SwdlLogger.warn(FILE, "Starting a Browse with opId = " + iOpId);
            handleBrowseButton(sdw, sdw.getSCVersion(), DeviceType.MSBR3600);
        }
        else if(eventName.compareTo("IRBR3600_BROWSE") ==
            0) {// The IRBR3600 Browse button was pressed
            Object[] sArgv = ev.getAttributeValues();
            Integer iOpId = (Integer)sArgv[FIRST_ARRAY_POSITION];
            CentralizedDownloadWindow sdw =
                (CentralizedDownloadWindow)m_swdlMainDownloadWindowPacketList.get(iOpId);
            SwdlLogger.warn(FILE, "Starting a Browse with opId = " + iOpId);
            handleBrowseButton(sdw, sdw.getSCVersion(), DeviceType.IRBR3600);
        }
        else if(eventName.compareTo("SRVCSHP_SC_BR") ==
            0) {// The Service Shop SC Browse button was pressed
            //Get the Service Shop Main Window instance
            Object[] sArgv = ev.getAttributeValues();
            Integer iOpId = (Integer)sArgv[FIRST_ARRAY_POSITION];
            SrvcShopWindow sdw =
                (SrvcShopWindow)m_swdlMainDownloadWindowPacketList.get(iOpId);
            SwdlLogger.warn(FILE, "Starting a Browse for SC with opId = " + iOpId);
            // Single device windows have one version field, shared by the browse of every device
            // type.
            handleBrowseButton(sdw, sdw.getVersion(), DeviceType.SS_SWDL_SC);
        }
        else if(eventName.compareTo("SRVCSHP_LSS_BR") ==
            0) {// The Service Shop LSS Browse button was pressed
            Object[] sArgv = ev.getAttributeValues();
            Integer iOpId = (Integer)sArgv[FIRST_ARRAY_POSITION];
            SrvcShopWindow sdw =
                (SrvcShopWindow)m_swdlMainDownloadWindowPacketList.get(iOpId);
            SwdlLogger.warn(FILE, "Starting a Browse for LSS with opId = " + iOpId);
            handleBrowseButton(sdw, sdw.getVersion(), DeviceType.SS_SWDL_LSS);
        }
        else if(eventName.compareTo("SRVCSHP_CM_BR") ==
            0) {// The Service Shop CM Browse button was pressed
            Object[] sArgv = ev.getAttributeValues();
            Integer iOpId = (Integer)sArgv[FIRST_ARRAY_POSITION];
            SrvcShopWindow sdw =
                (SrvcShopWindow)m_swdlMainDownloadWindowPacketList.get(iOpId);
            SwdlLogger.warn(FILE, "Starting a Browse for SRVCSHP_CM with opId = " + iOpId);
            handleBrowseButton(sdw, sdw.getVersion(), DeviceType.SS_SWDL_CM);
        }
        else if(eventName.compareTo("SRVCSHP_ISC_BR") ==
            0) {// The Service Shop ISC Browse button was pressed
            Object[] sArgv = ev.getAttributeValues();
            Integer iOpId = (Integer)sArgv[FIRST_ARRAY_POSITION];
            SrvcShopWindow sdw =
                (SrvcShopWindow)m_swdlMainDownloadWindowPacketList.get(iOpId);
            SwdlLogger.warn(FILE, "Starting a Browse for ISC with opId = " + iOpId);
            handleBrowseButton(sdw, sdw.getVersion(), DeviceType.SS_SWDL_ISC);
        }
        else if(eventName.compareTo("SRVCSHP_ISR_BR") ==
            0) {// The Service Shop ISR(Site Repeater) Browse button was pressed
            Object[] sArgv = ev.getAttributeValues();
            Integer iOpId = (Integer)sArgv[FIRST_ARRAY_POSITION];
            SrvcShopWindow sdw =
                (SrvcShopWindow)m_swdlMainDownloadWindowPacketList.get(iOpId);
            SwdlLogger.warn(FILE, "Starting a Browse for SiteRptr with opId = " + iOpId);
            handleBrowseButton(sdw, sdw.getVersion(), DeviceType.SS_SWDL_ISR);
        }
        else if(eventName.compareTo("SRVCSHP_CR_BR") ==
            0) {// The Service Shop CR Browse button was pressed
            Object[] sArgv = ev.getAttributeValues();
            Integer iOpId = (Integer)sArgv[FIRST_ARRAY_POSITION];
            SrvcShopWindow sdw =
                (SrvcShopWindow)m_swdlMainDownloadWindowPacketList.get(iOpId);
            SwdlLogger.warn(FILE, "Starting a Browse for CR with opId = " + iOpId);
            handleBrowseButton(sdw, sdw.getVersion(), DeviceType.SS_SWDL_CR);
        }
        else if(eventName.compareTo("SRVCSHP_HPDSC_BR") ==
            0) {// The Service Shop HPDSC Browse button was pressed
            Object[] sArgv = ev.getAttributeValues();
            Integer iOpId = (Integer)sArgv[FIRST_ARRAY_POSITION];
            SrvcShopWindow sdw =
                (SrvcShopWindow)m_swdlMainDownloadWindowPacketList.get(iOpId);
            SwdlLogger.warn(FILE,
                "Starting a Browse for " + DeviceType.instance(DeviceType.SS_SWDL_HPDSC).getDisplayName() +
                " with opId = " + iOpId);
            handleBrowseButton(sdw, sdw.getVersion(), DeviceType.SS_SWDL_HPDSC);
        }
        else if(eventName.compareTo("SRVCSHP_HPDBR_BR") ==
            0) {// The Service Shop HPDBR Browse button was pressed
            Object[] sArgv = ev.getAttributeValues();
            Integer iOpId = (Integer)sArgv[FIRST_ARRAY_POSITION];
            SrvcShopWindow sdw =
                (SrvcShopWindow)m_swdlMainDownloadWindowPacketList.get(iOpId);
            SwdlLogger.warn(FILE,
                "Starting a Browse for " + DeviceType.instance(DeviceType.SS_SWDL_HPDBR).getDisplayName() +
                " with opId = " + iOpId);
            handleBrowseButton(sdw, sdw.getVersion(), DeviceType.SS_SWDL_HPDBR);
        }
        else if(eventName.compareTo("SRVCSHP_CONVSC_BR") ==
            0) {// The Service Shop CONVSC Browse button was pressed
            Object[] sArgv = ev.getAttributeValues();
            Integer iOpId = (Integer)sArgv[FIRST_ARRAY_POSITION];
            SrvcShopWindow sdw =
                (SrvcShopWindow)m_swdlMainDownloadWindowPacketList.get(iOpId);
            SwdlLogger.warn(FILE,
                "Starting a Browse for " + DeviceType.instance(DeviceType.SS_SWDL_CONVSC).getDisplayName() +
                " with opId = " + iOpId);
            handleBrowseButton(sdw, sdw.getVersion(),  DeviceType.SS_SWDL_CONVSC);
        }
        else if(eventName.compareTo("SRVCSHP_CVBR_BR") ==
            0) {// The Service Shop CVBR Browse button was pressed
            Object[] sArgv = ev.getAttributeValues();
            Integer iOpId = (Integer)sArgv[FIRST_ARRAY_POSITION];
            SrvcShopWindow sdw =
                (SrvcShopWindow)m_swdlMainDownloadWindowPacketList.get(iOpId);
            SwdlLogger.warn(FILE,
                "Starting a Browse for " + DeviceType.instance(DeviceType.SS_SWDL_CVBR).getDisplayName() +
                " with opId = " + iOpId);
            handleBrowseButton(sdw, sdw.getVersion(), DeviceType.SS_SWDL_CVBR);
        }
        else if(eventName.compareTo("SRVCSHP_RDM_BR") ==
            0) {// The Service Shop RDM Browse button was pressed
            Object[] sArgv = ev.getAttributeValues();
            Integer iOpId = (Integer)sArgv[FIRST_ARRAY_POSITION];
            SrvcShopWindow sdw =
                (SrvcShopWindow)m_swdlMainDownloadWindowPacketList.get(iOpId);
            SwdlLogger.warn(FILE,
                "Starting a Browse for " + DeviceType.instance(DeviceType.SS_SWDL_RDM).getDisplayName() +
                " with opId = " + iOpId);
            handleBrowseButton(sdw, sdw.getVersion(), DeviceType.SS_SWDL_RDM);
        }
        else if(eventName.compareTo("SRVCSHP_CONVCM_BR") ==
            0) {// The Service Shop CONVCM Browse Button was pressed
            Object[] sArgv = ev.getAttributeValues();
            Integer iOpId = (Integer)sArgv[FIRST_ARRAY_POSITION];
            SrvcShopWindow sdw =
                (SrvcShopWindow)m_swdlMainDownloadWindowPacketList.get(iOpId);
            SwdlLogger.warn(FILE,
                "Starting a Browse for " + DeviceType.instance(DeviceType.SS_SWDL_CONVCM).getDisplayName() +
                " with opId = " + iOpId);
            handleBrowseButton(sdw, sdw.getVersion(), DeviceType.SS_SWDL_CONVCM);
        }
        else if(eventName.compareTo("SRVCSHP_RDM_BR") ==
            0) {// The Service Shop RDM(Reference DistributionModule) Browse Button was pressed
            Object[] sArgv = ev.getAttributeValues();
            Integer iOpId = (Integer)sArgv[FIRST_ARRAY_POSITION];
            SrvcShopWindow sdw =
                (SrvcShopWindow)m_swdlMainDownloadWindowPacketList.get(iOpId);
            SwdlLogger.warn(FILE,
                "Starting a Browse for " + DeviceType.instance(DeviceType.SS_SWDL_RDM).getDisplayName() +
                " with opId = " + iOpId);
            handleBrowseButton(sdw, sdw.getVersion(), DeviceType.SS_SWDL_RDM);
        }
        else if(eventName.compareTo("SRVCSHP_VPM_BR") ==
            0) {//Service Shop VPM Browse button was pressed
            Object[] sArgv = ev.getAttributeValues();
            Integer iOpId = (Integer)sArgv[FIRST_ARRAY_POSITION];
            SrvcShopWindow sdw =
                (SrvcShopWindow)m_swdlMainDownloadWindowPacketList.get(iOpId);
            DeviceType dt = DeviceType.instance(DeviceType.SS_SWDL_VPM);
            // An unknown VPM device type logs an empty name instead of failing.
            String tmpDisplayName = (dt != null) ? dt.getDisplayName() : "";

            SwdlLogger.warn(FILE,
                "Starting a Browse for " + tmpDisplayName + " with opId = " + iOpId);
            if(sdw != null) {
                handleBrowseButton(sdw, sdw.getVersion(), DeviceType.SS_SWDL_VPM);
            }
        }
        else if(eventName.compareTo("SRVCSHP_MSBR3600_BR") ==
            0) {// The Service Shop MSBR3600 Browse Button was pressed
            Object[] sArgv = ev.getAttributeValues();
            Integer iOpId = (Integer)sArgv[FIRST_ARRAY_POSITION];
            SrvcShopWindow sdw =
                (SrvcShopWindow)m_swdlMainDownloadWindowPacketList.get(iOpId);
            SwdlLogger.warn(FILE,
                "Starting a Browse for " + DeviceType.instance(DeviceType.SS_SWDL_MSBR3600).getDisplayName() +
                " with opId = " + iOpId);
            handleBrowseButton(sdw, sdw.getVersion(), DeviceType.SS_SWDL_MSBR3600);
        }
        else if(eventName.compareTo("SRVCSHP_IRBR3600_BR") ==
            0) {// The Service Shop IRBR3600 Browse Button was pressed
            Object[] sArgv = ev.getAttributeValues();
            Integer iOpId = (Integer)sArgv[FIRST_ARRAY_POSITION];
            SrvcShopWindow sdw =
                (SrvcShopWindow)m_swdlMainDownloadWindowPacketList.get(iOpId);
            SwdlLogger.warn(FILE,
                "Starting a Browse for " + DeviceType.instance(DeviceType.SS_SWDL_IRBR3600).getDisplayName() +
                " with opId = " + iOpId);
            handleBrowseButton(sdw, sdw.getVersion(), DeviceType.SS_SWDL_IRBR3600);
        }
        else if(eventName.compareTo("GTVR") ==
            0) {// The GET VERSION button was pressed
            Object[] sArgv = ev.getAttributeValues();
            Integer iOpId = (Integer)sArgv[FIRST_ARRAY_POSITION];
            MainDownloadWindow sdw = m_swdlMainDownloadWindowPacketList.get(iOpId);
            SwdlLogger.warn(FILE, "In Regular Get Version");

            // This path clears DeviceType's service shop setting and SRVCSHP_GTVR sets it, so the
            // setting follows whichever get-version ran last.
            DeviceType.ClearSrvcShopDevice();

            // This is used to retrieve the data from the GUI window.
            DownloadInfo dni = sdw.getDownloadInfo();

            // returns 0 = Unable to resolve IPs using DNS or the selected IP method.  User needs to go back and try again
            // returns 1 = An alternate IP plan is available, this will be used to complete the operation.
            // returns 2 = DNS is available, this will be used to complete the operation.

            int rc = isDNSAvailable(dni);
            // Same DNS check as Download; 0 ends the request with nothing opened.
            if(rc == 0) {
                return;
            }
            else if(rc == 2) {
                sdw.setIPTypeLabel(" DNS Server                ");
            }

            // The window type picks the controller device to query; with no field passed,
            // showGetVersionDialog sets the return flag false and links no field to the dialog.
            if(dni.getSSType().compareTo("MultisiteSiteWindow") == 0) {
                this.showGetVersionDialog(dni.getZoneId(), dni.getSiteId(), dni.getSubSiteId(),
                    DeviceType.SITECONTROLLER, null, true);
            }
            else if(dni.getSSType().compareTo("ASTRO 25 Repeater Site Window") == 0) {
                this.showGetVersionDialog(dni.getZoneId(), dni.getSiteId(), dni.getSubSiteId(),
                    DeviceType.ISC, null,true);

            }
            else if(dni.getSSType().compareTo("HPD Site Window") == 0) {
                this.showGetVersionDialog(dni.getZoneId(), dni.getSiteId(), dni.getSubSiteId(),
                    DeviceType.HPDSC, null,true);
            }
            else {
                // Only these three window types are handled; any other is logged as an internal
                // error and nothing opens.
                SwdlLogger.error(FILE,
                    "Internal error: Incorrect GUI window version - " + dni.getSSType());
            }
        }

        else if(eventName.compareTo("FETCH") == 0){ //fetch button was pressed on get version window
          handleFetchButtonEvent(ev);
        }
        else if(eventName.compareTo("GVCNCL") ==
            0) {// The CANCEL button was pressed in the GetVersion dialog
            Object[] sArgv = ev.getAttributeValues();
            // The dialog's own id keys both its packet and its field until FETCH moves the field
            // to a request id.
            Integer iWindowId = (Integer)sArgv[FIRST_ARRAY_POSITION];

            GetVersionGuiPacket gvgp =
                m_getVersionGuiPacketList.get(iWindowId);

            // remove pointer to the SwdlVersionField that the data was to be placed into
            m_browseFieldAssoc.remove(iWindowId);

            if(gvgp != null)
                gvgp.kill();
            // the end of a Browse, as the version window's Cancel: the operation type is enabled again
            DiscriminatorCtrl.instance().addEvent(new SWDLSelectionEvent(null, "Browse"));
        }
        //this is a Service Shop GTVR
        else if(eventName.compareTo("SRVCSHP_GTVR") == 0) {
          // The GET VERSION button was pressed
          Object[] sArgv = ev.getAttributeValues();
          Integer iOpId = (Integer) sArgv[FIRST_ARRAY_POSITION];
          MainDownloadWindow sdw = m_swdlMainDownloadWindowPacketList.
              get(iOpId);

          SwdlLogger.warn(FILE, "In Single Device Mode Swdl Get Version");
          //First get the IP address...
          String sIPAddr = ( (SrvcShopWindow) sdw).getIPAddress();
          // A missing or invalid address stops here with an error dialog and no request.
          if(sIPAddr == null) {
            UIDialog.showErrorDialog(defaultFrame,
                                     "The IP Address is either missing or invalid! Please try again.",
                                     true);
            SwdlLogger.warn(FILE,
                "Single Device Mode Swdl getversion exiting because there" +
                " are errors in the users choices.");
            return;
          }

          // Turned on before the request, the counterpart of the ClearSrvcShopDevice call in the
          // GTVR branch.
          DeviceType.SetSrvcShopDevice();

          //Get the Device Type
          DownloadInfo dni = sdw.getDownloadInfo(); // This is used to retrieve the data from the GUI window.
          // Queries row 0's device type at the window's address with no target field, so the
          // result fills no field.
          showSrvcShopGetVersion(sdw, dni.getIPAddr(), dni.getDeviceType(0),
                                 null);
        }

        else if(eventName.compareTo( "VIEWERR") == 0){ // View errors was requested

          Object[] sArgv = ev.getAttributeValues();
          Integer iOpId = (Integer) sArgv[FIRST_ARRAY_POSITION];
          MainDownloadWindow sdw = m_swdlMainDownloadWindowPacketList.get(
              iOpId);
          SwdlLogger.warn(FILE, "In Get Errors");
          if(sdw != null){
            DownloadInfo dni = sdw.getDownloadInfo();
            ViewErrorsWindow errorWindow = null;
            // Single device windows list errors by address and device type; others by zone, site
            // and subsite.
            if(sdw.isSingleDeviceMode())
              errorWindow = new ViewErrorsWindow(sdw, dni.getIPAddr(), dni.getDeviceType(0));
            else
              errorWindow = new ViewErrorsWindow(sdw, dni.getZoneId(), dni.getSiteId(), dni.getSubSiteId());

          }
        }

        else if(eventName.compareTo( "VIEWDET") == 0){ // View details was requested

          Object[] sArgv = ev.getAttributeValues();
          Integer iOpId = (Integer) sArgv[FIRST_ARRAY_POSITION];
          // Only an operation that reached a successful CR_OP_STAT has a details packet; without
          // one an info dialog says so.
          ProgressUpdateGuiPacket puw = m_progressUpdateGuiPacketList.get(iOpId);
          if(puw != null){
            puw.showWindow();
          }
          else{
            SwdlLogger.warn(FILE, "Veiw Details window not found for Operation " + iOpId);
            UIDialog.showInfoDialog(defaultFrame,
                "View Details window not found",
                "There is no View Details window associated with the current operation - " + iOpId,
                false);

          }
        }
        else if(eventName.compareTo("NEW_OP") ==
            0) {// The NEW_OP menu item was slected from the Download window
            // A new operation is not a change-VLAN one until Change VLAN is pressed again.
            _devicesToChangeVlan = null;
            Object[] sArgv = ev.getAttributeValues();
            Integer iOpId = (Integer)sArgv[FIRST_ARRAY_POSITION];
            MainDownloadWindow sdw = m_swdlMainDownloadWindowPacketList.get(iOpId);
            try {
                // newOperation rebinds the same window to the new id before it is registered under
                // that key.
                iOpId = OperationsManager.instance().getNextOpId();
                SwdlLogger.warn(FILE, "Setting new operation with opId " + iOpId);
                sArgv = new Object[1];
                sArgv[FIRST_ARRAY_POSITION] = new Integer(iOpId);
                sdw.newOperation(this, sArgv);
                m_swdlMainDownloadWindowPacketList.put(new Integer(iOpId), sdw);
            } catch (Exception e){
                SwdlLogger.panic(1, FILE, "Error: Unable to obtain operation-id from Operation Manager" + e);
            }
            // Runs even when no new id was obtained, so open version windows and browse links are
            // cleared either way.
            removeAllEntriesFromHashTables();
        } //end of NEW_OP
        else if(eventName.compareTo("SRVCSHOP_NEW_OP") ==
            0) {// The NEW_OP menu item was slected from the Service Shop Download window
            Object[] sArgv = ev.getAttributeValues();
            Integer iOpId = (Integer)sArgv[FIRST_ARRAY_POSITION];
            MainDownloadWindow sdw = m_swdlMainDownloadWindowPacketList.get(iOpId);
            try {
                iOpId = OperationsManager.instance().getNextOpId();
                SwdlLogger.warn(FILE, "Setting new Offline operation with opId " + iOpId);
                sArgv = new Object[1];
                sArgv[FIRST_ARRAY_POSITION] = new Integer(iOpId);
                // The service shop window is hidden and IP validation opens under the new id; the
                // hidden window stays registered under that id, so start_srvcshopWindow reuses it
                // later.
                SrvcShopWindow ssw = (SrvcShopWindow)sdw;
                ssw.newOperation(this, sArgv);
                ssw.hideWindow();
                m_swdlMainDownloadWindowPacketList.put(new Integer(iOpId), sdw);
                start_ipvalidationWindow(new Integer(iOpId));
            }
            catch(Exception e) {
                SwdlLogger.panic(1, FILE,
                    "Error: Unable to obtain operation-id from Operation Manager" + e);
            }
            removeAllEntriesFromHashTables();
        } //end of NEW_OP FOR SERVICE SHOP
        else if(eventName.compareTo("CR_OP_STAT") ==
            0) {// A result has been received from the create operation process - Possible return codes follow
            Object[] sArgv = ev.getAttributeValues();
            Integer iOpId = (Integer)sArgv[FIRST_ARRAY_POSITION];
            MainDownloadWindow sdw;
            Integer iReasonCode;

            // Attribute 1 selects the case; any value other than 0 or 1 does nothing.
            switch(((Integer)sArgv[1]).intValue()) {
            case 0: // operation creation has failed
                sdw = m_swdlMainDownloadWindowPacketList.get(iOpId);
                iReasonCode = (Integer)sArgv[2];
                // The reason code from attribute 2 is turned into text by getReasonText.
                UIDialog.showInfoDialog(sdw,"Operation Creation Failed","Operation " + iOpId + ": " + getReasonText(iReasonCode.intValue()),false);
                // The window leaves its busy state so the user can change choices and retry.
                sdw.resetOperation();
                // No operation uses the transfer server that the Download button started.
                ServerManager.getInstance().stopServer();
                break;
            case 1: // operation has been created succesfully
                    // and we need to show the detail view
                sdw = m_swdlMainDownloadWindowPacketList.get(iOpId);
                // Only TRANSFER_AND_INSTALL operations offer Cancel.
                if(m_opType == TRANSFER_AND_INSTALL) {
                    sdw.enableButton("Cancel", true);
                }
                ProgressUpdateGuiPacket puw =
                        (ProgressUpdateGuiPacket)sArgv[2];
                // Stored before it is shown so PG_UPD, VIEWDET and DETCL can find it by operation
                // id.
                m_progressUpdateGuiPacketList.put(iOpId, puw);
                puw.showWindow();

                sdw.enableViewMenu(iOpId, true);
                break;
            } // End switch structure
        } // End CR_OP_STAT if structure
        else if(eventName.compareTo("DETCL") == 0) {// Close button was pressed for a details dialog
            Object[] sArgv = ev.getAttributeValues();
            Integer iOpId = (Integer)sArgv[FIRST_ARRAY_POSITION];
            // Expects the details packet to exist, which holds once a successful CR_OP_STAT has
            // stored it.
            m_progressUpdateGuiPacketList.get(iOpId).hideWindow();
        }
        else if(eventName.compareTo("SftpAuthenticationStatus") == 0) {
          ProgressUpdateGuiPacket puw =
              m_progressUpdateGuiPacketList.get(m_lastOpId);
          if(puw != null) {
            puw.updateWindow(ev);
         }
        }
        else if(eventName.compareTo("PG_UPD") ==
            0) {// Fields in the ProgressUpdateGuiPacket need to be updateds
               // The raw event and each attribute are printed to standard output besides being
               // applied to the window.
               System.out.println(ev);

            Object[] sArgv = ev.getAttributeValues();
            Integer iOpId = (Integer)sArgv[FIRST_ARRAY_POSITION];
            // Index 9 holds the summary text of the update
            String strSummaryText = (String)sArgv[9];
            ProgressUpdateGuiPacket puw = m_progressUpdateGuiPacketList.get(iOpId);
            if ( null == puw ){
               // The details window may not be registered yet, so wait for it a few times
               for(int i =0;i<3 && null == puw;i++){
                  try{
                     Thread.sleep(1000);
                  } catch (InterruptedException e){
                     // An interrupt is only logged; the loop goes on with the next lookup.
                     SwdlLogger.error(FILE, "InterruptedException in PROGRESS_UPDATE event handler");
                  }
                  puw = m_progressUpdateGuiPacketList.get(iOpId);
               }
            }

            if ( null == puw ){
               SwdlLogger.error(FILE, "PROGRESS_UPDATE, details window is null");
            }else {
               puw.updateWindow(ev);
            }

               for(int i = 0 ; i < sArgv.length ; i++ ){
                  System.out.println("Index " + i + " : " + sArgv[i]);
               }
               System.out.println("-------------------------");

            // During a change Vlan operation the progress update lock is released
            // once the VLAN It API summary has been received.
            if (instance().isChangeVlan()) {
              // Each update whose summary starts with "VLAN It API" lowers the count once, and
              // only while isChangeVlan sees the non-empty device list set by Change VLAN.
              if (strSummaryText != null) {
                if (strSummaryText.startsWith("VLAN It API")) {
                  setProgressUpdateInProgress(false);
                }
              }
            }
        }
        else if(eventName.compareTo("ABOUT") ==
            0) {// The About menu item was selected
            String PNMVers = new String();
            if(System.getProperty("PNMVERS") != null) {
                PNMVers = new String(System.getProperty("PNMVERS"));
                SwdlLogger.warn(FILE, "System property PNMVERS= " + PNMVers);
            }
            else {
                PNMVers = new String("N/A");
                SwdlLogger.warn(FILE, "PNM version could not be retrieved. Set to N/A");
            }

            String SWDLVers = new String(SWDL_INTERNAL_VERSION);

            String copyrightYear = new String(SWDL_COPYRIGHT_YEAR);

            String PNMAboutString = new String("ASTRO\u00ae25 Software Download Manager\n\n"+
                    "PNM Version     : " + PNMVers + '\n' +
                    "SWDL Version   : " + SWDLVers + '\n' +
                    '\n' +
                    "JLex code Copyright 1996-2003 by Elliot Joel Berk and C. Scott Ananian\n" +
                    "CUP code Copyright 1996-1999 by Scott Hudson, Frank Flannery, C. Scott Ananian\n" +
                    '\n' +
                    "The authors and their employers disclaim all warranties with regard to this software, " +
                    "\nincluding all implied warranties of merchantability and fitness. In no event shall the " +
                    "\nauthors or their employers be liable for any special, indirect or consequential damages " +
                    "\nor any damages whatsoever resulting from loss of use, data or profits, whether in an " +
                    "\naction of contract, negligence or other tortious action, arising out of or in connection " +
                    "\nwith the use or performance of this software.\n" +
                    "\nCopyright " + copyrightYear + " Example Vendor Corp. All Rights Reserved.");

            String title = new String("SWDL Manager About Box");
            JOptionPane.showMessageDialog(defaultFrame, PNMAboutString, title, JOptionPane.INFORMATION_MESSAGE);
        }
        else if(eventName.compareTo("HELP") ==
            0) { // Help menu selected
            SwdlLogger.warn(FILE, "Opening up the help file");

            // Both branches start a new non-daemon ShowHTMLBrowser thread; the test only decides
            // which log line comes first.
            if((_showHTMLBrowser != null) &&
               ((_showHTMLBrowser == null) ||
                (_showHTMLBrowser.isAlive()))) {
                SwdlLogger.warn(FILE,
                    "Help file already opened, opening another window!");
                _showHTMLBrowser = new ShowHTMLBrowser();
                _showHTMLBrowser.setDaemon(false);
                _showHTMLBrowser.start();
                SwdlLogger.warn(FILE, "Help file is now open");
            }
            else {
                _showHTMLBrowser = new ShowHTMLBrowser();
                _showHTMLBrowser.setDaemon(false);
                _showHTMLBrowser.start();
                SwdlLogger.warn(FILE, "Help file is now open");
            }
        }
        else if(eventName.compareTo("CONNECTBUTTON") ==
            0) {// A connection is requested from a dialog window to contact a remote host.
            Object[] sArgv = ev.getAttributeValues();
            Integer iOpId = (Integer)sArgv[FIRST_ARRAY_POSITION];

            SwdlLogger.warn(FILE, "Recieved a connect event from download window with opId = " + iOpId);
            CentralizedDownloadWindow sdw =
                (CentralizedDownloadWindow)m_swdlMainDownloadWindowPacketList.get(iOpId);
            // The window moves to its connecting state and the pending-timer popup is pointed at
            // it before the build starts.
            sdw.handleConnect();

            SwdlPendingTimer pendingTimer = SwdlPendingTimer.instance();
            pendingTimer.clearTimers();
            pendingTimer.setPacketToPopUp(sdw);

            // process the elements and call into subsystem builder to create the guts
            SubsystemIdentifier tmpSSID = sdw.getZoneSite();
            // Zone, site, subsite and subsystem type are stored for later Download and status
            // handling.
            m_zoneId = tmpSSID.retrieveZone();
            m_siteId = tmpSSID.retrieveSite();
            m_subsiteId = tmpSSID.retrieveSubsite();
            m_subSystemType = tmpSSID.retrieveSubsystemType();

            // The builder is tied to the operation id, the window and this bridge, which receives
            // its completion through buildRequestComplete.
            RSBuilderManager rsbuilder = new RSBuilderManager(tmpSSID, iOpId, sdw, this);

            // Reset the SNMP version flag before connecting
            PnmSnmp.resetSnmpVersionFlag();

            // Used only in the log line below.
            SubSystemType returnedSSType = SubSystemType.instance(tmpSSID.retrieveSubsystemType().getSsType());
            SwdlLogger.warn(FILE, "CONNECT_BUTTON: returnedSSType returned as " + returnedSSType + " and stored RSBuilderManager id as " + rsbuilder.getReqID());

            // Registered before CreateSubsystem runs so buildRequestComplete can find the builder
            // when the build reports back.
            m_pendingSSBuildRequests.put(iOpId, rsbuilder);

            // Now invoke the SS Builder through the RSBuilderManager
            int rc = rsbuilder.CreateSubsystem();
            // Each nonzero code has its own reaction: 1 reports an authorization failure,
            // CANCEL_CONNECT only resets, DETERMINE_SUBSYSTEM_FAIL and 100 report failures, and
            // any other nonzero shows nothing. In every nonzero case the builder is dropped from
            // the pending table.
            if(0 != rc) {
                switch(rc) {
                case 1:
                    // Authorization Failed.
                    SwdlLogger.warn(FILE, "SwdlBridge: CONNECT_BUTTON: Authorization Failed! ");
                    sdw.reportSSBuildFailure("Authorization Failed!");
                    break;
                case CANCEL_CONNECT:
                    SwdlLogger.warn(FILE, "SwdlBridge: CONNECT_BUTTON: Cancel connecting! ");
                    sdw.resetOperation();
                    break;
                case DETERMINE_SUBSYSTEM_FAIL:
                    SwdlLogger.warn(FILE, "SwdlBridge: CONNECT_BUTTON: Error in determineSubsystemType! ");
                    sdw.reportSSBuildFailure("Error occured while determining Subsystem Type!");
                    break;
                case 100:
                    SwdlLogger.warn(FILE, "SwdlBridge: CONNECT_BUTTON: Timeout! ");
                    sdw.reportSSBuildFailure("Timeout occured while connecting!");
                    break;
                default:
                    break;
                }
                m_pendingSSBuildRequests.remove(iOpId);
            }
            else {
                SwdlLogger.warn(FILE, "SwdlBridge: CONNECT_BUTTON: CreateSubsystem Succeed ");
                // On success the pending timers start and the site controller address reported by
                // the builder is kept.
                pendingTimer.startTimers();
                m_ipAddress = rsbuilder.getIpAddressSC();
            }
        }
        else if(eventName.compareTo("GetVersionEvent") == 0) {
            // Each typed event below is cast to its class and passed to its handler; the name
            // tested must match the name that class's events carry.
            handleGetVersionRspEvent((GetVersionRspEvent)ev);
        }
        else if(eventName.compareTo("VersionWindowCancelRqstEvent") == 0) {
            handleVersionWindowCancelRqstEvent((VersionWindowCancelRqstEvent)ev);
        }
        else if(eventName.compareTo("VersionWindowDetailRqstEvent") == 0) {
            handleVersionWindowDetailRqstEvent((VersionWindowDetailRqstEvent)ev);
        }
        else if(eventName.compareTo(VersionWindowOkRqstEvent.c_eventName) == 0) {
            handleVersionWindowOkRqstEvent((VersionWindowOkRqstEvent)ev);
        }
        else if(eventName.compareTo(VersionWindowApplyRqstEvent.c_eventName) == 0) {
            handleVersionWindowApplyRqstEvent((VersionWindowApplyRqstEvent)ev);
        }
         else if(eventName.compareTo(VersionWindowPurgeEvent.c_eventName) == 0) {
            handleVersionWindowPurgeEvent((VersionWindowPurgeEvent)ev);
        }
        else if(eventName.compareTo("OperationStatusEvent") == 0) {
            handleOperationStatus((OperationStatusEvent)ev);
        }
        else if(eventName.compareTo("ReadConfigFileRspEvent") == 0) {
            handleReadConfigFileRspEvent((ReadConfigFileRspEvent)ev);
        }
        else if(eventName.compareTo(ConfigFileWindowOkRqstEvent.c_eventName) == 0) {
            handleConfigFileWindowOkRqstEvent((ConfigFileWindowOkRqstEvent)ev);
        }
        else if(eventName.compareTo(ConfigFileWindowApplyRqstEvent.c_eventName) == 0) {
            handleConfigFileWindowApplyRqstEvent((ConfigFileWindowApplyRqstEvent)ev);
        }
        else if(eventName.compareTo("ConfigFileWindowCancelRqstEvent") == 0) {
            handleConfigFileWindowCancelRqstEvent((ConfigFileWindowCancelRqstEvent)ev);
        }
        else if ( eventName.compareTo("ConfigFileWindowCloseEvent") == 0) {
          SwdlLogger.warn(FILE, "Received Close button X in Config File Window");
          Object[] sArgv = ev.getAttributeValues();
          Integer iWindowId = (Integer) sArgv[FIRST_ARRAY_POSITION];
          // Closing with the title bar button is handled as Cancel, so the browse ends the same
          // way.
          handleConfigFileWindowCancelRqstEvent(new ConfigFileWindowCancelRqstEvent(iWindowId));
        }
        else if ( eventName.compareTo("GetVersionWindowCloseEvent") == 0) {
          SwdlLogger.warn(FILE, "Received Close button X in Get Version Window");
          Object[] sArgv = ev.getAttributeValues();
          Integer iWindowId = (Integer) sArgv[FIRST_ARRAY_POSITION];
          // Likewise for the version window: the close button becomes a cancel request for the
          // same window id.
          handleVersionWindowCancelRqstEvent(new VersionWindowCancelRqstEvent(iWindowId));
        }
        else if(eventName.compareTo("CHANGEVLAN") == 0) { // The CHANGEVLAN button was pressed
            Object[] sArgv = ev.getAttributeValues();
            Integer iOpId = (Integer) sArgv[FIRST_ARRAY_POSITION];
            MainDownloadWindow sdw = m_swdlMainDownloadWindowPacketList.get(iOpId);
            SwdlLogger.warn(FILE, "In Change Vlan event");

            if(sdw != null) {
                DownloadInfo dn = sdw.getDownloadInfo();

                // Zone and site are taken from the window first because
                // calculateDevicesToChangeVlan reads them to find the subsystem.
                m_zoneId = dn.getZoneId();
                m_siteId = dn.getSiteId();

                changeVlan(iOpId);
            }
        }
    } // End receiveEvent method.

    /**
     * Builds the change-VLAN device list from the selected table rows, then asks
     * CreateOpController for a change-VLAN operation; a return of 1 puts the window in its busy
     * state and any other value resets it. The list stays in _devicesToChangeVlan, which makes
     * isChangeVlan true for later PG_UPD events.
     */
    private void changeVlan(Integer iOpId) {
      MainDownloadWindow sdw = m_swdlMainDownloadWindowPacketList.get(iOpId);
      _devicesToChangeVlan = this.calculateDevicesToChangeVlan();
      // No table, or no selected row showing a contacted device, gives a warning and no operation.
      if(null == _devicesToChangeVlan || 0 == _devicesToChangeVlan.length) {
        boolean centered = true;
        String message = SWDLResourceBundle.getResourceBundle().getString(
            "CHANGE_VLAN.Error");
        UIDialog.showWarningDialog(defaultFrame, message, centered);
        return;
      }
      int returnValue = CreateOpController.instance().
          createChangeVlanOperation(iOpId.intValue(),
                                    "MultisiteSiteWindow",
                                    m_zoneId, m_siteId, _devicesToChangeVlan);

      if(1 == returnValue) {
        sdw.startOperation("Processing...");
      }
      else {
        SwdlLogger.warn(FILE,
                        "CreateOpController returned a FAILURE status for change Vlan. Operation is terminated.");
        sdw.resetOperation();
      }
    }

    protected Device[] calculateDevicesToChangeVlan() {
      SwdlLogger.warn(FILE, "calculateDevicesToChangeVlan started");

      JTreeTable treeTable = null;
      treeTable = ValidateDataController.getTreeTable();

      if(null == treeTable) {
        return null;
      }

      int[] rows = treeTable.getSelectedRows();
      int columnLocationGuaranteed = 1;

      for(int i = 0; i < treeTable.getColumnCount(); i++) {
        if(true == "Communication Status".equals(treeTable.
                                                 getColumnName(i))) {
          columnLocationGuaranteed = i;
        }
      }

      List<String> goodIPs = new ArrayList<String> ();

      for(int i = 0; i < rows.length; i++) {
        Object object = treeTable.getValueAt(rows[i],
                                             columnLocationGuaranteed);

        String text = object.toString();
        Pattern pattern = Pattern.compile("Contacted: (\\d+\\.\\d+\\.\\d+\\.\\d+)");
        Matcher matcher = pattern.matcher(text);
        if(matcher.matches()) {
          String goodIP = matcher.group(1);
          goodIPs.add(goodIP);
        }
      }

      SubSystem subSystem = RadioSystem.instance().getSubSystem(m_zoneId,
          m_siteId);

      Enumeration lans = subSystem.getAllLans();

      // One slot per collected address, in selected-row order; an address with no matching device
      // leaves its slot null, and for a repeated address indexOf only ever fills the first slot.
      Device[] devices = new Device[goodIPs.size()];

      while(lans.hasMoreElements()) {
        Lan lan = (Lan) lans.nextElement();
        Enumeration devs = lan.getAllDevices();
        while(devs.hasMoreElements()) {
          // Every device found on a LAN is cast to IPDevice.
          IPDevice dev = (IPDevice) devs.nextElement();
          int index = goodIPs.indexOf(dev.getIpAddressNoDNS());
          if(-1 != index) {
            devices[index] = dev;
          }
        }
      }
      return devices;
    }


    /**
     * FETCH sends the query of a get-version dialog. Only manager type 0 is handled, and the
     * device type picks subsystem type 0, 1 or 2; anything else ends the browse with a "Browse"
     * event. The request covers a single device, the dialog is killed, and the field moves from
     * the Integer window id to the Long request id that the GetVersionEvent response later
     * carries.
     */
    protected void handleFetchButtonEvent(PnmEvent ev){

      Object[] sArgv = ev.getAttributeValues();
      Integer iWindowId = (Integer) sArgv[FIRST_ARRAY_POSITION];
      GetVersionGuiPacket gvgp = m_getVersionGuiPacketList.get(iWindowId);

      if(gvgp != null)
        {
          int[] piDeviceTypes = {0};
          int[] piSubsystemTypes = {0};
          int iManagerType = ApplParams.instance().getManagerType();
          int iSubsystemType = -1;
          boolean supportedDeviceType = true;

          if (iManagerType == 0 ) {
            piDeviceTypes[0] = gvgp.getDeviceType();
            // For example ISR maps to 1, HPDBR to 2, and a service shop device type falls to the
            // default case.
            switch (piDeviceTypes[0]) {
            case DeviceType.LSS:
            case DeviceType.SITECONTROLLER:
            case DeviceType.COMPARATOR:
            case DeviceType.RDM:
              iSubsystemType = 0;
              break;
            case DeviceType.ISC:
            case DeviceType.ISR:
              iSubsystemType = 1;
              break;
            case DeviceType.HPDSC:
            case DeviceType.HPDBR:
              iSubsystemType = 2;
              break;
            default:
              supportedDeviceType = false;
              break;
            }
          }
          else {
            supportedDeviceType = false;
          }
          // The browse ends here with no request sent, so operation-type selection comes back and
          // nothing stays pending.
          if (supportedDeviceType == false){

                  DiscriminatorCtrl.instance ().
                      addEvent (new SWDLSelectionEvent (null, "Browse"));
                  SwdlLogger.
                      error(FILE,
                            "Unable to obtain subsystem type based on manager type with value of "
                            + iManagerType);
                  return;
          }
          piSubsystemTypes[0] = iSubsystemType;
          int[] piZoneId = new int[1];
          piZoneId[0] = gvgp.getZoneId();
          int[] piSiteId = new int[1];
          piSiteId[0] = gvgp.getSiteId();
          int[] piSubsiteId = new int[1];
          piSubsiteId[0] = gvgp.getLanId();
          int[] piDeviceIds = new int[1];
          piDeviceIds[0] = gvgp.getDeviceId();
          SwdlLogger.warn(FILE, "Creating ShowVersionGui");
          // The single-element arrays describe one device; the dialog's return flag is passed on
          // unchanged.
          long id = GetVersionController.getVersion (piSubsystemTypes,
                                           piDeviceTypes, piZoneId,
                                           piSiteId, piSubsiteId, piDeviceIds,
                                           gvgp.m_returnSelectionFlag);
          // The dialog is killed once the request is sent.
          gvgp.kill();
          SwdlLogger.warn(FILE, "killed packet");

          // retrieve associated SwdlVersionField that the data will be placed into
          SwdlVersionField svf = m_browseFieldAssoc.remove(iWindowId);

          if (svf != null) {
            m_browseFieldAssoc.put(new Long(id), svf);
          }
        }

    }

    /**
     * On success the packet is stored by its window id, the field moves there from the request id
     * so OK and Apply can find it, and the window is placed at the top right: x is SCREEN_WIDTH
     * minus the window width, so a 400-wide window on a 1280-wide screen sits at x 880, y 0. On
     * failure the no-configuration text is shown and the browse ends.
     */
    protected void handleReadConfigFileRspEvent(ReadConfigFileRspEvent rcrse) {
        ShowConfigFileGuiPacket cfgp = null;

        if(rcrse.getSuccessFlag()) {
            cfgp = rcrse.getConfigFileGuiPacket();

            Integer windowId = new Integer(cfgp.getWindowId());

            m_showGuiPacket.put(windowId, cfgp);

            // use request id to find id of associated SwdlVersionField that the data will be
            // placed into
            SwdlVersionField svf = m_browseFieldAssoc.remove(rcrse.getRequestId());

            if(svf != null) {
                m_browseFieldAssoc.put(windowId, svf);
            }
            cfgp.setLocation(UIConstants.SCREEN_WIDTH - cfgp.getWidth(),0);
            cfgp.showWindow();
        }
        else {
            UIDialog.showInfoDialog(defaultFrame,"Read Configuration File",getReasonText(NO_CONFIG_INFO),false);

            DiscriminatorCtrl.instance().addEvent(new SWDLSelectionEvent(null, "Browse"));
        }
    } // End handleReadConfigFileRspEvent method.

    protected void handleConfigFileWindowOkRqstEvent(ConfigFileWindowOkRqstEvent okre) {

        // The packet is removed first, so a second OK for the same window only posts the Browse
        // event.
        ShowConfigFileGuiPacket cfgp = (ShowConfigFileGuiPacket)m_showGuiPacket.remove(okre.getWindowId());

        if (cfgp != null)
        {
            String versionString = okre.getVersionString();
            SwdlVersionField svf = m_browseFieldAssoc.remove(okre.getWindowId());

            if (svf != null)
                svf.setValue(versionString);
            cfgp.kill();
        }
        // Posted even when no packet was found, so the browse ends on every OK.
        DiscriminatorCtrl.instance().addEvent(new SWDLSelectionEvent(null, "Browse"));
    } // End handleConfigFileWindowOkRqstEvent method.

    protected void handleConfigFileWindowApplyRqstEvent(ConfigFileWindowApplyRqstEvent afre) {

        String versionString = afre.getVersionString();

        // Apply uses get, not remove: the window stays open and later Apply or OK can set the same
        // field again.
        SwdlVersionField svf = m_browseFieldAssoc.get(afre.getWindowId());

        if (svf != null)
        {
            svf.setValue(versionString);
        }
    } // End handleConfigFileWindowApplyRqstEvent method.

    protected void handleConfigFileWindowCancelRqstEvent(ConfigFileWindowCancelRqstEvent cfcre) {
        ShowConfigFileGuiPacket cfgp = (ShowConfigFileGuiPacket)m_showGuiPacket.remove(cfcre.getWindowId());
        SwdlLogger.warn(FILE, "ConfigFileWindowCancelRqstEvent event with windowid of "  + cfcre.getWindowId());
        // The field link is dropped only when a packet was registered; the browse ends either way.
        if (cfgp != null)
        {
            m_browseFieldAssoc.remove(cfcre.getWindowId());
            cfgp.kill();
        }
        DiscriminatorCtrl.instance().addEvent(new SWDLSelectionEvent(null, "Browse"));
    } // End handleConfigFileWindowCancelRqstEvent method.

    /**
     * Works like handleReadConfigFileRspEvent for version windows, without placing the window:
     * success registers it by its id and moves the field there from the Long request id; failure
     * shows the NO_VERSION_INFO text and ends the browse.
     */
    protected void handleGetVersionRspEvent(GetVersionRspEvent gvrse) {
        ShowVersionGuiPacket svgp = null;
        if (gvrse.getSuccessFlag())
        {

        svgp = gvrse.getShowVersionGuiPacket();

        Integer windowId = new Integer(svgp.getWindowId());

        m_showGuiPacket.put(windowId, svgp);

        // use request id to find id of associated SwdlVersionField that the data will be
        // placed into
        SwdlVersionField svf = m_browseFieldAssoc.remove(gvrse.getRequestId());
        if (svf != null) {
            m_browseFieldAssoc.put(windowId, svf);
        }

        svgp.showWindow();
        }
        else
        {
            UIDialog.showInfoDialog(defaultFrame,"Get Version failed",getReasonText(NO_VERSION_INFO),false);

            DiscriminatorCtrl.instance().addEvent(new SWDLSelectionEvent(null, "Browse"));
        }
    } // End handleGetVersionRspEvent method.

   protected void handleVersionWindowCancelRqstEvent(VersionWindowCancelRqstEvent cre) {
       // The packet and its field link are removed together, so a late Apply for this window finds
       // no field to fill.
       ShowVersionGuiPacket svgp = (ShowVersionGuiPacket)m_showGuiPacket.remove(cre.getWindowId());
       if (svgp != null)
       {
           m_browseFieldAssoc.remove(cre.getWindowId());

           svgp.kill();
       }

       DiscriminatorCtrl.instance().addEvent(new SWDLSelectionEvent(null, "Browse"));
   } // End handleVersionWindowCancelRqstEvent method.

   protected void handleVersionWindowDetailRqstEvent(VersionWindowDetailRqstEvent dre) {
       ShowVersionGuiPacket svgp = (ShowVersionGuiPacket)m_showGuiPacket.get(dre.getWindowId());
       if (svgp != null)
       {
           // Details only toggles the open window; nothing is removed.
           svgp.toggleDetails();
       }
   } // End handleVersionWindowDetailRqstEvent method.

   protected void handleVersionWindowOkRqstEvent (VersionWindowOkRqstEvent  ovrse) {

      // OK sets the same four values that Apply sets, but also removes the window and its field
      // link, kills it and ends the browse.
      ShowVersionGuiPacket svgp = (ShowVersionGuiPacket)m_showGuiPacket.remove(ovrse.getWindowId());

      if (svgp != null)
      {
          String versionString = ovrse.getVersionString();
          Integer versionIndex = ovrse.getVersionIndex();
          Integer fileSetType = ovrse.getFileSetType();
          Integer locationID = ovrse.getLocationID();
          SwdlVersionField svf = m_browseFieldAssoc.remove(ovrse.getWindowId());
          if (svf != null) {
              svf.setValue(versionString);
              svf.setVerIndex(versionIndex);
              svf.setFileSetType(fileSetType);
              svf.setLocationID(locationID);

          }
          svgp.kill();
      }
      DiscriminatorCtrl.instance().addEvent(new SWDLSelectionEvent(null, "Browse"));
    } // End handleVersionWindowOkRqstEvent method.

   protected void handleVersionWindowApplyRqstEvent(VersionWindowApplyRqstEvent afre) {

       String versionString = afre.getVersionString();
       Integer versionIndex = afre.getVersionIndex();
       Integer fileSetType = afre.getFileSetType();
       Integer locationID = afre.getLocationID();

       // Apply reads with get so the window and field link stay for later Apply or OK presses.
       SwdlVersionField svf = m_browseFieldAssoc.get(afre.getWindowId());

       if (svf != null)
       {
           svf.setValue(versionString);
           svf.setVerIndex(versionIndex);
           svf.setFileSetType(fileSetType);
           svf.setLocationID(locationID);
       }
   } // End handleVersionWindowApplyRqstEvent method.


   /**
    * Purge resolves the host id in the event to an address with IPPlan.resolveDNS; if that fails
    * the purge is dropped with only a log entry. Otherwise PurgeVersionController receives the
    * window, address, version index and table header.
    */
   protected void handleVersionWindowPurgeEvent(VersionWindowPurgeEvent purgeEvent) {

       SwdlLogger.warn(FILE, "Handling VersionWindowPurgeEvent");

       ShowVersionGuiPacket svgp = purgeEvent.getGuiPacket();

       Integer purgeIndex = purgeEvent.getVersionIndex();
       String strVersion = purgeEvent.getTableHeader();
       String hostId = purgeEvent.getHostId();
       String hostIP = null;
       try {
          SwdlLogger.warn(FILE, " Resolving address for hostid = " + hostId);
          hostIP = IPPlan.resolveDNS(hostId);
          SwdlLogger.warn(FILE, " Found address " + hostIP + " for hostid = " + hostId);
       } catch (UnknownHostException e){
          SwdlLogger.error(FILE, hostId + " could not be resolved either by DNS for DNS Lookup or IP plan.");
          return;
       }

       PurgeVersionController.purgeVersion(svgp, hostIP, purgeIndex, strVersion);
     }

   /**
    * Reacts to status changes of a running operation. The window and its DownloadInfo are read
    * before the switch, so the window must still be registered. Status 2 stops the transfer server
    * and disables Cancel; 3 passes an incomplete transfer to CreateOpController; 4 stops
    * heartbeats and the server, resets the subsystem's init flags, clears session flags for
    * subsystem operations and finishes the window; 5 reports a completed cancel. Other values are
    * ignored.
    */
   protected void handleOperationStatus(OperationStatusEvent ose) {
      int iOpId = ose.getOperationId();
      MainDownloadWindow sdw = m_swdlMainDownloadWindowPacketList.get(new Integer(iOpId));
      int iOpStatus = ose.getOperationStatus();
      SubSystem ss;

      SwdlLogger.warn(FILE, "Handling Operation Status Change for Operation " + iOpId + " with status of " + iOpStatus);

      // This is used to retrieve the data from the GUI window.
      DownloadInfo dni = sdw.getDownloadInfo();

      switch(iOpStatus) {
      case 2:
          if(ServerManager.getInstance().getServerTransferMode() !=
              TransferService.TransferMode.NONE) {
              SwdlLogger.info(FILE, "handleOperationStatus(): Stopping transfer service");
              ServerManager.getInstance().stopServer();
          }

        sdw.enableButton("Cancel", false);
        // The message states that the install has already started, so an earlier cancel request
        // cannot take effect; the flag is cleared so the message shows only once.
        if(cancelAttempted) {
          UIDialog.showInfoDialog(sdw,
                                  "Operation Cancel Failed",
              "The install portion of this operation can not be canceled because it has already started!",
              false);
              SwdlLogger.warn(FILE, "Install has started and could not be cancelled!");
              cancelAttempted = false;
        }
        break;
      case 3:

        // Zone and site come from the last Download, Connect or Change VLAN press, not from the
        // event.
        CreateOpController.instance().processIncompleteTransfer(iOpId, sdw, m_zoneId, m_siteId);

        break;
      case 4:
          // make sure to terminate the heartbeat timer
          SwdlHeartBeatTimer.stopAllHeartBeats();

          if(ServerManager.getInstance().getServerTransferMode() !=
              TransferService.TransferMode.NONE) {
              SwdlLogger.info(FILE, "handleOperationStatus(): Stopping transfer service");
              ServerManager.getInstance().stopServer();
          }

          // The subsystem is looked up from the stored zone and site.
          ss = RadioSystem.instance().getSubSystem(m_zoneId, m_siteId);
          SwdlLogger.warn(FILE, "Resetting the init flags");
          ss.resetinitflag();
          // Single device operations skip clearing session flags; subsystem operations clear them
          // and log the resulting status.
          if(dni.getSSType().equals("ServiceShopWindow")) {
              SwdlLogger.warn(FILE,
                  "Skipping the clear session flags code for a Single Device Mode Swdl Operation.");
          }
          else {
              SwdlLogger.warn(FILE, "Clearing the in session flags");
              StatusInfo statusInfo = ss.clearSession();
              SwdlLogger.warn(FILE,
                  "In session clear completed: Status - " + statusInfo.getStatusString(statusInfo.getStatus()));
          }
          sdw.finishOperation();
        break;
      case 5: //abort has completed
          // Reported only when the user asked for the cancel.
          if(cancelAttempted) {
            UIDialog.showInfoDialog(sdw,
                                    "Operation Cancel Completed ",
                                    "Operation Cancel Completed for Operation " + iOpId, false);
          }
        break;
      } // End of switch structure
    } // end of handleOperationSatus() method.

    /**
     * Lets the user pick a DNS file, starting in the current directory. A file that passes
     * validateDNSFile is stored as an absolute path in ApplParams and loaded into IPPlan, and true
     * is returned; a cancelled dialog, no file or a failed check return false, and the caller then
     * falls back to DNS mode -1.
     */
    protected boolean handleLoadDNS() {

        JFileChooser fc = new JFileChooser(".");
        fc.setDialogTitle("Select DNS File");
        fc.setApproveButtonToolTipText("Select");
        fc.setDialogType(JFileChooser.OPEN_DIALOG);
        fc.setMultiSelectionEnabled(false);

        int returnVal = fc.showDialog(defaultFrame, "Select");
        if(returnVal == JFileChooser.APPROVE_OPTION) {
            boolean validatedFile = false;
            File selectedDNSFile = fc.getSelectedFile();
            if(selectedDNSFile != null) {
                SwdlLogger.warn(FILE, "File chosen is" +
                    selectedDNSFile.getParent() + File.separator +
                    selectedDNSFile.getName());
                // Show the progress splash window while the file is loaded
                ProgressSplashWindow ps = new ProgressSplashWindow("Loading the DNS file");
                // The splash window is closed whichever way the check turns out.
                validatedFile = validateDNSFile(selectedDNSFile);
                if(validatedFile) {
                    ApplParams.instance().setDnsFileName(selectedDNSFile.getAbsolutePath());
                    IPPlan.loadDnsProperties(ApplParams.instance().getDnsFileName());
                    //close the progress window here
                    ps.killWindow();
                    return true;
                } //end of if block for vlaidatedFile
                else {
                    SwdlLogger.warn(FILE, "Invalid DNS file chosen");
                    ps.killWindow();
                    return false;
                }
            }
            else {
                SwdlLogger.warn(FILE, "No File chosen");
                return false;
            }
        }
        else {
            SwdlLogger.warn(FILE, "User pressed cancel on the file dialog box");
            return false;
        }
    }

    /**
     * After confirmation, deletes every plain file in the log directory except the one named
     * "lock"; subdirectories are left alone. list() returns null when the path is not a readable
     * directory, and that case and an empty directory both show "No Log Files present".
     */
    protected void handleCleanLogFiles() {
        String lockFileName = "lock";
        String logPath = ApplParams.instance().getLogPath();
        File logFolder = new File(logPath);
        String[] fileNames = logFolder.list();
        if(fileNames != null && fileNames.length != 0) {
            boolean result =
                UIDialog.showConfirmDialog(defaultFrame,
                "All Operation and Operation Log Files will be deleted." +
                " Are you sure you want to proceed?");

            if (result) { // If user selected YES then delete Operation Files
                for(int i = 0; i < fileNames.length; i++) {
                    String name = new String(fileNames[i]);
                    File logFile = new File(logFolder, name);
                    if(logFile.isFile()) {
                        if(!name.equals(lockFileName)) {
                            logFile.delete();
                        }
                    }
                }
                UIDialog.showInfoDialog(defaultFrame,"Deleting Log Files",
                    "Log Files Deleted", false);
            }
        }
        else {

            UIDialog.showInfoDialog(defaultFrame,"Deleting Log Files",
                "No Log Files present", false);
        }
    } // End handleCleanLogFiles() method.

    /**
     * Maps a reason code from SwdlConstants to the text shown in failure dialogs; any code without
     * a case gets the generic unknown-error text, so a new code needs its own case to show
     * anything specific.
     */
    protected String getReasonText(int iReasonCode)
        {
            String sReasonText = null;

            switch(iReasonCode)
            {
            case MALFORMED_PACKET:
                sReasonText = "Malformed packet : contact Example Vendor";
                break;

            case NO_SUCH_FILESET:
                sReasonText = "Requested fileset(s) not found";
                break;

            case NO_SUCH_FILENAME:
                sReasonText = "File not found";
                break;

            case SNMP_ERROR:
                sReasonText = "SNMP Error";
                break;

            case SS_BUILD_FAILED:
                sReasonText = "Subsystem build error.\n " +
                        "For a Single Device Mode Swdl operation check the IP entered is valid \n" +
                        "and the device type selected is correct.\n\n" +
                        "For centralized SWDL, check Zone and Site information and that the correct \n" +
                        "IP resolution method has been selected if DNS is not available.";
                break;

            case UNSUPPORTED_TRANSACTION:
                sReasonText = "Unsupported transaction - contact Example Vendor";
                break;

            case OPMGR_GENERAL_ERROR:
                sReasonText = "General error - contact Example Vendor";
                break;

            case NO_SUCH_SS:
                sReasonText = "SubSystem not found - contact Example Vendor";
                break;

            case NO_VERSION_INFO:
                sReasonText = "Get Version request failed to find device or any of its proxies";
                break;

            case NO_CONFIG_INFO:
                sReasonText = "No configuration information available for device type selected";
                break;

            case SS_UNCONFIGURED:
                sReasonText = "Subsystem Unconfigured. No Channels and/or Subsites\n" +
                "have been configured through CSS or Network Manager.\n" +
                "Please make sure that these Subsystem parameters\n" +
                "are configured properly.";
                break;
            case INSESSION_FAILURE:
              sReasonText = "Unable to set the In-session flags of the devices in \n" +
                  "the specified subsystem. ";
              break;

            case SS_BUILD_ABORTED:
                sReasonText = "Operation has been aborted by the user.\n ";
                break;

            default:
                sReasonText = "Unknown error - contact Example Vendor";
            } // End switch structure

            return sReasonText;
        } // End getReasonText() method.

    private void start_ipvalidationWindow(Integer iOpId) {
        Object sArgv[] = new Object[1];
        sArgv[0] = iOpId;
        SwdlLogger.warn(FILE, "Starting a new IPValidationWindow with " +
                        "opid " + iOpId);
        // The address shown comes from the shared application info, so returning to this step
        // shows the last address set there.
        IPValidationWindow ipvv = new IPValidationWindow(this,sArgv);
        ipvv.setIPAddress(m_swapplicationInfo.getIP());
        m_ipvalidationWindowPacketList.put(sArgv[0], ipvv);

    } //end of start_ipvalidationWindow

    /**
     * Creates a centralized window and registers it under the id, replacing any window registered
     * there before.
     */
    private void  start_SubSystemModeWindow(Integer iOpId) {
           Object sArgv[] = new Object[1];
           sArgv[0] = iOpId;
           SwdlLogger.warn(FILE, "Starting a Centralized operation creation window " +
                           "with opId " + iOpId);
           CentralizedDownloadWindow sdw = new CentralizedDownloadWindow(this,sArgv);
        m_swdlMainDownloadWindowPacketList.put(iOpId, sdw);
    } //end of start_SubSystemModeWindow

    private void start_deviceoptionSelectionWindow(Integer iOpId) {
        Object sArgv[] = new Object[1];
        sArgv[0] = iOpId;
        SwdlLogger.warn(FILE, "Starting a new DeviceOptionSelectionWindow with " +
                        "opid " + iOpId);
        // The option windows receive the shared m_swapplicationInfo, so their choices and the
        // single device window read the same state.
        DeviceOptionSelectionWindow dosw= new DeviceOptionSelectionWindow(this,sArgv,m_swapplicationInfo);
        m_deviceOptionSelectionWindowPacketList.put(sArgv[0], dosw);
    } //end of start_deviceoptionSelectionWindow



    private void start_upgradeoptionSelectionWindow(Integer iOpId) {
        Object sArgv[] = new Object[1];
        sArgv[0] = iOpId;
        SwdlLogger.warn(FILE, "Starting a new UpgradeOptionSelectionWindow with " +
                        "opid " + iOpId);
        UpgradeOptionSelectionWindow uosw= new UpgradeOptionSelectionWindow(this,sArgv,
                                                                    m_swapplicationInfo);
        m_upgradeOptionSelectionWindowPacketList.put(sArgv[0], uosw);
    } //end of start_upgradeoptionSelectionWindow

    /**
     * Reuses a single device window already registered under the id, as one hidden by BACK or
     * SRVCSHOP_NEW_OP, or creates and registers a new one. Both paths set transfer mode, address
     * text ("IP Address not found" when none), device title and bank selection, then enable device
     * buttons from software availability; the reused window also gets resetDevices and
     * setConversion, while a new one takes the conversion flag in its constructor.
     */
    private void  start_srvcshopWindow(Integer iOpId,boolean swupgrade) {
        Object sArgv[] = new Object[1];
        sArgv[0] = iOpId;

        if (m_swdlMainDownloadWindowPacketList.containsKey(iOpId)){
           SwdlLogger.warn(FILE, "Re-using Service Shop Window with " +
                           "opid " + iOpId);
           MainDownloadWindow sdw = m_swdlMainDownloadWindowPacketList.get(iOpId);
           SrvcShopWindow ssw = (SrvcShopWindow)sdw;
           ssw.setTransferMode(m_swapplicationInfo.getTransferProtocol());
           ssw.setConversion(swupgrade);

           if (m_swapplicationInfo.getIP() == null) {
               ssw.setIPAddress("IP Address not found");
           } else {
               ssw.setIPAddress(m_swapplicationInfo.getIP());
           }

           DeviceType dt = SWApplicationInfo.getSWAppType();
           String tmpDisplayName = (dt != null)? dt.getDisplayName(): "";
           ssw.setDeviceTitle(tmpDisplayName);

           ssw.resetDevices();
           ssw.resetBankSelectionPanel();

           // The availability arguments appear in the same order in both branches; changing one
           // list needs the same change in the other.
           ssw.deviceEnable(this.m_swapplicationInfo.isSWavailable(19),
                            this.m_swapplicationInfo.isSWavailable(20),
                            this.m_swapplicationInfo.isSWavailable(16),
                            this.m_swapplicationInfo.isSWavailable(18),
                            this.m_swapplicationInfo.isSWavailable(21),
                            this.m_swapplicationInfo.isSWavailable(22),
                            this.m_swapplicationInfo.isSWavailable(23),
                            this.m_swapplicationInfo.isSWavailable(24),
                            this.m_swapplicationInfo.isSWavailable(17),
                            this.m_swapplicationInfo.isSWavailable(25),
                            this.m_swapplicationInfo.isSWavailable(26),
                            this.m_swapplicationInfo.isSWavailable(27),
                            this.m_swapplicationInfo.isSWavailable(28),
                            this.m_swapplicationInfo.isSWavailable(29),
                            this.m_swapplicationInfo.isSWavailable(30));

           // A reused window was hidden, so it is shown again here; a new window is only
           // registered.
           sdw.showWindow();

       } else {
           SwdlLogger.warn(FILE, "Starting a new Service Shop Window with " +
                        "opid " + iOpId);
           SrvcShopWindow ssw = new SrvcShopWindow(this,sArgv, swupgrade);
           ssw.setTransferMode(m_swapplicationInfo.getTransferProtocol());
           if (m_swapplicationInfo.getIP() == null) {
               ssw.setIPAddress("IP Address not found");
           } else {
               ssw.setIPAddress(m_swapplicationInfo.getIP());
           }


           DeviceType dt = SWApplicationInfo.getSWAppType();
           String tmpDisplayName = (dt != null)? dt.getDisplayName(): "";
           ssw.setDeviceTitle(tmpDisplayName);

           ssw.resetBankSelectionPanel();

           ssw.deviceEnable(this.m_swapplicationInfo.isSWavailable(19),
                            this.m_swapplicationInfo.isSWavailable(20),
                            this.m_swapplicationInfo.isSWavailable(16),
                            this.m_swapplicationInfo.isSWavailable(18),
                            this.m_swapplicationInfo.isSWavailable(21),
                            this.m_swapplicationInfo.isSWavailable(22),
                            this.m_swapplicationInfo.isSWavailable(23),
                            this.m_swapplicationInfo.isSWavailable(24),
                            this.m_swapplicationInfo.isSWavailable(17),
                            this.m_swapplicationInfo.isSWavailable(25),
                            this.m_swapplicationInfo.isSWavailable(26),
                            this.m_swapplicationInfo.isSWavailable(27),
                            this.m_swapplicationInfo.isSWavailable(28),
                            this.m_swapplicationInfo.isSWavailable(29),
                            this.m_swapplicationInfo.isSWavailable(30));

        m_swdlMainDownloadWindowPacketList.put(iOpId, ssw);
        }

    } //end of start_srvcshopWindow


    // returns 0 = Unable to resolve IPs, 1 = alternate IP method in use, 2 = DNS in use
    private int isDNSAvailable(DownloadInfo dn)
    {

        // Decides how addresses will be resolved. The window type picks the subsystem type and
        // controller device; any other type, a service shop window included, returns 0 with no
        // dialog. The controller's DNS name is then tested: with no answer, mode -1 shows an error
        // and returns 0 while any other mode returns 1; with an answer, mode -1 returns 2, and
        // another mode asks the user, where Yes sets mode -1 and returns 2 and No returns 0. For
        // example, standard plan (mode 1) with DNS answering asks first.
        String windowType = dn.getSSType();
        int ssType = 0;
        int deviceType = 0;
        if ( windowType.compareTo("MultisiteSiteWindow") == 0 ) {
            ssType = 0;
            deviceType = DeviceType.SITECONTROLLER;
        } else if ( windowType.compareTo("ASTRO 25 Repeater Site Window") == 0 ) {
            ssType = 1;
            deviceType = DeviceType.ISC;
        } else if ( windowType.compareTo("HPD Site Window") == 0 ) {
            ssType = 2;
            deviceType = DeviceType.HPDSC;
        } else {
            return 0;
        }

        String dnsname = null;
        String dnsaddress = null;

        dnsname = IPPlan.getDnsName(SubSystemType.instance(ssType), deviceType,
                                    dn.getZoneId(), dn.getSiteId(), dn.getSubSiteId(),
                                    1);

        // Any exception from the test leaves dnsaddress null, which is handled as no DNS.
        try {
            dnsaddress = IPPlan.testDNSServer(dnsname);
        } catch (Exception e) {
            SwdlLogger.error(FILE, "DNS servers are not available! ");
        }

        if (dnsaddress == null)
        {
          if (IPPlan.modeOfIPCalculation == -1 ) // This is the DNS selection
          {
             SwdlLogger.warn(FILE, "IP method not selected. User must go back and select one. ");
             String infoMessage = "The selected device could not be contacted! " +
                                  "\n\nThis error may be due to one of the following conditions: " +
                                  "\n- The device Zone and Site IDs entered do not map to " +
                                  "a valid subsystem on the network." +
                                  "\n- DNS is not available and an alternate method for resolving " +
                                  "IPs has not been selected." +
                                  "\n\nPlease check your settings and try again.";
             UIDialog.showInfoDialog(defaultFrame, "Error Contacting device", infoMessage,false);
             return 0;
          }
          else
          {
             SwdlLogger.warn(FILE, "An alternate IP method is being used as there is no DNS server present. ");
             return 1;
          }
       }
       else
       {
          if (IPPlan.modeOfIPCalculation != -1 )
          {
             SwdlLogger.warn(FILE,
                 "An alternate IP method has been selected but DNS is available. User must confirm selection. ");
             boolean result = UIDialog.showConfirmDialog(defaultFrame,"Warning!!! " +
                  "\n\nA DNS server has been detected and will be used in place \n" +
                  "of the IP resolution method that has been selected! You can continue \n" +
                  "and SWDL manager will use the found DNS or return and correct the problem. \n\n" +
                  "Do you want to continue?");

             if (result)
             {
              IPPlan.modeOfIPCalculation = -1;
              return 2;
             }
             else
              return 0;
          }

          else
          {
             SwdlLogger.warn(FILE, "DNS server is being used to complete the operation. ");
             return 2;
          }
       }
    }

    // This method will be responsible for parsing the DNS file and ensuring that it is properly formatted.
    private boolean validateDNSFile(File dnsFile)
    {
       int lineNumber = 1;
       String strLine;
       String strLineTrimmed;


       try (FileInputStream fis = new FileInputStream(dnsFile);
            BufferedReader br = new BufferedReader(new InputStreamReader(fis)))
       {
          while ((strLine = br.readLine()) != null)
          {
             strLineTrimmed = strLine.trim();
             if (null != strLine)
             {
                // Check that each line either contains an = sign or is blank or a comment
                if (strLineTrimmed.length() != 0
                    && strLineTrimmed.startsWith("#") == false
                    && strLineTrimmed.indexOf("=") == -1)
                {
                   SwdlLogger.warn(FILE, "Error: DNS file stopped check at line " + lineNumber);
                   String infoMessage = "The selected DNS file failed validation at line "
                           + lineNumber + ".\n" +
                            "This file is not a valid DNS file. Please correct the error or select another file.";
                   UIDialog.showInfoDialog(defaultFrame, "DNS file check Error", infoMessage,false);
                   return false;
                }
                lineNumber++;
             }
          }

          // No more lines left to parse, end of file
          if (lineNumber == 1) // No data was parsed, may not be a valid DNS File
          {
             SwdlLogger.warn(FILE, "Error: DNS file stopped check at line " + lineNumber);
             String infoMessage = "The selected DNS file failed a parse check at line "
                           + lineNumber + "\n\n" +
                            "Check the file and try again.";
             UIDialog.showInfoDialog(defaultFrame, "DNS file check Error", infoMessage,false);
             return false;
          }
          else // File appears valid
          {
             // The logged count is one more than the number of lines read, since the counter
             // started at 1.
             SwdlLogger.warn(FILE, "DNS file passed check with " + lineNumber + " lines.");
             return true;
          }
       }
       catch (Exception e)
       {
          SwdlLogger.warn(FILE, "Exception: " + e);
          String infoMessage = "Exception when loading DNS file" + "\n\n" + e;
          UIDialog.showInfoDialog(defaultFrame, "Exception when loading DNS file", infoMessage,false);
          return false;
       }
    }

    // This method will be responsible for checking that the GUI lists are not empty.  If any are, they will
    // be logged and removed individually.
    private void removeAllEntriesFromHashTables()
    {
        // Kills every get-version dialog and every version or configuration-file window, then
        // empties both tables and all browse field links; the download, progress, option and
        // pending build tables are left as they are. Used whenever an operation is replaced, so no
        // window of the old operation can still fill a field.
        int iCurrentHashtableIndex = 1;
        SwdlLogger.warn(FILE, "In function removeAllEntriesFromHashTables");
        // Get all the window instances in the GetVersionGuiPacketList
        if (m_getVersionGuiPacketList.isEmpty())
        {
            SwdlLogger.warn(FILE, "Hashtable m_getVersionGuiPacketList is empty");
        }
        else // Remove all entried from the hashtable
        {
            Enumeration getVersionGuiPacketEnumerate = m_getVersionGuiPacketList.elements();
            SwdlLogger.warn(FILE, "Removing " + m_getVersionGuiPacketList.size() + " Get version Window instances ");
            while (getVersionGuiPacketEnumerate.hasMoreElements())
            {
                 GUIWindow guiWindow = (GUIWindow)getVersionGuiPacketEnumerate.nextElement();
                 if (guiWindow != null)
                 {
                     SwdlLogger.warn(FILE, "Killing the Window instance numbner: " + iCurrentHashtableIndex);
                     guiWindow.kill();
                 }
                 else
                 {
                     SwdlLogger.warn(FILE, "Window instance " + iCurrentHashtableIndex + " returned from the hashtable is not valid!");
                 }
                 iCurrentHashtableIndex++;
            } // End while structure.
            m_getVersionGuiPacketList.clear();
        }

        // Get all the window instances in the ShowGuiPacketList
        if (m_showGuiPacket.isEmpty())
        {
            SwdlLogger.warn(FILE, "Hashtable m_showGuiPacket is empty");
        }
        else // Remove all entried from the hashtable
        {
            iCurrentHashtableIndex = 1;
            Enumeration showGuiPacketEnumerate = m_showGuiPacket.elements();
            SwdlLogger.warn(FILE, "Removing " + m_showGuiPacket.size() + " ConfigFile Window instances ");
            while (showGuiPacketEnumerate.hasMoreElements())
            {
                 GUIWindow guiWindow = (GUIWindow)showGuiPacketEnumerate.nextElement();
                 if (guiWindow != null)
                 {
                     SwdlLogger.warn(FILE, "Killing the Window instance numbner: " + iCurrentHashtableIndex);
                     guiWindow.kill();
                 }
                 else
                 {
                     SwdlLogger.warn(FILE, "Window instance " + iCurrentHashtableIndex + " returned from the hashtable is not valid!");
                 }
                 iCurrentHashtableIndex++;
            } // End while structure.
            m_showGuiPacket.clear();
        }
        // Remove all entries in the m_browseFieldAssoc hash string
        m_browseFieldAssoc.clear();

    } // End removeAllEntriesFromHashTables() method.

    /**
     * Two-argument form of the builder callback; it forwards with no extra information, so
     * statuses -5 and -6 only log that the information is missing.
     */
    public void buildRequestComplete(int requestId, int status) {
        buildRequestComplete(requestId, status, null);
    }

    public ProgressUpdateGuiPacket getProgressUpdateGuiPacketByKey(int key){
       // The int is boxed to an Integer to match the keys CR_OP_STAT stores.
       return m_progressUpdateGuiPacketList.get(new Integer(key));
    }

    /**
     * Completion callback from the subsystem builder. Statuses 0, -1, -3, -4 and -5 finish the
     * request; any other status keeps it pending.
     */
    public void buildRequestComplete(int requestId, int status, Object autoDetectionInfo) {

        // Statuses -1, -3 and -4 report a failure on the download window registered under the
        // builder's operation id, and 0 only logs; an unknown request id is logged and ignored.
        if ( null != m_pendingSSBuildRequests ){
           // Removing first makes every listed outcome final. Only -6 and the default branch put
           // the builder back, so such a status keeps the request open for a later call.
           RSBuilderManager builder = m_pendingSSBuildRequests.remove(new Integer(requestId));

           if ( null != builder ){
	      switch ( status ){
                case 0:
                    SwdlLogger.warn(FILE, "Successful build completion of subsystem Zone: " + builder.getZoneID() + ", Site: " + builder.getSiteID() + "\n");
                     break;
                case -1:
                    SwdlLogger.warn(FILE, "Failed to complete build of subsystem Zone: " + builder.getZoneID() + ", Site: " + builder.getSiteID() + "\n");
                    m_swdlMainDownloadWindowPacketList.get(builder.getOpID()).
                        reportSSBuildFailure("Failed to complete build of subsystem Zone: " + builder.getZoneID() + ", Site: " + builder.getSiteID() + "\n");
                     break;
                case -3:
                    SwdlLogger.warn(FILE, "Unconfigured Channels and/or Subsites detected in  subsystem Zone: " + builder.getZoneID() + ", Site: " + builder.getSiteID() + "\n");
                    m_swdlMainDownloadWindowPacketList.get(builder.getOpID()).
                        reportSSBuildFailure("Unconfigured Channels and/or Subsites detected in subsystem Zone: " + builder.getZoneID() + ", Site: " + builder.getSiteID());
                    break;
                case -4:
                    SwdlLogger.warn(FILE, "Abort by user of subsystem Zone: " + builder.getZoneID() + ", Site: " + builder.getSiteID() + "\n");
                    m_swdlMainDownloadWindowPacketList.get(builder.getOpID()).
                        reportSSBuildFailure("Abort by user of subsystem Zone: " + builder.getZoneID() + ", Site: " + builder.getSiteID());
                    break;
                case -5:
                    if ( null != autoDetectionInfo ){
                        // Status -5 carries a list of strings; entries without "Not accessible"
                        // get ": Connected" appended, so "RDM 2" becomes "RDM 2: Connected" while
                        // "RDM 3 Not accessible" stays as is, and null entries are skipped before
                        // the list is shown in the failure report.
                        List resInfo = (List)autoDetectionInfo;
                        StringBuffer errbuffer = new StringBuffer();
                        for ( int index=0;index<resInfo.size();index++ ){
                            String str = (String)resInfo.get(index);
                            if ( null !=  str ){
                                if ( -1 == str.indexOf("Not accessible") ){
                                    str += ": Connected";
                                }
                                errbuffer.append(str);
                                errbuffer.append("\n");
                            }
                        }
                        SwdlLogger.warn(FILE, "Not all Reference Distribution Modules can be accessed! Zone: " +
                                builder.getZoneID() + ", Site: " + builder.getSiteID() + "\n" + errbuffer.toString());
                        MainDownloadWindow mdw = m_swdlMainDownloadWindowPacketList.get(builder.getOpID());
                        if ( mdw != null ){
                            mdw.reportSSBuildFailure("Not all Reference Distribution Modules can be accessed! Zone: " +
                                    builder.getZoneID() + ", Site: " + builder.getSiteID() + "\n\n" + errbuffer.toString());
                        }
                    } else {
                        SwdlLogger.error(FILE,"REQUESTSTATUS_RDM_UNAVAILABLE, additionalInfo is null");
                    }
                    break;
                case -6:
                        if ( null != autoDetectionInfo ){
                            Boolean isDualLan = (Boolean)autoDetectionInfo;
                            // show or hide device panel 3 depending on the dual lan state
                           CentralizedDownloadWindow centralizedWindow = (CentralizedDownloadWindow)builder.getFrame();
                           DevicesPanel devicesPanel = centralizedWindow.getMultiSiteDevices();
                            if ( null != devicesPanel ){
                                DevicePanel devicePanel = devicesPanel.getDevicePanel(3);
                                if ( null != devicePanel ){
                                   devicePanel.setVisible(isDualLan.booleanValue());
                                   devicesPanel.repaint();
                                }
                            }
                            SwdlLogger.warn(FILE, "Is Dual Lan Site: " + isDualLan + "\n");
                        } else {
                            SwdlLogger.error(FILE,"REQUESTSTATUS_IS_DUAL_LAN, additionalInfo is null");
                        }
                        // The builder's final status follows -6, so the request stays pending.
                        m_pendingSSBuildRequests.put(new Integer(requestId), builder);
                        break;
                default:
                    SwdlLogger.warn(FILE, "Pending or unknown request message from RSBuilder\n");
                    m_pendingSSBuildRequests.put(new Integer(requestId), builder);
                    break;
              }
           } else {
              SwdlLogger.warn(FILE, "Invalid request Id " + requestId + " received from RSBuilder\n");
           }
        }
    }
    public int getZoneId() {
        return m_zoneId;
    }

    public void setZoneId(int m_zoneId) {
        this.m_zoneId = m_zoneId;
    }

    public int getSiteId() {
        return m_siteId;
    }

    public void setSiteId(int m_siteId) {
        this.m_siteId = m_siteId;
    }

    public int getSubsiteId() {
        return m_subsiteId;
    }

    public void setSubsiteId(int m_subsiteId) {
        this.m_subsiteId = m_subsiteId;
    }

    public SubSystemType getSubSystemType() {
        return m_subSystemType;
    }

    public void setSubSystemType(SubSystemType m_subSystemType) {
        this.m_subSystemType = m_subSystemType;
    }

    public Device[] getDevicesToChangeVlan() {
      return this._devicesToChangeVlan;
    }

    public void setDevicesToChangeVlan(Device[] devices) {
      // Setting a non-empty array makes isChangeVlan true, which changes how PG_UPD summaries are
      // handled.
      this._devicesToChangeVlan = devices;
    }

    public MainDownloadWindow getWindow(int iOpId) {
        // The int is boxed to an Integer key, matching how the windows are stored.
        return m_swdlMainDownloadWindowPacketList.get(iOpId);
    }

    public boolean isChangeVlan() {
      // Read by PG_UPD through instance() to decide whether a progress summary releases the lock.
      if(null != _devicesToChangeVlan && _devicesToChangeVlan.length > 0) {
        return true;
      }
      return false;
    }

    /**
     * Counts rather than toggles: two true calls and one false leave 1, so
     * getProgressUpdateInProgress still reports true; a false with no matching true drives the
     * count to -1, after which one true still reads as not in progress.
     */
    public static synchronized void setProgressUpdateInProgress(boolean inProgress) {
      if(inProgress) {
        _progressUpdateInProgress++;
      } else {
        _progressUpdateInProgress--;
      }
      SwdlLogger.warn(FILE, "Setting Progress Update In Progress lock to: " + inProgress + ", value: " + _progressUpdateInProgress);
    }

    public static synchronized boolean getProgressUpdateInProgress() {
      SwdlLogger.warn(FILE, "Getting Progress Update In Progress lock: " + _progressUpdateInProgress);
      // Only a count above zero reads as in progress.
      return (_progressUpdateInProgress > 0);
    }
} // End SwdlBridge class.
