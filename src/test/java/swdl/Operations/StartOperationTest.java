package swdl.Operations;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Collections;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import pnm.srvmgr.FtpTransferService;
import pnm.srvmgr.ServerManager;
import pnm.srvmgr.TransferService;
import pnm.usrmgr.UserDoesNotExistException;
import pnm.usrmgr.UserManagerImpl;

import sim.DeviceSimulator;
import sim.SimDevice;

import swdl.Bridge.CreateOpController;
import swdl.Bridge.SwdlBridge;
import swdl.RSBuilder.RSBuilder;
import swdl.RSBuilder.RSBuilderException;
import swdl.RSBuilder.SubsystemIdentifier;
import swdl.SWRepository.SWComponent;
import swdl.SWRepository.SWRepos;
import swdl.SystemComponents.DeviceType;
import swdl.SystemComponents.RadioSystem;
import swdl.SystemComponents.SubSystem;
import swdl.Util.ApplParams;

/**
 * Start Operation (transfer and install of the depot's filesets) on a simulated site of two site
 * controllers, a comparator and base radios (and RDMs on a dual lan), as the bridge creates it.
 */
class StartOperationTest
{
    static final String N = ".1.3.6.1.4.1.161.3.5.6", SC_OID = ".1.3.6.1.4.1.161.3.4.9.2",
        LSS_OID = ".1.3.6.1.4.1.161.3.4.12.2";

    @TempDir
    File m_dir;

    DeviceSimulator m_sim;

    /** Writes the data of a device running R21.1.0 (row 1) and returns its devices file line. */
    private String device(String address, String name, String oid, String extra) throws Exception
    {
        Files.writeString(new File(m_dir, name + ".mib").toPath(), ".1.3.6.1.2.1.1.2.0 OID " + oid + "\n"
            + N + ".12.0 INTEGER 1\n" + N + ".30.1.0 INTEGER 1\n" + N + ".30.2.0 INTEGER 2\n"
            + N + ".40.1.0 INTEGER 1\n" + N + ".40.2.1.1.1 INTEGER 2\n" + N + ".40.2.1.2.1 INTEGER 3\n"
            + N + ".40.2.1.3.1 INTEGER 6\n" + N + ".40.2.1.4.1 STRING R21.1.0\n" + N + ".40.2.1.5.1 OID " + oid + "\n"
            + extra);
        return address + " " + name + ".mib sim.SwdlDevice " + name + "\n";
    }

    private static int freePort() throws Exception
    {
        try (ServerSocket s = new ServerSocket(0))
        {
            return s.getLocalPort();
        }
    }

    /** An RDM's data: its own software and, served to the base radios, LSS R21.1.0 (row 2). */
    private String rdm(String address, String name, String extra) throws Exception
    {
        return device(address, name, ".1.3.6.1.4.1.161.3.4.51.2", N + ".40.1.0 INTEGER 2\n" + N + ".40.2.1.1.2 INTEGER 3\n"
            + N + ".40.2.1.2.2 INTEGER 3\n" + N + ".40.2.1.3.2 INTEGER 6\n" + N + ".40.2.1.4.2 STRING R21.1.0\n"
            + N + ".40.2.1.5.2 OID " + LSS_OID + "\n" + extra);
    }

    /**
     * Plays the site (the site controllers' data ends in scExtra), builds its model, starts the FTP
     * server. Channel 1 (the control channel): a comparator, a base radio on lan 1; with subsites
     * also channel 2's base radio on lan 1 and the dual lan 2: two RDMs and channel 1's base radio.
     */
    private void site(String scExtra, boolean subsites) throws Exception
    {
        File devices = new File(m_dir, "site.devices");
        Files.writeString(devices.toPath(), device("127.16.1.1", "sc1", SC_OID, scExtra)
            + device("127.16.1.2", "sc2", SC_OID, scExtra) + device("127.16.1.11", "cm", ".1.3.6.1.4.1.161.3.4.8.2", "")
            + device("127.17.1.11", "lss", LSS_OID, "") + (subsites ? device("127.17.1.12", "lss2", LSS_OID, "")
            + device("127.18.1.11", "lss3", LSS_OID, "") + rdm("127.18.1.201", "rdm1", N + ".5.0 INTEGER 1\n")
            + rdm("127.18.1.202", "rdm2", "") : ""));
        int port = freePort();
        m_sim = DeviceSimulator.start(devices, port);
        System.setProperty("pnm.snmp.port", String.valueOf(port));
        System.setProperty("ftpPort", String.valueOf(freePort()));
        System.setProperty("logPath", new File(m_dir, "logs").getPath());
        System.setProperty("timeDelaytoVlanASC", "0");
        RSBuilder b = new RSBuilder(RadioSystem.instance());
        b.buildZone(1, "Zone 1");
        b.buildSubSystem(1, "Site 1", 0, new SubsystemIdentifier(1, 1, -1));
        b.buildLan(0, "Prime Site", 1, 1);
        b.buildLan(1, "Subsite 1", 1, 1);
        b.buildChannel(1, "Channel 1", 1, 1);
        b.buildIPDevice(1, "SC 1", DeviceType.SITECONTROLLER, "127.16.1.1", 0, 1, 1, new int[0]);
        b.buildIPDevice(2, "SC 2", DeviceType.SITECONTROLLER, "127.16.1.2", 0, 1, 1, new int[0]);
        b.buildIPDevice(3, "CM 1", DeviceType.COMPARATOR, "127.16.1.11", 0, 1, 1, new int[] {1});
        b.buildIPDevice(1, "LSS 1", DeviceType.LSS, "127.17.1.11", 1, 1, 1, new int[] {1});
        SubSystem ss = RadioSystem.instance().getSubSystem(1, 1);
        if (subsites)
        {
            b.buildChannel(2, "Channel 2", 1, 1);
            b.buildLan(2, "Subsite 2", 1, 1);
            ss.getLan("1.1.2").setIsDualLan(true);
            b.buildIPDevice(2, "LSS 2", DeviceType.LSS, "127.17.1.12", 1, 1, 1, new int[] {2});
            b.buildIPDevice(1, "LSS 3", DeviceType.LSS, "127.18.1.11", 2, 1, 1, new int[] {1});
            b.buildIPDevice(5, "RDM 1", DeviceType.RDM, "127.18.1.201", 2, 1, 1, new int[0]);
            b.buildIPDevice(6, "RDM 2", DeviceType.RDM, "127.18.1.202", 2, 1, 1, new int[0]);
            // as Connect does: the standby comparator of an unconfigured channel is not built
            assertThrows(RSBuilderException.class,
                () -> b.buildIPDevice(106, "CM 4b", DeviceType.COMPARATOR, "127.16.1.114", 0, 1, 1, new int[] {4}));
        }
        ss.setMainController(ss.getPrimeLan().getDevice("1.1.0.1"));
        ss.setSecondController(ss.getPrimeLan().getDevice("1.1.0.2"));
        ServerManager.getInstance().registerService(new FtpTransferService());
        assertTrue(ServerManager.getInstance().startServer(TransferService.TransferMode.CLEAR));
    }

    /**
     * Creates the transfer and install operation of the depot's site controller fileset (with all,
     * also its comparator and base radio filesets; cancelled at once if cancel is set) and waits for
     * its end.
     */
    private void operation(boolean cancel, boolean all) throws Exception
    {
        int[] types = all ? new int[] {DeviceType.SITECONTROLLER, DeviceType.COMPARATOR, DeviceType.LSS}
            : new int[] {DeviceType.SITECONTROLLER};
        SWComponent[] swc = new SWComponent[types.length];
        for (int i = 0; i < types.length; i++)
        {
            swc[i] = SWRepos.instance().getLocalDepot().getValidSWComponents(DeviceType.instance(types[i]).getOid()).firstElement();
        }
        operation(cancel, types, swc, 3, 1);
    }

    /**
     * Creates the operation (type 1 transfer, 3 transfer and install) in the transfer mode (1 FTP,
     * 3 SFTP) and waits for its end.
     */
    private void operation(boolean cancel, int[] types, SWComponent[] swc, int opType, int mode) throws Exception
    {
        int opId = OperationsManager.instance().getNextOpId();
        SwdlBridge.instance().ShowCreateOpWindow(opId, true);
        assertEquals(1, CreateOpController.instance().createOperation("MultisiteSiteWindow", opId, null, 1, 1,
            types, swc, opType, null, mode));
        if (cancel)
        {
            CreateOpController.instance().cancelInstall(opId, 1, 1);
        }
        Operation op = OperationsManager.instance().findOperation(opId);
        for (int i = 0; i < 120 && !op.isFinished(); i++)
        {
            Thread.sleep(500);
        }
        assertTrue(op.isFinished());
    }

    @AfterEach
    void stop()
    {
        ServerManager.getInstance().stopServer();
        m_sim.stop();
        System.clearProperty("ftpPort");
        System.clearProperty("logPath");
        System.clearProperty("timeDelaytoVlanASC");
    }

    /** Asserts that the device runs (or serves) R21.2.0 from the row and is on the vlan. */
    private void runsNewVersion(String address, int row, String vlan)
    {
        SimDevice d = m_sim.device(address);
        assertEquals("R21.2.0 3 " + vlan, d.get(N + ".40.2.1.4." + row) + " " + d.get(N + ".40.2.1.2." + row)
            + " " + d.get(N + ".30.1.0"), address);
    }

    /**
     * Every device ends on the new version: channel 2's base radio of lan 1 (the highest channel's
     * on a single lan) installed, the others moved to their other vlan with it; both site
     * controllers serve the comparators' and both RDMs the base radios', the ones not used as
     * proxy from their move. The devices installed directly keep their vlan.
     */
    @Test
    void transferAndInstallOfTheSiteLeaveEveryDeviceOnTheNewVersion() throws Exception
    {
        site("", true);
        operation(false, true);
        runsNewVersion("127.16.1.11", 2, "2");
        runsNewVersion("127.17.1.11", 2, "2");
        runsNewVersion("127.17.1.12", 2, "1");
        runsNewVersion("127.18.1.11", 2, "2");
        runsNewVersion("127.18.1.201", 3, "1");
        runsNewVersion("127.18.1.202", 3, "2");
        for (String address : new String[] {"127.16.1.1", "127.16.1.2"})
        {
            runsNewVersion(address, 2, m_sim.device(address).get(N + ".30.1.0"));
            runsNewVersion(address, 3, m_sim.device(address).get(N + ".30.1.0"));
        }
    }

    @Test
    void aDeviceFailingItsInstallGivesItsCauseToViewErrors() throws Exception
    {
        site(N + ".99.2.0 STRING flash write error\n", false);
        operation(false, false);
        String causes = String.join("\n", Collections.list(RadioSystem.instance().getSubSystem(1, 1).getFailureCauses()));
        assertTrue(causes.contains("failed: flash write error"), causes);
        assertEquals("3", m_sim.device("127.16.1.1").get(N + ".40.2.1.2.1"));
    }

    @Test
    void cancelLeavesTheTransferredVersionStoredButNotInstalled() throws Exception
    {
        site("", false);
        operation(true, false);
        SimDevice sc = m_sim.device("127.16.1.2");
        assertEquals("R21.2.0", sc.get(N + ".40.2.1.4.2"));
        assertEquals("2", sc.get(N + ".40.2.1.2.2"));
        assertEquals("3", sc.get(N + ".40.2.1.2.1"));
    }

    /**
     * The site controllers' install fails: the channel's base radio is still installed and the
     * proxy site controller finishes the site controller's and comparator's versions.
     */
    @Test
    void aFailedProxyInstallStillFinishesTheOperationOnTheProxy() throws Exception
    {
        site(N + ".99.2.0 STRING flash write error\n", false);
        operation(false, true);
        runsNewVersion("127.17.1.11", 2, "1");
        runsNewVersion("127.16.1.1", 2, "1");
        runsNewVersion("127.16.1.1", 3, "1");
    }

    /** A secure transfer to no device of the site (no RDM) removes its temporary account. */
    @Test
    void aSecureTransferThatNoLanTakesRemovesItsTemporaryAccount() throws Exception
    {
        site("", false);
        SWComponent rdm = new SWComponent();
        rdm.setNmaVerTableOID(DeviceType.instance(DeviceType.RDM).getOid());
        rdm.setNmaVersionString("R21.2.0");
        operation(false, new int[] {DeviceType.RDM}, new SWComponent[] {rdm}, 1, 3);
        assertThrows(UserDoesNotExistException.class,
            () -> UserManagerImpl.getInstance().getHomeDir(ApplParams.instance().getSftpUserName()));
    }
}
