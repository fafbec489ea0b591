/*
 * Thin static front for Logger: setup passes the path and level to setConfig, and debug and error
 * forward messages unchanged.
 */
package lock.open.com.common.log;

public class LogFacade {
    public static final void setup(String path, int level) {
        Logger.setConfig(path, level);
    }

    public static final void debug(String tag, String msg) {
        Logger.debug(tag, identity(msg));
    }

    public static final void error(String tag, String msg) {
        Logger.error(tag, identity(msg));
    }

    private static String identity(String msg) {
        return msg;
    }
}
