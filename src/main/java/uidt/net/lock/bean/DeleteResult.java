/*
 * Wraps a single message string; the only constructor requires it, so every instance starts with
 * the value passed in, null included.
 */
package uidt.net.lock.bean;

public class DeleteResult {
    private String messageResult;

    public DeleteResult(String messageResult) {
        this.messageResult = messageResult;
    }

    public String getMessageResult() {
        return messageResult;
    }

    public void setMessageResult(String messageResult) {
        this.messageResult = messageResult;
    }
}
