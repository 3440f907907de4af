package pnm.usrmgr;

/**
 * Thrown when an account is given the password it already has.
 */
public class PassSameAsPreviousException extends Exception {
    private static final long serialVersionUID = 1L;

    public PassSameAsPreviousException() {
    }
}
