/*
 * Relays commands between screens and the BLE hub as a singleton. Outgoing commands go to
 * BleHub.handleRequest, either on the caller's thread through post or on the "ViewWatcher" pool
 * through postAsync. Results are broadcast by notifyHandlers to every registered Android Handler
 * as a Message whose obj is the command, and each handler delivers it on its own looper.
 */
package lock.open.com.common.bus;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

import lock.open.com.common.ble.BleHub;
import lock.open.com.common.thread.PriorityThreadPool;

public class MessageBus {

    private static MessageBus instance = new MessageBus();

    PriorityThreadPool executor = new PriorityThreadPool("ViewWatcher");

    private List<Handler> handlers = new ArrayList<Handler>();

    private MessageBus() {

    }

    public static MessageBus getInstance() {
        return instance;
    }

    public void dispatchToHub(Command command) {

        BleHub.getInstance().handleRequest(command);
    }

    public void post(final Command command) {
        dispatchToHub(command);
    }

    public void postAsync(final Command command) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                post(command);
            }
        });
    }

    public void notifyHandlers(Command command) {
        // Iterates over a copy taken under the lock, so handlers can register or unregister during
        // a broadcast without affecting it.
        List<Handler> list = snapshotHandlers();
        for (Handler handler : list) {
            if (handler != null) {
                // A new Message is made for each handler, because a sent Message belongs to that
                // handler's queue and cannot be sent again.
                Message msg = new Message();
                // what carries the command type; ActivityHandler reads only obj.
                msg.what = command.getType();
                msg.obj = command;
                handler.sendMessage(msg);
            }
        }
    }

    public void registerHandler(Handler handler) {
        synchronized (handlers) {
            handlers.add(handler);
        }
    }

    public void unregisterHandler(Handler handler) {
        synchronized (handlers) {
            handlers.remove(handler);
        }
    }

    private List<Handler> snapshotHandlers() {

        List<Handler> list = null;
        synchronized (handlers) {
            list = new ArrayList<Handler>(handlers);
        }
        return list;
    }
}
