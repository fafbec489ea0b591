/*
 * Decodes a back-record reply into a list of open records. It reads the command id at 12, a
 * 40-byte lock id at 14 and a record count at 54. Records are 25 bytes each, starting at offset
 * 56. The response is sent on the bus as a Command with type 100 and code 101 rather than
 * returned, so callers receive null and must get the records from the bus.
 */
package lock.open.com.common.parser;

import java.util.ArrayList;
import java.util.List;

import lock.open.com.common.bus.Command;
import lock.open.com.common.response.LockBackRecordResponse;
import lock.open.com.common.response.Response;
import lock.open.com.common.util.TokenCodec;

/**
 * USAGE:   后台开记录解析器
 *
 */
public class LockBackRecordParser extends ResponseParser {
    @Override
    public Response parse(byte[] bytes) {
        LockBackRecordResponse response = new LockBackRecordResponse();

        short cmd_id = TokenCodec.readShort(bytes, 12);
        response.setCmdID(cmd_id);

        /*锁标识*/
        byte[] mac = new byte[40];
        System.arraycopy(bytes, 14, mac, 0, 40);
        response.setLockIDLockID(new String(mac).trim());

        byte count = bytes[54];

        byte lt = bytes[55];

        List<LockBackRecordResponse.Record> recordList = new ArrayList<>();
        LockBackRecordResponse.Record record;

        // The count byte is masked with 0xFF so it reads as 0 to 255, and it is capped by the
        // number of whole records actually present. For example, a count of 5 in a 110-byte frame
        // gives (110-56)/25 = 2, so only 2 records are read.
        int available = bytes.length > 56 ? (bytes.length - 56) / 25 : 0;
        int total = Math.min(count & 0xFF, available);

        for(int i = 0;i < total;i++){
            record = new LockBackRecordResponse.Record();

            byte[] user = new byte[20];
            // Each record holds a 20-byte user id, then the open mode byte at +20, then the 4
            // remaining bytes, starting at +21, which are given to readTime.
            System.arraycopy(bytes,i * 25 + 56, user, 0, 20);
            record.setUserId(new String(user).trim());

            record.setOpenMode(bytes[i * 25 + 76]);

            record.setOpenTime(TokenCodec.readTime(bytes, i * 25 + 77));

            recordList.add(record);
        }
        response.setRecord(recordList);

        /* 记录通过总线分发，不直接返回 */
        Command command = new Command();
        command.setPayload(response);
        command.setType(100);
        command.setCode(101);
        dispatch(command);

        // Returning null is expected here; the parsed data has already been sent through dispatch.
        return null;
    }

}
