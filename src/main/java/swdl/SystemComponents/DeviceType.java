package swdl.SystemComponents;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import swdl.Util.ApplParams;
import swdl.Util.OIDStorage;
import swdl.Util.SwdlLogger;

/** This class is used to define what class of device is in play at any given point in time.

 Sample code in GUI uses this:

 import DeviceType;
 DeviceType deviceType = DeviceType.instance (DeviceType.SITECONTROLLER);
 boolean swdlCapability = deviceType.getSwdlCapableFlag();

 The deviceType can be looked up at any point by application code, and behavior can be changed based
 on the device from which it derives. The static interfaces provide lookups by id, device type
 string, display name and OID.
 */

public class DeviceType
{
   public static final String SITECONTROLLER_DISPLAY_NAME = "Multisite Controller";
   public static final String COMPARATOR_DISPLAY_NAME =     "Comparator";
   public static final String LSS_DISPLAY_NAME =            "Multisite Base Radio";
   public static final String ISC_DISPLAY_NAME =            "Repeater Site Controller";
   public static final String ISR_DISPLAY_NAME =            "Site Repeater";
   public static final String CR_DISPLAY_NAME =             "Conventional Repeater";
   public static final String HPDSC_DISPLAY_NAME =          "HPD Site Controller";
   public static final String HPDBR_DISPLAY_NAME =          "HPD Base Radio";
   public static final String CONVSC_DISPLAY_NAME =         "Conventional Site Controller";
   public static final String CVBR_DISPLAY_NAME =           "Conventional Base Radio";
   public static final String CONVCM_DISPLAY_NAME =         "Conventional GCM 8000 Comparator";
   public static final String VPM_DISPLAY_NAME =            "Voice Processor Module";
   public static final String RDM_DISPLAY_NAME =            "Reference Distribution Module";
   public static final String RDM_LONG_DISPLAY_NAME =       "GPB 8000 Reference Distribution Module";
   public static final String MSBR3600_DISPLAY_NAME =       "3600 Multisite Base Radio";
   public static final String IRBR3600_DISPLAY_NAME =       "3600 IntelliRepeater";
   public static final String SXC_DISPLAY_NAME =            "SmartX Site Converter";
   public static final String TMG_DISPLAY_NAME =            "Telephone Media Gateway";

   // Device type ids
   public static final int NO_DEVICE =                -1;
   public static final int LSS =                      0;
   public static final int SITECONTROLLER =           1;
   public static final int COMPARATOR =               2;
   public static final int ISC =                      3;
   public static final int ISR =                      4;
   public static final int HPDSC =                    5;
   public static final int HPDBR =                    6;
   public static final int CONVSC =                   7;
   public static final int CVBR =                     8;
   public static final int CONVCM =                   9;
   public static final int RDM =                      10;
   public static final int VPM =                      11;
   public static final int MSBR3600 =                 12;
   public static final int IRBR3600 =                 13;
   public static final int SXC =                         14;
   public static final int TMG =                         15;
	/**
	 * Service shop ids start here and run to SS_SWDL_TMG (32); a new one must also be added to
	 * isSrvcShopDevType, the mapping switches and the static tables.
	 */
	public static final int SS_SWDL_SC =            16;
   public static final int SS_SWDL_CM =            17;
   public static final int SS_SWDL_LSS =           18;
   public static final int SS_SWDL_ISC =           19;
   public static final int SS_SWDL_ISR =           20;
   public static final int SS_SWDL_CR =            21;
   public static final int SS_SWDL_HPDSC =         22;
   public static final int SS_SWDL_HPDBR =         23;
   public static final int SS_SWDL_CONVSC =          24;
   public static final int SS_SWDL_CVBR =          25;
   public static final int SS_SWDL_CONVCM =        26;
   public static final int SS_SWDL_RDM =           27;
   public static final int SS_SWDL_VPM =           28;
   public static final int SS_SWDL_MSBR3600 =      29;
   public static final int SS_SWDL_IRBR3600 =      30;
   public static final int SS_SWDL_SXC =           31;
   public static final int SS_SWDL_TMG =           32;
   /**
    * Shares the value 1 with SITECONTROLLER but is a hardware platform value, not a device type
    * id; instance(GCM8000) returns the site controller entry.
    */
   public static final int GCM8000 =               1;

   public static final int SUMMIT_CM_HARDWARE_PLAT = GCM8000;

   /**
    * Device type ids double as indexes into online_DeviceTypes, offline_DeviceTypes and
    * browseButtons, so every id must stay below this value; the highest id in use is SS_SWDL_TMG
    * (32).
    */
   public static final int MAX_DEVICES =           36;

   // Device types supported online
   private static int[]            online_DeviceTypes = new int[MAX_DEVICES];

   /**
    * Each service shop id is stored at its own index; the slots for online ids and the unused
    * slots 33 to 35 keep Java's default of 0.
    */
   private static int[] offline_DeviceTypes = new int[MAX_DEVICES];

   static {
      // Online device types.
      
      online_DeviceTypes[SITECONTROLLER] = SITECONTROLLER;
      // Each online id is stored at its own index; every other slot, including those for service
      // shop ids, keeps the default 0.
      online_DeviceTypes[COMPARATOR] =   COMPARATOR;

      online_DeviceTypes[LSS] = LSS;
      online_DeviceTypes[ISC] = ISC;
      online_DeviceTypes[ISR] = ISR;
      online_DeviceTypes[HPDSC] = HPDSC;
      online_DeviceTypes[HPDBR] = HPDBR;
      online_DeviceTypes[CONVSC] = CONVSC;
      online_DeviceTypes[CVBR] = CVBR;
      online_DeviceTypes[RDM] = RDM;
      online_DeviceTypes[CONVCM] = CONVCM;
      online_DeviceTypes[MSBR3600] = MSBR3600;
      online_DeviceTypes[IRBR3600] = IRBR3600;

      // SmartX Site Converter
      online_DeviceTypes[SXC] = SXC;

       // Telephone Media Gateway
      online_DeviceTypes[TMG] = TMG;
      
      // Offline service shop device types.
      offline_DeviceTypes[SS_SWDL_SC] = SS_SWDL_SC;
      offline_DeviceTypes[SS_SWDL_CM] = SS_SWDL_CM;

      offline_DeviceTypes[SS_SWDL_LSS] = SS_SWDL_LSS;
      offline_DeviceTypes[SS_SWDL_ISC] = SS_SWDL_ISC;
      offline_DeviceTypes[SS_SWDL_ISR] = SS_SWDL_ISR;
      offline_DeviceTypes[SS_SWDL_HPDSC] = SS_SWDL_HPDSC;
      offline_DeviceTypes[SS_SWDL_HPDBR] = SS_SWDL_HPDBR;
      offline_DeviceTypes[SS_SWDL_CONVSC] = SS_SWDL_CONVSC;     
      offline_DeviceTypes[SS_SWDL_CVBR] = SS_SWDL_CVBR;
      offline_DeviceTypes[SS_SWDL_RDM] = SS_SWDL_RDM;
      offline_DeviceTypes[SS_SWDL_VPM] = SS_SWDL_VPM;
      offline_DeviceTypes[SS_SWDL_CONVCM] = SS_SWDL_CONVCM;
         offline_DeviceTypes[SS_SWDL_CR] = SS_SWDL_CR;
      offline_DeviceTypes[SS_SWDL_MSBR3600] = SS_SWDL_MSBR3600;
      offline_DeviceTypes[SS_SWDL_IRBR3600] = SS_SWDL_IRBR3600;
      offline_DeviceTypes[SS_SWDL_SXC] = SS_SWDL_SXC;
      offline_DeviceTypes[SS_SWDL_TMG] = SS_SWDL_TMG;
   }

   /**
    * Indexed by device type id; a slot that is not assigned stays null, and getDevTypeBrowseID
    * returns that null as is.
    */
   private static String[] browseButtons = new String[MAX_DEVICES];
   static {
	   browseButtons[SITECONTROLLER] = "SC_BR";
	   browseButtons[COMPARATOR] = "CM_BR";
	   browseButtons[LSS] = "LSS_BR";
	   browseButtons[ISC] = "IR_ISC_BROWSE";
	   browseButtons[ISR] = "IR_ISR_BROWSE";
	   browseButtons[HPDSC] = "HPDSC_BROWSE";
	   browseButtons[HPDBR] = "HPDBR_BROWSE";
	   browseButtons[CONVSC] = "CONVSC_BROWSE";
	   browseButtons[CVBR] = "CVBR_BROWSE";
	   browseButtons[CONVCM] = "CONVCM_BROWSE";
	   browseButtons[RDM] = "RDM_BROWSE";
	   browseButtons[MSBR3600] = "MSBR3600_BROWSE";
	   browseButtons[IRBR3600] = "IRBR3600_BROWSE";
	   browseButtons[SXC] = "SXCBrowseButton";
	   browseButtons[TMG] = "TMGBrowseButton";
	   
	   browseButtons[SS_SWDL_SC] = "SRVCSHP_SC_BR";
	   browseButtons[SS_SWDL_CM] = "SRVCSHP_CM_BR";
	   browseButtons[SS_SWDL_LSS] = "SRVCSHP_LSS_BR";
	   browseButtons[SS_SWDL_ISC] = "SRVCSHP_ISC_BR";
	   browseButtons[SS_SWDL_ISR] = "SRVCSHP_ISR_BR";
	   browseButtons[SS_SWDL_CR] = "SRVCSHP_CR_BR";
	   browseButtons[SS_SWDL_HPDSC] = "SRVCSHP_HPDSC_BR";
	   browseButtons[SS_SWDL_HPDBR] = "SRVCSHP_HPDBR_BR";
	   browseButtons[SS_SWDL_CONVSC] = "SRVCSHP_CONVSC_BR";
	   browseButtons[SS_SWDL_CVBR] = "SRVCSHP_CVBR_BR";
	   browseButtons[SS_SWDL_CONVCM] = "SRVCSHP_CONVCM_BR";
	   browseButtons[SS_SWDL_RDM] = "SRVCSHP_RDM_BR";
	   browseButtons[SS_SWDL_VPM] = "SRVCSHP_VPM_BR";
	   browseButtons[SS_SWDL_SXC] = "SrvcShpSXCBrowseButton";
	   browseButtons[SS_SWDL_TMG] = "SrvcShpTMGBrowseButton";
	   browseButtons[SS_SWDL_MSBR3600] = "SRVCSHP_MSBR3600_BR";
	   browseButtons[SS_SWDL_IRBR3600] = "SRVCSHP_IRBR3600_BR";
   }

   protected int m_deviceType;

   /**
    * Static, so one flag is shared by every lookup in the process; getInstanceByName and
    * getInstanceByOid give different results while it is set, and it stays set until
    * ClearSrvcShopDevice is called.
    */
   protected static boolean m_isSSDevice = false;

   protected String m_deviceTypeString;

   protected boolean m_swdlCapableFlag;

   protected int m_proxyDeviceType;

   protected int   m_DeviceProxiedFor;

   protected boolean m_crossLoadFlag;

   protected boolean m_overrideFlag = false;

   protected boolean m_initPerformedFlag = false;

   protected String m_oid;

   /* Display name, one of the *_DISPLAY_NAME constants. Used for mapping display name --> DeviceType.
    */
   protected String m_displayName;

   protected String m_ftpLogin;

   protected static String FILE = "DeviceType.java";

   /**
    * Keyed by device type id, with one shared instance per id, so a setter called on the result of
    * instance() changes what every later caller sees. It must be declared before the static block
    * that fills it, because static initializers run in textual order.
    */
   protected static Hashtable<Integer, DeviceType> c_deviceTypeRefs = new Hashtable<Integer, DeviceType>(MAX_DEVICES);

   protected int m_verNumberOfEntries;

   protected boolean m_supportSLK = false;

   private String m_componentDirPath = "";

   static
   {

      // The SLK flag is read from ApplParams once, while this class initializes; later changes
      // there reach an instance only through setSupportSLK. Any exception thrown by these calls
      // aborts the initialization of DeviceType itself.
      c_deviceTypeRefs.put(
         new Integer(LSS),
         new DeviceType(
               LSS,
               LSS,
               NO_DEVICE,
               "LSS",
               true,
               ".1.3.6.1.4.1.161.3.4.12.2",
               LSS_DISPLAY_NAME,
               "swdl_linearstation",
               ApplParams.instance().getSLKSupport_MultisiteBaseRadio(),
               "MSiteBR"));

      // SITECONTROLLER is its own proxy and proxies for COMPARATOR; the COMPARATOR entry below
      // names SITECONTROLLER as its proxy, so the two entries must be changed together.
      c_deviceTypeRefs.put(
         new Integer(SITECONTROLLER),
         new DeviceType(
               SITECONTROLLER,
               SITECONTROLLER,
               COMPARATOR,
               "SC",
               true,
               ".1.3.6.1.4.1.161.3.4.9.2",
               SITECONTROLLER_DISPLAY_NAME,
               "swdl_sitecontroller",
               ApplParams.instance().getSLKSupport_MultisiteController(),
               "MSiteSC"));

      c_deviceTypeRefs.put(
            new Integer(COMPARATOR),
            new DeviceType(
                   COMPARATOR,
                   SITECONTROLLER,
                   NO_DEVICE,
                   "CM",
                   true,
                   ".1.3.6.1.4.1.161.3.4.8.2",
                   COMPARATOR_DISPLAY_NAME,
                   "swdl_comparator",
                   ApplParams.instance().getSLKSupport_Comparator(),
                   "CM"));

      // ISC proxies for ISR, and the ISR entry below names ISC as its proxy.
      c_deviceTypeRefs.put(
         new Integer(ISC),
         new DeviceType(
               ISC,
               ISC,
               ISR,
               "PSC",
               true,
               ".1.3.6.1.4.1.161.3.4.23.2",
               ISC_DISPLAY_NAME,
               "swdl_privatesitecontroller",
               ApplParams.instance().getSLKSupport_RepeaterSiteController(),
               "RptrSC"));

      c_deviceTypeRefs.put(
         new Integer(ISR),
         new DeviceType(
               ISR,
               ISC,
               NO_DEVICE,
               "ISR",
               true,
               ".1.3.6.1.4.1.161.3.4.21.2",
               ISR_DISPLAY_NAME,
               "swdl_intellirepeater",
               ApplParams.instance().getSLKSupport_SiteRepeater(),
               "SiteRptr"));

      c_deviceTypeRefs.put(
         new Integer(HPDSC),
         new DeviceType(
               HPDSC,
               HPDSC,
               HPDBR,
               "HPDSC",
               true,
               ".1.3.6.1.4.1.161.3.4.31.2",
               HPDSC_DISPLAY_NAME,
               "swdl_hpdsitecontroller",
               ApplParams.instance().getSLKSupport_HPDSiteController(),
               "HPDSC"));

      c_deviceTypeRefs.put(
         new Integer(HPDBR),
         new DeviceType(
               HPDBR,
               HPDSC,
               NO_DEVICE,
               "HPDBR",
               true,
               ".1.3.6.1.4.1.161.3.4.32.2",
               HPDBR_DISPLAY_NAME,
               "swdl_hpdstation",
               ApplParams.instance().getSLKSupport_HPDBaseRadio(),
               "HPDBR"));

      c_deviceTypeRefs.put(
         new Integer(CONVSC),
         new DeviceType(
               CONVSC,
               CONVSC,
               NO_DEVICE,
               "CONVSC",
               true,
               ".1.3.6.1.4.1.161.3.4.36.2",
               CONVSC_DISPLAY_NAME,
               "swdl_conventionalsitecontroller",
               ApplParams.instance().getSLKSupport_ConventionalSiteController(),
               "ConvSC"));

      c_deviceTypeRefs.put(
         new Integer(CVBR),
         new DeviceType(
               CVBR,
               CVBR,
               NO_DEVICE,
               "CVBR",
               true,
               ".1.3.6.1.4.1.161.3.4.46",
               CVBR_DISPLAY_NAME,
               "swdl_conventionalbaseradio",
               ApplParams.instance().getSLKSupport_ConventionalBaseRadio(),
               "CvBR"));

      c_deviceTypeRefs.put(
      new Integer(CONVCM),
      new DeviceType(
               CONVCM,
               CONVCM,
               NO_DEVICE,
               "CONVCM",
               true,
               ".1.3.6.1.4.1.161.3.4.47",
               CONVCM_DISPLAY_NAME,
               "swdl_convcm",
               ApplParams.instance().getSLKSupport_ConventionalComparator(),
               "ConvCM"));

      // RDM is its own proxy and names LSS as the device it proxies for.
      c_deviceTypeRefs.put(
         new Integer(RDM),
         new DeviceType(
               RDM,
               RDM,
               LSS,
               "RDM",
               true,
               ".1.3.6.1.4.1.161.3.4.51.2",
               RDM_DISPLAY_NAME,
               "swdl_rdm",
               ApplParams.instance().getSLKSupport_ReferenceDistributionModule(),
               "RDM"));

      c_deviceTypeRefs.put(
         new Integer(VPM),
         new DeviceType(
               VPM,
               VPM,
               NO_DEVICE,
               "VPM",
               true,
               ".1.3.6.1.4.1.161.3.4.43.2",
               VPM_DISPLAY_NAME,
               "swdl_vorfresh",
               ApplParams.instance().getSLKSupport_VoiceProcessingModule(),
               "VPM"));

      c_deviceTypeRefs.put(
               new Integer(MSBR3600),
               new DeviceType(
                     MSBR3600,
                     MSBR3600,
                     NO_DEVICE,
                     "MSBR3600",
                     true,
                     ".1.3.6.1.4.1.161.3.4.60.2",
                     MSBR3600_DISPLAY_NAME,
                     "swdl_msbr3600",
                     ApplParams.instance().getSLKSupport_MSBR3600(),
                     "MSBR3600"));

      c_deviceTypeRefs.put(
            new Integer(IRBR3600),
            new DeviceType(
                  IRBR3600,
                  IRBR3600,
                  NO_DEVICE,
                  "IRBR3600",
                  true,
                  ".1.3.6.1.4.1.161.3.4.61.2",
                  IRBR3600_DISPLAY_NAME,
                  "swdl_irbr3600",
                  ApplParams.instance().getSLKSupport_IRBR3600(),
                  "IRBR3600"));

      c_deviceTypeRefs.put(
              new Integer(SXC),
              new DeviceType(
            		  SXC,
            		  SXC,
                      NO_DEVICE,
                      "SXC",
                      true,
                      ".1.3.6.1.4.1.161.3.4.42.2",
                      SXC_DISPLAY_NAME,
                      "swdl_smartxsc",
                      ApplParams.instance().getSLKSupport_SmartXSiteConverter(),
                      "SXC"));

      c_deviceTypeRefs.put(
              new Integer(TMG),
              new DeviceType(
            		  TMG,
            		  TMG,
                      NO_DEVICE,
                      "TMG",
                      true,
                      ".1.3.6.1.4.1.161.3.4.50.2",
                      TMG_DISPLAY_NAME,
                      "swdl_tmg",
                      ApplParams.instance().getSLKSupport_TelephoneMediaGateway(),
                      "TMG"));
      
      // ServiceShop offline devices
      c_deviceTypeRefs.put(
            new Integer(SS_SWDL_SC),
            new DeviceType(
            		SS_SWDL_SC,
            		SS_SWDL_SC,
                  NO_DEVICE,
                  "SC",
                  true,
                  ".1.3.6.1.4.1.161.3.4.9.2",
                  SITECONTROLLER_DISPLAY_NAME,
                  "swdl_sitecontroller",
                  ApplParams.instance().getSLKSupport_MultisiteController(),
                  "MSiteSC"));
      
      // Service shop entries, like the one above, reuse the OID, device type string, display name
      // and ftp login of their online counterpart, name themselves as proxy and proxy for nothing,
      // so isProxy() is true for all of them.
      c_deviceTypeRefs.put(
            new Integer(SS_SWDL_CM),
            new DeviceType(
            		SS_SWDL_CM,
            		SS_SWDL_CM,
                  NO_DEVICE,
                  "CM",
                  true,
                  ".1.3.6.1.4.1.161.3.4.8.2",
                  COMPARATOR_DISPLAY_NAME,
                  "swdl_comparator",
                  ApplParams.instance().getSLKSupport_Comparator(),
                  "CM"));
     
      c_deviceTypeRefs.put(
            new Integer(SS_SWDL_LSS),
            new DeviceType(
            		SS_SWDL_LSS,
            		SS_SWDL_LSS,
                  NO_DEVICE,
                  "LSS",
                  true,
                  ".1.3.6.1.4.1.161.3.4.12.2",
                  LSS_DISPLAY_NAME,
                  "swdl_linearstation",
                  ApplParams.instance().getSLKSupport_MultisiteBaseRadio(),
                  "MSiteBR"));
      
      c_deviceTypeRefs.put(
            new Integer(SS_SWDL_ISC),
            new DeviceType(
            		SS_SWDL_ISC,
            		SS_SWDL_ISC,
                  NO_DEVICE,
                  "PSC",
                  true,
                  ".1.3.6.1.4.1.161.3.4.23.2",
                  ISC_DISPLAY_NAME,
                  "swdl_privatesitecontroller",
                  ApplParams.instance().getSLKSupport_RepeaterSiteController(),
                  "RptrSC"));
      
      c_deviceTypeRefs.put(
            new Integer(SS_SWDL_ISR),
            new DeviceType(
            		SS_SWDL_ISR,
            		SS_SWDL_ISR,
                  NO_DEVICE,
                  "ISR",
                  true,
                  ".1.3.6.1.4.1.161.3.4.21.2",
                  ISR_DISPLAY_NAME,
                  "swdl_intellirepeater",
                  ApplParams.instance().getSLKSupport_SiteRepeater(),
                  "SiteRptr"));
      
      // SS_SWDL_CR has no online counterpart; it is the only entry registered with
      // CR_DISPLAY_NAME, and getNormalDeviceTypeID returns its id unchanged.
      c_deviceTypeRefs.put(
            new Integer(SS_SWDL_CR),
            new DeviceType(
            		SS_SWDL_CR,
            		SS_SWDL_CR,
                  NO_DEVICE,
                  "CR",
                  true,
                  ".1.3.6.1.4.1.161.3.4.25.2",
                  CR_DISPLAY_NAME,
                  "swdl_conventionalrepeater",          
                  ApplParams.instance().getSLKSupport_ConvRptr(),
                  "ConvRptr"));
      
      c_deviceTypeRefs.put(
            new Integer(SS_SWDL_HPDSC),
            new DeviceType(
            		SS_SWDL_HPDSC,
            		SS_SWDL_HPDSC,
                  NO_DEVICE,
                  "HPDSC",
                  true,
                  ".1.3.6.1.4.1.161.3.4.31.2",
                  HPDSC_DISPLAY_NAME,
                  "swdl_hpdsitecontroller",
                  ApplParams.instance().getSLKSupport_HPDSiteController(),
                  "HPDSC"));
      
      c_deviceTypeRefs.put(
            new Integer(SS_SWDL_HPDBR),
            new DeviceType(
            		SS_SWDL_HPDBR,
            		SS_SWDL_HPDBR,
                  NO_DEVICE,
                  "HPDBR",
                  true,
                  ".1.3.6.1.4.1.161.3.4.32.2",
                  HPDBR_DISPLAY_NAME,
                  "swdl_hpdstation",
                  ApplParams.instance().getSLKSupport_HPDBaseRadio(),
                  "HPDBR"));
      
      c_deviceTypeRefs.put(
            new Integer(SS_SWDL_CONVSC),
            new DeviceType(
            		SS_SWDL_CONVSC,
            		SS_SWDL_CONVSC,
                  NO_DEVICE,
                  "CONVSC",
                  true,
                  ".1.3.6.1.4.1.161.3.4.36.2",
                  CONVSC_DISPLAY_NAME,
                  "swdl_conventionalsitecontroller",
                  ApplParams.instance().getSLKSupport_ConventionalSiteController(),
                  "ConvSC"));
      
      c_deviceTypeRefs.put(
            new Integer(SS_SWDL_CVBR),
            new DeviceType(
            		SS_SWDL_CVBR,
            		SS_SWDL_CVBR,
                  NO_DEVICE,
                  "CVBR",
                  true,
                  ".1.3.6.1.4.1.161.3.4.46",
                  CVBR_DISPLAY_NAME,
                  "swdl_conventionalbaseradio",
                  ApplParams.instance().getSLKSupport_ConventionalBaseRadio(),
                  "CvBR"));
     
      c_deviceTypeRefs.put(
            new Integer(SS_SWDL_CONVCM),
            new DeviceType(
            		SS_SWDL_CONVCM,
            		SS_SWDL_CONVCM,
                  NO_DEVICE,
                  "CONVCM",
                  true,
                  ".1.3.6.1.4.1.161.3.4.47",
                  CONVCM_DISPLAY_NAME,
                  "swdl_convcm",
                  ApplParams.instance().getSLKSupport_ConventionalComparator(),
                  "ConvCM"));
      
      c_deviceTypeRefs.put(
            new Integer(SS_SWDL_RDM),
            new DeviceType(
            		SS_SWDL_RDM,
            		SS_SWDL_RDM,
                  NO_DEVICE,
                  "RDM",
                  true,
                  ".1.3.6.1.4.1.161.3.4.51.2",
                  RDM_DISPLAY_NAME,
                  "swdl_rdm",
                  ApplParams.instance().getSLKSupport_ReferenceDistributionModule(),
                  "RDM"));
      
      c_deviceTypeRefs.put(
            new Integer(SS_SWDL_VPM),
            new DeviceType(
            		SS_SWDL_VPM,
            		SS_SWDL_VPM,
                  NO_DEVICE,
                  "VPM",
                  true,
                  ".1.3.6.1.4.1.161.3.4.43.2",
                  VPM_DISPLAY_NAME,
                  "swdl_vorfresh",
                  ApplParams.instance().getSLKSupport_VoiceProcessingModule(),
                  "VPM"));
      
      c_deviceTypeRefs.put(
               new Integer(SS_SWDL_MSBR3600),
               new DeviceType(
            		SS_SWDL_MSBR3600,
            		SS_SWDL_MSBR3600,
                     NO_DEVICE,
                     "MSBR3600",
                     true,
                     ".1.3.6.1.4.1.161.3.4.60.2",
                     MSBR3600_DISPLAY_NAME,
                     "swdl_msbr3600",
                     ApplParams.instance().getSLKSupport_MSBR3600(),
                     "MSBR3600"));

      c_deviceTypeRefs.put(
            new Integer(SS_SWDL_IRBR3600),
            new DeviceType(
            		SS_SWDL_IRBR3600,
            		SS_SWDL_IRBR3600,
                  NO_DEVICE,
                  "IRBR3600",
                  true,
                  ".1.3.6.1.4.1.161.3.4.61.2",
                  IRBR3600_DISPLAY_NAME,
                  "swdl_irbr3600",
                  ApplParams.instance().getSLKSupport_IRBR3600(),
                  "IRBR3600"));

      c_deviceTypeRefs.put(
            new Integer(SS_SWDL_SXC),
            new DeviceType(
            		SS_SWDL_SXC,
            		SS_SWDL_SXC,
                  NO_DEVICE,
                  "SXC",
                  true,
                  ".1.3.6.1.4.1.161.3.4.42.2",
                  SXC_DISPLAY_NAME,
                  "swdl_smartxsc",
                  ApplParams.instance().getSLKSupport_SmartXSiteConverter(),
                  "SXC"));
      
      c_deviceTypeRefs.put(
              new Integer(SS_SWDL_TMG),
              new DeviceType(
            		  SS_SWDL_TMG,
            		  SS_SWDL_TMG,
                      NO_DEVICE,
                      "TMG",
                      true,
                      ".1.3.6.1.4.1.161.3.4.50.2",
                      TMG_DISPLAY_NAME,
                      "swdl_tmg",
                      ApplParams.instance().getSLKSupport_TelephoneMediaGateway(),
                      "TMG"));
   }

   /** Instances are only constructed in the static table above. See instance().

    */
   protected DeviceType(int deviceType,
                        int proxyDeviceType,
                        int DeviceProxiedFor,
                        String deviceTypeString,
                        boolean crossLoadFlag,
                        String oid,
                        String displayName,
                        String ftpLogin,
                        boolean supportSLK,
                        String componentDir)
   {
       // Logged at warn level for every entry, so loading the class writes one line per registered
       // id.
       SwdlLogger.warn(FILE, "Constructing DeviceType with type of " + deviceType + ", proxy device type of " + proxyDeviceType +
           ", device type string of " + deviceTypeString + ", and crossload flag value of " + crossLoadFlag);

       m_deviceType = deviceType;
       // Always false at construction, including for every table entry; it becomes true only
       // through setSwdlCapableFlag.
       m_swdlCapableFlag = false;
       m_proxyDeviceType = proxyDeviceType;
       m_DeviceProxiedFor = DeviceProxiedFor;
       m_deviceTypeString = deviceTypeString;
       m_crossLoadFlag = crossLoadFlag;
       m_oid = oid;
       m_displayName = displayName;
       m_ftpLogin = ftpLogin;
       m_supportSLK = supportSLK;
       m_componentDirPath = componentDir;
   }

   /** This method is a static interface that provides access to the device type information
    * registered for the given device id.
    *
    * @param - deviceId - device type id
    * @return - the registered device type, or null if none
    */
   public static DeviceType instance (int deviceId)
   {
      // Returns the shared table instance, so changes made through it are seen by all callers;
      // null for ids with no entry, such as NO_DEVICE.
      return c_deviceTypeRefs.get(new Integer(deviceId));
   }

   /** equals used for DeviceType based equality comparisions.
    *
    * @param - Object, most likely type DeviceType.
    * @returns boolean - true for the same device object, i.e. deviceId's are the same.
    */
   @Override
   public boolean equals (Object object)
   {
      // Only the id is compared, so an instance whose id was changed with setDeviceType equals the
      // entry registered under the new id.
      if (object instanceof DeviceType && ((DeviceType)object).m_deviceType == m_deviceType)
      {
         return (true);
      }
      else
      {
         return (false);
      }
   }

   /**
    *
    * @return boolean - true if direct member of CM channel.
    */
   public boolean isChannelMember ()
   {
      boolean retVal = false;

      // Only online ids match; service shop ids such as SS_SWDL_LSS return false.
      switch (m_deviceType)
      {
         case LSS:
         case COMPARATOR:
         case HPDBR:
         case ISR:
            retVal = true;
            break;
         default:
            break;
      }
      return (retVal);
   }

   /**
    * @return int - the type of device being proxied for
    */
   public int getDeviceTypeProxiedFor ()
   {
      // Reads the same field as getDeviceProxiedFor.
      return m_DeviceProxiedFor;
   }

   /** Obtain the device type associated with the instance.
    *
    * @return int - device type
    */
   public int getDeviceType() {
      return m_deviceType;
   }

   /** Set the device type for the instance.
    *
    * @param int - device type
    */
   public void setDeviceType(int deviceType) {
      // Changes the shared instance; its key in c_deviceTypeRefs stays the id it was registered
      // under, so instance() of the old id returns an object that reports the new id.
      m_deviceType = deviceType;
   }

   /** This method obtains the flag indicating whether swdl capabilities were built for the instance.
    *
    * @return boolean - flag
    */
   public boolean getSwdlCapableFlag() {
      return m_swdlCapableFlag;
   }

   /** Set the flag indicating whether swdl capabilities were built for the instance.
    *
    * @param boolean - flag
    */
   public void setSwdlCapableFlag(boolean swdlCapableFlag) {
      m_swdlCapableFlag = swdlCapableFlag;
   }

   /** This method provides access to the proxy device type (e.g. comparator is proxied for by the controller).
    * @return int - The device type data

    */
   public int getProxyDeviceType() {
      return m_proxyDeviceType;
   }

   /** Set the proxy device type of this devicetype.
    *
    * @param int - The device type data
    */
   public void setProxyDeviceType(int proxyDeviceType) {
      m_proxyDeviceType = proxyDeviceType;
   }

   /** Obtain the type of device this device type proxies for.
    *
    * @return int - the type of device being proxied for
    */
   public int getDeviceProxiedFor ()
   {
      return m_DeviceProxiedFor;
   }

   /**
    * Changes the shared instance returned by instance(), so every caller sees the new value.
    */
   public void setDeviceProxiedFor (int deviceProxiedFor)
   {
      this.m_DeviceProxiedFor = deviceProxiedFor;
   }

    /** Obtain the cross-loadability capability of the device.
    *
    * @return boolean - cross load operations can be performed on the device type.
    */
   public boolean getCrossLoadFlag() {
      return m_crossLoadFlag;
   }

   /** Set the cross-loadability capability of the device.
    *
    * @param boolean - cross load operations can be performed on the device type.
    */
   public void setCrossLoadFlag(boolean crossLoadFlag) {
      m_crossLoadFlag = crossLoadFlag;
   }

   /** Get the ftp login.
    *
    * @return String - ftp login value
    */
   public String getFtpLogin() {
      return m_ftpLogin;
   }

   /** Set the ftp login.
    *
    * @param String - ftp login
    */
   public void setFtpLogin(String loginString) {
      m_ftpLogin = loginString;
   }

   /** Obtain the device string, e.g. LSS or CM
    *
    * @return String - device type string
    */
   public String getDeviceTypeString() {
      return m_deviceTypeString;
   }

   /** Set the device type string, e.g. LSS or CM.
    *
    * @param String - device type string literal
    */
   public void setDeviceTypeString(String value) {
      m_deviceTypeString = value;
   }

   /** Get the flag indicating whether or not init has been performed for the given type of entity.
    *
    * @return boolean - for example, has a CM, LSS, Dynamic system file been read and processed yet.
    */
   public boolean getInitPerformedFlag() {
      return m_initPerformedFlag;
   }

   /** Set the flag indicating whether or not init has been performed for the given type of entity.
    *
    * @param boolean - for example, has a CM, LSS, Dynamic system file been read and processed yet.
    */
   public void setInitPerformedFlag(boolean initPerformedFlag) {
      m_initPerformedFlag = initPerformedFlag;
   }

   /** Get the oid value associated with the instance.
    *
    * @return String - oid value
    */
   public String getOid() {
      return m_oid;
   }

   /** Set the OID value associated with the instance.
    *
    * @param String - oid value
    */
   public void setOid(String oid) {
      m_oid = oid;
   }

   /** Obtain the displayname associated with the instance.
    *
    * @return String - display name
    */
   public String getDisplayName()
   {
      return m_displayName;
   }

   /** Obtain the long displayname associated with the instance.
    *
    * @return String - display name
    */
   public String getLongDisplayName()
   {
      String retVal = m_displayName;

      // Only the online RDM id gets the long name; SS_SWDL_RDM, which has the same display name,
      // returns RDM_DISPLAY_NAME.
      if (m_deviceType == RDM)
      {
         retVal = RDM_LONG_DISPLAY_NAME;
      }
      return (retVal);
   }

   /** Set the displayname associated with the instance.
    *
    * @param String - displayName
    */
   public void setDisplayName(String displayName)
   {
      m_displayName = displayName;
   }

   /** Set the verNumOfEntries field.
    */
   public void setVerNumberOfEntries(int verNumberOfEntries)
   {
      m_verNumberOfEntries = verNumberOfEntries;
   }

   /** Get the verNumOfEntries field
    */
   public int getVerNumberOfEntries()
   {
      return m_verNumberOfEntries;
   }

   /*  Get bit marking if device supports SLK.
    *   
    *  @return true if supports SLK, false otherwise.
    */
   public boolean getSupportSLK()
   {
      return m_supportSLK;
   }
   
   /**
    * Set the support SLK field   
    */
   public synchronized void setSupportSLK(boolean value)
   {
      m_supportSLK = value;
   }
   
   /*
    * Returns true if the device instance is one of Multisite Controller, REPEATER Site Controller, HPD SC, or CNVC.
    */
   public boolean allInstanceReports ()
   {
      // Online ids only; the service shop site controller ids return false here, unlike in
      // isThisDeviceASiteController.
      return m_deviceType ==  SITECONTROLLER ||
             m_deviceType ==  ISC ||
             m_deviceType ==  HPDSC ||
             m_deviceType ==  CONVSC;
   }

   @Override
   public String toString ()
   {
      // Gives the numeric id, for example "12" for MSBR3600, not the display name.
      return String.valueOf(m_deviceType);
   }

   /* Find the device type whose device type string matches the given literal. Only service shop
    * device types are considered while the service shop flag is set, only online ones otherwise.
    */
   public static DeviceType getInstanceByName (String deviceTypeString)
   {
       SwdlLogger.warn (FILE, "getInstanceByName deviceTypeString = " + deviceTypeString);
       DeviceType deviceType = null;
         for (Enumeration enumeration = c_deviceTypeRefs.elements (); enumeration.hasMoreElements (); )
       {
           DeviceType deviceTypeTemp = (DeviceType)enumeration.nextElement ();
           SwdlLogger.warn(FILE, "getInstanceByName comparing deviceTypeString " +
               deviceTypeString + " to deviceType " + deviceTypeTemp.getDeviceTypeString());
           // Device type strings repeat between online and service shop entries (for example "SC"
           // is registered under both SITECONTROLLER and SS_SWDL_SC), so this mode test decides
           // which of the two can match.
           if ((m_isSSDevice && isSrvcShopDevType(deviceTypeTemp.getDeviceType())) ||
                    ((!m_isSSDevice) && !isSrvcShopDevType(deviceTypeTemp.getDeviceType())))
          {
             if (deviceTypeTemp.getDeviceTypeString().equals (deviceTypeString))
             {
                 deviceType = deviceTypeTemp;
                 SwdlLogger.warn(FILE, "getInstanceByName Found matching device type for " +
                     "deviceTypeString " + deviceTypeString);
                 break;
             }
          }
       }
       return (deviceType);
   }


   /* Find the device type whose display name matches the given literal; the result is resolved
    * through getInstanceByOid so that the service shop flag is honored.
    */
   public static DeviceType getInstanceByDisplayName (String displayNameString)
   {
       SwdlLogger.warn(FILE, "getInstanceByDisplayName displayNameString = " + displayNameString);
       DeviceType deviceType = null;

       for (Enumeration enumeration = c_deviceTypeRefs.elements (); enumeration.hasMoreElements (); )
       {
            DeviceType deviceTypeTemp = (DeviceType)enumeration.nextElement ();
            SwdlLogger.warn(FILE, "getInstanceByDisplayName comparing displayNameString "
                + displayNameString + " to deviceType "
                + deviceTypeTemp.getDisplayName());
            if (deviceTypeTemp.getDisplayName().equals (displayNameString))
            {
                // Display names repeat between online and service shop entries, so the entry found
                // first can belong to either mode; resolving it through its OID returns the entry
                // that matches the current value of m_isSSDevice.
                deviceType = getInstanceByOid(deviceTypeTemp.getOid());
                SwdlLogger.warn(FILE,
                    "getInstanceByDisplayName Found matching device type for displayNameString "
                    + displayNameString);
                break;
            }
       }

       return (deviceType);
   }

    /*
     * Get the DeviceType object that matches the OID provided in the parameter.
     * OIDs are compared up to OIDStorage.MINIMUM_SYSOID_LENGTH nodes, and the matching
     * device type is then mapped to its online or service shop counterpart.
     */
   public static DeviceType getInstanceByOid (String oid)
   {
       DeviceType deviceType = null;

       // The table holds an online and a service shop entry with the same OID for most devices,
       // and Hashtable enumeration order is unspecified, so the entry found here may belong to
       // either mode; the mapping below then picks the entry for the current mode.
       for (Enumeration enumeration = c_deviceTypeRefs.elements (); enumeration.hasMoreElements (); )
       {
           DeviceType testDeviceType = (DeviceType)enumeration.nextElement ();
           if (OIDStorage.compareOIDs (testDeviceType.getOid(), oid, OIDStorage.MINIMUM_SYSOID_LENGTH))
           {
               deviceType = testDeviceType;
               break;
           }
       }

       if (deviceType != null) {
           // If we are in service shop and the OID provided
           // belongs to an online device, here we map online device
           // type to its service shop device type.
           int deviceId = deviceType.getDeviceType();
           int mappedId = deviceId;
           if (m_isSSDevice) {
               if (!isSrvcShopDevType(deviceId)) {
                   // If deviceType is not already a ServiceShop device type,
                   // we map its deviceId to the ServiceShop device ID.
                   switch (deviceId) {
                   case LSS:
                       mappedId = SS_SWDL_LSS;
                       break;
                   case ISR:
                       mappedId = SS_SWDL_ISR;
                       break;
                   case CVBR:
                       mappedId = SS_SWDL_CVBR;
                       break;
                   case CONVCM:
                       mappedId = SS_SWDL_CONVCM;
                       break;
                   case ISC:
                       mappedId = SS_SWDL_ISC;
                       break;
                   case SITECONTROLLER:
                       mappedId = SS_SWDL_SC;
                       break;
                   case HPDSC:
                       mappedId = SS_SWDL_HPDSC;
                       break;
                   case HPDBR:
                       mappedId = SS_SWDL_HPDBR;
                       break;
                   case CONVSC:
                       mappedId = SS_SWDL_CONVSC;
                       break;
                   case COMPARATOR:
                       mappedId = SS_SWDL_CM;
                       break;
                   case RDM:
                       mappedId = SS_SWDL_RDM;
                       break;
                   case VPM:
                       mappedId = SS_SWDL_VPM;
                       break;
                   case MSBR3600:
                       mappedId = SS_SWDL_MSBR3600;
                       break;
                   case IRBR3600:
                       mappedId = SS_SWDL_IRBR3600;
                       break;
                   case SXC:
                       mappedId = SS_SWDL_SXC;
                       break;
                   case TMG:
                       mappedId = SS_SWDL_TMG;
                       break;
                   }
               }
           } else {
               // We are online, if the current deviceType is a ServiceShop
               // device type, map it to the online device ID.
               if (isSrvcShopDevType(deviceId)) {
                   // Map the ServiceShop device ID to the online device type.
                   switch (deviceId) {
                   case SS_SWDL_LSS:
                       mappedId = LSS;
                       break;
                   case SS_SWDL_ISR:
                       mappedId = ISR;
                       break;
                   case SS_SWDL_CVBR:
                       mappedId = CVBR;
                       break;
                   case SS_SWDL_CONVCM:
                       mappedId = CONVCM;
                       break;
                   case SS_SWDL_ISC:
                       mappedId = ISC;
                       break;
                   case SS_SWDL_SC:
                       mappedId = SITECONTROLLER;
                       break;
                   case SS_SWDL_HPDSC:
                       mappedId = HPDSC;
                       break;
                   case SS_SWDL_HPDBR:
                       mappedId = HPDBR;
                       break;
                   case SS_SWDL_CONVSC:
                       mappedId = CONVSC;
                       break;
                   case SS_SWDL_CM:
                       mappedId = COMPARATOR;
                       break;
                   case SS_SWDL_RDM:
                       mappedId = RDM;
                       break;
                   case SS_SWDL_VPM:
                       mappedId = VPM;
                       break;
                   case SS_SWDL_MSBR3600:
                       mappedId = MSBR3600;
                       break;
                   case SS_SWDL_IRBR3600:
                       mappedId = IRBR3600;
                       break;
                   case SS_SWDL_SXC:
                       mappedId = SXC;
                       break;
                   case SS_SWDL_TMG:
                       mappedId = TMG;
                       break;
                   }
               }
           }
           // When no mapping applies, this returns the same entry found above; a mapped id with no
           // table entry yields null, which lets the fallback below run.
           deviceType = DeviceType.instance(mappedId);
       }

       // The OID .1.3.6.1.4.1.161.3.4.20 has no entry of its own in the table;
       // map it to the repeater site controller.
       if (deviceType == null &&
               OIDStorage.compareOIDs(oid, ".1.3.6.1.4.1.161.3.4.20", OIDStorage.MINIMUM_SYSOID_LENGTH))   {

           // The fallback honours the service shop flag in the same way as the mapping above.
           if (m_isSSDevice) {
               deviceType = DeviceType.instance(SS_SWDL_ISC);
           } else {
               deviceType = DeviceType.instance(ISC);
           }
       }

       return (deviceType);
   }

   /** This method sets the static flag to say that we are doing a serviceshop device type look up.
    * This lets us get the correct device types off the gui and correctly distinguish between the
    * online and offline device types.
    *
    */
   public static void SetSrvcShopDevice()
   {
       // Affects every later lookup from any caller until ClearSrvcShopDevice runs.
       m_isSSDevice = true;
   }

   /** This method clears the static flag used to identify if we are doing a serviceshop device type look up.
    *
    */
   public static void ClearSrvcShopDevice()
   {
       m_isSSDevice = false;
   }

   /** This method identifies a deviceID as belonging to a  serviceshop device type.
    * This class will check to see if a deviceID is that of a serviceshop device
    *
    * @param int - IDevID belonging to the device type.
    * @return boolean - true if the device type is one which belongs to the serviceshop
    */
   public static boolean isSrvcShopDevType(int Id)
   {
      boolean isSS = false;
      // Any id outside 16 to 32 returns false, as does NO_DEVICE.
      switch (Id) {
      case SS_SWDL_LSS: case SS_SWDL_ISR: case SS_SWDL_CVBR: case SS_SWDL_CONVCM:
      case SS_SWDL_ISC: case SS_SWDL_SC: case SS_SWDL_CM: case SS_SWDL_HPDSC:
      case SS_SWDL_HPDBR: case SS_SWDL_CONVSC: case SS_SWDL_RDM: case SS_SWDL_VPM:
      case SS_SWDL_MSBR3600: case SS_SWDL_IRBR3600: case SS_SWDL_SXC: case SS_SWDL_CR: case SS_SWDL_TMG:
         isSS = true;
         break;

      default:
         break;
      }
      return isSS;
   }

   public static int getNumOfTypes()
   {
      // Counts online and service shop entries together: 16 online plus 17 service shop gives 33
      // with the table as built.
      return c_deviceTypeRefs.size();
   }

   public boolean isThisDeviceASiteController()
   {
      boolean retVal = false;

      switch (m_deviceType)
      {
         // RDM and SS_SWDL_RDM count as site controllers here.
         case SITECONTROLLER: case RDM: case SS_SWDL_SC:
         case SS_SWDL_RDM:
         case ISC: case SS_SWDL_ISC:
         case HPDSC: case SS_SWDL_HPDSC:
         case CONVSC: case SS_SWDL_CONVSC:
            retVal = true;
            break;

         default:
            break;
      }
      return (retVal);
   }

   public static int[] getSSDeviceTypes()
   {
      // Returns the internal array, so writes by a caller change it for everyone. Indexes outside
      // SS_SWDL_SC to SS_SWDL_TMG hold 0.
      return offline_DeviceTypes;
   }   

   /**
    * Map service shop device IDs into online ones.
    * @param deviceType
    * @return the online device ID if the incoming device ID is a service shop,
    * otherwise return the ID as it is.
    */
   public static int getNormalDeviceTypeID(int deviceType)
   {
      int devTypeID = deviceType;
      // Ids with no case here, such as NO_DEVICE, online ids and SS_SWDL_CR, are returned
      // unchanged; for example SS_SWDL_VPM (28) gives VPM (11).
      switch (deviceType) {
      case SS_SWDL_LSS: devTypeID = LSS; break;
      case SS_SWDL_ISR: devTypeID = ISR; break;
      case SS_SWDL_CVBR: devTypeID = CVBR; break;
      case SS_SWDL_ISC: devTypeID = ISC; break;
      case SS_SWDL_SC: devTypeID = SITECONTROLLER; break;
      case SS_SWDL_CM: devTypeID = COMPARATOR; break;
      case SS_SWDL_CONVCM: devTypeID = CONVCM; break;
      case SS_SWDL_HPDSC: devTypeID = HPDSC; break;
      case SS_SWDL_HPDBR: devTypeID = HPDBR; break;
      case SS_SWDL_CONVSC: devTypeID = CONVSC; break;
      case SS_SWDL_RDM: devTypeID = RDM; break;
      case SS_SWDL_VPM: devTypeID = VPM; break;
      case SS_SWDL_MSBR3600: devTypeID = MSBR3600; break;
      case SS_SWDL_IRBR3600: devTypeID = IRBR3600; break;
      case SS_SWDL_SXC: devTypeID = SXC; break;
      case SS_SWDL_TMG: devTypeID = TMG; break;
      }
      return devTypeID;
   }

   /**
    * Map online device IDs into service shop ones.
    * @param deviceType
    * @return the service shop device ID if the incoming device ID is an online one,
    * otherwise return the ID as it is.
    */
   public static int getOfflineDeviceTypeID(int deviceType)
   {
      int devTypeID = deviceType;
      // For example COMPARATOR (2) gives SS_SWDL_CM (17); service shop ids and NO_DEVICE are
      // returned unchanged.
      switch (deviceType) {
      case LSS: devTypeID = SS_SWDL_LSS; break;
      case ISR: devTypeID = SS_SWDL_ISR; break;
      case CVBR: devTypeID = SS_SWDL_CVBR; break;
      case ISC: devTypeID = SS_SWDL_ISC; break;
      case SITECONTROLLER: devTypeID = SS_SWDL_SC; break;
      case COMPARATOR: devTypeID = SS_SWDL_CM; break;
      case CONVCM: devTypeID = SS_SWDL_CONVCM; break;
      case HPDSC: devTypeID = SS_SWDL_HPDSC; break;
      case HPDBR: devTypeID = SS_SWDL_HPDBR; break;
      case CONVSC: devTypeID = SS_SWDL_CONVSC; break;
      case RDM: devTypeID = SS_SWDL_RDM; break;
      case VPM: devTypeID = SS_SWDL_VPM; break;
      case MSBR3600: devTypeID = SS_SWDL_MSBR3600; break;
      case IRBR3600: devTypeID = SS_SWDL_IRBR3600; break;
      case SXC: devTypeID = SS_SWDL_SXC; break;
      case TMG: devTypeID = SS_SWDL_TMG; break;
      }
      return devTypeID;
   }


   /**
    * Check if the device type is a base radio
    * @return True if the device type is a base radio, false otherwise
    */
   public boolean isThisDeviceABaseRadio()
   {
       boolean retVal = false;

      switch (m_deviceType)
      {
         case LSS: case SS_SWDL_LSS:
         case HPDBR: case SS_SWDL_HPDBR: case MSBR3600: case SS_SWDL_MSBR3600:
         case ISR: case SS_SWDL_ISR:
         // SS_SWDL_CR counts as a base radio even though it has no online id.
         case SS_SWDL_CR:
         case IRBR3600: case SS_SWDL_IRBR3600:
            retVal = true;
            break;

         default:
            break;
      }
      return (retVal);
   }

   /* Returns true if the device type is a comparator, online or service shop.
    */
   public boolean isThisDeviceAComparator ()
   {
      return COMPARATOR == m_deviceType || SS_SWDL_CM == m_deviceType || CONVCM == m_deviceType || SS_SWDL_CONVCM == m_deviceType;
   }
   
   public boolean isProxy()
   {
      // True when the type names itself as proxy, for example SITECONTROLLER (1 and 1) and every
      // service shop entry; false for COMPARATOR, whose proxy is SITECONTROLLER.
      return m_deviceType == m_proxyDeviceType;
   }
   
   /** Construct and return a Hashtable consisting of all the supporting devices,
    * mapping long display name to OID.
    * @return Hashtable - supporting devices
    */
   public static Hashtable getSupportingDevicesDisplayNameToOIDMap()
   {
      Hashtable supportingDevicesTable = null;
      String devOid = null;
      String devLongDisplayName = null;
      supportingDevicesTable = new Hashtable();        	    	
      for (Enumeration enumeration = c_deviceTypeRefs.elements ();
      enumeration.hasMoreElements (); )
      {
         DeviceType deviceType = (DeviceType)enumeration.nextElement ();
         // Populate the hashtable        	
         int devType = deviceType.getDeviceType();
         // Only online ids plus SS_SWDL_CR are selected, so each device appears once, keyed by its
         // long display name; an entry whose key repeats would overwrite the earlier one.
         switch(devType)
         {
            case SITECONTROLLER:        
            case LSS:
            case RDM:
            case COMPARATOR:
            case ISC:
            case ISR:
            case HPDSC: 
            case HPDBR:
            case CONVSC:
            case CVBR:
            case CONVCM:
            case VPM:
            case SS_SWDL_CR:
            case MSBR3600:
            case IRBR3600:

            case SXC:
            case TMG:
              devOid = deviceType.getOid();
              devLongDisplayName = deviceType.getLongDisplayName();
              try
              {
                // Hashtable rejects a null key or value with NullPointerException; the entries
                // gathered so far are then dropped and an empty table is returned.
                supportingDevicesTable.put(devLongDisplayName, devOid);
              }
              catch(NullPointerException npe)
              {
                SwdlLogger.fatal("DeviceType", "Unable to create Hashtable: " + npe.getMessage());
                return new Hashtable();
              }
              break;
            default:
              break;
         }
      } // End of for
      return supportingDevicesTable;        	

   }// End of getSupportingDevicesDisplayNameToOIDMap()
   
   /** Construct and return a Vector consisting of all the supporting devices
    * @return Vector - supporting devices
    */
   public static Vector getSupportingDevices()
   {
     Vector supportingDevicesVector = null;
     String devLongDisplayName = null;
     int devType;
     supportingDevicesVector = new Vector();
     // Element order follows Hashtable enumeration, which is unspecified, so callers cannot rely
     // on it.
     for (Enumeration enumeration = c_deviceTypeRefs.elements();
     enumeration.hasMoreElements (); )
     {
        DeviceType deviceType = (DeviceType)enumeration.nextElement ();
        // Populate the vector
        devType = deviceType.getDeviceType();
        switch(devType)
        {
          case SITECONTROLLER:        
          case LSS:
          case RDM:
          case COMPARATOR:
          case ISC:
          case ISR:
          case CONVSC:
          case HPDSC: 
          case HPDBR:
          case CVBR:
          case CONVCM:
          case VPM:
          case SS_SWDL_CR:

          case MSBR3600:
          case IRBR3600:

          case SXC:
          case TMG:
          devLongDisplayName = deviceType.getLongDisplayName();
          try
          {
            supportingDevicesVector.addElement(devLongDisplayName);
          }
          catch(NullPointerException npe)
          {
            SwdlLogger.fatal("DeviceType", "Unable to create Hashtable: " + npe.getMessage());
            return new Vector();
          }
          break;
          default:
          break;
        }
   }// End of for
      return supportingDevicesVector;
   }// End of getSupportingDevices()
   /**
    * Get the browse button id for the given device type.
    * @param deviceId - device type id
    * @return the browse button id, or null if none is defined
    */
   public static String getDevTypeBrowseID(int deviceId)
   {
	   // Throws ArrayIndexOutOfBoundsException for ids outside 0 to MAX_DEVICES - 1, including
	   // NO_DEVICE.
	   return browseButtons[deviceId];
   }

   /**
    * Method to return the SLK support info of the given device.
    *
    * @param displayName - Device name to check.
    * @return true if the given device supports SLK, otherwise false.
    */
    public static boolean isSLKSupported(String displayName) {
        // The lookup goes through getInstanceByOid, so the result follows the service shop flag; a
        // display name with no entry, or null, gives false.
        DeviceType dt = DeviceType.getInstanceByDisplayName(displayName);
        if (null!=dt)
            return dt.getSupportSLK();
        else
            return false;
    }// End of isSlkSupported()
    
    public String getComponentDirPath() {
    	return m_componentDirPath;
    }

}
