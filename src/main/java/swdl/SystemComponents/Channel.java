package swdl.SystemComponents;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import swdl.SWRepository.SWComponent;
import swdl.Util.SwdlConstants;
import swdl.Util.SwdlLogger;

/**
 *<p>
 *Description: A Channel contains devices that are of different types but require <br>the same S/W component to be installed on them. <br>An instance of this class is an object of type Channel and a collection of instances <br>of this class gives a collection of channels.
 *</p>
 *
 */
public class Channel implements TaskListnerIF, SwdlConstants {

    // Channel ID
    protected int m_channelId;

    // The alias of the channel
    protected String m_channelAlias;

    // The instance ID
    // Used to uniquely identify channel
    protected String m_instanceId;

    // HashTable of the Devices that are present in this channel
    protected Hashtable<String, Device> m_devices;

    // A reference to the SWDL subsystem
    // Required when channel needs to access iden_dev Lan and subsystem properties
    protected SubSystem m_subsystem;

    // A reference to the internal control task for SWDL Channel
    protected Task m_channelTask;
    
    /**
     * Built once when the class loads, from the name of whichever thread loads it, so every later
     * log line carries that thread's name.
     */
    protected static String FILE = Thread.currentThread().getName()+" Channel.java";
    
    /**
     * These fields hold the state of one channel install at a time. doPreInstallWork resets them,
     * and the two install methods consume m_installDevList, which can be walked only once.
     */
    private Enumeration m_installDevList;
    private int m_installsTotal;
    private int m_installsCompleted;
    private int m_installsFailed;
    private int m_comparatorInstallsCompleted;
    private int m_comparatorInstallsFailed;
    
    // Default constructor
    protected Channel() {        
        m_devices = new Hashtable<String, Device>();
    }

    //Constructor    
    public Channel(int channelId, String channelAlias) {
        m_channelId = channelId;
        m_channelAlias = channelAlias;
        m_devices = new Hashtable<String, Device>();
    }


    // MEMBER FUNCTIONS
    // Add a device to the current channel
    public void addDevice(Device d) {
        // Devices are keyed by instance ID, so adding a second device with the same ID replaces
        // the first.
        m_devices.put( d.getInstanceId(), d );
    }

    // Remove a device from the channel
    public void removeDevice(Device d) {
        m_devices.remove(d.getInstanceId());
    }

    // Get the handle to the device in the channel by specifying the instanceId
    public Device getDevice (String instanceId) {
        return m_devices.get(instanceId);
    }

    // Return a list of the devices present in this channel
    public Enumeration getAllDevices() {
        // Hashtable gives no fixed order, so devices are visited in no particular sequence.
        return m_devices.elements();
    }

    /**
     * Check to see if the list of devices contains that particular DeviceType.
     * <p>
     * This method uses the devType of each device to determine its DeviceType.
     * @param devType
     *		<br><i>nmaDeviceType</i> of a specific device
     * @return
     *		true if the specific device type is present inside the list
     *		<br>or else false
     */
    public boolean containsDeviceType(DeviceType devType) {

        Enumeration list = this.getAllDevices();
        boolean bFound = false;
        // The loop stops at the first device whose type matches.
        while(list.hasMoreElements() && !bFound)
        {
            Device tempDev = (Device)list.nextElement();
            DeviceType tempDevType = DeviceType.instance(tempDev.getDevType());
            bFound = tempDevType.equals(devType);
        }
        return bFound;
    }
    
    // GETTER and SETTER methods

    // Get the channel ID of the channel
    public int getChannelId() {
        return m_channelId;
    }

    // Set the channel ID of the channel
    public void setChannelId(int channelId) {
        m_channelId = channelId;
    }

    // Get the alias of the channel
    public String getChannelAlias() {
        return m_channelAlias;
    }

    // Set the alias of the channel
    public void setChannelAlias(String channelAlias) {
        m_channelAlias = channelAlias;
    }

    // Get the instance ID of the channel
    public String getInstanceId() {
        return m_instanceId;
    }

    // Set the instance ID of the channel
    public void setInstanceId(String instanceId) {
        m_instanceId = instanceId;
    }

    // Get a reference to the SubSystem
    public SubSystem getSubSystem() {
        return m_subsystem;
    }

    // Set a reference to the SubSystem
    public void setSubSystem(SubSystem subsystem) {
        m_subsystem = subsystem;
    }

    // Get the internal SWDL Task for this Channel
    public Task getChannelTask() {
        return m_channelTask;
    }

    // Set the internal SWDL Task for this Channel
    public void setChannelTask(Task task) {
        m_channelTask = task;
    }
    
    //toString
    public String toString() {        
        StringBuffer buf = new StringBuffer();
        buf.append("Channel: Id=").append(m_channelId).append(", Alias=").append(m_channelAlias);
        buf.append(", Instance Id=").append(m_instanceId);
        return buf.toString();
    }
    
    //hashCode
    public int hashCode() {
        // Only the channel ID feeds the hash. equals is not overridden, so two channels are still
        // equal only when they are the same object.
        return m_channelId;
    }
        
    /**
     * Do all the pre-InstallHighestChannel() work
     * and upgrade all devices on this highest channel that are supported by the given s/w material list
     * 
     * @param swComponents[]
     * 		<br>The s/w components to use for install
     * @param channelTask
     * 		<br>A Task object that represents the installation of this channel
     * @param taskGroupId
     * 		<br> The task group id passed on to the device tasks
     * 
     */
    public void installHighestChannel(SWComponent[] swComponents,  Task channelTask, int taskGroupId) {
        
    	String msg = "Starting install of highest Channel = "+this.toString();
        SwdlLogger.warn(FILE, msg);
        
        //call utility method to pre-determine device types and s/w components to use
        int status = doPreInstallWork(swComponents,channelTask);
        
        // A status of 1 means at least one device was selected. On 0 the channel task has already
        // been set to state 4, so nothing more is done here.
        if(status == 1) {      
	        //go through the devices, find the s/w component for each, and install
	        while(m_installDevList.hasMoreElements()) {
	            Device currentDev = (Device)m_installDevList.nextElement();
	            
	            int i;
	            SWComponent compToInstall = null;
	            
	            // The first component whose device type matches is used. doPreInstallWork only
	            // selected devices that match some component, so a match exists here.
	            for(i=0; i<swComponents.length; i++) {
	                int swcDevType = swComponents[i].getDeviceType().getDeviceType();
                    if(swcDevType == currentDev.getDevType()) {                        
                        compToInstall = swComponents[i];
                        break;
                    }
	            }
	            
	            msg = "Starting install on device = "+currentDev.toString()+" with SWComponent = "+compToInstall.toString();
	            SwdlLogger.warn(FILE, msg);	                
	                
	            //check to see if this device is only on the highest channel
	            //or is part of the master-master pair
	            Lan primeLan = this.getSubSystem().getPrimeLan();
	            Lan currentDevLan = currentDev.getLan();
	            
	            // When either LAN is missing, the error is logged and the device's install is reported
	            // failed.
	            if(primeLan==null) {
	                SwdlLogger.error(FILE, "Prime Lan is NULL");
	                failInstall(currentDev, taskGroupId, "Prime Lan is NULL");
	            } else if(currentDevLan==null) {
	                SwdlLogger.error(FILE, "Lan is NULL");
	                failInstall(currentDev, taskGroupId, "Lan is NULL");
	            } else if(primeLan.containsDeviceType(DeviceType.instance(currentDev.getDevType()))||currentDevLan.isDualLan() ) {

	                // device is either part of the master-master pair or dual Lan so it has to go to the
	                //  next highest channel
	                
	                Task t = new Task(TASK_MOVE_TO_VLAN, 
	                		currentDev.getInstanceId(), currentDev.getDevAlias(),
	                		taskGroupId);
	                // Registering the channel as listener routes this device's completion or
	                // failure into progressUpdate.
	                t.addListner(this);
	                
	                // for dual lan case, the device's own ver index is used;
	                // otherwise compToInstall.getNmaVerIndex()
	                int nextHVIndex;
	                String nextHVStr;
	                
	                // A dual-LAN device keeps its own version index and string. Any other device
	                // moves to the component's index and string.
	                if(!currentDevLan.isDualLan()) {
                        nextHVIndex = compToInstall.getNmaVerIndex();
                        nextHVStr = compToInstall.getNmaVersionString();
                        
                    } else {
                        nextHVIndex = currentDev.getVerIndex();
                        nextHVStr = currentDev.getVerString();                        
                    }
	                
	                currentDev.moveDeviceToVlan(t, taskGroupId, 
			                nextHVIndex, nextHVStr);
	                
	                
	            } else {
	                //device is not the master and does not belong to the master-master pair
	                
	                Task t = new Task(TASK_INSTALL, 
                        currentDev.getInstanceId(),
                        currentDev.getDevAlias(),
                        taskGroupId);
	                t.addListner(this);                    
                    currentDev.doInstall(compToInstall, t, taskGroupId, true);
	                
	            }
	        }
        }
    }
        
    /**
     * Do all the pre-InstallNextChannel() work
     * and upgrade all devices on next highest (non-iden_dev Vlan) channel
     * 
     * @param swComponents
     * 		<br>The s/w components to use for install
     * @param channelTask
     * 		<br>A Task object that represents the installation of this channel
     * @param taskGroupId
     * 		<br> The task group id passed on to the device tasks
     * 
     */
    public void installNextChannel(SWComponent[] swComponents, Task channelTask, int taskGroupId) {
        
        String msg = "Starting install of next Channel = "+this.toString();
        SwdlLogger.warn(FILE, msg);
        
        //call utility method to pre-determine devices and components to use
        int status = doPreInstallWork(swComponents, channelTask);
        
        if(status == 1) {
            
	        //go through the devices, check if they belong to iden_dev or not,
            //and move to the next highest hex ver index
	        while(m_installDevList.hasMoreElements()) {
	            Device currentDev = (Device)m_installDevList.nextElement();
	            
	            // for master devices, next Channel hex ver index is compToInstall.getNmaVerIndex()
                // for non-master devices, the device's own ver index is used
	            int nextHVIndex;
                String nextHVStr;
	            
	            if(this.getSubSystem().getPrimeLan()==null) {
	                SwdlLogger.error(FILE, "Prime Lan is NULL");
	                failInstall(currentDev, taskGroupId, "Prime Lan is NULL");
	                continue;
	            }
	            // A device type found on the prime LAN moves to the matching component's version.
	            // Every other device is moved at its current version.
	            if( this.getSubSystem().getPrimeLan().containsDeviceType(DeviceType.instance(currentDev.getDevType())) ) {
	                
	                int i;
	                SWComponent compToInstall = null;
	                
	                // The first matching component wins, found the same way as in
	                // installHighestChannel.
	                for(i=0; i<swComponents.length; i++) {
	                    int swcDevType = swComponents[i].getDeviceType().getDeviceType();
                        if(swcDevType == currentDev.getDevType()) {                        
                            compToInstall = swComponents[i];
                            break;
                        }
	                }
                    nextHVIndex = compToInstall.getNmaVerIndex();
                    nextHVStr = compToInstall.getNmaVersionString();
	                
	            } else {
	               
	                nextHVIndex = currentDev.getVerIndex();
	                nextHVStr = currentDev.getVerString();
	            }
	            msg = "Next Channel install verIndex = "+nextHVIndex;
	            SwdlLogger.warn(FILE, msg);	                
	                
	            Task t = new Task(TASK_MOVE_TO_VLAN, 
                        currentDev.getInstanceId(), currentDev.getDevAlias(),
                        taskGroupId);
                t.addListner(this);
                currentDev.moveDeviceToVlan(t, taskGroupId, 
		                nextHVIndex, nextHVStr);
	        }
        }
    }
    
    /**
     * Keep track of device Task status and generate percent progress.
     */
    public synchronized void progressUpdate(Task task) {
        // Synchronized so callbacks from several device tasks update the shared counters one at a
        // time.
        String message = null;
        
        // State 2 counts as completed and state 4 as failed. Any other state is only logged, but
        // progress is still recomputed below.
        if(task.getState() == TASK_COMPLETED_SUCCESS) {
            message = "Completed install of a device in Channel "+this.getChannelAlias()+".";
            // Device type 2 is also counted separately as a comparator, for the single-comparator
            // check further down.
            if(task.getDeviceType() == DeviceType.COMPARATOR){
            	m_comparatorInstallsCompleted++;
            }
            m_installsCompleted++;
        } else if (task.getState() == TASK_COMPLETED_FAILURE) {
            message = "Failed to install a device in Channel "+this.getChannelAlias()+".";
            if(task.getDeviceType() == DeviceType.COMPARATOR){
            	m_comparatorInstallsFailed++;
            }
            m_installsFailed++;
        } else {
            String errMsg = "Incorrect callback from device Task = "+ task.toString();
            SwdlLogger.warn(FILE, errMsg);
        }
        
        //generate percent progress from here on
        float completionPercent = ((m_installsCompleted+m_installsFailed)/(float)m_installsTotal)*100.0f;
        String progMsg = "Progress: installsTotal="+m_installsTotal+" installsCompleted="+m_installsCompleted+" installsFailed="+m_installsFailed;
        SwdlLogger.warn(FILE, progMsg);
        
        // While some devices have not reported, only the percentage changes and the channel keeps
        // its current state.
        if( (m_installsCompleted+m_installsFailed) < m_installsTotal) {
            
            //the number of installs that were completed+failed is still less than the overall
            //number of installs on the channel. So update percent, but keep the current state
            m_channelTask.updateStatePercent( m_channelTask.getState(), message, new Float(completionPercent));
           
        } else if( (m_installsCompleted+m_installsFailed) == m_installsTotal) {
            
            //all device installs have reported back, so determine the final state
            int modeToUse = TASK_COMPLETED_SUCCESS;
            
            // For a task of type 4, any failure makes the whole channel fail (4), even when other
            // devices succeeded.
            if(m_channelTask.getTaskType() == TASK_INSTALL_HIGH_CHANNEL
               && m_installsFailed > 0) {                
                //have to report the error
                modeToUse = TASK_COMPLETED_FAILURE;
                message = "Install of some highest channel devices in "+this.getChannelAlias()+" failed.";
                
                // The subsystem flag is set only when the single failure was a comparator and one
                // other comparator completed.
                if (m_installsFailed == 1
                        && m_comparatorInstallsFailed == 1
                        && m_comparatorInstallsCompleted == 1) {
                    /*
                     * only one comparator failed in highest channel,
                     * update subsystem that only one comparator failed in the high 
                     * channel.
                     */
                    m_subsystem.setOnlyOneCmFailedInHighestChannel(true);
                }
                
                
            } else if(m_installsFailed == m_installsTotal) {   
                //number of failed installs = total number of installs                                
                modeToUse = TASK_COMPLETED_FAILURE;
                message = "Install of required devices in "+this.getChannelAlias()+" failed.";
                
            } else if(m_installsFailed >0) {                
                //the number of failed installs is greater than zero                               
                modeToUse = TASK_COMPLETED_PARTIAL_SUCCESS;
                message = "Install of required devices in "+this.getChannelAlias()+" was completed "+
                			"with partial success.";
            } else {    
                
                //all is well    
                modeToUse = TASK_COMPLETED_SUCCESS;
                message = "Install of required devices in "+this.getChannelAlias()+" completed.";
            } 

            m_channelTask.updateStatePercent( modeToUse, message, new Float(100));
            
        } else {
            //number of installs reported > total number of installs  
            //this should never happen
            String errString = "Callback from device Task = "+task.toString()+" even after Channel install is completed!";
            // A callback after every install has reported is logged and otherwise ignored.
            SwdlLogger.warn(FILE, errString);
        }
        
    }
    
    /**
     * Reports as failed the install of a device that could not be started: it is counted in
     * m_installsTotal, so the channel task reaches its final state only when it reports.
     */
    private void failInstall(Device device, int taskGroupId, String cause) {
        Task t = new Task(TASK_INSTALL, device.getInstanceId(), device.getDevAlias(), taskGroupId);
        t.addListner(this);
        t.updateStatePercent(TASK_COMPLETED_FAILURE, cause, new Float(100));
    }

    /**
     * We don't care about percent for a device Task.
     */
    public void percentUpdate(Task task) {
        
    }
    
    /**
     * Select devices that are to be installed from given s/w list on this channel.<br>    
     *   
     * @param swComponents[]
     * 		<br> The s/w components to use for install
     * @param channelTask
     * 		<br> A Task object representing the installation of this channel
     * 
     * @return
     *      <br> 1 means at least one device was selected
     *      <br> 0 means no device in this channel was selected
     *
     */
    private int doPreInstallWork(SWComponent[] swComponents, Task channelTask) {
        
        //Make list of devices that are to be used for install on this channel
        Vector installSelectedDevices = new Vector();  
        
        //save the channelTask
        m_channelTask = channelTask;
        
        //initialize install parameters
        this.m_installsTotal = 0;
        // The counters are cleared so the same Channel can run another install without carrying
        // over counts.
        this.m_installsCompleted = 0;
        this.m_installsFailed = 0;
        this.m_comparatorInstallsCompleted = 0;
        this.m_comparatorInstallsFailed = 0;
        
        int status = 1;
        String message = "Performing pre-install work for channel install.";
        SwdlLogger.warn(FILE, message);
        
        //go thru all devices, compare device types with selected types, put in new list if selected
        Enumeration devices = this.getAllDevices();
        
        while(devices.hasMoreElements()) {
            
            Device curDevice = (Device)devices.nextElement();            
            
            int i;
            // There is no break here, so a device whose type matches several components is added
            // once per match and counted that many times in m_installsTotal.
            for(i=0; i<swComponents.length; i++) {
                int swcDevType = swComponents[i].getDeviceType().getDeviceType();
                if(curDevice.getDevType() == swcDevType) {      
                            
                    //add all matching devices to list, and continue
                    installSelectedDevices.addElement(curDevice);
                    String devMsg = "Picked device = ["+curDevice.toString()+"] for SWComponent = ["+swComponents[i].toString()+"]";
                    SwdlLogger.warn(FILE, devMsg);                    
                }
            }                
        }
        
        //check if we found at least one device to install on
        if(installSelectedDevices.size() == 0) {
            //call channel task to report error
            message = "None of the selected device types belong to Channel "+this.getChannelAlias()+".";
            // With no devices selected, the channel task ends at once as failed with 100 percent.
            m_channelTask.updateStatePercent( TASK_COMPLETED_FAILURE, message, new Float(100));
            status = 0;            
            
            //stop channel install
            //this shouldn't happen if the subsystem-level install methods are programmed correctly
            String errMsg = "No devices in this channel were selected for install. " +
            		"This should not happen! Check SubSystem install logic.";
            SwdlLogger.warn(FILE, errMsg);            
        } else {
            //this is our target list of devices
            m_installDevList = installSelectedDevices.elements();
            //update total install count
            m_installsTotal = installSelectedDevices.size();
        }
    
        return status;
    }


}
