/*
 * Event object carrying one int code, readable but not settable here.
 */
package uidt.net.lock.bean;

/**
 * 关闭界面的事件，100表示关闭
 */
public class IsActivityFinish {

    private int code;

    public int getCode() {
        return code;
    }
}
