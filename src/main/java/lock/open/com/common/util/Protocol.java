/*
 * Command numbers, token flag bytes and the 40-byte lock ID encoding. Each CMD_ name is an alias
 * of the same value, e.g. CMD_ADD_USER equals ADD_USER, which is 0x3001.
 */
package lock.open.com.common.util;

/**
 * 蓝牙协议的指令号和标志字节；应答的指令号与请求相同
 */
public class Protocol {

    public static final short ADD_USER = 0x3001;
    public static final short DEL_USER = 0x3002;
    public static final short UPDATE_USER = 0x3003;
    public static final short RESET_LOCK = 0x3004;
    public static final short OPEN_LOCK = 0x3005;

    public static final short CMD_ADD_USER = ADD_USER;
    public static final short CMD_DEL_USER = DEL_USER;
    public static final short CMD_UPDATE_USER = UPDATE_USER;
    public static final short CMD_RESET_LOCK = RESET_LOCK;
    public static final short CMD_OPEN_LOCK = OPEN_LOCK;
    /**
     * 锁主动上传的开门记录
     */
    public static final short CMD_LOCK_BACK_RECORD = 0x3020;

    /**
     * 后跟 16 字节鉴权码
     */
    public static final byte TOKEN_SUFFIX = 0x10;
    /**
     * The counterpart value of TOKEN_SUFFIX, 0x00 instead of 0x10.
     */
    public static final byte EMPTY_TOKEN_SUFFIX = 0x00;

    /**
     * 锁 ID 占 40 字节
     */
    public static byte[] encodeLockId(String lockId) {
        // Uses the same padding as KeyCodec, so a lock ID of more than 40 bytes throws
        // BufferOverflowException.
        return KeyCodec.pad(lockId.getBytes(), 40);
    }
}
