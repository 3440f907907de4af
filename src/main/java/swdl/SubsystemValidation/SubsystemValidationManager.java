/*
 * SubsystemCheck walks a SubsystemValidationInfo's collections Lan by Lan and hands each device to
 * checkDevice. checkDevice resolves the device's DNS name, probes it with an SNMP get of
 * sysObjectID, then fills the node's cells through read and the device's version table.
 * SubsystemCheck tallies contacted devices and transfer protocols across the whole site and posts
 * each node to the DiscriminatorCtrl bus as soon as the node is filled. It derives the button
 * state from those tallies only after every collection is done.
 */
package swdl.SubsystemValidation;

import java.net.UnknownHostException;
import java.util.Enumeration;
import java.util.Vector;

import pnm.util.PnmSnmp;

import swdl.Discriminator.DiscriminatorCtrl;
import swdl.Discriminator.SWDLEvent;
import swdl.SystemComponents.DeviceException;
import swdl.SystemComponents.DeviceType;
import swdl.SystemComponents.IPDevice;
import swdl.SystemComponents.NmaVerEntry;
import swdl.TreeTableGUI.ButtonsState;
import swdl.TreeTableGUI.ObjectNode;
import swdl.Util.IPPlan;
import swdl.Util.SwdlConstants;
import swdl.Util.SwdlLogger;
import swdl.Util.nmaRedAgntConstants;
import swdl.Util.nmaSwdlConstants;
import swdl.Util.nmaVerConstants;
import swdl.Util.sysConstants;

/**
 * Validates a subsystem before an operation: contacts each device of the validation info and
 * posts what it found as "ValidateEvent"s for the validation tree (the site, its Lans, their
 * devices; the site again last, "Site Node Complete"), then a "buttonDisplayUpdate" telling the
 * site window whether an operation may start.
 */
public class SubsystemValidationManager implements SwdlConstants, sysConstants, nmaSwdlConstants,
    nmaVerConstants, nmaRedAgntConstants
{
    private static final String FILE = "SubsystemValidationManager.java";

    /**
     * Start Operation is allowed when an active site controller was contacted. Subsites with a
     * device that was not contacted are offered for removal; devices whose transfer modes differ
     * allow Install Only ("Mismatch").
     */
    public void SubsystemCheck(SubsystemValidationInfo info)
    {
        DiscriminatorCtrl bus = DiscriminatorCtrl.instance();
        String siteId = info.retrieveID();
        // The null parent makes the site node the tree's root; its cells are filled only after all
        // Lans are checked, when it is posted a second time.
        ObjectNode site = new ObjectNode(siteId, info.getDisplayName(), null);
        bus.addEvent(new SWDLEvent("ValidateEvent", site, ""));

        // total counts every device; contacted counts only those for which checkDevice returned an
        // address.
        int total = 0;
        int contacted = 0;
        // clear and secure count contacted devices by protocol; a device with any other protocol
        // adds to neither.
        int clear = 0;
        int secure = 0;
        boolean activeController = false;
        // Each subsite id is stored once; the prime Lan (id 0) is never added.
        Vector<Integer> invalidSubsites = new Vector<Integer>();
        StringBuffer notContacted = new StringBuffer();

        for (DeviceCollection c : info.getDeviceCollections())
        {
            // Node ids are paths joined with '/' (site, collection, alias), and each child passes
            // its parent's id as the third argument.
            String lanId = siteId + "/" + c.retrieveID();
            ObjectNode lan = new ObjectNode(lanId, c.getdisplayName(), siteId);
            bus.addEvent(new SWDLEvent("ValidateEvent", lan, ""));
            int lanContacted = 0;
            for (DeviceCollection.Entry e : c.getDevices())
            {
                total++;
                String name = e.alias + (e.highestChannel ? " (highest channel)" : "")
                    + (e.controlChannel ? " (control channel)" : "");
                ObjectNode dev = new ObjectNode(lanId + "/" + e.alias, name, lanId);
                // checkDevice has already filled the node's cells, including the agent state,
                // before the protocol is read below.
                String ip = checkDevice(e, dev);
                if (ip != null)
                {
                    lanContacted++;
                    int protocol = IPDevice.getTransferProtocol(ip);
                    dev.setValue(VALIDATION_TRANSFERMODE, transferTypeToGuiName.get(protocol));
                    if (protocol == TRANSFER_PROTOCOL_CLEAR)
                    {
                        clear++;
                    }
                    else if (protocol == TRANSFER_PROTOCOL_SECURE)
                    {
                        secure++;
                    }
                    // Only site controllers get an agent state from checkDevice, so one active
                    // controller anywhere in the site is enough to allow a start.
                    if ("Active".equals(dev.getValue(VALIDATION_AGENTSTATE)))
                    {
                        activeController = true;
                    }
                }
                else
                {
                    // Builds a comma-separated alias list, for example "a, b".
                    notContacted.append(notContacted.length() == 0 ? "" : ", ").append(e.alias);
                    // getLanId takes the number after the last '-': "Lan-3" gives 3, and "Prime
                    // Site" has no dash and gives 0.
                    if (c.getLanId() != 0 && !invalidSubsites.contains(Integer.valueOf(c.getLanId())))
                    {
                        invalidSubsites.addElement(Integer.valueOf(c.getLanId()));
                    }
                }
                // The device node is posted whether or not the device answered; an unanswered one
                // shows NOT_ACCESSIBLE.
                bus.addEvent(new SWDLEvent("ValidateEvent", dev, ""));
            }
            contacted += lanContacted;
            // The Lan node is posted again with its count, for example "2 of 3 contacted".
            lan.setValue(VALIDATION_DEVICECHECK, lanContacted + " of " + c.getDevices().size() + " contacted");
            bus.addEvent(new SWDLEvent("ValidateEvent", lan, ""));
        }

        // A mismatch needs both protocols: 2 clear plus 1 secure is a mismatch, 3 secure alone is
        // secure, and no contacted device gives the unsupported string.
        boolean mismatch = (clear > 0 && secure > 0);
        String mode = mismatch ? TRANSFER_PROTOCOL_MISMATCH_STR
            : (secure > 0) ? TRANSFER_PROTOCOL_SECURE_STR
            : (clear > 0) ? TRANSFER_PROTOCOL_CLEAR_STR : TRANSFER_PROTOCOL_UNSUPPORTED_STR;
        site.setValue(VALIDATION_DEVICECHECK, contacted + " of " + total + " contacted");
        site.setValue(VALIDATION_TRANSFERMODE, mode);
        bus.addEvent(new SWDLEvent("ValidateEvent", site, "Site Node Complete"));

        String message;
        // A missing active controller outranks the list of inaccessible devices, and the mismatch
        // note is appended to whichever message is chosen.
        if (!activeController)
        {
            message = "No active site controller was contacted: no operation can start.";
        }
        else if (notContacted.length() > 0)
        {
            message = "Validation complete. Not accessible: " + notContacted + ".";
        }
        else
        {
            message = "Validation complete: all " + total + " devices contacted.";
        }
        if (mismatch)
        {
            message += " The devices' transfer modes differ: only Install Only is possible.";
        }
        SwdlLogger.warn(FILE, info.getDisplayName() + ": " + message);
        // The start flag equals activeController, and the removal label is given only when some
        // subsite had a device that did not answer.
        ButtonsState state = new ButtonsState(Boolean.valueOf(activeController), message,
            invalidSubsites.isEmpty() ? null : "Remove Inaccessible Subsites", null, invalidSubsites);
        // The "Mismatch" tag tells the receiver that only Install Only applies.
        bus.addEvent(new SWDLEvent("buttonDisplayUpdate", state, mismatch ? "Mismatch" : ""));
    }

    /**
     * Contacts the device and fills the node's cells (a site controller's agent state: Active or
     * Standby).
     * @return the device's address when it answered, else null
     */
    protected String checkDevice(DeviceCollection.Entry e, ObjectNode node)
    {
        String ip;
        try
        {
            // A name that does not resolve ends the check with null, so the caller counts the
            // device as not contacted.
            ip = IPPlan.resolveDNS(e.dnsName);
        }
        catch (UnknownHostException ex)
        {
            node.setValue(VALIDATION_DEVICECHECK, NOT_ACCESSIBLE);
            return null;
        }
        // Any nonzero status means no answer; the fetched value itself is discarded.
        if (PnmSnmp.snmpGet(ip, new String[] {sysObjectID}, new Object[1]) != 0)
        {
            node.setValue(VALIDATION_DEVICECHECK, NOT_ACCESSIBLE);
            return null;
        }
        node.setValue(VALIDATION_DEVICECHECK, "Contacted: " + ip);
        node.setValue(VALIDATION_VLANCHECK, read(ip, nmaSwdlVlanCurrent));
        if (e.devType == DeviceType.SITECONTROLLER)
        {
            // Numeric states are mapped to words, and anything else, including "Unknown" from
            // read, is shown as it is.
            String state = read(ip, nmaRedAgntState);
            node.setValue(VALIDATION_AGENTSTATE, state.equals(String.valueOf(RED_AGNT_ACTIVE)) ? "Active"
                : state.equals(String.valueOf(RED_AGNT_STANDBY)) ? "Standby" : state);
        }
        try
        {
            String running = "None";
            String alternate = "None";
            boolean alternateFound = false;
            Enumeration entries = IPDevice.requestVersionInfo(ip, DeviceType.instance(e.devType));
            while (entries.hasMoreElements())
            {
                NmaVerEntry v = (NmaVerEntry) entries.nextElement();
                String text = v.getNmaVerVersionString() + " (" + v.getNmaVerIndex() + ")";
                // If several rows are running, the last one wins; the alternate is the first row
                // that is neither running nor empty.
                if (v.getNmaVerOpStatus().intValue() == NMA_VER_RUNNING)
                {
                    running = text;
                }
                else if (!alternateFound && v.getNmaVerOpStatus().intValue() != NMA_VER_EMPTY)
                {
                    alternate = text;
                    alternateFound = true;
                }
            }
            node.setValue(VALIDATION_DEVICEVERSION, running);
            node.setValue(VALIDATION_ALTDEVICEVERSION, alternate);
        }
        catch (DeviceException ex)
        {
            // The version cells stay unset, yet the address is still returned, so the device
            // counts as contacted.
            SwdlLogger.warn(FILE, "Versions of " + e.alias + ": " + ex.getMessage());
        }
        return ip;
    }

    /**
     * @return the object's value as text, "Unknown" when the device does not give it
     */
    protected String read(String ip, String oid)
    {
        Object[] values = new Object[1];
        // A value of 5 is returned as "5"; any failed get returns "Unknown".
        return (PnmSnmp.snmpGet(ip, new String[] {oid}, values) == 0) ? String.valueOf(values[0]) : "Unknown";
    }
}
