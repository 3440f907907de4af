package swdl.RSBuilder;

import com.adventnet.snmp.snmp2.SnmpPDU;

import java.util.Enumeration;
import java.util.Hashtable;

import pnm.util.PnmSnmp;
import pnm.util.PnmSnmpIF;

import swdl.Swdl;
import swdl.SystemComponents.DeviceType;
import swdl.SystemComponents.Lan;
import swdl.SystemComponents.RadioSystem;
import swdl.SystemComponents.SubSystem;
import swdl.SystemComponents.SubSystemType;
import swdl.SystemComponents.Zone;
import swdl.Util.SwdlConstants;
import swdl.Util.SwdlLogger;
import swdl.Util.nmaSwdlConstants;

//
//  snmp SrvcShop RSBuilder
//
//	Builds a single device subsystem for Single Device Mode Swdl.  The
//	SwdlAgentTable of the device is walked looking for an entry whose device
//	type matches the configured one; when found, the subsystem, its lans, a
//	channel and the device are built.
//
//	This class does not decipher the meaning of the data in the 
//	SwdlStatusTable.  This means that from this data we cannot determine 
//	a device that is partially downloaded.
//
public final class SrvcShopSnmpRSBuilder extends RSBuilder
    implements PnmSnmpIF, SwdlConstants, nmaSwdlConstants {
	protected String m_ipAddr;
	protected String m_backupIpAddr;
	protected int  m_devType;
	/**
	 * ssId names the subsystem in lan and channel calls, while getSiteIfo() builds the identifier
	 * from zoneId and siteId with 0 as the third value.
	 */
	protected class SubsystemAttr{
		int ssId;       //subsystem / site
		String ssAlias; //user defined site name
		int ssType;     //see SwdlConstants for subsystem defintions
		int zoneId;     //final zone which contains ssId / site
		int siteId;     //ssId in new nomenclature
		public SubsystemIdentifier    //sites / subsystems have gramps / zone now
		getSiteIfo()
		{
		    return new SubsystemIdentifier(zoneId, siteId, 0);
		}
	}
	protected boolean    m_backupTried = false;
    	protected int        m_originalRequestId;
	protected RSBuilderCallbackIF    m_caller;            // RS builder work requests are asynchronous.
	protected Hashtable<Integer,SubsystemAttr>   m_requests;  // Keeps track of all pending work requests.
	protected int        m_numOfConfiguredChannels = 0;	
	/**
	 * The same alias is used for the prime lan and for the non-prime lan.
	 */
	protected static String    SRVCSHOP_LAN_ALIAS = "Single Device Mode Swdl";

        /**
         * The site controller is built with id PRIME_SC_ID.
	 * Most channel devices get the id x+SECONDARY_SC_ID, where 'x' is the channel id.
         */
	protected static int PRIME_SC_ID = 1;
	protected static int SECONDARY_SC_ID = 2;
	protected static String FILE = "SrvcShopSnmpRSBuilder.java";

	public SrvcShopSnmpRSBuilder(String				ipAddress,
						int				devType,
						RadioSystem		radioSystem,
						RSBuilderCallbackIF		caller )
    {
      super(radioSystem);
	  m_ipAddr = ipAddress;
	  m_backupIpAddr = null;
	  m_devType = devType;
	  m_caller = caller;
	  m_requests = new Hashtable<Integer,SubsystemAttr>();
    }

	/**
	 * m_devType stays 0 here and in every other constructor that takes no devType. It is not set
	 * elsewhere in this class.
	 */
	public SrvcShopSnmpRSBuilder(String				ipAddress,
					RSBuilderCallbackIF	caller) {
		m_ipAddr = ipAddress;
		m_backupIpAddr = null;
		m_caller = caller;
		m_requests = new Hashtable<Integer,SubsystemAttr>();
	}
	
	public SrvcShopSnmpRSBuilder(String				ipAddress,
					RadioSystem 		radioSystem,
					RSBuilderCallbackIF	caller) {
		super(radioSystem);
		m_ipAddr = ipAddress;
		m_backupIpAddr = null;
		m_caller = caller;
		m_requests = new Hashtable<Integer,SubsystemAttr>();
	}
	
	public SrvcShopSnmpRSBuilder(String				ipAddress,
					String				backupIpAddress,
					RSBuilderCallbackIF	caller) {
		m_ipAddr = ipAddress;
		m_backupIpAddr = backupIpAddress;
		m_caller = caller;
		m_requests = new Hashtable<Integer,SubsystemAttr>();
	}

	public SrvcShopSnmpRSBuilder(String				ipAddress,
					String				backupIpAddress,
					RadioSystem 		radioSystem,
					RSBuilderCallbackIF	caller) {
		super(radioSystem);
		m_ipAddr = ipAddress;
		m_backupIpAddr = backupIpAddress;
		m_caller = caller;
		m_requests = new Hashtable<Integer,SubsystemAttr>();
	}

    /**
     * Send requests to obtain configuration from an Service Shop device.
     */
    public int
    buildSubSystem(int     ssId      ,
                   String  ssAlias   ,
                   int     ssType    ,
                   SubsystemIdentifier identifier)
        throws RSBuilderException
    {
		// identifier must not be null; it is dereferenced here before any check.
		SwdlLogger.warn( FILE, "In method buildSubSystem with a Single Device Mode Swdl subsystem id of " + ssId
						+ ", subsystem alias of " + ssAlias + ", subsystem type of " + ssType + ", and zone id of "
						+ identifier.retrieveZone());
        int requestId;

        // Set the static device type
        DeviceType.SetSrvcShopDevice();
	// This sets static state in DeviceType, which stays set for every later user of DeviceType in
	// the process.
	requestId = 0;

        testRadioSystemExists(m_radioSystem, "SubSystem");

        // Always start with a blank Zone, kill the old one and its contents
     	String zoneAlias = String.valueOf(identifier.retrieveZone());
        Zone zone = m_radioSystem.getZone(zoneAlias);

        if (zone != null)
        {
            m_radioSystem.removeZone(zone);
        }

        // Use the zone id string in the zone alias
        buildZone(identifier.retrieveZone(), "Zone " + zoneAlias);

        // Now that the Zone is definitely there, lets try to obtain it
        zone = m_radioSystem.getZone(zoneAlias);

        //if ssType is unknown or its not valid then error out
        if( SubSystemType.instance(ssType) == null)
        {
			SwdlLogger.error(FILE, "Attempted to create an invalid Single Device Mode Swdl subsystem type");
            throw new RSBuilderException( "Subsystem type of " + ssType + " is invalid");
        }

		SwdlLogger.warn( FILE, "In method buildSubSystem of SrvcShopSnmpRSBuilder ready to call getByName for " + m_ipAddr);
        // The check comes after the zone rebuild, so a null address still replaces the zone.
        if(m_ipAddr == null){
        	SwdlLogger.warn(FILE, "Null IP Address" + m_ipAddr);
 			throw new RSBuilderException( "Single Device Mode Subsystem build failed: Null IP Address for device!");
        }

      // number of entries in the SwdlAgentTable
      String reqOid[] = {nmaSwdlAgentNumOfEntries};
      // The request is sent and its attributes stored under one lock. requestComplete takes the
      // same lock before removing the entry, so even a very fast reply cannot look up the request
      // before it has been stored.
      synchronized(m_requests)
      {

        if ((requestId = PnmSnmp.snmpAsyncGet( m_ipAddr, reqOid, (byte) -96, this)) == -1)
        {
          // Any thread waiting on m_requests is woken on the failure path too, although nothing
          // was added.
          m_requests.notify();
          throw new RSBuilderException( "Single Device Mode Subsystem build failed: snmp async request returned a failure status!");
        }
        // Every result is reported to the caller against this id, not the id handed to
        // requestComplete. A second buildSubSystem on the same instance replaces it, so one
        // instance serves one build at a time.
        m_originalRequestId  = requestId;

        SubsystemAttr  attr = new SubsystemAttr();
        attr.ssId = ssId;
        attr.ssAlias = ssAlias;
        attr.ssType = ssType;
	attr.zoneId = identifier.retrieveZone();
        attr.siteId = identifier.retrieveSite();	
        m_requests.put(new Integer( requestId), attr);
        m_requests.notify();
      } //synchronized
      return requestId;
    }

  public void requestComplete(String    oids[],
                              String    rsp[],
                              int       requestId)
  {
    SwdlLogger.warn(FILE, "In method SrvcShopSnmpRSBuilder - requestComplete with request id of " + requestId);
    String reqOid[];
    String nextOid[];
    Object rowValues[];
    boolean deviceFound = false;
    int goodStatus = 1;
    // Only one channel, with id 1, is ever built. Device ids below derive from it.
    Integer channelId = new Integer(1);
    SubsystemAttr attr = null;
		SwdlLogger.warn( FILE, "Start requestComplete: ipAddr = "+m_ipAddr);

//Parse incoming data, if successful, then build out swdl component   	
    reqOid = new String[5];  //This must match number of items in this Swdl_Agent_Table entry; must change if
                              //mibs change
    reqOid[0] = ".1.3.6.1.4.1.161.3.5.6.7.1.1";
    reqOid[1] = ".1.3.6.1.4.1.161.3.5.6.7.1.2"; // device type
    reqOid[2] = ".1.3.6.1.4.1.161.3.5.6.7.1.3";
    reqOid[3] = ".1.3.6.1.4.1.161.3.5.6.7.1.4";
    reqOid[4] = ".1.3.6.1.4.1.161.3.5.6.7.1.5";
    nextOid = new String[reqOid.length];
    rowValues = new Object[reqOid.length];

    // rsp[0] holds the row count from the scalar get; a non-numeric value throws
    // NumberFormatException out of this callback. A count of zero skips the walk, leaves
    // deviceFound false and reports -1.
    final int numEntries = Integer.parseInt(rsp[0]);
    SwdlLogger.warn(FILE, "Number of entries in the SwdlAgentTable is " + numEntries);

    int result = 0;
    for (int i=1; i<=numEntries; i++)
    {
   		SwdlLogger.warn(FILE, "Processing SwdlAgentTable entry # " + i);
      // Each pass fetches the next row of all five columns at once. nextOid receives the row's own
      // OIDs and rowValues its values.
      result = PnmSnmp.snmpGetNext( m_ipAddr, reqOid, nextOid, rowValues);
      if(result == 0) //successful
      {
      	String configuredDeviceType = DeviceType.instance(m_devType).getDeviceTypeString();
      	// Column 2 carries the device type. Only the returned value is upper-cased; the configured
      	// type string is compared exactly as it stands.
      	String returnedDeviceType = Swdl.oct2Dis(rowValues[1].toString());
      	SwdlLogger.warn( FILE, "DeviceType: " + returnedDeviceType + " Looking for: " + configuredDeviceType);
        if(returnedDeviceType.toUpperCase().equals(configuredDeviceType)) //good
        {
        	deviceFound = true;
        	break;
        }
        // The walk advances only when the row did not match, since the match breaks out first. A
        // failed get-next leaves reqOid as it was, so the next pass asks for the same row while
        // the counter still moves on.
        System.arraycopy(nextOid, 0, reqOid,0,reqOid.length);
      }

    }
    if(deviceFound == false) //didn't find device type user selected
    {
    	goodStatus = 0; //can't proceed due to missing device
    }

	if (goodStatus == 1){
	  synchronized(m_requests)
        {
		// attr is null if requestFail has already removed this id or the id was never stored, and
		// the build then reports -1.
		attr =m_requests.remove(new Integer( requestId));
           m_requests.notify();
        }
	  if (attr!=null){
	    try {
      		// The parent builds the subsystem from ssId and the zone/site identifier taken from
      		// the stored request.
      		super.buildSubSystem(attr.ssId,
                     			attr.ssAlias,
                     			attr.ssType,
                     			attr.getSiteIfo());
      	     }
      	     catch (RSBuilderException e)
      	     {
	     	SwdlLogger.error(FILE, "Failed to build a Single Device Mode Swdl subsystem");
	     	goodStatus = 0;
      	     }
	   } //attr!=null
	else {
		goodStatus = 0;
	}
	//build the lan
	if (goodStatus == 1){
				  try {
			  // Lan 0 is the prime lan; the site controller and most channel devices are placed on
			  // it.
			  buildLan(PRIME_LAN_ID,
			  				SRVCSHOP_LAN_ALIAS,
			  				attr.ssId ,
			  				attr.zoneId );
	     	   	    }
	      	    catch (RSBuilderException e)
	      	    {
			SwdlLogger.error(FILE, "Failed to build lan");
			goodStatus = 0;
	      	    }
			  }
		// This runs before the channel so that device id PRIME_SC_ID is taken by the site
		// controller and made main controller first.
		if (goodStatus == 1 && DeviceType.instance(m_devType).isThisDeviceASiteController())
		{
			// site controller should always be part of the subsystem yet not a part of any
			// channel; we need to build it ONLY once, independent of the number of configured
			// channels
			goodStatus = buildASiteController(attr.zoneId,
										attr.ssId,
										requestId);
		}
		// For LSS and CR, also build the non-prime lan
		if (goodStatus == 1 && (m_devType == DeviceType.SS_SWDL_LSS || m_devType == DeviceType.SS_SWDL_CR))
		{
			try {
				buildLan(1,
						SRVCSHOP_LAN_ALIAS,
						attr.ssId,
						attr.zoneId);
			}
			catch (RSBuilderException e)
			{
				SwdlLogger.error(FILE, "Failed to build non-prime lan");
				goodStatus = 0;
			}
		}
			
		if (goodStatus == 1){	
		// Only one channel is built
			for (int i=0; i<1; i++)
			{
				 // This is an instance field, not reset per request, so the count accumulates over
				 // every build this object runs.
				 m_numOfConfiguredChannels++;
				 String channelAlias = new String("Channel");
				 goodStatus = buildAChannel(channelId,
									channelAlias,
									attr,
									requestId);          							  
				 if (goodStatus == 1)
				 {
					 // now, build the device for the channel
					 if (m_devType == DeviceType.SS_SWDL_ISR) {
						 goodStatus = buildAnIntelliRepeater(channelId,
												attr,
												requestId);
					 }
					 else if (m_devType == DeviceType.SS_SWDL_LSS) {
						 goodStatus = buildAnLSS(channelId,
												attr,
												requestId);
					 }			
					 else if (m_devType == DeviceType.SS_SWDL_CM) {
						 goodStatus = buildAnCM(channelId,
						                                                        attr, requestId);
					 }
					 else if (m_devType == DeviceType.SS_SWDL_CR) {
						 goodStatus = buildACR(channelId,
												attr,
												requestId);
					 }
					 else if (m_devType == DeviceType.SS_SWDL_HPDBR) {
						 goodStatus = buildAnHPDBR(channelId,
								 attr,
								 requestId);
					 } else if (m_devType == DeviceType.SS_SWDL_CVBR) {
						 goodStatus = buildAnCVBR(channelId,
								 attr,
								 requestId);
					 } else if (m_devType == DeviceType.SS_SWDL_CONVCM) {
						 goodStatus = buildAnConvCM(channelId,
								 attr,
								 requestId);
					 }else if (m_devType == DeviceType.SS_SWDL_RDM) {
						 goodStatus = buildAnRDM(channelId,
								 attr,
								 requestId);
					 }  
					 else if (m_devType == DeviceType.SS_SWDL_VPM) {
					     goodStatus = buildAnVPM(channelId, 
					             attr,
					             requestId);
					 }
					 else if(m_devType == DeviceType.SS_SWDL_MSBR3600) {
						       goodStatus = buildAnMSBR3600(channelId,
					        		   attr,
					        		   requestId); 
					 }
					 else if( m_devType == DeviceType.SS_SWDL_IRBR3600 ) {
						       goodStatus = buildAnIRBR3600(channelId,
					        		   attr,
					        		   requestId);
					 }
				}
				if (goodStatus != 1) break; //node build was not successful, abandon ship!
			}	
		} //goodStatus			
	}  //goodStatus

	// Result codes: 0 on success, -3 when no channel has been counted, -1 for any failure in the
	// walk or the build.
	if (goodStatus == 1)
	{
	if (m_numOfConfiguredChannels == 0)
			m_caller.buildRequestComplete(m_originalRequestId, -3);
	else
			m_caller.buildRequestComplete(m_originalRequestId, 0);
        } // goodStatus
	else
		m_caller.buildRequestComplete(m_originalRequestId, -1);
  }

  /**
   * Traps are only logged; they never affect a pending build.
   */
  public void receiveTrap(SnmpPDU pdu)
  {
		SwdlLogger.error(FILE, "In method receiveTrap. Instances of SrvcShopSnmpRSBuilder should not receive traps.");
  }

  /**
   * The pending entry is dropped, so a later requestComplete for this id finds no attributes and
   * also reports -1. Failure is always reported against m_originalRequestId.
   */
  public void requestFail(int failId, int requestId)
  {
	SwdlLogger.error(FILE, "In method requestFail of SrvcShopSnmpRSBuilder with failId of " + failId + " and requestId of " + requestId);
    synchronized(m_requests)
      {
        m_requests.remove(new Integer( requestId));
        m_requests.notify();
      }
      m_caller.buildRequestComplete(m_originalRequestId, -1);

	}

  // Build a site controller and make it the main controller of a Single Device Mode Swdl subsystem
	  private int buildASiteController(int zoneId,
										int subsystemId,
										int requestId)
	  {
		SwdlLogger.warn(FILE, "Single Device Mode SWDL Building site contoller for zone " + zoneId 
									+ " site " + subsystemId);
	    int buildOk = 1;
	    // An empty channel list keeps the site controller outside every channel.
	    int[] channelIds = new int[0];

	    DeviceType devType = DeviceType.instance(m_devType);
	    String aliasName = devType.getDisplayName()+ ":" + m_ipAddr;
	    try
	    {
	      buildIPDevice(PRIME_SC_ID, aliasName,
                                          m_devType, m_ipAddr,
                                          0,
	                                  subsystemId,
	                                  zoneId,
	                                  channelIds );

	      SubSystem subSystem = m_radioSystem.getSubSystem( zoneId, subsystemId );

	      Lan mainlan = subSystem.getPrimeLan();

	      //the site controller on the prime lan is the main controller
	      subSystem.setMainController( mainlan.getDevice(mainlan.getInstanceId() + "." + PRIME_SC_ID));
	    } catch (RSBuilderException e) 
		{
		  SwdlLogger.error(FILE, "Failed to build Single Device Mode site controller");
	      buildOk = 0;
	    }
	    return buildOk;
	  }

  // Build a single AP(Intelli-Repeater) device and add it to the main lan for a Single Device Mode Swdl
  // subsystem
  private int buildAnIntelliRepeater(Integer		channelId,
					SubsystemAttr	attr,
                                        int		requestId)
  {
    int buildOk = 1;
    String devDisplayName = DeviceType.instance(DeviceType.SS_SWDL_ISR).getDisplayName();

    SwdlLogger.warn(FILE, "Building a Single Device Mode " + devDisplayName
			+ " for zone " + attr.zoneId + " site "+ attr.ssId + " channel " + channelId);
    // For channel 1 the id is 1 + SECONDARY_SC_ID = 3, which keeps it clear of the site
    // controller's id 1.
    int devId=channelId.intValue() + SECONDARY_SC_ID;  //See statement above class def for reason
    int[] channelIds =new int[1];
    channelIds[0] =channelId.intValue();
    String aliasName = devDisplayName + ":" + m_ipAddr;

    try
    {
      buildIPDevice(devId, aliasName, DeviceType.SS_SWDL_ISR,
				m_ipAddr, 0, attr.ssId, attr.zoneId, channelIds );
    }
    catch (RSBuilderException e)
    {
      SwdlLogger.error(FILE, "Failed to build a Single Device Mode " + devDisplayName
			+ " with id " + devId);
      buildOk = 0;
    }

    return buildOk;
  }

  private int buildAChannel(Integer		channelId,
							String		channelName,
							SubsystemAttr	attr,
                            int		  requestId    )
  {
	SwdlLogger.warn(FILE, "Building a Single Device Mode Channel for zone " + attr.zoneId 
							+ " site " + attr.ssId);

    	int buildOk = 1;
    	try
    	{
			    buildChannel(channelId,
						                                channelName,
						                                attr.ssId,
                                                    attr.zoneId );
	}
	catch (RSBuilderException e)
	    {
	    	SwdlLogger.error(FILE, "Failed to build channel with id " + channelId);
	        buildOk = 0;
    	}
    	return buildOk;
  }

  // Build an LSS device on each non-prime lan for a Service Shop Swdl
  // subsystem
  private int buildAnLSS(Integer		channelId,
						SubsystemAttr	attr,
                        int				requestId)
  {
    int buildOk = 1;
    String devDisplayName = DeviceType.instance(DeviceType.SS_SWDL_LSS).getDisplayName();
	SwdlLogger.warn(FILE, "Building a Single Device Mode " + devDisplayName
			+ " for zone " + attr.zoneId + " site "+ attr.ssId );

	String zoneKey = String.valueOf(attr.zoneId);
	String subsystemKey = attr.zoneId + "." + attr.ssId;
	// The subsystem key is "<zoneId>.<ssId>"; for zone 3, site 7 that is "3.7". getZone or
	// getSubSystem returning null here throws a NullPointerException.
	Enumeration allLans = m_radioSystem.getZone(zoneKey).getSubSystem(subsystemKey).getAllLans();

int lanId;
    while( allLans.hasMoreElements() )
    {
      Lan lan = ( Lan ) allLans.nextElement();
	  lanId = lan.getLanId();
      // Lan 0 is the prime lan and is skipped; one device is placed on every other lan.
      if( lanId == PRIME_LAN_ID )
	continue;

    int[] channelIds =new int[1];
    channelIds[0] =channelId.intValue();
    String aliasName = devDisplayName + ":" + m_ipAddr;

		try
    	{
      		// The channel id itself is the device id, auto-unboxed; for channel 1 each lan gets
      		// device 1.
      		buildIPDevice(channelId,
				aliasName, DeviceType.SS_SWDL_LSS, m_ipAddr, lanId, attr.ssId, attr.zoneId, channelIds );
      		// Success moves to the next lan, while a failure falls through to the break and stops
      		// the loop with status 0.
      		continue;
      	}
      	catch (RSBuilderException e)
      	{
      	  SwdlLogger.error(FILE, "Failed to build a Single Device Mode " + devDisplayName
			+ " with id " + channelId);
      		buildOk = 0;
      	}
        break;
   }


    return buildOk;
  }

  private int buildAnCM(Integer		channelId,
					SubsystemAttr	attr,
                        int		  requestId)
  {
  	int buildOk = 1;
  	String devDisplayName = DeviceType.instance(DeviceType.SS_SWDL_CM).getDisplayName();
  		SwdlLogger.warn(FILE, "Building a Single Device Mode " + devDisplayName
  				+ " for zone " + attr.zoneId + " site "+ attr.ssId + " channel " + channelId);
   	int devId = channelId + SECONDARY_SC_ID;

      int[] channelIds =new int[1];
      channelIds[0] =channelId.intValue();
      String aliasName = devDisplayName + ":" + m_ipAddr;

      try
      {
        buildIPDevice(devId, aliasName, DeviceType.SS_SWDL_CM,
  				m_ipAddr, 0, attr.ssId, attr.zoneId, channelIds );
      }
      catch (RSBuilderException e)
      {
        SwdlLogger.error(FILE, "Failed to build a Single Device Mode " + devDisplayName
  			+ " with id " + devId);
        buildOk = 0;
      }

      return buildOk;


  }

  // Build a CR device on each non-prime lan for a Single Device Mode Swdl
  // subsystem
  private int buildACR(Integer		channelId,
					SubsystemAttr	attr,
                        int				requestId)
  {
    int buildOk = 1;
    String devDisplayName = DeviceType.instance(DeviceType.SS_SWDL_CR).getDisplayName();
	SwdlLogger.warn(FILE, "Building a Single Device Mode " + devDisplayName
			+ " for zone " + attr.zoneId + " site "+ attr.ssId );

	String zoneKey = String.valueOf(attr.zoneId);
	String subsystemKey = attr.zoneId + "." + attr.ssId;
	// The key works the same as in buildAnLSS, "<zoneId>.<ssId>"; a missing zone or subsystem
	// throws a NullPointerException.
	Enumeration allLans = m_radioSystem.getZone(zoneKey).getSubSystem(subsystemKey).getAllLans();

int lanId;
    while( allLans.hasMoreElements() )
    {
      Lan lan = ( Lan ) allLans.nextElement();
	  lanId = lan.getLanId();
      // The prime lan, id 0, is skipped; the CR goes on each non-prime lan.
      if( lanId == PRIME_LAN_ID )
       continue;
		

    int[] channelIds =new int[1];
    channelIds[0] =channelId.intValue();
    
    String aliasName = devDisplayName + ":" + m_ipAddr;


    try
    {
      buildIPDevice(channelId, aliasName, DeviceType.SS_SWDL_CR,
				m_ipAddr, lanId, attr.ssId, attr.zoneId, channelIds );
      continue;
    }
    catch (RSBuilderException e)
    {
      SwdlLogger.error(FILE, "Failed to build a Single Device Mode " + devDisplayName
			+ " with id " + channelId);
      buildOk = 0;
    }

        break;
   }

   return buildOk;
  }
  
  // Add the HPDBR device to the main lan for a Single Device Mode Swdl
  // subsystem
  private int buildAnHPDBR(Integer		channelId,
					SubsystemAttr	attr,
                        int				requestId)
  {
    int buildOk = 1;
    String devDisplayName = DeviceType.instance(DeviceType.SS_SWDL_HPDBR).getDisplayName();
	SwdlLogger.warn(FILE, "Building a Single Device Mode " + devDisplayName
			+ " for zone " + attr.zoneId + " site "+ attr.ssId + " channel " + channelId);

	int devId = channelId.intValue() + SECONDARY_SC_ID;
	int[] channelIds =new int[1];
	channelIds[0] =channelId.intValue();
  
	String aliasName = devDisplayName + ":" + m_ipAddr;
  
	try
	{
	  buildIPDevice(devId, aliasName, DeviceType.SS_SWDL_HPDBR, m_ipAddr, 0, attr.ssId, attr.zoneId, channelIds );
	}
	catch (RSBuilderException e)
	{
	  SwdlLogger.error(FILE, "Failed to build a Single Device Mode " + devDisplayName
	              + " with id " + devId);
	  buildOk = 0;
	}
	return buildOk;
  }

  // Add the CVBR device to the main lan for a Single Device Mode Swdl
  // subsystem
  private int buildAnCVBR(Integer		channelId,
					SubsystemAttr	attr,
                        int				requestId)
  {
    int buildOk = 1;
    String devDisplayName = DeviceType.instance(DeviceType.SS_SWDL_CVBR).getDisplayName();
	SwdlLogger.warn(FILE, "Building a Single Device Mode " + devDisplayName
			+ " for zone " + attr.zoneId + " site "+ attr.ssId + " channel " + channelId);

	int devId = channelId.intValue() + SECONDARY_SC_ID;
	int[] channelIds =new int[1];
	channelIds[0] =channelId.intValue();
  
	String aliasName = devDisplayName + ":" + m_ipAddr;
  
	try
	{
	  buildIPDevice(devId, aliasName, DeviceType.SS_SWDL_CVBR, m_ipAddr, 0, attr.ssId, attr.zoneId, channelIds );
	}
	catch (RSBuilderException e)
	{
	  SwdlLogger.error(FILE, "Failed to build a Single Device Mode " + devDisplayName
	              + " with id " + devId);
	  buildOk = 0;
	}
	return buildOk;
  }

  // Add the ConvCM device to the main lan for a Single Device Mode Swdl
  // subsystem
  private int buildAnConvCM(Integer		channelId,
					SubsystemAttr	attr,
                        int				requestId)
  {
    int buildOk = 1;
    String devDisplayName = DeviceType.instance(DeviceType.SS_SWDL_CONVCM).getDisplayName();
  	SwdlLogger.warn(FILE, "Building a Single Device Mode " + devDisplayName
  			+ " for zone " + attr.zoneId + " site "+ attr.ssId + " channel " + channelId);

  	// Unlike most channel devices, this one takes the channel id itself as device id; for channel
  	// 1 that is 1.
  	int devId = channelId.intValue();
  	int[] channelIds =new int[1];
  	channelIds[0] =channelId.intValue();
  
  	String aliasName = devDisplayName + ":" + m_ipAddr;
  
  	try
  	{
      buildIPDevice(devId, aliasName, DeviceType.SS_SWDL_CONVCM, m_ipAddr, 0, attr.ssId, attr.zoneId, channelIds );
  	}
  	catch (RSBuilderException e)
  	{
  	  SwdlLogger.error(FILE, "Failed to build a Single Device Mode " + devDisplayName
  	              + " with id " + devId);
  	  buildOk = 0;
  	}
  	return buildOk;          
  }

  // Add the RDM device to the main lan for a Single Device Mode Swdl
  // subsystem
  private int buildAnRDM(Integer		channelId,
					SubsystemAttr	attr,
                        int				requestId)
  {
    int buildOk = 1;
    String devDisplayName = DeviceType.instance(DeviceType.SS_SWDL_RDM).getDisplayName();
  	SwdlLogger.warn(FILE, "Building a Single Device Mode " + devDisplayName
  			+ " for zone " + attr.zoneId + " site "+ attr.ssId + " channel " + channelId);

  	int devId = channelId.intValue() + SECONDARY_SC_ID;
  	int[] channelIds =new int[1];
  	channelIds[0] =channelId.intValue();
  
  	String aliasName = devDisplayName + ":" + m_ipAddr;
  
  	try
  	{
      buildIPDevice(devId, aliasName, DeviceType.SS_SWDL_RDM, m_ipAddr, 0, attr.ssId, attr.zoneId, channelIds );
  	}
  	catch (RSBuilderException e)
  	{
  	  SwdlLogger.error(FILE, "Failed to build a Single Device Mode " + devDisplayName
  	              + " with id " + devId);
  	  buildOk = 0;
  	}
  	return buildOk;          
  }

  // Add the VPM device to the main lan for a Single Device Mode Swdl
  // subsystem
  private int buildAnVPM(Integer		channelId,
                         SubsystemAttr	attr,
                         int			requestId)
  {
      // There is only one device in the main lan
      int devId = channelId.intValue(); 

      int[] channelIds =new int[1];
      channelIds[0] =channelId.intValue();

      int buildOk = 1;

      // This is the only builder that tolerates a null DeviceType, logging an empty display name
      // instead of throwing.
      String devDisplayName = "";
      DeviceType deviceType = DeviceType.instance(DeviceType.SS_SWDL_VPM);
      if (deviceType != null)
          devDisplayName = deviceType.getDisplayName();

      SwdlLogger.warn(FILE, "Building a Single Device Mode " + devDisplayName
                      + " for zone " + attr.zoneId + " site "+ attr.ssId + " channel " + channelId);

      String aliasName = devDisplayName + ":" + m_ipAddr;
      try
      {
          buildIPDevice(devId, aliasName, DeviceType.SS_SWDL_VPM,
                                  m_ipAddr, 0, attr.ssId, attr.zoneId, channelIds );
      }
      catch (RSBuilderException e)
      {
      SwdlLogger.error(FILE, "Failed to build a Single Device Mode " + devDisplayName
                  + " with id " + devId);
          buildOk = 0;
      }

      return buildOk;
  }
  
  // Add the MSBR3600 device to the main lan for a Single Device Mode Swdl
  // subsystem
  private int buildAnMSBR3600(Integer 	channelId, 
		SubsystemAttr 	attr,
		int 			requestId
  )
  {
    int buildOk = 1;
    String devDisplayName = DeviceType.instance(DeviceType.SS_SWDL_MSBR3600).getDisplayName();
	SwdlLogger.warn(FILE, "Building a Single Device Mode " + devDisplayName
			+ " for zone " + attr.zoneId + " site "+ attr.ssId + " channel " + channelId);

	int devId = channelId.intValue() + SECONDARY_SC_ID;
	int[] channelIds =new int[1];
	channelIds[0] =channelId.intValue();
  
	String aliasName = devDisplayName + ":" + m_ipAddr;
  
	try
	{
	  buildIPDevice(devId, aliasName, DeviceType.SS_SWDL_MSBR3600, m_ipAddr, 0, attr.ssId, attr.zoneId, channelIds );
	}
	catch (RSBuilderException e)
	{
	  SwdlLogger.error(FILE, "Failed to build a Single Device Mode " + devDisplayName
	              + " with id " + devId);
	  buildOk = 0;
	}
	return buildOk;          	
  }

  // Add the IRBR3600 device to the main lan for a Single Device Mode Swdl
  // subsystem
  private int buildAnIRBR3600(Integer 	channelId, 
		SubsystemAttr 	attr,
		int 			requestId
  )
  {
    int buildOk = 1;
    String devDisplayName = DeviceType.instance(DeviceType.SS_SWDL_IRBR3600).getDisplayName();
	SwdlLogger.warn(FILE, "Building a Single Device Mode " + devDisplayName
			+ " for zone " + attr.zoneId + " site "+ attr.ssId + " channel " + channelId);

	int devId = channelId.intValue() + SECONDARY_SC_ID;
	int[] channelIds =new int[1];
	channelIds[0] =channelId.intValue();
  
	String aliasName = devDisplayName + ":" + m_ipAddr;

	try
	{
	  buildIPDevice(devId, aliasName, DeviceType.SS_SWDL_IRBR3600, m_ipAddr, 0, attr.ssId, attr.zoneId, channelIds );
	}
	catch (RSBuilderException e)
	{
	  SwdlLogger.error(FILE, "Failed to build a Single Device Mode " + devDisplayName
	              + " with id " + devId);
	  buildOk = 0;
	}
	return buildOk;          	
  }
}
