/*
 * Runs the whole change-VLAN flow against a fresh DeviceSimulator for each test. SwdlBridge is
 * driven only through the events its buttons post, and the outcome is read from the progress
 * window's icons and the simulated devices. Setup points PnmSnmp at the simulator and the logs at
 * a temporary folder through system properties, then opens a site operation window. Teardown sends
 * NEW_OP, waits for the bridge to drain its events, stops the simulator, resets the IP calculation
 * mode and clears the timeout, retries and logPath properties.
 */
package swdl.Bridge;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.net.DatagramSocket;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import pnm.util.PnmEvent;
import pnm.util.PnmEventDistributor;
import sim.DeviceSimulator;
import swdl.Operations.OperationsManager;
import swdl.TreeTableGUI.JTreeTable;
import swdl.TreeTableGUI.ValidateDataController;
import swdl.Util.IPPlan;

/**
 * Change VLAN as the user does it: the site window's Connect on the simulated site, two devices
 * selected in the validation tree, the Change VLAN button.
 */
class ChangeVlanTest
{
    private static final String VLAN = ".1.3.6.1.4.1.161.3.5.6.30.1.0";
    private static final String ALTERNATE = ".1.3.6.1.4.1.161.3.5.6.30.2.0";
    /**
     * Two of the site's simulated devices, matched against the address column of the validation
     * tree.
     */
    private static final List<String> DEVICES = List.of("127.18.1.11", "127.18.1.12");

    @TempDir
    File m_logs;

    private DeviceSimulator m_sim;
    /**
     * The operation id every event carries, so the bridge routes it to this test's window.
     */
    private int m_opId;

    @BeforeEach
    void start() throws Exception
    {
        int port;
        try (DatagramSocket s = new DatagramSocket())
        {
            port = s.getLocalPort();
        }
        System.setProperty("pnm.snmp.port", String.valueOf(port));
        System.setProperty("pnm.snmp.timeout", "300");
        System.setProperty("pnm.snmp.retries", "0");
        System.setProperty("logPath", m_logs.getPath());
        m_sim = DeviceSimulator.start(new File("stubs/data/site/site.devices"), port);
        // A process-wide static, so teardown sets it back to -1.
        IPPlan.modeOfIPCalculation = 1;
        m_opId = OperationsManager.instance().getNextOpId();
        SwdlBridge.instance().ShowCreateOpWindow(m_opId, true);
    }

    @AfterEach
    void stop() throws Exception
    {
        // New ends the change VLAN mode
        send("NEW_OP");
        SwdlBridge.instance().awaitEvents();
        m_sim.stop();
        IPPlan.modeOfIPCalculation = -1;
        System.clearProperty("pnm.snmp.timeout");
        System.clearProperty("pnm.snmp.retries");
        System.clearProperty("logPath");
    }

    private void send(String event)
    {
        PnmEventDistributor.generateEvent(new PnmEvent(event, new Object[] {m_opId}), SwdlBridge.instance());
    }

    private static void await(BooleanSupplier condition) throws InterruptedException
    {
        // Polls every 100 ms for up to 60 s and returns quietly on timeout; the assertions after
        // each wait report the failure.
        for (int i = 0; i < 600 && !condition.getAsBoolean(); i++)
        {
            Thread.sleep(100);
        }
    }

    /** The description of the result icon of each check box of the window, in order. */
    private static void results(Container c, StringBuilder out)
    {
        // Depth-first in component order, so the descriptions come out in the order the check
        // boxes sit in the window.
        for (Component child : c.getComponents())
        {
            if (child instanceof JCheckBox && ((JCheckBox) child).getIcon() instanceof ImageIcon)
            {
                out.append(((ImageIcon) ((JCheckBox) child).getIcon()).getDescription()).append(' ');
            }
            else if (child instanceof Container)
            {
                results((Container) child, out);
            }
        }
    }

    @Test
    void changeVlanMovesTheSelectedDevicesToTheirNewVlan() throws Exception
    {
        // Connect replaces the tree table, so the wait requires a different instance whose model
        // reports all 16 devices contacted, not merely the table shown before Connect.
        JTreeTable before = ValidateDataController.getTreeTable();
        send("CONNECTBUTTON");
        await(() -> ValidateDataController.getTreeTable() != before
            && ValidateDataController.getTreeTable().getModel().toString().contains("16 of 16 contacted"));
        // Selection is changed on the event thread; column 1 holds each address, possibly prefixed
        // with "Contacted: ", which is stripped before matching.
        SwingUtilities.invokeAndWait(() ->
        {
            JTreeTable tree = ValidateDataController.getTreeTable();
            for (int row = 0; row < tree.getRowCount(); row++)
            {
                if (DEVICES.contains(String.valueOf(tree.getValueAt(row, 1)).replace("Contacted: ", "")))
                {
                    tree.addRowSelectionInterval(row, row);
                }
            }
        });
        send("CHANGEVLAN");

        StringBuilder results = new StringBuilder();
        await(() ->
        {
            // The builder is reused across polls, so it is emptied before each walk of the
            // progress window, which may not exist yet.
            results.setLength(0);
            if (SwdlBridge.instance().getProgressUpdateGuiPacketByKey(m_opId) != null)
            {
                results(SwdlBridge.instance().getProgressUpdateGuiPacketByKey(m_opId), results);
            }
            return results.toString().equals("success success ");
        });
        assertEquals("success success ", results.toString());
        for (String device : DEVICES)
        {
            // Each device must end with the VLAN object at 2 and the alternate at 1; the device
            // address labels a failing assertion.
            assertEquals("2", m_sim.device(device).get(VLAN), device);
            assertEquals("1", m_sim.device(device).get(ALTERNATE), device);
        }
    }
}
