/*
 * Base fragment using the same presenter and model pattern as the activity base. onCreateView
 * inflates the layout once, then rebuilds the permission helpers, ButterKnife binding, RxManager,
 * presenter and model on every call before running initPresenter and initView. release() tears
 * down whatever binding, presenter and subscriptions are held, and runs both at the start of each
 * onCreateView and from onDestroy. requestPermission runs the AndPermission flow against this
 * fragment.
 */
package uidt.net.lock.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Rationale;

import java.util.List;

import lock.open.com.common.activity.BaseFragment;

import uidt.net.lock.util.PermissionDeniedDialog;
import uidt.net.lock.util.PermissionRationaleHandler;

/**
 * View层Fragment的基类
 * 持有Presenter与Model
 */
public abstract class RxBaseFragment<P extends BasePresenter, M extends BaseModel> extends BaseFragment {

    public M mModel;
    protected View rootView;
    public P mPresenter;
    public RxManager mRxManager;
    private Unbinder unbinder;
    protected Rationale mRationale;
    protected PermissionDeniedDialog mSetting;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,@Nullable Bundle savedInstanceState
    ) {
        // rootView is inflated once and reused if onCreateView runs again. The binding, RxManager,
        // presenter and model are released and rebuilt on every call.
        if (rootView == null) {
            // attachToRoot is false because the fragment manager adds the returned view to the
            // container itself.
            rootView = inflater.inflate(getLayoutResource(), container, false);
        }
        mRationale = new PermissionRationaleHandler();
        mSetting = new PermissionDeniedDialog(getActivity());
        // release must run before the new unbinder, RxManager and presenter are assigned;
        // otherwise the old ones would be overwritten without being released.
        release();
        unbinder=ButterKnife.bind(this, rootView);
        mRxManager = new RxManager();
        // Unlike the activity base, these are assigned straight from getT with no null test. Each
        // call returns a new instance, or null when the type argument can't be instantiated.
        mPresenter = TUtils.getT(this, 0);
        mModel = TUtils.getT(this, 1);
        if (mPresenter != null) {
            // The host activity is handed over as context before initPresenter, so subclass setup
            // can use it.
            mPresenter.mContext = getActivity();
        }
        initPresenter();
        initView();
        return rootView;
    }


    protected void requestPermission(final Context context, String... permissions) {
        // The request is scoped to this fragment; the context argument serves only the
        // always-denied check that decides whether the settings dialog opens.
        AndPermission.with(this).permission(permissions)
                .rationale(mRationale)
                .onGranted(new Action() {
                    @Override
                    public void onAction(List<String> permissions) {
                        Log.e("DEV", "onAction Fragment:success");
                    }
                })
                .onDenied(new Action() {
                    @Override
                    public void onAction(@NonNull List<String> permissions) {
                        Log.e("DEV", "onAction Fragment:fail");
                        if (AndPermission.hasAlwaysDeniedPermission(context, permissions)) {
                            mSetting.showPermissionDenied(permissions);
                        }
                    }
                }).start();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode,permissions,grantResults);
    }

    @Override
    public void onDestroy() {
        // Each onCreateView releases the previous binding, presenter and RxManager, so only the
        // latest are left to release here.
        super.onDestroy();
        release();
    }

    /**
     * The fields are not reset after release, so each null check only skips objects that were
     * never created.
     */
    private void release() {
        if (unbinder != null) {
            unbinder.unbind();
        }
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
        if (mRxManager != null) {
            mRxManager.clear();
        }
    }


    /**
     * 设置布局文件
     */
    protected abstract int getLayoutResource();


    public abstract void initPresenter();

    /**
     * 业务处理在此进行
     */
    public abstract void initView();

}
