/*
 * Getter-only holder; without setters or constructor arguments, message stays null and state 0
 * unless filled by other means.
 */
package uidt.net.lock.bean;

/**
 * 上传实名认证结果之后服务器的返回
 */
public class AuthErrorSendBean {

    private String message;
    private int state;

    public String getMessage() {
        return message;
    }

    public int getState() {
        return state;
    }
}
