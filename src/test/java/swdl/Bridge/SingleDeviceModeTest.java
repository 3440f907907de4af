/*
 * Walks the Single Device Mode wizard through SwdlBridge. A site operation window opens the IP
 * window, and each step posts the event its button would, then waits for the next window to appear
 * in the bridge's per-operation maps. One DeviceSimulator serves every test. The PnmDialog
 * dispatcher is replaced for the whole class, so info, warning and error popups are recorded
 * instead of shown, and each test starts with an empty record. Cleanup stops the simulator,
 * removes the dispatcher, clears the service shop device types and disposes every window.
 */
package swdl.Bridge;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.net.DatagramSocket;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Supplier;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import pnm.srvmgr.FtpTransferService;
import pnm.srvmgr.ServerManager;
import pnm.ui.PnmDialog;
import pnm.ui.PnmDialogDispatcher;
import pnm.util.PnmEvent;
import pnm.util.PnmEventDistributor;
import sim.DeviceSimulator;
import sim.SimDevice;
import swdl.Gui.DeviceOptionSelectionWindow;
import swdl.Gui.IPValidationWindow;
import swdl.Gui.SrvcShopWindow;
import swdl.Gui.UpgradeOptionSelectionWindow;
import swdl.SystemComponents.DeviceType;
import swdl.SystemComponents.SWApplicationInfo;

/**
 * Single Device Mode against the simulated single devices (stubs/data/single), driven through the
 * bridge's events as the wizard's buttons post them.
 */
class SingleDeviceModeTest
{
    /** The version table's columns. */
    private static final String VERSIONS = ".1.3.6.1.4.1.161.3.5.6.40.2.1.";

    private static DeviceSimulator c_simulator;

    /** The info and error popups shown. */
    private static final List<String> c_popups = Collections.synchronizedList(new ArrayList<>());

    @BeforeAll
    static void start() throws Exception
    {
        int port;
        // Binding a socket with no port gives a free UDP port number, which is released again for
        // the simulator.
        try (DatagramSocket socket = new DatagramSocket())
        {
            port = socket.getLocalPort();
        }
        System.setProperty("pnm.snmp.port", String.valueOf(port));
        c_simulator = DeviceSimulator.start(new File("stubs/data/single/single.devices"), port);
        // Every popup lands in c_popups, so tests can assert on the messages and nothing waits on
        // a modal dialog.
        PnmDialog.setDispatcher(new PnmDialogDispatcher()
        {
            public void dispatchInfo(String message) { c_popups.add(message); }
            public void dispatchWarning(String message) { c_popups.add(message); }
            public void dispatchError(String message) { c_popups.add(message); }
        });
    }

    @AfterAll
    static void stop()
    {
        PnmDialog.setDispatcher(null);
        c_simulator.stop();
        // the single device window's lookups leave the service shop types on, as the program does
        DeviceType.ClearSrvcShopDevice();
        // Disposing all windows leaves no wizard frame open for later test classes in the same
        // JVM.
        for (Window w : Window.getWindows())
        {
            w.dispose();
        }
    }

    @BeforeEach
    void clear()
    {
        c_popups.clear();
    }

    @Test
    void wizardRefusesABadAddressAndOffersWhatTheAgentTableAllows() throws Exception
    {
        SwdlBridge bridge = SwdlBridge.instance();
        Integer op = ipWindow(bridge);
        IPValidationWindow ip = bridge.m_ipvalidationWindowPacketList.get(op);
        // The third octet exceeds 255, so the wizard must refuse the address with a popup and open
        // no device options window.
        ip.setIPAddress("127.0.300.1");
        post(bridge, "IPVAL_CONTINUE", op);
        // Waits for the first popup; await needs a non-null value, so an empty list maps to null.
        await(() -> c_popups.isEmpty() ? null : c_popups.get(0));
        assertTrue(c_popups.get(0).contains("The IP Address is invalid"));
        assertTrue(bridge.m_deviceOptionSelectionWindowPacketList.isEmpty());

        // the site controller holds SC and, as proxy, CM software: upgrade, proxied upgrade, convert
        ip.setIPAddress("127.0.5.1");
        post(bridge, "IPVAL_CONTINUE", op);
        // Each await polls the bridge's map until the window for this operation appears.
        DeviceOptionSelectionWindow options = await(() -> bridge.m_deviceOptionSelectionWindowPacketList.get(op));
        assertTrue(button(options, "chkConvert").isEnabled());
        click(button(options, "chkUpgrade"));
        assertEquals(SWApplicationInfo.SW_OPTION_UPGRADE, options.getCheckedBox());
        post(bridge, "DEVOP_CONTINUE", op);
        UpgradeOptionSelectionWindow upgrade = await(() -> bridge.m_upgradeOptionSelectionWindowPacketList.get(op));
        click(button(upgrade, "chkProxied"));
        post(bridge, "UPOP_CONTINUE", op);
        SrvcShopWindow single = await(() -> (SrvcShopWindow)bridge.m_swdlMainDownloadWindowPacketList.get(op));
        DownloadInfo info = single.getDownloadInfo();
        assertEquals(DeviceType.SS_SWDL_CM, info.getDeviceType(0));
        assertEquals("127.0.5.1", info.getIPAddr());
        assertEquals(1, info.getTransferMode());

        // back to the device options, then to the address: the RDM offers no convert
        post(bridge, "BACK", op);
        options = await(() -> bridge.m_deviceOptionSelectionWindowPacketList.get(op));
        post(bridge, "DEVOP_BACK", op);
        IPValidationWindow again = await(() -> bridge.m_ipvalidationWindowPacketList.get(op));
        // Going back keeps the address entered earlier.
        assertEquals("127.0.5.1", again.getIPAddress());
        again.setIPAddress("127.0.5.4");
        post(bridge, "IPVAL_CONTINUE", op);
        DeviceOptionSelectionWindow rdm = await(() -> bridge.m_deviceOptionSelectionWindowPacketList.get(op));
        assertTrue(button(rdm, "chkUpgrade").isEnabled());
        assertFalse(button(rdm, "chkConvert").isEnabled());
        // The bad-address popup is the only one raised in the whole walk.
        assertEquals(1, c_popups.size());
    }

    @Test
    void singleDeviceTransferAndInstallEndWithTheDeviceOnTheNewVersion(@TempDir File logs) throws Exception
    {
        // A free TCP port for the FTP service, chosen and released before the service is
        // registered.
        try (ServerSocket socket = new ServerSocket(0))
        {
            System.setProperty("ftpPort", String.valueOf(socket.getLocalPort()));
        }
        System.setProperty("logPath", logs.getPath());
        // The transfer goes through the FTP service registered here on the port chosen above.
        ServerManager.getInstance().registerService(new FtpTransferService());
        SwdlBridge bridge = SwdlBridge.instance();
        Integer op = ipWindow(bridge);
        bridge.m_ipvalidationWindowPacketList.get(op).setIPAddress("127.0.5.3");
        post(bridge, "IPVAL_CONTINUE", op);
        click(button(await(() -> bridge.m_deviceOptionSelectionWindowPacketList.get(op)), "chkUpgrade"));
        // For this address the wizard goes straight from the device options to the download
        // window, with no upgrade options step.
        post(bridge, "DEVOP_CONTINUE", op);
        SrvcShopWindow single = await(() -> (SrvcShopWindow)bridge.m_swdlMainDownloadWindowPacketList.get(op));
        single.getVersion().setValue("R21.2.0");
        post(bridge, "DWLD", op);

        // the base radio fetched the fileset, installed it and runs it; the former version is kept
        SimDevice radio = c_simulator.device("127.0.5.3");
        // Polls until column 2 at index 3 of the version table reads 3, then takes column 4 at
        // that index, which holds the version name; null keeps await polling.
        String row = await(() -> "3".equals(radio.get(VERSIONS + "2.3")) ? radio.get(VERSIONS + "4.3") : null);
        assertEquals("R21.2.0", row);
        assertEquals("2", radio.get(VERSIONS + "2.2"));
        assertTrue(c_popups.isEmpty());
    }

    /** Site mode's "Single Device Mode": returns the operation id of the IP window it opens. */
    private static Integer ipWindow(SwdlBridge bridge) throws Exception
    {
        // Operation 900 is a fixed id for the site window that launches the wizard.
        bridge.ShowCreateOpWindow(900, true);
        post(bridge, "R2MAIN", 900);
        // The wizard's operation id is the first key of the IP window map, so that map is expected
        // to hold only this wizard's window.
        return await(() -> bridge.m_ipvalidationWindowPacketList.isEmpty() ? null
            : (Integer)bridge.m_ipvalidationWindowPacketList.keySet().iterator().next());
    }

    private static void post(SwdlBridge bridge, String event, Integer op)
    {
        PnmEventDistributor.generateEvent(new PnmEvent(event, new Object[] {op}), bridge);
    }

    private static void click(AbstractButton button) throws Exception
    {
        SwingUtilities.invokeAndWait(button::doClick);
    }

    /** Returns the first non-null value within 20 s (and fails after). */
    private static <T> T await(Supplier<T> value) throws InterruptedException
    {
        // 200 polls 100 ms apart give the 20 s limit.
        for (int i = 0; i < 200; i++)
        {
            T t = value.get();
            if (t != null)
            {
                return t;
            }
            Thread.sleep(100);
        }
        throw new AssertionError("not seen in 20 s");
    }

    private static AbstractButton button(Container c, String name)
    {
        // Depth-first search by component name, returning null when no component has that name.
        for (Component child : c.getComponents())
        {
            if (name.equals(child.getName()))
            {
                return (AbstractButton)child;
            }
            if (child instanceof Container)
            {
                AbstractButton b = button((Container)child, name);
                if (b != null)
                {
                    return b;
                }
            }
        }
        return null;
    }
}
