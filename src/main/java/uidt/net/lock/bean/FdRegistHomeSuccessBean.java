/*
 * Holds the state code and a single data string returned after house information is added,
 * readable only through getters.
 */
package uidt.net.lock.bean;

/**
 * 添加房屋信息成功的返回
 */
public class FdRegistHomeSuccessBean {

    private int state;
    private String data;

    public int getState() {
        return state;
    }

    public String getData() {
        return data;
    }
}
