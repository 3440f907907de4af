/*
 * Runs a fileset transfer on the job's subsystem as one job step. execute builds a subsystem task,
 * listens to it and starts the work, then returns status 5 while the task runs on. progressUpdate
 * maps the task's later states onto the step's status and, once the task ends, hands the final 1
 * or 2 to the callback that execute stored. start and reportIncomplete are hooks a subclass
 * overrides to run another step along the same path.
 */
package swdl.Transactions;

import java.util.Enumeration;

import pnm.util.PnmEventDistributor;

import swdl.Bridge.SwdlBridge;
import swdl.Bridge.events.OperationStatusEvent;
import swdl.Callbacks.StatusCbIF;
import swdl.Operations.Job;
import swdl.SWRepository.SWComponent;
import swdl.SystemComponents.SubSystem;
import swdl.SystemComponents.Task;
import swdl.Util.StatusType;
import swdl.Util.SwdlConstants;
import swdl.Util.SwdlLogger;

/**
 * Transfers the filesets to the devices of the job's subsystem.
 */
public class DoTransfer extends Transaction {
  private static final long serialVersionUID = 1L;
  protected SWComponent[] m_swComponents;
  protected SubSystem m_subSystem;
  protected int m_taskGroupId;
  protected Task m_subSystemTask;
  private static String FILE = "DoTransfer.java";

  public DoTransfer(int taskGroupId, Job job, SWComponent[] swComponents) {
    m_motherJob = job;
    m_hasPoller = false;
    // With no poller, the job waits up to 36000 seconds, ten hours, for this step's final status.
    m_waitIntervalWithoutPoller = 36000;
    m_transactionType = SwdlConstants.TASK_TRANSFER;
    m_taskGroupId = taskGroupId;
    m_swComponents = swComponents;
  }

  @Override
  public StatusType execute(StatusCbIF cb, Object object) {
    m_transactionStatusCallback = cb;
    m_callbackObject = object;
    if(m_motherJob == null) {
      SwdlLogger.warn(FILE, "Parent job for this transaction was found null!");
      // Without the job there is no subsystem, so the step fails at once and no callback follows.
      m_transactionStatus.setValue(2);
    } else {
      m_subSystem = m_motherJob.getSubSystem();
      m_subSystemTask = new Task(m_transactionType, m_subSystem.getInstanceId(),
          m_subSystem.getSsAlias(), m_taskGroupId);
      m_subSystemTask.addListner(this);
      m_transactionStatus.setValue(5);
      // 0: nothing could be started (no lan has the device types, no SFTP account), so no
      // final state will come.
      if(start() == 0) {
        SwdlLogger.error(FILE, "Transaction " + m_transactionType + " could not be started on "
            + m_subSystem.getSsAlias());
        // Removing the listener keeps a later task state from reporting a second outcome for a
        // step already failed here.
        m_subSystemTask.removeListner(this);
        m_transactionStatus.setValue(2);
      }
    }
    return m_transactionStatus;
  }

  @Override
  public void progressUpdate(Task task) {
    switch (task.getState()) {
    // Any in-progress state, failure included, leaves the step running; only a completed state
    // ends it and calls back.
    case SwdlConstants.TASK_INPROGRESS_SUCCESS:
    case SwdlConstants.TASK_INPROGRESS_FAILURE:
      m_transactionStatus.setValue(5);
      break;
    case SwdlConstants.TASK_COMPLETED_SUCCESS:
      m_transactionStatus.setValue(1);
      m_transactionStatusCallback.statusCb(m_transactionStatus, m_callbackObject);
      break;
    case SwdlConstants.TASK_COMPLETED_PARTIAL_SUCCESS:
    case SwdlConstants.TASK_COMPLETED_FAILURE:
      // Partial success counts as failure: the subclass hook runs first, then status 2 goes to the
      // callback.
      reportIncomplete();
      m_transactionStatus.setValue(2);
      m_transactionStatusCallback.statusCb(m_transactionStatus, m_callbackObject);
      break;
    }
  }

  /**
   * Starts the subsystem's transfer.
   * @return 0 when it could not be started
   */
  protected int start() {
    return m_subSystem.doTransfer(m_swComponents, m_subSystemTask, m_taskGroupId);
  }

  /**
   * Not every device has the filesets: the bridge tells the user (transfer incomplete).
   */
  protected void reportIncomplete() {
    PnmEventDistributor.generateEvent(
        new OperationStatusEvent(m_taskGroupId, 3), SwdlBridge.instance());
  }

  @Override
  public void percentUpdate(Task task) {
    // Not interested in the percent update of the subsystem task
  }

  @Override
  public String getFailureCause() {
    // Joins the subsystem's failure causes, each followed by the line separator; the result is
    // empty when execute never reached a subsystem.
    String retVal = "";
    String lineSep = System.getProperty("line.separator");
    if (m_subSystem != null) {
      Enumeration failureCauses = m_subSystem.getFailureCauses();
      while (failureCauses.hasMoreElements()) {
        retVal += (failureCauses.nextElement() + lineSep);
      }
    }
    return retVal;
  }
}
