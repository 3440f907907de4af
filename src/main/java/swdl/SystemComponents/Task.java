/*
 * Records the state of one software-download task and pushes each change to the bridge as a PG_UPD
 * progress event. A constructor fixes the task's type, instance, group and a unique id. Callers
 * then drive the task through updateSubState, incrementalUpdate or updateStatePercent. Each of
 * these rewrites the shared description, state and percentage fields and then calls
 * createAndSendProgressReport, which packs those fields into a fixed-size array. The two
 * state-changing updates also call back every registered TaskListnerIF after the report is sent,
 * passing this task so listeners read the values just reported.
 */
package swdl.SystemComponents;

import java.util.Date;
import java.util.Enumeration;
import java.util.Vector;

import pnm.util.PnmEvent;
import pnm.util.PnmEventDistributor;

import swdl.Bridge.SwdlBridge;
import swdl.Util.SwdlConstants;
import swdl.Util.SwdlLogger;

/**
 * Class used to contain Task State Info
 * 
 */
public class Task implements SwdlConstants 
{
   protected int m_taskId;
   protected int m_state;
   protected String m_subState;
   protected String m_progressDescription;
   
   protected Vector<TaskListnerIF> m_taskListners;

   protected Float m_percentComplete;
   protected java.util.Date m_startTime;
   protected java.util.Date m_updateTime;

   protected String m_instanceId;
   protected int m_taskType;
   protected int m_taskGroupId;
   protected int m_taskGroupType;
   protected DeviceType m_deviceType;
   
   protected String m_ipAddress;
   
   /**
    * Evaluated once when the class is initialized, so every log line carries the name of whichever
    * thread first loaded Task, not the name of the thread doing the logging.
    */
   protected static String FILE = Thread.currentThread().getName() + " Task.java";
      
   /**
    * Indexed by task type: the constructor prefixes the caller's description with the entry at
    * m_taskType, so each entry's array position must match its type number.
    */
   protected static String[] c_taskTypeDescription =
   {
      "Undefined Task Type ",                                // 0
      "Starting Transfer ",                          // 1
      "Starting Install ",                           // 2
      "Installing prime lan proxy ",                 // 3
      "Installing highest channel ",                 // 4
      "Installing next channel ",                    // 5
      "Contacting Device ",                          // 6
      "Moving Device to New Vlan ",                  // 7
      "Compute Vlan ",                               // 8
      "Find Control Channel ",                       // 9
      "Get Version ",                   // 10
      "Finish the Prime Lan Proxy ",         // 11
      "Starting Install RDM ",                       // 12
      "Contacting RDM Device ",          // 13
      "Moving RDM Device to New Vlan ",  // 14
      "Moving BR Device to New Vlan ",   // 15
      "Compute VerIndex ",                 // 16
      "Moving Redundant Comparator to New Vlan ", // 17 
      "Changing Vlan" //18
   };
   
   /**
    * Shared by all tasks and only read and advanced through the synchronized getNextId, so ids
    * start at 0 and rise by one per task built with the public constructors.
    */
   protected static int c_nextId = 0;
   
   
   /**
    * Constructor for Task object
    * 
    * @param taskType
    * @param instanceId
    * @param description
    * @param taskGroupId
    */
   public Task( int taskType, String instanceId, String description, int taskGroupId)
   {
      m_taskId = getNextId();
      
      String msg = "Creating Task with taskType = " + taskType + 
         " Task instance = " + instanceId + " Task Group Id = " + taskGroupId;
      
      SwdlLogger.warn( FILE, msg );
      
      m_taskType = taskType;
      m_instanceId = instanceId;
      m_taskGroupId = taskGroupId;
      // A new task starts in TASK_INPROGRESS_SUCCESS at 0 percent until one of the update methods
      // changes it.
      m_state = TASK_INPROGRESS_SUCCESS;
      m_subState = " ";
      
      if ( description == null )
      {
          description = " ";
      }
      
      // Types below 1 or above TASK_END get the generic prefix instead of a table lookup; for
      // example, type 1 with description "x" yields "Starting Transfer x".
      if ( ( taskType < 1 ) || ( taskType > TASK_END ) )
      {
         m_progressDescription = "Undefined Task Type " + description;
      }
      else
      {
         m_progressDescription = c_taskTypeDescription[m_taskType] + description; 
      }
      // The group type starts equal to the task type, and createAndSendProgressReport uses it to
      // choose the reported operation type.
      m_taskGroupType = taskType;
      m_deviceType = null;
      m_percentComplete = new Float(0.0f);
      m_startTime = new java.util.Date(System.currentTimeMillis());
      m_updateTime = new java.util.Date(System.currentTimeMillis());
      m_taskListners = new Vector<TaskListnerIF>();
   } 
   
   /**
    * Constructor for Task object
    * @param taskType
    * @param instanceId
    * @param description
    * @param taskGroupId
    * @param ipAddress
    */
   public Task( int taskType, String instanceId, String description, int taskGroupId,String ipAddress)
   {
	   this(taskType,  instanceId,  description,  taskGroupId);
	   // Only this constructor sets m_ipAddress, so only tasks built with it carry an address in
	   // updateStatePercent reports.
	   m_ipAddress=ipAddress;
   }
   
   /**
    * Constructor for Task object
    * 
    * @param taskType
    * @param instanceId
    * @param description
    * @param taskGroupId
    * @param deviceType
    */
   public Task( int taskType, String instanceId, String description, int taskGroupId, int deviceType)
   {
       this(taskType, instanceId, description, taskGroupId );
       // Replaces the null device type left by the four-argument constructor, so reports from this
       // task include a device type.
       m_deviceType = DeviceType.instance( deviceType );
   } 
   
   /**
    * Leaves every field at its Java default: no id is drawn from the counter, the listener vector
    * is not created and the description stays null.
    */
   protected Task() 
   {
      SwdlLogger.warn( FILE, "Default Constructor for Task object" );
   }

   
   /**
    * Synchronized so that tasks built on different threads never receive the same id.
    */
   private static synchronized int getNextId()
   {
      return c_nextId++;
   }
   
   /**
    * Updates the subState and description and sends a progress report
    * without state and percentage
    * 
    * @param newSubState
    * @param additionalText
    */
   public void updateSubState( String newSubState, String additionalText )
   {
      String msg = "Updating SubState new SubState = " + newSubState + 
      " Additional text = " + additionalText;
      
      SwdlLogger.warn( FILE, msg );
      
      m_subState = newSubState;
      
      // With no additional text the description becomes the sub-state alone; otherwise the two are
      // joined with no separator, so "contact_device() " plus "145.1.1" gives "contact_device()
      // 145.1.1".
      if (additionalText == null)
      {
         m_progressDescription = m_subState;
      }
      else
      {
         m_progressDescription = m_subState + additionalText;  
      }
      
      /* send out updates to bridge */
      createAndSendProgressReport( false, null, null );
   }
   
   /**
    * Builds the progress values and sends them to the bridge as a PG_UPD event
    * 
    * @param includeState whether state and percentage are included
    * @param ipAddress
    * @param subState
    */
   protected void createAndSendProgressReport( boolean includeState, String ipAddress, String subState )
   {
      // The update time is stamped first so that the report and getUpdateTime agree on when this
      // update happened.
      m_updateTime = new java.util.Date(System.currentTimeMillis());

      boolean changeVlan = SwdlBridge.instance().isChangeVlan();
      Object[] reportValues = new Object[PROGRESS_REPORT_FIELD_CNTR];
      reportValues[PR_OP_ID_OFFSET] = new Integer( m_taskGroupId );

      // The bridge's change-VLAN mode overrides the group type. Otherwise any group type at or
      // above TASK_INSTALL, except TASK_CONTACT_DEVICE, is reported as TASK_INSTALL, and lower
      // types are reported as they are.
      if (changeVlan)
      {
	      reportValues[PR_OP_TYPE_OFFSET] = new Integer( TASK_CHANGE_VLAN );
      }
      else if ( ( m_taskGroupType >= TASK_INSTALL ) && ( m_taskGroupType != TASK_CONTACT_DEVICE ) )
      {
          reportValues[PR_OP_TYPE_OFFSET] = new Integer( TASK_INSTALL );
      }
      else
      {
          reportValues[PR_OP_TYPE_OFFSET] = new Integer( m_taskGroupType );
      }

      reportValues[PR_INSTANCE_ID_OFFSET] = m_instanceId;
      reportValues[PR_TIME_OFFSET] = m_updateTime;
      reportValues[PR_PROGRESS_DESC_OFFSET] = m_progressDescription;
      // Progress for VLAN IT included only if subState starts with prefix
      if (includeState)
      {
          reportValues[PR_STATE_OFFSET] = new Integer( m_state );
          reportValues[PR_PERCENT_OFFSET] = m_percentComplete;
      }
      else 
      {
          // Sub-state-only updates leave state and percentage null, so the receiver can tell them
          // apart from state changes.
          reportValues[PR_STATE_OFFSET] = null;
          reportValues[PR_PERCENT_OFFSET] = null;
      }

      // In change-VLAN mode, a sub-state starting with "VLAN It API" forces state, percentage and
      // sub-state into the report even when includeState is false, and it also flags a progress
      // update as in progress on the bridge.
      if (changeVlan)
      {
         if (null != m_subState)
         {
            if (m_subState.startsWith("VLAN It API"))
            {
               reportValues[PR_STATE_OFFSET] = new Integer( m_state );
               reportValues[PR_PERCENT_OFFSET] = m_percentComplete;
               reportValues[PR_SUBSTATE_OFFSET] = m_subState;
               SwdlBridge.setProgressUpdateInProgress(true);
            }
         }
      }

      int deviceType = getDeviceType();
      // A task without a device type, such as one from the four-argument constructor before
      // setDeviceType is called, reports a null device-type slot.
      if ( deviceType != DeviceType.NO_DEVICE )
      {
          reportValues[PR_DEVTYPE_OFFSET] = new Integer( deviceType );
      }
      else 
      {
          reportValues[PR_DEVTYPE_OFFSET] = null;
      }
      
      // When no address is passed, the slot keeps the null it received when the array was created.
      if (null != ipAddress)
      {
    	  reportValues[PR_IP_ADDRESS] = ipAddress;
      }
      
      SwdlLogger.warn( FILE, "Sending Progress Update to Bridge " + toString() );

      // Hands the packed array to the event distributor under the name PG_UPD, addressed to the
      // bridge singleton.
      PnmEventDistributor.generateEvent( new PnmEvent("PG_UPD", reportValues), SwdlBridge.instance() );
   }
   
   /**
    * Updates state and percentage, sends a progress report and
    * notifies the listeners of the percentage update
    * 
    * @param state
    * @param progressDescription
    * @param percentComplete
    */
   public void incrementalUpdate(int state, String progressDescription,
           Float percentComplete)
   {
        String msg = "Updating State Percentage, State = " + state + " Additional text = "
                + progressDescription + " Percentage = " + percentComplete;

        SwdlLogger.warn(FILE, msg);

        // The fields are updated before the report, so both the report and the listeners see the
        // new state, percentage and description; a null description becomes a single space.
        m_state = state;
        m_percentComplete = percentComplete;
        
        if (progressDescription == null)
        {
            m_progressDescription = " ";
        }
        else
        {
            m_progressDescription = progressDescription;
        }

        /* send out updates to bridge */
        createAndSendProgressReport(true, null, null);
        
        // Notify Task Listners
        SwdlLogger.warn(FILE, "Notifying task listners of percentage update");

        // Listeners get percentUpdate here, while updateStatePercent calls progressUpdate instead;
        // both pass this task after the report has been sent.
        for (Enumeration<TaskListnerIF> e = m_taskListners.elements(); e.hasMoreElements();)
        {
            TaskListnerIF tlif = e.nextElement();
            tlif.percentUpdate(this);
            
            String listenerMsg = "Notifying Task Listener " + tlif;
            SwdlLogger.warn(FILE, listenerMsg);
        }
    }
   

   /**
    * Public method to update state of the Task
    * 
    * @param state
    * @param progressDescription
    * @param percentComplete
    */
   public void updateStatePercent( int state, String progressDescription,
           Float percentComplete )
   {
      String msg = "Updating State new State = " + state + 
      " Additional text = " + progressDescription + " Percentage = " + percentComplete;
      
      SwdlLogger.warn( FILE, msg );
      
      // Makes the same field updates as incrementalUpdate, but the report also carries the address
      // given to the five-argument constructor, if any.
      m_state = state;
      m_percentComplete = percentComplete;
      if (progressDescription == null)
      {
          m_progressDescription = " ";
      }
      else
      {
          m_progressDescription = progressDescription;
      }

      /* send out updates to bridge */
      createAndSendProgressReport( true, m_ipAddress, m_subState );
      
      // Notify Task Listners
      SwdlLogger.warn(FILE, "Notifying task listners of state update");
      
      // Listeners are called in the order in which they were added.
      for(Enumeration<TaskListnerIF> e = m_taskListners.elements(); e.hasMoreElements();)
      {
          TaskListnerIF tlif = e.nextElement();
          tlif.progressUpdate(this);
          
          String listenerMsg = "Notifying Task Listener " + tlif;
          SwdlLogger.warn(FILE, listenerMsg);
      }
   }
   

   /**
    * Vector.contains compares with equals, so a listener equal to one already registered is logged
    * and ignored rather than notified twice.
    */
   public void addListner( TaskListnerIF tlif )
   {
      // Check for duplicates
      if ( ! m_taskListners.contains(tlif) )
      {
         m_taskListners.addElement(tlif);
      }
      else 
      {
         SwdlLogger.warn(FILE,  "Trying to add Listener multiple times to Task " + tlif );
      }   
   }
   
   /**
    * Removes only the first equal listener; a listener that was never added is logged and
    * otherwise ignored.
    */
   public void removeListner( TaskListnerIF tlif )
   {
      //Check exists
      if ( m_taskListners.contains(tlif) )
      {
         m_taskListners.removeElement(tlif);   
      }
      else 
      {
         SwdlLogger.warn(FILE,  "Trying to remove not existent listener from Task " + tlif );
      }
   }
   
   public int getTaskId()
   {
      return m_taskId;
   }
   
   public int getState()
   {
      return m_state;
   }
   
   public String getSubState()
   {
      return m_subState;
   }
   
   public Float getPercentComplete()
   {
      return m_percentComplete;
   }
   
   public String getProgressDescription()
   {
      return m_progressDescription;
   }
   
   public java.util.Date getUpdateTime()
   {
      return m_updateTime;
   }

   public int getTaskGroupId()
   {
      return m_taskGroupId;
   }

   public int getTaskGroupType()
   {
      return m_taskGroupType;
   }

   public java.util.Date getStartTime()
   {
      return m_startTime;
   }
   
   public String getInstanceId()
   {
      return m_instanceId;
   }
   
   public int getTaskType()
   {
      return m_taskType;
   }
   
   /**
    * A task with no device type reports DeviceType.NO_DEVICE, which createAndSendProgressReport
    * turns into a null field.
    */
   public int getDeviceType()
   {
      int result;
      if ( m_deviceType != null )
      {
          result = m_deviceType.getDeviceType();
      }
      else result = DeviceType.NO_DEVICE;
      
      return result;
   }
   
   /**
    * set the device type
    * 
    * @param deviceType
    */
   public void setDeviceType( int deviceType )
   {
       m_deviceType = DeviceType.instance( deviceType );
   }
   
   public static void main(String[] args) throws InterruptedException
   {
      System.out.println("Creating new task");
      
      // Type 1 selects the "Starting Transfer " entry, so the initial description reads "Starting
      // Transfer Starting Transfer ".
      Task task = new Task( 1, "1.2.2", "Starting Transfer ", 1, 2 );
      // The toString results are discarded; the update calls are what log and publish reports.
      task.toString();
      
      task.updateSubState( "contact_device() ", new String("145.1.1") );
      task.updateStatePercent( 1, "Failed to contact", new Float(20.09));
      task.toString();
      task.updateStatePercent( 1, "Failed to initialize", new Float(40.09));
      task.toString();
      
      Task task2 = new Task( 2, "1.2.3", "Starting Install ", 2 );
      task2.updateSubState( "install_non_proxy() ", new String("145.1.1") );
      task2.updateStatePercent( 4, "Completed Failure", new Float(100.0));
      task2.toString();

      // The bridge handles the reports on its own thread, which does not keep the program running
      SwdlBridge.instance().awaitEvents();
   }

   
   @Override
   public String toString()
   {
      // Also written into the log line each time a progress report is sent.
      return "Task Type " + m_taskType + " For Instance " + m_instanceId +
         " With subState " + m_subState + " and progressDescription " + m_progressDescription;
   }
}
