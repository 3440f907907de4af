/*
 * Starts SftpTransferService on a free TCP port for a temporary account whose home is a JUnit
 * temporary folder. It logs in with the Apache SSHD client using a password and reads a file the
 * test wrote there. The test then checks that the host key the client was shown equals the
 * service's own public key. The finally block stops client and service, deletes the account and
 * clears both properties, whether or not the test passes.
 */
package pnm.srvmgr;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.InputStream;
import java.net.ServerSocket;
import java.net.SocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.PublicKey;
import java.util.concurrent.atomic.AtomicReference;

import org.apache.sshd.ClientSession;
import org.apache.sshd.SshClient;
import org.apache.sshd.client.ServerKeyVerifier;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import pnm.usrmgr.UserManagerImpl;

class SftpTransferServiceTest {

    /** The temporary account logs in, sees its home folder as "/" and the server shows its key. */
    @Test
    void theTemporaryAccountFetchesAFileOfItsHome(@TempDir Path home, @TempDir Path logs) throws Exception {
        int port;
        // Port 0 yields a free port, released again for the service to bind.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        // Both properties are set before the service is created and started.
        System.setProperty("sftpPort", String.valueOf(port));
        System.setProperty("logPath", logs.toString());
        Files.write(home.resolve("fileset.txt"), "fileset".getBytes(StandardCharsets.US_ASCII));
        UserManagerImpl.getInstance().createUser("sftptest", home.toString());
        // The account can log in only once it is enabled with a password.
        UserManagerImpl.getInstance().enableAccount("sftptest", "secret".toCharArray(), 60000);
        SftpTransferService service = new SftpTransferService();
        SshClient client = SshClient.setUpDefaultClient();
        final AtomicReference<PublicKey> serverKey = new AtomicReference<PublicKey>();
        // Accepts any host key but keeps it, so it can be compared with the service's key
        // afterwards.
        client.setServerKeyVerifier(new ServerKeyVerifier() {
            public boolean verifyServerKey(ClientSession session, SocketAddress address, PublicKey key) {
                serverKey.set(key);
                return true;
            }
        });
        try {
            assertTrue(service.startService());
            client.start();
            ClientSession session = client.connect("sftptest", "127.0.0.1", port).await().getSession();
            session.addPasswordIdentity("secret");
            session.auth().verify();
            // The home folder appears as the root, so the file written there is read as
            // /fileset.txt.
            try (InputStream in = session.createSftpClient().read("/fileset.txt")) {
                assertEquals("fileset", new String(in.readAllBytes(), StandardCharsets.US_ASCII));
            }
            assertEquals(service.getPublicKey(), serverKey.get());
            session.close(true);
        } finally {
            // The client is stopped first, then the service, then the account is removed.
            client.stop();
            service.stopService();
            UserManagerImpl.getInstance().deleteUser("sftptest");
            System.clearProperty("sftpPort");
            System.clearProperty("logPath");
        }
    }
}
