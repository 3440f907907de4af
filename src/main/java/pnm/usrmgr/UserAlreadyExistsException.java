package pnm.usrmgr;

/**
 * Thrown when a user account is created under a name that is already taken.
 */
public class UserAlreadyExistsException extends Exception {
    private static final long serialVersionUID = 1L;

    public UserAlreadyExistsException() {
    }
}
