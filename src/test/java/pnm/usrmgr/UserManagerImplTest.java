/*
 * Drives the shared UserManagerImpl singleton through account lockout and account expiry. Each
 * test creates its own user name and deletes it at the end, since the singleton's users outlive a
 * single test.
 */
package pnm.usrmgr;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class UserManagerImplTest {

    private final UserManagerImpl um = UserManagerImpl.getInstance();

    @Test
    void threeFailedLoginsLockTheAccountUntilANewPasswordIsSet() throws Exception {
        um.createUser("lockout", "home");
        um.enableAccount("lockout", "secret".toCharArray(), 60000);
        assertFalse(um.authenticate(null, "lockout", "wrong".toCharArray()));
        assertFalse(um.authenticate(null, "lockout", "wrong".toCharArray()));
        assertTrue(um.authenticate(null, "lockout", "secret".toCharArray()));
        // The success in between did not reset the count, so this third failure locks the account
        // and the right password is refused next.
        assertFalse(um.authenticate(null, "lockout", "wrong".toCharArray()));
        assertFalse(um.authenticate(null, "lockout", "secret".toCharArray()));
        assertFalse(um.isAccountEnabled("lockout"));

        // Re-enabling requires a password different from the previous one.
        assertThrows(PassSameAsPreviousException.class,
                () -> um.enableAccount("lockout", "secret".toCharArray(), 60000));
        um.enableAccount("lockout", "other".toCharArray(), 60000);
        assertTrue(um.authenticate(null, "lockout", "other".toCharArray()));
        um.deleteUser("lockout");
        assertThrows(UserDoesNotExistException.class, () -> um.getHomeDir("lockout"));
    }

    @Test
    void anExpiredAccountRefusesItsPassword() throws Exception {
        um.createUser("expiry", "home");
        // The third argument acts as the account's lifetime in milliseconds: 50 runs out within
        // the 100 ms sleep.
        um.enableAccount("expiry", "secret".toCharArray(), 50);
        assertTrue(um.authenticate(null, "expiry", "secret".toCharArray()));
        Thread.sleep(100);
        assertTrue(um.isAccountExpired("expiry"));
        assertFalse(um.authenticate(null, "expiry", "secret".toCharArray()));
        assertFalse(um.isAccountEnabled("expiry"));
        um.deleteUser("expiry");
    }
}
