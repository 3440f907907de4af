/*
 * Coordinates software transfer, VLAN change and install across a subsystem's Lans and Channels,
 * and sets or clears the inSession flags on its two site controllers. doTransfer, doChangeVlan and
 * doInstall start Tasks that list this object as listener, so their callbacks reach
 * progressUpdate, which routes them to continueTransfer, checkChangeVlanFinish or continueInstall
 * and on to evalInstallSuccess or evalInstallFailure. An install advances callback by callback:
 * Lan vlan work, prime Lan proxy installs, highest then remaining channels, vlan of leftover prime
 * Lan devices with a site controller finish, and a stepped RDM and base radio sequence. Shared
 * fields carry this state, and doInstall and createLanInfo reset the counters and lists for each
 * run.
 */
package swdl.SystemComponents;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import pnm.usrmgr.GeneralHashException;
import pnm.usrmgr.PassSameAsPreviousException;
import pnm.usrmgr.UserAlreadyExistsException;
import pnm.usrmgr.UserDoesNotExistException;
import pnm.usrmgr.UserManagerImpl;

import swdl.Bridge.StatusInfo;
import swdl.Bridge.SwdlBridge;
import swdl.Gui.ProgressUpdateGuiPacket;
import swdl.SWRepository.SWComponent;
import swdl.Util.AgentOIDs;
import swdl.Util.ApplParams;
import swdl.Util.PasswordGenerator;
import swdl.Util.Sorts;
import swdl.Util.SwdlConstants;
import swdl.Util.SwdlLogger;

/**
 * The SubSystem class coordinates the activities of the executing threads on
 * each of the device clusters located within the Lans. The SubSystem is
 * responsible for setting and clearing the inSession flags, and compiling
 * status for the devices it is responsible for.
 */
public class SubSystem implements TaskListnerIF, SwdlConstants {
    /**
     * The Subsystem Id
     */
    protected int m_ssId;
    /**
     * The Subsystem Type
     */
    protected SubSystemType m_ssType;
    /**
     * The Hashtable of Channels that this Subsystem contains
     */
    protected Hashtable<String, Channel> m_channels;
    /**
     * The Task used to report the Subsystem status
     */
    protected Task m_ssTask;
    /**
     * The Zone in which this Subsystem is contained
     */
    protected Zone m_zone;
    /**
     * The Hashtable of Lans that this Subsystem contains
     */
    protected Hashtable<String, Lan> m_lans;
    /**
     * The Subsystem Alias
     */
    protected String m_ssAlias;
    /**
     * The Subsystem Instance Id
     */
    protected String m_instanceId;
    /**
     * Holds the devices that are the Site Controllers for this site
     */
    protected Device m_mainController;
    /**
     * Device Object for the Secondary Site Controller for this site 
     */
    protected Device m_secondController = null;
    /**
     * Channel Object for Control Channel for this site
     */
    protected Channel m_controlChannel = null;
    /**
     * Holds the Task Group Id associated with the current request
     */
    protected int m_taskGroupId;
    /**
     * The variable used to hold the software components and associated
     * information that are to be transferred or install on the devices within
     * the Lans
     */
    protected SWComponent m_swComponent[];
    /**
     * One entry per Lan that has at least one matching component, in the order createLanInfo
     * sorted the Lans. It is rebuilt on each transfer or install and is read by
     * startTransferInstall, computePrimeLanSwCInfo and installHighChannelFailureHandler.
     */
    protected Vector<LanTransferInstallInfo> m_lanInfoVector;

    /**
     * The components that the indices in m_lanInfoVector refer to.
     */
    private SWComponent m_lanInfoSWComponent[];

    /**
     * Set by computePrimeLanSwCInfo to the entry whose Lan id is PRIME_LAN_ID.
     * installPrimeLanDevices sets it back to null when no prime Lan component exists, and
     * evalInstallSuccess takes that null as the cue to start channel or RDM installs at once
     * instead of waiting for proxy callbacks.
     */
    private Lan m_primeLan;
    /**
     * Every device of the prime Lan, filled by installPrimeLanDevices; the vector is recreated at
     * the start of each install's prime Lan phase.
     */
    private Vector<Device> m_primeLanDevices;
    /**
     * Prime Lan devices that still need vlan work. Chosen proxies and the devices of each
     * installed or failed channel are removed as those steps end, and vlanNonProxy reorders
     * whatever is left before moving it to the vlan.
     */
    private Vector<Device> m_primeLanVlanDevices;

    /**
     * The Transfer Install Object that keeps track of the requirements for each
     * Lan
     */
    protected class LanTransferInstallInfo {
        /**
         * The lan Instance Id
         */
        protected String lanInstanceId;
        /**
         * The number of SWComponents for this Lan
         */
        protected int numberOfSWComponents;
        /**
         * The Vector of SWComponent indexes
         */
        protected Vector SWCIndices;
    }

    /**
     * Snapshot of the reordered m_primeLanVlanDevices that vlanNonProxy, vlanNextDevice and
     * moveRedCmToVlan walk. m_vlanDevicesIndex points at the device taken last and starts at -1,
     * so the first pre-increment selects index 0.
     */
    private Vector<Device> m_vlanDevices = new Vector<Device>();
    private int m_vlanDevicesIndex = -1;
    /**
     * Enumeration over the prime Lan entry's component indices. continuePrimeLanInstall consumes
     * one index per proxy install and doFinishOnly one per finish, so computePrimeLanSwCInfo has
     * to recreate it before the finish phase walks the same indices again.
     */
    private Enumeration m_primeLanSwCInds;
    /**
     * Cleared by continuePrimeLanInstall before each proxy attempt and set by a failed proxy
     * install; while true, the channel handlers and startChannelInstalls skip the vlan of the
     * remaining prime Lan devices.
     */
    private boolean m_proxyInstallFailed;
    /**
     * Subsystem progress counters: computeInstallTaskCount sets the total, the handlers add
     * completions and failures, and percent is 100 * (completed + failed) / total. With a total of
     * 6, two completions and one failure give 50 percent.
     */
    private int m_ssTaskCount;
    private int m_ssTaskCompleted;
    private int m_ssTaskFailed;
    /**
     * Task for the prime Lan created in doInstall; the proxy and vlan handlers post their progress
     * text on it and borrow its task group id for per-device progress tasks.
     */
    private Task m_proxyLanTask;
    /**
     * Short-lived tasks built only to push a finished state to one progress bar: per proxy device,
     * per vlaned non-proxy device and per channel checkbox. No listener is added to them.
     */
    private Task m_proxyDeviceTask;
    private Task m_vlanDeviceTask;
    private Task m_vlanChannelTask;
    /**
     * Per-Lan counters reset by createLanInfo. m_lanTaskCount is the number of Lans with matching
     * components, and continueTransfer or evalVlanTask acts once completed plus failed reaches it.
     */
    private int m_lanTaskCount;
    private int m_lanTaskCompleted;
    private int m_lanTaskFailed;
    /**
     * Remaining candidate proxies of the needed device type; a failed contact takes the next one,
     * and when none remain the last contacted device is used anyway.
     */
    private Enumeration m_contactDevList;
    /**
     * The proxy of the component in work; doFinishOnly also finishes this device, and a failed
     * highest channel compares it with both controllers.
     */
    private Device m_selectedProxy;
    /**
     * Proxies already found during this install, reused by continuePrimeLanInstall when a later
     * component needs the same proxy device type so that no new contact is made.
     */
    private Vector<Device> m_proxyList;
    private Device m_selectedVlanDevice;
    /**
     * The second comparator of a channel that moveRedCmToVlan moves together with the first one.
     */
    private Device m_selectedVlanDeviceCmRed;
    /**
     * Component installed by the current proxy step, or by the RDM steps after
     * prepareInstallRdmsAndBrs picks the RDM or base radio component.
     */
    private SWComponent m_selectedSWComponent;
    /**
     * The LSS component, installed through proxy RDMs in the proxy-for-BR steps.
     */
    private SWComponent m_BRSWComponent;
    /**
     * Components handed to every channel install, built by buildChannelInstallSWComponents and
     * possibly padded with placeholder entries.
     */
    private SWComponent m_channelSWComponents[];
    /**
     * Channels still to be installed, in the order sortChannelsForInstall built with the control
     * channel last; the install methods take from the front.
     */
    private Vector<Channel> m_channelVector;
    private Channel m_installChannel;
    /**
     * Set after a finish-only task reports; installHighChannelFailureHandler sleeps in a loop
     * until it turns true, and volatile lets that loop see the write made by the callback.
     */
    private volatile boolean m_sc_finished = false;
    private AgentOIDs agentOIDs;  // for Stored AgentOIDs holder 
    
    /**
     * One proxy and one non-proxy RDM per dual non-prime Lan, filled by
     * setDevicesDataForInstallRdmsAndBrs. Handlers test m_rdmProxyDevices.size() > 0 to decide
     * whether to re-enter continueInstallRdmsAndBrs, and the proxy list is replaced by an empty
     * one once all proxies are finished.
     */
    List<IPDevice> m_rdmProxyDevices = new ArrayList<IPDevice>();
    List<IPDevice> m_rdmNonProxyDevices = new ArrayList<IPDevice>();
    /**
     * Position inside the list the current RDM step walks; reset to 0 whenever rdmBrInstallStep
     * changes.
     */
    int m_rdmIndex = 0;
    /**
     * Base radios to move to the vlan when base radio software is not part of the request.
     */
    List<IPDevice> m_brDevices = new ArrayList<IPDevice>();
    /**
     * Current step of continueInstallRdmsAndBrs, one of the RDM_BR_INSTALL_STEP constants.
     */
    int rdmBrInstallStep = 0;
    /**
     * Total proxy plus non-proxy RDMs; progress per RDM name divides by m_noOfRdms / 2 in integer
     * arithmetic, so 4 RDMs give a divisor of 2.
     */
    int m_noOfRdms;
    /**
     * Which device types the request contains, set by setDevicesDataForInstallRdmsAndBrs from the
     * component array and reset by doInstall.
     */
    boolean m_installRdms = false;
    boolean m_installBrs = false;
    boolean m_installCms = false;
    /**
     * Set when a task for RDM name 1, or for any other name, fails; they turn later completion
     * states into partial success or failure.
     */
    boolean m_rdmInstallFailed1 = false;
    boolean m_rdmInstallFailed2 = false;
    /**
     * Tasks started per RDM name; incremented when an install or vlan move is started, and their
     * sum reaching m_noOfRdms marks the RDM work as complete.
     */
    int m_rdm1Installed = 0;
    int m_rdm2Installed = 0;
	/**
	 * Compared with TRANSFER_PROTOCOL_SECURE by doTransfer and continueTransfer to decide whether
	 * a temporary sftp user is created and later deleted.
	 */
	private int transferMode = TRANSFER_PROTOCOL_UNSUPPORTED;  // default transfer mode
	/**
	 * Generated password bytes passed to each Lan.doTransfer; doTransfer zeroes and drops the
	 * array before it returns.
	 */
	private byte[] sftpPassword = null;
	/**
	 * Set from outside; when true, a highest channel failure is handled like a next channel
	 * failure, so the remaining channels are still installed.
	 */
	private boolean onlyOneCmFailedInHighestChannel = false;  // whether only one comparator failed when installing the highest channel

	/**
	 * Final change-vlan callbacks seen since doChangeVlan reset it; compared with the number of
	 * non-null requested devices.
	 */
	private int m_nDevicesChangedVlan = 0;

    /**
     * The 'file' that contains this class object (file it is defined in). Used
     * for messages that do not have a specific device alias or device instance
     * id attached to it
     */
    private static final String FILE = " SubSystem.java";

    /**
     * Steps of continueInstallRdmsAndBrs. With base radio software in the request the run order is
     * 0, 1, 2, 4, 3, 5, 6, because the base radio step jumps to finishing the proxy-for-BR
     * install; without it, step 2 goes straight to 3.
     */
    private static final int RDM_BR_INSTALL_STEP_INSTALL_RDM_PROXY = 0;
    private static final int RDM_BR_INSTALL_STEP_INSTALL_RDM_PROXY_FOR_BR = 1;
    private static final int RDM_BR_INSTALL_STEP_INSTALL_BR = 2;
    private static final int RDM_BR_INSTALL_STEP_FINISH_INSTALL_RDM_PROXY = 3;
    private static final int RDM_BR_INSTALL_STEP_FINISH_INSTALL_RDM_PROXY_FOR_BR = 4;
    private static final int RDM_BR_INSTALL_STEP_INSTALL_RDM_NON_PROXY = 5;
    private static final int RDM_BR_INSTALL_STEP_FINISH = 6;

    /**
     * Constructor for SubSystem Class object
     * @param ssId The SubSystem Id
     * @param ssAlias The SubSystem Alias
     * @param type The SubSystemType value
     */
    public SubSystem(int ssId, String ssAlias, int type) {
        m_ssId = ssId;
        m_ssAlias = ssAlias;
        // instance maps the int to a SubSystemType; an unknown value leaves m_ssType null and is
        // only logged here.
        m_ssType = SubSystemType.instance(type);
        if (m_ssType == null) {
            SwdlLogger.warn(FILE, "Invalid SubSystemType " + type);
        }
        m_lans = new Hashtable<String, Lan>();
        m_channels = new Hashtable<String, Channel>();
        SwdlLogger.warn(FILE, "Creating SubSystem with Id = " + m_ssId + " and Alias = " + m_ssAlias);
    }

    /**
     * Constructor for SubSystem Class object
     */
    protected SubSystem() {
        // Leaves m_lans and m_channels null, so a subclass has to assign them before the add,
        // remove or lookup methods are called; getAllLans is the one accessor that checks for
        // null.
        SwdlLogger.warn(FILE, "Default Constructor for SubSystem");
    }

    /**
     * Add a channel to the Subsystem Channels Hashtable
     * @param channel The Channel to add to the list of Channels
     */
    public void addChannel(Channel channel) {
        // Channels are keyed by instance id; a second channel with the same id is not stored and
        // the first one stays.
        if (!m_channels.containsKey(channel.getInstanceId())) {
            m_channels.put(channel.getInstanceId(), channel);
        } else {
            SwdlLogger.warn(FILE, "Attempting to add Channel twice " + channel.toString());
        }
    }

    /**
     *  Remove a channel from the list of channels
     * @param channel The Cannel to remove from the list of channels
     */
    public void removeChannel(Channel channel) {
        if (m_channels.containsKey(channel.getInstanceId())) {
            m_channels.remove(channel.getInstanceId());
        } else {
            SwdlLogger
                    .warn(FILE, "Attempting to remove Channel that does not exist " + channel.toString());
        }
    }

    /**
     * retrieves a channel with a specific Instance Id
     * @param instanceId the string representing the Instance Id of the channel
     * @return the Channel found, null if not found
     */
    public Channel getChannel(String instanceId) {
        return m_channels.get(instanceId);
    }

    /**
     * Access and get all of the Channels 
     * @return an Enumeration of all of the Channels
     */
    public Enumeration getAllChannels() {
        return m_channels.elements();
    }

    /**
     * Add a Lan 
     * @param lan the Lan to add
     */
    public void addLan(Lan lan) {
        // Lans are keyed by instance id; a duplicate id keeps the first Lan.
        if (!m_lans.containsKey(lan.getInstanceId())) {
            m_lans.put(lan.getInstanceId(), lan);
        } else {
            SwdlLogger.warn(FILE, "Attempting to add Lan twice" + lan.toString());
        }
    }

    /**
     * remove a Lan from the list of Lans
     * @param lan the Lan to remove
     */
    public void removeLan(Lan lan) {
        if (m_lans.containsKey(lan.getInstanceId())) {
            m_lans.remove(lan.getInstanceId());
        } else {
            SwdlLogger.warn(FILE, "Attempting to remove non existent lan" + lan.toString());
        }
    }

    /**
     * remove devices of a Lan from every channel and remove this Lan from the list of Lans 
     * @param lan the Lan to remove
     */
    public void removeLanWithChannelDevices(Lan lan) {
        // Each channel stays in the table; only devices whose Lan has this Lan's instance id are
        // taken out of it, and then the Lan itself is removed from m_lans.
        if (m_lans.containsKey(lan.getInstanceId())) {
            Enumeration channels = getAllChannels();
            while (channels.hasMoreElements()) {
                Channel c = (Channel) channels.nextElement();
                Enumeration devices = c.getAllDevices();
                while (devices.hasMoreElements()) {
                    Device d = (Device) devices.nextElement();
                    if (d.getLan().getInstanceId().equals(lan.getInstanceId())) {
                        c.removeDevice(d);
                    }
                }
            }
            m_lans.remove(lan.getInstanceId());
        } else {
            SwdlLogger
                    .warn(FILE,
                            "Subsystem: In removeLanWithChannelDevices and attempting to remove non existent lan"
                                    + lan.toString());
        }
    }

    /**
     * get a specific Lan 
     * @param instanceId the Instance Id of the Lan to get
     * @return the Lan, if found
     */
    public Lan getLan(String instanceId) {
        return m_lans.get(instanceId);
    }

    /**
     * get all of the Lans associated with this Subsystem
     * @return an Enumeration of Lans for the Subsystem
     */    
    public Enumeration<Lan> getAllLans() {
        // Null only when m_lans was never created, as with the protected constructor; callers
        // other than isDualLanSite use the result directly.
        Enumeration<Lan> lans = null;
        if (m_lans != null)
            lans = m_lans.elements();
        return lans;
    }
    
    /**
     * This routine performs the integration with the Transfer operation on the
     * Subsystem level
     */
    public int doTransfer(SWComponent[] swComponent, Task ssTask, int taskGroupId) {

        // Sets m_ssTask so continueTransfer can report the final state; createLanInfo then resets
        // the Lan counters and builds the per-Lan component lists before any Lan task can call
        // back. Returns 1 when Lan transfers were started and 0 otherwise.
        m_ssTask = ssTask;
        int status = 1;
        boolean sftpUserCreated = false;

        createLanInfo(swComponent);
        
		// transfer mode 3 is the sftp transfer
		if (TRANSFER_PROTOCOL_SECURE == transferMode) {     	
			// Generating password for sftp transfer
			PasswordGenerator pg = new PasswordGenerator();
			// Each char keeps its low 8 bits, so a password of n chars becomes n bytes for the Lan
			// transfers.
			char[] cPass = pg.generatePassword();
			sftpPassword = new byte[cPass.length];
			for (int k = 0; k < cPass.length; k++) {
				sftpPassword[k] = (byte) (cPass[k] & 0xff);
			}
			try {
				// createUser comes first and sftpUserCreated is set right after it, so an
				// exception from enableAccount still leads to the user being deleted below.
				UserManagerImpl um = UserManagerImpl.getInstance();
				um.createUser(ApplParams.instance().getSftpUserName(),
						ApplParams.instance().getSftpUserHomeDir());
				sftpUserCreated = true;
				um.enableAccount(ApplParams.instance().getSftpUserName(),
						cPass, ApplParams.instance().getSftpUserTimeout());
			} catch (UserAlreadyExistsException e) {
				SwdlLogger.error(FILE, "Cannot create the same user twice.");
				status = 0;
			} catch (UserDoesNotExistException e) {
				SwdlLogger.error(FILE, "Cannot enable account that not exists.");
				status = 0;
			} catch (PassSameAsPreviousException e) {
				SwdlLogger.error(FILE, "Cannot enable account - improper password for the user.");
				status = 0;
			} catch (GeneralHashException e) {
				SwdlLogger.error(FILE,"General hash error occured, user account cannot be created.");
				status = 0;
			}
			// The char copy is wiped once the account step is over; only the byte copy is kept for
			// the transfers.
			Arrays.fill(cPass, '0');
		}
		
        if (status != 0) {
            // startTransferInstall returns 0 when no Lan matches the components, in which case no
            // Lan task will ever report back.
            status = startTransferInstall(TASK_TRANSFER, swComponent, taskGroupId);
            if (status != 1)
                status = 0;
        }
        // Without a Lan transfer, continueTransfer never removes the temporary sftp user
        if (status == 0 && sftpUserCreated) {
            try {
                UserManagerImpl.getInstance().deleteUser(ApplParams.instance().getSftpUserName());
            } catch (UserDoesNotExistException e) {
                SwdlLogger.warn(FILE, "User deletion failed");
            }
        }
        
		// if SFTP transfer was chosen then byte table with the password has to be erased
		if (sftpPassword != null) {
			Arrays.fill(sftpPassword, (byte) 0);
			sftpPassword = null;
		}
        return status;
    }
    
    public int doChangeVlan(Device[] devices, Task ssTask, int taskGroupId) {
    	// Resets the finished-device counter that checkChangeVlanFinish compares with the
    	// requested devices, then starts every device at once; returns 0 if any move could not be
    	// started.
    	m_nDevicesChangedVlan = 0;    	
        m_ssTask = ssTask;
        m_taskGroupId = taskGroupId;
        int status = 1;

        if (status != 0) {
            status = startChangeVlan(TASK_CHANGE_VLAN, devices, taskGroupId);
            if (status != 1)
                status = 0;
        }

        return status;
    }     
    
    private int startChangeVlan(int taskType, Device[] devices, int taskGroupId) {
        int status = 1;
        Task task = null;

        // Each non-null device gets two tasks, a compute-vlan task followed by the move task. Both
        // list this object, so their callbacks reach progressUpdate; a failed move sets status to
        // 0 but the loop goes on with the next device.
        for (int i = 0; i < devices.length; i++) {    	        

        	Device device = devices[i];

        	if( null == device ) {
        		SwdlLogger.warn(FILE,"startChangeVlan, null device");
        		continue;
        	}

        	String deviceInstanceId = device.getInstanceId();

        	if( device.getDevType() == DeviceType.RDM ){
        		// only the last character of the instance id is used for this device type
        		deviceInstanceId = deviceInstanceId.substring(deviceInstanceId.length()-1);
        	}

		 	// The compute task uses the full instance id; only the move task carries the shortened
		 	// one.
		 	task = new Task(TASK_COMPUTE_VLAN, device.getInstanceId(), device
					.getDevAlias(), taskGroupId);
			task.addListner(this);

			SwdlLogger.warn(FILE, "startChangeVlan, invoking computeNewVlan routine on Device "
                            + device.toString());

			device.computeNewVlan(task);

        	// The cast requires every device passed here to be an IPDevice; the move task also
        	// carries the address from getIpAddressNoDNS.
        	task = new Task(TASK_CHANGE_VLAN, deviceInstanceId, device.getDevAlias(), taskGroupId, ((IPDevice)device).getIpAddressNoDNS());
        	task.addListner(this);

        	SwdlLogger.warn(FILE,"startChangeVlan, moving device to vlan. Device = " + device.toString());

        	if( 0 == device.moveDeviceToVlan(task, taskGroupId, device.getVerIndex(), device.getVerString() ) ) {
        		
        	    SwdlLogger.error(FILE,"startChangeVlan, moving device to vlan failed. Device = " + device.toString());
        		status = 0;
        	}
        }

        return status;
    } 
   
    /**
     * This routine does the integration with the Install operation on the
     * Subsystem level
     * @param swComponent
     *            the software components to be installed
     * @param ssTask
     *            the Subsystem task
     * @param taskGroupId
     *            the Task Group Id
     * @return the status of the installs
     */
    public int doInstall(SWComponent[] swComponent, Task ssTask, int taskGroupId) {
        // Counters, the proxy list and the RDM and base radio sequence are reset for each install.
        // A Lan with id 0 must exist, or getPrimeLan returns null and this throws. m_swComponent
        // must be set before computeInstallTaskCount reads it.
        m_ssTask = ssTask;
        m_taskGroupId = taskGroupId;
        m_ssTaskCount = 0;
        m_ssTaskCompleted = 0;
        m_ssTaskFailed = 0;
        m_proxyList = new Vector<Device>();
        rdmBrInstallStep = RDM_BR_INSTALL_STEP_INSTALL_RDM_PROXY;
        m_rdmIndex = 0;
        m_rdm1Installed = 0;
        m_rdm2Installed = 0;
        m_rdmInstallFailed1 = false;
        m_rdmInstallFailed2 = false;
        m_installRdms = false;
        m_installBrs = false;
        m_installCms = false;
        m_rdmProxyDevices = new ArrayList<IPDevice>();
        m_rdmNonProxyDevices = new ArrayList<IPDevice>();
        m_brDevices = new ArrayList<IPDevice>();
        onlyOneCmFailedInHighestChannel = false;
        Lan primeLan = getPrimeLan();
        String primeLanInstanceId = primeLan.getInstanceId();
        SwdlLogger.warn(FILE, "In SubSystem doInstall(). primeLan instanceId= " + primeLanInstanceId);
        m_proxyLanTask = new Task(TASK_INSTALL, primeLanInstanceId, primeLan.getLanAlias(),
                m_taskGroupId);

        m_swComponent = swComponent;
        int status = 1;

        createLanInfo(swComponent);
        computeInstallTaskCount();
        status = startTransferInstall(TASK_INSTALL, swComponent, taskGroupId);
        if (status != 1)
            status = 0;

        return status;
    }

    /**
     * This routine is called by the task when either a percent completion is
     * generated by the task or a status change occurs
     * @param task
     *            the Task calling this routine
     */
    public void progressUpdate(Task task) {
        // Routes each Task callback by task type. Transfer callbacks of any state go to
        // continueTransfer, and every type other than transfer and change-vlan takes the install
        // path.
        int taskType = task.getTaskType();
        if (taskType == TASK_TRANSFER) {
            SwdlLogger.warn(FILE, "In progressUpdate calling continueTransfer");
            continueTransfer(task);
        } else if (taskType == TASK_CHANGE_VLAN) {
            // A device counts once, with its final state
            if (task.getState() >= TASK_COMPLETED_SUCCESS) {
                SwdlLogger.warn(FILE, "In progressUpdate calling checkChangeVlanFinish");
                checkChangeVlanFinish();
            }
        } else {
            // Only the subsystem type values 0, 1, 2 and 4 are handled; a callback for any other
            // type is logged and dropped.
            int ssType = m_ssType.getSsType();
            if (ssType == 0 || ssType == 1 || ssType == 4 || ssType == 2) {
                SwdlLogger.warn(FILE, "In progressUpdate calling continueInstall");
                continueInstall(task);
            } else {
                SwdlLogger.warn(FILE, "In progressUpdate but not a correct SubSystem");
            }
        }
    }

    /**
     * Check vlan task progress
     */
    private synchronized void checkChangeVlanFinish() {

    	// The method is synchronized, so concurrent final callbacks add to the counter one at a
    	// time and each compares a distinct count.
    	m_nDevicesChangedVlan++;

        Device[] devicesToChangeVlan = SwdlBridge.instance().getDevicesToChangeVlan();    	

        boolean isProgressUpdateInProgress = SwdlBridge.getProgressUpdateInProgress();
        
        // While the bridge reports a progress update in progress, this waits in one-second sleeps
        // while holding this object's lock, so other synchronized methods of this SubSystem wait
        // as well.
        while (isProgressUpdateInProgress == true) {
        	
             try {
                SwdlLogger.warn(FILE,"Waiting for Progress Update In Progress set to false");
             	Thread.sleep(1000);
             } catch (InterruptedException ie) {
                SwdlLogger.error(FILE,"Interrupted waiting for Progress Update In Progress set to false");
             }
             
             isProgressUpdateInProgress = SwdlBridge.getProgressUpdateInProgress();
     	}    	
        
        // startChangeVlan skips the null devices
        int nDevices = 0;
        // Example: four requested entries with one null give nDevices 3, so the third final
        // callback sends the 100 percent update.
        for (Device d : devicesToChangeVlan) {
            if (d != null) {
                nDevices++;
            }
        }
        if ( nDevices == m_nDevicesChangedVlan) {

        	// final 100% update progress bar
      	    m_ssTask.updateStatePercent(TASK_COMPLETED_SUCCESS, "Vlan change has been finished.",100.0f);
        }
    }
    
    /**
     * This routine is called by the task when either a percent completion is
     * generated by the task
     * @param task
     *            the Task calling this routine
     */
    public void percentUpdate(Task task) {
    }

    /**
     * This routine sets the inSession flag
     * @return a StatusInfo associated with results of the setSession
     */
    public StatusInfo setSession() {
        // The main controller is only checked with inSessionCheck, and a status of 0 from it lets
        // the second controller be set. The returned StatusInfo is the result of the last call
        // made.
        StatusInfo sc_status = new StatusInfo();
        SwdlLogger.warn(FILE, "setSession, Setting Main Site Controller inSession flag");
        if (m_mainController != null) {
            sc_status = m_mainController.inSessionCheck();
            if (sc_status.getStatus() == 0) {
                SwdlLogger.warn(FILE, "setSession, Setting Second Site Controller inSession flag");
                if( m_secondController != null) {
                    sc_status = m_secondController.inSessionSet();
                    // A set returning 4 is answered by clearing the flag and, when the clear
                    // returns 1, setting it once more; no further retry follows.
                    if (sc_status.getStatus() == 4) {
                        sc_status = m_secondController.inSessionClear();
                        if (sc_status.getStatus() == 1) {
                            sc_status = m_secondController.inSessionSet();
                        } else {
                            SwdlLogger
                                    .warn(FILE, "Fail to clear second SC inSession flag Reason Code: "
                                            + sc_status.getStatus());
                        }
                    } else if (sc_status.getStatus() == -1) {
                        SwdlLogger.warn(FILE,
                                "setSession, fail to set second SC inSession flag Reason Code: "
                                        + sc_status.getStatus());
                    }                    
                } else{
                    SwdlLogger.warn(FILE, "setSession, No Second Site Controller to be set, skipped!!");
                }
            } else {
                SwdlLogger.warn(FILE,
                        "setSession, fail to set inSession flag. Reason Code: " + sc_status.getStatus());
            }
        } else {
            SwdlLogger.warn(FILE, "setSession, No Main Site Controller to be set");
            // Without a main controller the second controller is not touched and -1 is returned.
            sc_status.setStatus(-1, "No Main Site Controller to be set");
        }
        return sc_status;
    }

    /**
     * This routine re-sets the inSession flag
     * @return a StatusInfo associated with results of the resetSession
     */
    public StatusInfo resetSession() {
        // Clears both flags first and sets them again only when the clear returned 1. A null main
        // controller already makes clearSession return -1, so the set steps then do not run.
        StatusInfo sc_status = clearSession();
        if (sc_status.getStatus() == 1) {
            SwdlLogger.warn(FILE, "resetSession, Setting agent Main Site Controller inSession flag");
            if (m_mainController == null) {
                SwdlLogger.warn(FILE, "resetSession, No main controller to be reset");
                sc_status.setStatus(-1, "No Main Site Controller to be reset");
            } else {

                // A set result of 0 is the success value here; the second controller is set only
                // after it.
                sc_status = m_mainController.inSessionSet();
                if (sc_status.getStatus() == 0) {
                    SwdlLogger.warn(FILE,
                            "resetSession, Setting agent Second Site Controller inSession flag");
                    if( m_secondController == null) {
                        SwdlLogger.error(FILE, "resetSession, No second controller to be reset, skipped!!");
                    }else{
                        sc_status = m_secondController.inSessionSet();
                        if (sc_status.getStatus() != 0) {
                            SwdlLogger.warn(FILE, "resetSession, fail to set second SC inSession flag");
                        }
                    }
                } else {
                    SwdlLogger
                            .error(FILE,
                                    "resetSession, Problem in re-setting Main Site Controller inSession flag. Status: "
                                            + sc_status.getStatusString());
                }
            }
        } else {
            SwdlLogger
                    .error(FILE,
                            "resetSession, did not successful clear the Main Site controller inSession information");

        }
        return sc_status;
    }

    /**
     * This routine clears the inSession flag
     * @return a StatusInfo object associated with results of the clearSession
     */
    public StatusInfo clearSession() {
        StatusInfo sc_status = new StatusInfo();

        SwdlLogger.warn(FILE, "Clearing Main Site Controller inSession flag");
        if (m_mainController == null) {
            SwdlLogger.warn(FILE, "clearSession, No main controller to be cleared");
            sc_status.setStatus(-1, "No Main Site Controller to be cleared");
        } else {

            // A clear result of 1 is success, and only then is the second controller cleared. A
            // missing second controller is logged and the main controller's result is returned.
            sc_status = m_mainController.inSessionClear();
            if (sc_status.getStatus() == 1) {
                SwdlLogger.warn(FILE, "Clearing Second Site Controller inSession flag");
                if( m_secondController == null){
                    SwdlLogger.error(FILE, "clearSession, No second controller to be cleared. Skipped!!");
                }else{
                    sc_status = m_secondController.inSessionClear();
                    if( sc_status.getStatus() != 1) {
                        SwdlLogger.warn(FILE, "Fail to clear second SC inSession flag");
                    }
                }
            } else {
                SwdlLogger.warn(FILE, "Fail to clear Main Site Controller inSession flag");
            }

        }
        return sc_status;
    }

    /**
     * This routine creates a vector of Lan Info objects which contain
     * SWComponent array indexes for the SWComponents that will be used for the
     * Transfer or Install of SWComponents on devices actually contained within
     * the Lans.
     * @param swComponent
     *            array of software components used for the transfer or install
     */
    private void createLanInfo(SWComponent[] swComponent) {
        LanTransferInstallInfo transferinstallinfo = null;
        // Resets the Lan counters and keeps the array that the stored indices point into, so later
        // code can map indices back even after m_swComponent is rebuilt.
        m_lanTaskCount = 0;
        m_lanTaskCompleted = 0;
        m_lanTaskFailed = 0;
        m_lanInfoVector = new Vector<LanTransferInstallInfo>();
        m_lanInfoSWComponent = swComponent;

        // Lans are copied into an array and sorted with Sorts.mergeSort; the sorted order decides
        // the order of m_lanInfoVector and so the order in which Lan tasks start.
        Object lan_list[] = new Object[m_lans.size()];
        Enumeration e = getAllLans();
        int j = 0;
        while (e.hasMoreElements()) {
            lan_list[j++] = e.nextElement();
        }
        Sorts.mergeSort(lan_list);

        String logInfo = "Sorted lan sequence is: ";
        Vector sorted_vect = new Vector();
        for (int i = 0; i < lan_list.length; i++) {
            sorted_vect.addElement(lan_list[i]);
            logInfo = logInfo + ((Lan) lan_list[i]).getLanAlias() + " | ";
        }
        e = sorted_vect.elements();
        SwdlLogger.warn(FILE, logInfo);
        while (e.hasMoreElements()) {
            Vector SWComponentVector = new Vector();
            boolean foundMatch = false;
            Lan lan = (Lan) e.nextElement();
            SwdlLogger.warn(FILE, "Processing Lan " + lan.getInstanceId());
            // For each component, the inner loop stops at the first device type of this Lan that
            // matches, so a component index is added at most once per Lan. Example: components of
            // types 2 and 10 and a Lan with types 2 and 5 give SWCIndices [0] and
            // numberOfSWComponents 1.
            for (int i = 0; i < swComponent.length; i++) {
                DeviceType dt = swComponent[i].getDeviceType();
                int swcDevType = dt.getDeviceType();
                SwdlLogger.warn(FILE, "In createLanInfo loop swComponent is "
                        + swComponent[i].getNmaVersionString() + " SWComponent Device Type is "
                        + swcDevType);
                Enumeration d = lan.getAllDeviceTypes();
                while (d.hasMoreElements()) {
                    DeviceType lanType = (DeviceType) d.nextElement();
                    int lanDevType = lanType.getDeviceType();

                    SwdlLogger.warn(FILE, "lanDeviceType = " + lanDevType
                            + " swComponentDeviceType = " + swcDevType);
                    if (swcDevType == lanDevType) {
                        foundMatch = true;
                        SWComponentVector.addElement(new Integer(i));
                        SwdlLogger.warn(FILE, "Found match with swcIndex = " + i);
                        break;
                    }
                }
            }
            // A Lan without any matching component gets no entry and is not counted in
            // m_lanTaskCount, so no Task is started for it.
            if (foundMatch) {
                m_lanTaskCount++;
                SwdlLogger.warn(FILE, "Transfering or installing SWComponent with indexes ["
                        + SWComponentVector.toString() + "] to Lan " + lan.getInstanceId());
                transferinstallinfo = new LanTransferInstallInfo();
                transferinstallinfo.lanInstanceId = lan.getInstanceId();
                transferinstallinfo.numberOfSWComponents = SWComponentVector.size();
                transferinstallinfo.SWCIndices = SWComponentVector;
                m_lanInfoVector.addElement(transferinstallinfo);
            } else {
                SwdlLogger.warn(FILE, "No SWComponents to be Transfered to Lan " + lan.getLanAlias());
            }
        }
    }

    private void computeInstallTaskCount() {
        SWComponent swc = null;
        // The total starts at 1 for the Lan vlan step that evalVlanTask counts, adds 2 when any
        // component targets a device type on the prime Lan, 1 per channel, and 1 for RDM or base
        // radio work. Example: one prime Lan component, three channels and no RDM or LSS component
        // give 1 + 2 + 3 = 6.
        m_ssTaskCount++;

        Lan primeLan = getPrimeLan();
        if (primeLan != null) {
            for (int i = 0; i < m_swComponent.length; i++) {
                swc = m_swComponent[i];
                if (primeLan.containsDeviceType(swc.getDeviceType())) {
                    m_ssTaskCount += 2;
                    break;
                }
            }
        }
        
        Enumeration channels = getAllChannels();
        Channel channel = null;
        
        // channels are not counted when device type 10 is the only component
        DeviceType dt = m_swComponent[0].getDeviceType();
        if ( !(m_swComponent.length == 1 && dt.getDeviceType() == DeviceType.RDM )) {
	        while (channels.hasMoreElements()) {
	            channel = (Channel) channels.nextElement();
	            m_ssTaskCount++;
	        }
        }        
            
        
        boolean dualLan = isDualLanSite();
        if (m_swComponent != null) {
            for (int i = 0; i < m_swComponent.length; i++) {
                swc = m_swComponent[i];
                dt = swc.getDeviceType();
                if (dt == null)
                    continue;
                int deviceType = dt.getDeviceType();
                
            	// && binds tighter than ||, so this adds one task for any RDM component, or for an
            	// LSS component only on a site with a dual Lan; the break keeps it to one.
            	if( deviceType == DeviceType.RDM || deviceType == DeviceType.LSS && dualLan  ) {
            		m_ssTaskCount++;
            		break;
            	}
            }
        }
    }

    /**
     * This routine is used to determine if a site that involves the transfers
     * of software components is a DualLan site. The determination is based on
     * making sure that at least one of the Lans in this Subsystem is a DualLan
     * @returned true if one of the Lans is determined to be a dual Lan
     */
    public boolean isDualLanSite() {
        // Stops at the first dual Lan; with no Lans, or a null enumeration, the result is false.
        boolean dualLan = false;
        Lan lan = null;
        Enumeration lanVector = getAllLans();

        if (lanVector != null) {
            while (lanVector.hasMoreElements()) {
                lan = (Lan) lanVector.nextElement();
                if (lan.isDualLan()) {
                    dualLan = true;
                    break;
                }
            }
        } else
            SwdlLogger.warn(FILE, "getAllLans() returned null");
        return dualLan;
    }

    /**
     * Starts the Transfer or Install on the Lans
     * @param taskType
     *            1 for transfer or 2 for install
     * @param swComponent
     *            the software component
     * @param taskGroupId
     *            the Task Group Id associated with this SWDL request
     */
    private int startTransferInstall(int taskType, SWComponent[] swComponent, int taskGroupId) {
        Lan lan = null;
        SWComponent lanSWComponents[] = null;
        Task t = null;
        int status = 1;

        // m_lanTaskCount > 0 means createLanInfo found at least one Lan with matching components;
        // with none, nothing is started and 0 is returned.
        if (m_lanTaskCount > 0) {
            Enumeration e = m_lanInfoVector.elements();
            while (e.hasMoreElements()) {
                LanTransferInstallInfo li = (LanTransferInstallInfo) e.nextElement();
                lan = getLan(li.lanInstanceId);
                // Builds the Lan's own component array from the stored indices, which refer to the
                // swComponent array passed in, the same one createLanInfo indexed.
                lanSWComponents = new SWComponent[li.numberOfSWComponents];
                for (int i = 0; i < li.numberOfSWComponents; i++) {
                    int swcIndex = ((Integer) li.SWCIndices.elementAt(i)).intValue();
                    lanSWComponents[i] = swComponent[swcIndex];
                    SwdlLogger.warn(FILE, "Adding swComponent " + swComponent[swcIndex].toString()
                            + " to list");
                }

                if (taskType == TASK_TRANSFER) {
                    SwdlLogger.warn(FILE, "Transfering to Lan " + li.lanInstanceId
                            + " Number of SWComponents " + li.numberOfSWComponents
                            + " Vector of SWComponents " + li.SWCIndices);
                } else {
                    SwdlLogger.warn(FILE, "Starting Install on Lan " + li.lanInstanceId
                            + " Number of SWComponents " + li.numberOfSWComponents
                            + " Vector of SWComponents " + li.SWCIndices);
                    // A non-prime Lan may get one or two components for an install; with more,
                    // status becomes 0 but the loop still creates and starts that Lan's task.
                    if (lan.getLanId() != PRIME_LAN_ID) {
                        SWComponent lanSWComponent = new SWComponent();
                        if (li.numberOfSWComponents == 1 || li.numberOfSWComponents == 2) {
                            int swcIndex = ((Integer) li.SWCIndices.firstElement()).intValue();
                            lanSWComponent = swComponent[swcIndex];
                            SwdlLogger.warn(FILE, "Software Component is "
                                    + lanSWComponent.toString());
                        } else {
                            SwdlLogger.error(FILE,
                                    "Non prime lan has more than 2 SWComponents to Install! Lan information is "
                                            + lan.toString());
                            status = 0;
                        }
                    }
                }

                // Each Lan gets its own Task with this object as listener; their completion
                // callbacks later feed continueTransfer or, for installs, evalVlanTask.
                t = new Task(taskType, lan.getInstanceId(), lan.getLanAlias(), taskGroupId);
                if (taskType == TASK_TRANSFER) {
                    SwdlLogger.warn(FILE, "Ready to call Transfer to Lan " + lan.getLanAlias());
                    t.addListner(this);
					lan.doTransfer(lanSWComponents, t, taskGroupId, sftpPassword);
                } else if (taskType == TASK_INSTALL) {
                    SwdlLogger.warn(FILE, "Ready to call Install for Lan " + lan.getLanAlias());
                    t.addListner(this);
                    lan.doInstall(t, taskGroupId, lanSWComponents);
                } else {
                    SwdlLogger.warn(FILE, "Unknown Task Type " + taskType);
                }
            }
        } else {
            SwdlLogger.warn(FILE, "Software Components do not match any of Lan device types");
            status = 0;
        }
        return status;
    }

    /**
     * This routine is called to continue the Transfer of the software
     * components to the devices on the Lans for this Subsystem.
     * @param task
     *            the task that calling this routine.
     */
    private synchronized void continueTransfer(Task task) {
        // Synchronized so that Lan callbacks arriving together are counted one at a time.
        // In-progress states are only logged, and a Lan that ends in partial success is counted as
        // failed.
        int state = task.getState();
        if (state == TASK_INPROGRESS_SUCCESS) {
            SwdlLogger.warn(FILE, "Transfer to Lan " + task.getInstanceId() + " In Progress Successful");
        } else if (state == TASK_INPROGRESS_FAILURE) {
            SwdlLogger.warn(FILE, "Transfer to Lan " + task.getInstanceId()
                    + " In Progress with some failures");
        } else if (state == TASK_COMPLETED_SUCCESS) {
            m_lanTaskCompleted++;
            SwdlLogger.warn(FILE, "Transfer to Lan " + task.getInstanceId()
                    + " Successfully Completed");
        } else if (state == TASK_COMPLETED_FAILURE || state == TASK_COMPLETED_PARTIAL_SUCCESS) {
            m_lanTaskFailed++;
            SwdlLogger.warn(FILE, "Transfer to Lan " + task.getInstanceId() + " Failed");
        }
        // Acts once every started Lan has reported. Example: three Lans with two successes and one
        // failure end the subsystem task as partial success; three failures end it as failure.
        if (m_lanTaskCount == (m_lanTaskFailed + m_lanTaskCompleted)) {
			// remove the temporary sftp user
			if (TRANSFER_PROTOCOL_SECURE == transferMode) {
				try {
					UserManagerImpl um = UserManagerImpl.getInstance();
					um.deleteUser(ApplParams.instance().getSftpUserName());
				} catch (UserDoesNotExistException e) {
					SwdlLogger.warn(FILE, "User deletion failed");
				} 
			}
            if (m_lanTaskCompleted == m_lanTaskCount) {
                String summary = "Transfer of new software for selected device types was completed successfully for Subsystem "
                        + getSsAlias() + ".";
                m_ssTask.updateStatePercent(TASK_COMPLETED_SUCCESS, summary, m_ssTask
                        .getPercentComplete());
                SwdlLogger.warn(FILE, "Updating SubSystem Task to Successful");
            } else if (m_lanTaskFailed == m_lanTaskCount) {
                String summary = "Transfer of new software for selected device types failed on Subsystem "
                        + getSsAlias() + ".";
                m_ssTask.updateStatePercent(TASK_COMPLETED_FAILURE, summary, m_ssTask.getPercentComplete());
                SwdlLogger.warn(FILE, "Updating SubSystem Task to Completed Failure");
            } else {
                String summary = "Transfer of new software for selected device types was completed with partial success for Subsystem  "
                        + getSsAlias() + ".";
                m_ssTask.updateStatePercent(TASK_COMPLETED_PARTIAL_SUCCESS, summary, m_ssTask
                        .getPercentComplete());
                SwdlLogger.warn(FILE, "Updating SubSystem Task to Partial Success");
            }
        }
    }

    /**
     * Passes a finished install task on to the success or failure evaluation.
     * @param task
     *            the task that is called when the routine is called
     */
    private void continueInstall(Task task) {
        // In-progress states are ignored; only completed states move the install forward, with
        // partial success treated the same as success.
        int state = task.getState();
        if (state == TASK_COMPLETED_SUCCESS || state == TASK_COMPLETED_PARTIAL_SUCCESS) {
            evalInstallSuccess(task);
        } else if (state == TASK_COMPLETED_FAILURE) {
            evalInstallFailure(task);
        }
    }

    /**
     * Returns true while devices remain in m_vlanDevices and starts work on the next one; returns
     * false without doing anything when the list is exhausted. With failureIndicator set and a
     * next device present, the previous device's failure is counted and posted as an in-progress
     * failure; when no device remains, the caller counts it.
     */
    private synchronized boolean vlanNextDevice(boolean failureIndicator) {
        String s;
        boolean more = false;
        SwdlLogger.warn(FILE, " Progress: Install task total=" + m_ssTaskCount
                + " | Tasks completed=" + m_ssTaskCompleted + " | Task failed="
                + m_ssTaskFailed);
        if (m_vlanDevicesIndex < (m_vlanDevices.size() - 1)) {
            more = true;
            if (failureIndicator) {
                m_ssTaskFailed++;
                s = null;
                int status = TASK_INPROGRESS_FAILURE;
                float percentComplete = 100
                        * ((float) (m_ssTaskCompleted + m_ssTaskFailed) / (float) m_ssTaskCount);

                m_ssTask.updateStatePercent(status, s, new Float(percentComplete));
            }
            m_selectedVlanDevice = m_vlanDevices.get(++m_vlanDevicesIndex);
            // A site controller is not moved directly: the proxy site controller is finished
            // first, after computePrimeLanSwCInfo rewinds the index enumeration, and the
            // TASK_FINISH_ONLY success callback later calls doVlan for this device.
            if (DeviceType.instance(m_selectedVlanDevice.getDevType())
                    .isThisDeviceASiteController()) {
                SwdlLogger.warn(FILE, "Ready to call doFinishOnly from vlanNextDevice on proxy SC "
                        + m_selectedProxy.toString() + " before non proxy SC can be done "
                        + m_selectedVlanDevice.toString());
                computePrimeLanSwCInfo();
                doFinishOnly();
            } else {
                doVlan(TASK_MOVE_TO_VLAN);
            }


        } 
        return more;
    }

    /**
     * This routine is called when the state of the return task indicates that
     * the state of the Install is complete and a status Successful has been
     * returned.
     * @param task
     *            the task that where the status codes are returned
     */
    private void evalInstallSuccess(Task task) {
        String dispName;
        Task t;
        String s = null;
        int status;

        // Snapshot of the channels, used by the TASK_MOVE_TO_VLAN branch to find every channel
        // holding the vlaned device.
        Channel[] channelArray = new Channel[m_channels.size()];
        Enumeration e = getAllChannels();
        int j = 0;
        while (e.hasMoreElements()) {
            channelArray[j++] = (Channel) e.nextElement();
        }

        int ssType = m_ssType.getSsType();
        DeviceType dt;

        int taskType = task.getTaskType();
        // A TASK_INSTALL callback comes from a Lan's vlan work; evalVlanTask returns true only for
        // the last Lan when all succeeded, so the rest of the install starts once.
        if (taskType == TASK_INSTALL) {
            // vlan work on the lans finished
            if (evalVlanTask(task)) {
                // Only subsystem type 0 collects RDM and base radio data; for other types the RDM
                // lists stay empty and the flags stay false as doInstall left them.
                if (ssType == 0) {
                    setDevicesDataForInstallRdmsAndBrs();
                }
                m_primeLanDevices = new Vector<Device>();
                m_primeLanVlanDevices = new Vector<Device>();
                installPrimeLanDevices();
                // A null m_primeLan here means installPrimeLanDevices found no prime Lan
                // component, so no proxy callback will come and the next phase has to start now.
                // Channels start directly unless RDMs are requested, or base radios are requested
                // and a proxy RDM exists.
                if (m_primeLan == null) {
                    if (!m_installRdms && (!m_installBrs || m_rdmProxyDevices == null || m_rdmProxyDevices.size() <= 0)) {
                        startChannelInstalls();
                    } else {
                        prepareInstallRdmsAndBrs();
                        continueInstallRdmsAndBrs();
                    }
                }
            }
        } else if (taskType == TASK_CONTACT_DEVICE) {
            SwdlLogger.warn(FILE, "Preferred proxy was found!");
            // The contacted device becomes a proxy: it is remembered for reuse and taken off the
            // vlan list.
            m_proxyList.addElement(m_selectedProxy);
            m_primeLanVlanDevices.removeElement(m_selectedProxy);
            installProxyDevice();
        } else if (taskType == TASK_CONTACT_RDM_DEVICE) {
            SwdlLogger.warn(FILE, "Preferred RDM proxy was found!");
        } else if (taskType == TASK_INSTALL_PROXY) {
            SwdlLogger.warn(FILE, "Following SWComponent and proxy were installed: swc = "
                    + m_selectedSWComponent.toString() + " proxy = " + m_selectedProxy.toString());
            // dt is the type of the component just installed; the Lan task is tagged with it only
            // for this progress message and is then reset to NO_DEVICE.
            dt = m_selectedSWComponent.getDeviceType();
            m_proxyLanTask.setDeviceType(dt.getDeviceType());
            dispName = dt.getDisplayName();
            s = "Completed proxy install for device type " + dispName + ".";
            status = TASK_COMPLETED_SUCCESS;
            float percentComplete = 100;
            m_proxyLanTask.updateStatePercent(status, s, new Float(percentComplete));

            SwdlLogger.warn(FILE, "In SubSystem evalInstallSuccess() TASK_INSTALL_PROXY. "
                    + "Creating Task to update progress meter for proxy = "
                    + m_selectedProxy.toString() + " w/ instance id "
                    + m_selectedProxy.getInstanceId() + " device type " + dt.getDeviceType()
                    + " with task group id " + m_proxyLanTask.getTaskGroupId());
            m_proxyDeviceTask = new Task(TASK_INSTALL, m_selectedProxy.getInstanceId(),
                    "Task to update progress bar on individual proxy instance", m_proxyLanTask
                            .getTaskGroupId());
            m_proxyDeviceTask.setDeviceType(dt.getDeviceType());
            percentComplete = 100;
            m_proxyDeviceTask.updateStatePercent(status, null, new Float(percentComplete));
            m_proxyLanTask.setDeviceType(DeviceType.NO_DEVICE);

            // For subsystem type 4 a proxy install ends the whole subsystem task at 100 percent,
            // and no channel or vlan work follows.
            if (ssType == 4) {
                percentComplete = 100;
                m_ssTask.updateStatePercent(status, null, new Float(percentComplete));
                return;
            }
            // More prime Lan components start the next proxy install; after the last one, one
            // completion is counted and the channel or RDM phase starts.
            if (m_primeLanSwCInds.hasMoreElements()) {
                SwdlLogger.warn(FILE, "Continue prime lan install");
                continuePrimeLanInstall();
            } else {
                SwdlLogger.warn(FILE, "Continue to channel install");
                m_ssTaskCompleted++;
                float ssPercentComplete = 100 * ((float) (m_ssTaskCompleted + m_ssTaskFailed) / (float) m_ssTaskCount);
                m_ssTask.updateStatePercent(m_ssTask.getState(), null, new Float(ssPercentComplete));
                SwdlLogger.warn(FILE, " Progress: Install task total=" + m_ssTaskCount
                        + " | Tasks completed=" + m_ssTaskCompleted + " | Task failed="
                        + m_ssTaskFailed);
                
				// Same start condition as after the Lan vlan work with no prime Lan component.
				if (!m_installRdms && (!m_installBrs || m_rdmProxyDevices == null || m_rdmProxyDevices.size() <= 0)) {

                	startChannelInstalls();
                } else {
                	prepareInstallRdmsAndBrs();
                	continueInstallRdmsAndBrs();
                }
            }
        } else if (taskType == TASK_INSTALL_HIGH_CHANNEL) {
            installHighChannelSuccessHandler(ssType);
        } else if (taskType == TASK_INSTALL_NEXT_CHANNEL) {
            installNextChannelSuccessHandler();
        } else if (taskType == TASK_MOVE_TO_VLAN) {
            SwdlLogger.warn(FILE, "A non-proxy install task on prime lan finished.");
            dispName = "device "+m_selectedVlanDevice.getDevAlias()+".";
            s = "Completed vlan work for " + dispName;
            m_proxyLanTask.updateStatePercent(m_proxyLanTask.getState(), s, m_proxyLanTask
                    .getPercentComplete());
            // For a channel member, each channel that contains the device gets its checkbox marked
            // complete and adds one completion, so a device listed in two channels counts twice.
            if (DeviceType.instance(m_selectedVlanDevice.getDevType()).isChannelMember()) {
                for (int k = 0; k < channelArray.length; k++) {
                    if (channelArray[k].getDevice(m_selectedVlanDevice.getInstanceId()) != null) {
                        SwdlLogger.warn(FILE,
                                "In SubSystem evalInstallSuccess(). Creating Task to update "
                                        + "checkbox for " + channelArray[k].getChannelAlias()
                                        + " with instance id: " + channelArray[k].getInstanceId());

                        m_vlanChannelTask = new Task(TASK_INSTALL, channelArray[k]
                                .getInstanceId(),
                                "Task to update check_box for individual channel", m_proxyLanTask
                                        .getTaskGroupId());

                        m_vlanChannelTask.setDeviceType(DeviceType.NO_DEVICE);
                        status = TASK_COMPLETED_SUCCESS;
                        float percentComplete = 100;
                        m_vlanChannelTask.updateStatePercent(status, null, new Float(
                                percentComplete));
                        m_ssTaskCompleted++;
                    }
                }
            }
            // vlanNextDevice returns false once no device is left, which ends the prime Lan vlan
            // work: one more completion is counted and the subsystem state is chosen. Example:
            // with a total of 6, reaching 6 completions and no failure gives success at 100
            // percent; any counted or RDM failure gives partial success.
            if (!vlanNextDevice(false)) {
                m_ssTaskCompleted++;
                float percentComplete = 100 * ((float) (m_ssTaskCompleted + m_ssTaskFailed) / (float) m_ssTaskCount);
                int st = TASK_INPROGRESS_SUCCESS;
                if (m_ssTaskCompleted + m_ssTaskFailed == m_ssTaskCount) {
                    if (m_ssTaskFailed > 0 || m_rdmInstallFailed1 || m_rdmInstallFailed2) {
                        st = TASK_COMPLETED_PARTIAL_SUCCESS;
                    } else {
                        st = TASK_COMPLETED_SUCCESS;
                    }
                } else if (m_ssTaskFailed > 0 || m_rdmInstallFailed1 || m_rdmInstallFailed2) {
                    st = TASK_COMPLETED_PARTIAL_SUCCESS;
                }
                m_ssTask.updateStatePercent(st, null, new Float(percentComplete));
                SwdlLogger.warn(FILE, " Progress: Install task total=" + m_ssTaskCount
                        + " | Tasks completed=" + m_ssTaskCompleted + " | Task failed="
                        + m_ssTaskFailed);
                dt = m_selectedSWComponent.getDeviceType();
                SwdlLogger.warn(FILE, "In SubSystem evalInstallSuccess() TASK_MOVE_TO_VLAN for"
                        + m_selectedVlanDevice.toString() + " w/ instance id "
                        + m_selectedVlanDevice.getInstanceId() + " device type "
                        + dt.getDeviceType());
                // For a site controller, one progress task per component in m_swComponent marks
                // its bars complete.
                if (DeviceType.instance(m_selectedVlanDevice.getDevType()).isThisDeviceASiteController()) {
                	
                	for ( int k = 0; k < m_swComponent.length ;k ++) {
                		dt = m_swComponent[k].getDeviceType();
	                	// create a single progress bar update task		
	                	SwdlLogger.warn(FILE, "In SubSystem evalInstallSuccess() TASK_MOVE_TO_VLAN. "
	                            + "Creating Task to update progress meter for non-proxy = "
	                            + m_selectedVlanDevice.toString() + " w/ instance id "
	                            + m_selectedVlanDevice.getInstanceId() + " device type "
	                            + dt.getDeviceType() + " with task group id "
	                            + m_proxyLanTask.getTaskGroupId());
	
	                    m_vlanDeviceTask = new Task(TASK_INSTALL, m_selectedVlanDevice
	                                .getInstanceId(),
	                                "Task to update progress meter for individual non-proxy device",
	                                m_proxyLanTask .getTaskGroupId());
	                    m_vlanDeviceTask.setDeviceType(dt.getDeviceType());
	                    percentComplete = 100;
	                    m_vlanDeviceTask.updateStatePercent(TASK_COMPLETED_SUCCESS, null, new Float(percentComplete));
                	}
                }
                SwdlLogger.warn(FILE,
                        " Progress: Install task total=" + m_ssTaskCount + " | Tasks completed="
                                + m_ssTaskCompleted + " | Task failed=" + m_ssTaskFailed
                                + " SubSystem doInstall task completed!");
                // Non-proxy RDMs still waiting are handled once the prime Lan vlan work ends.
                if (m_rdmNonProxyDevices != null && m_rdmNonProxyDevices.size() > 0) {
                	continueInstallRdmsAndBrs();
                }
            }
        } else if (taskType == TASK_MOVE_CM_RED_TO_VLAN) {
            // A redundant comparator's success only posts a message; the vlan chain goes on from
            // the first comparator's callback.
            dispName = m_selectedVlanDeviceCmRed.getDevAlias()+".";
            s = "Completed vlan work for device " + dispName;
            m_proxyLanTask.updateStatePercent(m_proxyLanTask.getState(), s, m_proxyLanTask
                    .getPercentComplete());
            SwdlLogger.warn(FILE, s);
        } else if (taskType == TASK_FINISH_ONLY) {
            SwdlLogger.warn(FILE, "A proxy finish only task on prime lan finished.");

            // More prime Lan component indices mean another finish on the proxy site controller;
            // only after the last one is the selected vlan device moved.
            if (m_primeLanSwCInds.hasMoreElements()) {
                doFinishOnly();
            } else if (m_selectedVlanDevice != null) {
                SwdlLogger.warn(FILE, " Progress: Install task total=" + m_ssTaskCount
                        + " | Tasks completed=" + m_ssTaskCompleted + " | Task failed="
                        + m_ssTaskFailed);

                // wait a configured delay before vlaning the active SC
                if (m_ssTaskCompleted >= 3) {

                    try {
                        // The delay is passed to Thread.sleep, so it is in milliseconds, and the
                        // sleep blocks the thread that delivered this callback.
                        int delay_Val = ApplParams.instance().getTimeDelaytoVlanASC();

                        SwdlLogger.warn(FILE, "Wait for " + (delay_Val/1000) + " sec. before vlan active SC!!");
                        Thread.sleep(delay_Val);
                    } catch (InterruptedException e1) {
                    }

                    doVlan(TASK_MOVE_TO_VLAN);
                } else {
                    SwdlLogger.warn(FILE,
                        "Task completed = " + m_ssTaskCompleted + ". Is less than 3 (Vlan index, StbySC, 1 channel) so "
                                        + "Active SC install will not be performed.");

                    // Below three completions the active site controller is left alone and the
                    // subsystem task is closed at 100 percent; an earlier failure or an
                    // in-progress failure state becomes partial success.
                    int state  = m_ssTask.getState();


                    if (m_ssTaskFailed > 0 || (state == TASK_INPROGRESS_FAILURE))
                        state = TASK_COMPLETED_PARTIAL_SUCCESS;
                    
                    m_ssTask.updateStatePercent(state,
                            "Not enough channels were vlaned successfully. Active SC install will not be performed. Please manually vlan the rest of the devices back and perform the upgrade again.",
                            new Float(100));
                }
            }
            // Signals the polling loop in installHighChannelFailureHandler; the failure path sets
            // it as well.
            m_sc_finished = true;
        } else if (taskType == TASK_INSTALL_RDM || taskType == TASK_MOVE_RDM_TO_VLAN || taskType == TASK_MOVE_BR_TO_VLAN) {
            if (taskType == TASK_INSTALL_RDM || taskType == TASK_MOVE_RDM_TO_VLAN) {
                DeviceType rdmType = DeviceType.instance(DeviceType.RDM);
                String instanceId = task.getInstanceId();
                int rdmName;
                try {
                	// Task ids for RDMs start with the RDM name digit, as
                	// continueInstallRdmsAndBrs builds them as "1" or "1ProxyBR"; any digit other
                	// than 1 is treated as the second RDM. Example: "2ProxyBR" gives 2, and with 4
                	// RDMs and m_rdm2Installed at 1 the bar shows 100 * 1 / 2 = 50.
                	rdmName = Integer.parseInt(instanceId.substring(0, 1));
                } catch (NumberFormatException nfe) {
                	SwdlLogger.warn(FILE, "Incorrect Instance Id for RDM/BR task: " + instanceId);
                	rdmName = -1;
                }
                if (rdmName != -1) {
                    boolean rdmFailed;
                    double progress;
                    if (rdmName == 1) {
                        rdmFailed = m_rdmInstallFailed1;
                        progress = 100 * ((double) m_rdm1Installed / (m_noOfRdms / 2));
                    } else {
                        rdmFailed = m_rdmInstallFailed2;
                        progress = 100 * ((double) m_rdm2Installed / (m_noOfRdms / 2));
                    }
                    // The bar state reflects whether this RDM name has failed at any point in the
                    // run, not only in this task.
                    status = rdmFailed ? TASK_COMPLETED_FAILURE : TASK_COMPLETED_SUCCESS;
                    t = new Task(TASK_INSTALL_RDM, instanceId, "Task to update progress bar for RDMs", task.getTaskGroupId());
                    if (rdmType != null) {
                        t.setDeviceType(rdmType.getDeviceType());
                        s = "Operation completed for device type " + rdmType.getDisplayName() + ".";
                    }
                    t.updateStatePercent(status, s, new Float(progress));
                    // When base radios were installed through a proxy RDM, the matching ProxyBR
                    // bar gets the same final state once the RDM is moved to the vlan.
                    if (m_installBrs && taskType == TASK_MOVE_RDM_TO_VLAN) {
                        t = new Task(TASK_INSTALL_RDM, instanceId + "ProxyBR", "Task to update progress bar for RDMs", task.getTaskGroupId());
                        if (rdmType != null) {
                            t.setDeviceType(rdmType.getDeviceType());
                            s = "Operation completed for device type " + rdmType.getDisplayName() + ".";
                        }
                        t.updateStatePercent(status, s, new Float(progress));
                    }
                }
            }
            // The RDM work counts as one completion, added on the vlan move that finds the started
            // count at m_noOfRdms.
            if (taskType == TASK_MOVE_RDM_TO_VLAN && m_rdm1Installed + m_rdm2Installed == m_noOfRdms) {
                m_ssTaskCompleted++;
            }
            // With every RDM started and no base radio left to move, the subsystem state is
            // decided here; a failure ends it as failure rather than partial success. Otherwise
            // the step machine runs its next action.
            if (m_rdm1Installed + m_rdm2Installed == m_noOfRdms && m_brDevices.size() == 0) {
                int st;
                if (m_ssTaskCompleted + m_ssTaskFailed == m_ssTaskCount) {
                    if (m_ssTaskFailed > 0 || m_rdmInstallFailed1 || m_rdmInstallFailed2) {
                        st = TASK_COMPLETED_FAILURE;
                    } else {
                        st = TASK_COMPLETED_SUCCESS;
                    }
                } else if (m_ssTaskFailed > 0 || m_rdmInstallFailed1 || m_rdmInstallFailed2) {
                    st = TASK_COMPLETED_FAILURE;
                } else {
                    st = TASK_INPROGRESS_SUCCESS;
                }
                float percentComplete = 100 * ((float) (m_ssTaskCompleted + m_ssTaskFailed) / (float) m_ssTaskCount);
                m_ssTask.updateStatePercent(st, null, new Float(percentComplete));
                SwdlLogger.warn(FILE, "Progress: Install task total=" + m_ssTaskCount
                        + " | Tasks completed=" + m_ssTaskCompleted + " | Task failed="
                        + m_ssTaskFailed);
            } else {
                continueInstallRdmsAndBrs();
            }
        }
    }

    /**
     * This method is called after a success on the install of a channel
     */
    private void installNextChannelSuccessHandler() {

        SwdlLogger.warn(FILE, "Another channel was installed: Channel = "
                + m_installChannel.toString());
        // Devices of the installed channel are taken off the prime Lan vlan list, so vlanNonProxy
        // does not move them again.
        Enumeration devices = m_installChannel.getAllDevices();
        while (devices.hasMoreElements()) {
            Device d = (Device) devices.nextElement();
            m_primeLanVlanDevices.removeElement(d);
        }

        m_ssTaskCompleted++;
        int state = m_ssTask.getState();
        // The state changes only once every task is counted; until then the current state is
        // posted with the new percent.
        if (m_ssTaskCompleted + m_ssTaskFailed == m_ssTaskCount) {
            if (m_ssTaskFailed > 0) {
                state = TASK_COMPLETED_PARTIAL_SUCCESS;
            } else {
                state = TASK_COMPLETED_SUCCESS;
            }
        }
        float percentComplete = 100 * ((float) (m_ssTaskCompleted + m_ssTaskFailed) / (float) m_ssTaskCount);

        m_ssTask.updateStatePercent(state, null, new Float(percentComplete));
        SwdlLogger.warn(FILE, " Progress: Install task total=" + m_ssTaskCount
                + " | Tasks completed=" + m_ssTaskCompleted + " | Task failed="
                + m_ssTaskFailed);
        // Remaining channels continue the chain; with none left, the prime Lan devices are vlaned
        // unless the proxy install failed, and pending proxy RDMs start or resume their steps.
        if (m_channelVector.size() != 0) {
            installNextChannel();
        } else if (!m_proxyInstallFailed) {
            vlanNonProxy();
            if (m_rdmProxyDevices != null && m_rdmProxyDevices.size() > 0) {
            	continueInstallRdmsAndBrs();
            }
        } else {// This means either prime lan sw components did not include
            // any associated with device types making
            // applicable or prime lan proxy install failed (see previous
            // audits).
            String msg = "installNextChannelSuccessHandler, "
                + "Either no prime lan SWComponents were selected or "
                + "install of prime Lan proxy had failed (see previous audits). "
                + "In such a case, remaining devices on prime lan will not be vlaned. "
                + "SubSystem doInstall task completed!";
            SwdlLogger.warn(FILE, msg);
            if (m_rdmProxyDevices != null && m_rdmProxyDevices.size() > 0) {
            	continueInstallRdmsAndBrs();
            } else {
                // Without RDM work to continue, the proxy's progress bar is closed as failed with
                // the message.
                Task t = new Task(TASK_INSTALL, m_selectedProxy.getInstanceId(),
                        "Task to update progress bar on individual proxy instance", m_proxyLanTask
                                .getTaskGroupId());
                t.updateStatePercent(TASK_COMPLETED_FAILURE, msg, new Float(100));
                t.setDeviceType(DeviceType.NO_DEVICE);
            }
        }
    }

    /**
     * This method is called after a success on the install of the highest
     * channel
     * @param ssType the int that represents the Subsystem type
     */
    private void installHighChannelSuccessHandler(int ssType) {
        DeviceType dt;
        SwdlLogger.warn(FILE, "Highest channel was installed: Channel = "
                + m_installChannel.toString());
        // dt ends up as the type of the last device enumerated in the channel; it is used only for
        // the type 4 message.
        Enumeration devices = m_installChannel.getAllDevices();
        dt = null;
        while (devices.hasMoreElements()) {
            Device d = (Device) devices.nextElement();
            dt = DeviceType.instance(d.getDevType());
            m_primeLanVlanDevices.removeElement(d);
        }

        m_ssTaskCompleted++;
        float percentComplete = 100 * ((float) (m_ssTaskCompleted + m_ssTaskFailed) / (float) m_ssTaskCount);

        m_ssTask.updateStatePercent(m_ssTask.getState(), null, new Float(percentComplete));
        SwdlLogger.warn(FILE, " Progress: Install task total=" + m_ssTaskCount
                + " | Tasks completed=" + m_ssTaskCompleted + " | Task failed="
                + m_ssTaskFailed);
        if (m_channelVector.size() != 0) {
            installNextChannel();
        } else if (ssType == 4) {

            // For subsystem type 4 the last channel closes both a fixed-id progress task and the
            // subsystem task as successful at 100 percent.
            Task t = new Task(TASK_INSTALL, "1.1.1", "Update task", m_taskGroupId);
            int st = TASK_COMPLETED_SUCCESS;
            String dispName;
            if (dt == null) {
                dispName = "NULL";
            } else {
                t.setDeviceType(dt.getDeviceType());
                dispName = dt.getDisplayName();
            }
            String progressText = "Completed install for device type " + dispName + ".";

            percentComplete = 100;
            t.updateStatePercent(st, progressText, new Float(percentComplete));
            m_ssTask.updateStatePercent(st, null, new Float(percentComplete));

        } else {
            SwdlLogger
                    .warn(FILE,
                            "This site only have one channel and successfully installed. Move on to vlan the rest of prime lan.");
            vlanNonProxy();
            if (m_rdmProxyDevices != null && m_rdmProxyDevices.size() > 0) {
            	continueInstallRdmsAndBrs();
            }
        } 
        
    }
    
    private void setDevicesDataForInstallRdmsAndBrs() {

        Enumeration lans = getAllLans();
        SwdlLogger.warn(FILE, "Inside setDevicesDataForInstallRdmsAndBrs()");

        // Sets the three request flags from the component types; a null entry or a null type is
        // skipped.
        for (int k = 0; k < m_swComponent.length; k ++) {
        	if (m_swComponent[k] != null) {
                DeviceType dt = m_swComponent[k].getDeviceType();
                if (dt == null)
                    continue;
                int deviceType = dt.getDeviceType();
                if (deviceType == DeviceType.RDM) {
                    m_installRdms = true;
                } 
                if (deviceType == DeviceType.LSS) {
                    m_installBrs = true;
                } 
                if (deviceType == DeviceType.COMPARATOR) {
                    m_installCms = true;
                }
            } 
        }

        // Without RDM or LSS components the lists stay empty and m_noOfRdms keeps its earlier
        // value.
        if (!m_installRdms && !m_installBrs)
            return;
        //for each dual lan (other than the prime lan) find out which RDM is proxy and which is nonProxy
        while (lans.hasMoreElements()) {
            Lan l = (Lan) lans.nextElement();
            // Each dual Lan other than the prime Lan contributes one proxy and one non-proxy RDM;
            // its LSS devices are collected for a vlan move only when base radio software is not
            // requested.
            if (l.getLanId() != PRIME_LAN_ID && l.isDualLan()) {
                List<IPDevice> rdms = new ArrayList<IPDevice>();
                Enumeration enumDevices = l.getAllDevices();
                while (enumDevices.hasMoreElements()) {
                    IPDevice d = (IPDevice) enumDevices.nextElement();

                    if (d.getDevType() == DeviceType.RDM) {
                            rdms.add(d);
                    } else
    				if (d.getDevType() == DeviceType.LSS && !m_installBrs) {
                            m_brDevices.add(d);
                    }
                }
                // getProxyRdm reads indices 0 and 1, so each such Lan must hold at least two RDMs;
                // the other one is at index 1 - proxyRdm.
                int proxyRdm = getProxyRdm(rdms);
                int nonProxyRdm = 1 - proxyRdm;
    			m_rdmProxyDevices.add(rdms.get(proxyRdm));
    			m_rdmNonProxyDevices.add(rdms.get(nonProxyRdm));
            }
        }
        // Example: two dual non-prime Lans give two proxies and two non-proxies, so m_noOfRdms is
        // 4.
        m_noOfRdms = m_rdmProxyDevices.size() + m_rdmNonProxyDevices.size();
    }

    // select proxy rdm based on preferred proxy flag
	int getProxyRdm(List<IPDevice> rdms) {
        // Each RDM gets a TASK_CONTACT_RDM_DEVICE task whose callback is only logged; the choice
        // below reads m_preferredProxy right after these calls are made.
        for (int i = 0; i < rdms.size(); i++) {
        	contactRdmDevice(rdms.get(i));
        }
        int proxyRdm;
        // select device with smaller id as the proxy
        // this is the default option if none of the nodes would have a preffered proxy flag set
        if (rdms.get(0).getDevId() < rdms.get(1).getDevId()) {
    		proxyRdm = 0;
        } else {
    		proxyRdm = 1;
        }
        // The preferred flag changes the choice only when the default lacks it and the other RDM
        // has it. Example: dev ids 7 and 3 pick index 1; if only index 0 is preferred, index 0 is
        // chosen.
        if (!rdms.get(proxyRdm).m_preferredProxy && rdms.get(1 - proxyRdm).m_preferredProxy) {
        	proxyRdm = 1 - proxyRdm;  // one of the nodes may have preffered proxy flag set
        }
        
        return proxyRdm;
	}
    
    private void prepareInstallRdmsAndBrs() {
    	
        // Picks the RDM component for the RDM steps, or the LSS component when no RDM software is
        // requested, and keeps the LSS component for the proxy-for-BR steps; with several of one
        // type, the last one wins.
        for (int k = 0; k < m_swComponent.length; k ++) {
        	if (m_swComponent[k] != null) {
                DeviceType dt = m_swComponent[k].getDeviceType();
                if (dt != null) {
                    int deviceType = dt.getDeviceType();
                    if (deviceType == DeviceType.RDM) {
                    	m_selectedSWComponent = m_swComponent[k];  // RDM software should be installed at first
                    } 
                    if (deviceType == DeviceType.LSS) {
                        m_BRSWComponent = m_swComponent[k];
                    	if (!m_installRdms) {
                    		m_selectedSWComponent = m_swComponent[k];
                    	}
                    } 
                }
        	}
        }
    }

    /**
     * Each call starts the work of the current step and returns; the next call comes from the RDM,
     * base radio, channel or vlan callbacks. Synchronized, so callbacks from different devices
     * advance the step one at a time.
     */
    private synchronized void continueInstallRdmsAndBrs() {
        SwdlLogger.warn(FILE, "Inside continueInstallRdmsAndBrs(), start");
    	// The checks below skip steps that have nothing to do: no RDM software, no proxy RDMs, or
    	// no base radio software.
    	if (rdmBrInstallStep == RDM_BR_INSTALL_STEP_INSTALL_RDM_PROXY && !m_installRdms) {
    		rdmBrInstallStep++;  // from STEP_INSTALL_RDM_PROXY to STEP_INSTALL_RDM_PROXY_FOR_BR
    	}
    	if (rdmBrInstallStep == RDM_BR_INSTALL_STEP_INSTALL_RDM_PROXY && m_rdmProxyDevices.size() == 0) {
    		rdmBrInstallStep = RDM_BR_INSTALL_STEP_INSTALL_BR;
    	}

    	if (rdmBrInstallStep == RDM_BR_INSTALL_STEP_INSTALL_RDM_PROXY_FOR_BR && !m_installBrs) {
    		rdmBrInstallStep++;  // from STEP_INSTALL_RDM_PROXY_FOR_BR to STEP_INSTALL_BR
    	}
    	
    	if (rdmBrInstallStep == RDM_BR_INSTALL_STEP_FINISH_INSTALL_RDM_PROXY && !m_installRdms) {
    		rdmBrInstallStep = RDM_BR_INSTALL_STEP_INSTALL_RDM_NON_PROXY;
    	}
    	if (rdmBrInstallStep == RDM_BR_INSTALL_STEP_FINISH_INSTALL_RDM_PROXY && m_rdmProxyDevices.size() == 0) {
    		rdmBrInstallStep = RDM_BR_INSTALL_STEP_INSTALL_RDM_NON_PROXY;
    	}

        SwdlLogger.warn(FILE, "Inside continueInstallRdmsAndBrs(), step=" + rdmBrInstallStep + ", RDM no=" + m_rdmIndex);
    	if (rdmBrInstallStep == RDM_BR_INSTALL_STEP_INSTALL_RDM_PROXY) {
            // An index past the list does nothing; after the last proxy is started the step moves
            // on, so the following callback enters the next step.
            if (m_rdmIndex < m_rdmProxyDevices.size()) {
                SwdlLogger.warn(FILE, "Inside continueInstallRdmsAndBrs(), installing proxy RDM");
                IPDevice d = m_rdmProxyDevices.get(m_rdmIndex);
                String instanceId = d.getInstanceId(); 
                int rdmName;
                try {
                	// The RDM name is the last character of the device instance id; it becomes the
                	// task id so the callbacks can read it back as the first character.
                	rdmName = Integer.parseInt(instanceId.substring(instanceId.length() - 1));
                } catch (NumberFormatException e) {
                	SwdlLogger.warn(FILE, "Incorrect Instance Id for RDM/BR task: " + instanceId);
                	rdmName = -1;
                }
                if (rdmName != -1) {
	                Task task = new Task(TASK_INSTALL_RDM, rdmName+"", d.getDevAlias(), m_taskGroupId);
	                task.addListner(this);
	                SwdlLogger.warn(FILE, "Installing RDM Device " + d.toString());
	                d.doInstall(m_selectedSWComponent, task, m_proxyLanTask.getTaskGroupId(), false);
	                // The counter grows when the install is started, not when it ends.
	                if (rdmName == 1) {
	                	m_rdm1Installed++;
	                } else {
	                	m_rdm2Installed++;
	                }
                }
                m_rdmIndex++;
                if (m_rdmIndex >= m_rdmProxyDevices.size()) {
                	rdmBrInstallStep = RDM_BR_INSTALL_STEP_INSTALL_RDM_PROXY_FOR_BR;
                	m_rdmIndex = 0;
                }
            }
    	} else if (rdmBrInstallStep == RDM_BR_INSTALL_STEP_INSTALL_RDM_PROXY_FOR_BR) {
            if (m_rdmIndex < m_rdmProxyDevices.size() && m_installBrs) {
                SwdlLogger.warn(FILE, "Inside continueInstallRdmsAndBrs(), installing proxy RDM for BR");
                IPDevice d = m_rdmProxyDevices.get(m_rdmIndex);
                String instanceId = d.getInstanceId(); 
                int rdmName;
                try {
                	rdmName = Integer.parseInt(instanceId.substring(instanceId.length() - 1));
                } catch (NumberFormatException e) {
                	SwdlLogger.warn(FILE, "Incorrect Instance Id for RDM/BR task: " + instanceId);
                	rdmName = -1;
                }
                if (rdmName != -1) {
	                Task task = new Task(TASK_INSTALL_RDM, rdmName+"ProxyBR", d.getDevAlias(), m_taskGroupId);
	                task.addListner(this);
	                SwdlLogger.warn(FILE, "Proxy Installing RDM Device for BR" + d.toString());
	            	// The proxy version index and string replace the device's working values
	            	// before the base radio component is installed through it.
	            	d.setVerIndex(d.getProxyVerIndex());
	            	d.setVerString(d.getProxyVerString());
	                d.doInstall(m_BRSWComponent, task, m_proxyLanTask.getTaskGroupId(), false);
	                // Counted here only when RDM software itself is not requested, so each proxy
	                // RDM is counted once per run.
	                if (!m_installRdms) {
		                if (rdmName == 1) {
		                	m_rdm1Installed++;
		                } else {
		                	m_rdm2Installed++;
		                }
	                }
                }
                m_rdmIndex++;
                if (m_rdmIndex >= m_rdmProxyDevices.size()) {
                	rdmBrInstallStep = RDM_BR_INSTALL_STEP_INSTALL_BR;
                	m_rdmIndex = 0;
                }
            }
    	} else if (rdmBrInstallStep == RDM_BR_INSTALL_STEP_INSTALL_BR) {
    		// With base radio software requested, the base radios are installed through the
    		// channel installs and the step jumps to finishing the proxy-for-BR install. Otherwise
    		// one base radio is moved to the vlan per call, and once none remain the channels are
    		// installed as needed.
    		if (m_installBrs) {
                SwdlLogger.warn(FILE, "Inside continueInstallRdmsAndBrs(), installing channels (base radios)");
                // installing base radios			    		
            	startChannelInstalls();
            	rdmBrInstallStep = RDM_BR_INSTALL_STEP_FINISH_INSTALL_RDM_PROXY_FOR_BR;
    		} else {
        		if (m_brDevices.size() > 0) {	// vlan base radios
                    SwdlLogger.warn(FILE, "Inside continueInstallRdmsAndBrs(), vlaning base radios");
                    Device d = m_brDevices.remove(0);
                    Task task = new Task(TASK_INSTALL_RDM, d.getInstanceId(), d.getDevAlias(), m_taskGroupId);
                    task.addListner(this);
                    SwdlLogger.warn(FILE, "Vlaning Base Radio Device " + d.toString());
                    doVlan(TASK_MOVE_BR_TO_VLAN, d);
	            }
        		if (m_brDevices.size() == 0) {
                    if (m_installCms) {
                        SwdlLogger.warn(FILE, "Inside continueInstallRdmsAndBrs(), installing channels (comparators)");
                        // installing comparators			    		
                    	startChannelInstalls();
                    } else {
                        if (m_swComponent != null && m_swComponent[0] != null) {
                            DeviceType dt = m_swComponent[0].getDeviceType();
                            
                            // channels are not installed when device type 10 is the only component
                            if( !(m_swComponent.length == 1 && dt != null && dt.getDeviceType() == DeviceType.RDM  ) ){
                            	SwdlLogger.warn(FILE, "Inside continueInstallRdmsAndBrs(), installing channels");
                            	startChannelInstalls();                            	
                            }                          
                        }                    	
                    }
                    rdmBrInstallStep = RDM_BR_INSTALL_STEP_FINISH_INSTALL_RDM_PROXY;
        		}
            }
    	} else if (rdmBrInstallStep == RDM_BR_INSTALL_STEP_FINISH_INSTALL_RDM_PROXY_FOR_BR) {
            if (m_rdmIndex < m_rdmProxyDevices.size() && m_installBrs) {
                SwdlLogger.warn(FILE, "Inside continueInstallRdmsAndBrs(), finishing proxy RDM for BR");
            	IPDevice d = m_rdmProxyDevices.get(m_rdmIndex);
                String instanceId = d.getInstanceId(); 
                // The task id is the last character of the instance id, as in the install step, so
                // the callbacks find the same RDM name.
                Task task = new Task(TASK_INSTALL_RDM, instanceId.substring(instanceId.length() - 1), d.getDevAlias(), m_taskGroupId);
                task.addListner(this);
                SwdlLogger.warn(FILE, "Finishing RDM Device for BR" + d.toString());
                d.doFinishOnly(task, m_taskGroupId, m_BRSWComponent);
                m_rdmIndex++;
                if (m_rdmIndex >= m_rdmProxyDevices.size()) {
                	rdmBrInstallStep = RDM_BR_INSTALL_STEP_FINISH_INSTALL_RDM_PROXY;
                	m_rdmIndex = 0;
                }
            }
    	} else if (rdmBrInstallStep == RDM_BR_INSTALL_STEP_FINISH_INSTALL_RDM_PROXY) {
            if (m_rdmIndex < m_rdmProxyDevices.size()) {
                SwdlLogger.warn(FILE, "Inside continueInstallRdmsAndBrs(), finishing proxy RDM");
                IPDevice d = m_rdmProxyDevices.get(m_rdmIndex);
                String instanceId = d.getInstanceId(); 
                Task task = new Task(TASK_INSTALL_RDM, instanceId.substring(instanceId.length() - 1), d.getDevAlias(), m_taskGroupId);
                task.addListner(this);
                SwdlLogger.warn(FILE, "Finishing RDM Device " + d.toString());
                d.doFinishOnly(task, m_taskGroupId, m_selectedSWComponent);
                m_rdmIndex++;
                if (m_rdmIndex >= m_rdmProxyDevices.size()) {
                	rdmBrInstallStep = RDM_BR_INSTALL_STEP_INSTALL_RDM_NON_PROXY;
                	m_rdmIndex = 0;
                	// The emptied proxy list makes the handlers' size checks false, so they stop
                	// re-entering this method for proxies.
                	m_rdmProxyDevices = new ArrayList<IPDevice>();
                }
            }
    	} else if (rdmBrInstallStep == RDM_BR_INSTALL_STEP_INSTALL_RDM_NON_PROXY) {
            if (m_rdmIndex < m_rdmNonProxyDevices.size()) {
            	
                // An earlier subsystem failure stops the run here: the subsystem task closes as
                // failed and the non-proxy RDMs are not moved.
                if (m_ssTaskFailed > 0) {
                    m_ssTask.updateStatePercent(TASK_COMPLETED_FAILURE,
                            "Installation failed, all tasks have been completed. SubSystem doInstall task completed.",
                            new Float(100));
                } else {
                    SwdlLogger.warn(FILE, "Inside continueInstallRdmsAndBrs(), installing non proxy RDM");
                    IPDevice d = m_rdmNonProxyDevices.get(m_rdmIndex);
                    String instanceId = d.getInstanceId(); 
                    int rdmName;
                    try {
                    	rdmName = Integer.parseInt(instanceId.substring(instanceId.length() - 1));
                    } catch (NumberFormatException e) {
                    	SwdlLogger.warn(FILE, "Incorrect Instance Id for RDM/BR task: " + instanceId);
                    	rdmName = -1;
                    }
                    if (rdmName != -1) {
	                    Task task = new Task(TASK_INSTALL_RDM, rdmName+"", d.getDevAlias(), m_taskGroupId);
	                    task.addListner(this);
	                    SwdlLogger.warn(FILE, "Vlaning RDM Device " + d.toString());
	                    // Non-proxy RDMs are moved to the vlan rather than installed; the device
	                    // is passed in, so m_selectedVlanDevice is not involved.
	                    doVlan(TASK_MOVE_RDM_TO_VLAN, d);
	                    if (rdmName == 1) {
	                    	m_rdm1Installed++;
	                    } else {
	                    	m_rdm2Installed++;
	                    }
                    }
                    m_rdmIndex++;
                    if (m_rdmIndex >= m_rdmNonProxyDevices.size()) {
                    	rdmBrInstallStep = RDM_BR_INSTALL_STEP_FINISH;
                    	m_rdmIndex = 0;
                    	m_rdmNonProxyDevices = new ArrayList<IPDevice>();
                    }
                }
            }
            
    	}
    }
    
    
    private void evalInstallFailure(Task task) {
        String dispName;
        Task t;
        String s = null;
        float percentComplete;
        int status;
        int ssType = m_ssType.getSsType();
        int taskType = task.getTaskType();

        // A failed Lan vlan task is only counted; evalVlanTask closes the subsystem task once
        // every Lan has reported, and no later phase starts.
        if (taskType == TASK_INSTALL) {
            evalVlanTask(task);
        } else if (taskType == TASK_CONTACT_DEVICE) {
            // Tries the next candidate proxy of the same type; with none left, the last contacted
            // device becomes the proxy anyway.
            if (m_contactDevList.hasMoreElements()) {
                m_selectedProxy = (Device) m_contactDevList.nextElement();
                contactDevice(m_selectedProxy);
            } else {
                SwdlLogger
                        .warn(FILE,
                                "contactDevice task on prime lan failed! Proceeding with the last contacted as the proxy.");
                m_proxyList.addElement(m_selectedProxy);
                m_primeLanVlanDevices.removeElement(m_selectedProxy);
                installProxyDevice();
            }
        } else if (taskType == TASK_INSTALL_PROXY) {
            SwdlLogger.warn(FILE, "Proxy install task on prime lan failed!");
            m_proxyInstallFailed = true;
            DeviceType dt = m_selectedSWComponent.getDeviceType();
            m_proxyLanTask.setDeviceType(dt.getDeviceType());

            dispName = dt.getDisplayName();
            s = "Failed to do proxy install for device type " + dispName + " on prime lan.";
            status = TASK_COMPLETED_FAILURE;
            percentComplete = 100;
            m_proxyLanTask.updateStatePercent(status, s, new Float(percentComplete));

            SwdlLogger.warn(FILE, "In SubSystem evalInstallFailure() TASK_INSTALL_PROXY."
                    + "Creating Task to update progress meter for proxy = "
                    + m_selectedProxy.toString());
            m_proxyDeviceTask = new Task(TASK_INSTALL, m_selectedProxy.getInstanceId(),
                    "Task to update state percent on progress meter ", m_proxyLanTask
                            .getTaskGroupId());
            m_proxyDeviceTask.setDeviceType(dt.getDeviceType());
            percentComplete = 100;
            m_proxyDeviceTask.updateStatePercent(status, null, new Float(percentComplete));

            if (ssType == 4) {
                percentComplete = 100;
                m_ssTask.updateStatePercent(status, null, new Float(percentComplete));
                return;
            }
            // Remaining prime Lan components will not get a proxy install; each is reported as
            // partial success on the Lan task. The two failures added below match the two tasks
            // computeInstallTaskCount counted for the prime Lan.
            Enumeration e = m_primeLanSwCInds;
            while (e.hasMoreElements()) {
                int i = ((Integer) e.nextElement()).intValue();
                DeviceType d = m_swComponent[i].getDeviceType();
                m_proxyLanTask.setDeviceType(d.getDeviceType());
                dispName = d.getDisplayName();
                s = "Failed to do proxy install for device type " + dispName + " on prime lan.";
                status = TASK_COMPLETED_PARTIAL_SUCCESS;
                percentComplete = 100;
                m_proxyLanTask.updateStatePercent(status, s, new Float(percentComplete));
            }
            m_proxyLanTask.setDeviceType(DeviceType.NO_DEVICE);
            m_ssTaskFailed = m_ssTaskFailed + 2;
            percentComplete = 100 * ((float) (m_ssTaskCompleted + m_ssTaskFailed) / (float) m_ssTaskCount);
            SwdlLogger.warn(FILE, " Progress: Install task total=" + m_ssTaskCount
                    + " | Tasks completed=" + m_ssTaskCompleted + " | Task failed="
                    + m_ssTaskFailed);
            if (m_ssTaskCompleted + m_ssTaskFailed == m_ssTaskCount) {
                m_ssTask.updateStatePercent(TASK_COMPLETED_FAILURE, null, new Float(100));
                SwdlLogger.warn(FILE, " SubSystem doInstall task completed!");
            } else {
            	m_ssTask.updateStatePercent(TASK_INPROGRESS_FAILURE, null, new Float(percentComplete));

            	// Prime Lan components are dropped from m_swComponent so the channel, vlan and RDM
            	// phases no longer use them; doFinishOnly keeps reading m_lanInfoSWComponent,
            	// which still matches the old indices.
            	reconstructSWComponentInfo();

				// Same branching as after a successful proxy install, now over the reduced
				// component array.
				if (!m_installRdms && (!m_installBrs || m_rdmProxyDevices == null || m_rdmProxyDevices
                    .size() <= 0)) {
					startChannelInstalls();
				} else {
					prepareInstallRdmsAndBrs();
					continueInstallRdmsAndBrs();
				}
            }

        } else if (taskType == TASK_INSTALL_HIGH_CHANNEL) {
            // When only one comparator failed on the highest channel, the failure is handled like
            // a later channel, so the remaining channels are still installed.
            if (onlyOneCmFailedInHighestChannel) {
            	installNextChannelFailureHandler();
            } else {
            	installHighChannelFailureHandler(ssType);
            }
        } else if (taskType == TASK_INSTALL_NEXT_CHANNEL) {
        	installNextChannelFailureHandler();
        } else if (taskType == TASK_MOVE_TO_VLAN) {
            SwdlLogger.warn(FILE, "A non-proxy install task on prime lan failed!");
            status = TASK_COMPLETED_FAILURE;
            dispName = "device "+m_selectedVlanDevice.getDevAlias()+".";
            s = "Failed to complete vlan work for " + dispName;
            percentComplete = 100;
            m_proxyLanTask.updateStatePercent(status, s, new Float(percentComplete));
            status = m_ssTask.getState();
            // vlanNextDevice(true) counts this failure itself when a next device exists; otherwise
            // it is counted here and the vlan chain ends. Example: a total of 4 with 4 failed
            // gives failure; any completion gives partial success.
            if (!vlanNextDevice(true)) {
                m_ssTaskFailed++;
                int st;
                if (m_ssTaskFailed == m_ssTaskCount) {
                    st = TASK_COMPLETED_FAILURE;
                } else {
                    st = TASK_COMPLETED_PARTIAL_SUCCESS;
                }
                percentComplete = 100 * ((float) (m_ssTaskCompleted + m_ssTaskFailed) / (float) m_ssTaskCount);
                m_ssTask.updateStatePercent(st, null, new Float(percentComplete));
                SwdlLogger.warn(FILE, " Failure, Progress: Install task total=" + m_ssTaskCount
                        + " | Tasks completed=" + m_ssTaskCompleted + " | Task failed="
                        + m_ssTaskFailed);
                if (DeviceType.instance(m_selectedVlanDevice.getDevType()).isThisDeviceASiteController() ){
                	
                	for ( int j = 0; j < m_swComponent.length ;j ++) {
                		DeviceType dt = m_swComponent[j].getDeviceType();
                	
	                	// create a single progress bar update task		
	                	SwdlLogger.warn(FILE, "In SubSystem evalInstallFailure() TASK_MOVE_TO_VLAN. "
	                            + "Creating Task to update progress meter for non-proxy = "
	                            + m_selectedVlanDevice.toString() + " w/ instance id "
	                            + m_selectedVlanDevice.getInstanceId() + " device type "
	                            + dt.getDeviceType() + " with task group id "
	                            + m_proxyLanTask.getTaskGroupId());
	                    m_vlanDeviceTask = new Task(TASK_INSTALL, m_selectedVlanDevice
	                                .getInstanceId(),
	                                "Task to update progress meter for individual non-proxy device",
	                                m_proxyLanTask .getTaskGroupId());
	                    m_vlanDeviceTask.setDeviceType(dt.getDeviceType());
	                    percentComplete = 100;
	                    m_vlanDeviceTask.updateStatePercent(TASK_COMPLETED_FAILURE, null, new Float(percentComplete));
                	}

                }
                SwdlLogger.warn(FILE,
                        " Progress: Install task total=" + m_ssTaskCount + " | Tasks completed="
                                + m_ssTaskCompleted + " | Task failed=" + m_ssTaskFailed
                                + " SubSystem doInstall task completed!");
            }
        } else if (taskType == TASK_FINISH_ONLY) {
            SwdlLogger.warn(FILE, "A proxy finish only task on prime lan failed.");
            // A failed finish still continues: another finish if prime Lan indices remain, else
            // the selected device is moved to the vlan without the delay and threshold used on
            // success.
            if (m_primeLanSwCInds.hasMoreElements()) {
                doFinishOnly();
            } else {
                doVlan(TASK_MOVE_TO_VLAN);
            }
            m_sc_finished = true;
        } else if (taskType == TASK_CONTACT_RDM_DEVICE) {
            SwdlLogger.warn(FILE, "Problems with contacting RDM");

        } else if (taskType == TASK_INSTALL_RDM || taskType == TASK_MOVE_RDM_TO_VLAN || taskType == TASK_MOVE_BR_TO_VLAN) {
        	if (taskType == TASK_INSTALL_RDM || taskType == TASK_MOVE_RDM_TO_VLAN) {
                String instanceId = task.getInstanceId(); 
    			DeviceType rdmType = DeviceType.instance(DeviceType.RDM);  
                int rdmName;
                try {
                	// Same RDM name parsing as on success; a failure marks that name as failed,
                	// which later turns the final state into failure.
                	rdmName = Integer.parseInt(instanceId.substring(0, 1));
                } catch (NumberFormatException e) {
                	SwdlLogger.warn(FILE, "Incorrect Instance Id for RDM/BR task: " + instanceId);
                	rdmName = -1;
                }
                double progress = 0;
                if (rdmName != -1) {
	                if (rdmName == 1) {
	                	m_rdmInstallFailed1 = true;
	                	progress = 100 * ((double) m_rdm1Installed / ((double) (m_noOfRdms / 2)));
	                } else {
	                	m_rdmInstallFailed2 = true;
	    				progress = 100 * ((double) m_rdm2Installed / ((double) (m_noOfRdms / 2)));
	                }
		            status = TASK_COMPLETED_FAILURE;
		            t = new Task(TASK_INSTALL_RDM, task.getInstanceId(), "Task to update progress bar for RDMs", task.getTaskGroupId());
		            if (rdmType != null) {
		                t.setDeviceType(rdmType.getDeviceType());
		                dispName = rdmType.getDisplayName();
		                s = "Failed operation for device type " + dispName + ".";
		            }
		            t.updateStatePercent(status, s, new Float(progress));
                    if (m_installBrs && taskType == TASK_MOVE_RDM_TO_VLAN) {
			            t = new Task(TASK_INSTALL_RDM, task.getInstanceId() + "ProxyBR", "Task to update progress bar for RDMs", task.getTaskGroupId());
			            if (rdmType != null) {
			                t.setDeviceType(rdmType.getDeviceType());
			                dispName = rdmType.getDisplayName();
			                s = "Failed operation for device type " + dispName + ".";
			            }
	            		t.updateStatePercent(status, s, new Float(progress));
                    }
                }
        	}

    		// Once every RDM is started and no base radio remains, the subsystem task closes as
    		// failed at the counted percent; otherwise the step machine continues.
    		if (m_rdm1Installed + m_rdm2Installed == m_noOfRdms && m_brDevices.size() == 0) {
    			status = TASK_COMPLETED_FAILURE;

    			float ssPercentComplete = 100 * ((float) (m_ssTaskCompleted + m_ssTaskFailed) / (float) m_ssTaskCount);
    			m_ssTask.updateStatePercent(status, null, new Float(ssPercentComplete));
    			SwdlLogger.warn(FILE, " Failure, Progress: Install task total=" + m_ssTaskCount
    					+ " | Tasks completed=" + m_ssTaskCompleted + " | Task failed="
    					+ m_ssTaskFailed);
    		} else {
    			continueInstallRdmsAndBrs();
    		}
        }        
    }

    private void installNextChannelFailureHandler() {
        Device d;
        int state;
        Enumeration devices;
        SwdlLogger.warn(FILE, "Following channel install task failed: Channel = "
                + m_installChannel.toString());
        // The failed channel's devices are also removed from the vlan list, so vlanNonProxy does
        // not move them.
        devices = m_installChannel.getAllDevices();
        while (devices.hasMoreElements()) {
            d = (Device) devices.nextElement();
            m_primeLanVlanDevices.removeElement(d);
        }
        m_ssTaskFailed++;
        state = m_ssTask.getState();
        // Example: total 5, completed 3 and failed now 2 give partial success; all 5 failed give
        // failure; before all are counted the state becomes in-progress failure.
        if (m_ssTaskCompleted + m_ssTaskFailed == m_ssTaskCount) {
            if (m_ssTaskFailed == m_ssTaskCount) {
                state = TASK_COMPLETED_FAILURE;
            } else {
                state = TASK_COMPLETED_PARTIAL_SUCCESS;
            }
        } else {
            if (state != TASK_INPROGRESS_FAILURE) {
                state = TASK_INPROGRESS_FAILURE;
            }
        }
        float percentComplete = 100 * ((float) (m_ssTaskCompleted + m_ssTaskFailed) / (float) m_ssTaskCount);
        m_ssTask.updateStatePercent(state, null, new Float(percentComplete));
        SwdlLogger.warn(FILE, " Progress: Install task total=" + m_ssTaskCount
                + " | Tasks completed=" + m_ssTaskCompleted + " | Task failed="
                + m_ssTaskFailed);
        // Continues like the success handler, except that the proxy-failed path only logs and does
        // not resume RDM work.
        if (m_channelVector.size() != 0) {
            installNextChannel();
        } else if (!m_proxyInstallFailed) {
            vlanNonProxy();
            if (m_rdmProxyDevices != null && m_rdmProxyDevices.size() > 0) {
            	continueInstallRdmsAndBrs();
            }
        } else {// This means either prime lan proxy install failed (see
            // previous audits) or no prime lan SWComponent selected.
            String msg = "installNextChannelFailureHandler, "
                + "Either no prime lan SWComponents were selected or "
                + "install of prime Lan proxy had failed (see previous audits). "
                + "In such a case, remaining devices on prime lan will not be vlaned."
                + "SubSystem doInstall task completed!";
            SwdlLogger.warn(FILE, msg);

        }
    }

    private void installHighChannelFailureHandler(int ssType) {
        String progressText;
        Device otherController = null;
        Task t;
        // For subsystem type 4, the first component of the first m_lanInfoVector entry names the
        // software type in a fixed-id failure task, and the subsystem task closes as failed.
        if (ssType == 4) {
            LanTransferInstallInfo li = m_lanInfoVector.elements()
                    .nextElement();
            SWComponent primeLanSWComponent = new SWComponent();
            int swcIndex = ((Integer) li.SWCIndices.firstElement()).intValue();
            primeLanSWComponent = m_swComponent[swcIndex];
            t = new Task(TASK_INSTALL, "1.1.1", "Update task", m_taskGroupId);
            t.setDeviceType(primeLanSWComponent.getDeviceType().getDeviceType());
            t.updateStatePercent(TASK_COMPLETED_FAILURE, "Failed to install for S/W type "
                    + primeLanSWComponent.getDeviceType().getDisplayName() + ".", new Float(100));
            m_ssTask.updateStatePercent(TASK_COMPLETED_FAILURE, null, new Float(100));
        } else {
            SwdlLogger
                    .warn(FILE,
                            "Highest channel install task failed. Remaining channel installs will be skipped.");
            m_ssTaskFailed++;
            int state = TASK_INPROGRESS_FAILURE;
            float percentComplete = 100
                    * ((float) (m_ssTaskCompleted + m_ssTaskFailed) / (float) m_ssTaskCount);
            m_ssTask.updateStatePercent(state, null, new Float(percentComplete));
            // With no other channel, the proxy site controller is finished after the index
            // enumeration is rewound, and RDM work resumes; the subsystem state is left to those
            // callbacks.
            if (m_channelVector.size() == 0) {
                String str = "The system have only ONE channel and installed failed!";

                SwdlLogger.warn(FILE, str);
                m_ssTask.updateStatePercent(TASK_INPROGRESS_FAILURE, str, new Float(100));

                computePrimeLanSwCInfo();
                doFinishOnly();
                if (m_rdmProxyDevices != null && m_rdmProxyDevices.size() > 0) {
                	continueInstallRdmsAndBrs();
                }
            } else {
            int status = TASK_COMPLETED_PARTIAL_SUCCESS;
            boolean isSCInstallFlow = false;
            
            // Each remaining channel is skipped and counted as failed, its progress task closed as
            // partial success. The prime Lan vlan list is emptied on the first pass only, with one
            // extra failure and a finish of the proxy site controller, which the wait below
            // depends on.
            while (m_channelVector.size() != 0) {
                m_installChannel = m_channelVector.firstElement();
                m_channelVector.removeElement(m_installChannel);

                if (m_primeLanVlanDevices.size() != 0) {
                    isSCInstallFlow = true;
                    SwdlLogger
                            .warn(FILE,
                                    "Highest channel install failed removing all primeLanVlanDevices");
                    m_primeLanVlanDevices.removeAllElements();

                    m_ssTaskFailed++;
                    // Cleared before the finish starts so the wait below cannot pass on a value
                    // left by an earlier finish.
                    m_sc_finished = false;
                    computePrimeLanSwCInfo();
                    doFinishOnly();
                }
                String chn_string = "Highest channel install failed. Skipping install of ";
                String chn_alias = m_installChannel.getChannelAlias();

                progressText = chn_string+chn_alias+".";

                t = new Task(TASK_INSTALL_NEXT_CHANNEL, m_installChannel.getInstanceId(), m_installChannel
                        .getChannelAlias(), m_taskGroupId);
                t.updateStatePercent(status, progressText, new Float(100));
                m_ssTaskFailed++;
                SwdlLogger.warn(FILE, " Progress: Install task total=" + m_ssTaskCount
                        + " | Tasks completed=" + m_ssTaskCompleted + " | Task failed="
                        + m_ssTaskFailed);
            }

            // When every task is counted, the method waits in 10 second sleeps until the finish
            // callback sets m_sc_finished, but only if a finish was started above.
            if (m_ssTaskCompleted + m_ssTaskFailed == m_ssTaskCount) {
                while (!m_sc_finished && isSCInstallFlow) {
                    try {
                        SwdlLogger.warn(FILE,
                            "Sleep for 10 seconds! Wait for proxy site controller finished");
                        Thread.sleep(10000);
                    } catch (InterruptedException e1) {
                    }
                }
               
                SwdlLogger.warn(
					FILE, "Highest channel failed, all tasks have been completed.");

                // create and update progress bars for the site controller that is not the proxy
                if(m_selectedProxy == m_mainController)
                	otherController = m_secondController;
                else if(m_selectedProxy == m_secondController)
            		otherController = m_mainController;
                
                if( otherController != null ){
                	SwdlLogger.warn( FILE,"Highest channel failed, create additional tasks for" + otherController.getDevAlias() + " progress bars update.");
                	
                	
                	// Two tasks are prepared, one tagged with the controller's own type and one
                	// with the type it proxies for; each is updated only if its bar exists.
                	t = new Task(TASK_INSTALL_HIGH_CHANNEL, otherController.getInstanceId(), otherController.getDevAlias(), m_taskGroupId, otherController.getDevType());        
                	Task proxiedForTask = new Task(TASK_INSTALL_HIGH_CHANNEL, otherController.getInstanceId(), otherController.getDevAlias(), m_taskGroupId, otherController.getDevTypeProxiedFor());
                	
                	DeviceType proxiedForType = DeviceType.instance(otherController.getDevTypeProxiedFor());
                	DeviceType controllerType = DeviceType.instance(otherController.getDevType());

                	SwdlBridge sb = SwdlBridge.instance();
                	                	                	
                	ProgressUpdateGuiPacket gui = null;
                	gui = sb.getProgressUpdateGuiPacketByKey(m_taskGroupId);
                	
                	// The GUI packet for this task group is checked by instance id and device
                	// type, so only bars it already holds a key for are closed as failed.
                	if( gui != null ){
                		if(gui.checkInstallBarKey(otherController.getInstanceId(), otherController.getDevType()) == true ){
                		
                			progressText = "Install operation on "+controllerType.getDisplayName()+" incomplete due to highest channel install failure.";
	                		SwdlLogger.warn( FILE, "Update progress bar for device with instanceId:" + otherController.getInstanceId() +
															" and devType:" + otherController.getDevType());
	                		
	                		t.setDeviceType(otherController.getDevType());
	                		t.updateStatePercent( TASK_COMPLETED_FAILURE, progressText, new Float(100) );
	                		
                		}
                		if( gui.checkInstallBarKey(otherController.getInstanceId(), otherController.getDevTypeProxiedFor()) == true ) {   		
	                		progressText = "Install operation on "+proxiedForType.getDisplayName()+" Proxied by " +controllerType.getDisplayName() + " incomplete.";

	                		SwdlLogger.warn( FILE, "Update progress bar for device with instanceId:" + otherController.getInstanceId() +
								" and devType:" + otherController.getDevTypeProxiedFor());
	
	                		proxiedForTask.setDeviceType(otherController.getDevTypeProxiedFor());	
	                		proxiedForTask.updateStatePercent( TASK_COMPLETED_FAILURE, progressText, new Float(100) );
                		}
                	}
                }else
                	SwdlLogger.warn(FILE,"Cannot update progress bars because the proxy device could not be identified.");                
               
                // Pending proxy RDM work takes over; otherwise the subsystem task closes at 100
                // percent, failed when every counted task failed and partial success otherwise.
                if (m_rdmProxyDevices != null && m_rdmProxyDevices.size() > 0) {
                	continueInstallRdmsAndBrs();
                } else {           
                	String finishMsg = "Highest channel failed, all tasks have been completed. SubSystem doInstall task completed.";
                	if (m_ssTaskFailed == m_ssTaskCount) {
                		m_ssTask.updateStatePercent(TASK_COMPLETED_FAILURE, finishMsg, new Float(100));
                	} else {
                		m_ssTask.updateStatePercent(TASK_COMPLETED_PARTIAL_SUCCESS, finishMsg, new Float(100));
                	}
                }
            } else if (!m_proxyInstallFailed) {
                SwdlLogger.warn(FILE, "Highest channel failed, don't want to vlanNonProxy, but we are");
               
                vlanNonProxy(); // vlaning REMAINING prime lan devices
                if (m_rdmProxyDevices != null && m_rdmProxyDevices.size() > 0) {
                	continueInstallRdmsAndBrs();
                }
            } else {// This means either prime lan proxy install failed (see
                // previous audits) or no prime lan SWComponent selected.

                String msg = "installHighChannelFailureHandler, "
                         + "Either no prime lan SWComponents were selected or "
                         + "install of prime Lan proxy had failed (see previous audits). "
                         + "In such a case, remaining devices on prime lan will not be vlaned. "
                         + "SubSystem doInstall task completed!";

                SwdlLogger.warn(FILE, msg);
            }
            }
        }
    }

    private synchronized boolean evalVlanTask(Task task) {
        // Synchronized so Lan callbacks are counted one at a time. Returns true only on the call
        // where the last Lan reports and none failed, and that call also counts one subsystem
        // completion. Example: two Lans that both succeed: the first call returns false, the
        // second true.
        boolean allVlanTasksSuccessful = false;
        int state = task.getState();
        String s;
        if (state == TASK_COMPLETED_SUCCESS) {
            m_lanTaskCompleted++;
            if (m_lanTaskCompleted + m_lanTaskFailed == m_lanTaskCount) {
                if (m_lanTaskFailed > 0) {
                    SwdlLogger.warn(FILE,
                            "Vlan work on some of the Lans failed. Terminating install work!");
                    s = "Vlan work on some of the Lans failed. Terminating install of Subsystem "
                            + getSsAlias() + ".";
                    m_ssTask.updateStatePercent(TASK_COMPLETED_FAILURE, s, new Float(100));
                } else {
                    allVlanTasksSuccessful = true;
                    SwdlLogger.warn(FILE, "Vlan work on all lans was completed.");
                    m_ssTaskCompleted++;
                    s = "Vlan work on all the Lans completed  successfully for Subsystem "
                            + getSsAlias() + ".";
                    float percentComplete = 100 * ((float) (m_ssTaskCompleted + m_ssTaskFailed) / (float) m_ssTaskCount);
                    m_ssTask.updateStatePercent(m_ssTask.getState(), s, new Float(percentComplete));
                    SwdlLogger.warn(FILE, " Progress: Install task total=" + m_ssTaskCount
                            + " | Tasks completed=" + m_ssTaskCompleted + " | Task failed="
                            + m_ssTaskFailed);
                }
            }

        } else if (state == TASK_COMPLETED_FAILURE) {
            // A failure closes the subsystem task as failed once all Lans have reported; the
            // return stays false, so no later phase starts.
            m_lanTaskFailed++;
            if (m_lanTaskCompleted + m_lanTaskFailed == m_lanTaskCount) {
                s = "Vlan work on some of the Lans failed. Terminating install work on "
                        + getSsAlias() + ".";
                SwdlLogger.warn(FILE, s);
                m_ssTask.updateStatePercent(TASK_COMPLETED_FAILURE, s, new Float(100));
            }

        } else {
            SwdlLogger.warn(FILE, "Invalid state passed back by vlan task.");
        }
        return allVlanTasksSuccessful;
    }

    private void installPrimeLanDevices() {
        SwdlLogger.warn(FILE, "Trying to install prime lan devices");
        // Clears the selection so continuePrimeLanInstall either reuses a proxy from m_proxyList
        // or contacts a new one.
        m_selectedSWComponent = null;
        m_selectedProxy = null;
        computePrimeLanSwCInfo();

        // A null or exhausted index enumeration means no prime Lan work; m_primeLan is set to
        // null, which evalInstallSuccess checks right after this returns.
        if (m_primeLanSwCInds != null) {
            if (m_primeLanSwCInds.hasMoreElements()) {
                // Every prime Lan device starts on both lists; proxies and channel devices are
                // removed from the vlan list later.
                Enumeration devices = m_primeLan.getAllDevices();
                while (devices.hasMoreElements()) {
                    Device d = (Device) devices.nextElement();
                    m_primeLanDevices.addElement(d);
                    m_primeLanVlanDevices.addElement(d);
                }
                continuePrimeLanInstall();
            } else {
                m_primeLan = null;
                SwdlLogger
                        .warn(FILE,
                                "LanInfoVector has prime lan in it "
                                        + " but contains no SWComponents for for it."
                                        + " This should not happen. Check code logic!");
            }
        } else {
            m_primeLan = null;
            SwdlLogger.warn(FILE, "No device on Prime Lan to be installed. Find Control Channel.");
        }
    }

    private void computePrimeLanSwCInfo() {
        // Creates a fresh enumeration over the prime Lan entry's indices, which lets doFinishOnly
        // walk indices that continuePrimeLanInstall already consumed. m_primeLan is assigned on
        // every pass, so without a prime Lan entry it ends as the last Lan in m_lanInfoVector and
        // the enumeration keeps its earlier value.
        Enumeration e = m_lanInfoVector.elements();
        while (e.hasMoreElements()) {
            LanTransferInstallInfo li = (LanTransferInstallInfo) e.nextElement();
            m_primeLan = getLan(li.lanInstanceId);
            SwdlLogger.warn(FILE, "Comparing Lan with Alias " + m_primeLan.getLanAlias()
                    + " and Lan Id of " + m_primeLan.getLanId() + " to the Prime Lan");
            if (m_primeLan.getLanId() == PRIME_LAN_ID) {
                m_primeLanSwCInds = li.SWCIndices.elements();
                break;
            }
        }
    }

    private void continuePrimeLanInstall() {
        boolean foundPrimeLanProxy = false;
        int i;
        // Precondition: the enumeration has another index; each call consumes one and works on
        // that component.
        int j = ((Integer) m_primeLanSwCInds.nextElement()).intValue();
        m_selectedSWComponent = m_swComponent[j];
        // The component's device type names which device type acts as its proxy; a proxy of that
        // type already in m_proxyList is reused without a contact.
        int proxyDevType = m_selectedSWComponent.getDeviceType().getProxyDeviceType();
        for (i = 0; i < m_proxyList.size(); i++) {
            if (m_proxyList.elementAt(i).getDevType() == proxyDevType) {
                foundPrimeLanProxy = true;
                m_selectedProxy = m_proxyList.elementAt(i);
                break;
            }
        }
        m_proxyInstallFailed = false;
        if (!foundPrimeLanProxy) {
            Vector devVector = new Vector();
            // Otherwise every prime Lan device of the proxy type becomes a candidate and the first
            // one is contacted; the contact callback decides between installing it and trying the
            // next. With no candidate, nextElement throws NoSuchElementException.
            Enumeration devices = m_primeLan.getAllDevices();
            while (devices.hasMoreElements()) {
                Device dev = (Device) devices.nextElement();
                if (dev.getDevType() == proxyDevType) {
                    devVector.addElement(dev);
                }
            }
            m_contactDevList = devVector.elements();
            m_selectedProxy = (Device) m_contactDevList.nextElement();
            SwdlLogger.warn(FILE, "Contacting proxy device = " + m_selectedProxy.toString()
                    + " for installing SWComponent = " + m_selectedSWComponent.toString());
            contactDevice(m_selectedProxy);
        } else {
            installProxyDevice();
        }
    }

    /**
     * Rebuilds m_swComponent without any component whose device type is on the prime Lan. Example:
     * components of types 2, 10 and 0, with types 0 and 2 on the prime Lan, leave only the type 10
     * component. After this runs, the indices stored in m_lanInfoVector describe the array as it
     * was before, which m_lanInfoSWComponent keeps.
     */
    private void reconstructSWComponentInfo() {
        // A component is collected once for each prime Lan type that matches it, and removeElement
        // takes out one equal occurrence per collected entry.
        Vector swcMatched = new Vector();
        for (int i = 0; i < m_swComponent.length; i++) {
            SWComponent swc = null;
            swc = m_swComponent[i];
            DeviceType dt = swc.getDeviceType();
            Enumeration deviceTypes = m_primeLan.getAllDeviceTypes();
            while (deviceTypes.hasMoreElements()) {
                DeviceType primeLanType = (DeviceType) deviceTypes.nextElement();
                if (primeLanType.getDeviceType() == dt.getDeviceType()) {
                    swcMatched.addElement(m_swComponent[i]);
                }
            }
        }
        Vector newSWC = new Vector();
        for (int i = 0; i < m_swComponent.length; i++) {
            newSWC.addElement(m_swComponent[i]);
        }
        for (int i = 0; i < swcMatched.size(); i++) {
            newSWC.removeElement(swcMatched.elementAt(i));
        }

        m_swComponent = new SWComponent[newSWC.size()];
        for (int i = 0; i < newSWC.size(); i++) {
            SWComponent swc = (SWComponent) newSWC.elementAt(i);
            m_swComponent[i] = swc;
        }
        SwdlLogger.warn(FILE, "Reconstructed swComponent array. New array is = ["
                + m_swComponent.toString() + "]");
    }

    private void contactDevice(Device d) {
        // The task type routes the callback: TASK_CONTACT_DEVICE results pick or replace the prime
        // Lan proxy, while contactRdmDevice's TASK_CONTACT_RDM_DEVICE results are only logged.
        Task t = new Task(TASK_CONTACT_DEVICE, d.getInstanceId(), d.getDevAlias(), m_taskGroupId);
        t.addListner(this);
        SwdlLogger.warn(FILE, "Invoking contactDevice routine on Device " + d.toString());
        d.contactDevice(t);
    }

    private void contactRdmDevice(Device d) {
        Task t = new Task(TASK_CONTACT_RDM_DEVICE, d.getInstanceId(), d.getDevAlias(), m_taskGroupId);
        t.addListner(this);
        SwdlLogger.warn(FILE, "Invoking contactDevice routine on Device " + d.toString());
        d.contactDevice(t);
    }
    
    private void installProxyDevice() {
        Task t = new Task(TASK_INSTALL_PROXY, m_selectedProxy.getInstanceId(), m_selectedProxy
                .getDevAlias(), m_taskGroupId);
        t.addListner(this);
        SwdlLogger.warn(FILE, "Invoking doInstall routine on Proxy Device "
                + m_selectedProxy.toString());
        // Same install call for every subsystem type except the final flag, which is true only for
        // type 4.
        if (m_ssType.getSsType() == 4) {
            SwdlLogger.warn(FILE, "Install on SS_SWDLSITE");
            m_selectedProxy.doInstall(m_selectedSWComponent, t, m_taskGroupId, true);
      
        } else {
            m_selectedProxy.doInstall(m_selectedSWComponent, t, m_taskGroupId, false);

        }
    }

    private void startChannelInstalls() {
        int status;
        String s;
        SwdlLogger.warn(FILE, "Starting channel install preparation work.");
        // The channel component list decides the path: non-empty starts the channel chain with the
        // highest channel; empty with a prime Lan goes straight to the vlan of remaining devices;
        // empty without a prime Lan ends the subsystem task as failed.
        buildChannelInstallSWComponents();
        if (m_channelSWComponents.length != 0) {
            status = findControlChannel();
            // A missing control channel does not stop the install; sortChannelsForInstall then
            // keeps the reversed order without moving any channel to the end.
            if (status != 1) {
                SwdlLogger
                        .warn(FILE,
                                "Control channel could not be determined. Continuing with install work.");

            }
            sortChannelsForInstall();
            installHighestChannel();
        } else if (m_primeLan != null) {
            SwdlLogger.warn(FILE,
                    "None of the SWComponents correspond to device types making up a channel.");
            if (!m_proxyInstallFailed) {
                vlanNonProxy();
            } else {
                s = "startChannelInstalls, Either no prime lan SWComponents were selected or "
                        + "install of prime Lan proxy had failed (see previous audits). "
                        + "In such a case, remaining devices on prime lan will not be vlaned. "
                        + "SubSystem doInstall task completed as failure!";

                SwdlLogger.warn(FILE, s);

                m_ssTask.updateStatePercent(TASK_COMPLETED_FAILURE, s, new Float(100));
            }
        } else {
            s = "SWComponents specified correspond neither to device types "
                    + "on prime lan nor to to those included in a channel. Check code logic.";
            SwdlLogger.warn(FILE, s);
            m_ssTask.updateStatePercent(TASK_COMPLETED_FAILURE, s, new Float(100));
        }
    }

    /**
     * Asks the main controller for the control channel id, compares this with
     * the Channels that are defined for this site, and sets the control channel
     * object to that Channel, if found this Subsystem
     * @return 1 if the control channel id could be obtained, 0 otherwise
     */
    public int findControlChannel() {
        SwdlLogger.warn(FILE, "Asking Main Controller for Control Channel Information");
        boolean foundControllerDevice = true;
        int channelId = 0;
        if (m_mainController == null) {
            foundControllerDevice = false;
            SwdlLogger.warn(FILE, "Main controller device is null!! Check RSBuilder.");
        }
        if (foundControllerDevice) {

            if (m_ssType.getSsType() == 4) {
                // control channel id is fixed to 1 for this subsystem type
                channelId = 1;
            } else {
                channelId = m_mainController.findControlChannel();  
                
            }
            // Either invalid id clears the control channel and gives 0. A valid id that matches no
            // Channel still gives 1 and leaves m_controlChannel as it was.
            if (channelId == INVALID_CNTRL_CHAN_ID || channelId == UNKNOWN_CNTRL_CHAN_ID) {
                foundControllerDevice = false;
                SwdlLogger.warn(FILE, "Find control channel task failed!");
                setControlChannel(null);
            } else {
                Enumeration e = getAllChannels();
                while (e.hasMoreElements()) {
                    Channel c = (Channel) e.nextElement();
                    if (c.getChannelId() == channelId) {
                        setControlChannel(c);
                        break;
                    }
                }
            }
        }

        return foundControllerDevice ? 1 : 0;
    }

    private void sortChannelsForInstall() {
        Channel channelArray[] = new Channel[m_channels.size()];
        Enumeration e = getAllChannels();
        int j = 0;
        while (e.hasMoreElements()) {
            channelArray[j++] = (Channel) e.nextElement();
        }
        SwdlLogger.warn(FILE, "Sorting channels in descending order.");
        // The sorted array is read back to front, then the control channel is moved to the end.
        // Example: sorted [c1, c2, c3] with control channel c2 gives [c3, c1, c2], so c3 is
        // installed first and c2 last.
        Sorts.mergeSort(channelArray);
        m_channelVector = new Vector();
        for (int i = channelArray.length - 1; i >= 0; i--) {
            m_channelVector.addElement(channelArray[i]);
        }
        if (m_controlChannel != null) {
            m_channelVector.removeElement(m_controlChannel);
            m_channelVector.addElement(m_controlChannel);
        } else {
            SwdlLogger.warn(FILE, "Control channel was not found.");
        }
        String logInfo = "Sorted channel array is as follows: ";
        for (int i = 0; i < m_channelVector.size(); i++) {
            logInfo = logInfo + " " + m_channelVector.elementAt(i).toString();
        }
        SwdlLogger.warn(FILE, logInfo);
    }

    private void buildChannelInstallSWComponents() {
        boolean foundMatch = false;
        SWComponent emptySWC = null;
        SWComponent swcArray[];
        DeviceType dt = null;

        SwdlLogger.warn(FILE, "buildChannelInstallSWComponents starts");
        Vector channelSW = new Vector();
        Enumeration channels = getAllChannels();
        Channel c = null;

        // Only the first channel in the table is inspected, and its device types stand for all
        // channels; with no channels the array is empty.
        if (channels.hasMoreElements()) {
            c = (Channel) channels.nextElement();
            for (int i = 0; i < m_swComponent.length; i++) {
                if (c.containsDeviceType(m_swComponent[i].getDeviceType())) {
                    channelSW.addElement(m_swComponent[i]);
                    SwdlLogger.warn(FILE, m_swComponent[i].getDeviceType().getDisplayName()
                            + " added to channel for install");
                }
            }

            // When the prime Lan proxy install worked, each prime Lan device type that also sits
            // in the channel but has no component gets a placeholder component with version index
            // -1 and the type's OID, but only if some component targets the channel. Example:
            // channel types 2 and 5, prime Lan type 5 and a component only for 2 add a placeholder
            // for 5.
            if (m_primeLan != null && !m_proxyInstallFailed) {
                Enumeration types = m_primeLan.getAllDeviceTypes();
                while (types.hasMoreElements()) {
                    dt = (DeviceType) types.nextElement();
                    if (c.containsDeviceType(dt)) {
                        foundMatch = false;
                        boolean foundSWComponentInChannel = false;
                        for (int i = 0; i < m_swComponent.length; i++) {
                            if (dt.getDeviceType() == m_swComponent[i].getDeviceType().getDeviceType()) {
                                foundMatch = true;
                            }
                            if (c.containsDeviceType(m_swComponent[i].getDeviceType())) {
                                foundSWComponentInChannel = true;
                            }
                        }
                        if (foundMatch == false && foundSWComponentInChannel == true) {
                            SwdlLogger.warn(FILE, "needed to add " + dt.getDisplayName()
                                    + " in channel install list since prime lan device has been selected");
                            emptySWC = new SWComponent();
                            emptySWC.setNmaVerIndex(-1);
                            emptySWC.setNmaVerTableOID(dt.getOid());
                            emptySWC.setNmaVersionString("");
                            channelSW.addElement(emptySWC);
                        }
                    }
                }
            }
        }

        swcArray = new SWComponent[channelSW.size()];

        for (int i = 0; i < channelSW.size(); i++) {
            swcArray[i] = (SWComponent) channelSW.elementAt(i);
        }

        m_channelSWComponents = swcArray;
        if (m_channelSWComponents.length != 0)
            SwdlLogger.warn(FILE, "SWComponents needed for channel installs are: ["
                    + m_channelSWComponents.toString() + "]");
    }

    /**
     * Starts the install of the highest channel.
     */
    private void installHighestChannel() {
        // Takes the first channel off m_channelVector, which must not be empty since firstElement
        // throws NoSuchElementException; the TASK_INSTALL_HIGH_CHANNEL type routes the result to
        // the high channel handlers.
        m_installChannel = m_channelVector.firstElement();
        m_channelVector.removeElement(m_installChannel);
        Task t = new Task(TASK_INSTALL_HIGH_CHANNEL, m_installChannel.getInstanceId(),
                m_installChannel.getChannelAlias(), m_taskGroupId);
        t.addListner(this);
        SwdlLogger.warn(FILE, "Starting install of highest channel. Channel = "
                + m_installChannel.toString());
        m_installChannel.installHighestChannel(m_channelSWComponents, t, m_taskGroupId);
    }

    private void installNextChannel() {
        // Same as installHighestChannel but tagged TASK_INSTALL_NEXT_CHANNEL; the callers check
        // that m_channelVector is not empty.
        m_installChannel = m_channelVector.firstElement();
        m_channelVector.removeElement(m_installChannel);
        Task t = new Task(TASK_INSTALL_NEXT_CHANNEL, m_installChannel.getInstanceId(),
                m_installChannel.getChannelAlias(), m_taskGroupId);
        t.addListner(this);
        SwdlLogger.warn(FILE, "Starting install of next channel. Channel = "
                + m_installChannel.toString());
        m_installChannel.installNextChannel(m_channelSWComponents, t, m_taskGroupId);
    }
    
    /**
     * rearranges remaining prime lan devices for vlan process.
     */
    private synchronized void vlanNonProxy() {

        SwdlLogger.warn(FILE, "In vlanNonProxy()");
        if (m_primeLanVlanDevices.size() != 0) {
            boolean foundcontrolChannel = false;

            // The control channel should be known before reordering, since
            // reconstructPrimeLanVlanDevices puts its devices after the other channels; a failed
            // lookup leaves it null and the devices are ordered without it.
            if (getControlChannel() == null) {
                if (m_mainController == null) {
                    SwdlLogger.warn(FILE,
                            "Main controller device is null!! Cannot find control channel.  Check RSBuilder.");
                } else if (findControlChannel() == 1) {
                    foundcontrolChannel = true;                 
                    getControlChannel();                    
                }
            } else {
                foundcontrolChannel = true;
            }
            m_primeLanVlanDevices = reconstructPrimeLanVlanDevices(m_primeLanVlanDevices);

            // The copy is what vlanNextDevice walks; the index restarts at -1.
            m_vlanDevices = (Vector) m_primeLanVlanDevices.clone();

            m_vlanDevicesIndex = -1;

            if (m_vlanDevicesIndex < (m_vlanDevices.size() - 1)) {
                m_selectedVlanDevice = m_vlanDevices.get(++m_vlanDevicesIndex);
                // Site controllers come last in the reordered list, so a site controller here
                // means no channel device was left to vlan; the proxy site controller is finished
                // first.
                if (DeviceType.instance(m_selectedVlanDevice.getDevType())
                        .isThisDeviceASiteController()) {
                    SwdlLogger.warn(FILE, "Ready to call doFinishOnly from vlanNonProxy on proxy SC "
                        + m_selectedProxy.toString() + " before non proxy SC can be done "
                        + m_selectedVlanDevice.toString());
                    computePrimeLanSwCInfo();
                    doFinishOnly();
                } else {
                    doVlan(TASK_MOVE_TO_VLAN);
                }

            } else {
                SwdlLogger.warn(FILE, "SubSystem doInstall task completed!!");
            }
        } else {
            SwdlLogger
                    .warn(FILE,
                            "No prime lan devices need to be vlaned. SubSystem doInstall task completed!!");
        }
    }
    
    /**
     * Reorders the devices to be vlaned: devices of the channels other than the
     * control channel first, then the devices of the control channel, then the
     * site controllers
     * @return reorganized vector
     */
    protected Vector<Device> reconstructPrimeLanVlanDevices(Vector<Device> primeLanVlanDevices) {
    	
    	if (primeLanVlanDevices == null || primeLanVlanDevices.size() == 0) {
    		return primeLanVlanDevices;
    	}
    	
    	Vector<Device> returnVector = new Vector<Device>();

    	Channel controlChannel = getControlChannel();
    	
    	// get devices in channels, control channel at bottom
    	Enumeration channels = getAllChannels();
    	// A device that is in no channel and is not a site controller is left out of the result,
    	// and a device found in two non-control channels is added twice. Example: A in channel 1,
    	// B in control channel 2 and a site controller SC give [A, B, SC].
    	while (channels.hasMoreElements()) {
    	    Channel channel = (Channel) channels.nextElement();
    	    if (controlChannel != null && channel.getChannelId() == controlChannel.getChannelId()) {
    	    	continue;
    	    }
		    for (int i = 0; i < primeLanVlanDevices.size(); i++ ) {
		        Device device = primeLanVlanDevices.get(i);
		        if (channel.getDevice(device.getInstanceId()) != null) {
		            returnVector.add(device);
		        }
		    }
    	}
    	if (controlChannel != null) {
    		for (int i = 0; i < primeLanVlanDevices.size(); i++  ) {
    		    Device device = primeLanVlanDevices.get(i);
    		    if (controlChannel.getDevice(device.getInstanceId()) != null) {
    		        returnVector.add(device);
    		    }
    		}                        
    	}
    	
    	for (int i = 0; i < primeLanVlanDevices.size(); i++  ) {
    	    Device device = primeLanVlanDevices.get(i);
    	    if (DeviceType.instance(device.getDevType()).isThisDeviceASiteController()) {
    	        returnVector.add(device);
    	    }
    	}
    	return returnVector;
    }

    private void doVlan(int type) {
        doVlan(type, m_selectedVlanDevice);
    }

    private void doVlan(int type, Device device) {
        Task t = null;
        SWComponent vlanSWC = null;

        if (device == null) {
            SwdlLogger.warn(FILE, "No selected device to vlan, skip it.");
            return;
        }

        // Picks the first component whose device type equals the device's type; its version is
        // sent with the move.
        for (int i = 0; i < m_swComponent.length; i++ ){
            DeviceType dt = m_swComponent[i].getDeviceType();

            if( dt != null ){
                if (dt.getDeviceType() == device.getDevType() ) {
                    vlanSWC   = m_swComponent[i];
                    break;
                }
            }            
        }        
 
        String devInstId = device.getInstanceId();
        // RDM task ids are shortened to the last character so the RDM callbacks can read the name
        // from the first character.
        if (device.getDevType() == DeviceType.RDM){
            devInstId = devInstId.substring(devInstId.length() - 1);
        }
        t = new Task(type, devInstId , device .getDevAlias(), m_taskGroupId);
        t.addListner(this);
        SwdlLogger.warn(FILE, "Moving device to vlan. Device = " + device.toString());

        if( vlanSWC != null ){
        	// RDM and LSS devices move with their own version index and string; other types use
        	// the component's version.
        	if (device.getDevType() == DeviceType.RDM || device.getDevType() == DeviceType.LSS) {
        		device.moveDeviceToVlan(t, m_taskGroupId, device .getVerIndex(), device.getVerString());
        	} else {
	            device.moveDeviceToVlan(t, m_taskGroupId, vlanSWC.getNmaVerIndex(), vlanSWC.getNmaVersionString() );
        	}
        }else{
            // With no matching component the move carries -1 and null, and a second comparator of
            // the same channel may be moved with it.
            device.moveDeviceToVlan(t, m_taskGroupId, -1, null);
            moveRedCmToVlan(device);
        } 
    }

    private synchronized void moveRedCmToVlan(Device device) {
    	// The pair is taken only when the device after this one is not the last in the list.
    	// Example: with size 5, index 2 pairs index 3, while at index 3 nothing is paired. Taking
    	// it advances m_vlanDevicesIndex so vlanNextDevice skips that device.
    	if( m_vlanDevicesIndex < (m_vlanDevices.size() - 2) ) {
	    	if (areCmsForSameChannel(device, m_vlanDevices.get(m_vlanDevicesIndex + 1))) {
	            m_selectedVlanDeviceCmRed = m_vlanDevices.get(++m_vlanDevicesIndex);
	            Task t = new Task(TASK_MOVE_CM_RED_TO_VLAN, m_selectedVlanDeviceCmRed.getInstanceId(),
	            		m_selectedVlanDeviceCmRed .getDevAlias(), m_taskGroupId);
	            t.addListner(this);
	            SwdlLogger.warn(FILE, "Moving redundant comparator to vlan. Device = " + m_selectedVlanDeviceCmRed.toString());
	            m_selectedVlanDeviceCmRed.moveDeviceToVlan(t, m_taskGroupId, -1, null);
	    	}
    	}
    }

    protected boolean areCmsForSameChannel(Device dev1, Device dev2) {
    	// Both devices must be comparators, and some channel must hold both instance ids.
    	if (dev1.getDevType() != DeviceType.COMPARATOR || dev2.getDevType() != DeviceType.COMPARATOR) {
    		return false;
    	}
    	Enumeration channels = getAllChannels();
    	while (channels.hasMoreElements()) {
    	    Channel channel = (Channel) channels.nextElement();
    	    if (channel.getDevice(dev1.getInstanceId()) != null && channel.getDevice(dev2.getInstanceId()) != null) {
    	    	return true;
    	    }
    	}
    	return false; 
    }
    
    private void doFinishOnly() {

        SWComponent primeLanSWComponent;
        Task t;

        // Consumes one prime Lan index and finishes that component on m_selectedProxy. It reads
        // m_lanInfoSWComponent, not m_swComponent, because the indices refer to the array
        // createLanInfo was given and m_swComponent may have been rebuilt. With no index left it
        // only logs, and no callback follows.
        if (m_primeLanSwCInds != null && m_primeLanSwCInds.hasMoreElements()) {
            int j = ((Integer) m_primeLanSwCInds.nextElement()).intValue();
            primeLanSWComponent = m_lanInfoSWComponent[j];

            t = new Task(TASK_FINISH_ONLY, m_selectedProxy.getInstanceId(),
                    m_selectedProxy.getDevAlias(), m_taskGroupId);
            t.addListner(this);
            SwdlLogger.warn(FILE, "Finishing proxy Site Controller. Device = "
                    + m_selectedProxy.toString() + " and device type of "
                    + primeLanSWComponent.getDeviceType().getDeviceTypeString());
            m_selectedProxy.doFinishOnly(t, m_taskGroupId, primeLanSWComponent);
        } else {
            SwdlLogger.warn(FILE, "doFinishOnly, m_primeLanSwCInds does not have any more elements");

        }
    }

    /**
     * Method used to access Main Controller for this Subsystem
     * @return the Device representing the main Controller
     */
    public Device getMainController() {
        return m_mainController;
    }

    /**
     * sets the main Controller for this subsystem
     */
    public void setMainController(Device ctrl) {
        m_mainController = ctrl;
    }

    /**
     * Gets the second controller associated with this Subsystem 
     * @return the second controller Device
     */
    public Device getSecondController() {
        return m_secondController;
    }

    /**
     * Sets the second controller for this Subsystem    
     * @param ctrl the second controller for this Subsystem
     */
    public void setSecondController(Device ctrl) {
        m_secondController = ctrl;
    }

    /**
     * Gets the control channel for this Subsystem
     * @return the control channel
     */
    public Channel getControlChannel() {
        return m_controlChannel;
    }

    /**
     * Sets the control channel for this Subsystem
     * @param chnl the channel being set to the control channel
     */
    public void setControlChannel(Channel chnl) {
        m_controlChannel = chnl;
    }

    /**
     * Get the prime lan for this Subsystem
     * @return the prime lan for this Subsystem
     */
    public Lan getPrimeLan() {
        Lan primeLan = null;
        Lan lan = null;
        Enumeration lans = getAllLans();
        // Returns the first Lan whose id is PRIME_LAN_ID in table order, or null when none exists.
        while (lans.hasMoreElements() && primeLan == null) {
            lan = (Lan)lans.nextElement();
            if (lan.getLanId() == PRIME_LAN_ID) {
                primeLan = lan;
            }
        }
        return primeLan;
    }

    /**
     * Get the zone that is associated with this Subsystem
     * @return the zone that is associated with this Subsystem
     */    
    public Zone getZone() {
        return m_zone;
    }

    /**
     * set the zone that is asscoiated with this subsytem
     * @param z the zone that is associated with this Subsystem
     */    
    public void setZone(Zone z) {
        m_zone = z;
    }

    /**
     * Get the subsystem id
     * @return the subsystem id
     */    
    public int getSsId() {
        return m_ssId;
    }

    /**
     * sets the subsystem id
     * @param ssId the subsystem id
     */    
    public void setSsId(int ssId) {
        m_ssId = ssId;
    }

    /**
     * get the subsystem type 
     * @return the subsystem type as an int
     */    
    public int getSsType() {
        return m_ssType.getSsType();
    }

    /**
     * sets the subsystem type
     * @param type the subsystem type as an int
     */    
    public void setSsType(int type) {
        m_ssType.setSsType(type);
    }

    /**
     * get the subsystem alias
     * @return the subsystem alias
     */    
    public String getSsAlias() {
        return m_ssAlias;
    }

    /**
     * sets the subsystem alias
     * @param ssAlias the subsystem alias
     */    
    public void setSsAlias(String ssAlias) {
        m_ssAlias = ssAlias;
    }

    /**
     * get the instance id 
     * @return the instance id
     */    
    public String getInstanceId() {
        return m_instanceId;
    }

    /**
     * set the instance id 
     * @param instanceId the instance id
     */    
    public void setInstanceId(String instanceId) {
        m_instanceId = instanceId;
    }

    /**
     * get the String repreentation of the subsystem    
     * @return the String repreentation of the subsystem
     */    
    public String toString() {
        return new String("SubSystem Id " + m_ssId + " SubSystem Alias " + m_ssAlias);
    }

    /**
     * Get failure causes for each of the Lans 
     * @return the Enumeration of all failure causes for each of the Lans
     */
    public Enumeration getFailureCauses() {
        Vector failures = new Vector();
        Enumeration lans = getAllLans();
        while (lans.hasMoreElements()) {
            Enumeration f = ((Lan) lans.nextElement()).getFailureCauses();
            while (f.hasMoreElements()) {
                String s = (String) f.nextElement();
                // Each cause is prefixed with the alias and a colon; alias SS1 and cause X give
                // "SS1:X".
                failures.addElement(new String(m_ssAlias + ":" + s));
            }
        }
        return failures.elements();
    }

    /**
     * Reset initialization flags for Device Types on this Subsystem
     */
    public void resetinitflag() {

        Lan l = null;
        Object lan_list[] = new Object[m_lans.size()];
        Enumeration lans = getAllLans();
        int j = 0;
        while (lans.hasMoreElements()) {
            lan_list[j++] = lans.nextElement();
        }
        // The sort only fixes the order of processing and logging; each device type flag found
        // true on any Lan is set to false.
        Sorts.mergeSort(lan_list);

        String logInfo = "Sorted lan sequence is: ";
        Vector sorted_vect = new Vector();

        for (int i = 0; i < lan_list.length; i++) {
            sorted_vect.addElement(lan_list[i]);
            logInfo = logInfo + ((Lan) lan_list[i]).getLanAlias() + " | ";
        }

        lans = sorted_vect.elements();
        SwdlLogger.warn(FILE, logInfo);

        while (lans.hasMoreElements()) {
            l = (Lan) lans.nextElement();
            SwdlLogger.warn(FILE, "Processing Lan " + l.getInstanceId());

            Enumeration d = l.getAllDeviceTypes();
            while (d.hasMoreElements()) {
                DeviceType lanType = (DeviceType) d.nextElement();
                int lanDevType = lanType.getDeviceType();

                SwdlLogger.warn(FILE, "lanDeviceType = " + lanDevType
                        + ", Device Type: " + lanType.getDeviceTypeString()
                        + ", initflag = " + lanType.getInitPerformedFlag());
                if (lanType.getInitPerformedFlag()) {
                    lanType.setInitPerformedFlag(false);
                    SwdlLogger.warn(FILE, "Resetting init flag = "
                            + lanType.getInitPerformedFlag());
                }
            }
        }
    }
    
    /**
     * Method to retrieve AgentOIDs for the subsystem
     */	
    public AgentOIDs retrieveAgentOIDs(){
    	return agentOIDs;		
    }

    /**
     * Method to store AgentOIDs for the subsystem
     */	
    public void storeAgentOIDs(AgentOIDs agentOIDs){
     	SwdlLogger.warn(FILE, "Storing the AgentOID instance in Subsystem");
    	this.agentOIDs=agentOIDs;
    }

	/**
	 * @param transferMode The transferMode to set.
	 */
	public void setTransferMode(int transferMode) {
		this.transferMode = transferMode;
	}

	/**
	 * @return Returns the transferMode.
	 */
	public int getTransferMode() {
		return transferMode;
	}

	public boolean isOnlyOneCmFailedInHighestChannel() {
		return onlyOneCmFailedInHighestChannel;
	}

	public void setOnlyOneCmFailedInHighestChannel(boolean onlyOneCmFailedInHighestChannel) {
		this.onlyOneCmFailedInHighestChannel = onlyOneCmFailedInHighestChannel;
	}
}
