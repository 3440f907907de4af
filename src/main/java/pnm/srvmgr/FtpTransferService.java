/*
 * Runs a plain FTP server whose accounts come from a text file in the working directory.
 * startService builds a listener from the settings, turns each parsed line of that file into an
 * account rooted at its directory, then starts the server and keeps it for stopService. Both of
 * those methods are synchronized on the instance. getPassword reads the same file again to look
 * one login up.
 */
package pnm.srvmgr;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.security.PublicKey;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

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
 * login sees its directory (the local software depot) as "/".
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
        // The name is the one the factory gives its own listener, so this listener, bound to the
        // manager's address, takes its place.
        serverFactory.addListener("default", listenerFactory.createListener());
        try {
            // A missing or unreadable users.dat ends here with an IOException, so the server is
            // not started and false is returned.
            serverFactory.setUserManager(readUsers());
            FtpServer ftpServer = serverFactory.createServer();
            ftpServer.start();
            // Kept only after start has returned, so a failed start leaves the field as it was.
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

    /**
     * @return the password of the login in users.dat, or null if users.dat has no such login
     */
    public static String getPassword(String login) {
        try {
            // The file is read afresh on each call, so edits show without a restart; the first
            // line with the login wins.
            for (String[] account : readUsersFile()) {
                if (account[0].equals(login)) {
                    return account[1];
                }
            }
        } catch (IOException e) {
            SwdlLogger.error(FILE, USERS_FILE + " could not be read: " + e.getMessage());
        }
        return null;
    }

    private static UserManager readUsers() throws IOException, FtpException {
        PropertiesUserManagerFactory factory = new PropertiesUserManagerFactory();
        // Stored passwords are compared as given, which matches the plain passwords kept in
        // users.dat.
        factory.setPasswordEncryptor(new ClearTextPasswordEncryptor());
        UserManager userManager = factory.createUserManager();
        for (String[] account : readUsersFile()) {
            BaseUser user = new BaseUser();
            user.setName(account[0]);
            user.setPassword(account[1]);
            // A relative directory is resolved against the working directory, the same place
            // users.dat is read from.
            user.setHomeDirectory(new File(account[2]).getAbsolutePath());
            // Both limits are zero, which the library takes as no limit. No write permission is
            // granted, so the account can read but not upload.
            user.setAuthorities(Collections.<Authority>singletonList(new ConcurrentLoginPermission(0, 0)));
            userManager.save(user);
        }
        return userManager;
    }

    /**
     * @return login, password and directory of each account of users.dat
     */
    private static List<String[]> readUsersFile() throws IOException {
        List<String[]> accounts = new ArrayList<String[]>();
        try (BufferedReader reader = new BufferedReader(new FileReader(USERS_FILE))) {
            String line;
            while ((line = reader.readLine()) != null) {
                int comment = line.indexOf('#');
                // Text from the first '#' on is dropped before splitting; for example "dev1,
                // secret, depot # lab" gives dev1, secret and depot after trimming.
                String[] fields = (comment < 0 ? line : line.substring(0, comment)).split(",");
                // Blank and comment-only lines give fewer than three fields and are skipped, and
                // fields past the third are ignored.
                if (fields.length >= 3) {
                    accounts.add(new String[] {fields[0].trim(), fields[1].trim(), fields[2].trim()});
                }
            }
        }
        return accounts;
    }
}
