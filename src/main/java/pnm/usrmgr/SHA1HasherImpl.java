/*
 * Computes SHA-1 digests for Hasher callers, turning a missing SHA-1 provider into
 * GeneralHashException with the original exception kept as its cause.
 */
package pnm.usrmgr;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * {@link Hasher} computing SHA-1.
 */
public class SHA1HasherImpl implements Hasher {

    @Override
    public byte[] getHash(byte[] data) throws GeneralHashException {
        try {
            // A new MessageDigest per call means concurrent callers share no digest state.
            return MessageDigest.getInstance("SHA-1").digest(data);
        } catch (NoSuchAlgorithmException e) {
            GeneralHashException ghe = new GeneralHashException();
            // The cause is attached here because GeneralHashException has only a no-argument
            // constructor.
            ghe.initCause(e);
            throw ghe;
        }
    }
}
