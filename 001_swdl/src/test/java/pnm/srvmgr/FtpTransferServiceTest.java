package pnm.srvmgr;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;

class FtpTransferServiceTest {

    /** A device login of users.dat fetches a file of the depot with a plain FTP client. */
    @Test
    void aDeviceLoginFetchesAFileOfItsFolder() throws Exception {
        int port;
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        System.setProperty("ftpPort", String.valueOf(port));
        File folder = new File("stubs/data/depot");
        boolean made = folder.mkdirs();
        File file = File.createTempFile("ftptest", ".txt", folder);
        Files.write(file.toPath(), "fileset".getBytes(StandardCharsets.US_ASCII));
        FtpTransferService service = new FtpTransferService();
        try {
            assertTrue(service.startService());
            try (InputStream in = new URL("ftp://swdl_sitecontroller:swdl@127.0.0.1:" + port + "/"
                    + file.getName() + ";type=i").openStream()) {
                assertEquals("fileset", new String(in.readAllBytes(), StandardCharsets.US_ASCII));
            }
            assertThrows(IOException.class, () -> new URL("ftp://swdl_sitecontroller:bad@127.0.0.1:" + port + "/"
                    + file.getName()).openStream().close());
        } finally {
            service.stopService();
            file.delete();
            if (made) {
                folder.delete();
            }
            System.clearProperty("ftpPort");
        }
    }
}
