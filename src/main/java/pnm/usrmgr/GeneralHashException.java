package pnm.usrmgr;

/**
 * Thrown when a hash of a password cannot be computed.
 */
public class GeneralHashException extends Exception {
    private static final long serialVersionUID = 1L;

    public GeneralHashException() {
    }
}
