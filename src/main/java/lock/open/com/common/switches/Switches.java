/*
 * A fixed switch whose isEnabled always returns true; it holds no state.
 */
package lock.open.com.common.switches;

/**
 * USAGE:   控制开关
 *
 */
public class Switches {

    public static boolean isEnabled() {
        return true;
    }
}
