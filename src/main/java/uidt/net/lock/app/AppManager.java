package uidt.net.lock.app;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Stack;

/**
 * Activity栈管理
 * Every RxBaseActivity adds itself in onCreate and is taken out again from finish(). The
 * activity on top of the stack is the one on screen.
 */
public class AppManager {

    private static Stack<Activity> activityStack = new Stack<>();
    private static AppManager instance;
    /**
     * The context recorded by RxBaseActivity in onResume and onStop. It only stands in for the
     * current activity while the stack is empty.
     */
    private static Context currentContext;

    private AppManager() {
    }

    /**
     * 单一实例
     */
    public static AppManager getInstance() {
        if (instance == null) {
            synchronized (AppManager.class) {
                if (instance == null) {
                    instance = new AppManager();
                }
            }
        }
        return instance;
    }

    public static void setCurrentContext(Context context) {
        currentContext = context;
    }

    /**
     * 添加Activity到堆栈
     */
    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    /**
     * 从堆栈移除结束的Activity
     * Called from finish() after super.finish(), so the finishing activity is the one removed,
     * whether it is on top or not.
     */
    public void removeActivity() {
        for (Activity activity : new ArrayList<>(activityStack)) {
            if (activity.isFinishing()) {
                activityStack.remove(activity);
            }
        }
    }

    /**
     * 获取当前Activity（堆栈中最后一个压入的）
     */
    public Activity currentActivity() {
        if (!activityStack.isEmpty()) {
            return activityStack.lastElement();
        }
        return currentContext instanceof Activity ? (Activity) currentContext : null;
    }

    public Activity getCurrentActivity() {
        return currentActivity();
    }

    public Activity getTopActivity() {
        return currentActivity();
    }

    /**
     * 结束所有Activity
     * A copy is walked because each finish() takes its activity out of the stack.
     */
    public void finishAllActivity() {
        for (Activity activity : new ArrayList<>(activityStack)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activityStack.clear();
    }

    public void finishAll() {
        finishAllActivity();
    }

    /**
     * 退出应用程序
     */
    public void exitApp() {
        finishAllActivity();
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
