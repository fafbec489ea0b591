/*
 * Turns unpacked frames into Response objects on its own pool. Each frame is queued as a task; the
 * registry reads its command ID and picks a parser for that ID, and a parsed response goes to the
 * listener, which BleHub wires to its timeout tracker. Frames with no readable ID, no parser or a
 * null parse result are dropped.
 */
package lock.open.com.common.ble;

import lock.open.com.common.parser.ResponseParser;
import lock.open.com.common.parser.ResponseParserRegistry;
import lock.open.com.common.response.Response;
import lock.open.com.common.thread.PriorityThreadPool;

public class ResponseDispatcher extends PriorityThreadPool {

    public ResponseDispatcher(ResponseListener listener) {
        super("Response", new PoolConfig(1, 1, 30000, false), false);

        this.listener = listener;
    }

    public void onData(byte[] data) {

        // Always passes no priority, so every frame takes the plain execute path in dispatch.
        dispatch(data, null);
    }

    private void dispatch(final byte[] data, final Integer priority) {
        Runnable task = new Runnable() {
            @Override
            public void run() {

                parse(data, priority);
            }
        };
        if (priority == null) {
            execute(task);
        } else {
            executeWithPriority(task, priority);
        }
    }

    private void parse(byte[] data, Integer priority) {
        Short cmdId = ResponseParserRegistry.getInstance().parseCommandId(data);

        if (cmdId != null) {
            handle(cmdId, data);
        }
    }

    private void handle(Short cmdId, byte[] data) {
        ResponseParser parser = ResponseParserRegistry.getInstance().getParser(cmdId);
        Response response = null;
        if (parser != null) {
            response = parser.parse(data);
        }
        if (listener != null && response != null) {
            listener.onResponse(response);
        }
    }

    private ResponseListener listener;

    public static interface ResponseListener {

        void onResponse(Response response);
    }
}
