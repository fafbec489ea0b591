/*
 * Handle shared by DelayScheduler and the caller. deadline is the absolute tick fixed at creation,
 * and cancelled is volatile so a cancel from any thread is seen by the timer thread; cancelling
 * after the callback has run changes nothing.
 */
package lock.open.com.common.util;

/**
 * DelayScheduler.schedule 返回的任务，getInfo 返回登记时的回调
 */
public class ScheduledTask {

    private final TaskCallback callback;
    final long deadline;
    volatile boolean cancelled;

    ScheduledTask(TaskCallback callback, long deadline) {
        this.callback = callback;
        this.deadline = deadline;
    }

    public Object getInfo() {
        return callback;
    }

    /**
     * 取消后不再回调
     */
    public void cancel() {
        cancelled = true;
    }
}
