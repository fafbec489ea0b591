/*
 * Turns the lock's reply to an add-user request into a bus event and a callback. A final response
 * or a failure is posted through send as a Command of type 100, code 102, after which the callback
 * gets onSuccess or onError(-1). On status 6 the token from the reply is written into the
 * AddUserRequest, and that same request object is handed back to sender.handleRequest with the
 * same type and code. In that case no event is posted and the callback is not called.
 */
package lock.open.com.common.handler;

import lock.open.com.common.bus.Command;
import lock.open.com.common.callback.BaseCallback;
import lock.open.com.common.request.AddUserRequest;
import lock.open.com.common.request.Request;
import lock.open.com.common.response.AddUserResponse;
import lock.open.com.common.response.Response;

public class AddUserHandler extends BaseHandler {

    public AddUserHandler(Request request) {
        super(request, request.getRequestCallback());
    }

    /**
     * The short code argument is ignored, so listeners always see a fresh AddUserResponse with
     * status -1.
     */
    @Override
    public void onFailure(short code) {
        AddUserResponse response = new AddUserResponse();
        response.setStatus(-1);
        Command command = new Command();
        command.setPayload(response);
        command.setType(100);
        command.setCode(102);
        send(command);
        if (callback != null) {
            ((BaseCallback) callback).onError(-1);
        }
    }

    @Override
    public void onResponse(Response result) {
        // Responses of any other type reach neither the bus nor the callback.
        if (result instanceof AddUserResponse) {
            // Status 6: resend the request with the token returned by the lock
            if (result.getStatus() == 6) {
                ((AddUserRequest) request).setToken(((AddUserResponse) result).getToken());
                Command command = new Command();
                command.setPayload(request);
                command.setType(100);
                command.setCode(102);
                sender.handleRequest(command);
            } else {
                Command command = new Command();
                command.setPayload(result);
                command.setType(100);
                command.setCode(102);
                send(command);
                if (callback != null) {
                    ((BaseCallback) callback).onSuccess(result);
                }
            }
        }
    }

}
