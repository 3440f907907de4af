/*
 * Builds filesets in a temporary depot and checks that SWDepot finds them by OID and that
 * SWComponent validates them and checks their checksums. fileset writes one application file and a
 * descriptor that names the version, the OID and that file's checksum. only looks the OID up
 * through a new SWDepot and requires exactly one match. A fileset in its type folder passes until
 * its file changes or is deleted. A fileset in another type folder, or a component built outside
 * any depot, is refused by validate.
 */
package swdl.SWRepository;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Vector;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SWComponentTest
{
    static final String SC = ".1.3.6.1.4.1.161.3.4.9.2";

    /**
     * JUnit gives each test a new empty folder, so each depot holds only the filesets that test
     * writes.
     */
    @TempDir
    File m_depot;

    /** Writes a fileset of one file into depot/typeDir/name. */
    private File fileset(String typeDir, String name, String oid) throws Exception
    {
        File dir = new File(m_depot, typeDir + "/" + name);
        dir.mkdirs();
        File app = new File(dir, "app.bin");
        Files.write(app.toPath(), "application".getBytes());
        Files.write(new File(dir, SWComponent.DESCRIPTOR).toPath(),
            ("# test fileset\nversion R2.0 A\noid " + oid + "\nfile app.bin " + SWComponent.checksum(app) + "\n").getBytes());
        return app;
    }

    private SWComponent only(String oid)
    {
        Vector<SWComponent> found = new SWDepot(m_depot).getValidSWComponents(oid);
        assertEquals(1, found.size());
        return found.firstElement();
    }

    @Test
    void aCompleteFilesetValidatesAndItsChecksumsMatch() throws Exception
    {
        File app = fileset("MSiteSC", "R2", SC);
        SWComponent swc = only(SC);
        assertEquals("R2.0 A", swc.getNmaVersionString());
        assertEquals("MSiteSC/R2", swc.getFilesetPath());
        swc.validate();
        assertTrue(swc.verifyChecksums());
        // An OID with no fileset in the depot gives null, not an empty vector.
        assertNull(new SWDepot(m_depot).getValidSWComponents(".1.3.6.1.4.1.161.3.4.8.2"));

        Files.write(app.toPath(), "changed".getBytes());
        assertFalse(swc.verifyChecksums());
        app.delete();
        assertThrows(Exception.class, swc::validate);
    }

    @Test
    void aFilesetOutsideItsTypeFolderOrNotInTheDepotIsRefused() throws Exception
    {
        fileset("CM", "R2", SC);
        assertThrows(Exception.class, only(SC)::validate);
        assertThrows(Exception.class, new SWComponent()::validate);
    }
}
