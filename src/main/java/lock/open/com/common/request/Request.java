/*
 * Base class that DelUserRequest and OpenLockRequest extend, holding an integer command ID and a
 * Callback2 reference. Subclasses add only their own payload fields.
 */
package lock.open.com.common.request;

import lock.open.com.common.callback.Callback2;

public class Request {
    private int CmdID;
    /**
     * Only stored and returned here; nothing in this class calls it.
     */
    private Callback2 requestCallback;

    public int getCmdID() {
        return CmdID;
    }

    public void setCmdID(int cmdID) {
        CmdID = cmdID;
    }

    public Callback2 getRequestCallback() {
        return requestCallback;
    }

    public void setRequestCallback(Callback2 requestCallback) {
        this.requestCallback = requestCallback;
    }
}
