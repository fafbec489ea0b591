/*
 * Decodes a delete-user reply. It reads the command id at offset 12, a 4-byte token at 14 to 17
 * and the status at 18, so it needs 19 bytes. Unlike the add-user reply, this frame carries no
 * lock id.
 */
package lock.open.com.common.parser;

import lock.open.com.common.response.DelUserResponse;
import lock.open.com.common.response.Response;
import lock.open.com.common.util.TokenCodec;

/**
 * USAGE:   删除用户解析器
 *
 */
public class DelUserParser extends ResponseParser {
    @Override
    public Response parse(byte[] bytes) {
        DelUserResponse delUserResponse = new DelUserResponse();

        short cmd_id = TokenCodec.readShort(bytes, 12);
        delUserResponse.setCmdID(cmd_id);

        /* 权限随机数token */
        byte[] token = new byte[4];
        System.arraycopy(bytes, 14, token, 0, 4);
        delUserResponse.setToken(token);

        delUserResponse.setStatus(bytes[18]);

        return delUserResponse;
    }
}
