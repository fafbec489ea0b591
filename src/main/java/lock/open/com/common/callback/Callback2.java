/*
 * Empty marker type that handlers store as their callback; BaseCallback implements it.
 */
package lock.open.com.common.callback;

public interface Callback2<T> {
}
