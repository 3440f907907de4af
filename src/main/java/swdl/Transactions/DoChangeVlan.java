/*
 * Runs a VLAN change for the given devices as a transaction on the parent job's subsystem. execute
 * builds a Task, registers this object as its listener and asks the subsystem to make the change.
 * Task state changes then arrive through progressUpdate, which maps them onto m_transactionStatus
 * and, on completion, calls the callback stored by execute. getFailureCause joins the subsystem's
 * failure causes. execute must run before any update arrives, since it sets both the callback and
 * the subsystem.
 */
package swdl.Transactions;

import java.util.Enumeration;

import pnm.util.PnmEventDistributor;

import swdl.Bridge.SwdlBridge;
import swdl.Bridge.events.OperationStatusEvent;
import swdl.Callbacks.StatusCbIF;
import swdl.Operations.Job;
import swdl.SystemComponents.Device;
import swdl.SystemComponents.SubSystem;
import swdl.SystemComponents.Task;
import swdl.Util.StatusType;
import swdl.Util.SwdlConstants;
import swdl.Util.SwdlLogger;

/**
 * action for changing vlan access for selected devices.
 */
public class DoChangeVlan extends Transaction {
	private static final long serialVersionUID = -3031335720433673669L;
protected Device[] m_devicesToChangeVlan;  
  protected SubSystem m_subSystem;
  protected int m_taskGroupId;  
  protected Task m_subSystemTask;
  /**
   * Computed once, when the class is initialized, so it holds the name of the thread that loaded
   * the class, not the thread that later logs.
   */
  private static String FILE =  Thread.currentThread().getName() +  " DoChangeVlan.java";

  // Constructor
  public DoChangeVlan(int taskGroupId, Job job, Device [] devices) {    
    m_motherJob = job;
    m_hasPoller = false;
    m_waitIntervalWithoutPoller = 36000;
    m_transactionType = SwdlConstants.TASK_CHANGE_VLAN;
    m_taskGroupId = taskGroupId;
    // The array is kept by reference and handed unchanged to the subsystem in execute.
    m_devicesToChangeVlan = devices;
  }

  // Execute method
  @Override
  public StatusType execute(StatusCbIF cb, Object object) {
    m_transactionStatusCallback = cb;
    m_callbackObject = object;
    // Without a parent job there is no subsystem, so the transaction ends at once with status 2,
    // no task is created and the callback is not called.
    if(m_motherJob == null) {
      SwdlLogger.warn(FILE,"Parent job for this transaction was found null!");
      m_transactionStatus.setValue(2);
    } else {
      // This transaction works on SubSystem
      m_subSystem = m_motherJob.getSubSystem(); // Get the parent subsystem for
                                                // this job
      // Create a task for this operation
      m_subSystemTask = new Task(SwdlConstants.TASK_CHANGE_VLAN, m_subSystem.getInstanceId(),
    		  m_subSystem.getSsAlias(), m_taskGroupId);
      
      // Register for status cb
      m_subSystemTask.addListner(this);
      // Launch the requested operation by this transaction
      m_subSystem.doChangeVlan(m_devicesToChangeVlan, m_subSystemTask, m_taskGroupId);
      // Status 5 is returned right after launch; the final result comes later through
      // progressUpdate.
      m_transactionStatus.setValue(5);
    }
    return m_transactionStatus;
  }

  // Progress update method
  @Override
  public void progressUpdate(Task task) {
    switch (task.getState()) {
    case SwdlConstants.TASK_INPROGRESS_SUCCESS:
    case SwdlConstants.TASK_INPROGRESS_FAILURE:
      m_transactionStatus.setValue(5);
      break;    
    
    case SwdlConstants.TASK_COMPLETED_SUCCESS:
        m_transactionStatus.setValue(1);
        // Relies on execute having stored the callback; only completed states notify it, while
        // in-progress states just keep status 5.
        m_transactionStatusCallback.statusCb(m_transactionStatus, m_callbackObject);
        break;
    case SwdlConstants.TASK_COMPLETED_PARTIAL_SUCCESS:
    	// Report the operation state, then finish like state 4
    	PnmEventDistributor.generateEvent(
                new OperationStatusEvent(m_taskGroupId, 4), 
                SwdlBridge.instance());
    // The partial-success case above has no break, so it falls into this branch and reports status
    // 2 to the callback.
    case SwdlConstants.TASK_COMPLETED_FAILURE:
      m_transactionStatus.setValue(2);
      m_transactionStatusCallback.statusCb(m_transactionStatus, m_callbackObject);
      break;
    }
  }

  @Override
  public void percentUpdate(Task task) {
    // Do nothing - Not interested in percent update of subsystem task
  }

  @Override
  public String getFailureCause() {
    String retVal = "";
    String lineSep = System.getProperty("line.separator");
    // m_subSystem is set only when execute ran with a parent job, so otherwise the result is an
    // empty string.
    if (m_subSystem != null) { // Just in case
      Enumeration failureCauses = m_subSystem.getFailureCauses();
      while (failureCauses.hasMoreElements()) {
        String failureCause = (String) failureCauses.nextElement();
        // Each cause ends with the platform line separator, the last one included.
        retVal += (failureCause + lineSep);
      }
    }
    return retVal;
  }
}
