/*
 * Drives SwdlBridge's version browsing and purge against a DeviceSimulator playing the site, then
 * works the resulting windows through their buttons and tables on the event thread. The bridge is
 * a singleton, so each test finds its window as the first entry of m_showGuiPacket. Each test ends
 * by closing that window with OK or Cancel, which leaves the map empty for the next test. Error
 * popups are recorded in c_errors for the whole class and never cleared, so the purge test's first
 * error is its own only while the other tests raise none.
 */
package swdl.Bridge;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.net.DatagramSocket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import pnm.ui.PnmDialog;
import pnm.ui.PnmDialogDispatcher;
import pnm.util.PnmEventDistributor;
import sim.DeviceSimulator;
import sim.SimDevice;
import swdl.Bridge.events.VersionWindowPurgeEvent;
import swdl.Gui.DevicesPanel;
import swdl.Gui.MainDownloadWindow;
import swdl.Gui.ShowGuiPacket;
import swdl.Gui.ShowVersionGuiPacket;
import swdl.Gui.SwdlVersionField;
import swdl.SystemComponents.DeviceType;
import swdl.Util.IPPlan;

/**
 * Get Version, Browse and Purge through the bridge against the simulated site (stubs/data/site):
 * its site controller sc-1 (standard IP plan) holds its own versions and a comparator's.
 */
class VersionBrowseTest
{
    private static final String SC = "127.16.1.1";
    /**
     * Prefix of the version objects the purge test reads on the simulated site controller.
     */
    private static final String VER = ".1.3.6.1.4.1.161.3.5.6.40.";

    private static DeviceSimulator c_sim;

    private static final List<String> c_errors = Collections.synchronizedList(new ArrayList<>());

    private final SwdlBridge m_bridge = SwdlBridge.instance();

    @BeforeAll
    static void start() throws Exception
    {
        int port;
        try (DatagramSocket socket = new DatagramSocket())
        {
            port = socket.getLocalPort();
        }
        System.setProperty("pnm.snmp.port", String.valueOf(port));
        c_sim = DeviceSimulator.start(new File("stubs/data/site/site.devices"), port);
        // A process-wide static, set for the class and reset to -1 in stop.
        IPPlan.modeOfIPCalculation = 1;
        PnmDialog.setDispatcher(new PnmDialogDispatcher()
        {
            public void dispatchInfo(String message) { }
            public void dispatchWarning(String message) { }
            public void dispatchError(String message) { c_errors.add(message); }
        });
    }

    @AfterAll
    static void stop()
    {
        PnmDialog.setDispatcher(null);
        IPPlan.modeOfIPCalculation = -1;
        c_sim.stop();
    }

    @Test
    void browseForInstallListsTheDevicesVersionsAndOkPutsTheChosenOneInTheField() throws Exception
    {
        SwdlVersionField field = new SwdlVersionField();
        // no type checked yet: Browse still asks the site controller
        m_bridge.handleBrowseButton(window(2), field, DeviceType.SITECONTROLLER);
        // Browse first opens a get-version window; Fetch makes it open the version list, whose
        // table fills once the device answers.
        click(m_bridge.m_getVersionGuiPacketList.values().iterator().next(), "Fetch");
        JTable table = table(versionWindow());
        waitFor(() -> table.getRowCount() == 3);
        assertEquals("R20.1.0", table.getValueAt(2, 0));
        assertEquals("R20.5.0", table.getValueAt(1, 0));

        SwingUtilities.invokeAndWait(() -> table.setRowSelectionInterval(2, 2));
        // OK copies the chosen row into the field and closes the version window, which empties the
        // map.
        click(versionWindow(), "OK");
        waitFor(() -> "R20.1.0".equals(field.getValue()));
        assertEquals(3, field.getVerIndex());
        assertEquals(3, field.getLocationID());
        assertTrue(m_bridge.m_showGuiPacket.isEmpty());
    }

    @Test
    void purgeRemovesTheVersionFromTheDeviceAndRefusesTheRunningOne() throws Exception
    {
        // Opens the site controller's version window directly, without going through Browse.
        GetVersionController.getVersion(new int[] {0}, new int[] {DeviceType.SITECONTROLLER}, new int[] {1},
            new int[] {1}, new int[] {0}, new int[] {1}, false);
        ShowVersionGuiPacket svgp = (ShowVersionGuiPacket) versionWindow();
        SimDevice sc = c_sim.device(SC);
        String host = "sc-1.lan0.site1.zone1";

        // Purging R20.1.0 removes it from the device, and the window's table must drop to two
        // rows.
        PnmEventDistributor.generateEvent(new VersionWindowPurgeEvent(svgp, 3, "R20.1.0", host), m_bridge);
        waitFor(() -> sc.get(VER + "2.1.4.3") == null);
        assertEquals("3", sc.get(VER + "1.0"));
        JTable table = table(svgp);
        waitFor(() -> table.getRowCount() == 2);

        // Index 2 holds R20.5.0, which the device refuses to purge: an error popup is expected and
        // the version stays on the device.
        PnmEventDistributor.generateEvent(new VersionWindowPurgeEvent(svgp, 2, "R20.5.0", host), m_bridge);
        waitFor(() -> !c_errors.isEmpty());
        assertTrue(c_errors.get(0).startsWith("Purge of version R20.5.0 failed"));
        assertEquals("R20.5.0", sc.get(VER + "2.1.4.2"));
        click(svgp, "Cancel");
        waitFor(() -> m_bridge.m_showGuiPacket.isEmpty());
    }

    @Test
    void browseForTransferTakesAFilesetOfTheLocalDepot() throws Exception
    {
        SwdlVersionField field = new SwdlVersionField();
        m_bridge.handleBrowseButton(window(1), field, DeviceType.LSS);
        // No wait here: handleBrowseButton is expected to have opened the depot window before it
        // returns.
        ShowGuiPacket depot = m_bridge.m_showGuiPacket.values().iterator().next();
        JTable table = table(depot);
        // the base radio's fileset, not the site controller's
        assertEquals(1, table.getRowCount());
        assertEquals("MSiteBR/R21.2.0", table.getValueAt(0, 2));

        SwingUtilities.invokeAndWait(() -> table.setRowSelectionInterval(0, 0));
        click(depot, "OK");
        // The field takes the version part of the chosen fileset's path, without the directory.
        waitFor(() -> "R21.2.0".equals(field.getValue()));
        assertNull(m_bridge.m_showGuiPacket.get(depot.getWindowId()));
    }

    /** A site window of zone 1 site 1 whose chosen download type is the one given. */
    private static MainDownloadWindow window(int downloadType)
    {
        // A window whose setup panel is a DevicesPanel and whose other operations do nothing;
        // getDownloadInfo builds new info on every call.
        return new MainDownloadWindow("Site", "none.png")
        {
            {
                m_operationSetup = new DevicesPanel();
            }

            public void computeIPOperation() { }
            public void onLineHelpOperation() { }
            public void setIPTypeLabel(String strLabel) { }

            public DownloadInfo getDownloadInfo()
            {
                DownloadInfo info = new DownloadInfo();
                info.setDownloadType(downloadType);
                info.setSSType("MultisiteSiteWindow");
                info.setZoneSite(1, 1, 0);
                return info;
            }
        };
    }

    private ShowGuiPacket versionWindow() throws Exception
    {
        // Waits for some window to open, then returns the first one the map yields.
        waitFor(() -> !m_bridge.m_showGuiPacket.isEmpty());
        return m_bridge.m_showGuiPacket.values().iterator().next();
    }

    private static void click(Container window, String text) throws Exception
    {
        // Both the search and the click run on the event thread; the first button with that text
        // is the one clicked.
        SwingUtilities.invokeAndWait(() -> ((AbstractButton) find(window, c -> c instanceof AbstractButton
            && text.equals(((AbstractButton) c).getText()))).doClick());
    }

    private static JTable table(Container window)
    {
        return (JTable) find(window, c -> c instanceof JTable);
    }

    private static Component find(Container parent, java.util.function.Predicate<Component> test)
    {
        for (Component c : parent.getComponents())
        {
            // Depth-first: a component that passes the test is returned before its children are
            // searched.
            Component found = test.test(c) ? c : (c instanceof Container) ? find((Container) c, test) : null;
            if (found != null)
            {
                return found;
            }
        }
        return null;
    }

    private static void waitFor(BooleanSupplier condition) throws Exception
    {
        // Polls every 100 ms for up to 10 s, then asserts, so a timeout fails the test.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++)
        {
            Thread.sleep(100);
        }
        assertTrue(condition.getAsBoolean());
    }
}
