/*
 * Funnels success and error into one onResult call, with code 0 meaning success and an error
 * passing its own code and a null entity.
 */
package lock.open.com.common.callback;

public abstract class BaseCallback<T> implements Callback2<T> {
    public void onSuccess(T entity) {
        onResult(0, entity, null);
    }

    public void onError(int code) {
        onResult(code, null, null);
    }

    public abstract void onResult(int code, T entity, Throwable e);

}
