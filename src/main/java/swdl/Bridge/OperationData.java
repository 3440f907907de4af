package swdl.Bridge;

import swdl.SWRepository.SWComponent;

/**
 * What CreateOpController keeps of an operation while its subsystems are being built.
 */
public class OperationData {
    public int transferMode;
    public int operationId;
    public int operationType;
    public int numberOfSitesInOperation;
    public int numberOfReadySites;
    public String ssType;
    public SWComponent[] versionOfFilesets;
    public int[] devTypes;
    public int[] zoneIdList;
    public int[] siteIdList;
}
