package pnm.usrmgr;

import org.apache.sshd.server.session.ServerSession;

/**
 * Authentication of the users of the file transfer server.
 */
public interface AuthenticationManager {
    /**
     * @return true if the user may log in with the password
     */
    boolean authenticate(ServerSession session, String username, char[] password) throws GeneralHashException;

    /**
     * @return the home directory of the user
     */
    String getHomeDir(String username) throws UserDoesNotExistException;
}
