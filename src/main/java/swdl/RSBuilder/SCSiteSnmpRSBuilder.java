package swdl.RSBuilder;

import com.adventnet.snmp.snmp2.SnmpPDU;

import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

import pnm.util.PnmSnmp;
import pnm.util.PnmSnmpIF;

import swdl.SubsystemValidation.DeviceCollection;
import swdl.SubsystemValidation.SubsystemValidationInfo;
import swdl.SubsystemValidation.SubsystemValidationManager;
import swdl.Swdl;
import swdl.SystemComponents.Device;
import swdl.SystemComponents.DeviceType;
import swdl.SystemComponents.IPDevice;
import swdl.SystemComponents.Lan;
import swdl.SystemComponents.RadioSystem;
import swdl.SystemComponents.SubSystem;
import swdl.SystemComponents.SubSystemType;
import swdl.SystemComponents.Zone;
import swdl.Util.AgentOIDs;
import swdl.Util.IPPlan;
import swdl.Util.SimulcastIPPlan;
import swdl.Util.SwdlConstants;
import swdl.Util.SwdlLogger;
import swdl.Util.nmaRedAgntConstants;
import swdl.Util.nmaSwdlConstants;
import swdl.Util.scSiteConstants;

/**
 * Creates all the network elements of a Simulcast subsystem from the information
 * held by the SNMP agent of the site controller.
 */
public final class SCSiteSnmpRSBuilder extends RSBuilder implements PnmSnmpIF, SwdlConstants, scSiteConstants, nmaRedAgntConstants
{

    /**
     * Keeps the arguments of buildSubSystem until the async reply arrives in requestComplete.
     */
    protected class SubsystemAttr
    {
        int ssId;
        String ssAlias;
        int ssType;
        int zoneId;
        int siteId;
        int subsiteId;
		
        public SubsystemIdentifier getSiteIfo()
        {
            return(new SubsystemIdentifier(zoneId, siteId, subsiteId));
        }
    };

    protected String m_ipAddr;
    protected String m_backupIpAddr;
    /**
     * Set once the backup address has been tried; it also decides which controller becomes main in
     * buildSiteControllers.
     */
    protected boolean m_backupTried = false;
    protected int m_originalRequestId;
    protected RSBuilderCallbackIF m_caller;
    /**
     * Maps each async request id to the SubsystemAttr of its build. Every access synchronizes on
     * the table itself.
     */
    protected Hashtable<Integer , SubsystemAttr> m_requests;
	
    /**
     * These counters only ever increase in this class and are never reset, so they add up across
     * builds on the same instance.
     */
    protected int m_numOfConfiguredChannels = 0;
    protected int m_numOfConfiguredSubsites = 0;

    protected static String PRIME_LAN_ALIAS = "Prime Site";
    protected static int PRIME_SC_ID = 1;
    protected static String PRIME_SC_ALIAS = "Primary Site Controller";
    protected static int SECONDARY_SC_ID = 2;
    protected static String SECONDARY_SC_ALIAS = "Secondary Site Controller";

    protected static String FILE = "SCSiteSnmpRSBuilder.java";

    protected int m_opid;
	
    protected AgentOIDs _agentoid;
	
    /**
     * Together with ipSimulcastFlag, this ensures the simulcast flag is set from the first
     * comparator that gives a usable answer.
     */
    private boolean	comparatorChecked = false;
    private int	ipSimulcastFlag = -1;
    
    // Set when a comparator reports a redundant configuration
    private boolean redundantComparatorConfiguration = false;

    public SCSiteSnmpRSBuilder(SubsystemIdentifier ssInfo,
                               RadioSystem radioSystem,
                               RSBuilderCallbackIF caller,
                               int opid)
    {
        super(radioSystem);

        // Host names of both site controllers come from the IP plan with lan 0 and ids 1 and 2.
        // buildSubSystem resolves them later.
        m_ipAddr = IPPlan.getDnsName(SubSystemType.instance(0),
                DeviceType.SITECONTROLLER, ssInfo.retrieveZone(),
                ssInfo.retrieveSite(), 0, PRIME_SC_ID);
        m_backupIpAddr = IPPlan.getDnsName(SubSystemType.instance(0),
                DeviceType.SITECONTROLLER, ssInfo.retrieveZone(),
                ssInfo.retrieveSite(), 0, SECONDARY_SC_ID);
        m_caller = caller;
        m_opid = opid;

        m_requests = new Hashtable<Integer , SubsystemAttr>();
    }

    /**
     * No radio system is passed here. buildSubSystem checks it with testRadioSystemExists before
     * using it, and m_opid stays 0 in this constructor.
     */
    public SCSiteSnmpRSBuilder(String ipAddr, RSBuilderCallbackIF caller)
    {
        m_ipAddr = ipAddr;
        m_backupIpAddr = null;

        m_caller = caller;
        m_requests = new Hashtable<Integer , SubsystemAttr>();
    }

    public SCSiteSnmpRSBuilder(String ipAddr, RadioSystem radioSystem,
                               RSBuilderCallbackIF caller)
    {
        super(radioSystem);

        m_ipAddr = ipAddr;
        m_backupIpAddr = null;

        m_caller = caller;
        m_requests = new Hashtable<Integer , SubsystemAttr>();
    }

    public SCSiteSnmpRSBuilder(String ipAddr, String backupIpAddr,
                               RSBuilderCallbackIF caller)
    {
        m_ipAddr = ipAddr;
        m_backupIpAddr = backupIpAddr;

        m_caller = caller;
        m_requests = new Hashtable<Integer , SubsystemAttr>();
    }

    public SCSiteSnmpRSBuilder(String ipAddr, String backupIpAddr, RadioSystem radioSystem,
                               RSBuilderCallbackIF caller)
    {
        super(radioSystem);

        m_ipAddr = ipAddr;
        m_backupIpAddr = backupIpAddr;

        m_caller = caller;
        m_requests = new Hashtable<Integer , SubsystemAttr>();
    }

	/**
 * Checks that the contacted Site Controller is the active one and makes an asynchronous Get request
 * to its SNMP agent; the subsystem itself is built in requestComplete().
 * If the contacted Site Controller is not active, the backup Site Controller is tried once.
 * @param id the integer id of the SubSystem
 * @param alias a String that represents the display name of the subsystem
 * @param type an Integer that represents the type of the subsystem
 * @param ssInfo the zone, site and subsite of the subsystem
 * @throws RSBuilderException if the subsystem type is invalid, the address cannot be resolved
 *         or no active Site Controller can be found
 * @return the integer request Id of the Async call
 */
    @Override
    public int buildSubSystem(int id, String alias, int type,
                              SubsystemIdentifier ssInfo)
    throws RSBuilderException
    {
        String deviceIpAddr = null;
        String activeAgentOids[] = null;
        int requestId = -1;
        SubsystemAttr attr;
        Zone zone;
        SubSystemType ssType;
        Object[] activeAgentValues;
        int status;

        SwdlLogger.warn(FILE,
                        "In method buildSubSystem with subsystem id of " + id+
                        ", subsystem alias of " + alias + ", subsystem type of " +
                        type + ", and zone id of " + ssInfo.retrieveZone());

        // Clear the service shop devices before a new operation
        DeviceType.ClearSrvcShopDevice();
		
        testRadioSystemExists(m_radioSystem, "SubSystem");

        zone = m_radioSystem.getZone(String.valueOf(ssInfo.retrieveZone()));
        testObjectExists(zone, "Zone", ssInfo.retrieveZone(), "SubSystem");

        ssType = SubSystemType.instance(type);
        if (null != ssType)
        {
            SwdlLogger.warn(FILE, "In method buildSubSystem ready to call getByName for " +
                m_ipAddr);

            try
            {
                deviceIpAddr = IPPlan.resolveDNS(m_ipAddr);
            }
            catch (UnknownHostException e)
            {
                SwdlLogger.error(FILE,
                    "Can not resolve Address with either DNS or DNS Properties Lookup. Name is "
                    + m_ipAddr);
            }

            if ( deviceIpAddr != null)
            {
                // From here on m_ipAddr holds the resolved address. A later swap moves this
                // address into m_backupIpAddr.
                m_ipAddr = deviceIpAddr;

                SwdlLogger.warn(FILE, 
                    "Found IP Address " + m_ipAddr);

                //Get the state for this SC
                activeAgentOids = new String[1];
                activeAgentOids[0] = nmaRedAgntState;
                activeAgentValues = new Object[activeAgentOids.length];
                status = PnmSnmp.snmpGet(m_ipAddr, activeAgentOids, activeAgentValues);
                if(status == 0)
                {
                    SwdlLogger.warn(FILE,
                                    "The SC (" + m_ipAddr +
                                    ") has responded to the redAgentState request");
                    // The log texts treat 1 as the active controller and 2 as the stand-by one.
                    // Any other value is logged and handled as a failure, which leads to the
                    // backup retry below.
                    if(((Integer)activeAgentValues[0]).intValue() == RED_AGNT_ACTIVE)
                    {
                        //Build the AgentOIDs
                        SwdlLogger.warn(FILE, "Starting the AgentOIDs instance");
                        try {
                            // _agentoid is created only once the controller is known to be active.
                            // requestComplete resolves every OID name through it, so it must be
                            // set before the async reply arrives.
                            _agentoid = new AgentOIDs(m_ipAddr);
                        } catch(Exception ex) {
                            SwdlLogger.warn(FILE, "AgentOIDs instance returned - " + ex);
                            throw new RSBuilderException("Building the subsystem failed: " +
                                                         "Unable to determine the MIB structure type!");
                        }
                        SwdlLogger.warn(FILE, "AgentOIDs instance determined to be " + _agentoid.getOIDStructure());

                        // The order of these two OIDs fixes the order of values[0] and values[1]
                        // in requestComplete.
                        activeAgentOids = new String[2];
                        activeAgentOids[0] = _agentoid.retrieveOID("scChlFaultNumOfEntries");
                        activeAgentOids[1] = _agentoid.retrieveOID("scSubsiteFaultNumOfEntries");

                        SwdlLogger.warn(FILE, "The SC (" + m_ipAddr +
                                        ") contacted is the Active SC");

                        // The async Get is issued while holding the lock. If the reply is handled
                        // on another thread, its remove in requestComplete waits until the entry has been put
                        // here.
                        synchronized (m_requests)
                        {
                            //Set the next request ID
                            requestId = PnmSnmp.snmpAsyncGet(m_ipAddr, activeAgentOids,
                                                             (byte)0xa0, this);

                            //Check if it's been successful
                            if (-1 != requestId)
                            {
                                // Only the first attempt's request id is kept. After a switch to
                                // the backup controller the recursive call leaves it unchanged.
                                if (!m_backupTried)
                                    m_originalRequestId = requestId;

                                //Fill in the SubsystemAttr to keep for
                                //later use like creation of the SC
                                attr = new SubsystemAttr();
                                attr.ssId = id;
                                attr.ssAlias = alias;
                                attr.ssType = type;
                                attr.zoneId = ssInfo.retrieveZone();
                                attr.siteId = ssInfo.retrieveSite();
                                attr.subsiteId = ssInfo.retrieveSubsite();

                                //Store data to be used later on when the
                                //actual MA information is retrieved
                                m_requests.put(new Integer(requestId), attr);
                            }

                            m_requests.notify();
                        }
                    }
                    else if(((Integer)activeAgentValues[0]).intValue() == RED_AGNT_STANDBY)
                    {
                        requestId = -1;
                        SwdlLogger.warn(FILE,
                                        "The SC (" + m_ipAddr +
                                        ") contacted is the stand-by SC");
                    }
                    else
                    {
                        SwdlLogger.warn(FILE, "nmaRedAgntState = " +
                                        ((Integer)activeAgentValues[0]).intValue());
                        requestId = -1;
                    }
                }
                else
                {
                    requestId = -1;
                    SwdlLogger.warn(FILE, "Request for nmaredAgentState" +
                                    " returned an error for SC " +
                                    m_ipAddr + ": Report failure SNMP code - "+status);
                }

                //If there's an issue with the Active Agent, try to change the SC
                if(requestId == -1)
                {
                    //Check if the backup SC has been tried
                    //if not retry
                    if (!m_backupTried && null != m_backupIpAddr)
                    {
                        // The two addresses are swapped, so the recursive call targets the backup
                        // controller. m_backupTried limits this to one level of recursion. A
                        // second failure reaches the else branch and throws.
                        String tempIpAddr = m_ipAddr;
                        m_ipAddr = m_backupIpAddr;
                        m_backupIpAddr = tempIpAddr;

                        m_backupTried = true;

                        //Recursive call to build subsystem
                        requestId = this.buildSubSystem(id, alias, type, ssInfo);
                    }
                    else
                    {
                        //Failed to build the subsystem
                        throw new RSBuilderException("Building the subsystem failed: " +
                                                     "Unable to determine the Active " +
                                                     "Site Controller!");
                    }
                }
            }
            else
            {
                throw new RSBuilderException("Attempted to build the subsystem " +
                                             "instance with an invalid/missing IP Address");
            }
        }
        else
        {
            //Failed to build the subsystem
            SwdlLogger.error(FILE,
                             "Attempted to create invalid subsystem type. " +
                             "Subsystem type of " + type + " is invalid");
            throw new RSBuilderException("Building the subsystem failed: " +
                                         "Incompatible subsystem type!");
        }

        return(requestId);
    }

    /**
     * Callback for the asynchronous Get request made by buildSubSystem().
     * Obtains the details of the Channels and Subsites with GetNext requests, builds the
     * subsystem with its lans, site controllers, RDMs, channels, comparators and LSS devices,
     * runs the subsystem validation and reports the result to the caller.
     * @param oids Object Ids of the elements
     * @param values values of the Object ids: the number of channel and subsite entries
     * @param requestId the process id for the Get Request
     */
    @Override
    public void requestComplete(String[] oids, String[] values, int requestId)
    {
        String aliases[];
        String subsiteAliases[] = null;
        Integer states[];
        Integer subsiteStates[] = null;
        Integer ids[];
        Integer subsiteIds[] = null;
        SubsystemAttr attr = null;
        int i;
        int numOfSubsiteEntries = 0;
        int numOfChannelEntries;
        String errMsg = "GetNext call for channel information did not succeed";
        boolean succeeded = true;
        boolean RDMerror = false;
        List<String> inaccessibleIPs = new ArrayList<String>();
        
        // Whether the standby comparator of each channel was built
        boolean[] standbyComparatorBuilt;

        SwdlLogger.warn(FILE,
                        "In method requestComplete with request id of " + requestId);
		
        // values arrive in the order the OIDs were requested in buildSubSystem: index 0 is the
        // channel entry count and index 1 the subsite entry count. For example, "12" sizes the
        // three channel arrays to 12.
        numOfChannelEntries = Integer.parseInt(values[0]);
        aliases = new String[numOfChannelEntries];
        states = new Integer[numOfChannelEntries];
        ids = new Integer[numOfChannelEntries];
		
        // The oids parameter is replaced with the three column OIDs of the channel table.
        // makeGetNextRequests overwrites this array as it walks, so the subsite walk below must
        // load all three entries again.
        oids = new String[3];
        oids[0] = _agentoid.retrieveOID("scChlAlias");
        oids[1] = _agentoid.retrieveOID("scChlState");
        oids[2] = _agentoid.retrieveOID("scChlInstanceId");

        //Make the GetNext requests for the channel info
        i = makeGetNextRequests(numOfChannelEntries, aliases, states, ids, oids, errMsg, requestId);
        if (i == 0)
            succeeded = false;

        if(true == succeeded)
        {
            //Make the GetNext requests for the subsite info
            numOfSubsiteEntries = Integer.parseInt(values[1]);
            subsiteAliases = new String[numOfSubsiteEntries];
            subsiteStates = new Integer[numOfSubsiteEntries];
            subsiteIds = new Integer[numOfSubsiteEntries];

            oids[0] = _agentoid.retrieveOID("scSubsiteAlias");
            oids[1] = _agentoid.retrieveOID("scSubsiteState");
            oids[2] = _agentoid.retrieveOID("scSubsiteInstanceId");
            errMsg = "GetNext call for subsite information did not succeed";

            i = makeGetNextRequests(numOfSubsiteEntries, subsiteAliases, subsiteStates, subsiteIds, oids, errMsg, requestId);
            if (i == 0)
                succeeded = false;
        }

        //Barring no failure for the Async Gets, start building the SS
        if(true == succeeded)
        {
            //Get the alias and info for the subsystem being built
            synchronized (m_requests)
            {
                // The entry is consumed here. A second reply with the same id finds null and ends
                // as a failure.
                attr = m_requests.remove(new Integer(requestId));
                m_requests.notify();
            }

            //Build the subsystem
            if (null != attr)
            {
                try
                {
                    //Build the subsystem
                    super.buildSubSystem(attr.ssId, attr.ssAlias, attr.ssType,
                                         attr.getSiteIfo());
                }
                catch (RSBuilderException e)
                {
                    //Failed to build the subsystem
                    SwdlLogger.error(FILE, "Failed to build subsystem");
                    succeeded = false;
                }
            }
            else
                succeeded = false;
        }

        //Starting with the generic steps
        if(true == succeeded)
        {
            // The subsystem is looked up by zone and site id, and storing the AgentOIDs lets later
            // users of it see the same MIB layout.
            SubSystem subSystem = m_radioSystem.getSubSystem(attr.zoneId,
                                  attr.siteId);
            if (subSystem == null)
            {
                SwdlLogger.warn(FILE, "Invalid subsystem");
                succeeded = false;
            }
            else
            {
                subSystem.storeAgentOIDs(_agentoid);
            }
        }

        //Build the primary lan
        if (true == succeeded)
        {
            try
            {
                //Call base class method to build the primary lan
                super.buildLan(PRIME_LAN_ID, PRIME_LAN_ALIAS, attr.ssId, attr.zoneId);
            }
            catch (RSBuilderException e)
            {
                //Failed to build the lan
                SwdlLogger.error(FILE, "Failed to build primary lan");
                succeeded = false;
            }
        }

        //Creating the two site controllers in the primary subnet
        if (true == succeeded)
        {
            //Call method to build two Site Controller's in the primary subnet
            i = buildSiteControllers(attr.zoneId, attr.ssId, requestId);
            if (i == 0)
                succeeded = false;
        }

        //Build the other Lan's
        if (true == succeeded)
        {
            i = buildNonPrimeLans(subsiteAliases, subsiteStates, subsiteIds, numOfSubsiteEntries,
                                  attr, requestId);
            if (i == 0)
                succeeded = false;
        }

        //Build the RDM's if needed
        if (true == succeeded)
        {
            i = buildRDMs(numOfChannelEntries, attr, requestId, inaccessibleIPs);
        }
        if (true == succeeded && i == 0)
        {
            succeeded = false;
            RDMerror = true;
        }

        // Allocated even when an earlier step failed. All entries start false and are set only by
        // the standby loop.
        standbyComparatorBuilt = new boolean[numOfChannelEntries];
        
        //Build the Channel's
        if (true == succeeded)
        {
            for(int index = 0; index < numOfChannelEntries; index++)
            {
                // Skip entries in state 3
                if(states[index].intValue() != chlStateUnconfigured)
                {
                    //Increment global channel counter to keep track of # configured channels
                    m_numOfConfiguredChannels++;
                    
                    i = buildAChannel(ids[index], aliases[index], attr, requestId);
                    if(i == 0)
                        succeeded = false;

                    if(succeeded == true)
                    {
                        i = buildAComparator(ids[index], attr, requestId);
                    }
                    if(i == 0)
                        succeeded = false;

                    if(succeeded == true)
                    {
                        i = buildAnLSS(ids[index], attr, requestId);
                    }
                    if(i == 0)
                        succeeded = false;
                }
                if (succeeded != true)
                    break;
            }

            // The comparators report a redundant configuration while they are built,
            // so the standby comparators of the channels built are built afterwards
            if (true == succeeded && true == this.redundantComparatorConfiguration)
            {
                for(int index = 0; index < numOfChannelEntries; index++)
                {
                    // Entries in state 3 were skipped above and keep false. A 0 from the standby
                    // build is recorded as false and does not fail the build.
                    if(states[index].intValue() != chlStateUnconfigured)
                        standbyComparatorBuilt[index] = (0 != buildAStandbyComparator(ids[index], attr, requestId));
                }
            }
		
            SwdlLogger.warn(FILE,
                            "Number of Subsite entries= "+numOfSubsiteEntries+". Number of Configured Subsites= "+m_numOfConfiguredSubsites);
            SwdlLogger.warn(FILE,
                            "Number of Channel entries= "+numOfChannelEntries+". Number of Configured Channels= "+m_numOfConfiguredChannels);
        }

        if (true == succeeded)
        {
            // Either count at zero reports -3, and no validation is run.
            if(m_numOfConfiguredChannels == 0 || m_numOfConfiguredSubsites == 0)
            {
                //Inform the caller that there are no configured entries
                m_caller.buildRequestComplete(m_opid, -3);
            }
            else
            {
                // Populate the Values of the Subsites and Channels currently Configured for Usage
                Integer usedIds[] = new Integer[m_numOfConfiguredChannels];
                int j = 0;

                // Comparator ids, two slots per channel: active and standby
                Integer usedChlIds[] = new Integer[m_numOfConfiguredChannels*2];

                for(i = 0; i < ids.length; i++)
                {
                    if(states[i].intValue() != chlStateUnconfigured)
                    {
                        usedIds[j] = ids[i];
                        usedChlIds[j * 2] = ids[i];
                        if (true == standbyComparatorBuilt[i])
                        {
                            // The +100 matches the DNS id used for the standby comparator in
                            // buildAStandbyComparator, not its device id, which is channel + 2 +
                            // 100.
                            usedChlIds[j * 2 + 1] = ids[i].intValue() + 100;
                        }
                        j++;
                    }
                }
                
                Integer usedsubIds[] = new Integer[m_numOfConfiguredSubsites];
                j = 0;
                for(i = 0; i < subsiteIds.length; i++)
                {
                    if(subsiteStates[i].intValue() != subsiteStateUnconfigured)
                    {
                        usedsubIds[j] = subsiteIds[i];
                        SwdlLogger.warn(FILE,
                                        "SCSiteSnmpRSBuilder: Adding configured subsite - " + subsiteAliases[usedsubIds[j].intValue()-1] + " for subsystem validation");
                        j++;
                    }
                }
			
                //Building the Validation Info Class which will be passed onto the SSValidationManager                                         
                SubsystemValidationInfo ssInfo = new SubsystemValidationInfo(new String(SubsystemValidationInfo.SITENAME+attr.siteId));
                ssInfo.updateZone(attr.zoneId);
                ssInfo.updateSite(attr.siteId);
                ssInfo.updateDisplayName(new String("Zone: "+attr.zoneId+" - Site: "+attr.siteId));
                ssInfo.updateSSType(0);
			
                //Finding out the highest and control channels from Device Class and load into Collection
                int highestChannel = getHighesetChannel(usedIds);
                int controlChannel = getControlChannel(attr.zoneId, attr.siteId);

                SwdlLogger.warn(FILE, "Building the SubsystemValidationInfo class with highest channel: " +
                                highestChannel + " and control channel: " + controlChannel);

                DeviceCollection primeCollection = new DeviceCollection(SubsystemValidationInfo.PRIMELANNAME, SubsystemValidationInfo.PRIMELANNAME);
                // The ids 1 and 2 match PRIME_SC_ID and SECONDARY_SC_ID. Both are passed even when
                // the secondary controller was not built.
                Integer SCUsedIds[] = new Integer[2];
                SCUsedIds[0] = new Integer(1);
                SCUsedIds[1] = new Integer(2);
                CreateAndStoreDevice(ssInfo, DeviceType.instance(DeviceType.SITECONTROLLER), SCUsedIds, primeCollection, 0, 0, 0);
                CreateAndStoreDevice(ssInfo, DeviceType.instance(DeviceType.COMPARATOR), usedChlIds, primeCollection, 0, highestChannel, controlChannel);
			
                boolean dualLan = false;
                for(i = 0; i < usedsubIds.length; i++)
                {
                    DeviceCollection subCollection = new DeviceCollection(subsiteAliases[usedsubIds[i].intValue()-1], new String(SubsystemValidationInfo.LANNAME+"-"+usedsubIds[i].toString()));

                    // We need to retrieve this information from the RadioSystem object.
                    RadioSystem rs = this.getRadioSystem();
                    SubSystem ss = null;
                    Lan lan = null;
                    boolean isGlobalDualLan = false;
                    if (rs != null)
                    {
                        ss = rs.getSubSystem(attr.zoneId,attr.siteId);
                    }
                    if (ss != null)
                    {
                        // The lan key is "zone.site.subsite", for example "2.5.3".
                        String extAddr = attr.zoneId+"."+attr.siteId+"."+usedsubIds[i].toString();
                        lan = ss.getLan(extAddr);
                    }
                    if (lan != null)
                    {
                        isGlobalDualLan = lan.isDualLan();
                    }

                    Integer rmdIDs[] = null;
                    if (isGlobalDualLan)
                    {
                        // Build up Type Specific Displays ...
                        int RDM_IDs[] = SimulcastIPPlan.RDM_ID_DNS_RANGE;
                        // The array is sized to the length of the RDM id range, but only the two
                        // ends of the range are stored. Any slots in between stay null.
                        rmdIDs = new Integer[RDM_IDs[1]-RDM_IDs[0]+1];
                        rmdIDs[0] = RDM_IDs[0] ;
                        rmdIDs[1] = RDM_IDs[1] ;

                        DeviceType dt = DeviceType.instance(DeviceType.RDM);
                        if ( dt != null )
                        {
                            CreateAndStoreDevice(ssInfo, dt, rmdIDs, subCollection, usedsubIds[i].intValue(), 0, 0);
                        }
                        dualLan = true;
                    }

                    DeviceType dt = DeviceType.instance(DeviceType.LSS);
                    if ( dt != null )
                    {
                        CreateAndStoreDevice(ssInfo, dt, usedIds, subCollection, usedsubIds[i].intValue(), highestChannel, controlChannel);
                    }

                    SwdlLogger.warn(FILE, "SCSiteSnmpRSBuilder: Checking the subsite alias of added DeviceCollection, name is " + subCollection.getdisplayName() + " and the unique ID for the ValidationManager hashtable is " + subCollection.retrieveID());
                }
			
                //Invoking the rules engine for validation
                (new SubsystemValidationManager()).SubsystemCheck(ssInfo);

                // The -6 report carrying the dual lan result always comes before the final 0.
                if (true == dualLan)
                {
                    // Reporting dualSiteDetected ...
                    m_caller.buildRequestComplete(
                        m_opid, -6, Boolean.TRUE);
                }
                else
                {
                    // Reporting NON dualSiteDetected ...
                    m_caller.buildRequestComplete(
                        m_opid, -6, Boolean.FALSE);
                }

                m_caller.buildRequestComplete(m_opid, 0);
            }
        }
        else
        {
            //Inform the caller that the build operation has failed
            if(m_caller == null)
                SwdlLogger.error(FILE, "m_caller is null");
            else if (true == RDMerror)
            {
                // -5 carries the RDM addresses collected by buildRDMs.
                m_caller.buildRequestComplete
                    (m_opid, -5, inaccessibleIPs);
            }
            else
                m_caller.buildRequestComplete(m_opid, -1);
        }
    }

/**
 * The inherited funciton for receiving the trap
 */
    @Override
    public void receiveTrap(SnmpPDU pdu)
    {
        SwdlLogger.error(FILE,
                         "In method receiveTrap. Instances of " +
                         "SCSiteSnmpRSBuilder should not receive traps.");
    }

    @Override
    public void requestFail(int failId, int requestId)
    {
        SwdlLogger.error(FILE, "In method requestFail with failId of " +
                         failId + " and requestId of " + requestId);

        //If the primary agent (AGENT1) failed, try the secondary
        if (!m_backupTried && m_backupIpAddr != null)
        {
            SwdlLogger.warn(FILE, "Primary agent (SC1) failed, try backup");

            SubsystemAttr attr = null;
            String tmpIpAddr = null;

            //Retrieve the subsystem attributes for this build operation
            synchronized (m_requests)
            {
                // If no entry exists for requestId, attr is null. The NullPointerException from
                // buildSubSystem then ends in the general catch and reports -1.
                attr = m_requests.remove(new Integer(requestId));
                m_requests.notify();
            }

            //Set the agent to be the secondary agent in the hosted system
            tmpIpAddr = m_ipAddr;
            m_ipAddr = m_backupIpAddr;
            m_backupIpAddr = tmpIpAddr;
            m_backupTried = true;

            try
            {
                requestId = this.buildSubSystem(attr.ssId, attr.ssAlias,
                                                attr.ssType, attr.getSiteIfo());
                if (requestId != -1)
                {
                    //Keep track of this secondary request so that
                    //the requestId can be used to make the MA requests
                    synchronized (m_requests)
                    {
                        m_requests.put(new Integer(requestId), attr);
                        m_requests.notify();
                    }
                }
                else
                {
                    //Notify the caller about the failure
                    m_caller.buildRequestComplete(m_opid,
                                                  -1);
                }
            }
            catch(RSBuilderException ex)
            {
                //Notify the caller about the failure
                m_caller.buildRequestComplete(m_opid, -1);
            }
            catch(Exception ex)
            {
                SwdlLogger.warn(FILE, "Catch an exception - " + ex);
                //Notify the caller about the failure
                m_caller.buildRequestComplete(m_opid, -1);
            }
        }
        else
        {
            synchronized (m_requests)
            {
                m_requests.remove(new Integer(requestId));
                m_requests.notify();
            }

            //Notify the caller that the build operation has failed
            m_caller.buildRequestComplete(m_opid, -1);
        }
    }

/**
 * Builds the primary Site Controller and, if it answers an SNMP Get, the secondary one
 * in the primary lan, and stores them as main and second controller of the subsystem.
 * Returns 1 on success, 0 on failure.
 */
    private int buildSiteControllers(int zone, int site, int requestId)
    {
        int succeeded = 1;
        Device device;
        SubSystem subSystem;
        Lan primeLan;

        SwdlLogger.warn(FILE,
                        "Building site controllers for zone "+zone+" site "+site);
		
        int[] links = new int[0];

        // The subsystem must already exist; requestComplete checks this before calling
        // here.
        SubSystemType ssType = SubSystemType.instance(m_radioSystem.getSubSystem(zone, site).getSsType());
        String deviceIpAddr = IPPlan.getDnsName(ssType, DeviceType.SITECONTROLLER, zone, site, 0, PRIME_SC_ID);

        try
        {
            this.buildIPDevice(SCSiteSnmpRSBuilder.PRIME_SC_ID, PRIME_SC_ALIAS, DeviceType.SITECONTROLLER, deviceIpAddr, 0, site, zone, links);
	
            //Store the device as the main or second controller for the subsystem
            //being built
            subSystem = m_radioSystem.getSubSystem(zone, site);
            primeLan = subSystem.getPrimeLan();
            device = primeLan.getDevice((primeLan.getInstanceId()+"."+(PRIME_SC_ID))); 
            // The controller that answered as active becomes the main controller. If the backup
            // address was used, SC 1 is stored as the second controller and SC 2 as the main one.
            if (!m_backupTried)
            {
                SwdlLogger.warn(FILE, "Primary Site Controller be the main controller");
                subSystem.setMainController(device);
		
            }
            else
            {
                SwdlLogger.warn(FILE, "Primary Site Controller be the second controller");
                subSystem.setSecondController(device);    	   
            }
        }
        catch(RSBuilderException ex)
        {	
            //Failed to build the device
            SwdlLogger.error(FILE, "Failed to build primary site controller");
            succeeded = 0;
        }	
	
        //If it is built OK, then attempt the 2nd one as well
        if (succeeded == 1)
        {
            //Build the second Site controller too
            deviceIpAddr = IPPlan.getDnsName(ssType, DeviceType.SITECONTROLLER, zone, site, 0, SECONDARY_SC_ID);
		
            //Resolve the ip address of the secondary site controller
            String gatewayIpAddress = null;
            try
            {
                gatewayIpAddress = IPPlan.resolveDNS(deviceIpAddr);
            }
            catch (UnknownHostException e)
            {
                SwdlLogger.error(FILE,
                    "Failed to resolve address of secondary site controller "+deviceIpAddr);
                succeeded = 0;
            }

            SwdlLogger.warn(FILE, "Resolved deviceIpAddr "+deviceIpAddr+" as "+gatewayIpAddress);
		
            // attempt a Get on the secondary SC, if we get a response,
            // then register it as a device of the subsystem
            String[] oids;
            Object[] values;
            int status ;
            if ( succeeded == 1)
            {		
                //Get the state for this SC
                oids = new String[1];				oids[0] = nmaSwdlConstants.nmaSwdlAgentState;
                values = new Object[oids.length];

                // This Get only decides whether the secondary controller exists. A non-zero status
                // skips building it and still returns 1.
                status = PnmSnmp.snmpGet(gatewayIpAddress, oids, values);
                if(status == 0)
                {
                    try
                    {
                        //Build the secondary site controller
                        this.buildIPDevice(SCSiteSnmpRSBuilder.SECONDARY_SC_ID, SCSiteSnmpRSBuilder.SECONDARY_SC_ALIAS, DeviceType.SITECONTROLLER, deviceIpAddr, 0, site, zone, links);
					
                        //Store the device as the main or second controller
                        //for the subsystem being built
                        subSystem = m_radioSystem.getSubSystem(zone, site);
                        primeLan = subSystem.getPrimeLan();
                        device = primeLan.getDevice((primeLan.getInstanceId()+"."+(SECONDARY_SC_ID))); 
	            
                        if(m_backupTried)
                        {
                            SwdlLogger.warn(FILE, "Secondary Site Controller be the main controller");
                            subSystem.setMainController(device);
                        }
                        else
                        {
                            SwdlLogger.warn(FILE, "Secondary Site Controller be the second controller");	    
                            subSystem.setSecondController(device);
                        }
                    }			
                    catch(RSBuilderException ex) 
                    {
                        SwdlLogger.error(FILE, "Failed to build secondary site controller");
                        succeeded = 0;
                    }	
                }
                else 
                {
                    SwdlLogger.warn(FILE,
                        "Secondary site controller does not exist and object instance will not be created");
                }
            }//end of if succeded
        }

        return(succeeded);
    }

/**
 * Util Method acts as a Bridge to the RSBuilder class to create all Lans other than the Primary Lan
 * The Lans will be created with their respective retrieved display names and Ids 
 */
    private int buildNonPrimeLans(String aliases[], Integer states[],
                                  Integer ids[], int num, SubsystemAttr subsystemAttributes, int requestId)
    {
        int i;

        SwdlLogger.warn(FILE, "Building Lans for zone "+subsystemAttributes.zoneId+" site "+subsystemAttributes.ssId);

        for(i = 0; i < num; i++)
        {
            if(states[i].intValue() != subsiteStateUnconfigured)
            {
                // The count grows as lans are built. A failure returns with a partial count, but
                // the caller then reports failure.
                m_numOfConfiguredSubsites++;
                try
                {
                    this.buildLan(ids[i].intValue(), aliases[i], 
                                  subsystemAttributes.ssId, subsystemAttributes.zoneId);
                }
                catch(RSBuilderException ex)
                {   
                    SwdlLogger.error(FILE, "Failed to build lan with id "+ids[i].intValue());
                    return(0);
                }
            }
        }

        return(1);
    }

/**
 * Util Method creates a Comparator, records whether the configuration has redundant
 * comparators and updates the Simulcast Status
 * Method is called from requestComplete()
 * Returns 1 on success, 0 on failure.
 */
    private int buildAComparator(Integer id, SubsystemAttr subsystemAttributes, int requestId)
    {
        IPDevice device;
        String deviceIpAddr;
        String alias = DeviceType.instance(DeviceType.COMPARATOR).getDisplayName();

        SwdlLogger.warn(FILE,
                        "Building a " + alias + " for zone "+
                        subsystemAttributes.zoneId +
                        " site "+
                        subsystemAttributes.ssId + " channel "+
                        id);

        //The device ID is the id of the channel + 2 ( SC 2 )
        int deviceId = id.intValue() +SECONDARY_SC_ID;
        String deviceAlias = new String(alias + " " + id);

        //Create an array with channels for the base class
        int[] links = new int[1];
        links[0] = id;

        deviceIpAddr = IPPlan.getDnsName(SubSystemType.instance(subsystemAttributes.ssType), DeviceType.COMPARATOR,
                                         subsystemAttributes.zoneId, subsystemAttributes.ssId, 0, id);

        try
        {
            deviceIpAddr=this.buildIPDevice(deviceId, deviceAlias, DeviceType.COMPARATOR, deviceIpAddr, 0, subsystemAttributes.ssId, subsystemAttributes.zoneId, links);
            // This second IPDevice on the resolved address is used only to query redundancy and
            // the comparator flag. It is not added to any lan here.
            device = new IPDevice(1,"Comparator",DeviceType.COMPARATOR,deviceIpAddr,null);
            Integer cmRedundancy = device.getCmRedundancy();
            // Check if the configuration has redundant comparators
            if(null!=cmRedundancy)
            {
                int redundancy = cmRedundancy.intValue();
                if ( CM_REDUNDANT==redundancy)
                    redundantComparatorConfiguration = true;
            }
            if(comparatorChecked==false)
            {
                this.ipSimulcastFlag = device.isSummitComparator();
				
                // A -1 leaves comparatorChecked false, so the next comparator built is queried
                // again. Any other value sets the simulcast flag once for this builder.
                if (SUMMIT_ERROR != ipSimulcastFlag)
                {
                    SimulcastIPPlan.setIPSimulcastFlag(ipSimulcastFlag == NOT_SUMMIT ? false : true);
                    comparatorChecked = true;
                }
            }
        }
        catch(RSBuilderException ex)
        {
            //Failed to build the device
            SwdlLogger.error(FILE, "Failed to build " + alias + " with id "+deviceId);
            return(0);
        }

        return(1);
    }

    /**
     * Creates the standby Comparator of a channel and updates the Simulcast Status
     * if no comparator has set it yet.
     * Returns 1 on success, 0 on failure.
     */
    private int buildAStandbyComparator(Integer id, SubsystemAttr subsystemAttributes, int requestId)
    {
        IPDevice device;
        String deviceIpAddr;
        String alias = DeviceType.instance(DeviceType.COMPARATOR).getDisplayName();

        SwdlLogger.warn(FILE,
                        "Building a standby " +
                        alias + " for zone "+
                        subsystemAttributes.zoneId + " site "+
                        subsystemAttributes.ssId + " channel "+id);

        //The device ID is the id of the channel + 2, offset by 100 for the standby comparator
        int deviceId = (id.intValue() + SECONDARY_SC_ID) + 100;
        // The standby alias is the comparator alias followed by "b", for example "<display name>
        // 3b".
        String deviceAlias = new String(alias + " " + id) +
                             "b";

        //Create an array with channels for the base class
        int[] links = new int[1];
        links[0] = id;

        deviceIpAddr = IPPlan.getDnsName(SubSystemType.instance(subsystemAttributes.ssType), DeviceType.COMPARATOR,
                                         subsystemAttributes.zoneId, subsystemAttributes.ssId, 0,
                                         (id.intValue() + 100));
        try
        {
            deviceIpAddr=this.buildIPDevice(deviceId, deviceAlias, DeviceType.COMPARATOR, deviceIpAddr, 0, subsystemAttributes.ssId, subsystemAttributes.zoneId, links);
            if(comparatorChecked==false)
            {
                device = new IPDevice(1,"Comparator",DeviceType.COMPARATOR,deviceIpAddr,null);
                this.ipSimulcastFlag = device.isSummitComparator();
                // Unlike buildAComparator, only 0 and 1 are accepted here. Any other value leaves
                // the check open for later comparators.
                if(this.ipSimulcastFlag == NOT_SUMMIT || this.ipSimulcastFlag == SUMMIT) 
                {
                    SimulcastIPPlan.setIPSimulcastFlag(ipSimulcastFlag == NOT_SUMMIT ? false : true);
                    comparatorChecked = true;
                }
            }    
        }
        catch(RSBuilderException ex)
        {
            //Failed to build the device
            SwdlLogger.info(FILE, "Cannot build standby comparator" + alias + " with id "+deviceId);
            return(0);
        }

        return(1);
    }

/**
 * Util Method acts as a bridge to Base class to build a channel
 * channel will be created with their respective retrieved display names and Ids
 */
    private int buildAChannel(Integer id, String alias, SubsystemAttr subsystemAttributes, int requestId)
    {
        SwdlLogger.warn(FILE, "Building a Channel for zone "+subsystemAttributes.zoneId+" site "+subsystemAttributes.ssId);
		
        try
        {
            /* Call method of base class */
            this.buildChannel(id, alias, subsystemAttributes.ssId, subsystemAttributes.zoneId); 
        }
        catch(RSBuilderException ex)
        {
            //Failed to build the channel
            SwdlLogger.error(FILE, "Failed to build channel with id "+id);
            return(0);
        }

        return(1);
    }

/**
 * Util Method creates an LSS Device for the channel on every lan except the primary one
 * Method is called from requestComplete()
 * Returns 1 on success, 0 on failure.
 */
    private int buildAnLSS(Integer id, SubsystemAttr subsystemAttributes, int requestId)
    {
        String deviceIpAddr;
        String alias = DeviceType.instance(DeviceType.LSS).getDisplayName();

        SwdlLogger.warn(FILE,
                        "Building an " + alias + " for zone "+
                        subsystemAttributes.zoneId + " site "+
                        subsystemAttributes.ssId);

        int deviceId = id.intValue();
        String deviceAlias;

        SubSystemType ssType = SubSystemType.instance(subsystemAttributes.ssType);

        Lan tmpLan;
        // The subsystem key is "zone.ssId", for example "2.5". A missing zone or subsystem is not
        // checked here.
        Enumeration<Lan> lans = m_radioSystem.getZone(String.valueOf(subsystemAttributes.zoneId)).
                                getSubSystem(String.valueOf(subsystemAttributes.zoneId) +
                                             "." + String .valueOf(subsystemAttributes.ssId)).
                                         getAllLans();

        while (lans.hasMoreElements())
        {
            tmpLan = lans.nextElement();
            int l_instanceId = tmpLan.getLanId();
            // Lan id 0 is the primary lan, which requestComplete builds with id 0.
            if (l_instanceId == PRIME_LAN_ID)
            {
                //Skip the primary lan
                continue;
            }
            deviceAlias = new String(tmpLan.getLanAlias() + ": " +  
                                     alias + " " + id);

            //Create an array with channels for the base class
            int[] links = new int[1];
            links[0] = id;

            String dnsHostName = IPPlan.getDnsName(ssType, DeviceType.LSS, 
                                                   subsystemAttributes.zoneId, 
                                                   subsystemAttributes.ssId, 
                                                   l_instanceId,id);
            try
            {
                // Each non-primary lan gets one LSS per channel, using the channel id as device
                // id. The lan alias makes the names distinct, for example "<lan alias>: <display
                // name> 4".
                deviceIpAddr = this.buildIPDevice(id, deviceAlias, DeviceType.LSS, 
                                                  dnsHostName, 
                                                  l_instanceId, 
                                                  subsystemAttributes.ssId, 
                                                  subsystemAttributes.zoneId, 
                                                  links);
            }
            catch(RSBuilderException ex)
            {
                //Failed to build the device
                SwdlLogger.error(FILE, "Failed to build " + alias +
                                 " with id "+
                                 deviceId);
                return(0);
            }
        }

        return(1);
    }

/**
 * Bridge Util Method to perform a batch of getnextrequests, the number of iterations being given as the first paramater 
 */
    private int makeGetNextRequests(int count, String aliases[], Integer states[], Integer ids[], String oids[], String errMsg, int requestId)
    {
        String nextOids[];
        Object values[];
        int loop;
        int status;
        int succeeded=1;
        boolean errorOccurred;

        SwdlLogger.warn(FILE, "In makeGetNextRequests");

        errorOccurred = false;
        nextOids = new String[oids.length];
        values = new Object[oids.length];
        // A count of 0 sends no request and returns 1, leaving the arrays empty.
        for (loop=0;loop<count;loop++)
        {
            // This always queries m_ipAddr, which by now is the resolved address of the active
            // controller.
            status = PnmSnmp.snmpGetNext(m_ipAddr, oids,
                                         nextOids, values);
            // On the first failing GetNext the walk stops. Rows already read stay filled and the
            // later ones stay null.
            if (status != 0)
            {
                SwdlLogger.error(FILE, errMsg);
                errorOccurred = true;
                break;
            }
            SwdlLogger.warn(FILE, "Loop return values are "
                + Swdl.oct2Dis(values[0].toString()) + ", "
                + values[1].toString() + ", "
                + values[2].toString());

            aliases[loop] = Swdl.oct2Dis(values[0].toString());
            states[loop] = (Integer)values[1];
            ids[loop] = (Integer)values[2];
            // Each reply's next OIDs become the start of the following GetNext, so the walk moves
            // down one table row per pass. The caller's array is overwritten in place, which is
            // why requestComplete reloads oids[0..2] before the subsite walk.
            System.arraycopy(nextOids, 0, oids, 0, oids.length);
        }
        if (true == errorOccurred)
            succeeded = 0;
		
        return(succeeded);
    }
    
    /*
     * Utility method to build Remote Diagnostic Module Device Instances in the System.
     */
    private int buildRDMs(int numberOfCHannelsInSystem, SubsystemAttr subsystemAttributes,
                          int requestId, List<String> inaccesibleIPs)
    {
        int succeeded = 1;

        Lan tmpLan;
        String tmpAlias;

        Enumeration<Lan> lans = null;

        if (null == subsystemAttributes)
        {
            SwdlLogger.error(FILE,"Building an RDM, subsystemAttributes is NULL");
            succeeded = 0;
        }
        else if (null == m_radioSystem)
        {
            SwdlLogger.error(FILE,"Building an RDM, m_radioSystem is NULL");
            succeeded = 0;
        }
        else
        {
            SwdlLogger.warn(FILE, "Building an RDM for zone "+subsystemAttributes.zoneId+" site "+subsystemAttributes.ssId);

            SubSystemType ssType = SubSystemType.instance(subsystemAttributes.ssType);

            String zoneId = String.valueOf(subsystemAttributes.zoneId);
            // The same "zone.ssId" key as in buildAnLSS. Unlike there, a missing zone or subsystem
            // leaves lans null and skips the RDMs without failing.
            String subsiteId = String.valueOf(subsystemAttributes.zoneId)
                               + "."
                               + String.valueOf(subsystemAttributes.ssId);

            Zone myZone = m_radioSystem.getZone(zoneId);

            SubSystem mySubSystem = null;
            if (null != myZone)
                mySubSystem = myZone.getSubSystem(subsiteId);
            lans = null;
            if (null != mySubSystem)
                lans = mySubSystem.getAllLans();

            DeviceType deviceType = DeviceType.instance(DeviceType.RDM);

            if ( null != lans)
            {
                while (lans.hasMoreElements())
                {
                    tmpLan = lans.nextElement();
                    int l_instanceId = tmpLan.getLanId();
                    if (l_instanceId == PRIME_LAN_ID)
                    {
                        //Skip the primary lan
                        continue;
                    }

                    // Ping every RDM of this lan: if all of them answer the lan is
                    // dual lan and the RDMs are built; if only one answers, the
                    // addresses are reported back to the caller.
                    Enumeration dnsnames =
                        IPPlan.getAllDnsNames(ssType, deviceType, subsystemAttributes.zoneId,
                        subsystemAttributes.ssId, l_instanceId);

                    int[] RDM_IDs = SimulcastIPPlan.RDM_ID_DNS_RANGE;
                    String[] localRdmIpAddresses = new String[RDM_IDs[1]-RDM_IDs[0]+1];
                    String[] localDnsHostNames = new String[RDM_IDs[1]-RDM_IDs[0]+1];
                    int indexer = 0;
                    while (dnsnames.hasMoreElements())
                    {
                        localDnsHostNames[indexer] = dnsnames.nextElement().toString();
                        localRdmIpAddresses[indexer] = getRDMIP(localDnsHostNames[indexer]);
                        indexer++;

                    }
                    // Count the accessible RDMs to decide whether this is a dual lan subsite
                    boolean dualConfigured = false;
                    if (null != localRdmIpAddresses)
                    {
                        int numberOfConfiguredRdms = 0;
                        for (int index=0; index < localRdmIpAddresses.length; index++)
                        {
                            // A null entry means the name did not resolve, and the "Not
                            // accessible" suffix is the one getRDMIP appends. Both are left out of
                            // the count.
                            if ((null != localRdmIpAddresses[index])
                                    && (-1 == localRdmIpAddresses[index].indexOf("Not accessible")))
                            {
                                ++numberOfConfiguredRdms;
                            }
                        }
                        // The lan counts as dual only when the number of reachable RDMs equals the
                        // upper end of the RDM id range. With exactly one reachable RDM, every
                        // address of this lan is reported and the build fails. Any other count
                        // builds no RDMs and does not fail. The loop goes on with the remaining
                        // lans either way.
                        if (RDM_IDs[1] == numberOfConfiguredRdms)
                        {
                            dualConfigured = true;
                        }
                        else if (1 == numberOfConfiguredRdms)
                        {
                            // Only one RDM is accessible: report the addresses
                            // of the RDMs of this subsite back to the caller
                            for (int i=0; i<localRdmIpAddresses.length; i++)
                            {
                                inaccesibleIPs.add(localRdmIpAddresses[i]);
                            }
                            succeeded = 0;
                        }
                    }
					
                    if (true == dualConfigured)
                    {
                        tmpLan.setIsDualLan(true);
                        int[] links = new int[0];
                        for (int indexer2 = 0; indexer2 < localRdmIpAddresses.length; indexer2++)
                        {
                            tmpAlias = tmpLan.getLanAlias();
                            // The RDM device id is the range id shifted by the channel entry
                            // count, which includes state 3 entries. For example, with 12 channel
                            // entries, range id r becomes r + 12.
                            int deviceId = RDM_IDs[indexer2]+numberOfCHannelsInSystem;
                            tmpAlias += ": " + deviceType.getDisplayName() + " " + (indexer2+1);
                            try
                            {
                                this.buildIPDevice(
                                    deviceId, tmpAlias, 
                                    DeviceType.RDM, localDnsHostNames[indexer2], l_instanceId, 
                                    subsystemAttributes.ssId, subsystemAttributes.zoneId, links);
                            }
                            catch (RSBuilderException rsBuilderException)
                            {
                                //Failed to build the device
                                SwdlLogger.error(FILE, "Failed to build " + deviceType.getDisplayName() +
                                                 " with id " + RDM_IDs[indexer2]);
                                succeeded = 0;
                                break;
                            } //end of catch of build device fail
                        }
                    } //end of dual
                } //end of the lan iteration
            }
        }
        return(succeeded);
    }

    /*
     * Simple utility method to determine if a remote diagnostic module with the dns name
     * name is running at this time.  It returns the String IP address of the
     * RDM, the address followed by a message if it is not active, or null if the
     * name cannot be resolved.
     */
    private String getRDMIP(String name)
    {
        String rdmIpAddress = null;
        try
        {
            String ipAddress = IPPlan.resolveDNS(name);
            if(PnmSnmp.ping(ipAddress, 6000) == -1)
            {
                // This suffix is the marker buildRDMs searches for. Changing the text here breaks
                // the accessibility count there.
                rdmIpAddress = ipAddress + ": " + "Not accessible";
            }
            else
            {
                rdmIpAddress = ipAddress;
            }
        }
        catch (UnknownHostException e)
        {
            SwdlLogger.error(FILE,"Can not resolve Address with either DNS or DNS Properties Lookup. Name is " + name);
        }

        // Returns null when the name cannot be resolved.
        return rdmIpAddress;
    }

}
