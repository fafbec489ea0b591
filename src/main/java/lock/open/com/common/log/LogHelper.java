/*
 * Configures Logger with the log directory from StorageUtils. Files get INFO and above, or DEBUG
 * and above when Switches.isEnabled() returns true.
 */
package lock.open.com.common.log;

import android.util.Log;

import lock.open.com.common.storage.StorageType;
import lock.open.com.common.storage.StorageUtils;
import lock.open.com.common.switches.Switches;

public class LogHelper {

    public static final void configure() {
        int level = Log.INFO;
        boolean enabled = Switches.isEnabled();
        if (enabled) {
            level = Log.DEBUG;
        }

        LogFacade.setup(getLogPath(), level);
    }

    public static final String getLogPath() {
        String baseDir = StorageUtils.getDir(StorageType.TYPE_LOG);
        return baseDir;
    }
}
