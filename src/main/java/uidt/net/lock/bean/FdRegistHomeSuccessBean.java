package uidt.net.lock.bean;

/**
 * 添加房屋信息成功的返回
 */
public class FdRegistHomeSuccessBean {

    private int state;
    private DataBean data;

    public int getState() {
        return state;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String houseid;

        public String getHouseid() {
            return houseid;
        }
    }
}
