/*
 * Supplies a reusable transformer that subscribes upstream on the io scheduler and delivers items
 * on the Android main thread; apply it with compose so work runs off the UI thread.
 */
package uidt.net.lock.base;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RxSchedulers{

    /**
     * 线程调度
     * subscribeOn(Schedulers.io()):  事件产生的线程
     * observeOn(AndroidSchedulers.mainThread()): 事件消费的线程
     */

    public static <T> Observable.Transformer<T, T> io_main() {
        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> tObservable) {
                return tObservable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

}
