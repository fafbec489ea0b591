/*
 * Base class for the response types here, holding an integer status and command ID. Both stay 0
 * until their setters are called.
 */
package lock.open.com.common.response;

public class Response {
    private int Status;
    private int CmdID;

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }

    public int getCmdID() {
        return CmdID;
    }

    public void setCmdID(int cmdID) {
        CmdID = cmdID;
    }
}
