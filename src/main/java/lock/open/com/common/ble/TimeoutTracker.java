/*
 * Matches responses to the requests that caused them and gives each request a deadline. A tracked
 * request is wrapped in a PendingRequest, scheduled on a DelayScheduler, and the scheduled task is
 * stored under the request's command ID. A response, a timeout or getRequest removes that entry,
 * and only whichever removes it first reaches the callback. Because entries are keyed by command
 * ID alone, at most one request per ID is pending at a time.
 */
package lock.open.com.common.ble;

import android.util.Log;
import android.util.SparseArray;

import java.util.concurrent.TimeUnit;

import lock.open.com.common.handler.BaseHandler;
import lock.open.com.common.request.Request;
import lock.open.com.common.response.Response;
import lock.open.com.common.util.DelayScheduler;
import lock.open.com.common.util.ScheduledTask;
import lock.open.com.common.util.TaskCallback;

public class TimeoutTracker {

    private class PendingRequest implements TaskCallback {

        Request request;
        BaseHandler callback;
        int timeoutSeconds;

        public int getCmdId() {

            return request.getCmdID();
        }

        @Override
        public void onTimeout(ScheduledTask task) {
            TimeoutTracker.this.onTimeout(task);
        }
    }

    private DelayScheduler timer;

    private SparseArray<ScheduledTask> pending = new SparseArray<ScheduledTask>();

    /**
     * Must run before track, because addPending locks on this timer and schedules with it.
     */
    public void start() {

        timer = new DelayScheduler(500, TimeUnit.MILLISECONDS, 16);
    }

    public void track(Request request, BaseHandler callback) {
        // Uses a default deadline of 15 seconds.
        track(request, callback, 15);
    }

    public void track(Request request, BaseHandler callback, int timeout) {
        if (request == null) {
            return;
        }
        PendingRequest pendingRequest = createPending(request, callback, timeout);
        addPending(pendingRequest);
    }

    private void addPending(final PendingRequest request) {
        ScheduledTask task;
        synchronized (timer) {
            task = timer.schedule(request, request.timeoutSeconds, TimeUnit.SECONDS);
        }
        ScheduledTask old;
        synchronized (pending) {
            old = pending.get(request.getCmdId());
            // Tracking an ID that is already pending replaces the entry and cancels the old timer,
            // so the earlier request's callback never runs.
            pending.put(request.getCmdId(), task);
        }
        if (old != null) {
            old.cancel();
        }
    }

    private void onTimeout(ScheduledTask task) {
        // Relies on the task's info being the PendingRequest scheduled in addPending. Passing true
        // skips cancelling the task that is currently firing.
        PendingRequest request = removePending(((PendingRequest) task.getInfo()).getCmdId(), true);
        if (request != null && request.callback != null) {
            // A timeout reaches the callback as onFailure with code -1.
            request.callback.onFailure((short) -1);
        }
    }

    public Request getRequest(int cmdId) {

        // Removing the entry here also cancels its timer, so a request fetched this way never
        // times out and its callback is never called.
        PendingRequest request = removePending(cmdId, false);
        return request == null ? null : request.request;
    }

    public void onResponse(final Response response) {

        PendingRequest request = removePending(response.getCmdID(), false);
        if (request != null && request.callback != null) {
            request.callback.onResponse(response);
        }
    }

    private PendingRequest getPending(int cmdId) {
        ScheduledTask task;
        synchronized (pending) {
            task = pending.get(cmdId);
        }
        return task == null ? null : (PendingRequest) task.getInfo();
    }

    private PendingRequest removePending(int cmdId, boolean fromTimer) {

        Log.e("TimerTaskWithInfo", "revokeTimeout" + cmdId);

        ScheduledTask task;
        // The read and the removal happen under one lock, so a response and a timeout for the same
        // ID cannot both get the entry.
        synchronized (pending) {
            task = pending.get(cmdId);
            if (task != null) {
                pending.remove(cmdId);
            }
        }

        if (task != null && !fromTimer) {
            task.cancel();
        }
        return task == null ? null : (PendingRequest) task.getInfo();
    }

    private PendingRequest createPending(Request request, BaseHandler callback, int timeout) {
        PendingRequest result = new PendingRequest();
        result.request = request;
        result.callback = callback;
        result.timeoutSeconds = timeout;
        return result;
    }
}
