/*
 * Holds the response to claiming a door lock: a message, a state code and a nested DataBean
 * carrying a password and the number of keys held, all exposed only through getters.
 */
package uidt.net.lock.bean;

/**
 * 领取门锁的返回
 */
public class FdLoginBean {

    private String message;
    private int state;
    private DataBean data;

    public String getMessage() {
        return message;
    }

    public int getState() {
        return state;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String password;
        private int holdkeynum;//持有钥匙数

        public String getPassword() {
            return password;
        }

        public int getHoldkeynum() {
            return holdkeynum;
        }
    }
}
