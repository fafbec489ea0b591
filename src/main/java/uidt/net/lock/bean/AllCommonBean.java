/*
 * Response holder with getters only; its fields are set by the three-argument constructor, and
 * data stays a raw string that is not parsed here.
 */
package uidt.net.lock.bean;

/**
 * 服务器通用返回：状态码、提示信息、数据（字符串）
 */
public class AllCommonBean {

    private String message;
    private int state;//0成功
    private String data;

    public AllCommonBean() {
    }

    public AllCommonBean(String message, int state, String data) {
        this.message = message;
        this.state = state;
        this.data = data;
    }

    public String getMessage() {
        return message;
    }

    public int getState() {
        return state;
    }

    public String getData() {
        return data;
    }
}
