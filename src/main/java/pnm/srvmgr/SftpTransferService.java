/*
 * Runs an SFTP server that asks the user manager, at each login, whether the password fits and
 * which directory is the user's root. startService wires the authenticator, that per-user file
 * system and the SFTP subsystem into a new server, and keeps the server only once it has started;
 * stopService stops and drops it. The host key provider is made lazily and used by startService
 * and getPublicKey, both synchronized, so one instance creates it once.
 */
package pnm.srvmgr;

import java.io.File;
import java.io.IOException;
import java.security.KeyPair;
import java.security.PublicKey;
import java.util.Arrays;
import java.util.Iterator;

import org.apache.sshd.SshServer;
import org.apache.sshd.common.NamedFactory;
import org.apache.sshd.common.file.virtualfs.VirtualFileSystemFactory;
import org.apache.sshd.server.Command;
import org.apache.sshd.server.PasswordAuthenticator;
import org.apache.sshd.server.keyprovider.SimpleGeneratorHostKeyProvider;
import org.apache.sshd.server.session.ServerSession;
import org.apache.sshd.server.sftp.SftpSubsystem;

import pnm.usrmgr.GeneralHashException;
import pnm.usrmgr.UserDoesNotExistException;
import pnm.usrmgr.UserManagerImpl;

import swdl.Util.ApplParams;
import swdl.Util.SwdlLogger;

/**
 * SECURE transfer service: an SFTP server (Apache SSHD) on the manager's address and the SFTP
 * port of the settings. Passwords are checked by {@link UserManagerImpl}, and each user sees only
 * its home directory. The host key is kept in the log folder, so its fingerprint stays the same
 * from one start to the next.
 */
public class SftpTransferService implements TransferService {

    private static final String FILE = "SftpTransferService";
    private static final String HOST_KEY_FILE = "sftp_hostkey.ser";

    private SshServer server;
    private SimpleGeneratorHostKeyProvider keyProvider;

    public SftpTransferService() {
    }

    @Override
    public synchronized boolean startService() {
        String host = ApplParams.instance().getSwdlManagerIpAddress().getHostAddress();
        int port = ApplParams.instance().getSftpPort();
        SshServer sshd = SshServer.setUpDefaultServer();
        sshd.setHost(host);
        sshd.setPort(port);
        sshd.setKeyPairProvider(getKeyProvider());
        sshd.setPasswordAuthenticator(new PasswordAuthenticator() {
            @Override
            public boolean authenticate(String username, String password, ServerSession session) {
                try {
                    // A hashing failure is logged and counts as a wrong password, so the login is
                    // refused.
                    return UserManagerImpl.getInstance().authenticate(session, username, password.toCharArray());
                } catch (GeneralHashException e) {
                    SwdlLogger.error(FILE, "Password of " + username + " could not be checked");
                    return false;
                }
            }
        });
        sshd.setFileSystemFactory(new VirtualFileSystemFactory() {
            @Override
            protected String computeRootDir(String username) {
                try {
                    // The returned absolute path becomes the user's "/", so nothing above the home
                    // directory can be reached.
                    return new File(UserManagerImpl.getInstance().getHomeDir(username)).getAbsolutePath();
                } catch (UserDoesNotExistException e) {
                    // A name the manager does not know gets no root: the exception is thrown in
                    // place of a path.
                    throw new IllegalStateException("No home directory for user " + username);
                }
            }
        });
        // Only the SFTP subsystem is registered here.
        sshd.setSubsystemFactories(Arrays.<NamedFactory<Command>>asList(new SftpSubsystem.Factory()));
        try {
            sshd.start();
        } catch (IOException e) {
            SwdlLogger.error(FILE, "SFTP server could not start on " + host + ":" + port + ": " + e.getMessage());
            return false;
        }
        // Kept only after start has returned, so a failed start leaves any earlier server
        // reference as it was.
        server = sshd;
        SwdlLogger.info(FILE, "SFTP server listening on " + host + ":" + port);
        return true;
    }

    @Override
    public synchronized void stopService() {
        if (null != server) {
            try {
                // True asks for an immediate stop rather than waiting for open sessions to close.
                server.stop(true);
            } catch (InterruptedException e) {
                SwdlLogger.warn(FILE, "Interrupted while stopping the SFTP server");
                // The interrupt flag is restored for the caller, and the reference is still
                // dropped below.
                Thread.currentThread().interrupt();
            }
            server = null;
        }
    }

    @Override
    public synchronized PublicKey getPublicKey() {
        // Loading goes through the same provider the server uses, so the key returned is the one
        // clients see; with no key the result is null.
        Iterator<KeyPair> keys = getKeyProvider().loadKeys().iterator();
        return keys.hasNext() ? keys.next().getPublic() : null;
    }

    @Override
    public Integer getServicePort() {
        return ApplParams.instance().getSftpPort();
    }

    @Override
    public TransferMode getTransferMode() {
        return TransferMode.SECURE;
    }

    /**
     * The host key is read from its file, or made and written there on first use.
     */
    private SimpleGeneratorHostKeyProvider getKeyProvider() {
        if (null == keyProvider) {
            File folder = new File(ApplParams.instance().getLogPath());
            // Made first so the provider can write a newly generated key into it; an existing
            // folder is left as it is.
            folder.mkdirs();
            // The key file sits in the log folder; the algorithm and size only matter when no key
            // file is there yet.
            keyProvider = new SimpleGeneratorHostKeyProvider(new File(folder, HOST_KEY_FILE).getPath(), "RSA", 2048);
        }
        return keyProvider;
    }
}
