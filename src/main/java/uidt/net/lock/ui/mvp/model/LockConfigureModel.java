/*
 * Supplies two Observables that each emit true once and then complete, without any network call.
 * Like the other models, both are composed with RxSchedulers.io_main().
 */
package uidt.net.lock.ui.mvp.model;

import rx.Observable;
import rx.Subscriber;

import uidt.net.lock.base.RxSchedulers;
import uidt.net.lock.ui.mvp.contract.LockConfigureContract;

public class LockConfigureModel implements LockConfigureContract.Model {

    /**
     * Always reports success.
     */
    @Override
    public Observable<Boolean> getServerResult(final int serverType) {
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(final Subscriber<? super Boolean> subscriber) {
                subscriber.onNext(true);

                subscriber.onCompleted();

            }
        }).compose(RxSchedulers.io_main());
    }

    @Override
    public Observable<Boolean> getLockUpFile(){
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(final Subscriber<? super Boolean> subscriber) {
                // Every subscription gets the same true followed by onCompleted, so the caller
                // never observes a failure from this method.
                subscriber.onNext(true);
                subscriber.onCompleted();
            }
        }).compose(RxSchedulers.io_main());
    }
}
