package pnm.usrmgr;

/**
 * Computes a one-way hash, used to keep passwords and to compute key fingerprints.
 */
public interface Hasher {
    /**
     * @param data bytes to hash
     * @return the hash of data
     * @throws GeneralHashException if the hash cannot be computed
     */
    byte[] getHash(byte[] data) throws GeneralHashException;
}
