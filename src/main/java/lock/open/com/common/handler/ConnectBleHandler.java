/*
 * Reports the outcome of a BLE connect request as a Command of type 1, code 5, posted through
 * send, and then notifies the request's callback. Unlike the other handlers, onResponse forwards
 * any Response without a type check, and success and failure share the same type and code.
 */
package lock.open.com.common.handler;

import lock.open.com.common.bus.Command;
import lock.open.com.common.callback.BaseCallback;
import lock.open.com.common.request.ConnectBleRequest;
import lock.open.com.common.request.Request;
import lock.open.com.common.response.BleConnectResponse;
import lock.open.com.common.response.Response;

public class ConnectBleHandler extends BaseHandler {
    public ConnectBleHandler(Request request) {
        super(request, request.getRequestCallback());
    }

    /**
     * Failure sends a BleConnectResponse whose status is false and whose MAC is copied from the
     * request, so getRequest must return a ConnectBleRequest or the cast throws
     * ClassCastException.
     */
    @Override
    public void onFailure(short code) {

        Command command = new Command();
        command.setType(1);
        command.setCode(5);
        BleConnectResponse bleConnectResponse = new BleConnectResponse();
        bleConnectResponse.setStatue(false);
        bleConnectResponse.setMac(((ConnectBleRequest)getRequest()).getMac());
        command.setPayload(bleConnectResponse);
        send(command);
        if (callback != null) {
            ((BaseCallback) callback).onError(-1);
        }
    }

    @Override
    public void onResponse(Response result) {
        Command command = new Command();
        command.setType(1);
        command.setCode(5);
        command.setPayload(result);
        command.setType(1);
        command.setCode(5);
        send(command);
        if (callback != null) {
            ((BaseCallback) callback).onSuccess(result);
        }

    }
}
