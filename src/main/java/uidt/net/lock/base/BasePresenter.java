package uidt.net.lock.base;

import android.content.Context;

/**
 * Presenter的基类，持有View与Model
 * mContext is set by RxBaseActivity/RxBaseFragment before initPresenter, which calls setVM.
 */
public abstract class BasePresenter<V, M> {
    public Context mContext;
    public V mView;
    public M mModel;
    public RxManager mRxManager = new RxManager();

    /**
     * 绑定View与Model
     */
    public void setVM(V v, M m) {
        this.mView = v;
        this.mModel = m;
        this.onStart();
    }

    /**
     * Runs once View and Model are bound. Nothing to do by default.
     */
    public void onStart() {
    }

    /**
     * 页面销毁时取消所有订阅
     */
    public void onDestroy() {
        mRxManager.clear();
    }
}
