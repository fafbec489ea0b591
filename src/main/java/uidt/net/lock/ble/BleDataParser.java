/*
 * Reassembles lock frames that arrive over BLE in several chunks, checks them and decrypts them
 * where needed, then turns each reply into app actions. receiveChunk collects chunks into static
 * buffers sized from the frame header. When the declared length is reached, it queues a copy and
 * calls processPackets, which starts one worker thread per frame. That thread verifies the
 * trailing CRC, decrypts the body when the low nibble of the header byte at offset 7 is non-zero,
 * reads a two-byte command code and branches on it. The branches post EventBus events, update
 * SharedPreferences and the local database, and call the server through Retrofit; many of them
 * also write a follow-up packet to the same device, so a multi-step exchange with the lock moves
 * forward one reply at a time.
 */
package uidt.net.lock.ble;

import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.clj.fastble.data.BleDevice;
import com.squareup.sqlbrite.SqlBrite;

import java.io.IOException;
import java.io.InputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import lock.open.com.common.log.LogFacade;
import lock.open.com.common.util.ByteCodec;
import lock.open.com.common.util.EventBean;
import lock.open.com.openlock.CryptInit;
import lock.open.com.openlock.CryptTools;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import uidt.net.lock.R;
import uidt.net.lock.api.ApiClient;
import uidt.net.lock.api.LockApi;
import uidt.net.lock.app.AppAplication;
import uidt.net.lock.app.AppManager;
import uidt.net.lock.bean.AllCommonBean;
import uidt.net.lock.bean.BindKnotBle;
import uidt.net.lock.bean.BlackListBean;
import uidt.net.lock.bean.ChangeContent;
import uidt.net.lock.bean.DeleteResult;
import uidt.net.lock.bean.InsertData;
import uidt.net.lock.bean.LockBackRecord;
import uidt.net.lock.bean.LockStatusInfo;
import uidt.net.lock.bean.OpenLockPower;
import uidt.net.lock.bean.OpenLockTable;
import uidt.net.lock.bean.ReadBleKnotInfos;
import uidt.net.lock.bean.ResetUserBean;
import uidt.net.lock.bean.YjPwdBean;
import uidt.net.lock.data.DatabaseHolder;
import uidt.net.lock.data.LockDao;
import uidt.net.lock.data.LockDbHelper;
import uidt.net.lock.util.AppConfig;
import uidt.net.lock.util.AppHelper;
import uidt.net.lock.util.ByteUtils;
import uidt.net.lock.util.DateUtils2;
import uidt.net.lock.util.HexUtils;
import uidt.net.lock.util.NetworkUtils;
import uidt.net.lock.util.ProtocolUtils;
import uidt.net.lock.util.ResourceUtils;
import uidt.net.lock.util.ResultCodes;
import uidt.net.lock.util.SpUtils;

/**
 * 数据解析类
 */

public class BleDataParser {

    /**
     * Log tag; it takes the BleController class name, not the name of this class.
     */
    private static final String tag = BleController.class.getSimpleName();
    /**
     * Total bytes expected for the frame being assembled: the body length from the header plus 14,
     * that is, the 12-byte header and a 2-byte CRC trailer. It is set when a chunk starts a frame,
     * or from outside through setPacketLength.
     */
    private static int packetLength;//数据报总长度
    /**
     * Bytes of the current frame copied so far. Zero means the next chunk begins a new frame, so
     * resetting it to zero abandons any half-built frame.
     */
    private static int receivedLength = 0;
    /**
     * Holds the frame being assembled. It is reallocated at packetLength bytes on each frame start
     * and is shared static state, which is why a complete frame is copied out before it is queued.
     */
    private static byte[] packetBuffer;
    /**
     * Complete frames waiting for a worker thread. It is a concurrent queue because receiveChunk
     * offers frames from the BLE callback while separate worker threads poll them.
     */
    private static Queue<byte[]> packetQueue = new ConcurrentLinkedQueue<>();
    /**
     * Running sum of the entry counts of blacklist replies received so far. It is compared with
     * the page byte of each reply and set back to zero once the combined list is posted.
     */
    private static int blackListIndex = 0;
    /**
     * Blacklist entries from earlier replies, held until the reply whose page byte matches the
     * running total arrives; they are then placed in front of that reply's entries.
     */
    private static List<BlackListBean> blackList = new ArrayList<>();
    /**
     * Four-byte token saved from the 0x06 reply to the update command and passed into the first
     * firmware data packet when a later 0 reply arrives. It is null until such a 0x06 reply has
     * been seen.
     */
    private static byte[] updateBytes;//升级的校验码


    /**
     * Lets the connection code set the expected frame length directly; receiveChunk overwrites it
     * whenever a chunk arrives while receivedLength is zero.
     */
    public static void setPacketLength(int length){
        packetLength = length;
    }

    /**
     * Lets the connection code reset reassembly. Passing 0 makes the next chunk be parsed as a
     * fresh header and discards whatever partial frame is in packetBuffer.
     */
    public static void setReceivedLength(int received){
        receivedLength = received;
    }

    /**
     * 接收消息
     */
    public synchronized static void receiveChunk(byte[] packet, BleDevice device){
        //通过协议进行处理，处理拆包问题
        if (0 == receivedLength) {
            // A frame start must carry the whole 12-byte header. A shorter first chunk is dropped
            // and receivedLength stays 0, so the next chunk is again taken as a frame start.
            if (packet.length < 12) {
                return;
            }
            // Only the first 12 bytes are copied in, and after flip the limit is 12. The
            // little-endian order set here does not affect the byte-array reads that follow.
            ByteBuffer buffer = ByteBuffer.allocate(20);
            buffer.put(packet,0,12);
            ByteBuffer byteBuffer = buffer.order(ByteOrder.LITTLE_ENDIAN);
            ((Buffer) byteBuffer).flip();
            // Skips the header fields up to offset 8: a 4-byte lock id, one byte, a 2-byte version
            // and one more byte.
            byteBuffer.get(new byte[4]);//lock id

            byteBuffer.get(new byte[1]);

            byteBuffer.get(new byte[2]);//version

            byteBuffer.get(new byte[1]);
            // Bytes 8 to 11 carry the body length and a header CRC. They are read through a hex
            // string, so the length comes from the first two of them in the order they appear in
            // the frame.
            byte[] crcHeader = new byte[4];
            byteBuffer.get(crcHeader);
            String networkBytes = HexUtils.bytesToHex(crcHeader);
            String resultBytes = networkBytes.substring(0, 4);//数据体长度
            // Frame validity is checked later against the trailer CRC in processPackets, not
            // against this header value.
            String crcByte = networkBytes.substring(4, 8);//head crc校验
            int dataCRC = Integer.valueOf(crcByte,16);

            // Example: if the hex of the first two bytes is 0010, length is 16 and packetLength
            // becomes 30, made of 12 header bytes, 16 body bytes and 2 CRC bytes.
            int length = Integer.valueOf(resultBytes, 16);
            packetLength = length + 14;
            // A fresh buffer for each frame, so a new frame start never writes into an array that
            // an earlier frame already handed off.
            packetBuffer = new byte[packetLength];
        }
        // Guards the copy. A missing or wrongly sized buffer, a negative counter, or a chunk
        // larger than the space left resets the counter and drops the chunk. The partial frame is
        // abandoned and the next chunk is read as a new header.
        if (packetBuffer == null || packetBuffer.length != packetLength
                || receivedLength < 0 || packet.length > packetLength - receivedLength) {
            receivedLength = 0;
            return;
        }
        // Chunks are appended in arrival order. The first chunk includes the header, so
        // packetBuffer holds the whole frame from offset 0.
        System.arraycopy(packet, 0, packetBuffer, receivedLength, packet.length);
        receivedLength += packet.length;
        // Example: with packetLength 30, a 20-byte chunk leaves receivedLength at 20, and a
        // following 10-byte chunk brings it to 30 and completes the frame. An 11-byte second chunk
        // would instead fail the guard above and be dropped.
        if (receivedLength == packetLength) {
            // Reset before dispatch, so the next incoming chunk starts a new frame even while this
            // one is still being processed on its worker thread.
            receivedLength = 0;
            // The frame is copied because packetBuffer is shared state; the queued copy belongs to
            // whichever worker thread polls it.
            byte[] b2 = new byte[packetLength];
            System.arraycopy(packetBuffer, 0, b2, 0, packetBuffer.length);
            packetQueue.offer(b2);
            // Each complete frame offered here is followed by exactly one processPackets call, so
            // one thread is started per queued frame.
            processPackets(device);
        }
    }

    /**
     * 在新线程中逐条处理接收到的数据
     */
    public static void processPackets(BleDevice device){

        // The whole parse runs on a new background thread, and UI work inside it is posted back
        // through runOnUiThread on the current activity. Threads run independently, so two frames
        // that complete close together may be handled at the same time and in either order.
        new Thread(new Runnable() {
            @Override
            public void run() {
               //同步从队列中得到单个完整的数据包
                byte[] data = packetQueue.poll();
                // Receives the byte at header offset 7. Its low nibble selects decryption, and the
                // whole byte chooses the acknowledgement for uploaded open records further down.
                byte[] crcByte = new byte[1];
                int length = data.length;
                // Re-reads the first 12 bytes the same way receiveChunk does, stopping after the
                // byte at offset 7.
                ByteBuffer buffer = ByteBuffer.allocate(20);
                buffer.put(data,0,12);
                ByteBuffer byteBuffer = buffer.order(ByteOrder.LITTLE_ENDIAN);
                ((Buffer) byteBuffer).flip();
                byteBuffer.get(new byte[4]);//lock id

                byteBuffer.get(new byte[1]);

                byteBuffer.get(new byte[2]);//version

                byteBuffer.get(crcByte);
                ByteBuffer header;
                // The wrapped buffer shares the data array. Everything below reads through
                // array(), which returns the whole backing array regardless of position and limit.
                ByteBuffer byteBuf = ByteBuffer.wrap(data);
                ((Buffer) byteBuf).flip();
                // The trailing CRC bytes of the frame, compared below against a CRC that
                // CryptTools computes over the bytes in front of them.
                byte[] frameCrcSrc = ByteCodec.subBytes(byteBuf.array(),byteBuf.array().length-2,byteBuf.array().length-1);
                // CryptInit.init is called before each group of CryptTools calls in this class:
                // before the CRC here, before decryption, and before the local auth-code
                // calculation.
                CryptInit.init();
                // The computed CRC is cut to a short and turned into bytes by
                // ByteUtils.shortToBytes, so its byte order has to match how the lock writes the
                // trailer. On a mismatch the frame is discarded and the user is asked to resend.
                if (ByteCodec.bytesEqual(frameCrcSrc, ByteUtils.shortToBytes((short) CryptTools.Crc(ByteCodec.subBytes(byteBuf.array(),0, byteBuf.array().length-3))))) {
                    // Output buffer for decryption, sized to the body; for a 30-byte frame it
                    // holds 16 bytes.
                    byte[] data7 = new byte[length-14];
                    // The body bytes between the 12-byte header and the CRC trailer, either passed
                    // to DecryptData or used as they are.
                    byte[] data2 = ByteCodec.subBytes(byteBuf.array(),12,byteBuf.array().length-3);

                    // The header stays in clear text, so the rebuilt buffer can be read with the
                    // same offsets whether or not the body was encrypted.
                    byte[] data1 = ByteCodec.copyBytes(byteBuf.array(),0, 12);

                        // Example: a header byte of 0x21 gives keyType 1 and the body is
                        // decrypted; 0x20 gives 0 and the body is used as received. The upper
                        // nibble plays no part in this choice.
                        int keyType = crcByte[0] & 0x0F;

                        if (keyType > 0) {
                            //解密
                            int returnb;
                            CryptInit.init();
                            // A non-zero return from DecryptData ends the thread silently, with no
                            // event, toast or reply for that frame.
                            returnb = CryptTools.DecryptData(data2, data7);
                            if(returnb != 0) {
                                return;
                            }
                            //重新组装byte数组
                            ByteBuffer byteBuffer1 = ByteBuffer.allocate(length);
                            // The capacity is the full frame length, but only the header and body
                            // are put. After flip the limit is 12 plus the body length, so the CRC
                            // slot cannot be read.
                            byteBuffer1.put(data1);
                            byteBuffer1.put(data7);

                            byteBuffer1.flip();

                            // A freshly allocated ByteBuffer is big-endian, so every getShort and
                            // getInt below reads the most significant byte first, unlike the
                            // little-endian view used for the header.
                            header = byteBuffer1;

                        } else {
                            //未加密
                            ByteBuffer buffer1 = ByteBuffer.allocate(length);
                            buffer1.put(data1);
                            buffer1.put(data2);

                            buffer1.flip();

                            header = buffer1;
                        }

                        // Skips the 12 header bytes again; the body starts with a two-byte command
                        // code.
                        header.get(new byte[4]);

                        header.get(new byte[1]);

                        header.get(new byte[2]);

                        header.get(new byte[1]);

                        header.get(new byte[4]);

                        // The command code selects a branch, and each branch reads its own payload
                        // layout from the position just after this code. Reading past the limit
                        // throws BufferUnderflowException, which ends the worker thread.
                        short cmd = header.getShort();

                        if (ProtocolUtils.cmdRespC==cmd) {//读取锁信息

                            // Lock info reply: a 20-byte IMEI field, four version bytes, then a
                            // 20-byte address field. Each text field is decoded with the default
                            // charset and trimmed at both ends; the IMEI is only logged.
                            byte[] imeiBytes = new byte[20];
                            header.get(imeiBytes);
                            LogFacade.error("BleBytes", "imei=" + new String(imeiBytes).trim());

                            // Java evaluates the concatenation left to right, so the four get
                            // calls read the version bytes in frame order. Each byte is printed as
                            // a signed decimal; for example, bytes 1, 2, 0, 5 give 1.2.0.5.
                            String strVersion =  header.get() + "." +
                                                 header.get() + "." +
                                                 header.get() + "." +
                                                 header.get();

                            // The stored lock_version is written when it is empty or different, so
                            // after this branch it always equals the version just read.
                            String strVer = SpUtils.getString(AppAplication.getAppContext(), "lock_version", "");
                            if (TextUtils.isEmpty(strVer)){
                                SpUtils.putString(AppAplication.getAppContext(), "lock_version", strVersion);
                            } else {
                                if (!strVersion.equals(strVer)){//版本号不一致
                                    SpUtils.putString(AppAplication.getAppContext(), "lock_version", strVersion);
                                }
                            }

                            LogFacade.error("BleBytes", "version=" + strVersion);

                            byte[] streetAddr = new byte[20];
                            header.get(streetAddr);
                            String addr = new String(streetAddr).trim();

                        } else if (ProtocolUtils.cmdRespB==cmd) {

                            // Multi-purpose reply. The first byte is a result code, with 0 treated
                            // as success further down, and the second byte selects which operation
                            // answered.
                            byte updateOpCode = header.get();
                            byte opType = header.get();

                            // Operation 6 only advances past its payload: a time-slot byte and,
                            // when the result code is 6, four more bytes. Nothing is posted.
                            if (opType == 6) {
                                byte timeSlot = header.get();
                                if (updateOpCode == 6) {
                                    byte[] percent = new byte[4];
                                    header.get(percent);
                                }
                            } else if (opType == 7) {//列出所有被锁定的用户
                                // Blacklist reply: one byte is skipped before the page and count
                                // bytes.
                                header.get();
                                if (updateOpCode == 0) {//执行结果，OK
                                    byte page = header.get();
                                    byte total = header.get();
                                    // The page byte is compared with the running total, not with a
                                    // page number. Example: a reply with page 5 and total 3 raises
                                    // blackListIndex to 3, and its three entries are stored. A
                                    // later reply with page 5 and total 2 raises it to 5, which
                                    // matches, so all five entries are posted together.
                                    blackListIndex = blackListIndex + total;
                                    List<BlackListBean> lists = new ArrayList<>();
                                    // Each entry is 24 bytes: a 20-byte user name trimmed after
                                    // decoding and a big-endian 4-byte add time.
                                    if (page == blackListIndex) {
                                        for (int i=0; i<total; i++) {
                                            BlackListBean bean = new BlackListBean();
                                            byte[] userName = new byte[20];
                                            header.get(userName);
                                            bean.setUserName(new String(userName).trim());//被锁用户ID（用户账号）
                                            int addTime = header.getInt();
                                            bean.setAddTime(addTime);
                                            lists.add(bean);
                                        }
                                        // Entries from earlier replies go first, so the posted
                                        // list keeps arrival order. Clearing the list and zeroing
                                        // the index afterwards prepares for the next listing.
                                        lists.addAll(0, blackList);
                                        blackList.clear();
                                        blackListIndex = 0;
                                        //发送eventbus消息
                                        EventBean eventBean = new EventBean();
                                        eventBean.setCode(ResultCodes.baseCode);
                                        eventBean.setData(lists);
                                        // Subscribers tell this list apart from other EventBean
                                        // payloads by the baseCode result code.
                                        EventBus.getDefault().post(eventBean);
                                    } else {
                                        // When the page byte is below the running total, the
                                        // entries are neither read nor stored, and blackListIndex
                                        // keeps the larger sum.
                                        if (page > blackListIndex) {
                                            for (int i=0; i<total; i++) {
                                                BlackListBean bean = new BlackListBean();
                                                byte[] userName = new byte[20];
                                                header.get(userName);
                                                bean.setUserName(new String(userName).trim());//被锁用户ID（用户账号）
                                                int addTime = header.getInt();
                                                bean.setAddTime(addTime);
                                                lists.add(bean);
                                            }
                                            blackList.addAll(lists);
                                        }
                                    }
                                }
                            } else if (opType == 5) {//列出所有应急开锁密码信息

                                // Emergency password list: the stored rows for this user and lock
                                // are deleted first, so the table is replaced by what the lock
                                // reports rather than merged with it.
                                if (updateOpCode == 0) {//OK
                                    LockDao.deleteYingJiPwdByUserAndLock(DatabaseHolder.getInstance().getDatabase(),
                                            BleController.getInstance().getLockTable().getUserAccount(),
                                            BleController.getInstance().getLockTable().getLockID());
                                    // One byte is skipped, then a count of two-byte entries
                                    // follows, each made of a mode byte and a number byte.
                                    header.get();
                                    byte pwdCount = header.get();//密码表包含的密码个数
                                    List<YjPwdBean> pswList = new ArrayList<>();

                                    // The count is a signed byte. The loop reads that many
                                    // two-byte entries and inserts one database row per entry.
                                    for (int i=0; i<pwdCount; i++) {
                                        byte mode = header.get();
                                        byte pwdNum = header.get();
                                        byte countNum = (byte) (pwdNum & 0x0F);
                                        if (countNum == 0x0F) {
                                            pwdNum = (byte) (pwdNum | countNum);
                                        }
                                        YjPwdBean yjPwdBean = new YjPwdBean(mode, pwdNum);
                                        pswList.add(yjPwdBean);
                                        // The password itself is not stored; each row gets a
                                        // masked placeholder together with the mode and number.
                                        LockDao.insertYingJiPwd(DatabaseHolder.getInstance().getDatabase(),
                                                BleController.getInstance().getLockTable().getUserAccount(),
                                                BleController.getInstance().getLockTable().getLockID(), "******", mode, pwdNum);
                                    }
                                    //send eventBus
                                    EventBean eventBean = new EventBean();
                                    eventBean.setCode(ResultCodes.secondCode);
                                    eventBean.setData(pswList);
                                    // The list is posted with secondCode so subscribers can tell
                                    // it apart from other EventBean payloads.
                                    EventBus.getDefault().post(eventBean);
                                } else {//exception integer
                                    // A non-zero result posts only the bare code as an Integer;
                                    // the stored rows are left untouched in that case.
                                    EventBus.getDefault().post((int) updateOpCode);
                                }
                            } else if (opType == 3) {
                                // Password-reset operation: a code-type byte follows, and when the
                                // result is 6 a 4-byte token comes next.
                                byte codeType = header.get();
                                if (updateOpCode == 6) {
                                    byte[] tokens = new byte[4];
                                    header.get(tokens);
                                    // A result of 6 is answered at once with a reset-all-passwords
                                    // packet built from the current lock table and the token. It
                                    // is written to the same device with the same two UUID strings
                                    // used for every write in this class.
                                    BleController.getInstance().writeData(LockPacketBuilder.buildResetAllPwdPacket(0x6b,BleController.getInstance().getLockTable().getKeyID(), BleController.getInstance().getLockTable().getUserAccount(),
                                            (byte) BleController.getInstance().getLockTable().getOpenMode(), BleController.getInstance().getLockTable().getMemo().toString(), (byte) BleController.getInstance().getLockTable().getOpenCount(),
                                            tokens,0x02, BleController.getInstance().getLockTable().getOpenPwd().toString()), device, "f000c0e0-0451-4000-b000-000000000000", "f000c0e1-0451-4000-b000-000000000000");

                                }
                                // A result of 0 posts the set_pwd marker with thirdCode. Any other
                                // value except 6 is shown as an error toast.
                                if (updateOpCode == 0) {
                                    EventBean eventBean = new EventBean();
                                    eventBean.setCode(ResultCodes.thirdCode);
                                    eventBean.setData("set_pwd");
                                    EventBus.getDefault().post(eventBean);
                                }
                                if (updateOpCode != 0 && updateOpCode != 6) {
                                    // Toasts must run on the UI thread. updateOpCode is
                                    // effectively final, so the anonymous Runnable can capture it.
                                    AppManager.getInstance().currentActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            BleController.getInstance().showErrorToast(updateOpCode);
                                        }
                                    });
                                }
                            }

                        } else if (ProtocolUtils.cmdRespA==cmd) {//锁上传开门记录

                            // Uploaded open records: a 40-byte id field, a record count byte and a
                            // per-record length byte, then the records themselves.
                            List<LockBackRecord> records = new ArrayList<>();

                            byte[] keyIds = new byte[40];
                            header.get(keyIds);
                            byte totalCount = header.get();//总共多少条记录
                            // Each record is read as a fixed 25 bytes: a 20-byte user id, a mode
                            // byte and a 4-byte big-endian time. recordLen is only copied into the
                            // record objects.
                            byte recordLen = header.get();//每条记录字节数
                            // Example: a totalCount of 2 reads 50 bytes after the two count bytes,
                            // and every record gets the same lock id taken from the 40-byte field.
                            for (int i=0; i<totalCount; i++) {
                                LockBackRecord record = new LockBackRecord();
                                record.setLockId(new String(keyIds).trim());
                                record.setTotal(totalCount);
                                record.setRecordLen(recordLen);
                                byte[] userIds = new byte[20];
                                header.get(userIds);
                                record.setUserId(new String(userIds).trim());
                                byte openMode = header.get();
                                record.setOpenMode(openMode);
                                int openTime = header.getInt();
                                record.setOpenTime(openTime);

                                records.add(record);
                            }

                            LockApi records1 = ApiClient.createService(LockApi.class);
                            for (int i=0; i<records.size(); i++) {
                                // Each record is first saved locally with state 0 so it survives a
                                // failed upload. It is deleted only after the server accepts it.
                                LockDao.insertOpenLockRecord(DatabaseHolder.getInstance().getDatabase(),new OpenLockTable(records.get(i).getUserId(),
                                        DateUtils2.timestampToDate(String.valueOf(records.get(i).getOpenTime()), "yyyy-MM-dd HH:mm:ss"), records.get(i).getLockId(), records.get(i).getOpenMode(), 0));
                                // Copy of the loop index, because the anonymous callback can only
                                // capture an effectively final local.
                                int finalI = i;
                                records1.insertOpenLockRecord(records.get(i).getLockId(), records.get(i).getUserId(), records.get(i).getOpenMode(), DateUtils2.timestampToDate(String.valueOf(records.get(i).getOpenTime()), "yyyy-MM-dd HH:mm:ss"), 0)
                                        .enqueue(new Callback<AllCommonBean>() {
                                            @Override
                                            public void onResponse(Call<AllCommonBean> call, Response<AllCommonBean> response) {
                                                // HTTP 200 with state 0 removes the local row,
                                                // matched by the formatted open time alone. Code 999
                                                // triggers an automatic re-login, and any other code
                                                // leaves the row in place.
                                                if (response.code() == 200) {
                                                    if (response.body().getState() == 0) {
                                                        LockDao.deleteOpenLockRecord(DatabaseHolder.getInstance().getDatabase(), DateUtils2.timestampToDate(String.valueOf(records.get(finalI).getOpenTime()), "yyyy-MM-dd HH:mm:ss"));
                                                    }
                                                } else if (response.code() == 999) {
                                                    AppHelper.autoLogin(AppManager.getInstance().currentActivity());
                                                }
                                            }

                                            @Override
                                            public void onFailure(Call<AllCommonBean> call, Throwable t) {
                                                // On a network failure the row stays in the local
                                                // table and the user sees a toast.
                                                t.printStackTrace();
                                                AppManager.getInstance().currentActivity().runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        Toast.makeText(AppAplication.getAppContext(), "网络连接异常！", Toast.LENGTH_SHORT).show();
                                                    }
                                                });
                                            }
                                        });
                            }

                            // The acknowledgement is sent only when at least one record was
                            // parsed; with a totalCount of 0 the lock gets no reply.
                            if (records.size() > 0) {
                                int i = ByteUtils.byteToInt(crcByte[0]);
                                // The header byte at offset 7 decides which operation byte
                                // acknowledges the upload: opByte when the header byte equals it,
                                // otherwise subOpByte.
                                if (ProtocolUtils.opByte == (byte)i) {
                                    BleController.getInstance().writeData(LockPacketBuilder.buildRawCommandPacket(0x03, (byte) 0x00, ProtocolUtils.opByte), device, "f000c0e0-0451-4000-b000-000000000000", "f000c0e1-0451-4000-b000-000000000000");
                                } else {
                                    BleController.getInstance().writeData(LockPacketBuilder.buildRawCommandPacket(0x03, (byte) 0x00, ProtocolUtils.subOpByte), device, "f000c0e0-0451-4000-b000-000000000000", "f000c0e1-0451-4000-b000-000000000000");
                                }
                            }

                        } else if (ProtocolUtils.cmdSetPassword==cmd) {//开门

                            // Open reply: a 4-byte token, a result byte and a power byte.
                            byte[] tokens = new byte[4];
                            header.get(tokens);
                            byte[] openLock = new byte[1];
                            header.get(openLock);
                            LogFacade.error("YJX","run:openLock="+(int)openLock[0]);
                            byte[] openPower = new byte[1];
                            header.get(openPower);

                            // A result of 4 shows an expired or a frozen message, depending on
                            // whether the key's expiry date is past. In both cases it posts
                            // DeleteResult for the key's lkid.
                            if (openLock[0] == 4) {
                                // Compares seconds since the epoch with the dateToTimestamp value
                                // parsed as a long, so the expiry string has to be in yyyy-MM-dd
                                // HH:mm:ss form.
                                boolean overDate = System.currentTimeMillis() / 1000 > Long.valueOf(DateUtils2.dateToTimestamp(BleController.getInstance().getLockTable().getExpiredDate(), "yyyy-MM-dd HH:mm:ss"));
                                if (overDate) {
                                    AppManager.getInstance().currentActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(AppAplication.getAppContext(), "钥匙已过期！", Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                } else {
                                    AppManager.getInstance().currentActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(AppAplication.getAppContext(), "钥匙已被冻结！", Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                }

                                DeleteResult result = new DeleteResult(BleController.getInstance().getLockTable().getLkid());
                                EventBus.getDefault().post(result);

                            }

                            // Any result other than 0 or 6 is posted as an Integer. A result of 4
                            // therefore produces a toast, a DeleteResult and the Integer 4.
                            if (openLock[0] != 0x06 && openLock[0] != 0x00) {
                                // isFirstLaunch is set to true for every result except 6, on both
                                // the error path and the success path.
                                AppConfig.isFirstLaunch = true;
                                EventBus.getDefault().post((int) openLock[0]);
                            }

                            // Parsing the hex of the single byte gives its unsigned value, so only
                            // 0x00 gives 0 and counts as a successful open.
                            int openResult = Integer.valueOf(HexUtils.bytesToHex(openLock),16);

                            if (openResult == 0) {
                                AppConfig.isFirstLaunch = true;
                                // Success also posts the Integer 0, separate from the
                                // OpenLockPower event that follows.
                                EventBus.getDefault().post((int)openLock[0]);
                                OpenLockPower lockPower = new OpenLockPower();
                                lockPower.setPower(""+(int)openPower[0]);
                                //保存本次开锁次数
                                int count = SpUtils.getInt(AppAplication.getAppContext(), "open_lock_count", 0);
                                count++;//自增
                                SpUtils.putInt(AppAplication.getAppContext(), "open_lock_count", count);
                                lockPower.setOpenCount(count);

                                // The key id sent with the power event is the value of
                                // BleController's getMac2, not the key id from the lock table.
                                lockPower.setKeyId(BleController.getInstance().getMac2());
                                EventBus.getDefault().post(lockPower);
                            }

                            // A result of 6 is answered with an insert-user packet that carries
                            // the token, the stored open password and AppConfig.retryCount.
                            if (openLock[0] == 6) {
                                LogFacade.error("pwd.....", "******");
                                if (!NetworkUtils.isConnected(AppAplication.getAppContext())) {
                                    BleController.getInstance().writeData(LockPacketBuilder.buildInsertUserPacket(BleController.getInstance().getLockTable(), tokens, 0x58, 0x02, (String)BleController.getInstance().getLockTable().getOpenPwd(), AppConfig.retryCount), device, "f000c0e0-0451-4000-b000-000000000000", "f000c0e1-0451-4000-b000-000000000000");
                                } else {
                                    BleController.getInstance().writeData(LockPacketBuilder.buildInsertUserPacket(BleController.getInstance().getLockTable(), tokens, 0x58, 0x02, (String)BleController.getInstance().getLockTable().getOpenPwd(), AppConfig.retryCount), device, "f000c0e0-0451-4000-b000-000000000000", "f000c0e1-0451-4000-b000-000000000000");
                                }
                            }

                        } else if (ProtocolUtils.cmdSetKey==cmd) {//insertKeyReturn

                            // Key-download reply: a 40-byte field, a 4-byte token and a result
                            // byte.
                            byte[] linkManNumber = new byte[40];
                            header.get(linkManNumber);
                            byte[] token = new byte[4];
                            header.get(token);
                            byte[] operate = new byte[1];
                            header.get(operate);
                            LogFacade.error("YJX","run:===insert="+(int)operate[0]+"==keyId="+BleController.getInstance().getLockTable().getKeyID());

                            // A result of 0 posts InsertData built from the current lock table and
                            // the device MAC, so the UI can add the key to its list.
                            if (operate[0] == 0x00) {//钥匙下载成功
                                //发送eventbus发消息告知ui层可以刷新列表了
                                InsertData insertData = new InsertData();
                                insertData.setLockName(BleController.getInstance().getLockTable().getLockID());
                                insertData.setMacAddress(device.getMac());
                                insertData.setUserId(BleController.getInstance().getLockTable().getUserAccount());
                                insertData.setUserDegree(BleController.getInstance().getLockTable().getUserRole());
                                insertData.setKeyInsetId(BleController.getInstance().getLockTable().getKeyID());
                                insertData.setLkid(BleController.getInstance().getLockTable().getLkid());

                                EventBus.getDefault().post(insertData);
                            }

                            // Every result except 6 is also posted as an Integer, including 0.
                            if (operate[0] != 0x06) {
                                EventBus.getDefault().post((int)operate[0]);
                            }

                            // Results 0x0A and 0x04 post DeleteResult for the key's lkid.
                            if (operate[0] == 0x0A || operate[0] == 0x04) {
                                DeleteResult result = new DeleteResult(BleController.getInstance().getLockTable().getLkid());
                                EventBus.getDefault().post(result);
                            }

                            // A result of 6 starts a two-step exchange. The app fetches an auth
                            // code from the server with type 0x01 and the converted token, stores
                            // it as auth_code, then writes an insert-data packet with the same
                            // token.
                            if (operate[0] == 0x06) {//告知web服务器进行相应的数据库处理
                                LogFacade.error("YJX","UE===LKID="+BleController.getInstance().getLockTable().getLkid());
                                ApiClient.createService(LockApi.class).fetchAuthCode(BleController.getInstance().getLockTable().getLkid(), ByteUtils.convertToken(token), BleController.getInstance().getLockTable().getUserAccount(), 0x01)
                                        .enqueue(new Callback<AllCommonBean>() {
                                            @Override
                                            public void onResponse(Call<AllCommonBean> call, Response<AllCommonBean> response) {
                                                if (response.isSuccessful()) {
                                                    // A successful HTTP response with a non-zero state
                                                    // only logs the server message; no packet is written
                                                    // and the exchange ends.
                                                    if (response.body().getState() == 0) {
                                                        String authCode = response.body().getData();
                                                        SpUtils.putString(AppAplication.getAppContext(), "auth_code", authCode);
                                                        BleController.getInstance().writeData(LockPacketBuilder.buildInsertDataPacket(BleController.getInstance().getLockTable(), token, 0xAE, 0x02), device, "f000c0e0-0451-4000-b000-000000000000", "f000c0e1-0451-4000-b000-000000000000");
                                                    } else {
                                                        LogFacade.error("YJX","onResponse:====="+response.body().getMessage());
                                                    }
                                                } else {

                                                    // HTTP 999 triggers an automatic re-login; any other
                                                    // failure code is shown to the user in a toast.
                                                    if (response.code() == 999) {
                                                        AppHelper.autoLogin(AppManager.getInstance().currentActivity());
                                                    } else {
                                                        AppManager.getInstance().currentActivity().runOnUiThread(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                Toast.makeText(AppAplication.getAppContext(), "钥匙存在错误，请联系平台管理员！["+response.code()+"]", Toast.LENGTH_SHORT).show();
                                                            }
                                                        });
                                                    }

                                                }
                                            }

                                            @Override
                                            public void onFailure(Call<AllCommonBean> call, Throwable t) {
                                                t.printStackTrace();
                                                AppManager.getInstance().currentActivity().runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        Toast.makeText(AppAplication.getAppContext(), "网络连接异常！", Toast.LENGTH_SHORT).show();
                                                    }
                                                });
                                            }
                                        });
                            }
                        } else if (ProtocolUtils.cmdSetSession==cmd){

                            // In this reply the 4-byte field is the token, and the 1-byte field
                            // named token is the result code.
                            byte[] linkManNumber = new byte[4];
                            header.get(linkManNumber);
                            byte[] token = new byte[1];
                            header.get(token);
                            // Results 0 and 4 both post DeleteResult for the key's lkid, from the
                            // UI thread.
                            if (token[0] == 0 || token[0] == 4) {//已删除
                                AppManager.getInstance().currentActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        DeleteResult result = new DeleteResult(BleController.getInstance().getLockTable().getLkid());
                                        EventBus.getDefault().post(result);
                                    }
                                });
                            }

                            if (token[0] != 0x06) {
                                EventBus.getDefault().post((int) token[0]);
                            }

                            // A result of 6 fetches an auth code with type 3 for the lock table's
                            // lkid and account.
                            if (token[0] == 0x06) {
                                Call<AllCommonBean> authCall = ApiClient.createService(LockApi.class).fetchAuthCode(BleController.getInstance().getLockTable().getLkid(), ByteUtils.convertToken(linkManNumber), BleController.getInstance().getLockTable().getUserAccount(), 3);
                                LogFacade.error("YJX", "=lkid=" + BleController.getInstance().getLockTable().getLkid() + "=useraccount=" + BleController.getInstance().getLockTable().getUserAccount());
                                authCall.enqueue(new Callback<AllCommonBean>() {
                                            @Override
                                            public void onResponse(Call<AllCommonBean> call, Response<AllCommonBean> response) {
                                                if (response.isSuccessful()) {
                                                    // State 0 stores the auth code. Any other state runs
                                                    // on the UI thread and either toasts the permission
                                                    // message or deletes the local lock row by lkid,
                                                    // chosen by an exact match on the message text.
                                                    if (response.body().getState() == 0) {
                                                        String authCode = response.body().getData();
                                                        SpUtils.putString(AppAplication.getAppContext(), "auth_code", authCode);
                                                    } else {
                                                        AppManager.getInstance().currentActivity().runOnUiThread(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                if ("用户权限不足".equals(response.body().getMessage())) {
                                                                    Toast.makeText(AppAplication.getAppContext(), "用户权限不足", Toast.LENGTH_SHORT).show();
                                                                } else {
                                                                    //清空数据库数据
                                                                    LockDao.deleteLockByLkid(DatabaseHolder.getInstance().getDatabase(), BleController.getInstance().getLockTable().getLkid());
                                                                }
                                                            }
                                                        });
                                                    }
                                                    // The lock-record packet is written for any
                                                    // successful HTTP response, whatever the state
                                                    // value, using the 4-byte token from the reply.
                                                    BleController.getInstance().writeData(LockPacketBuilder.buildLockRecordPacket(BleController.getInstance().getLockTable(), linkManNumber, 0x8F, 0x02), device, "f000c0e0-0451-4000-b000-000000000000", "f000c0e1-0451-4000-b000-000000000000");
                                                } else {
                                                    if (response.code() == 999) {
                                                        AppHelper.autoLogin(AppManager.getInstance().currentActivity());
                                                    } else {
                                                        AppManager.getInstance().currentActivity().runOnUiThread(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                Toast.makeText(AppAplication.getAppContext(), "钥匙存在错误，请联系平台管理员！["+response.code()+"]", Toast.LENGTH_SHORT).show();
                                                            }
                                                        });
                                                    }
                                                }
                                            }

                                            @Override
                                            public void onFailure(Call<AllCommonBean> call, Throwable t) {
                                                // A network failure here is only logged; no toast is
                                                // shown and no packet is written.
                                                t.printStackTrace();
                                            }
                                        });
                            }

                        } else if (ProtocolUtils.cmdSetTime==cmd) {

                            // Time-change reply: a 4-byte token, then a result byte.
                            byte[] linkManNumber = new byte[4];
                            header.get(linkManNumber);
                            byte[] token = new byte[1];
                            header.get(token);
                            // A result of 0 shows a success toast and posts ChangeContent with the
                            // lock table's start date, key id, the device and the lkid, both on
                            // the UI thread.
                            if (token[0] == 0) {
                                AppManager.getInstance().currentActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(AppAplication.getAppContext(), "修改成功", Toast.LENGTH_SHORT).show();
                                        ChangeContent bean = new ChangeContent(""+BleController.getInstance().getLockTable().getStartDate(), BleController.getInstance().getLockTable().getKeyID(), device, BleController.getInstance().getLockTable().getLkid());
                                        EventBus.getDefault().post(bean);
                                    }
                                });
                            }

                            if (token[0] != 0x06) {
                                EventBus.getDefault().post((int)token[0]);
                            }

                            // A result of 6 fetches an auth code with type 2, then writes a
                            // user-role packet with the token.
                            if (token[0] == 0x06) {
                                ApiClient.createService(LockApi.class).fetchAuthCode(BleController.getInstance().getLockTable().getLkid(), ByteUtils.convertToken(linkManNumber), BleController.getInstance().getLockTable().getUserAccount(), 2)
                                        .enqueue(new Callback<AllCommonBean>() {
                                            @Override
                                            public void onResponse(Call<AllCommonBean> call, Response<AllCommonBean> response) {
                                                if (response.isSuccessful()) {
                                                    // This path stores the body data for any successful
                                                    // HTTP response without checking the state field.
                                                    String authCode = response.body().getData();
                                                    SpUtils.putString(AppAplication.getAppContext(), "auth_code", authCode);
                                                    BleController.getInstance().writeData(LockPacketBuilder.buildUserRolePacket(BleController.getInstance().getLockTable(), linkManNumber, 0xAE, 0x02), device, "f000c0e0-0451-4000-b000-000000000000", "f000c0e1-0451-4000-b000-000000000000");
                                                } else {
                                                    if (response.code() == 999) {
                                                        AppHelper.autoLogin(AppManager.getInstance().currentActivity());
                                                    } else {
                                                        AppManager.getInstance().currentActivity().runOnUiThread(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                Toast.makeText(AppAplication.getAppContext(), "钥匙存在错误，请联系平台管理员！["+response.code()+"]", Toast.LENGTH_SHORT).show();
                                                            }
                                                        });
                                                    }
                                                }
                                            }

                                            @Override
                                            public void onFailure(Call<AllCommonBean> call, Throwable t) {
                                                AppManager.getInstance().currentActivity().runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        Toast.makeText(AppAplication.getAppContext(), "网络连接异常！", Toast.LENGTH_SHORT).show();
                                                    }
                                                });
                                                t.printStackTrace();
                                            }
                                        });
                            }

                        } else if (ProtocolUtils.cmdSetAddress==cmd) {

                            // Reset-lock reply: a 4-byte token, then a result byte.
                            byte[] linkManNumber = new byte[4];
                            header.get(linkManNumber);
                            byte[] token = new byte[1];
                            header.get(token);

                            if (token[0] != 0x06) {
                                EventBus.getDefault().post((int)token[0]);
                            }

                            // A result of 0 posts ResetUserBean built from the login_phone and
                            // lock_name preferences and the lock table's key id.
                            if (token[0] == 0) {//重置锁成功
                                String author = SpUtils.getString(AppAplication.getAppContext(), "login_phone", "");
                                String lockname = SpUtils.getString(AppAplication.getAppContext(), "lock_name", "");
                                ResetUserBean resetUserBean = new ResetUserBean();
                                resetUserBean.setUserId(author);
                                resetUserBean.setKeyId(BleController.getInstance().getLockTable().getKeyID());
                                resetUserBean.setLockName(lockname);
                                EventBus.getDefault().post(resetUserBean);
                            }

                            if (token[0] == 0x06) {
                                //获取鉴权码
                                if (AppConfig.statusCode == 0) {
                                    ApiClient.createService(LockApi.class).fetchAuthCode(BleController.getInstance().getLockTable().getLkid(), ByteUtils.convertToken(linkManNumber), BleController.getInstance().getLockTable().getUserAccount(), 0x04)
                                            .enqueue(new Callback<AllCommonBean>() {
                                                @Override
                                                public void onResponse(Call<AllCommonBean> call, Response<AllCommonBean> response) {
                                                    if (response.code() == 200) {
                                                        if (response.body().getState() == 0) {//返回成功
                                                            String authCode = response.body().getData();
                                                            SpUtils.putString(AppAplication.getAppContext(), "auth_code", authCode);
                                                            String author = SpUtils.getString(AppAplication.getAppContext(), "login_phone", "");
                                                            String lockname = SpUtils.getString(AppAplication.getAppContext(), "lock_name", "");
                                                            // On state 0 the reset packet uses lock_name and
                                                            // login_phone from preferences, the same values used
                                                            // for ResetUserBean.
                                                            BleController.getInstance().writeData(LockPacketBuilder.buildResetLockPacket(lockname, author, linkManNumber, 0x53, 0x02), device, "f000c0e0-0451-4000-b000-000000000000", "f000c0e1-0451-4000-b000-000000000000");
                                                        } else {
                                                            AppManager.getInstance().currentActivity().runOnUiThread(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    // Only the exact permission message is shown as a
                                                                    // toast; any other non-zero state deletes the local
                                                                    // lock row by lkid.
                                                                    if ("未查询到结果或用户权限不足".equals(response.body().getMessage())) {
                                                                        Toast.makeText(AppAplication.getAppContext(), "未查询到结果或用户权限不足", Toast.LENGTH_SHORT).show();
                                                                    } else {
                                                                        //清空数据库数据
                                                                        LockDao.deleteLockByLkid(DatabaseHolder.getInstance().getDatabase(), BleController.getInstance().getLockTable().getLkid());
                                                                    }
                                                                }
                                                            });
                                                        }
                                                    } else if (response.code() == 999) {
                                                        AppHelper.autoLogin(AppManager.getInstance().currentActivity());
                                                    }
                                                }

                                                @Override
                                                public void onFailure(Call<AllCommonBean> call, Throwable t) {
                                                    t.printStackTrace();
                                                    AppManager.getInstance().currentActivity().runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            Toast.makeText(AppAplication.getAppContext(), "网络连接异常！", Toast.LENGTH_SHORT).show();
                                                        }
                                                    });
                                                }
                                            });
                                } else {
                                    byte[] authCode = new byte[16];
                                    CryptInit.init();
                                    // The local path calls CalcAuthCode with the account bytes, a
                                    // fixed string and the converted token, and the result fills
                                    // the 16-byte buffer.
                                    CryptTools.CalcAuthCode(BleController.getInstance().getLockTable().getUserAccount().getBytes(), "0000000000000000".getBytes(), ByteUtils.convertToken(linkManNumber), authCode);
                                    // The code is stored as hex under auth_code, as on the server
                                    // path. The reset packet is then built from the lock table's
                                    // lock id and account, not from preferences.
                                    SpUtils.putString(AppAplication.getAppContext(), "auth_code", ByteCodec.toHexString(authCode));
                                    BleController.getInstance().writeData(LockPacketBuilder.buildResetLockPacket(BleController.getInstance().getLockTable().getLockID(),
                                            BleController.getInstance().getLockTable().getUserAccount(), linkManNumber, 0x53, 0x02), device, "f000c0e0-0451-4000-b000-000000000000", "f000c0e1-0451-4000-b000-000000000000");
                                }

                            }

                        } else if (ProtocolUtils.cmdSetTimeout==cmd) {//读取锁状态信息

                            // Lock status reply: a result byte, followed by the status fields when
                            // the result is 0.
                            byte[] status = new byte[1];
                            header.get(status);
                            Log.e("YJX","run:readLockStatusInfo=="+(int)status[0]);
                            if (status[0] == 0) {
                                Log.e("YJX","run:-hhahaha==="+header.array().length);

                                // array() is the whole rebuilt buffer, whose size is the full
                                // frame length including the CRC slot. A length of 30 means 12
                                // header bytes, a 16-byte body and 2 CRC bytes, and such a reply
                                // is treated as one without status data.
                                if (header.array().length == 30) {//没有数据
                                    AppManager.getInstance().currentActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(AppAplication.getAppContext(), "暂无锁状态信息!", Toast.LENGTH_SHORT).show();
                                        }
                                    });

                                } else {//查询锁状态信息成功
                                    LockStatusInfo lockStatusInfo = new LockStatusInfo();
                                    // Reads, in order: a version made of four signed bytes joined
                                    // by dots, then power, network-state and signal bytes, two
                                    // 20-byte text fields, and five big-endian shorts, 57 payload
                                    // bytes in all.
                                    lockStatusInfo.setLockSoftVersion((int)header.get()+"."+(int)header.get()+"."+(int)header.get()+"."+(int)header.get());
                                    lockStatusInfo.setLockPower(header.get());
                                    lockStatusInfo.setNbStat(header.get());
                                    lockStatusInfo.setNbSignal(header.get());
                                    byte[] imeis = new byte[20];
                                    header.get(imeis);
                                    lockStatusInfo.setImeiNum(new String(imeis).trim());
                                    byte[] imsi = new byte[20];
                                    header.get(imsi);
                                    lockStatusInfo.setImsiNum(new String(imsi).trim());
                                    lockStatusInfo.setAppUserCount(header.getShort());
                                    lockStatusInfo.setBleKeyCount(header.getShort());
                                    lockStatusInfo.setRemainCount(header.getShort());
                                    lockStatusInfo.setNotUploadCount(header.getShort());
                                    lockStatusInfo.setUploadCount(header.getShort());

                                    EventBus.getDefault().post(lockStatusInfo);
                                }
                            } else if (status[0] == 0x04) {//暂无数据
                                AppManager.getInstance().currentActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(AppAplication.getAppContext(), "暂无锁状态信息!", Toast.LENGTH_SHORT).show();
                                    }
                                });
                            } else {//执行失败
                                EventBus.getDefault().post((int)status[0]);
                            }

                        } else if (ProtocolUtils.cmdSetSync==cmd){//updateVersion

                            // Firmware-update reply: a 4-byte token, then a result byte. The 6
                            // reply has to come before the 0 reply, because only the 6 reply sets
                            // updateBytes.
                            byte[] linkManNumber = new byte[4];
                            header.get(linkManNumber);
                            byte[] result = new byte[1];
                            header.get(result);

                            if (result[0] == 0) {
                                //升级固件
                                InputStream inputStream = AppAplication.getAppContext().getResources().openRawResource(R.raw.update_files);

                                try {
                                    // available() is taken as the image size. Example: a 2500-byte
                                    // image gives a blockCount of 3, made of two full blocks and
                                    // one partial block.
                                    int byteSize = inputStream.available();//字节大小
                                    int blockCount;//含有块的个数
                                    if (byteSize % 1024 == 0) {
                                        blockCount = byteSize / 1024;
                                    } else {
                                        blockCount = byteSize / 1024 + 1;
                                    }
                                    // An image of at most 1024 bytes is sent whole with a length
                                    // of its size plus 18. A larger image sends only its first
                                    // 1024 bytes here, with a length of 1042, which is 1024 plus
                                    // the same 18.
                                    if (byteSize <= 1024) {//只有一个数据包
                                        BleController.getInstance().writeData(LockPacketBuilder.buildTimeSlotPacket(ResourceUtils.readRawResource(R.raw.update_files, AppAplication.getAppContext()),
                                                byteSize, 0, byteSize, updateBytes, byteSize + 18), device, "f000c0e0-0451-4000-b000-000000000000", "f000c0e1-0451-4000-b000-000000000000");
                                    } else {//超过一个数据包
                                        byte[] packets = ByteCodec.copyBytes(ResourceUtils.readRawResource(R.raw.update_files, AppAplication.getAppContext()), 0, 1024);
                                        BleController.getInstance().writeData(LockPacketBuilder.buildTimeSlotPacket(packets, 1024, 0, byteSize, updateBytes, 1042), device, "f000c0e0-0451-4000-b000-000000000000", "f000c0e1-0451-4000-b000-000000000000");
                                    }

                                } catch (IOException e) {
                                    e.printStackTrace();
                                } finally {
                                    try {
                                        // The stream is closed in finally, so it is released even
                                        // when available() throws.
                                        inputStream.close();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }

                            if (result[0] == 0x06) {
                                // Keeps the token for the data packet that is sent on the later 0
                                // reply.
                                updateBytes = linkManNumber;
                                InputStream inputStream = AppAplication.getAppContext().getResources().openRawResource(R.raw.update_files);
                                try {
                                    int size = inputStream.available();
                                    // Announces the update with the lock name, house id and image
                                    // size before any data is sent.
                                    BleController.getInstance().writeData(LockPacketBuilder.buildTimeLimitPacket(BleController.getInstance().getLockName(), BleController.getInstance().getHouseId(), 0x02,
                                            size, linkManNumber, 0x5F, 0x02), device, "f000c0e0-0451-4000-b000-000000000000", "f000c0e1-0451-4000-b000-000000000000");
                                } catch (IOException e) {
                                    e.printStackTrace();
                                } finally {
                                    try {
                                        inputStream.close();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }

                            // A result of 0 is also posted as an Integer, after the first data
                            // packet has been written.
                            if (result[0] != 0x06) {
                                EventBus.getDefault().post((int) result[0]);
                            }

                        } else if (ProtocolUtils.cmdQueryA==cmd) {

                            byte[] result = new byte[1];
                            header.get(result);
                            // A result of 0 carries a 20-byte field, and the first 19 characters
                            // of its default-charset decoding go to ReadBleKnotInfos. Other
                            // results post nothing.
                            if (result[0] == 0) {//OK
                                byte[] mac = new byte[20];
                                header.get(mac);

                                String counts = new String(mac).substring(0, 19);
                                ReadBleKnotInfos infos = new ReadBleKnotInfos(counts);

                                EventBus.getDefault().post(infos);
                            }

                        } else if (ProtocolUtils.cmdQueryB==cmd) {//绑定蓝牙扣

                            // Bind reply: a 4-byte token, then a result byte.
                            byte[] linkManNumber = new byte[4];
                            header.get(linkManNumber);
                            byte[] token = new byte[1];
                            header.get(token);
                            Log.e("YJX","run:绑定蓝牙扣="+(int)token[0]);
                            // A result of 0 posts BindKnotBle with the device MAC. Any result
                            // other than 0 or 6 posts it with the text false instead.
                            if (token[0] == 0) {//执行成功
                                Log.e("YJX","run:绑定成功！");
                                BindKnotBle knotBle = new BindKnotBle(device.getMac(), device);
                                EventBus.getDefault().post(knotBle);
                            } else if (token[0] == 0x06) {
                                // A result of 6 takes the lkid, accounts, key id and start date
                                // from BleController's pending knot application, not from the lock
                                // table.
                                LogFacade.error("YJX", "run:hahaha==" + BleController.getInstance().getKnotApply().getData().getUseraccount() + "==" + ByteCodec.toHexString(linkManNumber));
                                ApiClient.createService(LockApi.class).fetchAuthCode(BleController.getInstance().getKnotApply().getData().getLkid(), ByteUtils.convertToken(linkManNumber),
                                        BleController.getInstance().getKnotApply().getData().getUseraccount(), 0x01).enqueue(new Callback<AllCommonBean>() {
                                    @Override
                                    public void onResponse(Call<AllCommonBean> call, Response<AllCommonBean> response) {
                                        // Any successful HTTP response stores the data as
                                        // auth_code and writes the packet built from the
                                        // application's fields plus the token; the state is not
                                        // checked.
                                        if (response.isSuccessful()) {
                                            Log.e("YJX", "onResponse:==authCodes=******=" + BleController.getInstance().getKnotApply().getData().getUseraccount());
                                            String authCode = response.body().getData();
                                            SpUtils.putString(AppAplication.getAppContext(), "auth_code", authCode);
                                            BleController.getInstance().writeData(LockPacketBuilder.buildBleUnbindPacket(BleController.getInstance().getKnotApply().getData().getKeyid(),
                                                    BleController.getInstance().getKnotApply().getData().getUseraccount(), BleController.getInstance().getKnotApply().getData().getAuthaccount(), BleController.getInstance().getKnotApply().getData().getStartdate(),
                                                    linkManNumber, 0x7B, 0x02), device, "f000c0e0-0451-4000-b000-000000000000", "f000c0e1-0451-4000-b000-000000000000");
                                        } else {
                                            AppManager.getInstance().currentActivity().runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // HTTP 999 triggers an automatic re-login; any other
                                                    // code is shown in a toast.
                                                    if (response.code() == 999) {
                                                        AppHelper.autoLogin(AppManager.getInstance().currentActivity());
                                                    } else {
                                                        Toast.makeText(AppAplication.getAppContext(), "钥匙存在错误，请联系平台管理员！[" + response.code() + "]", Toast.LENGTH_SHORT).show();
                                                    }
                                                }
                                            });
                                        }
                                    }

                                    @Override
                                    public void onFailure(Call<AllCommonBean> call, Throwable t) {
                                        t.printStackTrace();
                                        AppManager.getInstance().currentActivity().runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                Toast.makeText(AppAplication.getAppContext(), "网络连接异常！", Toast.LENGTH_SHORT).show();
                                            }
                                        });
                                    }
                                });
                            } else {//失败
                                BindKnotBle knotBle = new BindKnotBle("false", device);
                                EventBus.getDefault().post(knotBle);
                            }

                        } else if (ProtocolUtils.cmdSetRelay==cmd) {

                            // Relay and delay replies only read their result byte; nothing is
                            // posted.
                            byte[] result = new byte[1];
                            header.get(result);

                        } else if (ProtocolUtils.cmdSetDelay == cmd) {

                            byte[] result = new byte[1];
                            header.get(result);
                        }
                } else {//校验失败
                    // CRC mismatch: the frame is dropped and the user is asked to resend. Like
                    // every toast here, it is posted through the current activity's runOnUiThread.
                    AppManager.getInstance().currentActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(AppAplication.getAppContext(), "请重新发送！", Toast.LENGTH_SHORT).show();
                        }
                    });
                }

            }
        }).start();
    }

}
