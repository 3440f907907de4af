package pnm.usrmgr;

/**
 * Management of the user accounts of the file transfer server.
 */
public interface UserManager {
    /**
     * Creates a disabled account; {@link #enableAccount} gives it a password.
     * @param username account name
     * @param homeDir home directory of the account
     */
    void createUser(String username, String homeDir) throws UserAlreadyExistsException;

    void deleteUser(String username) throws UserDoesNotExistException;

    /**
     * Sets the password of the account and enables it for the given time.
     * @param expiration lifetime of the account in milliseconds from now
     */
    void enableAccount(String username, char[] password, long expiration)
            throws UserDoesNotExistException, PassSameAsPreviousException, GeneralHashException;

    void disableAccount(String username) throws UserDoesNotExistException;

    boolean isAccountExpired(String username) throws UserDoesNotExistException;

    boolean isAccountEnabled(String username) throws UserDoesNotExistException;
}
