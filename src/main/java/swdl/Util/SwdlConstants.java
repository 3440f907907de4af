package swdl.Util;

import java.util.HashMap;

import swdl.SWDLResourceBundle;

/**
 * All fields of an interface are implicitly public, static and final, so any class that implements
 * or references this interface sees one shared copy. Primitive and String fields set from literals
 * are copied into the classes that read them, so a changed value reaches only the classes rebuilt
 * afterwards. SWDL_INTERNAL_VERSION and SWDL_COPYRIGHT_YEAR come from a method call, so they are
 * read at run time instead.
 */
public interface SwdlConstants
{
    // SWDL Internal version num
    public static final String SWDL_INTERNAL_VERSION = SWDLResourceBundle.getResourceBundle().getString( "SWDL.INTERNAL_VERSION" ),
    			               SWDL_COPYRIGHT_YEAR   = SWDLResourceBundle.getResourceBundle().getString( "SWDL.COPYRIGHT_YEAR" );

    // SWDL mode types
    public static final int CENTRALIZED_SWDL = 1,
                            OFF_LINE_SWDL    = 2;

    // SWDl waiting operations
    public static final int INDEX_NOT_INITIALIZED = -1;

    // Time conversion constants
    public static final int HR_TO_MIN_MULTIPLIER   = 60, // hours to min multiplier
    		                MIN_TO_SEC_MULTIPLIER  = 60, // min to sec multiplier
    		                SEC_TO_MILLISEC_MULTIPLIER = 1000,  // second to 1000 millisecond multiplier
    		                INVALID_CNTRL_CHAN_ID = 0x00,
    		                UNKNOWN_CNTRL_CHAN_ID = 0x7F,
    		                NMA_TRUE = 1, NMA_FALSE = 2;

    // Registration availability manager
    public static final String MANAGER_NAME_STR = "SWDL_MGR";
    /**
     * 10 * 60 = 600, a count of seconds, as the trailing comment says. It is built from
     * MIN_TO_SEC_MULTIPLIER, so changing that multiplier also changes this duration.
     */
    public static final int MGR_REG_REGISTRATION_DURATION  = 10 * MIN_TO_SEC_MULTIPLIER; // 10 mins of registration duration 

    // Finish command task count for prime lan installs
    public static final int PRIME_LAN_INSTALL_TASK_CNT = 2;

    // Subsystems Type selection screen button panel id
    public static final int   BUTN__PARAM_CNT    = 1;
    /**
     * Single-device mode has a fixed site number of 1. The zone below is also 1 and the subsite is
     * 0.
     */
    public static final int   SINGLEDEVICESITE = 1;
    /**
     * Same value as SINGLEDEVICESITE. The two are separate constants, so either one can change
     * without affecting the other.
     */
    public static final int   SINGLEDEVICEZONE = 1;
    /**
     * The subsite is 0, unlike the site and zone, which are both 1.
     */
    public static final int   SINGLEDEVICESUBSITE = 0;

	/**
	 * Graphical elements shared by the windows
	 */
	// Buttons names
    public static final String SUBSYS_CONT_BUTTON           = "SUB_CONTINUE";
	/**
	 * These button strings are identifiers, not display text. BACK_BUTTON = "BACK" is different
	 * from the label BACK = "< Back" further down, so code that matches a button by name must use
	 * the identifier.
	 */
	public static final String SITE_CONT_BUTTON             = "SITE_CONTINUE";
	/**
	 * Each window uses its own prefix for the same action. RET_MAIN_BUTTON = "R2MAIN",
	 * SITE_RET_MAIN_BUTTON = "SITE_R2MAIN", IPVAL_RET_MAIN_BUTTON = "IPVAL_R2MAIN" and so on, so
	 * each window's buttons get different strings.
	 */
	public static final String RET_MAIN_BUTTON     		    = "R2MAIN";
	/**
	 * "BACK" has no prefix. The device options and upgrade options windows use their own
	 * DEVOP_BACK and UPOP_BACK identifiers.
	 */
	public static final String BACK_BUTTON                  = "BACK";
	/**
	 * This is the site-window version of RET_MAIN_BUTTON. Its "SITE_" prefix keeps it separate
	 * from the plain "R2MAIN".
	 */
	public static final String SITE_RET_MAIN_BUTTON         = "SITE_R2MAIN";
	/**
	 * This identifier is "CHANGEVLAN". It is separate from the menu label CHANGEVLAN = "Change
	 * Vlan", which has a similar name but different text.
	 */
	public static final String CHANGEVLAN_BUTTON            = "CHANGEVLAN";
	/**
	 * The identifier "HELP" has the same text as the HELP menu label further down. Only the case
	 * differs: "HELP" versus "Help".
	 */
	public static final String ONLINE_HELP                  = "HELP";
	/**
	 * The identifier "ABOUT" differs from the ABOUT menu label "About" only in case.
	 */
	public static final String ABOUT_BOX					= "ABOUT";
	/**
	 * Unlike the short forms above, this identifier's text is the same as its constant name. The
	 * matching menu label is IP_STANDARD, "Use Standard ASTRO IPs".
	 */
	public static final String COMPUTE_STANDARD_IP			= "COMPUTE_STANDARD_IP";

	// Browse buttons names (MultisiteSubsystem window and ASTRO 25 Repeater site window)
	public static final String SC_BROWSE_BUTTON             = "SC_BR";
	/**
	 * These are browse identifiers for the site windows. Each one has a counterpart with the
	 * "SRVCSHP_" prefix for the single-device window.
	 */
	public static final String CM_BROWSE_BUTTON             = "CM_BR";
	/**
	 * The base radio browse uses the prefix "LSS". The version label it pairs with is LSS_VERSION,
	 * "Base Radio Version".
	 */
	public static final String LSS_BROWSE_BUTTON            = "LSS_BR";
	/**
	 * The repeater site has two browse buttons, ISC and ISR. Together with ISR below, they are the
	 * only pair here that ends in "_BROWSE" and also begins with "IR_".
	 */
	public static final String IR_ISC_BROWSE_BUTTON         = "IR_ISC_BROWSE";
	/**
	 * This is the second repeater-site browse button. Its single-device counterpart is
	 * SRVCSHP_ISR_BROWSE_BUTTON.
	 */
	public static final String IR_ISR_BROWSE_BUTTON         = "IR_ISR_BROWSE";
	/**
	 * The HPD site controller browse, paired with HPDSC_VERSION.
	 */
	public static final String HPDSC_BROWSE_BUTTON          = "HPDSC_BROWSE";
	/**
	 * The HPD base radio browse, paired with HPDBR_VERSION.
	 */
	public static final String HPDBR_BROWSE_BUTTON          = "HPDBR_BROWSE";
    /**
     * The conventional site controller browse, paired with CONVSC_VERSION.
     */
    public static final String CONVSC_BROWSE_BUTTON         = "CONVSC_BROWSE";
    /**
     * The conventional base radio browse, paired with CVBR_VERSION.
     */
    public static final String CVBR_BROWSE_BUTTON           = "CVBR_BROWSE";
    /**
     * The conventional comparator browse, paired with CONVCM_VERSION.
     */
    public static final String CONVCM_BROWSE_BUTTON         = "CONVCM_BROWSE";
    /**
     * The voice processor module browse, paired with VPM_VERSION.
     */
    public static final String VPM_BROWSE_BUTTON            = "VPM_BROWSE";
	/**
	 * The RDM browse, paired with RDM_VERSION.
	 */
	public static final String RDM_BROWSE_BUTTON            = "RDM_BROWSE";
	/**
	 * Unlike the upper-case identifiers around it, this value is written in camel case,
	 * "SXCBrowseButton". Any comparison must use exactly this text.
	 */
	public static final String SXC_BROWSE_BUTTON            = "SXCBrowseButton";
	/**
	 * Also camel case, like the SXC entry. Its single-device counterpart follows the same form:
	 * "SrvcShpTMGBrowseButton".
	 */
	public static final String TMG_BROWSE_BUTTON            = "TMGBrowseButton";
	/**
	 * The 3600 base radio browse for the multisite window. The repeater-site version is on the
	 * next line.
	 */
	public static final String MSBR3600_BROWSE_BUTTON       = "MSBR3600_BROWSE";
	/**
	 * The 3600 base radio browse for the repeater site, paired with IRBR3600_VERSION.
	 */
	public static final String IRBR3600_BROWSE_BUTTON       = "IRBR3600_BROWSE";

	// Get Version button name
	public static final String SRVCSHP_GETVERSION_BUTTON    = "SRVCSHP_GTVR";

	// ASTRO 25 ISR Repeater window buttons
	public static final String SRVCSHP_ISC_BROWSE_BUTTON    = "SRVCSHP_ISC_BR";
	/**
	 * This ends in "_BR", not "_BROWSE", so it is a different string from IR_ISR_BROWSE_BUTTON
	 * even though the two names are alike.
	 */
	public static final String SRVCSHP_ISR_BROWSE_BUTTON    = "SRVCSHP_ISR_BR";

	// MultisiteSubsystem window buttons
	public static final String SRVCSHP_SC_BROWSE_BUTTON     = "SRVCSHP_SC_BR";
	/**
	 * The single-device identifiers end in "_BR". For example, CM_BROWSE_BUTTON is "CM_BR" and
	 * this one is "SRVCSHP_CM_BR".
	 */
	public static final String SRVCSHP_CM_BROWSE_BUTTON     = "SRVCSHP_CM_BR";
	/**
	 * The single-device base radio browse; its site-window counterpart is "LSS_BR".
	 */
	public static final String SRVCSHP_LSS_BROWSE_BUTTON    = "SRVCSHP_LSS_BR";
	/**
	 * The conventional repeater browse exists only with the "SRVCSHP_" prefix. There is no
	 * site-window CR browse constant.
	 */
	public static final String SRVCSHP_CR_BROWSE_BUTTON     = "SRVCSHP_CR_BR";
	/**
	 * The single-device HPD site controller browse.
	 */
	public static final String SRVCSHP_HPDSC_BROWSE_BUTTON  = "SRVCSHP_HPDSC_BR";
	/**
	 * The single-device HPD base radio browse.
	 */
	public static final String SRVCSHP_HPDBR_BROWSE_BUTTON  = "SRVCSHP_HPDBR_BR";
    /**
     * The single-device conventional site controller browse.
     */
    public static final String SRVCSHP_CONVSC_BROWSE_BUTTON = "SRVCSHP_CONVSC_BR";
    /**
     * The single-device conventional base radio browse.
     */
    public static final String SRVCSHP_CVBR_BROWSE_BUTTON   = "SRVCSHP_CVBR_BR";
    /**
     * The single-device conventional comparator browse.
     */
    public static final String SRVCSHP_CONVCM_BROWSE_BUTTON = "SRVCSHP_CONVCM_BR";
    /**
     * The single-device voice processor module browse.
     */
    public static final String SRVCSHP_VPM_BROWSE_BUTTON    = "SRVCSHP_VPM_BR";
	/**
	 * Camel case, matching the form of SXC_BROWSE_BUTTON rather than the "SRVCSHP_..._BR" pattern.
	 */
	public static final String SRVCSHP_SXC_BROWSE_BUTTON    = "SrvcShpSXCBrowseButton";
	/**
	 * Camel case, matching the form of TMG_BROWSE_BUTTON.
	 */
	public static final String SRVCSHP_TMG_BROWSE_BUTTON    = "SrvcShpTMGBrowseButton";
	/**
	 * The single-device RDM browse; its site-window counterpart is "RDM_BROWSE".
	 */
	public static final String SRVCSHP_RDM_BROWSE_BUTTON    = "SRVCSHP_RDM_BR";
	/**
	 * The single-device 3600 base radio browse for the multisite type.
	 */
	public static final String SRVCSHP_MSBR3600_BROWSE_BUTTON   = "SRVCSHP_MSBR3600_BR";
	/**
	 * The single-device 3600 base radio browse for the repeater-site type.
	 */
	public static final String SRVCSHP_IRBR3600_BROWSE_BUTTON   = "SRVCSHP_IRBR3600_BR";

	// GetVersion Window Buttons
	public static final String OK_BUTTON                    = "OK",
	                           CANCEL_BUTTON                = "CNCL";

	// Site Window Buttons
	public static final String GETVERSION_BUTTON            = "GTVR",
						       DOWNLOAD_BUTTON 				= "DWLD",
							   VIEWDETAILS_BUTTON 			= "VIEWDET",
							   VIEWERRORS_BUTTON			= "VIEWERR",
							   EXIT_BUTTON                  = "EXIT",
							   SITE_EXIT_BUTTON             = "SITEEXIT",
							   SUBSYSTEM_EXIT_BUTTON        = "SUBSYSTEMEXIT";

	// Version Window buttons
	public static final String GV_FETCH_BUTTON              = "FETCH";
	/**
	 * "GVCNCL" is not the same as CANCEL_BUTTON's "CNCL". This lets the version window's cancel be
	 * told apart from the get-version window's cancel.
	 */
	public static final String GV_CANCEL_BUTTON             = "GVCNCL";

    // Details window cancel button
	public static final String DETAILS_CLOSE_BUTTON         = "DETCL";

	/**
	 * The site-window identifier for a new operation. The single-device window uses
	 * SRVCSHOP_NEW_BUTTON instead; note that its prefix is spelled "SRVCSHOP", not "SRVCSHP".
	 */
	public static final String NEW_BUTTON                   = "NEW_OP";

	//Single Device Mode Buttons
	public static final String SRVCSHOP_NEW_BUTTON          = "SRVCSHOP_NEW_OP";

	// Actions
	public static final String RESET_DNS_SERVER             = "CHOOSE DNS SERVER",
	                           LOAD_DNS                     = "LOAD_DNS",
	                           CLEAN_LOG_FILES              = "CLEAN_LOG_FILES",
	                           USE_SNMP_V1                  = "USE_SNMP_V1",
	                           DISCOVER_SNMP                = "DISCOVER_SNMP";


	// Update windows using servers constants
	public static final String CREATE_OP_STATUS             = "CR_OP_STAT",
							   PROGRESS_UPDATE              = "PG_UPD",
							   GET_VERSION_RSP_EVENT        = "GetVersionEvent",
							   VERSION_WINDOW_CANCEL_EVENT  = "VersionWindowCancelRqstEvent",
							   VERSION_WINDOW_DETAIL_EVENT  = "VersionWindowDetailRqstEvent",
							   VERSION_WINDOW_SELECT_EVENT  = "VersionWindowSelectRqstEvent",
							   CONFIGFILEWINDOW_CANCEL      = "ConfigFileWindowCloseEvent",
							   GETVERSIONWINDOW_CANCEL      = "GetVersionWindowCloseEvent",
							   SFTP_AUTH_STATUS             = "SftpAuthenticationStatus";

	/**
	 * Graphical elements MultisiteSubsystem + ASTRO 25 Repeater window
	 */
	//Site Window options
	public static final String NEW                          = "New",
							   GETVERSION                   = "Get Version",
							   STARTOPERATION               = "Start Operation",
							   VIEWDETAIL                   = "View Details",
							   VIEWERRORS                   = "View Errors",
							   VIEWDETAIL_DESCRIBE          = "        ",
							   CANCEL                       = "Cancel",
	                           EXIT                         = "Exit",
	                           NETWORKMGR                   = "Network Manager...",
	                           RETURNTOMAIN    	            = "Return To Start",
	                           CHANGEVLAN                   = "Change Vlan",
	                           GOTOSUBSYSMODE               = "Site Mode",
	                           GOTOSINGLEDEVMODE            = "Single Device Mode";

	// Browse buttons
	public static final String BROWSE                       = "Browse";

	// Messages
	public static final String NETWORK_ERR_MSG              = "Local host ip address is not reachable!\n" +
	                                                          "Please check network connections or \n" +
	                                                          "choose a different network interface from Network Manager.";

	//  Continue button
	public static final String CONTINUE                     = "Continue >",
	                           BACK                         = "< Back";

	// Button Panels
	public static final String CONNECT_BUTTON               = "CONNECTBUTTON";

	/**
	 * Graphical elements MultisiteSubsystem window
	 */
	// Menu Bar Strings
	public static final String FILE                        = "File",
	                           ACTION                      = "Action",
	                           VIEW                        = "View",
	                           HELP                        = "Help",
	                           ABOUT                       = "About";

	// Action menu
	public static final String RESETDNS                    = "Use DNS Server",
	                           RESETDNS_DESCRIBE           = "              ",
	                           LOADDNS                     = "Load DNS file",
                               LOADDNS_DESCRIBE            = "            ",
	                           IP_STANDARD                 = "Use Standard ASTRO IPs",
	                           IP_STANDARD_DESCRIBE        = "        ";
	// Menu item strings
	public static final String EXIT_DESCRIBE               = "        ",
	                           HELP_DESCRIBE               = "        ",
	                           ABOUT_DESCRIBE              = "        ",
	                           CLEAN_LOG	               = "Clean Log Files",
	                           CLEAN_LOG_DESCRIBE          = "        ",
	                           SNMP_V1                     = "Use Only SNMPv1",
	                           SNMP_V1_DESCRIBE            = " ";


	/**
	 * Graphical elements Subsystem Selection window
	 */
	public static final String SUBSYS_WINDOW_NAME          = "Software Download - Subsystem Type Selection",
	                           CHECKBOX_GROUP_NAME         = "Subsystem Type Selection",
	                           SITES_CHBOX_NAME            = "Software Download to Sites",
	                           SINGLE_CHBOX_NAME           = "Software Download to Single Device";

	// Subsystem selection type
	public static final int SUBSYS_NO_SELECTION            = 0,
	                        SUBSYS_SITES_SELECTION         = 1,
	                        SUBSYS_SINGLE_SELECTION        = 2;

	/**
	 * Graphical elements Site Type Selection window
	 */
	public static final String SITETYPE_WINDOW_NAME         = "Software Download - Site Type Selection",
	                           SITE_CHBOX_GROUP_NAME        = "Site Type Selection",
	                           SCS_CHBOX_NAME               = "Multisite Subsystem",
	                           IRS_CHBOX_NAME               = "ASTRO 25 Repeater Site";

	// Site type selection type
	public static final int SITE_NO_SELECTION               = 0,
	                        SITE_SCS_SELECTION              = 1,
	                        SITE_IRS_SELECTION              = 2;

	/**
	 * Graphical elements IP Validation window
	 */
	public static final String IPVAL_WINDOW_NAME            = "Software Download - IP Validation",
                               IPVAL_EXIT_BUTTON            = "IPVALEXIT",
                               IPVAL_CONT_BUTTON            = "IPVAL_CONTINUE",
                               IPVAL_RET_MAIN_BUTTON        = "IPVAL_R2MAIN";

	/**
	 * Graphical elements Device Operation selection window
	 */
	public static final String DEVOP_WINDOW_NAME            = "Software Download - Device Options",
			                   DEVOP_GROUP_NAME             = "Select an option",
	                           DEVOP_INFO_GROUP_NAME        = "Device Information",
	                           UPGRADE_CHBOX_NAME           = "Upgrade Software Application",
	                           CONVERT_CHBOX_NAME           = "Convert Software Application",
	                           DEVOP_CONT_BUTTON            = "DEVOP_CONTINUE",
	                           DEVOP_BACK_BUTTON            = "DEVOP_BACK",
	                           DEVOP_RET_MAIN_BUTTON        = "DEVOP_R2MAIN",
	                           DEVOP_EXIT_BUTTON            = "DEVOPEXIT";

	// Device Operation type
	public static final int DEVOP_NO_SELECTION                 = 3,
	                        DEVOP_UPGRADE_SELECTION            = 4,
	                        DEVOP_CONVERT_SELECTION            = 5;

	/**
	 * Graphical elements Upgrade Options selection window
	 */
	public static final String UPOP_WINDOW_NAME             = "Software Download - Upgrade Options",
	                           UPOP_GROUP_NAME              = "Select an option",
	                           UPOP_INFO_GROUP_NAME         = "Device Information",
	                           STAND_UP_CHBOX_NAME          = "Standard Upgrade",
                               PROXIED_UP_CHBOX_NAME        = "Upgrade Proxied software",
                               UPOP_CONT_BUTTON             = "UPOP_CONTINUE",
	                           UPOP_BACK_BUTTON             = "UPOP_BACK",
	                           UPOP_RET_MAIN_BUTTON         = "UPOP_R2MAIN",
	                           UPOP_EXIT_BUTTON             = "UPOPEXIT";

	// Upgrade Option type
	public static final int UPOP_NO_SELECTION               = 6,
	                        UPOP_UPGRADE_SELECTION          = 7,
	                        UPOP_PROXIED_SELECTION          = 8;

	/**
	 * Main Window Name
	 */
	public static final String MAIN_WINDOW_NAME            = "Software Download";

	// General icon file name
	public static final String APPLICATION_ICON_FILE       = "sw_download_256.png";

	/**
	 * Site Specific Window Name
	 */
	public static final String SCSITE_WINDOW_NAME          = " - Multisite Subsystem";
	/**
	 * This starts with " - ", so it reads as a suffix. "Software Download" (MAIN_WINDOW_NAME) + "
	 * - ASTRO 25 Repeater Site" gives "Software Download - ASTRO 25 Repeater Site".
	 */
	public static final String IRSITE_WINDOW_NAME          = " - ASTRO 25 Repeater Site";
	/**
	 * The HPD site suffix, in the same " - " form as the other site suffixes.
	 */
	public static final String HPDSITE_WINDOW_NAME         = " - HPD Site";

	// Zone specific
	public static final String ZONE 					   = "Zone ", // "Zone %l" label
							   SITE 					   = "Site ", // "Site %l" label
							   SUBSITE                     = "Subsite"; // "Subsite %l" label

	// Operation row
	public static final String OPERATION_TYPE              = "Operation Type",
							   OP_TRANSFER_ONLY            = "Transfer Only",
							   OP_TRANSFER_INSTALL         = "Transfer and Install",
                               OP_INSTALL_ONLY             = "Install Only",
                               OP_CHANGE_VLAN              = "Change Vlan";

	// Device Version/Instance
	public static final String SC_VERSION                  = "SC Version",
                		       CM_VERSION                  = "CM Version",
                		       RDM_VERSION                 = "RDM Version",
                               CR_VERSION                  = "Conventional Repeater Version",
	                           LSS_VERSION                 = "Base Radio Version",
	                           ASC_VERSION                 = "Repeater Site Controller Version",
	                           ASR_VERSION                 = "SiteRptr Version",
	                           HPDSC_VERSION               = "HPD Site Controller Version",
	                           HPDBR_VERSION               = "HPD Base Radio Version",
                               CONVSC_VERSION              = "Conventional Site Controller Version",
                               CVBR_VERSION                = "Conventional Base Radio Version",
                               CONVCM_VERSION			   = "Conventional GCM 8000 Comparator Version",
                               VPM_VERSION                 = "Voice Processor Module Version",
                               SXC_VERSION                 = "SmartX Site Converter Version",
                               TMG_VERSION                 = "Telephone Media Gateway Version",
                               MSBR3600_VERSION            = "MSBR3600 Version",
                               IRBR3600_VERSION            = "IRBR3600 Version";

	// Tool Tips - CONNECT/CONNECTING...
	public static final String TT_4_CONNECT                = "Connect to the selected Site",
	                           CONNECT                     = "Connect",
	                           STATUS_4_NEW                = "New Operation",
	                           TT_4_NEW                    = "Create a new Operation",
	                           STATUS_4_VERSION            = "Get Version",
	                           TT_4_VERSION                = "Display the Get Version Window",
	                           STATUS_4_START_OP           = "Start Operation",
	                           TT_4_START_OP               = "Initiate the Operation",
			                   STATUS_4_V_DETAIL           = "Status View",
			                   TT_4_V_DETAIL               = "View the detailed status of the current Operation",
			                   STATUS_4_CANCEL             = "Cancel Operation",
			                   TT_4_CANCEL                 = "Cancel the current running Operation",
			                   STATUS_4_R2MAIN             = "Return to Main",
			                   TT_4_R2MAIN                 = "Return to Main - SWDL mode selection window",
			                   STATUS_4_EXIT               = "Exit",
			                   TT_4_EXIT                   = "Exit Software Download Application",
			                   TT_4_ERRORS  = "View errors",
			                   TT_CHANGEVLAN               = "Change Vlan",
			                   OPERATION                   = "Operation ";

	// Status screen
	public static final String DNS_OK                      = " DNS Server                ",
	                           DNS_NOT_OK                  = "DNS Server Not found ",
	                           IP_STANDARD_DISPLAY         = "Using Standard ASTRO IP plan  ",
	                           LOAD_DNS_DISPLAY            = "DNS File Loaded        ",
	                           DEFAULT_IP_RES_METHOD       = "DNS (if available)             ",
	                           IP_RES_METHOD               = "IP Resolution Method";

	/**
	 * Single Device Mode Software Download Window Name
	 */
	public static final String SRVCSHP_WINDOW_NAME         = "Single Device Mode Software Download",
							   IP_ADDRESS                  = "IP Address",
							   //Single Device Mode Windows
							   IRWindow                    = "ASTRO 25 Repeater Site Window",
							   SCSWindow                   = "MultisiteSiteWindow",
							   SRVCSHPWindow               = "ServiceShopWindow",
							   HPDWindow                   = "HPD Site Window";

	// Subsystem operation return values
	public static final int   CREATE_OP_SUCCESS_PARAM_COUNT = 3;
	/**
	 * A create-operation reply has three fields whether it succeeds or fails. The index constants
	 * below pick fields out of it.
	 */
	public static final int   CREATE_OP_ERROR_PARAM_COUNT   = 3;
	/**
	 * Field 0 holds the operation identifier.
	 */
	public static final int   OP_ID_LOCATION                = 0;
	/**
	 * Field 1 holds the status code, to be read as SUCCESS (1) or FAILURE (0).
	 */
	public static final int   STATUS_CODE_LOCATION          = 1;
	/**
	 * Index 2 appears twice. On a successful reply it is read as the details window.
	 */
	public static final int   DETAILS_WINDOW_LOCATION       = 2;
	/**
	 * On an error reply, the same index 2 holds the failure code. Which meaning applies depends on
	 * the status at index 1.
	 */
	public static final int   FAIL_CODE_LOCATION            = 2;

	//Generic status codes
	public static final int  SUCCESS = 1, FAILURE = 0;
	/**
	 * These values run opposite to SUCCESS/FAILURE: ENABLE is 0, while SUCCESS is 1. Mixing the
	 * two groups inverts the result.
	 */
	public static final int  ENABLE = 0, DISABLE = 1;
	/**
	 * 2 is outside SUCCESS (1) and FAILURE (0), so a DNS success is a third possible value and
	 * does not equal SUCCESS.
	 */
	public static final int  SUCCESS_DNS = 2;

	//Error code constants
	public static final  int  MALFORMED_PACKET =1, NO_SUCH_FILESET=2, NO_SUCH_FILENAME=3, SNMP_ERROR=4,  SS_BUILD_FAILED=5, UNSUPPORTED_TRANSACTION=6,
							  OPMGR_GENERAL_ERROR=7, NO_SUCH_SS = 8, NO_VERSION_INFO = 9, NO_CONFIG_INFO = 10, SS_UNCONFIGURED = 11, INSESSION_FAILURE = 12,
							  SWDL_NOT_SUPPORTED = 13, DEV_NOT_AVAIL_FAILURE = 14, SS_BUILD_ABORTED = 15;

	// SWDL progress report status
	public static final int TASK_INPROGRESS_SUCCESS         = 0,
	                        TASK_INPROGRESS_FAILURE         = 1,
	                        TASK_COMPLETED_SUCCESS          = 2,
	                        TASK_COMPLETED_PARTIAL_SUCCESS  = 3,
	                        TASK_COMPLETED_FAILURE          = 4;

	//	Progress Report Enumerated constants
	public static final int  PR_OP_ID_OFFSET				=	0,
							 PR_OP_TYPE_OFFSET				=	1,
							 PR_INSTANCE_ID_OFFSET			=	2,
							 PR_STATE_OFFSET				=	3,
							 PR_PROGRESS_DESC_OFFSET		=	4,
							 PR_PERCENT_OFFSET				=	5,
							 PR_DEVTYPE_OFFSET 				= 	6,
							 PR_TIME_OFFSET					=	7,
							 PR_IP_ADDRESS					= 	8,
							 PR_SUBSTATE_OFFSET				=	9,
							 PROGRESS_REPORT_FIELD_CNTR		=	10;

	//Task Type enumerated values
	public static final int TASK_UNDEFINED               = 0;
	/**
	 * Task types run from TASK_UNDEFINED = 0 to 18, and each number from 0 to 18 is used once.
	 */
	public static final int TASK_TRANSFER                = 1;
	/**
	 * TASK_TRANSFER is 1, the same value as the TRANSFER_ONLY operation type. Task types and
	 * operation types are separate groups, so a 1 must be read in the right group.
	 */
	public static final int TASK_INSTALL                 = 2;
    /**
     * A proxy install. PRIME_LAN_INSTALL_TASK_CNT = 2 is a related count kept near the top of this
     * interface.
     */
    public static final int TASK_INSTALL_PROXY           = 3;
	/**
	 * The high-channel install; the next-channel install follows as 5.
	 */
	public static final int TASK_INSTALL_HIGH_CHANNEL    = 4;
	/**
	 * The next-channel install; its description is "Installing next channel ".
	 */
	public static final int TASK_INSTALL_NEXT_CHANNEL    = 5;
	/**
	 * Contacting the device; its RDM counterpart is 13.
	 */
	public static final int TASK_CONTACT_DEVICE          = 6;
	/**
	 * Moving a device to a VLAN. The RDM, base radio and redundant-comparator versions are 14, 15
	 * and 17.
	 */
	public static final int TASK_MOVE_TO_VLAN            = 7;
	/**
	 * Computing the VLAN.
	 */
	public static final int TASK_COMPUTE_VLAN            = 8;
	/**
	 * Finding the control channel. INVALID_CNTRL_CHAN_ID and UNKNOWN_CNTRL_CHAN_ID are channel
	 * identifier values kept with the time constants above.
	 */
	public static final int TASK_FIND_CONTROL_CHANNEL    = 9;
	/**
	 * The get-version task. Its description constant is named TASK_GET_VERSION_DESC, without
	 * "_API".
	 */
	public static final int TASK_GET_VERSION_API         = 10;
	/**
	 * The finish-only task. Its description reads "Finish the Prime Lan Proxy ".
	 */
	public static final int TASK_FINISH_ONLY             = 11;
	/**
	 * The RDM install.
	 */
	public static final int TASK_INSTALL_RDM             = 12;
	/**
	 * Contacting an RDM device.
	 */
	public static final int TASK_CONTACT_RDM_DEVICE      = 13;
	/**
	 * Moving an RDM device to a VLAN.
	 */
	public static final int TASK_MOVE_RDM_TO_VLAN        = 14;
	/**
	 * Moving a base radio to a VLAN.
	 */
	public static final int TASK_MOVE_BR_TO_VLAN         = 15;
	/**
	 * Computing the version index.
	 */
	public static final int TASK_COMPUTE_VERINDEX        = 16;
	/**
	 * Moving the redundant comparator to a VLAN.
	 */
	public static final int TASK_MOVE_CM_RED_TO_VLAN     = 17;
	/**
	 * 18 is also the value of the CHANGE_VLAN operation type, so this task and that operation
	 * share a number.
	 */
	public static final int TASK_CHANGE_VLAN             = 18;
	/**
	 * TASK_END equals TASK_CHANGE_VLAN (18), so it names the last task type itself. A loop that
	 * stops before TASK_END leaves out 18.
	 */
	public static final int TASK_END                     = 18;

	/**
	 * Each description pairs with the task type of the same name. Most end in a space, so text
	 * added after them stays separated: "Starting Transfer " + more text.
	 */
	public static final String TASK_UNDEFINED_DESC               = "Undefined Task Type ";
	/**
	 * The text for TASK_TRANSFER (1).
	 */
	public static final String TASK_TRANSFER_DESC                = "Starting Transfer ";
	/**
	 * The text for TASK_INSTALL (2).
	 */
	public static final String TASK_INSTALL_DESC                 = "Starting Install ";
	/**
	 * The text for TASK_INSTALL_PROXY (3).
	 */
	public static final String TASK_INSTALL_PROXY_DESC           = "Installing prime lan proxy ";
	/**
	 * The text for TASK_INSTALL_HIGH_CHANNEL (4).
	 */
	public static final String TASK_INSTALL_HIGH_CHANNEL_DESC 	= "Installing highest channel ";
	/**
	 * The text for TASK_INSTALL_NEXT_CHANNEL (5).
	 */
	public static final String TASK_INSTALL_NEXT_CHANNEL_DESC	= "Installing next channel ";
	/**
	 * The text for TASK_CONTACT_DEVICE (6).
	 */
	public static final String TASK_CONTACT_DEVICE_DESC          = "Contacting Device ";
	/**
	 * The text for TASK_MOVE_RDM_TO_VLAN (14). These descriptions are not listed in task-number
	 * order.
	 */
	public static final String TASK_MOVE_RDM_TO_VLAN_DESC        = "Moving RDM Device to New Vlan ";
	/**
	 * The text for TASK_MOVE_BR_TO_VLAN (15).
	 */
	public static final String TASK_MOVE_BR_TO_VLAN_DESC 		 = "Moving BR Device to New Vlan ";
	/**
	 * The text for TASK_COMPUTE_VLAN (8).
	 */
	public static final String TASK_COMPUTE_VLAN_DESC            = "Compute Vlan ";
	/**
	 * The text for TASK_FIND_CONTROL_CHANNEL (9).
	 */
	public static final String TASK_FIND_CONTROL_CHANNEL_DESC    = "Find Control Channel ";
	/**
	 * The text for TASK_GET_VERSION_API (10).
	 */
	public static final String TASK_GET_VERSION_DESC             = "Get Version ";
	/**
	 * The text for TASK_FINISH_ONLY (11).
	 */
	public static final String TASK_FINISH_ONLY_DESC             = "Finish the Prime Lan Proxy ";
	/**
	 * The text for TASK_COMPUTE_VERINDEX (16).
	 */
	public static final String TASK_COMPUTE_VERINDEX_DESC        = "Compute VerIndex ";
	/**
	 * The text for TASK_INSTALL_RDM (12).
	 */
	public static final String TASK_INSTALL_RDM_DESC             = "Starting Install RDM ";
	/**
	 * The text for TASK_CONTACT_RDM_DEVICE (13).
	 */
	public static final String TASK_CONTACT_RDM_DEVICE_DESC      = "Contacting RDM Device ";
	/**
	 * The text for TASK_MOVE_TO_VLAN (7).
	 */
	public static final String TASK_MOVE_TO_VLAN_DESC            = "Moving Device to New Vlan ";
	/**
	 * The text for TASK_MOVE_CM_RED_TO_VLAN (17).
	 */
	public static final String TASK_MOVE_CM_RED_TO_VLAN_DESC	= "Moving Redundant Comparator to New Vlan ";
	/**
	 * Unlike the other descriptions, this one has no trailing space. Anything appended directly
	 * runs into "Vlan".
	 */
	public static final String TASK_CHANGE_VLAN_DESC			= "Changing Vlan";

	//Operation Type
	public static final int TRANSFER_ONLY              = 1;
	/**
	 * Operation types 1 to 3 match the order of the labels "Transfer Only", "Install Only" and
	 * "Transfer and Install".
	 */
	public static final int INSTALL_ONLY               = 2;
	/**
	 * 3 is not 1 + 2 used as bit flags; it is a separate enumerated value.
	 */
	public static final int TRANSFER_AND_INSTALL       = 3;
	/**
	 * The gap from 3 to 18 leaves this value equal to TASK_CHANGE_VLAN.
	 */
	public static final int CHANGE_VLAN                = 18;
	/**
	 * Bank selection modes form their own range, 0 to 2. BANK1 (1) and BANK2 (2) have the same
	 * numbers as TRANSFER_ONLY and INSTALL_ONLY.
	 */
	public static final int AUTOMATIC_SELECTION_MODE   = 0;
	/**
	 * The first bank.
	 */
	public static final int BANK1_SELECTION_MODE       = 1;
	/**
	 * The second bank.
	 */
	public static final int BANK2_SELECTION_MODE       = 2;

	// Prime Lan ID - default value
	public static final int PRIME_LAN_ID = 0;

	// Capability specific constants
	public static final int chlStateUnconfigured =3, subsiteStateUnconfigured =3;

	// Generic Time constants
	public static final int
			SECONDS_IN_MINUTE	=   60,
			SECONDS_IN_HOUR		= 3600;


	// Generic boolean values for common usage in SWDL package
	public static final boolean
			DONT_PERFORM_FINISH = false,
	        PERFORM_FINISH      = true;

	// Common int constant
	public static final int INVALID_BUILD_REQUEST = -1;

	// Maximum & Default Audit Level Specifications
	public static final int MAXAUDITLEVEL     = 15;
	/**
	 * The default of 5 is below the maximum of 15.
	 */
	public static final int DEFAULTAUDITLEVEL = 5;

	// Validation Frame String Constants
	public static final String
	        VALIDATION_DEVICECHECK          = "Communication Status",
	        VALIDATION_VLANCHECK            = "VLan",
	        VALIDATION_AGENTSTATE           = "Agent State",
	        VALIDATION_DEVICEVERSION        = "Running Version (Index)",
	        VALIDATION_ALTDEVICEVERSION     = "Alternate Version (Index)",
	        VALIDATION_TRANSFERMODE     	= "Transfer Mode";

	// Connection result codes
	public static final int CANCEL_CONNECT           = 2;
	/**
	 * The connection result codes defined here are 2 and 3.
	 */
	public static final int DETERMINE_SUBSYSTEM_FAIL = 3;

	/**
	 * Display text for a value that could not be read.
	 */
	public static final String NOT_ACCESSIBLE = "Not accessible";

	// Transfer mode codes and their display strings
	public static final int
	    TRANSFER_PROTOCOL_CLEAR         = 1,
	    TRANSFER_PROTOCOL_UNSUPPORTED   = 2,
	    TRANSFER_PROTOCOL_SECURE        = 3,
	    TRANSFER_PROTOCOL_MISMATCH      = 4;
	/**
	 * Only the Secure and Clear texts are entered into transferTypeToGuiName. Mismatch and warning
	 * texts are not reachable through that map. For example, get(TRANSFER_PROTOCOL_MISMATCH)
	 * returns "Disabled", not "Mismatch".
	 */
	public static final String
		TRANSFER_PROTOCOL_SECURE_STR        = "Secure",
		TRANSFER_PROTOCOL_CLEAR_STR         = "Clear",
		TRANSFER_PROTOCOL_UNSUPPORTED_STR   = "Disabled",
		TRANSFER_PROTOCOL_MISMATCH_STR      = "Mismatch",
		TRANSFER_PROTOCOL_WARNING_STR       = "*";
	// Unknown transfer modes map to the "Disabled" name
	public static final HashMap<Integer,String> transferTypeToGuiName = new HashMap<Integer,String>()
	{
		// HashMap is Serializable, so this anonymous subclass sets its own serialVersionUID rather
		// than having one computed from its class shape.
		private static final long serialVersionUID = 7556623872632866684L;
		// This is a separate literal from TRANSFER_PROTOCOL_UNSUPPORTED_STR. Changing one does not
		// change the other.
		public static final String UNSUPPORTED_TRANSFER_MODE = "Disabled";

		// Only get is overridden. containsKey(2) or containsKey(4) still returns false, and
		// getOrDefault does its own lookup without calling this method.
		@Override
		public java.lang.String get(java.lang.Object key)
        {
			// Keys are Integer, because the int codes are boxed when put. A lookup with a Long or
			// a String of the same number finds nothing and falls through to the default.
			String returnVal = super.get( key );
			// A missing key or a null key gives "Disabled". Traced: get(3) returns "Secure";
			// get(2) has no entry, so super.get returns null and "Disabled" is returned. The map
			// holds no null values, so a null here always means the key was absent.
			return returnVal==null?UNSUPPORTED_TRANSFER_MODE:returnVal;
        }
        {
	        // This block runs when the map is created, while the interface is initialized. Code 1
	        // maps to "Clear".
	        put( TRANSFER_PROTOCOL_CLEAR, TRANSFER_PROTOCOL_CLEAR_STR );
	        // Code 3 maps to "Secure". After these two puts the map holds exactly two entries.
	        put( TRANSFER_PROTOCOL_SECURE, TRANSFER_PROTOCOL_SECURE_STR );
        }
	};

	/**
	 * Two groups share these numbers. SUMMIT and CM_REDUNDANT are both 1, while NOT_SUMMIT is 0,
	 * SUMMIT_ERROR is -1 and CM_NOT_REDUNDANT is 2, so a value must be compared within its own
	 * group.
	 */
	public static final int
		SUMMIT       = 1,
	    NOT_SUMMIT   = 0,
	    SUMMIT_ERROR = -1,
	    CM_NOT_REDUNDANT = 2,
	    CM_REDUNDANT     = 1;
}
