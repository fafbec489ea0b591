/*
 * Executor that runs Runnables on a ThreadPoolExecutor whose work queue is a
 * PriorityBlockingQueue, so waiting tasks are taken by priority and then in submission order. Each
 * Runnable is wrapped in a PriorityTask holding a priority and a global sequence number, and the
 * comparator orders these wrappers. Threads come from a factory that names them after the pool and
 * sets them non-daemon at normal priority. start creates the executor, and the two shorter
 * constructors call it. Before start, or once the executor is shut down, submissions are dropped
 * without error.
 */
package lock.open.com.common.thread;

import android.annotation.TargetApi;
import android.os.Build;

import java.util.Comparator;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class PriorityThreadPool implements Executor {
    /**
     * 3 core threads, 5 max, 30,000 ms keep-alive, and core threads may time out, so an idle pool
     * can fall to zero threads.
     */
    public static PoolConfig defaultConfig = new PoolConfig(3, 5, 30000, true);
    /**
     * Casts both arguments to PriorityTask, so the queue must hold only the wrappers made by
     * execute and executeWithPriority; any other Runnable would throw ClassCastException.
     */
    Comparator<Runnable> priorityComparator = new Comparator<Runnable>() {
        @Override
        public int compare(Runnable runnable, Runnable runnable2) {
            return PriorityThreadPool.PriorityTask.compareTasks((PriorityThreadPool.PriorityTask) runnable, (PriorityThreadPool.PriorityTask) runnable2);
        }
    };
    private final PoolConfig config;
    private ExecutorService executor;
    private final String threadName;

    public static class PoolConfig {
        public boolean allowCoreTimeOut;
        public int coreSize;
        public int keepAliveMillis;
        public int maxSize;

        public PoolConfig(int i, int i2, int i3, boolean z) {
            this.coreSize = i;
            this.maxSize = i2;
            this.keepAliveMillis = i3;
            this.allowCoreTimeOut = z;
        }
    }

    private static class PriorityTask implements Runnable {
        /**
         * Shared by all pools in the process. Being static and synchronized, each call returns a
         * distinct, increasing number, until the int wraps to negative after Integer.MAX_VALUE
         * tasks.
         */
        private static int sequence = 0;
        private int priority;
        /**
         * Assigned when the wrapper is built, which happens at submission, so it records
         * submission order.
         */
        private int sequenceNumber = nextSequence();
        private Runnable task;

        private static synchronized int nextSequence() {
            return sequence++;
        }

        public PriorityTask(Runnable runnable, int i) {
            this.task = runnable;
            this.priority = i;
        }

        @Override
        public void run() {
            // A null Runnable is accepted and does nothing when run.
            if (this.task != null) {
                this.task.run();
            }
        }

        // Higher priority first; equal priorities run in submission order.
        public static final int compareTasks(PriorityTask priorityTask, PriorityTask priorityTask2) {
            int sub;
            if (priorityTask.priority != priorityTask2.priority) {
                // Example: priorities 5 and 1 give 1 - 5 = -4, so the priority-5 task sorts first.
                // For equal priorities, sequences 7 and 9 give -2, so the older task runs first.
                // Priorities of opposite sign near the int limits can overflow this subtraction.
                sub = priorityTask2.priority - priorityTask.priority;
            } else {
                sub = priorityTask.sequenceNumber - priorityTask2.sequenceNumber;
            }
            return sub;
        }
    }

    static class NamedThreadFactory implements ThreadFactory {
        private final ThreadGroup group;
        private final String namePrefix;
        private final AtomicInteger threadNumber = new AtomicInteger(1);

        NamedThreadFactory(String str) {
            SecurityManager securityManager = System.getSecurityManager();
            // Uses the security manager's thread group if one is installed, otherwise the group of
            // the thread that calls start.
            this.group = securityManager != null ? securityManager.getThreadGroup() : Thread.currentThread().getThreadGroup();
            this.namePrefix = str + "#";
        }

        @Override
        public Thread newThread(Runnable runnable) {
            // Threads are named like "name#1", "name#2"; a stack size of 0 leaves the platform
            // default.
            Thread thread = new Thread(this.group, runnable, this.namePrefix + this.threadNumber.getAndIncrement(), 0);
            // New threads inherit daemon status and priority from the creating thread, so both are
            // reset to non-daemon and Thread.NORM_PRIORITY (5).
            if (thread.isDaemon()) {
                thread.setDaemon(false);
            }
            if (thread.getPriority() != 5) {
                thread.setPriority(5);
            }
            return thread;
        }
    }

    public PriorityThreadPool(String str) {
        this(str, defaultConfig);
    }

    private static final void allowCoreTimeOutIfSupported(ThreadPoolExecutor threadPoolExecutor, boolean z) {
        // On platform versions below 9 the setting is skipped and core threads never time out.
        if (Build.VERSION.SDK_INT >= 9) {
            allowCoreTimeOut(threadPoolExecutor, z);
        }
    }

    @TargetApi(9)
    private static final void allowCoreTimeOut(ThreadPoolExecutor threadPoolExecutor, boolean z) {
        threadPoolExecutor.allowCoreThreadTimeOut(z);
    }

    public PriorityThreadPool(String str, PoolConfig poolConfig) {
        this(str, poolConfig, true);
    }

    public PriorityThreadPool(String str, PoolConfig poolConfig, boolean z) {
        this.threadName = str;
        this.config = poolConfig;
        // Passing false leaves the pool unstarted, and tasks submitted before start() are dropped,
        // not queued.
        if (z) {
            start();
        }
    }

    public void start() {
        synchronized (this) {
            // A new executor is built only when none exists or the old one is shut down, so
            // repeated calls keep the same threads. The new executor has a fresh, empty queue.
            if (this.executor == null || this.executor.isShutdown()) {
                this.executor = createExecutor(this.config);
            }
        }
    }

    private ExecutorService createExecutor(PoolConfig poolConfig) {
        // The priority queue is unbounded (11 is only its initial capacity), so offers never fail.
        // The pool therefore grows no larger than coreSize, and DiscardPolicy applies only to
        // tasks rejected after shutdown. A task that starts a new core thread runs at once without
        // going through the queue.
        ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(poolConfig.coreSize, poolConfig.maxSize, (long) poolConfig.keepAliveMillis, TimeUnit.MILLISECONDS, new PriorityBlockingQueue(11, this.priorityComparator), new NamedThreadFactory(this.threadName), new ThreadPoolExecutor.DiscardPolicy());
        allowCoreTimeOutIfSupported(threadPoolExecutor, poolConfig.allowCoreTimeOut);
        return threadPoolExecutor;
    }

    @Override
    public void execute(Runnable runnable) {
        // Plain execute uses priority 0, so any task given a positive priority runs ahead of it
        // while both wait.
        executeTask(new PriorityTask(runnable, 0));
    }

    public void executeWithPriority(Runnable runnable, int i) {
        executeTask(new PriorityTask(runnable, i));
    }

    private void executeTask(Runnable runnable) {
        synchronized (this) {
            // Synchronized like start, so a submission never sees an executor being replaced; with
            // no usable executor the task is dropped silently.
            if (!(this.executor == null || this.executor.isShutdown())) {
                this.executor.execute(runnable);
            }
        }
    }
}
