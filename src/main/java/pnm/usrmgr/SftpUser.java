package pnm.usrmgr;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;

/**
 * A temporary account of the SFTP server. It keeps only the hash of its password, is disabled
 * until a password is set, and expires after the time given with the password.
 */
public class SftpUser {
    private final String name;
    private final String homeDir;
    private final Hasher hasher;
    private byte[] passwordHash;
    private boolean enabled = false;
    private long expiresAt = 0;
    private int failedLogins = 0;

    public SftpUser(String name, String homeDir, Hasher hasher) {
        this.name = name;
        this.homeDir = homeDir;
        this.hasher = hasher;
    }

    public String getHomeDir() {
        return homeDir;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isExpired() {
        return System.currentTimeMillis() > expiresAt;
    }

    public void disable() {
        enabled = false;
    }

    public void increaseFailedLogins() {
        failedLogins++;
    }

    public int getFailedLogins() {
        return failedLogins;
    }

    /**
     * @return true if the password is the one set by {@link #setUserPass}
     */
    public boolean authenticate(char[] password) throws GeneralHashException {
        return passwordHash != null && MessageDigest.isEqual(passwordHash, hash(password));
    }

    /**
     * Sets a new password, enables the account, clears its failed logins and lets it expire
     * after the given time.
     * @param password the new password; it must differ from the previous one
     * @param expiration lifetime of the account in milliseconds from now
     */
    public void setUserPass(char[] password, long expiration) throws PassSameAsPreviousException, GeneralHashException {
        byte[] newHash = hash(password);
        if (passwordHash != null && MessageDigest.isEqual(passwordHash, newHash)) {
            throw new PassSameAsPreviousException();
        }
        passwordHash = newHash;
        failedLogins = 0;
        expiresAt = System.currentTimeMillis() + expiration;
        enabled = true;
    }

    private byte[] hash(char[] password) throws GeneralHashException {
        ByteBuffer bytes = StandardCharsets.UTF_8.encode(CharBuffer.wrap(password));
        byte[] data = Arrays.copyOf(bytes.array(), bytes.limit());
        Arrays.fill(bytes.array(), (byte) 0);
        try {
            return hasher.getHash(data);
        } finally {
            Arrays.fill(data, (byte) 0);
        }
    }
}
