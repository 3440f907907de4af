package swdl;

import java.awt.GraphicsEnvironment;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

import javax.swing.JOptionPane;
import javax.swing.UIManager;

import pnm.srvmgr.FtpTransferService;
import pnm.srvmgr.ServerManager;
import pnm.srvmgr.SftpTransferService;

import swdl.Bridge.SwdlBridge;
import swdl.Operations.OperationsManager;
import swdl.ProgressLogs.SWDLLogManager;
import swdl.Util.AppLock;
import swdl.Util.ApplParams;
import swdl.Util.SwdlLogger;

/**
 * The software download manager's start.
 */
public class Swdl
{
    private static final String FILE = "Swdl";

    /**
     * Starts the program: takes the single instance lock (a second program is refused), reads the
     * settings, registers the FTP and SFTP transfer services and opens the site-mode window.
     */
    public static void main(String[] args)
    {
        // The windows' fixed sizes are laid out for plain fonts: the toolbar's buttons then fit.
        UIManager.put("swing.boldMetal", Boolean.FALSE);
        ApplParams params = ApplParams.instance();

        if (!AppLock.getInstance().getLock())
        {
            String msg = "The software download manager is already running.";
            SwdlLogger.error(FILE, msg);
            System.err.println(msg);
            if (!GraphicsEnvironment.isHeadless())
            {
                JOptionPane.showMessageDialog(null, msg, "SWDL Manager Error", JOptionPane.ERROR_MESSAGE);
            }
            System.exit(1);
        }

        ServerManager serverManager = ServerManager.getInstance();
        if (params.getSwdlManagerIpAddress() != null)
        {
            serverManager.setServerIp(params.getSwdlManagerIpAddress().getHostAddress());
        }
        serverManager.registerService(new FtpTransferService());
        serverManager.registerService(new SftpTransferService());

        // The operation log collects its events from the start.
        SWDLLogManager.getInstance();

        SwdlBridge.instance().ShowCreateOpWindow(OperationsManager.instance().getNextOpId(), true);
    }

    /**
     * Returns the display text of an SNMP octet string: a rendering as hex bytes (two or more,
     * "53:43:00" or "53 43") is decoded up to the first NUL; other text is returned as it is.
     */
    public static String oct2Dis(String octets)
    {
        if (octets == null)
        {
            return null;
        }
        String s = octets.trim();
        if (!s.matches("[0-9A-Fa-f]{2}([: ][0-9A-Fa-f]{2})+"))
        {
            return octets;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        for (String hex : s.split("[: ]"))
        {
            int b = Integer.parseInt(hex, 16);
            if (b == 0)
            {
                break;
            }
            if (b < 0x20 || b > 0x7e)
            {
                // Not text: the string was not a hex rendering
                return octets;
            }
            bytes.write(b);
        }
        return bytes.toString(StandardCharsets.US_ASCII);
    }
}
