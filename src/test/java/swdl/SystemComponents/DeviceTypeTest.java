/*
 * Checks that DeviceType maps OIDs, names and display names to type constants, and that after
 * SetSrvcShopDevice the same keys give the SS_SWDL_ service-shop types instead. The mode is
 * static, so online() clears it after each test; without that, a test run after one that set the
 * mode would see service-shop types.
 */
package swdl.SystemComponents;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class DeviceTypeTest
{
    @AfterEach
    void online()
    {
        DeviceType.ClearSrvcShopDevice();
    }

    private static int byOid(String oid)
    {
        DeviceType dt = DeviceType.getInstanceByOid(oid);
        // A lookup that finds nothing becomes NO_DEVICE, so each check is a single int comparison.
        return (dt == null) ? DeviceType.NO_DEVICE : dt.getDeviceType();
    }

    @Test
    void anOidGivesTheOnlineOrTheServiceShopTypeAsTheModeIs()
    {
        assertEquals(DeviceType.SITECONTROLLER, byOid(".1.3.6.1.4.1.161.3.4.9.2"));
        // An OID one sub-identifier longer still gives COMPARATOR.
        assertEquals(DeviceType.COMPARATOR, byOid(".1.3.6.1.4.1.161.3.4.8.2.7"));
        assertEquals(DeviceType.CONVCM, byOid(".1.3.6.1.4.1.161.3.4.47"));
        assertEquals(DeviceType.ISC, byOid(".1.3.6.1.4.1.161.3.4.20.1"));
        assertNull(DeviceType.getInstanceByOid(".1.3.6.1.4.1.161.3.4.99.2"));

        DeviceType.SetSrvcShopDevice();
        assertEquals(DeviceType.SS_SWDL_SC, byOid(".1.3.6.1.4.1.161.3.4.9.2"));
        assertEquals(DeviceType.SS_SWDL_CM, byOid(".1.3.6.1.4.1.161.3.4.8.2"));
        assertEquals(DeviceType.SS_SWDL_CR, byOid(".1.3.6.1.4.1.161.3.4.25.2"));
        assertEquals(DeviceType.SS_SWDL_ISC, byOid(".1.3.6.1.4.1.161.3.4.20.1"));
    }

    @Test
    void namesGiveTheTypeOfTheMode()
    {
        assertEquals(DeviceType.LSS, DeviceType.getInstanceByName("LSS").getDeviceType());
        assertEquals(DeviceType.COMPARATOR, DeviceType.getInstanceByDisplayName("Comparator").getDeviceType());
        DeviceType.SetSrvcShopDevice();
        assertEquals(DeviceType.SS_SWDL_LSS, DeviceType.getInstanceByName("LSS").getDeviceType());
        assertEquals(DeviceType.SS_SWDL_CM, DeviceType.getInstanceByDisplayName("Comparator").getDeviceType());
        // A name with no type gives null rather than a default type.
        assertNull(DeviceType.getInstanceByName("NONE"));
    }
}
