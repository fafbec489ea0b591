/*
 * Stand-in for the lock vendor's crypto library loader (lock.open.com.openlock.CryptInit, a
 * native library that is not served). The replacement in CryptTools is plain Java, so there is
 * nothing to load: getInstance() and init() only make sure the one shared instance exists, and
 * calling them any number of times changes nothing.
 */
package lock.open.com.openlock;

public class CryptInit {

    private static CryptInit instance;

    private CryptInit() {
    }

    public static synchronized CryptInit getInstance() {
        if (instance == null) {
            instance = new CryptInit();
        }
        return instance;
    }

    public static void init() {
        getInstance();
    }
}
