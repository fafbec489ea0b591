/*
 * Adapts an RxJava Subscriber to two abstract callbacks: each onNext value goes to _Next, and
 * onError turns the throwable into one user-facing string for _Error.
 */
package uidt.net.lock.base;

import android.content.Context;
import android.text.TextUtils;

import rx.Subscriber;

import uidt.net.lock.util.NetworkUtils;

/**
 * 订阅者的封装：结果交给_Next，错误信息转成文字交给_Error
 * Loading dialogs are shown by the presenters themselves (in onStart), not here.
 */
public abstract class RxSubscriber<T> extends Subscriber<T> {

    private final Context mContext;

    public RxSubscriber(Context context) {
        this.mContext = context;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onNext(T t) {
        _Next(t);
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
        // This check comes first, so while offline the offline text replaces the exception's own
        // message.
        if (!NetworkUtils.isNetworkAvailable(mContext)) {
            _Error("网络不可用，请检查网络");
        } else if (!TextUtils.isEmpty(e.getMessage())) {
            _Error(e.getMessage());
        } else {
            // Reached when the message is null or empty.
            _Error("请求出错，请稍后再试");
        }
    }

    protected abstract void _Next(T t);

    protected abstract void _Error(String message);
}
