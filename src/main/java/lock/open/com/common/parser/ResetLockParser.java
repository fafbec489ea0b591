/*
 * Decodes a reset-lock reply with the command id at offset 12, a 4-byte token at 14 to 17 and the
 * status at 18; it needs at least 19 bytes.
 */
package lock.open.com.common.parser;

import lock.open.com.common.response.ResetLockResponse;
import lock.open.com.common.response.Response;
import lock.open.com.common.util.TokenCodec;

/**
 * USAGE:   重置锁解析器
 *
 */
public class ResetLockParser extends ResponseParser {
    @Override
    public Response parse(byte[] bytes) {
        ResetLockResponse response = new ResetLockResponse();

        short cmd_id = TokenCodec.readShort(bytes, 12);
        response.setCmdID(cmd_id);

        /* 权限随机数token */
        byte[] token = new byte[4];
        System.arraycopy(bytes, 14, token, 0, 4);
        response.setToken(token);

        response.setStatus(bytes[18]);

        return response;
    }
}
