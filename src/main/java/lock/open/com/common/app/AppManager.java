/*
 * init stores the application as the shared context, then sets up logging, storage and the BLE
 * hub. The context comes first because creating BleHub creates a BleClient that reads getContext.
 */
package lock.open.com.common.app;

import android.app.Application;
import android.content.Context;

import lock.open.com.common.ble.BleHub;
import lock.open.com.common.crash.Storage;
import lock.open.com.common.log.LogHelper;

public class AppManager {

    public void init(Application application) {

        context = application;

        LogHelper.configure();

        Storage.init(application);

        BleHub.getInstance().init();
    }

    private static Context context;

    public static final Context getContext() {
        return context;
    }

    public void release() {

    }
}
