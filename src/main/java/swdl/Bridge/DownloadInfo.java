package swdl.Bridge;

import java.util.Vector;

import swdl.SWRepository.SWComponent;
import swdl.SWRepository.SWDepot;
import swdl.SWRepository.SWRepos;
import swdl.SystemComponents.DeviceType;

/**
 * The user's choices in a download window: one record per selected device type (its fileset
 * version, version index, fileset type and location id), the download type (1 transfer, 2 install,
 * 3 both), the transfer mode (1 clear, 3 secure), the bank selection mode, the window type and the
 * site or device address the operation is for.
 */
public class DownloadInfo {

    private final Vector<int[]> m_devices = new Vector<int[]>();
    private final Vector<String> m_versions = new Vector<String>();
    private int m_downloadType;
    private int m_transferMode;
    private int m_bankSelectionMode;
    private String m_ssType = "";
    private Vector m_removedSubsites;
    private boolean m_acceptOverride;
    private int m_zoneId;
    private int m_siteId;
    private int m_subSiteId;
    private String m_ipAddr;

    public DownloadInfo() {
    }

    /**
     * Adds the record of one device type.
     */
    public void addDevice(int deviceType, String versionOfFileset, int versionIndex, int filesetType, int locationId) {
        m_devices.add(new int[] {deviceType, versionIndex, filesetType, locationId});
        m_versions.add(versionOfFileset);
    }

    public int getCount() {
        return m_devices.size();
    }

    /**
     * @return the device type of record i, NO_DEVICE when there is none (no type chosen yet)
     */
    public int getDeviceType(int i) {
        return (i < m_devices.size()) ? m_devices.get(i)[0] : DeviceType.NO_DEVICE;
    }

    public String getVersionOfFileset(int i) {
        return m_versions.get(i);
    }

    public int getVersionIndex(int i) {
        return m_devices.get(i)[1];
    }

    public int getFilesetType(int i) {
        return m_devices.get(i)[2];
    }

    public int getLocationId(int i) {
        return m_devices.get(i)[3];
    }

    /**
     * Looks up the fileset of record i in the local software depot.
     * @return the depot's component for the device type with that version, or null if the depot
     * has none
     */
    public SWComponent getSWComponent(int i) {
        SWDepot depot = SWRepos.instance().getLocalDepot();
        DeviceType type = DeviceType.instance(getDeviceType(i));
        if (depot == null || type == null) {
            return null;
        }
        Vector<SWComponent> components = depot.getValidSWComponents(type.getOid());
        if (components != null) {
            for (SWComponent component : components) {
                if (component.getNmaVersionString().equals(getVersionOfFileset(i))) {
                    return component;
                }
            }
        }
        return null;
    }

    public int getDownloadType() {
        return m_downloadType;
    }

    public void setDownloadType(int downloadType) {
        m_downloadType = downloadType;
    }

    public int getTransferMode() {
        return m_transferMode;
    }

    public void setTransferMode(int transferMode) {
        m_transferMode = transferMode;
    }

    public int getBankSelectionMode() {
        return m_bankSelectionMode;
    }

    public void setBankSelectionMode(int bankSelectionMode) {
        m_bankSelectionMode = bankSelectionMode;
    }

    /**
     * @return the window type (SwdlConstants' window names: service shop, multisite, repeater site
     * or HPD site window); empty until the window sets it
     */
    public String getSSType() {
        return m_ssType;
    }

    public void setSSType(String ssType) {
        m_ssType = ssType;
    }

    /**
     * @return the Integer ids of the multisite subsites left out of the operation, or null
     */
    public Vector getRemovedSubsites() {
        return m_removedSubsites;
    }

    public void setRemovedSubsites(Vector removedSubsites) {
        m_removedSubsites = removedSubsites;
    }

    public void setAcceptOverride(boolean acceptOverride) {
        m_acceptOverride = acceptOverride;
    }

    public void setZoneSite(int zoneId, int siteId, int subSiteId) {
        m_zoneId = zoneId;
        m_siteId = siteId;
        m_subSiteId = subSiteId;
    }

    public int getZoneId() {
        return m_zoneId;
    }

    public int getSiteId() {
        return m_siteId;
    }

    public int getSubSiteId() {
        return m_subSiteId;
    }

    /**
     * @return the address of the device of a single device operation
     */
    public String getIPAddr() {
        return m_ipAddr;
    }

    public void setIPAddr(String ipAddr) {
        m_ipAddr = ipAddr;
    }
}
