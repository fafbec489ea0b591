/*
 * Holds a key-count query response whose count arrives as a String in data.
 */
package uidt.net.lock.bean;

/**
 * 查询钥匙总数的返回，data为数量
 */
public class QueryKeyCounts {

    private String message;
    private int state;
    private String data;

    public String getMessage() {
        return message;
    }

    public int getState() {
        return state;
    }

    /**
     * The count is text, so callers must parse it; Integer.parseInt throws NumberFormatException
     * on null or non-numeric data.
     */
    public String getData() {
        return data;
    }
}
