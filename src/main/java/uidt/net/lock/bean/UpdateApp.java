/*
 * Holds an update-check response: a state code plus a DataBean with the version string and
 * download address.
 */
package uidt.net.lock.bean;

/**
 * 版本更新信息
 */
public class UpdateApp {

    private int state;
    private DataBean data;

    public int getState() {
        return state;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String version;//版本号
        private String downloadurl;//下载地址

        /**
         * A String, so comparing it with AppHelper.getVersionCode or getVersionName needs a
         * conversion or string comparison chosen by the caller.
         */
        public String getVersion() {
            return version;
        }

        public String getDownloadurl() {
            return downloadurl;
        }
    }
}
