package swdl.Util;

/**
 * The software download objects of a device's agent. INTEGER flags use SwdlConstants.NMA_TRUE (1) and NMA_FALSE (2).
 */
public interface nmaSwdlConstants
{
    public static final String nmaSwdlSupport          = ".1.3.6.1.4.1.161.3.5.6.1.0",  // INTEGER, agent does software download
                               nmaSwdlInSession        = ".1.3.6.1.4.1.161.3.5.6.2.0",  // INTEGER rw, session flag
                               nmaSwdlTransferProtocol = ".1.3.6.1.4.1.161.3.5.6.3.0",  // INTEGER, 1 clear, 2 unsupported, 3 secure
                               nmaSwdlOfflineSupport   = ".1.3.6.1.4.1.161.3.5.6.4.0",  // INTEGER, single device mode allowed
                               nmaSwdlPreferredProxy   = ".1.3.6.1.4.1.161.3.5.6.5.0",  // INTEGER, preferred proxy (RDM)
                               nmaSwdlAgentNumOfEntries = ".1.3.6.1.4.1.161.3.5.6.6.0", // INTEGER, rows of the agent table
                               nmaSwdlAgentEntry       = ".1.3.6.1.4.1.161.3.5.6.7.1",  // agent table, columns .1 to .5
                               nmaSwdlHwPlatform       = ".1.3.6.1.4.1.161.3.5.6.8.0",  // INTEGER, 1 GCM 8000 comparator
                               nmaSwdlCmRedundancy     = ".1.3.6.1.4.1.161.3.5.6.9.0",  // INTEGER, 1 redundant, 2 not
                               nmaSwdlAgentState       = ".1.3.6.1.4.1.161.3.5.6.10.0", // INTEGER, 1 up
                               nmaSwdlHeartBeat        = ".1.3.6.1.4.1.161.3.5.6.11.0"; // INTEGER rw, heartbeat timeout (s)

    // Parameters of a command (all rw), then the command and its outcome
    public static final String nmaSwdlServerAddress  = ".1.3.6.1.4.1.161.3.5.6.20.1.0",  // IpAddress
                               nmaSwdlServerPort     = ".1.3.6.1.4.1.161.3.5.6.20.2.0",  // INTEGER
                               nmaSwdlServerProtocol = ".1.3.6.1.4.1.161.3.5.6.20.3.0",  // INTEGER, 1 FTP, 3 SFTP
                               nmaSwdlServerLogin    = ".1.3.6.1.4.1.161.3.5.6.20.4.0",  // OCTET STRING
                               nmaSwdlServerPassword = ".1.3.6.1.4.1.161.3.5.6.20.5.0",  // OCTET STRING
                               nmaSwdlFilesetPath    = ".1.3.6.1.4.1.161.3.5.6.20.6.0",  // OCTET STRING
                               nmaSwdlVerIndex       = ".1.3.6.1.4.1.161.3.5.6.20.7.0",  // INTEGER, -1 none
                               nmaSwdlVerString      = ".1.3.6.1.4.1.161.3.5.6.20.8.0",  // OCTET STRING, "" none
                               nmaSwdlCommand        = ".1.3.6.1.4.1.161.3.5.6.20.9.0",  // INTEGER, SWDL_CMD_*
                               nmaSwdlCmdStatus      = ".1.3.6.1.4.1.161.3.5.6.20.10.0", // INTEGER, SWDL_STATUS_*
                               nmaSwdlCmdPercent     = ".1.3.6.1.4.1.161.3.5.6.20.11.0", // INTEGER 0..100
                               nmaSwdlCmdResult      = ".1.3.6.1.4.1.161.3.5.6.20.12.0", // OCTET STRING, last message
                               // move to vlan: the version of the type it proxies for that the device serves then
                               nmaSwdlProxyVerIndex  = ".1.3.6.1.4.1.161.3.5.6.20.13.0", // INTEGER, -1 none
                               nmaSwdlProxyVerString = ".1.3.6.1.4.1.161.3.5.6.20.14.0"; // OCTET STRING, "" none

    // VLAN of the device
    public static final String nmaSwdlVlanCurrent   = ".1.3.6.1.4.1.161.3.5.6.30.1.0", // INTEGER
                               nmaSwdlVlanAlternate = ".1.3.6.1.4.1.161.3.5.6.30.2.0"; // INTEGER

    public static final int SWDL_CMD_TRANSFER       = 1,
                            SWDL_CMD_INSTALL        = 2,
                            SWDL_CMD_INSTALL_FINISH = 3,
                            SWDL_CMD_FINISH         = 4,
                            SWDL_CMD_MOVE_VLAN      = 5,
                            SWDL_CMD_ABORT          = 6;

    public static final int SWDL_STATUS_IDLE        = 1,
                            SWDL_STATUS_IN_PROGRESS = 2,
                            SWDL_STATUS_SUCCESS     = 3,
                            SWDL_STATUS_FAILURE     = 4;
}
