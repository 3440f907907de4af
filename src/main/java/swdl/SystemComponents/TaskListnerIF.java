package swdl.SystemComponents;

/**
 * Implemented by whoever follows the progress of a Task.
 */
public interface TaskListnerIF
{
    /**
     * Called after the task's state changed (Task.updateStatePercent).
     */
    public void progressUpdate(Task task);

    /**
     * Called after the task's percentage changed (Task.incrementalUpdate).
     */
    public void percentUpdate(Task task);
}
