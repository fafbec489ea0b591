/*
 * Common base for the per-request handlers. It holds the request, its callback and the BleHub from
 * BleHub.getInstance(), and send posts result Commands to that hub's bus. Subclasses cast callback
 * to BaseCallback, so any non-null callback must be one.
 */
package lock.open.com.common.handler;

import lock.open.com.common.ble.BleHub;
import lock.open.com.common.bus.Command;
import lock.open.com.common.callback.Callback2;
import lock.open.com.common.request.Request;
import lock.open.com.common.response.Response;

public abstract class BaseHandler {
    protected Request request;
    protected BleHub sender = BleHub.getInstance();
    public Callback2 callback;
    public BaseHandler(Request request, Callback2 callback) {
        this.request = request;
        this.callback = callback;
    }

    protected void send(Command command) {
        sender.notifyBus(command);
    }
    public abstract void onResponse(Response result);
    public abstract void onFailure(short code);

    public Request getRequest() {
        return this.request;
    }
}
