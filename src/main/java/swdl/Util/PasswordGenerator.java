package swdl.Util;

import java.security.SecureRandom;

/**
 * Makes the random passwords of the temporary SFTP accounts. Every character is a letter or a
 * digit, so it fits in one byte.
 */
public class PasswordGenerator
{
    private static final String CHARS =
        "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";

    private static final int LENGTH = 16;

    private final SecureRandom m_random = new SecureRandom();

    public char[] generatePassword()
    {
        char[] password = new char[LENGTH];
        for (int i = 0; i < LENGTH; i++)
        {
            password[i] = CHARS.charAt(m_random.nextInt(CHARS.length()));
        }
        return password;
    }
}
