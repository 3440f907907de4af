package swdl.RSBuilder;

/**
 * Told the outcome of a subsystem build. Status 0 built, -1 failed, -3 no configured channel or
 * subsite, -4 aborted, -5 RDMs not accessible (extra: List of their addresses), -6 dual lan
 * detection (extra: Boolean, sent before the 0).
 */
public interface RSBuilderCallbackIF
{
    public void buildRequestComplete(int requestId, int status);

    public void buildRequestComplete(int requestId, int status, Object extra);
}
