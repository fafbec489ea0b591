/*
 * Installs a default uncaught-exception handler that first passes the throwable to
 * CrashLogger.writeCrashLog and then to whichever handler was installed before. init also stores
 * the Application in a static field, which the handler reads only when a crash occurs.
 */
package lock.open.com.common.crash;

import android.app.Application;

/**
 * 安装未捕获异常处理：先写崩溃日志，再交给原来的处理器
 */
public class Storage {

    private static Application application;

    public static void init(Application app) {
        application = app;
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        // A second init keeps the installed CrashHandler rather than wrapping it again, which
        // would log each crash twice; the stored Application is still replaced.
        if (previous instanceof CrashHandler) {
            return;
        }
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(previous));
    }

    private static class CrashHandler implements Thread.UncaughtExceptionHandler {
        private final Thread.UncaughtExceptionHandler previous;

        CrashHandler(Thread.UncaughtExceptionHandler previous) {
            this.previous = previous;
        }

        @Override
        public void uncaughtException(Thread thread, Throwable throwable) {
            CrashLogger.writeCrashLog(application, throwable, true);
            if (previous != null) {
                previous.uncaughtException(thread, throwable);
            }
        }
    }
}
