/*
 * Shared constants for a binary message format (command codes, status values, field lengths, a
 * mask and spare values) plus helpers that turn ints and strings into fixed-size byte arrays. The
 * helpers build the arrays with ByteBuffer, whose default byte order is big-endian.
 */
package uidt.net.lock.util;

import java.nio.ByteBuffer;

public class ProtocolUtils {

    public static int magicNumber = 0xEF01EE02;
    public static byte versionByte = 0x01;
    public static byte typeByte = 0x11;
    public static short flagShort = 0x0001;
    public static byte opByte = 0x21;
    public static byte subOpByte = 0x20;

    /**
     * 设置一些指令
     */
    public static short cmdSetKey = 0x3001;
    public static short cmdSetSession = 0x3002;
    public static short cmdSetTime = 0x3003;
    public static short cmdSetAddress = 0x3004;
    public static short cmdSetPassword = 0x3005;
    public static short cmdSetKeyList = 0x3006;
    public static short cmdSetCode = 0x3007;
    public static short cmdSetLimit = 0x3008;
    public static short cmdSetRelay = 0x3009;
    public static short cmdSetMode = 0x1003;
    public static short cmdSetTimeout = 0x300A;
    public static short cmdSetSync = 0x300B;
    public static short cmdSetDelay = 0x300C;

    /**
     * 查询指令
     */
    public static short cmdQueryA = 0x3010;
    public static short cmdQueryB = 0x3011;
    /**
     * 绑定蓝牙扣，蓝牙扣以同一指令号应答（即 cmdQueryB）
     */
    public static short cmdBindKnot = 0x3011;

    /**
     * 应答指令
     */
    public static short cmdRespA = 0x3020;
    public static short cmdRespB = 0x3030;
    public static short cmdRespC = 0x3021;


    /**
     * 状态
     */
    public static int statusOk = 0;


    public static int statusOne = 1;
    public static int statusTwo = 2;

    /**
     * 长度
     */
    public static int fieldLen16 = 16;
    public static int fieldLen17 = 17;
    public static int fieldLen18 = 18;
    public static int fieldLen32 = 32;
    public static int fieldLen33 = 33;
    public static int fieldLen34 = 34;

    /**
     * 掩码
     */
    public static int maskFF = 0xFF;

    /**
     * 私有状态
     */
    public static int statusZero = 0;

    /**
     * 私有字节
     */
    public static byte zeroByte = 0x00;
    public static byte sixteenByte = 0x10;
    public static byte twentyFourByte = 0x18;
    /**
     * 查询应急密码的 op 码：明文发送，与同一指令 cmdRespB 的设置包 resetAllBlePassword 一致
     */
    public static byte pwdQueryParam = 0x20;

    /**
     * 私有short类型
     */
    public static short shortOne = 0x0001;
    /**
     * All three short values equal shortOne.
     */
    public static short shortOneB = 0x0001;
    public static short shortOneC = 0x0001;

    /**
     * 将int转为bytes
     */
    public static byte[] intToBytes(int value) {
        // Big-endian order puts the high byte first, so 0x3001 becomes 00 00 30 01.
        ByteBuffer buffer = ByteBuffer.allocate(4);
        buffer.putInt(value);
        return buffer.array();
    }

    /**
     * 数值字段（4 字节），与 intToBytes 相同
     */
    public static byte[] encodeValue(int value) {
        return intToBytes(value);
    }

    /**
     * 将String转为bytes
     */
    public static byte[] stringToBytes(String value) {
        // Always returns 40 bytes: the string's bytes in the platform default charset, then zeros;
        // "ab" gives 0x61 0x62 followed by 38 zeros. More than 40 bytes makes put throw
        // BufferOverflowException.
        ByteBuffer buffer = ByteBuffer.allocate(40);
        buffer.put(value.getBytes());
        return buffer.array();
    }
}
