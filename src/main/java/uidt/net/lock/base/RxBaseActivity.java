/*
 * Base activity for screens that pair a presenter and a model, both built by reflection from the
 * concrete subclass's generic type arguments. onCreate inflates the layout, registers with
 * AppManager, sets up bars, permission helpers, ButterKnife binding and an RxManager, then calls
 * initPresenter, setTitle and initViews in that order. Subclasses can therefore rely on bound
 * views and a ready presenter. onDestroy releases the binding, presenter and subscriptions, and
 * finish removes an AppManager entry.
 */
package uidt.net.lock.base;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.gyf.barlibrary.ImmersionBar;
import com.umeng.analytics.MobclickAgent;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Rationale;

import java.util.List;

import lock.open.com.common.activity.BaseActivity;

import uidt.net.lock.app.AppManager;
import uidt.net.lock.util.PermissionDeniedDialog;
import uidt.net.lock.util.PermissionRationaleHandler;

/**
 * View层Activity的基类，通过泛型参数创建对应的Presenter与Model
 * 业务逻辑都在Presenter中进行，Activity只负责UI的绘制交互、接受用户事件、调用Presenter对应的接口方法来响应用户操作
 */
@SuppressWarnings("unchecked")
public abstract class RxBaseActivity<P extends BasePresenter, M extends BaseModel> extends BaseActivity {
    public M mModel;
    public Context mContext;


    public P mPresenter;
    public RxManager mRxManager;
    protected Rationale mRationale;
    protected PermissionDeniedDialog mSetting;
    private Unbinder unbinder;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        AppManager.getInstance().addActivity(this);

        // 状态被恢复时重新启动应用的启动页
        if (savedInstanceState != null) {
            // With FLAG_ACTIVITY_CLEAR_TOP the launch activity is brought forward and activities
            // above it in the task are closed; this onCreate still runs to its end afterwards.
            Intent intent1 = getPackageManager().getLaunchIntentForPackage(getPackageName());
            intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent1);
        }

        // From API 19 the status and navigation bars are made translucent so the layout draws
        // behind them; older versions keep opaque bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) { //透明状态栏
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }

        mRationale = new PermissionRationaleHandler();
        mSetting = new PermissionDeniedDialog(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_TIME_TICK);
        // Binding happens after setContentView, so ButterKnife finds the inflated views;
        // subclasses get bound fields in initViews.
        unbinder = ButterKnife.bind(this);
        mRxManager = new RxManager();
        mContext = this;


        // getT returns a new instance on each call, so the test and the assignment each build one.
        // Index 0 is P and index 1 is M, read from the direct superclass of the concrete class.
        // getT gives null when that argument can't be instantiated, leaving the field null.
        if (TUtils.getT(this, 0) != null) {
            mPresenter = TUtils.getT(this, 0);
        }

        if (TUtils.getT(this, 1) != null) {
            mModel = TUtils.getT(this, 1);
        }

        if (mPresenter != null) {
            // The context is set before initPresenter so subclass presenter setup can already use
            // it.
            mPresenter.mContext = this;
        }
        initPresenter();
        setTitle();
        initViews(savedInstanceState);
        setSome();
    }


    private void setSome() {


    }


    /**
     * The rationale handler runs when a rationale is needed, and a grant only logs. On denial, the
     * settings dialog opens only if some permission is marked always denied; the context argument
     * is used just for that check.
     */
    protected void requestPermission(final Context context, String... permissions) {



        AndPermission.with(this).permission(permissions).rationale(mRationale)
                .onGranted(new Action() {
                    @Override
                    public void onAction(List<String> permissions) {
                        Log.e("DEV", "onAction Activity:success");
                    }
                }).onDenied(new Action() {
            @Override
            public void onAction(@NonNull List<String> permissions) {
                Log.e("DEV", "onAction Activity:fail");
                if (AndPermission.hasAlwaysDeniedPermission(context, permissions)) {
                    mSetting.showPermissionDenied(permissions);
                }
            }
        }).start();
    }


    /**
     * app退到后台
     */
    @Override
    protected void onStop() {
        super.onStop();
        // Both onStop and onResume record this activity as AppManager's current context. Analytics
        // session timing is paused here and resumed in onResume.
        AppManager.setCurrentContext(mContext);
        MobclickAgent.onPause(this);
    }

    /**
     * 重新回到前台
     */
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        AppManager.setCurrentContext(mContext);
    }


    @Override
    protected void onDestroy() {
        // Teardown order: view binding undone, presenter told to release, all subscriptions
        // collected in mRxManager unsubscribed, then ImmersionBar state for this activity
        // destroyed.
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
        if (mRxManager != null) {
            mRxManager.clear();
        }
        ImmersionBar.with(this).destroy();
    }


    /**
     * 设置布局文件
     */
    public abstract int getLayoutId();


    /**
     * 设置Presenter与View的绑定
     */
    public abstract void initPresenter();

    /**
     * 业务处理在此进行
     */
    public abstract void initViews(Bundle savedInstanceState);

    /**
     * 设置标题文字
     */
    public abstract void setTitle();


    @Override
    public void finish() {
        super.finish();
        // removeActivity takes no argument, so which entry leaves the AppManager stack is decided
        // there.
        AppManager.getInstance().removeActivity();
    }


    /**
     * Despite the set prefix, these three only read resources by id; an unknown id throws
     * Resources.NotFoundException.
     */
    public String setLocalString(int stringId) {
        return getResources().getString(stringId);
    }

    public int setColor(int colorId) {
        return getResources().getColor(colorId);
    }

    public Drawable setDrawable(int drawableId) {
        return getResources().getDrawable(drawableId);
    }
}
