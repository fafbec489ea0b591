/*
 * Decodes an add-user reply frame. It reads the command id as a short at offset 12, a 40-byte lock
 * id at 14 to 53, a 4-byte token at 54 to 57 and a status byte at 58. The frame must be at least
 * 59 bytes long.
 */
package lock.open.com.common.parser;

import lock.open.com.common.response.AddUserResponse;
import lock.open.com.common.response.Response;
import lock.open.com.common.util.TokenCodec;

/**
 * USAGE:   增加用户解析器
 *
 */
public class AddUserParser extends ResponseParser{
    @Override
    public Response parse(byte[] bytes) {

        AddUserResponse addUserResponse = new AddUserResponse();

        /*指令ID*/
        short cmd_id = TokenCodec.readShort(bytes, 12);
        addUserResponse.setCmdID(cmd_id);

        /*锁标识*/
        byte[] mac = new byte[40];
        System.arraycopy(bytes, 14, mac, 0, 40);
        // The bytes are decoded with the platform default charset, and trim strips leading and
        // trailing characters up to a space, including NUL padding.
        addUserResponse.setLockID(new String(mac).trim());


        /* 权限随机数token */
        byte[] token = new byte[4];
        System.arraycopy(bytes, 54, token, 0, 4);
        addUserResponse.setToken(token);

        addUserResponse.setStatus(bytes[58]);


        return addUserResponse;
    }
}
