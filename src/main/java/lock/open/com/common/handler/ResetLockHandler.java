/*
 * Completes a reset-lock request by posting Command type 100, code 105 and notifying the callback.
 * A failure or a final reply is sent to the bus first, and then onError(-1) or onSuccess is
 * called. Status 6 is treated differently: the reply's token goes into the ResetLockRequest, and
 * that request is resubmitted through sender.handleRequest under the same type and code. The
 * callback and the bus hear nothing on that path.
 */
package lock.open.com.common.handler;

import lock.open.com.common.bus.Command;
import lock.open.com.common.callback.BaseCallback;
import lock.open.com.common.request.Request;
import lock.open.com.common.request.ResetLockRequest;
import lock.open.com.common.response.ResetLockResponse;
import lock.open.com.common.response.Response;

public class ResetLockHandler extends BaseHandler {

    public ResetLockHandler(Request request) {
        super(request, request.getRequestCallback());
    }

    /**
     * The short code is not used; the posted ResetLockResponse always carries status -1.
     */
    @Override
    public void onFailure(short code) {
        Command command = new Command();
        ResetLockResponse response = new ResetLockResponse();
        response.setStatus(-1);
        command.setPayload(response);
        command.setType(100);
        command.setCode(105);
        send(command);
        if (callback != null) {
            ((BaseCallback) callback).onError(-1);
        }
    }

    @Override
    public void onResponse(Response result) {
        // Responses of another type produce no bus event and no callback.
        if (result instanceof ResetLockResponse) {
            // Status 6: resend the request with the token returned by the lock
            if (result.getStatus() == 6) {
                ((ResetLockRequest) request).setToken(((ResetLockResponse) result).getToken());
                Command command = new Command();
                command.setPayload(request);
                command.setType(100);
                command.setCode(105);
                sender.handleRequest(command);
            } else {
                Command command = new Command();
                command.setPayload(result);
                command.setType(100);
                command.setCode(105);
                send(command);
                if (callback != null) {
                    ((BaseCallback) callback).onSuccess(result);
                }
            }
        }
    }

}
