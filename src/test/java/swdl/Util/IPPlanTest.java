/*
 * Checks both ways IPPlan turns a name into an address. Mode 1 computes names and addresses from
 * zone, site, lan and id; mode 2 looks names up in a file loaded by loadDnsProperties.
 * modeOfIPCalculation is static, so reset() sets it back to -1 after each test.
 */
package swdl.Util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.net.UnknownHostException;
import java.nio.file.Files;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class IPPlanTest
{
    @TempDir
    File m_dir;

    @AfterEach
    void reset()
    {
        IPPlan.modeOfIPCalculation = -1;
    }

    private String dnsFile(String text) throws Exception
    {
        File f = new File(m_dir, "dns.txt");
        Files.writeString(f.toPath(), text);
        return f.getPath();
    }

    @Test
    void standardPlanComputesFromZoneSiteLanAndId() throws Exception
    {
        IPPlan.modeOfIPCalculation = 1;
        // The arguments after null are 1 (which gives the sc prefix), zone 1, site 5, lan 0 and id
        // 2.
        String sc = IPPlan.getDnsName(null, 1, 1, 5, 0, 2);
        assertEquals("sc-2.lan0.site5.zone1", sc);
        assertEquals("127.16.5.2", IPPlan.resolveDNS(sc));
        // Lan 2 moves the second octet from 16 to 18, and site 5 stays the third octet. The last
        // octet follows the first argument and the id: 0 with id 3 gives 13, and 10 with id 1
        // gives 201.
        assertEquals("127.18.5.13", IPPlan.resolveDNS(IPPlan.getDnsName(null, 0, 1, 5, 2, 3)));
        assertEquals("127.18.5.201", IPPlan.resolveDNS(IPPlan.getDnsName(null, 10, 1, 5, 2, 1)));
        assertEquals("127.0.0.9", IPPlan.resolveDNS("127.0.0.9"));
        assertThrows(UnknownHostException.class, () -> IPPlan.resolveDNS("host.example"));
    }

    @Test
    void dnsFileLoadsEveryNameEvenOneWithoutAddress() throws Exception
    {
        assertTrue(IPPlan.loadDnsProperties(dnsFile("# site 1\n\nsc-1.lan0.site1.zone1 = 127.0.1.1\n"
            + "cm-1.lan0.site1.zone1=not.an.address\n")));
        IPPlan.modeOfIPCalculation = 2;
        assertEquals("127.0.1.1", IPPlan.resolveDNS("sc-1.lan0.site1.zone1"));
        assertEquals("not.an.address", IPPlan.resolveDNS("cm-1.lan0.site1.zone1"));
        // Mode 2 does not compute a name that is missing from the file; it throws instead.
        assertThrows(UnknownHostException.class, () -> IPPlan.resolveDNS("sc-2.lan0.site1.zone1"));
        // a file that cannot be read leaves the names loaded before in use
        assertFalse(IPPlan.loadDnsProperties(new File(m_dir, "none.txt").getPath()));
        assertEquals("127.0.1.1", IPPlan.resolveDNS("sc-1.lan0.site1.zone1"));
    }
}
