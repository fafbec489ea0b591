/*
 * Supplies BleKnotContract.Model with an observable that ignores keyid and userId, emits one fixed
 * string literal, completes, and is passed through RxSchedulers.io_main().
 */
package uidt.net.lock.ui.mvp.model;

import rx.Observable;
import rx.Subscriber;

import uidt.net.lock.base.RxSchedulers;
import uidt.net.lock.ui.mvp.contract.BleKnotContract;

public class BleKnotModel implements BleKnotContract.Model {
    @Override
    public Observable<String> getKeyIdInfo(final String keyid, final String userId) {
        return Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                subscriber.onNext("113ddd");
                subscriber.onCompleted();
            }
        }).compose(RxSchedulers.io_main());
    }

}
