/*
 * Mutable event carrier. Because data is an untyped Object, receivers cast it according to code;
 * code defaults to 0 and data to null.
 */
package lock.open.com.common.util;

/**
 * EventBus 事件：code 见 ResultCodes，data 为对应的数据
 */
public class EventBean {

    private int code;
    private Object data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
