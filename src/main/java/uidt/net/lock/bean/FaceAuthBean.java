/*
 * Nested holder: the payload is reached through getData().getData(), and the outer getData returns
 * null when no data object is set.
 */
package uidt.net.lock.bean;

/**
 * 人脸认证服务的返回
 */
public class FaceAuthBean {

    private int state;
    private DataBean data;

    public int getState() {
        return state;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String data;//认证数据

        public String getData() {
            return data;
        }
    }
}
