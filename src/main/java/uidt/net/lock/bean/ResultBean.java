/*
 * Immutable event carrying one flag code, set only by the constructor.
 */
package uidt.net.lock.bean;

/**
 * 通知其他界面关闭的事件
 */
public class ResultBean {

    private String flagCode;

    public ResultBean(String flagCode) {
        this.flagCode = flagCode;
    }

    public String getFlagCode() {
        return flagCode;
    }
}
