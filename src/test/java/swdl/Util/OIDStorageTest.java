/*
 * Checks OIDStorage.compareOIDs with N set to its minimum sysOID length: OIDs of one family match
 * in either order, with or without a leading dot.
 */
package swdl.Util;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class OIDStorageTest
{
    private static final int N = OIDStorage.MINIMUM_SYSOID_LENGTH;

    @Test
    void sameFamilyMatchesEitherWay()
    {
        assertTrue(OIDStorage.compareOIDs(".1.3.6.1.4.1.161.3.4.12.2", "1.3.6.1.4.1.161.3.4.12.2.7", N));
        assertTrue(OIDStorage.compareOIDs("1.3.6.1.4.1.161.3.4.12.2.7", ".1.3.6.1.4.1.161.3.4.12.2", N));
        assertTrue(OIDStorage.compareOIDs(".1.3.6.1.4.1.161.3.4.46", ".1.3.6.1.4.1.161.3.4.46.1", N));
    }

    @Test
    void subIdentifiersCompareAsNumbers()
    {
        // A text prefix would match .1 with .12, so sub-identifiers must be compared whole, as
        // numbers.
        assertFalse(OIDStorage.compareOIDs(".1.3.6.1.4.1.161.3.4.1", ".1.3.6.1.4.1.161.3.4.12", N));
        assertFalse(OIDStorage.compareOIDs(".1.3.6.1.4.1.161.3.4.9.2", ".1.3.6.1.4.1.161.3.4.8.2", N));
    }

    @Test
    void shorterThanNDoesNotMatch()
    {
        // Below N sub-identifiers even equal OIDs fail, and null gives false.
        assertFalse(OIDStorage.compareOIDs(".1.3.6.1.4.1.161.3", ".1.3.6.1.4.1.161.3", N));
        assertFalse(OIDStorage.compareOIDs(null, ".1.3.6.1.4.1.161.3.4.12", N));
    }
}
