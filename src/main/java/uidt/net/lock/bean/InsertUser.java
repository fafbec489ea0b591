/*
 * Supplies static defaults and byte-packing helpers: fixed byte codes, a start time and an expiry
 * time as ints, and methods that copy bytes into a zero-filled array of fixed length (20, 32 or
 * 40). The fields are public, static and not final, so any caller can change them for every other
 * user of the class.
 */
package uidt.net.lock.bean;

import java.nio.ByteBuffer;

import uidt.net.lock.util.DateUtils2;

public class InsertUser {

    public static byte openMode = 0x03;//开方式
    public static byte openModeKou = 0x04;//扣门

    /**
     * Evaluated once, when the class is first initialized. It keeps that moment's value for the
     * life of the process rather than the time of each later use.
     */
    public static int startDate =(int) DateUtils2.getCurrentUnixSeconds();//开始时间
    /**
     * Computed once at class initialization from a fixed text and pattern, so every instance of
     * the process shares the same value.
     */
    public static int expireDate =Integer.valueOf(DateUtils2.dateToTimestamp("2028-01-26 17:10:00","yyyy-MM-dd HH:mm:ss"));//失效时间
    public static byte role =0x01;
    public static byte normalRole =0x00;

    public static int dataInsertLength = 0x760076;

    /**
     * The result is always 20 bytes: the string's bytes in the platform default charset, followed
     * by zeros. For example, "abc" gives 3 bytes and then 17 zero bytes. More than 20 bytes makes
     * put throw BufferOverflowException, and a null string throws NullPointerException.
     */
    public static byte[] authUserID(String authUserIDStr){//将字符串变成ByteBuffer
        ByteBuffer byteBuffer =ByteBuffer.allocate(20);
        byteBuffer.put(authUserIDStr.getBytes());
        return byteBuffer.array();
    }

    /**
     * Same padding as authUserID but to 40 bytes, so strings up to 40 encoded bytes fit.
     */
    public static byte[] keyID(String keyIDStr){
        ByteBuffer byteBuffer = ByteBuffer.allocate(40);
        byteBuffer.put(keyIDStr.getBytes());
        return byteBuffer.array();
    }

    public static byte[] userID(String userIDStr){
        ByteBuffer byteBuffer = ByteBuffer.allocate(20);
        byteBuffer.put(userIDStr.getBytes());
        byte[] targetArray = byteBuffer.array();
        return targetArray;
    }

    /**
     * Takes bytes rather than a String, so no charset is involved. Input over 20 bytes throws
     * BufferOverflowException; a shorter array is zero-padded to 20.
     */
    public static byte[] password(byte[] passwardStr){
        ByteBuffer byteBuffer = ByteBuffer.allocate(20);
        byteBuffer.put(passwardStr);
        byte[] targetArray = byteBuffer.array();
        return targetArray;
    }

    /**
     * Pads to 32 bytes in the same way; longer input throws BufferOverflowException.
     */
    public static byte[] userReset(String resetStr){
        ByteBuffer byteBuffer = ByteBuffer.allocate(32);
        byteBuffer.put(resetStr.getBytes());
        byte[] targetArray = byteBuffer.array();
        return targetArray;
    }

}
