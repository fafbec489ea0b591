/*
 * Collects Rx subscriptions so a screen can unsubscribe all of them at once through clear.
 */
package uidt.net.lock.base;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Rx取消订阅管理
 */
public class RxManager {

    private CompositeSubscription mSubscription;

    public RxManager() {
        mSubscription = new CompositeSubscription();
    }

    public void add(Subscription subscription) {
        mSubscription.add(subscription);
    }

    public void clear() {
        // Once unsubscribed, the composite stays closed: any subscription added later is
        // unsubscribed immediately.
        mSubscription.unsubscribe();
    }

}
