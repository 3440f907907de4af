package pnm.srvmgr;

/**
 * Thrown when an operation needs a running transfer service and none runs.
 */
public class ServiceIsNotRunningException extends Exception {
    private static final long serialVersionUID = 1L;

    public ServiceIsNotRunningException() {
    }
}
