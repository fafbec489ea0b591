/*
 * Any Exception thrown from onTimeout is caught and printed by DelayScheduler.advance.
 */
package lock.open.com.common.util;

/**
 * DelayScheduler 到期回调，在定时线程上执行
 */
public interface TaskCallback {

    void onTimeout(ScheduledTask task);
}
