/*
 * Builds one site model with RSBuilder on a private RadioSystem and checks that the zone,
 * subsystem, lan and channel lookups find the built objects under their instance ids. Lans use
 * "zone.site.lan" ids, devices append their id, and channels use "zone.site.c" plus the channel
 * number. The test also checks that a channel shares its device objects with the device's lan.
 * Building onto an unbuilt channel or subsystem throws, while rebuilding an existing subsystem
 * replaces it.
 */
package swdl.RSBuilder;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import swdl.SystemComponents.Channel;
import swdl.SystemComponents.DeviceType;
import swdl.SystemComponents.Lan;
import swdl.SystemComponents.RadioSystem;
import swdl.SystemComponents.SubSystem;

class RSBuilderTest
{
    @Test
    void buildsASiteModelThatTheSubsystemAndItsLookupsFind() throws Exception
    {
        // A fresh RadioSystem keeps this model apart from the shared instance that other tests
        // fill.
        RadioSystem rs = new RadioSystem();
        RSBuilder b = new RSBuilder(rs);
        b.buildZone(2, "Zone 2");
        b.buildSubSystem(5, "Site 5", 0, new SubsystemIdentifier(2, 5, -1));
        b.buildLan(0, "Prime Site", 5, 2);
        b.buildLan(1, "Subsite 1", 5, 2);
        b.buildChannel(3, "Channel 3", 5, 2);
        // buildIPDevice returns the address it was given.
        assertEquals("127.16.5.1", b.buildIPDevice(1, "SC 1", 1, "127.16.5.1", 0, 5, 2, new int[0]));
        b.buildIPDevice(5, "CM 3", 2, "127.16.5.13", 0, 5, 2, new int[] {3});
        b.buildIPDevice(3, "LSS 3", 0, "127.17.5.13", 1, 5, 2, new int[] {3});
        b.buildIPDevice(13, "RDM 1", 10, "127.17.5.201", 1, 5, 2, new int[0]);
        b.buildIPDevice(14, "RDM 2", 10, "127.17.5.202", 1, 5, 2, new int[0]);

        SubSystem ss = rs.getSubSystem(2, 5);
        assertSame(ss, rs.getZone("2").getSubSystem("2.5"));
        Lan prime = ss.getPrimeLan();
        assertEquals("2.5.0", prime.getInstanceId());
        assertNotNull(prime.getDevice("2.5.0.1"));
        assertTrue(prime.containsDeviceType(DeviceType.instance(DeviceType.COMPARATOR)));
        Channel ch = ss.getChannel("2.5.c3");
        assertSame(ss, ch.getSubSystem());
        // The channel holds the same object as the lan, not a copy built for the channel.
        assertSame(ss.getLan("2.5.1").getDevice("2.5.1.3"), ch.getDevice("2.5.1.3"));
        assertTrue(ch.containsDeviceType(DeviceType.instance(DeviceType.LSS)));
        // RDM ids end in their side, as the install reads them
        assertNotNull(ss.getLan("2.5.1").getDevice("2.5.1.13.1"));
        // RDM 13 ends in side 1 and RDM 14 in side 2.
        assertNotNull(ss.getLan("2.5.1").getDevice("2.5.1.14.2"));

        // Only channel 3 was built, so a device on channel 4 is refused.
        assertThrows(RSBuilderException.class, () -> b.buildIPDevice(4, "LSS 4", 0, "127.17.5.14", 1, 5, 2, new int[] {4}));
        // Subsystem 6 does not exist, so a lan cannot be added to it.
        assertThrows(RSBuilderException.class, () -> b.buildLan(0, "Prime Site", 6, 2));
        b.buildSubSystem(5, "Site 5", 0, new SubsystemIdentifier(2, 5, -1));
        // Building subsystem 5 again puts a new object in place of the first one.
        assertNotSame(ss, rs.getSubSystem(2, 5));
    }
}
