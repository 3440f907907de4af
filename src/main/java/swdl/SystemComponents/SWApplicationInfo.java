package swdl.SystemComponents;

import java.util.Enumeration;

import pnm.util.PnmSnmp;

import swdl.Bridge.StatusInfo;
import swdl.Swdl;
import swdl.Util.OIDStorage;
import swdl.Util.SimulcastIPPlan;
import swdl.Util.SwdlConstants;
import swdl.Util.SwdlLogger;
import swdl.Util.nmaSwdlConstants;
import swdl.Util.nmaVerConstants;
import swdl.Util.sysConstants;

/**
  * This class contains information about the user-selected options,
  * and about what the running upgrade program supports.
  * 
  * When a user enters to upgrade WorkStation software, the user will have to
  * (1) pick to use the WorkStation to upgrade;  (2) pick which IP to upgrade.
  * This latter step will determine
  * (a) what type of software it is supposed to run;
  * (b) what operations (upgrade, etc.) the software is allowed to do.
  * This class stores these information, and expose the API to provide these info
  * to packages which will actually perform the operation.
  *
  */
public class SWApplicationInfo implements SwdlConstants, sysConstants, nmaSwdlConstants, nmaVerConstants {
	/**
	 * These are bit flags, and the value from UpgradeConvertModel.getVal is tested against them
	 * bit by bit.
	 */
	public static final int SW_OPTION_NONE = 0x00;
	public static final int SW_OPTION_UPGRADE = 0x01;
	public static final int SW_OPTION_PROXIED_UPGRADE = 0x02;
	public static final int SW_OPTION_CONVERT = 0x04;
	
	/**
	  * Internal external options;
	  * sysoid: the sysObject ID of the agent it tries to talk to.
	  * sysoid should give what device software it is running, which
	  * is defined in DeviceType.
	  * 
	  * setIP will fail if it failed
	  * to find out what software it is running, something is not right,
	  * or if it's software is not upgradeable.
	  * 
	  */
	private String m_ipaddr = null;
	private boolean m_bUpgrade = false;
	private boolean m_bConvert = false;
	private boolean m_bUpgradeProxied = false;
	/**
	 * Static, so the user option is shared by every instance, and reset_internal_var on any
	 * instance clears it for all.
	 */
	private static int m_user_option = SW_OPTION_NONE;
	private String m_sysoid = null;
	
	/**
	 * Static like the user option, so each setIP overwrites the software type that getSWAppType
	 * reports everywhere.
	 */
	private static int m_sysoid_sw_type;
	/**
	 * This stays "Unknown" if no version entry matches or the version request throws.
	 */
	private String m_SW_ver_str = "Unknown";
	private int m_transferProtocol = TRANSFER_PROTOCOL_CLEAR;

	private String [] m_AgentTableList;
	protected static String FILE = Thread.currentThread().getName()+" SWApplicationInfo.java";
	private static int m_bankSelectionMode = AUTOMATIC_SELECTION_MODE;

	/**
	 * Reset the internal variables.
	 * Also when an object is expected to be used (in cases such as non-matching devices),
	 * don't reuse an object.  It would create unpredictable behavior.
	 */
	private void reset_internal_var() {
		this.m_ipaddr = null;
		this.m_sysoid = null;
		this.m_bUpgrade = false;
		this.m_bConvert = false;
		this.m_bUpgradeProxied = false;
		SWApplicationInfo.m_user_option = SW_OPTION_NONE;  // May not be necessary.  defensive.
		this.m_AgentTableList = null;
		m_sysoid_sw_type = 0;
		m_SW_ver_str = "Unknown";
	}
	private boolean recognizedAgent() {
		boolean rc = false;
		// The first OID is the standard MIB-II sysObjectID. The second is the one read later as
		// the agent table entry count, and its value is not used here.
		String [] oids = {".1.3.6.1.2.1.1.2.0",
				          ".1.3.6.1.4.1.161.3.5.6.6.0"};
		
		Object [] returnedValue = new Object [oids.length];
		if( 0 == PnmSnmp.snmpGet(this.m_ipaddr, oids, returnedValue)) {
			m_sysoid = returnedValue[0].toString();
			
			SwdlLogger.warn(FILE, "SysOID: "+m_sysoid);

			// Only types from 16 up to, but not including, getNumOfTypes() are tried, and the
			// first match wins.
			int idx = DeviceType.SS_SWDL_SC;
			int idxMax = DeviceType.getNumOfTypes();
			
			while ( (false == rc) && (idx < idxMax) ) {
				/*
				 * Foreach s/w, compare if under the s/w sub-tree 
				 */
				rc = OIDStorage.compareOIDs(m_sysoid, DeviceType.instance(idx).getOid(), OIDStorage.MINIMUM_SYSOID_LENGTH);
				if ( true == rc ) {
					m_sysoid_sw_type = idx;
					SwdlLogger.warn(FILE, "Current S/W type is "+DeviceType.instance(m_sysoid_sw_type).getDisplayName());
				}
				idx++;
			}
			if (false == rc) {
				/*
				 * A special check for an OID that is not matched by the DeviceType list.
				 */
				if (true == OIDStorage.compareOIDs(".1.3.6.1.4.1.161.3.4.20", m_sysoid, OIDStorage.MINIMUM_SYSOID_LENGTH)) {
					// The fallback maps this OID to type 19.
					m_sysoid_sw_type = DeviceType.SS_SWDL_ISC;
					SwdlLogger.warn(FILE, "Current S/W type is "+DeviceType.instance(m_sysoid_sw_type).getDisplayName());
					rc = true;
				} else {
					SwdlLogger.error(FILE, "Don't recognize S/W type. Please check sysObjectID! Agent indicate:"+m_sysoid);
				}
			}
		}
		
		return rc;
	}
	
	public int getTransferProtocol() {
		return this.m_transferProtocol;
	}

	/**
	 * Default Constructor. Essentially initializes the internal variables.
	 */
	public SWApplicationInfo() {
		reset_internal_var();
	}
	
	/**
	  * @param none
	  * 
	  * @return True if upgrade operation is allowed.  False otherwise.
	  * 
	  * @see setIP().
	  * 
	  */
	 public boolean upgrade_sw() {
		 return this.m_bUpgrade;
	 }

	/**
	  * @param none
	  * 
	  * @return True if convert operation is allowed.  False otherwise.
	  * 
	  * @see setIP().
	  * 
	  */
	 public boolean convert_sw() {
		 return this.m_bConvert;
	 }
	
	/**
	  * @param None.
	  * 
	  * @return Return true if it is allowed to proxy thru another pnm agent to upgrade
	  * 		Return false otherwise.
	  * 
	  * @see SWApplicationInfo.setIP()
	  * 
	  */
	 public boolean proxied_sw_upgrade() {
		 return this.m_bUpgradeProxied;
	 }
	
	/**
	  * @param None.
	  * 
	  * @return Return the software type the selected IP is running.  The returned
	  * device type is defined in DeviceType class.
	  * 
	  * @see DeviceType, SWApplicationInfo.setIP().
	  * 
	  */
	 public static DeviceType getSWAppType() {
		 return DeviceType.instance(m_sysoid_sw_type);
	 }
	
	/**
	  * @param op_type: The operation type that the software is trying to set to.
	  * 
	  * @return None.
	  * 
	  * @see setIP(String), isSWavailable(int).
	  * 
	  * This API sets an internal variable, denoting what the user is trying to
	  * perform.
	  */
	 public static void setOpType(int op_type) {
		 SWApplicationInfo.m_user_option = op_type;
		 SwdlLogger.warn(FILE, "setOpType, User selects to:"+SWApplicationInfo.m_user_option);
	 }
	
	/**
	 * @return The integer code that represents the user-selected operation type.
	 */
	public static int getOpType() {
		return SWApplicationInfo.m_user_option;
	}
	
	/**
	  * @param: bankSelMethodCode  code that specifies which method that will
	  * 				be used for bank selection.
	  */
	public static void setBankSelectionMode(int bankSelMethodCode) {
		SWApplicationInfo.m_bankSelectionMode = bankSelMethodCode;
	}
	/**
	  * @param None
	  * @return   Returns the code that indicates how the upgrade program will select
	  * 		the bank.
	  */
	public static int getBankSelectionMode() {
		return SWApplicationInfo.m_bankSelectionMode;
	}
	
	public int setIP(String IP) {
		
		// Resetting first means a failed call leaves no flags or table from a previous IP.
		reset_internal_var();		// for multiple times of the call
		/*
		 * The process is to:
		 * (1) check if it supports SWDL.
		 * If it does support SWDL, then
		 * (2) the software type it is running. This is achieved by looking at
		 * 	   the agent's sysObjectID, and compare
		 * 	   to DeviceType values. 
		 * With all these, that is, with the software type, we will know what software
		 * type this IP is supposed to run.
		 */
		Object [] returnedValue = null;
		this.m_ipaddr = IP;
		SwdlLogger.warn(FILE, "setIP, IP set to:"+this.m_ipaddr);
		
		/*
		 * (1) Check if it supports SWDL.  To do this, we need to create an IPDevice
		 * 	   Any temporary information set in this IPDevice will be overwritten later
		 * 	   after we find out what the software really is.
		 */
		IPDevice swdlIPDev = new IPDevice(0, "fake device", 0, this.m_ipaddr, null);

		StatusInfo si = swdlIPDev.supportSwdlCheck(this.m_ipaddr);
		// Only status 5 lets setIP continue. Every failure path returns 0 and success returns 1.
		if (5 != si.getStatus()) {
			SwdlLogger.warn(FILE,"Agent ("+ IP + ") does not support SWDL" +
					" - StatusInfo code: "+si.getStatus());
			return 0;
		}
		
		// end of step 1
		
		/*
		 * (2) Check the software appType being supported.
		 */
		if ( false == recognizedAgent() ) {
			return 0;
		}
		
		// set a realistic base class device alias, so that upper layers won't get confused
		String appName = DeviceType.instance(m_sysoid_sw_type).getDisplayName();
		swdlIPDev.setDevAlias(appName);
		swdlIPDev.setDevType(m_sysoid_sw_type);
		
		// Type 17 needs a Summit comparator that supports offline operation. That case also sets
		// the global simulcast flag, and anything else fails.
		if ( DeviceType.SS_SWDL_CM == m_sysoid_sw_type ) {
			if ((SUMMIT == swdlIPDev.isSummitComparator()) &&
				(true == IPDevice.supportOfflineOperation(this.m_ipaddr))) 	{
					// As a Simulcast Summit, this logic applies only to this software type
					SimulcastIPPlan.setIPSimulcastFlag(true);
			} else {
				SwdlLogger.error(FILE,"Offline mode is not supported by agent");
				return 0;
			}
		}
		
		// end of step 2
		
		/*
		 * (3) Now, to read all entries from the table.
		 * according to nmaSwdlAgentMatIdx
		 */
		String [] OIDs = {".1.3.6.1.4.1.161.3.5.6.7.1.2"};	// Instance id will be found at runtime
		int oidInstLen = OIDs.length;
		
		String [] getMIBoid = {".1.3.6.1.4.1.161.3.5.6.6.0"};
		Integer [] returnedVal = new Integer [getMIBoid.length];
		if (0 != PnmSnmp.snmpGet(this.m_ipaddr, getMIBoid, returnedVal)) {
			SwdlLogger.error(FILE, "Manager cannot get nmaSwdlAgentNumOfEntries");
			return 0;
		}
		// Should see what we have
		int maxOfEntries = returnedVal[0].intValue();
		SwdlLogger.warn(FILE, "Number of entries in the SwdlAgentTable is "+ maxOfEntries);
		
		
		UpgradeConvertModel ugcvtModel = new UpgradeConvertModel();
		this.m_AgentTableList = new String [maxOfEntries+1];  // will waste index zeroth, so we can boil down to 1-based


		String [] currOids = new String [oidInstLen];
		returnedValue = new Object [oidInstLen];
		
		String devtypeStr = getSWAppType().getDeviceTypeString();
		
		// Walk thru the OID list and collect the supported options.
		for (int i = 1; i <= maxOfEntries; i++) {
			// walk thru the locations
			if (0 != PnmSnmp.snmpGetNext(this.m_ipaddr, OIDs, currOids, returnedValue) ) {
				// A failed step returns 0 with any flags set by earlier rows left in place.
				return 0;
			}
			this.m_AgentTableList[i] = Swdl.oct2Dis(returnedValue[0].toString());
			SwdlLogger.info(FILE, "Support S/W: "+this.m_AgentTableList[i]);
			
			// Options are ORed across rows, so one row granting an option is enough to enable it.
			int optFlag = ugcvtModel.getVal(this.m_AgentTableList[i], devtypeStr);
			if (SWApplicationInfo.SW_OPTION_UPGRADE == (SWApplicationInfo.SW_OPTION_UPGRADE & optFlag)) {
				m_bUpgrade = true;
			}
			if (SWApplicationInfo.SW_OPTION_PROXIED_UPGRADE == (SWApplicationInfo.SW_OPTION_PROXIED_UPGRADE & optFlag) ) {
				m_bUpgradeProxied = true;
			}
			if (SWApplicationInfo.SW_OPTION_CONVERT == (SWApplicationInfo.SW_OPTION_CONVERT & optFlag) ) {
				m_bConvert = true;
			}
			// Move to next
			System.arraycopy(currOids, 0, OIDs, 0, oidInstLen);
		}
		SwdlLogger.info(FILE,"Option flags\nUpgrade: "+this.m_bUpgrade+", Convert:"
							+this.m_bConvert+", Upgrade Proxy:"+this.m_bUpgradeProxied);
		
		
		/*
		 * (4) To check the current version.
		 */
		try {
			SwdlLogger.info(FILE, "Requesting version information for " + this.m_ipaddr);
			Enumeration verInfoList = IPDevice.requestVersionInfo(this.m_ipaddr, DeviceType.instance(m_sysoid_sw_type));
			while (verInfoList.hasMoreElements()) {
				NmaVerEntry entry = (NmaVerEntry)verInfoList.nextElement();
				// The version taken is from the first entry that is not location 1, has op status
				// 3 and is of type 6.
				if (entry.getNmaVerLocationID().intValue() != 1) {
					if (entry.getNmaVerOpStatus().intValue() == NMA_VER_RUNNING) {
						if (entry.getNmaVerType().intValue() == NMA_VER_TYPE_APPLICATION) {
							this.m_SW_ver_str = entry.getNmaVerVersionString();
							SwdlLogger.warn(FILE, "Got S/W version: "+this.m_SW_ver_str);
							break;
						}
					}
				}
			}
			SwdlLogger.warn(FILE, "Running "+
							DeviceType.instance(m_sysoid_sw_type).getDisplayName() +
					        " S/W version: "+m_SW_ver_str);
		} catch (DeviceException de) {
			// Can be ignored.
			SwdlLogger.warn(FILE, "Exception thrown in requestVersionInformation:"+de.getMessage());
		}

		m_transferProtocol = IPDevice.getTransferProtocol(this.m_ipaddr);
		
		return 1;
	}

	/**
	 * @return The current IP address it works on.
	 */
	public String getIP() {
		return this.m_ipaddr;
	}
	
	/**
	  * @param the target device type to check
	  * 
	  * @return this method returns true if the user-selected operation
	  * 		matches from this device type to the Device type this library
	  * 		is representing.
	  * 
	  * The caller can query the availability of software, before it starts to act.
	  * 
	  */
	 public boolean isSWavailable(int devType) {
		 boolean rc = false;
		 
		 // Without a user option from setOpType, nothing is reported as available.
		 if (SW_OPTION_NONE == m_user_option) {
			 SwdlLogger.error(FILE, "No user select information!! Cannot proceed");
			 return rc;
		 }
		 
		 String devtypeStr = DeviceType.instance(devType).getDeviceTypeString();
		 String devAppTypeStr = this.getSWAppType().getDeviceTypeString();
		 UpgradeConvertModel ugcvtModel = new UpgradeConvertModel();
		 
		 int i = 1;
		 // This needs a setIP call that reached the table walk, since m_AgentTableList is null
		 // until then.
		 while ((false == rc) && (i < this.m_AgentTableList.length)) {
			 if (this.m_AgentTableList[i].equalsIgnoreCase(devtypeStr)) {
				 int optFlag = ugcvtModel.getVal(devtypeStr, devAppTypeStr);
				 // Every requested bit must be present. For example, an option of 0x03 against an
				 // optFlag of 0x01 gives false.
				 rc = ((optFlag & SWApplicationInfo.m_user_option) == SWApplicationInfo.m_user_option);
			 }
			 i++;
		 }
		 
		 SwdlLogger.warn(FILE, "Device Type is:"+devAppTypeStr+"\n isSWavailable("+devtypeStr+") return:"+rc
				 				+ "\nuser option:"+SWApplicationInfo.m_user_option);
		 return rc;
	 }
	 
	 /**
	  * @return The String representation of S/W version that is currently
	  * running on the agent.
	  */
	 public String get_SW_version_string() {
		 return this.m_SW_ver_str;
	 }
}
