/*
 * Drives a simulcast site's device panel the way its window is used, by selecting rows and filling
 * in version fields. It then checks the DownloadInfo the panel builds for the bridge, along with
 * the panel's count of rows to download. The tests cover zone and site ids, the transfer mode, the
 * default download type, the device type and version for each row, the install-only fields, and
 * the errors when nothing is selected or a selected row has no version.
 */
package swdl.Gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import swdl.Bridge.DownloadInfo;
import swdl.SystemComponents.DeviceType;
import swdl.Util.SwdlConstants;

/**
 * What a site window's device panel tells the bridge to download.
 */
class DevicesPanelTest
{
    @Test
    void siteChoiceGivesDownloadInfo() throws Exception
    {
        // Zone 2 and site 5 here become the info's zone and site ids, as the last assertions
        // check.
        DevicesPanel panel = DevicesPanelFactory.getSimulcastDevicesPanel(2, 5);
        panel.setTransferMode(SwdlConstants.TRANSFER_PROTOCOL_SECURE);
        // Row 0 is the site controller and row 2 the base radio, and they appear as entries 0 and
        // 1 of the info in row order.
        panel.getDevicePanel(0).setSelected(true);
        panel.getVersion(0).setValue("R10.1");
        panel.getDevicePanel(2).setSelected(true);
        panel.getVersion(2).setValue("R10.2");
        // the RDM row is hidden (not a dual lan site): checked or not, it is not sent
        panel.getDevicePanel(3).setSelected(true);

        // Only rows 0 and 2 count, so checking row 3 adds nothing.
        assertEquals(2, panel.getDownloadCount());
        DownloadInfo info = panel.getDevicesDownloadInfo();
        // The type is not set in this test, so transfer and install is the panel's default.
        assertEquals(SwdlConstants.TRANSFER_AND_INSTALL, info.getDownloadType());
        assertEquals(SwdlConstants.TRANSFER_PROTOCOL_SECURE, info.getTransferMode());
        assertEquals(2, info.getZoneId());
        assertEquals(5, info.getSiteId());
        assertEquals(DeviceType.SITECONTROLLER, info.getDeviceType(0));
        assertEquals("R10.1", info.getVersionOfFileset(0));
        assertEquals(DeviceType.LSS, info.getDeviceType(1));
        assertEquals("R10.2", info.getVersionOfFileset(1));
    }

    @Test
    void installTakesTheVersionChosenFromTheDevice() throws Exception
    {
        DevicesPanel panel = DevicesPanelFactory.getSimulcastDevicesPanel(1, 1);
        // Set directly on the field; the test shares the panel's package.
        panel.m_currDownloadType = SwdlConstants.INSTALL_ONLY;
        // Row 1 is the comparator, which becomes entry 0 because it is the only selected row.
        panel.getDevicePanel(1).setSelected(true);
        // what the bridge does on the version window's OK
        SwdlVersionField field = panel.getVersion(1);
        field.setValue("R9.0");
        // The version index, fileset type and location id set on the field pass straight through
        // to the info's entry.
        field.setVerIndex(Integer.valueOf(4));
        field.setFileSetType(Integer.valueOf(6));
        field.setLocationID(Integer.valueOf(2));

        DownloadInfo info = panel.getDevicesDownloadInfo();
        assertEquals(SwdlConstants.INSTALL_ONLY, info.getDownloadType());
        assertEquals(DeviceType.COMPARATOR, info.getDeviceType(0));
        assertEquals(4, info.getVersionIndex(0));
        assertEquals(6, info.getFilesetType(0));
        assertEquals(2, info.getLocationId(0));
    }

    @Test
    void countRefusesNoTypeAndATypeWithoutVersion()
    {
        DevicesPanel panel = DevicesPanelFactory.getSimulcastDevicesPanel(1, 1);
        // With no row selected, the count itself throws.
        assertThrows(Exception.class, panel::getDownloadCount);
        panel.getDevicePanel(1).setSelected(true);
        // A selected row without a version also throws, and the message names that row's device
        // type.
        Exception e = assertThrows(Exception.class, panel::getDownloadCount);
        assertTrue(e.getMessage().contains(DeviceType.COMPARATOR_DISPLAY_NAME));
    }
}
