/*
 * Builds the byte frames for lock commands. Each public method lays a command body into a
 * ByteBuffer of the caller's length and may encrypt it with CryptTools.EncryptData into a buffer
 * rounded up to 16 bytes. It then wraps the body in an 8-byte header, two 16-bit length fields and
 * a trailing 16-bit CRC from CryptTools.Crc. The three private header helpers differ only in the
 * second byte and the op code, and the op code marks whether the body is encrypted. Many bodies
 * end with a trailer chosen by a wwwID or keyType flag: either ProtocolUtils.zeroByte, or
 * ProtocolUtils.sixteenByte followed by 16 bytes that are read from the auth_code preference or
 * computed with CalcAuthCode. Builders that derive a digit with GetDigit also save the derived
 * password under lock_password in SpUtils.
 */
package uidt.net.lock.ble;

import android.util.Log;

import java.nio.ByteBuffer;

import lock.open.com.common.log.LogFacade;
import lock.open.com.common.util.ByteCodec;
import lock.open.com.openlock.CryptInit;
import lock.open.com.openlock.CryptTools;

import uidt.net.lock.app.AppAplication;
import uidt.net.lock.bean.DBLockTable;
import uidt.net.lock.bean.InsertUser;
import uidt.net.lock.util.ByteUtils;
import uidt.net.lock.util.DateUtils2;
import uidt.net.lock.util.ProtocolUtils;
import uidt.net.lock.util.SpUtils;

public class LockPacketBuilder {

    /**
     * Only buildInsertDataPacket writes this field, and it holds the last frame that method built.
     */
    private static ByteBuffer bufferTemp;

    /**
     * 报文头    0[]包头 1[]版本号 2[]flag 3[]op码
     */
    private static byte[] setHeader() {
        // Lays out 4 + 1 + 2 + 1 = 8 bytes in ByteBuffer's default big-endian order: magic number,
        // version byte, flag short, then opByte. The length fields that callers write start at
        // offset 8.
        ByteBuffer buffer = ByteBuffer.allocate(8);
        buffer.putInt(ProtocolUtils.magicNumber);
        buffer.put(ProtocolUtils.versionByte);
        buffer.putShort(ProtocolUtils.flagShort);
        buffer.put(ProtocolUtils.opByte);
        return buffer.array();
    }

    /**
     * 确报头 0[]包头 1[]版本号 2[]flag 3[]op码
     */
    private static byte[] setHeaderAck() {
        // Identical to setHeader except for the last byte, subOpByte. buildTimeLimitPacket and
        // buildTimeSlotPacket use it for their unencrypted frames, so only the op byte separates
        // these plain headers from the encrypted ones built with setHeader.
        ByteBuffer buffer = ByteBuffer.allocate(8);
        buffer.putInt(ProtocolUtils.magicNumber);
        buffer.put(ProtocolUtils.versionByte);
        buffer.putShort(ProtocolUtils.flagShort);
        buffer.put(ProtocolUtils.subOpByte);
        return buffer.array();
    }

    /**
     * 其它锁回复报头 0[]包头 1[]版本号 2[]flag 3[]op码
     */
    private static byte[] setHeaderLockResponse(byte codeByte) {
        // Still 8 bytes long, so callers keep the same offsets as with setHeader: lengths at 8 and
        // 10, body from 12.
        ByteBuffer buffer = ByteBuffer.allocate(8);
        buffer.putInt(ProtocolUtils.magicNumber);
        // The second byte is typeByte here rather than versionByte, and the op code comes from the
        // caller. buildKeyCommand and buildRawCommandPacket pass opByte for encrypted bodies and subOpByte
        // for plain ones.
        buffer.put(ProtocolUtils.typeByte);
        buffer.putShort(ProtocolUtils.flagShort);
        buffer.put(codeByte);
        return buffer.array();
    }

    /**
     * 蓝牙添加用户
     *
     * @param cmdLen   明文长度
     * @param wwwId    1：带有效期和签名，其它：带校验码
     * @param userRole 用户角色
     */
    public static byte[] buildInsertUserPacket(DBLockTable lockTable, byte[] userPlainData, int cmdLen, int wwwId,
                                          String password, int userRole) {
        // The plain body is cmdLen bytes, and every put below must fit or ByteBuffer throws
        // BufferOverflowException. Bytes left unwritten stay zero and are encrypted with the rest.
        // Field order is command short, key ID, keyholder user ID, role byte, current seconds,
        // userPlainData, then one of two trailers.
        ByteBuffer buffer = ByteBuffer.allocate(cmdLen);
        buffer.putShort(ProtocolUtils.cmdSetPassword);
        buffer.put(InsertUser.keyID(lockTable.getKeyID()));
        buffer.put(InsertUser.userID(lockTable.getKeyholder()));
        buffer.put((byte) userRole);
        // getCurrentUnixSeconds is narrowed to int, so this 4-byte field keeps only the low 32
        // bits of the value.
        buffer.putInt((int) DateUtils2.getCurrentUnixSeconds());
        buffer.put(userPlainData);
        if (wwwId == 1) {
            buffer.put(ProtocolUtils.twentyFourByte);
            // The 24-byte block holds the start timestamp (4 bytes), the expiry timestamp (4
            // bytes) and then the key signature bytes in the remaining 16. A shorter signature
            // leaves trailing zeros, and a longer one overflows buffer1.
            ByteBuffer buffer1 = ByteBuffer.allocate(24);
            LogFacade.error("LKP", "all length=" + lockTable.getKeysign() + "==starttime=" + lockTable.getStartDate() + "=endtime=" + lockTable.getExpiredDate());

            buffer1.putInt(Integer.valueOf(DateUtils2.dateToTimestamp(lockTable.getStartDate(), "yyyy-MM-dd HH:mm:ss")).intValue());
            buffer1.putInt(Integer.valueOf(DateUtils2.dateToTimestamp(lockTable.getExpiredDate(), "yyyy-MM-dd HH:mm:ss")).intValue());
            buffer1.put(ByteCodec.stringToBytes(lockTable.getKeysign()));
            buffer.put(buffer1.array());
        } else {
            // Any wwwId other than 1 takes this branch. It writes a 16-byte code from CalcAuthCode
            // over three inputs: the key ID bytes in the platform default charset, the open
            // password as text, and userPlainData passed through ByteUtils.toAuthData.
            buffer.put(ProtocolUtils.sixteenByte);
            byte[] authcode = new byte[16];
            LogFacade.error("lkp", "keyid=" + lockTable.getKeyID());
            CryptInit.getInstance();
            CryptTools.CalcAuthCode(lockTable.getKeyID().getBytes(), ByteCodec.stringToBytes(String.valueOf(lockTable.getOpenPwd())), ByteUtils.toAuthData(userPlainData), authcode);
            buffer.put(authcode);
        }
        //加密********************************************
        int xlen = (cmdLen + 15) / 16 * 16;
        // The xlen above rounds the body up to a multiple of 16 for the encrypted copy. cmdLen 37
        // gives (52 / 16) * 16 = 48, while cmdLen 48 stays 48.
        byte cryptout[] = new byte[xlen];//存放加密后的
        CryptInit.getInstance();
        // EncryptData reads the whole cmdLen-byte plain array, padding included, and writes into
        // cryptout, which is sized to xlen.
        int ret = CryptTools.EncryptData(buffer.array(), cryptout);
        if (ret == 0) {
        }
        //crc********************************************
        ByteBuffer bufferCrc = ByteBuffer.allocate(xlen + 14);
        // The frame is xlen + 14 bytes: 8 header, 2 encrypted length, 2 plain length, xlen cipher
        // bytes and 2 CRC. With xlen 48 that is 62 bytes.
        byte[] header = setHeader();
        bufferCrc.put(header);
        // Both lengths are cast to short, keeping their low 16 bits. The frame carries both the
        // padded size and the original plain size.
        bufferCrc.putShort((short) xlen);
        bufferCrc.putShort((short) (cmdLen));
        bufferCrc.put(cryptout);
        // clear_len is the CRC span. For xlen 48 it is 59, so Crc covers bytes 0 to 58 of the
        // 62-byte frame.
        int clear_len = xlen + 11;
        CryptInit.getInstance();
        int crc_value = CryptTools.Crc(ByteCodec.subBytes(bufferCrc.array(), 0, clear_len));
        // The int CRC is narrowed to 16 bits and written big-endian at offset xlen + 12, the last
        // two bytes of the frame: bytes 60 and 61 when xlen is 48.
        bufferCrc.putShort((short) crc_value);
        //最终输出********************************************
        byte[] output = bufferCrc.array();
        return output;
    }

    //插入用户数据
    public static byte[] buildInsertDataPacket(DBLockTable lockTable, byte[] userpasswd, int cmdLen, int wwwID) {
        Log.e("LKP", "getInsertDatas:==" + lockTable.getLockID() + "==" + lockTable.getAuthAccount() + "=" + lockTable.getKeyID() + "=" + lockTable.getUserAccount() + "=" + lockTable.getUserRole() + "=" + lockTable.getKeyType());
        // Plain body order is cmdSetKey, lock ID, authorising account, key ID, user account, open
        // mode byte, key type byte, start and expiry timestamps, role byte, a 16-byte password
        // field, userpasswd, and then the trailer.
        ByteBuffer buffer = ByteBuffer.allocate(cmdLen);
        buffer.putShort(ProtocolUtils.cmdSetKey);
        buffer.put(ProtocolUtils.stringToBytes(lockTable.getLockID()));
        buffer.put(InsertUser.authUserID(lockTable.getAuthAccount()));
        buffer.put(InsertUser.keyID(lockTable.getKeyID()));
        buffer.put(InsertUser.userID(lockTable.getUserAccount()));
        buffer.put((byte) lockTable.getOpenMode());//模式
        buffer.put((byte) lockTable.getKeyType());
        // startTime is kept in a local because the open-mode 4 path passes the same value to
        // GetDigit.
        int startTime = Integer.valueOf(DateUtils2.dateToTimestamp(lockTable.getStartDate(), "yyyy-MM-dd HH:mm:ss"));
        buffer.putInt(startTime);
        buffer.putInt(Integer.valueOf(DateUtils2.dateToTimestamp(lockTable.getExpiredDate(), "yyyy-MM-dd HH:mm:ss")).intValue());
        Log.e("LKP", "getInsertDatas:==userRole=" + lockTable.getUserRole());
        buffer.put((byte) lockTable.getUserRole());//用户角色
        // pDigit is filled only by GetDigit in the open-mode 4 path; every other path writes it as
        // allocated.
        byte[] pDigit = new byte[16];
        // Only wwwID 2 takes the authenticated path. Any other value, 1 included, falls to the
        // else branch, which ends with ProtocolUtils.zeroByte.
        if (wwwID == 2) {
            if (lockTable.getOpenMode() == 4) {
                byte[] pPwd = new byte[16];
                CryptInit.getInstance();
                // GetDigit takes the key ID bytes and startTime and fills both pDigit, which is
                // sent in the frame, and pPwd. pPwd is saved under lock_password only when the
                // result is 0. On failure the method only logs, and the frame is still built with
                // pDigit.
                int result = CryptTools.GetDigit(lockTable.getKeyID().getBytes(), startTime, pDigit,
                        pPwd);
                if (result == 0) {
                    SpUtils.putString(AppAplication.getAppContext(), "lock_password", ByteCodec.bytesToString(pPwd));
                } else {
                    Log.e("LKP", "getInsertDatas:插入失败--获取失败");
                }
                buffer.put(InsertUser.password(pDigit));
            } else {
                // Other open modes send the stored open password, turned into text and then into
                // bytes, through InsertUser.password.
                buffer.put(InsertUser.password(ByteCodec.stringToBytes(String.valueOf(lockTable.getOpenPwd()))));
            }

            buffer.put(userpasswd);
            buffer.put(ProtocolUtils.sixteenByte);
            // The 16 bytes after sixteenByte are whatever string the auth_code preference holds at
            // call time, converted by ByteCodec.stringToBytes.
            buffer.put(ByteCodec.stringToBytes(SpUtils.getString(AppAplication.getAppContext(), "auth_code", "")));
        } else {
            buffer.put(InsertUser.password(pDigit));
            buffer.put(userpasswd);
            buffer.put(ProtocolUtils.zeroByte);
        }

        int xlen = (cmdLen + 15) / 16 * 16;
        byte cryptout[] = new byte[xlen];//存放加密后的
        CryptInit.getInstance();
        int ret = CryptTools.EncryptData(buffer.array(), cryptout);
        if (ret == 0) {

        }
        // Unlike the other builders, this one assigns the finished frame to the static bufferTemp.
        // A later call replaces it, and concurrent calls share the field.
        bufferTemp = ByteBuffer.allocate(xlen + 14);
        bufferTemp.put(setHeader());
        bufferTemp.putShort((short) xlen);
        bufferTemp.putShort((short) (cmdLen));
        bufferTemp.put(cryptout);
        CryptInit.getInstance();
        // xlen + 14 - 3 is the same xlen + 11 CRC span the other builders use.
        int crc_value = CryptTools.Crc(ByteCodec.subBytes(bufferTemp.array(), 0, xlen + 14 - 3));
        bufferTemp.putShort((short) crc_value);
        return bufferTemp.array();
    }

    //蓝牙扣绑定数据
    public static byte[] buildBleUnbindPacket(String keyID, String userID, String authcode, String pwd, byte[] passwd, int cmdLen, int wwwID) {
        // Body order is cmdBindKnot, the authcode argument through InsertUser.authUserID, user ID,
        // key ID, then the 16-byte password field, passwd and the trailer.
        ByteBuffer buffer = ByteBuffer.allocate(cmdLen);
        buffer.putShort(ProtocolUtils.cmdBindKnot);
        buffer.put(InsertUser.authUserID(authcode));
        buffer.put(InsertUser.userID(userID));
        buffer.put(InsertUser.keyID(keyID));
        LogFacade.error("lkp", "蓝牙扣绑定==" + keyID + "==" + userID + "==" + pwd + "==" + authcode);
        byte[] pDigit = new byte[16];
        // The branches are the reverse of buildInsertDataPacket. Here wwwID 1 sends no derived digit
        // and any other value derives one.
        if (wwwID == 1) {
            buffer.put(InsertUser.password(pDigit));
            buffer.put(passwd);
            buffer.put(ProtocolUtils.zeroByte);
        } else {
            byte[] pPwd = new byte[16];
            // In this branch the pwd argument is parsed as a yyyy-MM-dd HH:mm:ss date. Its
            // timestamp and the key ID bytes are the inputs to GetDigit.
            int start_time_stamp = Integer.valueOf(DateUtils2.dateToTimestamp(pwd, "yyyy-MM-dd HH:mm:ss"));
            CryptInit.getInstance();
            int result = CryptTools.GetDigit(keyID.getBytes(), start_time_stamp, pDigit,
                    pPwd);
            if (result == 0) {
                // As in buildInsertDataPacket, a zero result stores pPwd under lock_password and
                // overwrites any earlier value.
                SpUtils.putString(AppAplication.getAppContext(), "lock_password", ByteCodec.bytesToString(pPwd));
            } else {
                Log.e("LKP", "getInsertDatas:插入失败--获取失败");
            }
            buffer.put(InsertUser.password(pDigit));
            buffer.put(passwd);
            buffer.put(ProtocolUtils.sixteenByte);
            // The authcode parameter is used only for the ID field above. The trailer's code comes
            // from the auth_code preference instead.
            String authcodes = SpUtils.getString(AppAplication.getAppContext(), "auth_code", "");
            buffer.put(ByteCodec.stringToBytes(authcodes));
        }
        int xlen = (cmdLen + 15) / 16 * 16;
        byte cryptout[] = new byte[xlen];//存放加密后的
        CryptInit.getInstance();
        int ret = CryptTools.EncryptData(buffer.array(), cryptout);
        // Only the log line depends on the encryption result; the frame is assembled the same way
        // either way.
        if (ret == 0) {
            Log.e("LKP", "getOpenLockInfos:-加密成功！-");
        } else {
            Log.e("LKP", "getOpenLockInfos:-加密失败！-");
        }
        // Same framing as buildInsertUserPacket: xlen + 14 bytes, with the CRC taken over the
        // first xlen + 11 bytes.
        ByteBuffer bufferCrc = ByteBuffer.allocate(xlen + 14);
        byte[] header = setHeader();
        bufferCrc.put(header);
        bufferCrc.putShort((short) xlen);
        bufferCrc.putShort((short) (cmdLen));
        bufferCrc.put(cryptout);
        int clear_len = xlen + 11;
        CryptInit.getInstance();
        int crc_value = CryptTools.Crc(ByteCodec.subBytes(bufferCrc.array(), 0, clear_len));
        bufferCrc.putShort((short) crc_value);
        byte[] output = bufferCrc.array();
        return output;
    }

    //重置锁
    public static byte[] buildResetLockPacket(String lockId, String userid, byte[] pe, int cmdLen, int wwwID) {
        // Body order is cmdSetAddress, lock ID, user ID, the caller's pe bytes, then the trailer.
        // pe has to fit in what is left of cmdLen.
        ByteBuffer buffer = ByteBuffer.allocate(cmdLen);
        buffer.putShort(ProtocolUtils.cmdSetAddress);
        buffer.put(ProtocolUtils.stringToBytes(lockId));
        buffer.put(InsertUser.userID(userid));
        buffer.put(pe);
        // wwwID 1 gets ProtocolUtils.zeroByte. Every other value adds sixteenByte followed by the
        // stored auth_code bytes.
        if (wwwID == 1) {
            buffer.put(ProtocolUtils.zeroByte);
        } else {
            buffer.put(ProtocolUtils.sixteenByte);
            String code = SpUtils.getString(AppAplication.getAppContext(), "auth_code", "");
            Log.e("LKP", "getResetLock:-=-=-=" + userid + "=-=-=-" + lockId);
            buffer.put(ByteCodec.stringToBytes(code));
        }
        int xlen = (cmdLen + 15) / 16 * 16;
        byte cryptout[] = new byte[xlen];//存放加密后的
        CryptInit.getInstance();
        int ret = CryptTools.EncryptData(buffer.array(), cryptout);
        if (ret == 0) {
            Log.e("LKP", "getOpenLockInfos:-加密成功！-");
        } else {
            Log.e("LKP", "getOpenLockInfos:-加密失败！-");
        }
        // Encrypted frame with the setHeader op byte. For cmdLen 70, xlen is 80 and the frame is
        // 94 bytes.
        ByteBuffer bufferCrc = ByteBuffer.allocate(xlen + 14);
        byte[] header = setHeader();
        bufferCrc.put(header);
        bufferCrc.putShort((short) xlen);
        bufferCrc.putShort((short) (cmdLen));
        bufferCrc.put(cryptout);
        int clear_len = xlen + 11;
        CryptInit.getInstance();
        int crc_value = CryptTools.Crc(ByteCodec.subBytes(bufferCrc.array(), 0, clear_len));
        bufferCrc.putShort((short) crc_value);
        byte[] output = bufferCrc.array();
        return output;
    }

    //上传锁的记录
    public static byte[] buildLockRecordPacket(DBLockTable lockTable, byte[] reserve, int cmdLen, int keyType) {

        // Body order is cmdSetSession, lock ID, authorising account, key ID, user account, the
        // reserve bytes, then a trailer chosen by keyType.
        ByteBuffer buffer = ByteBuffer.allocate(cmdLen);
        buffer.putShort(ProtocolUtils.cmdSetSession);
        buffer.put(ProtocolUtils.stringToBytes(lockTable.getLockID()));
        buffer.put(InsertUser.authUserID(lockTable.getAuthAccount()));
        buffer.put(InsertUser.keyID(lockTable.getKeyID()));
        buffer.put(InsertUser.userID(lockTable.getUserAccount()));
        buffer.put(reserve);

        // The keyType argument is used here, not lockTable's key type, and 2 selects the auth-code
        // trailer. Any other value writes ProtocolUtils.zeroByte.
        if (keyType == 2) {
            buffer.put(ProtocolUtils.sixteenByte);
            String authCode = SpUtils.getString(AppAplication.getAppContext(), "auth_code", "");
            buffer.put(ByteCodec.stringToBytes(authCode));
        } else {
            buffer.put(ProtocolUtils.zeroByte);
        }
        int xlen = (cmdLen + 15) / 16 * 16;
        byte cryptout[] = new byte[xlen];//存放加密后的
        CryptInit.getInstance();
        int ret = CryptTools.EncryptData(buffer.array(), cryptout);
        if (ret == 0) {

        }
        ByteBuffer bufferCrc = ByteBuffer.allocate(xlen + 14);
        byte[] header = setHeader();
        bufferCrc.put(header);
        bufferCrc.putShort((short) xlen);
        bufferCrc.putShort((short) (cmdLen));
        bufferCrc.put(cryptout);
        int clear_len = xlen + 11;
        CryptInit.getInstance();
        int crc_value = CryptTools.Crc(ByteCodec.subBytes(bufferCrc.array(), 0, clear_len));
        bufferCrc.putShort((short) crc_value);
        return bufferCrc.array();
    }

    //获取锁的用户信息
    public static byte[] buildUserRolePacket(DBLockTable lockTable, byte[] userpasswd, int cmdLen, int keyType) {
        // This builds the same body as buildInsertDataPacket under a different command code, with
        // keyType in place of wwwID.
        ByteBuffer buffer = ByteBuffer.allocate(cmdLen);
        buffer.putShort(ProtocolUtils.cmdSetTime);
        buffer.put(ProtocolUtils.stringToBytes(lockTable.getLockID()));
        buffer.put(InsertUser.authUserID(lockTable.getAuthAccount()));
        buffer.put(InsertUser.keyID(lockTable.getKeyID()));
        buffer.put(InsertUser.userID(lockTable.getUserAccount()));
        buffer.put((byte) lockTable.getOpenMode());//模式
        buffer.put((byte) lockTable.getKeyType());
        int startTime = Integer.valueOf(DateUtils2.dateToTimestamp(lockTable.getStartDate(), "yyyy-MM-dd HH:mm:ss"));
        buffer.putInt(startTime);
        buffer.putInt(Integer.valueOf(DateUtils2.dateToTimestamp(lockTable.getExpiredDate(), "yyyy-MM-dd HH:mm:ss")).intValue());
        buffer.put((byte) lockTable.getUserRole());//用户角色
        byte[] pDigit = new byte[16];
        if (keyType == 2) {
            if (lockTable.getOpenMode() == 4) {
                byte[] pPwd = new byte[16];
                CryptInit.getInstance();
                // A successful derivation here also overwrites lock_password, so calling this
                // method can replace the value an earlier buildInsertDataPacket call saved.
                int result = CryptTools.GetDigit(lockTable.getKeyID().getBytes(), startTime, pDigit,
                        pPwd);
                if (result == 0) {
                    SpUtils.putString(AppAplication.getAppContext(), "lock_password", ByteCodec.bytesToString(pPwd));
                } else {
                    Log.e("LKP", "getInsertDatas:插入失败--获取失败");
                }
                buffer.put(InsertUser.password(pDigit));
            } else {
                buffer.put(InsertUser.password(ByteCodec.stringToBytes(String.valueOf(lockTable.getOpenPwd()))));
            }

            buffer.put(userpasswd);
            buffer.put(ProtocolUtils.sixteenByte);
            buffer.put(ByteCodec.stringToBytes(SpUtils.getString(AppAplication.getAppContext(), "auth_code", "")));
        } else {
            buffer.put(InsertUser.password(pDigit));
            buffer.put(userpasswd);
            buffer.put(ProtocolUtils.zeroByte);
        }

        int xlen = (cmdLen + 15) / 16 * 16;
        byte cryptout[] = new byte[xlen];//存放加密后的
        CryptInit.getInstance();
        int ret = CryptTools.EncryptData(buffer.array(), cryptout);
        if (ret == 0) {

        }
        // Unlike buildInsertDataPacket, the frame stays local and bufferTemp is left as it was.
        ByteBuffer bufferCrc = ByteBuffer.allocate(xlen + 14);
        byte[] header = setHeader();
        bufferCrc.put(header);
        bufferCrc.putShort((short) xlen);
        bufferCrc.putShort((short) (cmdLen));
        bufferCrc.put(cryptout);
        int clear_len = xlen + 11;
        CryptInit.getInstance();
        int crc_value = CryptTools.Crc(ByteCodec.subBytes(bufferCrc.array(), 0, clear_len));
        bufferCrc.putShort((short) crc_value);
        return bufferCrc.array();
    }

    //查询锁用户信息
    public static byte[] buildQueryUserPacket(String lockId, String userId, int cmdLen) {
        // Only the command, lock ID and user ID are written. If cmdLen is larger, the rest of the
        // body stays zero and is encrypted with it, and the plain length field still reports
        // cmdLen.
        ByteBuffer buffer = ByteBuffer.allocate(cmdLen);
        buffer.putShort(ProtocolUtils.cmdSetTimeout);
        buffer.put(ProtocolUtils.stringToBytes(lockId));
        buffer.put(InsertUser.userID(userId));
        int xlen = (cmdLen + 15) / 16 * 16;
        byte cryptout[] = new byte[xlen];//存放加密后的
        CryptInit.getInstance();
        int ret = CryptTools.EncryptData(buffer.array(), cryptout);
        if (ret == 0) {

        }
        ByteBuffer bufferCrc = ByteBuffer.allocate(xlen + 14);
        byte[] header = setHeader();
        bufferCrc.put(header);
        bufferCrc.putShort((short) xlen);
        bufferCrc.putShort((short) (cmdLen));
        bufferCrc.put(cryptout);
        int clear_len = xlen + 11;
        CryptInit.getInstance();
        int crc_value = CryptTools.Crc(ByteCodec.subBytes(bufferCrc.array(), 0, clear_len));
        bufferCrc.putShort((short) crc_value);
        return bufferCrc.array();
    }


    // 按时间段开关锁
    public static byte[] buildTimeLimitPacket(String mLockID, String mOwnerUserID, int startTime, int
            endTime, byte[] userID, int cmdLen, int wwwID) {


        // Body order is cmdSetSync, lock ID, owner user ID, start and end as given 32-bit ints, a
        // 32-bit zero, the userID bytes, then the trailer.
        ByteBuffer sliceDate = ByteBuffer.allocate(cmdLen);

        sliceDate.putShort(ProtocolUtils.cmdSetSync);
        sliceDate.put(ProtocolUtils.stringToBytes(mLockID));
        sliceDate.put(InsertUser.userID(mOwnerUserID));
        sliceDate.putInt(startTime);
        sliceDate.putInt(endTime);
        sliceDate.putInt(0);
        sliceDate.put(userID);
        // wwwID 1 ends the body with zeroByte. Other values append sixteenByte and the bytes of
        // the auth_code preference.
        if (wwwID == 1) {
            sliceDate.put(ProtocolUtils.zeroByte);
        } else {
            sliceDate.put(ProtocolUtils.sixteenByte);
            sliceDate.put(ByteCodec.stringToBytes(SpUtils.getString(AppAplication.getAppContext(), "auth_code", "")));
        }
        // 不加密，明文长度与加密长度相同
        ByteBuffer sendData = ByteBuffer.allocate(cmdLen + 14);
        // No encryption and no 16-byte rounding: the frame is cmdLen + 14 bytes and both length
        // fields hold cmdLen. For example, cmdLen 40 gives a 54-byte frame with the CRC over the
        // first 51 bytes.
        sendData.put(setHeaderAck());
        sendData.putShort((short) cmdLen);
        sendData.putShort((short) cmdLen);
        sendData.put(sliceDate.array());
        //crc计算
        int crc_len = cmdLen + 11;
        CryptInit.getInstance();
        int crc_value = CryptTools.Crc(ByteCodec.subBytes(sendData.array(), 0, crc_len));
        sendData.putShort((short) crc_value);
        return sendData.array();
    }


    // 时段编辑
    public static byte[] buildTimeSlotPacket(byte[] uuidByte, int state, int flag, int mod, byte[] userID, int
            paramsLength) {


        // Fields go in the order userID, mod, flag, state, uuidByte, which is not the parameter
        // order. Each int is 4 bytes, big-endian.
        ByteBuffer sliceDate = ByteBuffer.allocate(paramsLength);
        sliceDate.putShort(ProtocolUtils.cmdSetDelay);
        sliceDate.put(userID);
        sliceDate.putInt(mod);
        sliceDate.putInt(flag);
        sliceDate.putInt(state);

        sliceDate.put(uuidByte);
        // 不加密，明文长度与加密长度相同
        ByteBuffer sendData = ByteBuffer.allocate(paramsLength + 14);
        // Plain frame with the setHeaderAck op byte, sized paramsLength + 14, with both length
        // fields equal to paramsLength.
        sendData.put(setHeaderAck());
        sendData.putShort((short) paramsLength);
        sendData.putShort((short) paramsLength);
        sendData.put(sliceDate.array());
        //crc计算
        int cryOutLenTemp = paramsLength + 11;
        CryptInit.getInstance();
        int crc_value = CryptTools.Crc(ByteCodec.subBytes(sendData.array(), 0, cryOutLenTemp));
        sendData.putShort((short) crc_value);
        return sendData.array();
    }


    /**
     * 查询蓝牙密码
     *
     * @param bodyLength 包体长度
     */
    public static byte[] buildBleKnotQueryPacket(String mLockID, int bodyLength) {
        //待发送内容
        ByteBuffer sendCmdC = ByteBuffer.allocate(bodyLength);
        // The body is just cmdQueryA and the lock ID; the rest of bodyLength stays zero before
        // encryption.
        sendCmdC.putShort(ProtocolUtils.cmdQueryA);
        Log.e("LKP", "getBleKnotInfos:=LockId-=-=-=" + mLockID);
        sendCmdC.put(ProtocolUtils.stringToBytes(mLockID));
        //加密********************************************
        int xlen = (bodyLength + 15) / 16 * 16;
        byte cryptout[] = new byte[xlen];//存放加密后的
        CryptInit.getInstance();
        int ret = CryptTools.EncryptData(sendCmdC.array(), cryptout);
        if (ret == 0) {
            Log.e("LKP", "getOpenLockInfos:-加密成功！-");
        } else {
            Log.e("LKP", "getOpenLockInfos:-加密失败！-");
        }
        //crc********************************************
        ByteBuffer bufferCrc = ByteBuffer.allocate(xlen + 14);
        // Uses setHeader, so this frame carries versionByte as its second byte, where
        // buildKeyCommand puts typeByte.
        byte[] header = setHeader();
        bufferCrc.put(header);
        bufferCrc.putShort((short) xlen);
        bufferCrc.putShort((short) (bodyLength));
        bufferCrc.put(cryptout);
        int clear_len = xlen + 11;
        CryptInit.getInstance();
        int crc_value = CryptTools.Crc(ByteCodec.subBytes(bufferCrc.array(), 0, clear_len));
        bufferCrc.putShort((short) crc_value);
        //最终输出********************************************
        byte[] output = bufferCrc.array();
        return output;

    }

    /**
     * 查询用户密码状态
     *
     * @param bodyLength 包体长度
     * @param lockId     钥匙id
     * @param nextCmd    用户id
     * @param opByte     等于 ProtocolUtils.opByte 时加密发送
     */

    public static byte[] buildKeyCommand(int bodyLength, String lockId, String nextCmd, byte opByte) {
        //待发送内容
        ByteBuffer threeSubCmd = ByteBuffer.allocate(bodyLength);
        // Body order is cmdRespB, the bytes 5 and 60, lockId through InsertUser.keyID, and nextCmd
        // through InsertUser.userID.
        threeSubCmd.putShort(ProtocolUtils.cmdRespB);
        threeSubCmd.put((byte) 5);
        threeSubCmd.put((byte) 60);
        threeSubCmd.put(InsertUser.keyID(lockId));
        threeSubCmd.put(InsertUser.userID(nextCmd));
        // The opByte argument only selects the branch and the header op code; it never enters the
        // body.
        if(opByte==ProtocolUtils.opByte) {
            //加密********************************************
            int xlen = (bodyLength + 15) / 16 * 16;
            byte cryptout[] = new byte[xlen];//存放加密后的
            CryptInit.getInstance();
            int ret = CryptTools.EncryptData(threeSubCmd.array(), cryptout);
            if (ret == 0) {
                Log.e("LKP", "selectPwdStatus:-加密成功！-");
            } else {
                Log.e("LKP", "selectPwdStatus:-加密失败！-");
            }
            //crc********************************************
            ByteBuffer bufferCrc = ByteBuffer.allocate(xlen + 14);
            // Encrypted branch: the header op is opByte and the two lengths are xlen and
            // bodyLength, as in the setHeader builders.
            byte[] header = setHeaderLockResponse(ProtocolUtils.opByte);
            bufferCrc.put(header);
            bufferCrc.putShort((short) xlen);
            bufferCrc.putShort((short) (bodyLength));
            bufferCrc.put(cryptout);
            int clear_len = xlen + 11;
            CryptInit.getInstance();
            int crc_value = CryptTools.Crc(ByteCodec.subBytes(bufferCrc.array(), 0, clear_len));
            bufferCrc.putShort((short) crc_value);
            //最终输出********************************************
            byte[] output = bufferCrc.array();
            return output;
        }else {
            // Plain branch: there is no rounding, so the frame is bodyLength + 14 bytes and both
            // length fields equal bodyLength.
            ByteBuffer bufferCrc = ByteBuffer.allocate(bodyLength + 14);
            byte[] header = setHeaderLockResponse(ProtocolUtils.subOpByte);
            bufferCrc.put(header);
            bufferCrc.putShort((short) (bodyLength));
            bufferCrc.putShort((short) (bodyLength));
            bufferCrc.put(threeSubCmd.array());
            int clear_len = bodyLength + 11;
            CryptInit.getInstance();
            int crc_value = CryptTools.Crc(ByteCodec.subBytes(bufferCrc.array(), 0, clear_len));
            bufferCrc.putShort((short) crc_value);
            //最终输出********************************************
            byte[] output = bufferCrc.array();
            return output;
        }

    }

    /**
     * 应答包，oPByte 等于 ProtocolUtils.opByte 时加密发送
     *
     * @param bodyLength 包体长度
     * @param changeData 应答数据
     */

    public static byte[] buildRawCommandPacket(int bodyLength, byte changeData, byte oPByte) {

        //待发送内容
        ByteBuffer threeSubCmd = ByteBuffer.allocate(bodyLength);
        // The body is cmdRespA followed by one byte, 3 bytes in all, so any bodyLength over 3
        // leaves zero padding.
        threeSubCmd.putShort(ProtocolUtils.cmdRespA);
        threeSubCmd.put(changeData);
        // Same rule as buildKeyCommand: only ProtocolUtils.opByte encrypts, and anything else
        // yields a plain frame with subOpByte in the header.
        if (oPByte == ProtocolUtils.opByte) {
            //加密********************************************
            int xlen = (bodyLength + 15) / 16 * 16;
            byte cryptout[] = new byte[xlen];//存放加密后的
            CryptInit.getInstance();
            int ret = CryptTools.EncryptData(threeSubCmd.array(), cryptout);
            if (ret == 0) {
                Log.e("LKP", "getOpenLockInfos:-加密成功！-");
            } else {
                Log.e("LKP", "getOpenLockInfos:-加密失败！-");
            }
            //crc********************************************
            ByteBuffer bufferCrc = ByteBuffer.allocate(xlen + 14);
            // For bodyLength 3, xlen is 16 and the frame is 30 bytes, with the CRC over the first
            // 27.
            byte[] header = setHeaderLockResponse(ProtocolUtils.opByte);
            bufferCrc.put(header);
            bufferCrc.putShort((short) xlen);
            bufferCrc.putShort((short) (bodyLength));
            bufferCrc.put(cryptout);
            int clear_len = xlen + 11;
            CryptInit.getInstance();
            int crc_value = CryptTools.Crc(ByteCodec.subBytes(bufferCrc.array(), 0, clear_len));
            bufferCrc.putShort((short) crc_value);
            //最终输出********************************************
            byte[] output = bufferCrc.array();
            return output;
        } else {

            // Plain frame: bodyLength 3 gives 17 bytes, with the CRC over the first 14.
            ByteBuffer bufferCrc = ByteBuffer.allocate(bodyLength + 14);
            byte[] header = setHeaderLockResponse(ProtocolUtils.subOpByte);
            bufferCrc.put(header);
            bufferCrc.putShort((short) (bodyLength));
            bufferCrc.putShort((short) (bodyLength));
            bufferCrc.put(threeSubCmd.array());
            int clear_len = bodyLength + 11;
            CryptInit.getInstance();
            int crc_value = CryptTools.Crc(ByteCodec.subBytes(bufferCrc.array(), 0, clear_len));
            bufferCrc.putShort((short) crc_value);
            //最终输出********************************************
            byte[] output = bufferCrc.array();
            return output;
        }

    }

    /**
     * 重置所有用户密码
     */
    public static byte[] buildResetAllPwdPacket(int cmdLen, String lockID, String bindUserID, byte sigNum,
                                             String userID, byte passwordLength, byte md5Password[],
                                             int wwwID, String authcode) {

        LogFacade.error("LKP", "CHONG ZHI ALL===" + bindUserID + "==pwdNo=" + (int) sigNum);
        // Body order is cmdRespB, the byte 0x03, a length byte, lock ID through InsertUser.keyID,
        // bound user ID, sigNum, user ID, passwordLength, md5Password, then the trailer.
        ByteBuffer buffer = ByteBuffer.allocate(cmdLen);
        buffer.putShort(ProtocolUtils.cmdRespB);
        buffer.put((byte) 0x03);
        // The length byte is cmdLen minus 4, narrowed to 8 bits. cmdLen 60 stores 56, while cmdLen
        // 300 stores 296 mod 256 = 40.
        buffer.put((byte) (cmdLen - 4));//包体长度
        buffer.put(InsertUser.keyID(lockID));
        buffer.put(InsertUser.userID(bindUserID));
        buffer.put(sigNum);//序号
        buffer.put(InsertUser.userID(userID));
        buffer.put(passwordLength);
        buffer.put(md5Password);
        // wwwID 1 adds zeroByte. Otherwise the 16-byte code is computed by CalcAuthCode from the
        // lock ID bytes, the authcode argument and md5Password, not read from preferences.
        if (wwwID == 1) {
            buffer.put(ProtocolUtils.zeroByte);
        } else {
            buffer.put(ProtocolUtils.sixteenByte);
            //计算校验码 authCode
            byte[] authCode = new byte[16];
            CryptInit.getInstance();
            CryptTools.CalcAuthCode(lockID.getBytes(), ByteCodec.stringToBytes(authcode), ByteUtils.toAuthData(md5Password), authCode);
            buffer.put(authCode);
        }
        // This frame is never encrypted: the header has typeByte and subOpByte, and the frame is
        // cmdLen + 14 bytes with both lengths equal to cmdLen.
        ByteBuffer bufferCrc = ByteBuffer.allocate(cmdLen + 14);
        byte[] header = setHeaderLockResponse(ProtocolUtils.subOpByte);
        bufferCrc.put(header);
        bufferCrc.putShort((short) (cmdLen));
        bufferCrc.putShort((short) (cmdLen));
        bufferCrc.put(buffer.array());
        int clear_len = cmdLen + 11;
        CryptInit.getInstance();
        int crc_value = CryptTools.Crc(ByteCodec.subBytes(bufferCrc.array(), 0, clear_len));
        bufferCrc.putShort((short) crc_value);
        //最终输出********************************************
        byte[] output = bufferCrc.array();
        return output;
    }


}
