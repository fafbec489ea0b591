/*
 * Decodes an open-lock reply. It reads the command id at offset 12, a 4-byte token at 14 to 17,
 * the status at 18 and the power byte at 19. The frame must be at least 20 bytes long.
 */
package lock.open.com.common.parser;

import lock.open.com.common.response.OpenLockResponse;
import lock.open.com.common.response.Response;
import lock.open.com.common.util.TokenCodec;

/**
 * USAGE:   开门命令返回解析器
 *
 */
public class OpenLockParser extends ResponseParser{

    @Override
    public Response parse(byte[] bytes) {

        OpenLockResponse openLockResponse = new OpenLockResponse();

        short cmd_id = TokenCodec.readShort(bytes, 12);
        openLockResponse.setCmdID(cmd_id);

        /* 权限随机数token */
        byte[] token = new byte[4];
        System.arraycopy(bytes, 14, token, 0, 4);
        openLockResponse.setToken(token);

        byte status = bytes[18];
        openLockResponse.setStatus(status);


        byte power = bytes[19];
        openLockResponse.setPower(power);

        return openLockResponse;
    }
}
