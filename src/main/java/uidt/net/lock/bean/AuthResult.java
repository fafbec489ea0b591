/*
 * Response holder with getters only; data is a nested DataBean and is null when absent.
 */
package uidt.net.lock.bean;

/**
 * 查询实名认证结果的返回
 */
public class AuthResult {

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

    /**
     * All four values stay strings, including the time, and are not parsed or checked here.
     */
    public static class DataBean {

        private String authstate;//认证状态
        private String username;//姓名
        private String userid;//身份证号
        private String authtime;//认证时间

        public String getAuthstate() {
            return authstate;
        }

        public String getUsername() {
            return username;
        }

        public String getUserid() {
            return userid;
        }

        public String getAuthtime() {
            return authtime;
        }
    }
}
