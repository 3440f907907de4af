/*
 * Keeps SFTP user accounts in memory, keyed by username, and decides password logins for SSH
 * server sessions. All account methods are synchronized on the one shared instance, so lookups,
 * failed-login counting and account changes on the map never interleave. authenticate checks, in
 * order, that the user exists, is enabled, is not expired and gives the right password. It counts
 * failures on the user, locks the account at three, and publishes a status event through
 * PnmEventDistributor for each correct or wrong password.
 */
package pnm.usrmgr;

import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.ResourceBundle;

import org.apache.sshd.server.session.ServerSession;

import pnm.util.PnmEvent;
import pnm.util.PnmEventDistributor;

import swdl.Bridge.SwdlBridge;
import swdl.SWDLResourceBundle;
import swdl.Util.SwdlLogger;

/**
 * This class manages user accounts.
 * It can add or delete new user, authenticate users, manage users account. Also it provides home
 * directory for the specific user.
 */
public class UserManagerImpl implements UserManager, AuthenticationManager {
	/**
	 * Fixed length of the event argument array; sendAuthStatusEvent fills only two slots and
	 * leaves the other six null.
	 */
	private static final int EVENT_ARG_ARRAY_SIZE = 8;
	/**
	 * One SftpUser per username; createUser refuses a name already present, so an existing account
	 * is never replaced.
	 */
	private HashMap<String, SftpUser> users = new HashMap<String, SftpUser>();
    private static final String FILE="UserManagerImpl";
    private static UserManagerImpl instance=null;
    
    private UserManagerImpl(){    }

    /**
     * Creates the instance on the first call; every later call returns the same object and
     * therefore the same user map.
     */
    public static UserManagerImpl getInstance(){
        if (instance==null)
            instance=new UserManagerImpl();
        return instance;
    }
    
	/**
	 * Returns whether we should accept user request to authenticate using the given password.
	 * After three failed attempts the account is disabled.
	 */
	@Override
	public synchronized boolean authenticate(ServerSession session, String username, char[] password) throws GeneralHashException 
	{
		final ResourceBundle resourceBundle = SWDLResourceBundle.getResourceBundle();
		// Starts empty so the event text can still be built when the session or any part of its
		// address is null; it holds only the host address, unlike getRemoteIP, which uses the
		// socket address's full text.
		String remoteAddress = "";
		// Each link of the chain is checked before the next is used, and the address is cast to
		// InetSocketAddress to reach its host part.
		if (null != session && null != session.getIoSession() && null != session.getIoSession().getRemoteAddress()
		        && null != (((InetSocketAddress)session.getIoSession().getRemoteAddress()).getAddress()))
		{
			remoteAddress = (((InetSocketAddress)session.getIoSession().getRemoteAddress()).getAddress().getHostAddress());	
		}
		boolean authenticated = false;
		SftpUser user = users.get(username);
		if (user == null) 
		{
			SwdlLogger.warn(FILE, getRemoteIP(session) + " authenticate - no such user: " + username);
		}
		else if (!user.isEnabled()) 
		{
			SwdlLogger.warn(FILE, getRemoteIP(session) + " authenticate - user account " + username + " is disabled");
		}
		else if (user.isExpired())
		{
			SwdlLogger.warn(FILE, getRemoteIP(session) + " authenticate - user account " + username
				+ " expired nad has been disabled");
			// An expired account is disabled here, so later attempts stop at the enabled check;
			// expiry counts as no failed login and sends no event.
			user.disable();
		}
		else if (user.authenticate(password)) 
		{
			authenticated = true;
			SwdlLogger.warn(FILE, getRemoteIP(session) + " authenticate - user authentication succeeded for " + username);
			sendAuthStatusEvent(resourceBundle.getString("SFTP.authentication.message")
			    + " " + remoteAddress + " " +  resourceBundle.getString("SFTP.authentication.success"));	
		} 
		else 
		{
			SwdlLogger.warn(FILE, getRemoteIP(session) + " authenticate - user authentication failed for " + username);
			// Failures are counted only for a wrong password on an enabled, unexpired account. For
			// example, attempts one and two send the plain error event; the third brings the count
			// to 3, disables the user and adds the lock text.
			user.increaseFailedLogins();
			if (user.getFailedLogins() >= 3)
			{
				user.disable();
				sendAuthStatusEvent(resourceBundle.getString("SFTP.authentication.message")
				    + " " + remoteAddress + " " +  resourceBundle.getString("SFTP.authentication.error") 
				    + " " + resourceBundle.getString("SFTP.account.lock"));
				SwdlLogger.warn(FILE, getRemoteIP(session) 
				                + " authenticate - too many failed logon attempts.User account " + username + " has been locked");			
			}
			else
			{
				sendAuthStatusEvent(resourceBundle.getString("SFTP.authentication.message")
				    + " " + remoteAddress + " " +  resourceBundle.getString("SFTP.authentication.error"));
			}
		}
		return authenticated;
	}

	private void sendAuthStatusEvent(String message) 
	{
		Object[] eventArgs = new Object[EVENT_ARG_ARRAY_SIZE];
		// Only slots 1 and 4 are set, the message text going in slot 4; every other slot stays
		// null.
		eventArgs[1] = 0;
		eventArgs[4] = message;
		PnmEvent notificationAuthEvent = new PnmEvent("SftpAuthenticationStatus", eventArgs);
		PnmEventDistributor.generateEvent(notificationAuthEvent, SwdlBridge.instance());		
	}

	/**
	 * Returns the home directory for the given user.
	 */
	@Override
	public synchronized String getHomeDir(String username) throws UserDoesNotExistException 
	{
		SftpUser user = users.get(username);
		if (user == null) 
		{
			SwdlLogger.error(FILE, "getHomeDir - no such user: " + username);
			throw new UserDoesNotExistException();
		}
		return user.getHomeDir();
	}
	
	/**
	 * Adds a new user with a given username and home directory. This username must be created before the
	 * user will be able to login and use SFTP to update resources.
	 */
	@Override
	public synchronized void createUser(String username, String homeDir) throws UserAlreadyExistsException {
		SftpUser user = users.get(username);
		if (user != null)
		{
			SwdlLogger.warn(FILE, "createUser - user already exist: " + username);
			throw new UserAlreadyExistsException();
		}
		// Each new account gets its own SHA1HasherImpl for its password handling.
		user = new SftpUser(username, homeDir, new SHA1HasherImpl());
		users.put(username, user);
		SwdlLogger.info(FILE, "User account created for " + username);
	}
	
    /**
     * Deletes the user with the given username.
     */
    @Override
    public synchronized void deleteUser(String username) throws UserDoesNotExistException 
    {
    	SftpUser user = users.get(username);
    	if (user == null) 
    	{
    		SwdlLogger.warn(FILE, "deleteUser - no such user: " + username);
    		throw new UserDoesNotExistException();
    	}
    	// Removal comes after the existence check, so deleting an unknown name throws instead of
    	// passing silently.
    	users.remove(username);
    	SwdlLogger.info(FILE, "User account deleted for " + username);
    }
    
    /**
     * Enable (or update) account for specified user.
     * 
     * @throws UserDoesNotExistException
     * @throws PassSameAsPreviousException 
     */
    @Override
    public synchronized void enableAccount(String username, char[] password, long expiration)
    		throws UserDoesNotExistException, PassSameAsPreviousException, GeneralHashException 
    {
    	SftpUser user = users.get(username);
    	if (user == null) 
    	{
    		SwdlLogger.warn(FILE, "enableAccount - no such user: " + username);
    		throw new UserDoesNotExistException();
    	}
    	// Password rules are left to SftpUser, which may throw PassSameAsPreviousException or
    	// GeneralHashException; those pass straight to the caller.
    	user.setUserPass(password, expiration);
    }
    
    /**
     * Disables account for specified user.
     * 
     * @throws UserDoesNotExistException 
     */
    @Override
    public synchronized void disableAccount(String username) throws UserDoesNotExistException 
    {
    	SftpUser user = users.get(username);
    	if (user == null) 
    	{
    		SwdlLogger.warn(FILE, "disableAccount - no such user: " + username);
    		throw new UserDoesNotExistException();
    	}
    	user.disable();
    	SwdlLogger.info(FILE, "Sftp user account disabled");
    }

    /**
     * Checks whether the account is expired.
     * 
     * @throws UserDoesNotExistException 
     */
    @Override
    public synchronized boolean isAccountExpired(String username) throws UserDoesNotExistException 
    {
    	SftpUser user = users.get(username);
    	if (user == null) 
    	{
    		SwdlLogger.warn(FILE, "isAccountExpired - no such user: " + username);
    		throw new UserDoesNotExistException();
    	}
        return user.isExpired();
    }    

    /**
     * Checks whether the account is enabled.
     * 
     * @throws UserDoesNotExistException 
     */
    @Override
    public synchronized boolean isAccountEnabled(String username) throws UserDoesNotExistException 
    {
    	SftpUser user = users.get(username);
    	if (user == null) 
    	{
    		SwdlLogger.warn(FILE, "isAccountEnabled - no such user: " + username);
    		throw new UserDoesNotExistException();
    	}        
    	// Unlike isAccountExpired, this check also disables an enabled account that has expired,
    	// so it then returns false and later logins stop at the enabled check.
    	if (user.isEnabled() && user.isExpired()) 
    	{
    		user.disable();
    	}
    	return user.isEnabled();
    }
    /**
     * Returns remote ip address from the session
     * 
     * @param session
     * @return remote ip address
     */
    protected String getRemoteIP(ServerSession session) {
        // Stays empty when the session, its IO session or the remote address is null, so log lines
        // then begin with no address.
        String ip = "";
        if (session != null && session.getIoSession() != null && session.getIoSession().getRemoteAddress() != null) {
            ip = session.getIoSession().getRemoteAddress().toString();
        }
        return ip;
    }
}
