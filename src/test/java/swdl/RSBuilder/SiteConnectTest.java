/*
 * Runs Connect against simulated site devices and checks the site model it builds, the active and
 * standby controller it picks, and the rows of the validation tree. The test class is both the
 * builder's callback and a bus client. Build reports go into a blocking queue that connect polls
 * in order, and the bus update with no status opens a latch once the tree's site node is complete.
 * Each test starts a simulator on a UDP port picked in setup, with short SNMP timeouts, and setup
 * also loads the site's DNS file and starts the bus. Teardown deregisters the tree and this
 * client, stops the simulator and restores the IP calculation mode and SNMP settings.
 */
package swdl.RSBuilder;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.net.DatagramSocket;
import java.util.Collections;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import sim.DeviceSimulator;
import swdl.Discriminator.DiscrButtonDisplayUpdate;
import swdl.Discriminator.DiscrStatusCbIF;
import swdl.Discriminator.DiscriminatorCtrl;
import swdl.Discriminator.SWDLEvent;
import swdl.SystemComponents.DeviceType;
import swdl.SystemComponents.IPDevice;
import swdl.SystemComponents.Lan;
import swdl.SystemComponents.RadioSystem;
import swdl.SystemComponents.SubSystem;
import swdl.SystemComponents.SubSystemType;
import swdl.TreeTableGUI.ValidateDataController;
import swdl.Util.IPPlan;

/**
 * Connect to the simulated site (stubs/data/site), as the bridge's Connect runs it: RSBuilderManager,
 * SCSiteSnmpRSBuilder, the subsystem validation and the validation tree's controller.
 */
class SiteConnectTest implements RSBuilderCallbackIF, DiscrStatusCbIF
{
    /**
     * A relative path, so the tests must run with the project directory as the working directory.
     */
    private static final String SITE = "stubs/data/site/";

    /**
     * Holds "id:status" or "id:status:extra" strings in arrival order, and the order is checked.
     */
    private final BlockingQueue<Object> m_reports = new LinkedBlockingQueue<>();
    private final CountDownLatch m_treeReady = new CountDownLatch(1);
    private int m_port;
    private DeviceSimulator m_sim;
    private ValidateDataController m_tree;

    @BeforeEach
    void start() throws Exception
    {
        // Binding to port 0 gives a free UDP port, which is released at once so the simulator can
        // bind it.
        try (DatagramSocket s = new DatagramSocket())
        {
            m_port = s.getLocalPort();
        }
        System.setProperty("pnm.snmp.port", String.valueOf(m_port));
        // A 300 ms timeout with no retries lets the unreachable-site test fail quickly.
        System.setProperty("pnm.snmp.timeout", "300");
        System.setProperty("pnm.snmp.retries", "0");
        assertTrue(IPPlan.loadDnsProperties(SITE + "site.dns"));
        // Teardown puts this back to -1 so the mode does not leak into other tests.
        IPPlan.modeOfIPCalculation = 2;
        DiscriminatorCtrl.instance().start();
        // This client is registered behind the button-display filter, so statusCb only sees what
        // that filter lets through.
        DiscriminatorCtrl.instance().registerStatusCb(new DiscrButtonDisplayUpdate(), this, null);
        // Created after the bus starts so that it can receive the site updates.
        m_tree = new ValidateDataController();
    }

    @AfterEach
    void stop()
    {
        m_tree.deregister();
        DiscriminatorCtrl.instance().deregisterStatusCb(this);
        if (m_sim != null)
        {
            m_sim.stop();
        }
        IPPlan.modeOfIPCalculation = -1;
        System.clearProperty("pnm.snmp.timeout");
        System.clearProperty("pnm.snmp.retries");
    }

    public void buildRequestComplete(int requestId, int status)
    {
        // Both callback forms feed the one queue; this form simply has no extra part.
        buildRequestComplete(requestId, status, null);
    }

    public void buildRequestComplete(int requestId, int status, Object extra)
    {
        m_reports.add(requestId + ":" + status + (extra == null ? "" : ":" + extra));
    }

    public void statusCb(SWDLEvent event, Object handle)
    {
        // The tree's controller posts the update without a state once the site node is complete
        if (event.getStatus() == null)
        {
            m_treeReady.countDown();
        }
    }

    public String name()
    {
        return "SiteConnectTest";
    }

    /** Connects to site 1 of zone 1 played from the devices file; returns the manager. */
    private RSBuilderManager connect(String devices) throws Exception
    {
        // The simulator must be running before the manager starts, or the first queries would time
        // out.
        m_sim = DeviceSimulator.start(new File(SITE + devices), m_port);
        SubsystemIdentifier ssid = new SubsystemIdentifier(1, 1, -1);
        ssid.storeSubsystemType(SubSystemType.instance(0));
        // Request id 7 tags every report from this manager, so each polled string starts with
        // "7:".
        RSBuilderManager manager = new RSBuilderManager(ssid, 7, null, this);
        // The call returns 0 at once; the build then reports through the callback.
        assertEquals(0, manager.CreateSubsystem());
        // The report with extra true must come before the final 0, and polling checks both the
        // order and the values.
        assertEquals("7:-6:true", m_reports.poll(30, TimeUnit.SECONDS));
        assertEquals("7:0", m_reports.poll(30, TimeUnit.SECONDS));
        // The tree is complete only after the bus update arrives, which comes separately from the
        // build reports.
        assertTrue(m_treeReady.await(30, TimeUnit.SECONDS));
        // An empty task on the Swing event thread returns only after the tasks queued before it,
        // so the tree model has taken every update.
        SwingUtilities.invokeAndWait(() -> { });
        return manager;
    }

    private static int count(Lan lan, int devType)
    {
        // Maps each device of the lan to its type and counts the matches.
        return Collections.frequency(Collections.list(lan.getAllDevices()).stream()
            .map(d -> d.getDevType()).toList(), devType);
    }

    @Test
    void connectBuildsTheSiteAndFillsTheValidationTree() throws Exception
    {
        RSBuilderManager manager = connect("site.devices");
        // The manager reports the site controller it used to build the site.
        assertEquals("127.16.1.1", manager.getIpAddressSC());

        SubSystem ss = RadioSystem.instance().getSubSystem(1, 1);
        assertEquals("127.16.1.1", ((IPDevice) ss.getMainController()).getIpAddressNoDNS());
        assertEquals("127.16.1.2", ((IPDevice) ss.getSecondController()).getIpAddressNoDNS());
        // Prime site plus two subsites.
        assertEquals(3, Collections.list(ss.getAllLans()).size());
        // channels 1-3; channel 4 is not configured
        assertEquals(3, Collections.list(ss.getAllChannels()).size());
        Lan prime = ss.getPrimeLan();
        assertEquals(2, count(prime, DeviceType.SITECONTROLLER));
        // Six comparators on the prime lan.
        assertEquals(6, count(prime, DeviceType.COMPARATOR));
        Lan dual = ss.getLan("1.1.1");
        assertTrue(dual.isDualLan());
        assertEquals(3, count(dual, DeviceType.LSS));
        // The dual lan adds two RDMs to its three base radios.
        assertEquals(2, count(dual, DeviceType.RDM));
        Lan single = ss.getLan("1.1.2");
        assertFalse(single.isDualLan());
        assertEquals(3, count(single, DeviceType.LSS));
        // The single lan holds nothing but its three base radios.
        assertEquals(3, Collections.list(single.getAllDevices()).size());

        // the site, its three lans and 16 devices, all contacted; SC 1 active, SC 2 standby
        assertEquals(20, m_tree.getModel().getRowCount());
        // The model's text form lets each row be matched as a substring, and the failure message
        // prints the whole tree.
        String tree = m_tree.getModel().toString();
        assertTrue(tree.contains("Zone: 1 - Site: 1 | 16 of 16 contacted"), tree);
        assertTrue(tree.contains("Multisite Controller 1 | Contacted: 127.16.1.1 | 1 | Active | R20.5.0 (2)"), tree);
        assertTrue(tree.contains("Multisite Controller 2 | Contacted: 127.16.1.2 | 1 | Standby"), tree);
        assertTrue(tree.contains("Subsite 2 | 3 of 3 contacted"), tree);
    }

    @Test
    void theStandbyControllerIsUsedWhenTheActiveOneDoesNotAnswer() throws Exception
    {
        // sc-1 is not played; sc-2 has become active
        RSBuilderManager manager = connect("failover.devices");
        // With the first controller absent, the second is both the connect target and the main
        // controller, and the first becomes second.
        assertEquals("127.16.1.2", manager.getIpAddressSC());
        SubSystem ss = RadioSystem.instance().getSubSystem(1, 1);
        assertEquals("127.16.1.2", ((IPDevice) ss.getMainController()).getIpAddressNoDNS());
        assertEquals("127.16.1.1", ((IPDevice) ss.getSecondController()).getIpAddressNoDNS());
        String tree = m_tree.getModel().toString();
        assertTrue(tree.contains("Multisite Controller 1 | Not accessible"), tree);
        assertTrue(tree.contains("Multisite Controller 2 | Contacted: 127.16.1.2 | 1 | Active"), tree);
    }

    @Test
    void anUnreachableSiteFailsToConnect() throws Exception
    {
        // The simulator plays site 1, so a connect to site 2 finds nothing that answers.
        m_sim = DeviceSimulator.start(new File(SITE + "site.devices"), m_port);
        // site 2 by the standard plan: 127.16.2.1 and .2, which nothing plays
        IPPlan.modeOfIPCalculation = 1;
        SubsystemIdentifier ssid = new SubsystemIdentifier(1, 2, -1);
        ssid.storeSubsystemType(SubSystemType.instance(0));
        // 100 is returned directly when neither controller answers.
        assertEquals(100, new RSBuilderManager(ssid, 8, null, this).CreateSubsystem());
        // No build report follows the failure.
        assertNull(m_reports.poll(1, TimeUnit.SECONDS));
    }
}
