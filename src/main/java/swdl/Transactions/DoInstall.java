package swdl.Transactions;

import swdl.Operations.Job;
import swdl.SWRepository.SWComponent;
import swdl.Util.SwdlConstants;

/**
 * Installs the transferred filesets on the devices of the job's subsystem: it runs like the
 * transfer, with an install task.
 */
public class DoInstall extends DoTransfer {
  private static final long serialVersionUID = 1L;

  public DoInstall(int taskGroupId, Job job, SWComponent[] swComponents) {
    super(taskGroupId, job, swComponents);
    m_transactionType = SwdlConstants.TASK_INSTALL;
  }

  @Override
  protected int start() {
    return m_subSystem.doInstall(m_swComponents, m_subSystemTask, m_taskGroupId);
  }

  @Override
  protected void reportIncomplete() {
    // A failed install is reported through the job's status alone.
  }
}
