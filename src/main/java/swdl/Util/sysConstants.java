package swdl.Util;

/**
 * MIB-II system group objects read from every device.
 */
public interface sysConstants
{
    // sysObjectID: OID naming the device's software type (the DeviceType OIDs)
    public static final String sysObjectID = ".1.3.6.1.2.1.1.2.0";
}
