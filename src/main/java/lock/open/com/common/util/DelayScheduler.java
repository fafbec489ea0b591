/*
 * A hashed timing wheel. schedule files a task into the slot for its deadline tick, and a single
 * daemon thread calls advance once per tick to pull due tasks from the current slot and run their
 * callbacks. Deadlines are absolute tick counts, so a task more than one lap ahead stays in its
 * slot through earlier visits until the tick reaches it.
 */
package lock.open.com.common.util;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * 时间轮定时器：每个 tick 推进一格，到期的任务在定时线程上回调 TaskCallback.onTimeout
 */
public class DelayScheduler {

    private final long tickNanos;
    private final List<ScheduledTask>[] wheel;
    /**
     * Ticks elapsed since construction. It is advanced only by the worker thread and read by
     * schedule, both under the instance lock.
     */
    private long tick;

    @SuppressWarnings("unchecked")
    public DelayScheduler(long tickDuration, TimeUnit unit, int ticksPerWheel) {
        tickNanos = unit.toNanos(tickDuration);
        wheel = new List[ticksPerWheel];
        for (int i = 0; i < ticksPerWheel; i++) {
            wheel[i] = new ArrayList<>();
        }
        ScheduledExecutorService worker = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r, "DelayScheduler");
                // A daemon thread, so a pending timer does not keep the JVM from exiting.
                thread.setDaemon(true);
                return thread;
            }
        });
        worker.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                advance();
            }
        }, tickNanos, tickNanos, TimeUnit.NANOSECONDS);
    }

    /**
     * delay 向上取整到 tick 的整数倍，至少一个 tick
     */
    public synchronized ScheduledTask schedule(TaskCallback callback, long delay, TimeUnit unit) {
        // Ceiling division: with a 100 ms tick, a 250 ms delay gives (250 + 99) / 100 = 3 ticks,
        // and a delay of 0 still gets 1.
        long ticks = Math.max(1, (unit.toNanos(delay) + tickNanos - 1) / tickNanos);
        ScheduledTask task = new ScheduledTask(callback, tick + ticks);
        // With 8 slots, deadline 19 lands in slot 3. It is passed over at tick 11, since 19 > 11,
        // and fires at tick 19.
        wheel[(int) (task.deadline % wheel.length)].add(task);
        return task;
    }

    private void advance() {
        List<ScheduledTask> expired = new ArrayList<>();
        synchronized (this) {
            tick++;
            Iterator<ScheduledTask> iterator = wheel[(int) (tick % wheel.length)].iterator();
            while (iterator.hasNext()) {
                ScheduledTask task = iterator.next();
                // A cancelled task is dropped only when its slot next comes round, not at cancel
                // time.
                if (task.cancelled) {
                    iterator.remove();
                } else if (task.deadline <= tick) {
                    iterator.remove();
                    expired.add(task);
                }
            }
        }
        // Callbacks run after the lock is released, so one may call schedule again without
        // deadlock. A thrown Exception is printed rather than escaping, because escaping would end
        // the fixed-rate ticking.
        for (ScheduledTask task : expired) {
            try {
                ((TaskCallback) task.getInfo()).onTimeout(task);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
