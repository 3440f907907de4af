/*
 * Tests ServerManager with FakeService, a TransferService that only records whether it runs. One
 * test covers registering services per transfer mode, starting one mode at a time, stopping, and
 * the port and mode reported while a service runs. The other checks that the fingerprint is the
 * SHA-1 of the SSH public key blob of the running service's RSA key, and how it is printed with
 * colons.
 */
package pnm.srvmgr;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.math.BigInteger;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.interfaces.RSAPublicKey;

import org.junit.jupiter.api.Test;

class ServerManagerTest {

    /** A service that only records whether it runs. */
    static class FakeService implements TransferService {
        final TransferMode mode;
        final PublicKey key;
        /**
         * Set by startService and cleared by stopService, so tests can see what the manager
         * started.
         */
        boolean running;

        FakeService(TransferMode mode, PublicKey key) {
            this.mode = mode;
            this.key = key;
        }

        public boolean startService() {
            running = true;
            return true;
        }

        public void stopService() {
            running = false;
        }

        public PublicKey getPublicKey() {
            return key;
        }

        public Integer getServicePort() {
            // The mode's ordinal stands as the port, so the port shows which service answered;
            // SECURE gives 2.
            return mode.ordinal();
        }

        public TransferMode getTransferMode() {
            return mode;
        }
    }

    @Test
    void onlyOneTransferModeRunsAtATime() {
        ServerManager manager = new ServerManager();
        FakeService clear = new FakeService(TransferService.TransferMode.CLEAR, null);
        FakeService secure = new FakeService(TransferService.TransferMode.SECURE, null);
        // Nothing is registered yet, so no mode can start.
        assertFalse(manager.startServer(TransferService.TransferMode.CLEAR));
        manager.registerService(clear);
        manager.registerService(secure);

        assertTrue(manager.startServer(TransferService.TransferMode.CLEAR));
        // SECURE is refused while CLEAR runs, but asking for the running CLEAR again succeeds, and
        // the secure service is never started.
        assertFalse(manager.startServer(TransferService.TransferMode.SECURE));
        assertTrue(manager.startServer(TransferService.TransferMode.CLEAR));
        assertEquals(TransferService.TransferMode.CLEAR, manager.getServerTransferMode());
        assertFalse(secure.running);

        // Stopping reports mode NONE, after which the other mode may start.
        manager.stopServer();
        assertFalse(clear.running);
        assertEquals(TransferService.TransferMode.NONE, manager.getServerTransferMode());
        assertTrue(manager.startServer(TransferService.TransferMode.SECURE));
        assertEquals(Integer.valueOf(2), manager.getServerPort());
    }

    @Test
    void fingerprintIsSha1OfTheSshKeyBlob() throws Exception {
        ServerManager manager = new ServerManager();
        // The fingerprint needs a running service.
        assertThrows(ServiceIsNotRunningException.class, manager::getServerFingerprint);

        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        RSAPublicKey key = (RSAPublicKey) generator.generateKeyPair().getPublic();
        manager.registerService(new FakeService(TransferService.TransferMode.SECURE, key));
        manager.startServer(TransferService.TransferMode.SECURE);

        // Builds the SSH ssh-rsa key encoding: each part is preceded by its length as a 4-byte
        // big-endian int. BigInteger.toByteArray adds a leading zero byte when the top bit is set,
        // matching the signed integer form that encoding uses.
        ByteArrayOutputStream blob = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(blob);
        for (byte[] part : new byte[][] {"ssh-rsa".getBytes("US-ASCII"), key.getPublicExponent().toByteArray(),
                key.getModulus().toByteArray()}) {
            out.writeInt(part.length);
            out.write(part);
        }
        byte[] fingerprint = manager.getServerFingerprint();
        assertArrayEquals(MessageDigest.getInstance("SHA-1").digest(blob.toByteArray()), fingerprint);
        // The 20-byte digest is printed as 40 upper-case hex digits, zero-padded, with a colon
        // after each pair except the last, as in "0A:1B:...".
        assertEquals(String.format("%040X", new BigInteger(1, fingerprint)).replaceAll("(..)(?!$)", "$1:"),
                ServerManager.fingerprintToString(fingerprint));
    }
}
