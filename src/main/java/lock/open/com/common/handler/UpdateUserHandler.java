/*
 * Routes the result of an update-user request to the bus and to the request's callback under
 * Command type 100, code 104. Failures and final replies are posted with send, and the callback
 * then gets onError(-1) or onSuccess. A status 6 reply has its token stored in the
 * UpdateUserRequest, and the request is given back to sender.handleRequest for another attempt. In
 * that case the callback is not invoked and nothing is posted.
 */
package lock.open.com.common.handler;

import lock.open.com.common.bus.Command;
import lock.open.com.common.callback.BaseCallback;
import lock.open.com.common.request.Request;
import lock.open.com.common.request.UpdateUserRequest;
import lock.open.com.common.response.Response;
import lock.open.com.common.response.UpdateUserResponse;

public class UpdateUserHandler extends BaseHandler {

    public UpdateUserHandler(Request request) {
        super(request, request.getRequestCallback());
    }

    /**
     * The incoming code is ignored, so listeners always see an UpdateUserResponse with status -1
     * and the callback gets -1.
     */
    @Override
    public void onFailure(short code) {
        UpdateUserResponse response = new UpdateUserResponse();
        response.setStatus(-1);
        Command command = new Command();
        command.setPayload(response);
        command.setType(100);
        command.setCode(104);
        send(command);
        if (callback != null) {
            ((BaseCallback) callback).onError(-1);
        }
    }

    @Override
    public void onResponse(Response result) {
        // Replies of other Response types are silently skipped.
        if (result instanceof UpdateUserResponse) {
            // Status 6: resend the request with the token returned by the lock
            if (result.getStatus() == 6) {
                ((UpdateUserRequest) request).setToken(((UpdateUserResponse) result).getToken());
                Command command = new Command();
                command.setPayload(request);
                command.setType(100);
                command.setCode(104);
                sender.handleRequest(command);
            } else {
                Command command = new Command();
                command.setPayload(result);
                command.setType(100);
                command.setCode(104);
                send(command);
                if (callback != null) {
                    ((BaseCallback) callback).onSuccess(result);
                }
            }
        }
    }

}
