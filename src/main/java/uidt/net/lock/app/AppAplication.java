package uidt.net.lock.app;

import android.app.Application;
import android.content.Context;

/**
 * 应用入口（清单中的Application）
 * Keeps the application context for the static getAppContext() callers and starts the BLE
 * protocol module. ApiClient reads the context in its static initialisers, so it is set first.
 */
public class AppAplication extends Application {

    private static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        // 初始化蓝牙协议模块：设置它的上下文，配置日志与存储，启动BleHub的分发线程
        new lock.open.com.common.app.AppManager().init(this);
    }

    /**
     * 获取全局上下文
     */
    public static Context getAppContext() {
        return appContext;
    }
}
