package swdl.Util;

/**
 * The version table of a device: one row per software version it holds. Row index n of a column
 * is the column OID followed by "." + n; n is the version index (verIndex) that install, finish,
 * move-to-vlan and purge name.
 */
public interface nmaVerConstants
{
    // nmaVerNumOfEntries: INTEGER, number of rows
    public static final String nmaVerNumOfEntries = ".1.3.6.1.4.1.161.3.5.6.40.1.0";

    // Columns of nmaVerEntry
    public static final String nmaVerLocationID    = ".1.3.6.1.4.1.161.3.5.6.40.2.1.1", // INTEGER, 1 boot location, 2.. banks
                               nmaVerOpStatus      = ".1.3.6.1.4.1.161.3.5.6.40.2.1.2", // INTEGER, NMA_VER_*
                               nmaVerType          = ".1.3.6.1.4.1.161.3.5.6.40.2.1.3", // INTEGER, 6 application fileset
                               nmaVerVersionString = ".1.3.6.1.4.1.161.3.5.6.40.2.1.4", // OCTET STRING
                               nmaVerSoftwareOID   = ".1.3.6.1.4.1.161.3.5.6.40.2.1.5", // OID, DeviceType OID of the software
                               nmaVerPurge         = ".1.3.6.1.4.1.161.3.5.6.40.2.1.6"; // INTEGER rw, SET 1 removes the row

    // nmaVerOpStatus values
    public static final int NMA_VER_EMPTY     = 1,
                            NMA_VER_STORED    = 2,
                            NMA_VER_RUNNING   = 3,
                            NMA_VER_INSTALLED = 4;

    // nmaVerType of an application fileset
    public static final int NMA_VER_TYPE_APPLICATION = 6;
}
