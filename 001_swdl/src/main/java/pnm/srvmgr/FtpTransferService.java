package pnm.srvmgr;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.security.PublicKey;
import java.util.Collections;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.Authority;
import org.apache.ftpserver.ftplet.FtpException;
import org.apache.ftpserver.ftplet.UserManager;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.ClearTextPasswordEncryptor;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.ConcurrentLoginPermission;

import swdl.Util.ApplParams;
import swdl.Util.SwdlLogger;

/**
 * CLEAR transfer service: an FTP server (Apache FtpServer) on the manager's address and the FTP
 * port of the settings. Its accounts are the device logins of users.dat in the working
 * directory, one a line: <code>login, password, directory</code> ('#' starts a comment); each
 * login sees only its directory, read only.
 */
public class FtpTransferService implements TransferService {

    private static final String FILE = "FtpTransferService";
    private static final String USERS_FILE = "users.dat";

    private FtpServer server;

    public FtpTransferService() {
    }

    @Override
    public synchronized boolean startService() {
        String host = ApplParams.instance().getSwdlManagerIpAddress().getHostAddress();
        int port = ApplParams.instance().getFtpPort();
        FtpServerFactory serverFactory = new FtpServerFactory();
        ListenerFactory listenerFactory = new ListenerFactory();
        listenerFactory.setServerAddress(host);
        listenerFactory.setPort(port);
        serverFactory.addListener("default", listenerFactory.createListener());
        try {
            serverFactory.setUserManager(readUsers(new File(USERS_FILE)));
            FtpServer ftpServer = serverFactory.createServer();
            ftpServer.start();
            server = ftpServer;
        } catch (IOException | FtpException e) {
            SwdlLogger.error(FILE, "FTP server could not start on " + host + ":" + port + ": " + e.getMessage());
            return false;
        }
        SwdlLogger.info(FILE, "FTP server listening on " + host + ":" + port);
        return true;
    }

    @Override
    public synchronized void stopService() {
        if (null != server) {
            server.stop();
            server = null;
        }
    }

    /**
     * Plain FTP has no key.
     */
    @Override
    public PublicKey getPublicKey() {
        return null;
    }

    @Override
    public Integer getServicePort() {
        return ApplParams.instance().getFtpPort();
    }

    @Override
    public TransferMode getTransferMode() {
        return TransferMode.CLEAR;
    }

    private UserManager readUsers(File usersFile) throws IOException, FtpException {
        PropertiesUserManagerFactory factory = new PropertiesUserManagerFactory();
        factory.setPasswordEncryptor(new ClearTextPasswordEncryptor());
        UserManager userManager = factory.createUserManager();
        try (BufferedReader reader = new BufferedReader(new FileReader(usersFile))) {
            String line;
            while ((line = reader.readLine()) != null) {
                int comment = line.indexOf('#');
                String[] fields = (comment < 0 ? line : line.substring(0, comment)).split(",");
                if (fields.length < 3) {
                    continue;
                }
                BaseUser user = new BaseUser();
                user.setName(fields[0].trim());
                user.setPassword(fields[1].trim());
                user.setHomeDirectory(new File(fields[2].trim()).getAbsolutePath());
                user.setAuthorities(Collections.<Authority>singletonList(new ConcurrentLoginPermission(0, 0)));
                userManager.save(user);
            }
        }
        return userManager;
    }
}
