/*
 * Turns a download request from a window into a registered Operation. createOperation stores its
 * inputs in an OperationData and then takes one of two paths. For ServiceShopWindow it starts an
 * asynchronous subsystem build and parks the data in m_pendingBuildRequests under the builder's
 * request id. Otherwise it uses a subsystem that already exists. Both paths reach buildOperation,
 * either directly or from buildRequestComplete on a status of 0. buildOperation checks session
 * flags, attaches a Job with transfer and/or install transactions, registers the operation with
 * OperationsManager and publishes a CR_OP_STAT event. Failures are published as CR_OP_STAT events
 * carrying a zero flag and an error code.
 */
package swdl.Bridge;

import java.util.Hashtable;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JFrame;

import pnm.ui.UIConstants;
import pnm.ui.UIDialog;
import pnm.util.PnmEvent;
import pnm.util.PnmEventDistributor;

import swdl.Bridge.events.OperationStatusEvent;
import swdl.Gui.MainDownloadWindow;
import swdl.Gui.ProgressUpdateGuiPacket;
import swdl.Operations.Job;
import swdl.Operations.Operation;
import swdl.Operations.OperationsManager;
import swdl.RSBuilder.RSBuilder;
import swdl.RSBuilder.RSBuilderCallbackIF;
import swdl.RSBuilder.RSBuilderException;
import swdl.RSBuilder.SrvcShopSnmpRSBuilder;
import swdl.RSBuilder.SubsystemIdentifier;
import swdl.SWRepository.SWComponent;
import swdl.SystemComponents.Device;
import swdl.SystemComponents.RadioSystem;
import swdl.SystemComponents.SubSystem;
import swdl.SystemComponents.Zone;
import swdl.Transactions.DoChangeVlan;
import swdl.Transactions.DoInstall;
import swdl.Transactions.DoTransfer;
import swdl.Util.SwdlConstants;
import swdl.Util.SwdlLogger;

/**
 * Responsible for creating download operations.
 * 
 */
public class CreateOpController implements SwdlConstants, RSBuilderCallbackIF {

    /**
     * Source tag passed as the first argument to every SwdlLogger call in this class.
     */
    protected static String FILE = "CreateOpController.java";

    /** Reference to singleton instance. */
    protected static CreateOpController c_instance = null;

    /** Hash for holding pending subsystem build request info. */
    protected Hashtable<Integer, OperationData> m_pendingBuildRequests;

    /**
     * Owner frame for the dialogs raised by doInSessionChecks; the shown code only sets its icon
     * and never passes it anywhere else.
     */
    protected JFrame defaultFrame = new JFrame();
    /**
     * Replaced on each single-device createOperation call, but requests started by an earlier
     * builder keep their entries in m_pendingBuildRequests until their own callback arrives.
     */
    private RSBuilder theRSBuilder;

    /**
     * Protected so that callers obtain the shared object through instance(); the request table
     * must exist before any build is started, because createOperation and the callback both lock
     * it.
     */
    protected CreateOpController() {
        m_pendingBuildRequests = new Hashtable<Integer, OperationData>();
        // The icon path is the shared images directory joined with a fixed file name.
        ImageIcon frameIcon = new ImageIcon(UIConstants.IMAGES_DIR + "sw_download_256.png");
        defaultFrame.setIconImage(frameIcon.getImage());
    }

    /**
     * Gets a reference to the singleton instance of this class
     * 
     * @return The singleton instance
     */
    public static CreateOpController instance() {
        // Creates the instance on the first call; later calls return the same object, so all
        // windows share one pending-request table.
        if (c_instance == null) {
            c_instance = new CreateOpController();
        }
        return c_instance;
    }

    /**
     * Creates an Operation
     * 
     * @param type Window type that requested the operation
     * @param opId Operation Id
     * @param ipAddress IP address of the device (Single Device Mode only)
     * @param zId Zone Id
     * @param sId Site Id
     * @param dTypes Array of device types
     * @param swFiles Array of version of filesets
     * @param opType Type of Operation
     * @param opDesc Description of Operation
     * @param transferMode Transfer mode for the subsystem
     * @return int 1 if the operation was started, 0 on error
     */
    public int createOperation(String type, int opId, String ipAddress, int zId, int sId, int[] dTypes,
            SWComponent[] swFiles, int opType, String opDesc, int transferMode) {

        // The exact string ServiceShopWindow selects the single-device path here and again further
        // down. On that path the log reads dTypes[0], so dTypes must hold at least one element
        // before the length check runs. type must be non-null.
        if (type.equals("ServiceShopWindow")) {
            SwdlLogger.warn(FILE, "Inside createOperation for a Single Device Mode Swdl operation" + " with - IP = "
                    + ipAddress + " devicetype " + dTypes[0] + " and opId = " + opId);
        } else {
            SwdlLogger.warn(FILE, "Inside createOperation with - Op Id " + opId + "ZoneId " + zId + "SiteId " + sId);
        }

        /* Store all the data passed in */
        OperationData _opData = new OperationData();
        // Scalar inputs are copied into the OperationData, which then travels through the pending
        // table to buildOperation and replaces the long argument list.
        _opData.transferMode = transferMode;
        _opData.operationId = opId;
        _opData.operationType = opType;
        _opData.ssType = type;

        boolean successFlag = true;

        // Device types and fileset versions are paired by index. For example, two device types
        // with one fileset publish MALFORMED_PACKET and return 0, and no build or operation is
        // started.
        if (dTypes.length != swFiles.length) {
            PnmEventDistributor.generateEvent(createErrorEvent(opId, MALFORMED_PACKET),
                    SwdlBridge.instance());
            return 0;
        }

        if (successFlag) {
            // Both arrays are stored by reference, so the transactions built later see the
            // caller's arrays themselves.
            _opData.versionOfFilesets = swFiles;
            _opData.devTypes = dTypes;

            // An operation always covers exactly one site. The id arrays and the loop are sized by
            // this count, and buildOperation runs only when numberOfReadySites reaches it.
            _opData.numberOfSitesInOperation = 1;

            _opData.zoneIdList = new int[_opData.numberOfSitesInOperation];
            _opData.siteIdList = new int[_opData.numberOfSitesInOperation];

            for (int i = 0; i < _opData.numberOfSitesInOperation; i++) {
                _opData.zoneIdList[i] = zId;
                _opData.siteIdList[i] = sId;
            }

            // Incremented once, either below for an existing subsystem or in buildRequestComplete
            // after a successful build.
            _opData.numberOfReadySites = 0;

            RadioSystem rSystem = RadioSystem.instance();

            /* Special handling for Single Device Mode Subsystems */
            if (type.equals("ServiceShopWindow")) {
                // Passing this as the callback routes the build result to buildRequestComplete.
                theRSBuilder = new SrvcShopSnmpRSBuilder(ipAddress, _opData.devTypes[0],
                        rSystem, this);

                try {
                    SwdlLogger.warn(FILE, "Building an Single Device Mode Swdl Subsystem" + " with IP Adddress "
                            + ipAddress + " and for device type " + dTypes[0] + " . \n");
                    /* My own subsystem identifier */
                    SubsystemIdentifier si = new SubsystemIdentifier(zId, sId, 0);

                    // The build is started and its id stored while the table's lock is held.
                    // buildRequestComplete takes the same lock before removing the id, so a
                    // callback on another thread waits until the entry exists. Without this, a
                    // fast reply could find no entry and be logged as an invalid request id.
                    synchronized (m_pendingBuildRequests) {
                        // The builder hands back the id that later identifies this request in
                        // buildRequestComplete.
                        int requestId = theRSBuilder
                                .buildSubSystem(sId, "IP: " + ipAddress, 4, si);
                        SwdlLogger.warn(FILE, "Building an Single Device Mode Swdl Subsystem" + " started"
                                + " with requestId " + requestId);

                        m_pendingBuildRequests.put(new Integer(requestId), _opData);
                        // Wakes one thread waiting on the table's monitor, if any; nothing in this
                        // class waits on it.
                        m_pendingBuildRequests.notify();
                        System.out.print("Request ID " + Integer.toString(requestId) + " put into the hashtable\n");
                    }
                } catch (RSBuilderException e) {
                    // When the build cannot be started, no id was stored, so the table is left
                    // unchanged. The caller gets SS_BUILD_FAILED and 0.
                    SwdlLogger.error(FILE, e.toString());
                    PnmEventDistributor.generateEvent(createErrorEvent(_opData.operationId, SS_BUILD_FAILED),
                            SwdlBridge.instance());
                    return 0;
                }

            } else {
                // This path needs the subsystem to be known to RadioSystem already; when it is
                // absent, 0 is returned without publishing any event.
                SubSystem subSys = rSystem.getSubSystem(zId, sId);

                if (subSys == null) {
                    return 0;
                }

                // With one site, the count goes from 0 to 1 and equals numberOfSitesInOperation,
                // so buildOperation runs on the caller's thread before this method returns.
                _opData.numberOfReadySites++;

                if (_opData.numberOfSitesInOperation == _opData.numberOfReadySites) {

                    buildOperation(_opData);
                } else {
                    return 0;
                }
            }

        }

        // 1 means that either a build was started or buildOperation was called. buildOperation
        // reports its own failures only through events, so 1 does not prove the operation was
        // registered.
        return 1;
    }

    /**
     * Creates a change vlan operation
     */
    public int createChangeVlanOperation(int opId, String type, int zoneId, int siteId, Device[] devSet) {
        // Both window types are handled the same way after this log line; only the log level
        // differs.
        if (type.equals("ServiceShopWindow")) {
            SwdlLogger.error(FILE, "Inside createChangeVlanOperation for a Single Device Mode Swdl operation" + " with"
                    + " opId = " + opId);
        } else {
            SwdlLogger.warn(FILE, "Inside createChangeVlanOperation with" + " - Op Id " + opId + "ZoneId " + zoneId
                    + "SiteId " + siteId);
        }

        /* Create the Operation */
        Operation newOp = new Operation(opId, CHANGE_VLAN);

        RadioSystem sys = RadioSystem.instance();

        // The Job and its DoChangeVlan transaction are built with this subsystem before the null
        // check below, so a null subsystem is only caught once they exist.
        SubSystem newSubSys = sys.getSubSystem(zoneId, siteId);

        // The zone is looked up by the zone id written as a string.
        Job job = new Job(newOp, newSubSys, sys.getZone(String.valueOf(zoneId)));

        Vector targets = new Vector();

        targets.addElement(job);

        newOp.addTargets(targets);

        // A change-VLAN job holds exactly one transaction, which carries the full device set.
        job.addTransaction(new DoChangeVlan(opId, job, devSet));

        boolean successFlag = true;

        // Only a registered operation of an existing subsystem gets a progress packet. A missing
        // subsystem is reported with error code 8, a refused operation with error code 7.
        if (newSubSys == null) {
            // A null subsystem skips the else-if, so addOperation is never reached and nothing is
            // registered for an unknown site.
            PnmEventDistributor.generateEvent(createErrorEvent(opId, NO_SUCH_SS),
                    SwdlBridge.instance());
            successFlag = false;
        } else if (!OperationsManager.instance().addOperation(newOp)) {
            PnmEventDistributor.generateEvent(createErrorEvent(opId, OPMGR_GENERAL_ERROR),
                    SwdlBridge.instance());
            successFlag = false;
        }

        // The progress packet gets the device set and null device types, which is the opposite of
        // buildOperation, where device types are passed and devices are null.
        if (true == successFlag) {
            SwdlLogger.warn(FILE, "createChangeVlanOperation, Subsystem has been confirmed"
                    + " and operation will now continue");

            Object[] closeEventArgs = new Object[1];
            closeEventArgs[0] = new Integer(opId);
            ProgressUpdateGuiPacket pGui = new ProgressUpdateGuiPacket(SwdlBridge.instance(),
                    closeEventArgs, opId, CHANGE_VLAN, newSubSys, null, devSet);
            SwdlLogger.warn(FILE, "createChangeVlanOperation, Progress Update window"
                    + " built and contacting bridge class");

            /* Generate Creation_Status Event and send pGui */
            Object[] data = new Object[3];
            data[0] = new Integer(opId);
            // A receiver tells success from failure by data[1]: success carries 1 and the progress
            // packet, while createErrorEvent carries 0 and an Integer error code in data[2].
            data[1] = new Integer(1);/* Success Flag */
            data[2] = pGui;

            PnmEventDistributor.generateEvent(new PnmEvent("CR_OP_STAT", data), SwdlBridge.instance());
        }

        // The return is 1 on every path; failures are visible only through the CR_OP_STAT events
        // published above.
        return 1;

    }

    /**
     * create error event CR_OP_STAT associated with this operationId and errorCode
     * 
     * @param operationId int id of operation that failed
     * @param errorCode int error code
     * @return PnmEvent
     */
    protected PnmEvent createErrorEvent(int operationId, int errorCode) {

        // Logs the failure and builds the event without publishing it, so every caller passes the
        // result to PnmEventDistributor.generateEvent.
        SwdlLogger.error(FILE, "Error creating operation :" + operationId + " and Error Code :" + errorCode);

        // The layout matches the success events: the operation id, then the flag, then a payload,
        // with an error code in place of the progress packet.
        Object[] data = new Object[3];
        data[0] = new Integer(operationId);
        data[1] = new Integer(0);/* Failure Flag */
        data[2] = new Integer(errorCode);

        return new PnmEvent("CR_OP_STAT", data);
    }

    /** Builds the operation once all of its subsystems are ready. */
    protected void buildOperation(OperationData data) {

        // Callers reach this method only after every site is ready: directly from createOperation,
        // or from buildRequestComplete after a build reports 0.
        SwdlLogger.warn(FILE, "Inside buildOperation with opId :" + data.operationId);

        boolean successFlag = true;

        /* Create the Operation */
        Operation newOp = new Operation(data.operationId, data.operationType);

        RadioSystem sys = RadioSystem.instance();

        // Only the first entry is read, since the id lists always hold a single site.
        SubSystem newSubSys = sys.getSubSystem(data.zoneIdList[0], data.siteIdList[0]);

        if (newSubSys == null) {
            SwdlLogger.error(FILE, "COC_BO1: No such SubSystem :" + data.zoneIdList[0] + " " + data.siteIdList[0]);
            PnmEventDistributor.generateEvent(createErrorEvent(data.operationId, NO_SUCH_SS),
                    SwdlBridge.instance());
            successFlag = false;
        } else {
            // The transfer mode is written to the shared subsystem before the session checks, so
            // it stays set even if a later step stops the operation.
            newSubSys.setTransferMode(data.transferMode);
        }

        /* Check inSession flags unless this is a Single Device Mode operation */
        if (successFlag == true) {
            // compareTo returning 0 means the strings are equal, so only non-single-device
            // operations go through the session-flag checks.
            if (data.ssType.compareTo("ServiceShopWindow") != 0) {
                // doInSessionChecks can open modal dialogs, so this call may wait for the user. A
                // result of 0 is followed here by an INSESSION_FAILURE event.
                if (doInSessionChecks(newSubSys) == 0) {
                    SwdlLogger.warn(FILE, "COC_BO2: Subsystem insession flags set has failed,"
                            + " operation will not continue");
                    PnmEventDistributor.generateEvent(createErrorEvent(data.operationId,
                            INSESSION_FAILURE), SwdlBridge.instance());
                    successFlag = false;
                }
            } else {
                SwdlLogger.warn(FILE, "Skipping in session check for" + " an Single Device Mode Swdl operation");

            }
        }

        /* If everything is fine, then build the operation */
        if (successFlag) {
            SwdlLogger.warn(FILE, "Attempt to build Operation-Job-Tr");
            /* Add a job to the operation */
            Job job = new Job(newOp, newSubSys, sys.getZone(String.valueOf(data.zoneIdList[0])));
            Vector targets = new Vector();
            targets.addElement(job);

            newOp.addTargets(targets);

            // The operation type decides which transactions are attached. TRANSFER_AND_INSTALL
            // adds the transfer first and then the install, both using the same fileset versions.
            switch (data.operationType) {

                case TRANSFER_ONLY:
                    job.addTransaction(new DoTransfer(data.operationId, job, data.versionOfFilesets));
                    break;

                case INSTALL_ONLY:
                    job.addTransaction(new DoInstall(data.operationId, job, data.versionOfFilesets));
                    break;

                case TRANSFER_AND_INSTALL:
                    DoTransfer newTransfer = new DoTransfer(data.operationId, job, data.versionOfFilesets);

                    DoInstall newInstall = new DoInstall(data.operationId, job, data.versionOfFilesets);

                    job.addTransaction(newTransfer);
                    job.addTransaction(newInstall);
                    break;

                // Any other type publishes UNSUPPORTED_TRANSACTION. The Job is already attached to
                // newOp, but the operation is never registered.
                default:
                    PnmEventDistributor
                            .generateEvent(createErrorEvent(data.operationId, UNSUPPORTED_TRANSACTION),
                                    SwdlBridge.instance());
                    successFlag = false;
                    break;
            }

        }

        if (successFlag == true) {
            // Registration comes last, so only operations whose job and transactions are complete
            // reach OperationsManager; a refusal publishes OPMGR_GENERAL_ERROR.
            if (!OperationsManager.instance().addOperation(newOp)) {
                PnmEventDistributor.generateEvent(createErrorEvent(data.operationId, OPMGR_GENERAL_ERROR),
                        SwdlBridge.instance());
                successFlag = false;
            }
        }

        // Example: a TRANSFER_ONLY request for an existing subsystem passes the session check,
        // gets one DoTransfer, is accepted by addOperation and ends here with a CR_OP_STAT event
        // holding the id, 1 and the progress packet.
        if (successFlag == true) {
            SwdlLogger.warn(FILE, " Subsystem has been confirmed" + " and operation will now continue");

            Object[] closeEventArgs = new Object[1];
            closeEventArgs[0] = new Integer(data.operationId);
            // The progress packet receives the bridge, an argument array holding the operation id,
            // the type, the subsystem and the device types.
            ProgressUpdateGuiPacket pGui = new ProgressUpdateGuiPacket(SwdlBridge.instance(),
                    closeEventArgs, data.operationId, data.operationType, newSubSys, data.devTypes, null);
            SwdlLogger.warn(FILE, "Progress Update window built" + " and contacting bridge class");

            /* Generate Creation_Status Event and send pGui */
            Object[] retData = new Object[3];
            retData[0] = new Integer(data.operationId);
            retData[1] = new Integer(1);/* Success Flag */
            retData[2] = pGui;

            PnmEventDistributor.generateEvent(new PnmEvent("CR_OP_STAT", retData), SwdlBridge.instance());
        }
    }

    /**
     * Handle completion of subsystem build requests.
     * 
     * @param requestId ID of completed request.
     * @param status Build status reported by the RSBuilder.
     */
    @Override
    public void buildRequestComplete(int requestId, int status) {
        // Called by the RSBuilder with the id that buildSubSystem returned in createOperation.
        SwdlLogger.warn(FILE, "Inside buildRequestComplete");
        OperationData opData;

        // The entry is removed under the same lock that guards its insertion, so each request's
        // data is handled by only one callback. The branches below put it back when the request
        // must stay open.
        synchronized (m_pendingBuildRequests) {
            opData = m_pendingBuildRequests.remove(new Integer(requestId));
            m_pendingBuildRequests.notify();
        }

        if (opData != null) {

            switch (status) {

                // With one site, 0 + 1 equals 1, so buildOperation runs on the thread that
                // delivered this callback.
                case 0:
                    SwdlLogger.warn(FILE, "Successful subsystem build for" + " requestId = " + requestId
                            + " and opId " + opData.operationId);

                    opData.numberOfReadySites++;

                    if (opData.numberOfReadySites == opData.numberOfSitesInOperation) {
                        buildOperation(opData);
                    } else {
                        // When sites remain, the data goes back under the same id so that a later
                        // completion can still find it.
                        synchronized (m_pendingBuildRequests) {
                            m_pendingBuildRequests.put(new Integer(requestId), opData);
                            m_pendingBuildRequests.notify();
                        }
                    }
                    break;
                // Statuses -4, -3 and -1 each publish their own error code and then remove the
                // subsystem from its zone by site id, so the failed build leaves no entry behind.
                // Each branch assumes the zone itself exists.
                case -4:
                    PnmEventDistributor.generateEvent(createErrorEvent(opData.operationId, SS_BUILD_ABORTED),
                            SwdlBridge.instance());
                    SwdlLogger.warn(FILE, "Removing aborted subsystem " + opData.siteIdList[0]);
                    Zone zone = RadioSystem.instance().getZone(String.valueOf(opData.zoneIdList[0]));
                    SubSystem subsys = zone.getSubSystem(String.valueOf(opData.siteIdList[0]));
                    if (subsys != null) {
                        zone.removeSubSystem(subsys);
                    } else {
                        SwdlLogger.warn(FILE,
                                " Attempt to remove aborted subsystem failed because" + " the subsystem does not exist.");
                    }
                    break;

                case -3:
                    PnmEventDistributor.generateEvent(createErrorEvent(opData.operationId, SS_UNCONFIGURED),
                            SwdlBridge.instance());
                    SwdlLogger.warn(FILE, "Unconfigured Channels and/or Subsites detected in "
                            + " subsystem " + opData.siteIdList[0] + " build for opId " + opData.operationId);
                    SwdlLogger.warn(FILE, "Removing failed subsystem " + opData.siteIdList[0]);
                    Zone unconfiguredZone = RadioSystem.instance().getZone(String.valueOf(opData.zoneIdList[0]));
                    SubSystem unconfiguredSubsys = unconfiguredZone.getSubSystem(String.valueOf(opData.siteIdList[0]));
                    if (unconfiguredSubsys != null) {
                        unconfiguredZone.removeSubSystem(unconfiguredSubsys);
                    } else {
                        SwdlLogger.warn(FILE, " Attempt to remove failed subsystem failed because"
                                + " the subsystem does not exist.");
                    }
                    break;

                case -1:
                    PnmEventDistributor.generateEvent(createErrorEvent(opData.operationId, SS_BUILD_FAILED),
                            SwdlBridge.instance());
                    SwdlLogger.warn(FILE, "Removing failed subsystem " + opData.siteIdList[0]);
                    Zone failedZone = RadioSystem.instance().getZone(String.valueOf(opData.zoneIdList[0]));
                    SubSystem failedSubsys = failedZone.getSubSystem(String.valueOf(opData.siteIdList[0]));
                    if (failedSubsys != null) {
                        failedZone.removeSubSystem(failedSubsys);
                    } else {
                        SwdlLogger.warn(FILE, " Attempt to remove failed subsystem failed because"
                                + " the subsystem does not exist.");
                    }
                    break;

                // Any other status puts the data back unchanged, so a later call for the same id
                // can still finish the request.
                default: /* Pending or unknown status: keep the request */
                    SwdlLogger.warn(FILE, "Pending or unknown request message from RSBuilder");
                    synchronized (m_pendingBuildRequests) {
                        m_pendingBuildRequests.put(new Integer(requestId), opData);
                        m_pendingBuildRequests.notify();
                    }
                    break;
            }
        } else {
            // An id with no entry only produces this log line; no event is published.
            SwdlLogger.error(FILE, "Invalid request Id " + requestId + " received from RSBuilder");
        }
    }

    /**
     * Removes the install transaction from a TRANSFER_AND_INSTALL operation and then always
     * publishes an OperationStatusEvent. The status stays 5 when the operation is found, even if
     * its type has no install to remove, and becomes 6 when the id is unknown.
     */
    public void cancelInstall(int operationId, int zoneId, int siteId) {
        int status = 5;

        SwdlLogger.warn(FILE, "Inside cancelInstall with - Op Id " + operationId + " Zone Id " + zoneId + " Site Id "
                + siteId);

        /* Look up the operation */
        Operation op = OperationsManager.instance().findOperation(operationId);

        /* If operation was found -- this will be true if it made it into the operation manager */
        if (op != null) {
            /* Only transfer-and-install operations have an install transaction to cancel */
            if (op.getOpType() == TRANSFER_AND_INSTALL) {
                SwdlLogger.warn(FILE, "Looking for DoInstall transaction to cancel");

                /* Look up the Job and remove the install transaction from it */
                Job tempJob = op.findJob(RadioSystem.instance().getSubSystem(zoneId, siteId));
                // The job is found through the subsystem currently held by RadioSystem for zoneId
                // and siteId, so these must name the site the operation was built for.
                tempJob.removeTransaction(tempJob.findTransType(TASK_INSTALL));
            }
        } else {
            /* for some reason unknown to the CreatePanel, the operation didn't make it into */
            /* the operation manager */
            SwdlLogger.error(FILE, "Could not find Operation with Id " + operationId);
            status = 6;
        }

        // generate complete event
        PnmEventDistributor
                .generateEvent(new OperationStatusEvent(operationId, status), SwdlBridge.instance());
    }

    /**
     * process transfers that did not complete
     * 
     * @param opId Operation id.
     * @param window Progress window which contains elements of the task pending.
     * @param zoneId Zone id of subsystem.
     * @param siteId Site id of subsystem.
     */
    protected void processIncompleteTransfer(int opId, MainDownloadWindow window, int zoneId, int siteId) {
        // Only a TRANSFER_AND_INSTALL operation shows a modal error dialog owned by the given
        // window. Other types log nothing further, and an unknown id is logged as an error.
        SwdlLogger.warn(FILE, "Processing Transfer Failure Change for Operation " + opId + " Zone Id " + zoneId
                + " Site Id " + siteId);

        /* Look up the operation */
        Operation op = OperationsManager.instance().findOperation(opId);

        /* If operation was found -- this will be true if it made it into the operation manager */
        if (op != null) {
            /* Only transfer-and-install operations report the failure to the user */
            if (op.getOpType() == TRANSFER_AND_INSTALL) {
                // put up error message to user
                UIDialog
                        .showErrorDialog(
                                window,
                                "Not all Transfers completed successfully!\nCheck logs to determine cause"
                                        + " of failure.\nIf you want to continue with installation, select INSTALL_ONLY operation type.",
                                true);

            }
        } else {
            /* for some reason unknown to the CreatePanel, the operation didn't make it into */
            /* the operation manager */
            SwdlLogger.error(FILE, "Could not find Operation with Id " + opId);
        }
    }

    /**
     * perform inSession checks on subsystem
     * 
     * @param subSys SubSystem to check
     * @return int 1 if ok, 0 if failed
     */
    protected int doInSessionChecks(SubSystem subSys) {
        // setSession attempts to set the subsystem's session flags; a null result is treated as a
        // failure and shows a dialog.
        StatusInfo sInfo = subSys.setSession();

        if (sInfo == null) {
            SwdlLogger.warn(FILE, "COC_DI1: In session check FAILED:" + " Reason - StatusInfo sent back is null");

            UIDialog.showErrorDialog(defaultFrame, "Operation setup failed:" + " Reason - Insession flag setting error!",
                    true);

            return 0;
        }

        // Statuses 0 and 3 pass, -1 fails with a dialog, and 4 asks the user whether to override
        // the flags. Any other status fails with a log line only, and no dialog is shown.
        switch (sInfo.getStatus()) {
            case -1:
                SwdlLogger.warn(FILE, "COC_DI2: In session check FAILED:" + " Reason - "
                        + sInfo.getStatusString(sInfo.getStatus()));

                UIDialog.showErrorDialog(defaultFrame, "Operation setup failed:" + " Reason - "
                        + sInfo.getStatusString(sInfo.getStatus()), true);

                return 0;

            case 0:
            case 3:
                SwdlLogger.warn(FILE, "In session check Succeeded:" + " Status - "
                        + sInfo.getStatusString(sInfo.getStatus()));
                return 1;

            // If the user declines, 0 is returned with no further dialog, and buildOperation then
            // publishes INSESSION_FAILURE.
            case 4:
                SwdlLogger
                        .warn(FILE, "COC_DI3: In session check Failed:" + " Status - "
                                + sInfo.getStatusString(sInfo.getStatus()));

                // Ask the user whether to override the inSession flags
                if (UIDialog
                        .showConfirmDialog(
                                defaultFrame,
                                "Warning! Unable to set the Session flags for a device in the selected SubSystem.\n\n"
                                        + "Probable cause: This device is already in a download session or the Session flags\n"
                                        + "were not successfully cleared during the last session.\n"
                                        + "If the device is not currently in an active session, you can try to override the flags.\n"
                                        + "Interrupting a current download session could have unpredictable results.\n\n"
                                        + "Would you like to try to override the flags?")) {

                    // Only a status of 0 from the reset counts as success; -1 and -2 show the
                    // reason, and any other value shows a generic failure dialog.
                    sInfo = subSys.resetSession();

                    switch (sInfo.getStatus()) {
                        case 0:
                            SwdlLogger.warn(FILE, "COC_DI5: In session reset Successful:" + " Reason - "
                                    + sInfo.getStatusString(sInfo.getStatus()));
                            return 1;

                        case -2:
                        case -1:
                            SwdlLogger.warn(FILE, "COC_DI4: In session reset FAILED:" + " Reason - "
                                    + sInfo.getStatusString(sInfo.getStatus()));

                            UIDialog.showErrorDialog(defaultFrame, "Session flag override failed:" + " Reason - "
                                    + sInfo.getStatusString(sInfo.getStatus()), true);

                            return 0;
                        default:
                            SwdlLogger.error(FILE, "COC_DI6: StatusInfo has returned an Unknown status of "
                                    + sInfo.getStatus() + " While trying to reset the Insession flags");

                            UIDialog.showErrorDialog(defaultFrame,
                                    "Session flag override failed for an unknown reason.", true);

                            return 0;
                    }
                } else {
                    return 0;
                }

            // Every branch of case 4 returns, so control never falls through from it into this
            // default.
            default:
                SwdlLogger.error(FILE, "COC_DI7: StatusInfo has returned an Unknown status of " + sInfo.getStatus());
                return 0;
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see swdl.RSBuilder.RSBuilderCallbackIF#buildRequestComplete(int, int, java.lang.Object)
     */
    @Override
    public void buildRequestComplete(int requestId, int status, Object extra) {
        // The extra object is ignored; both callback forms are handled by the same logic.
        buildRequestComplete(requestId, status);
    }
}
