package pnm.usrmgr;

/**
 * Thrown when an operation names a user account that does not exist.
 */
public class UserDoesNotExistException extends Exception {
    private static final long serialVersionUID = 1L;

    public UserDoesNotExistException() {
    }
}
