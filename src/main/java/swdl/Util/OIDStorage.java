package swdl.Util;

/**
 * OID helpers.
 */
public class OIDStorage
{
    /**
     * The number of sub-identifiers that identify a device family in a sysObjectID
     * (.1.3.6.1.4.1.161.3.4.n); the device type OIDs are that long or one longer.
     */
    public static int MINIMUM_SYSOID_LENGTH = 10;

    /**
     * Returns true when both OIDs have at least n sub-identifiers and their first n are equal.
     * A leading dot is optional; sub-identifiers are compared as numbers, not as text.
     */
    public static boolean compareOIDs(String oid1, String oid2, int n)
    {
        if (oid1 == null || oid2 == null)
        {
            return false;
        }
        String[] a = split(oid1);
        String[] b = split(oid2);
        if (a.length < n || b.length < n)
        {
            return false;
        }
        try
        {
            for (int i = 0; i < n; i++)
            {
                if (Long.parseLong(a[i]) != Long.parseLong(b[i]))
                {
                    return false;
                }
            }
        }
        catch (NumberFormatException e)
        {
            return false;
        }
        return true;
    }

    private static String[] split(String oid)
    {
        String s = oid.trim();
        if (s.startsWith("."))
        {
            s = s.substring(1);
        }
        return s.isEmpty() ? new String[0] : s.split("\\.");
    }
}
