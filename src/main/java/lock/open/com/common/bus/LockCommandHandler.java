/*
 * Turns lock requests into framed, encrypted byte packets and sends each with a response handler
 * over the BLE transport. handle picks an encoder by command code; every encoder fills a
 * fixed-size plaintext buffer that grows by 16 bytes when the request has a token, stamps the
 * request's command id, encrypts into a buffer rounded up to a multiple of 16, and wraps the
 * ciphertext with both lengths and a CRC. The request goes to the transport together with a
 * handler built from the same request.
 */
package lock.open.com.common.bus;

import java.nio.ByteBuffer;

import lock.open.com.common.handler.AddUserHandler;
import lock.open.com.common.handler.DelUserHandler;
import lock.open.com.common.handler.OpenLockHandler;
import lock.open.com.common.handler.ResetLockHandler;
import lock.open.com.common.handler.UpdateUserHandler;
import lock.open.com.common.request.AddUserRequest;
import lock.open.com.common.request.DelUserRequest;
import lock.open.com.common.request.OpenLockRequest;
import lock.open.com.common.request.ResetLockRequest;
import lock.open.com.common.request.UpdateUserRequest;
import lock.open.com.common.util.ByteCodec;
import lock.open.com.common.util.Frame;
import lock.open.com.common.util.KeyCodec;
import lock.open.com.common.util.Protocol;
import lock.open.com.common.util.TokenCodec;
import lock.open.com.openlock.CryptInit;
import lock.open.com.openlock.CryptTools;

// Encodes lock commands into encrypted frames (header, padded length, plain length, payload, CRC)
// and hands them to the transport.
public class LockCommandHandler extends BaseCommandHandler
{
  @Override
  public int getType()
  {
    // Key under which CommandRegistry stores this handler.
    return 100;
  }

  @Override
  public void handle(Command paramCommand)
  {
    // Codes 100 and 102 to 105 are handled; any other code, 101 included, is ignored without
    // error. A payload of another class throws ClassCastException.
    switch (paramCommand.getCode())
    {
    case 100:
      encodeOpenLock((OpenLockRequest)paramCommand.getPayload());
      break;
    case 102:
      encodeAddUser((AddUserRequest)paramCommand.getPayload());
      break;
    case 103:
      encodeDelUser((DelUserRequest)paramCommand.getPayload());
      break;
    case 104:
      encodeUpdateUser((UpdateUserRequest)paramCommand.getPayload());
      break;
    case 105:
      encodeResetLock((ResetLockRequest)paramCommand.getPayload());
      break;
    default:
      break;
    }
  }

  public void encodeAddUser(AddUserRequest paramAddUserRequest)
  {
    // Plain payload size: 158 bytes, or 174 with a token. The fields written below must fill
    // exactly this size, since extra bytes throw BufferOverflowException and missing ones stay
    // zero.
    int i = 158;
    if (paramAddUserRequest.getToken() != null)
      i = 174;
    ByteBuffer payloadBuffer = ByteBuffer.allocate(i);
    payloadBuffer.putShort(Protocol.ADD_USER);
    // The command id is set on the request before sending, so the request carries it to the
    // transport and AddUserHandler.
    paramAddUserRequest.setCmdID(Protocol.CMD_ADD_USER);
    payloadBuffer.put(Protocol.encodeLockId(paramAddUserRequest.getLockId()));
    payloadBuffer.put(KeyCodec.encodeAuthUserId(paramAddUserRequest.getAuthUserId()));
    payloadBuffer.put(KeyCodec.encodeKeyId(paramAddUserRequest.getKeyId()));
    payloadBuffer.put(KeyCodec.encodeUserId(paramAddUserRequest.getUserId()));
    payloadBuffer.put(paramAddUserRequest.getOpenMode());
    payloadBuffer.put(paramAddUserRequest.getKeyType());
    payloadBuffer.putInt(paramAddUserRequest.getStartDate());
    payloadBuffer.putInt(paramAddUserRequest.getExpireDate());
    payloadBuffer.put(paramAddUserRequest.getRole());
    byte[] arrayOfByte1 = new byte[16];
    if (paramAddUserRequest.getToken() != null)
    {
      byte[] arrayOfByte3 = new byte[16];
      CryptInit.getInstance();
      // GetDigit fills arrayOfByte1 with 16 bytes derived from the key id bytes and the start
      // date; getBytes uses the platform default charset. It runs only in the token branch.
      CryptTools.GetDigit(paramAddUserRequest.getKeyId().getBytes(), paramAddUserRequest.getStartDate(), arrayOfByte1, arrayOfByte3);
      payloadBuffer.put(KeyCodec.encodeDigit(arrayOfByte1));
      payloadBuffer.put(paramAddUserRequest.getToken());
      payloadBuffer.put(Protocol.TOKEN_SUFFIX);
      payloadBuffer.put(ByteCodec.toBytes(paramAddUserRequest.getAuthCode()));
    }
    else
    {
      payloadBuffer.put(KeyCodec.encodeDigit(arrayOfByte1));
      payloadBuffer.put(TokenCodec.fromInt(0));
      payloadBuffer.put(Protocol.EMPTY_TOKEN_SUFFIX);
    }
    // Rounds up to the 16-byte block size: 158 becomes 160 and 174 becomes 176.
    int j = (i + 15) / 16 * 16;
    arrayOfByte1 = new byte[j];
    CryptInit.getInstance();
    // The whole plaintext array of i bytes is encrypted into j bytes; arrayOfByte1 now names a new
    // output array.
    CryptTools.EncryptData(payloadBuffer.array(), arrayOfByte1);
    // The frame is 14 bytes larger than the ciphertext, for example 174 bytes for j = 160, and
    // ends with a 2-byte CRC.
    ByteBuffer localByteBuffer = ByteBuffer.allocate(14 + j);
    localByteBuffer.put(Frame.header());
    // Padded length comes before plain length, so the receiver learns both the ciphertext size and
    // how many decrypted bytes are real.
    localByteBuffer.putShort((short)j);
    localByteBuffer.putShort((short)i);
    localByteBuffer.put(arrayOfByte1);
    CryptInit.getInstance();
    // The CRC covers the first j + 11 bytes of the frame and is written as the final short; for j
    // = 160 that is 171 bytes.
    localByteBuffer.putShort((short)CryptTools.Crc(ByteCodec.subBytes(localByteBuffer.array(), 0, j + 11)));
    arrayOfByte1 = localByteBuffer.array();
    AddUserHandler localAddUserHandler = new AddUserHandler(paramAddUserRequest);
    this.transport.send(arrayOfByte1, paramAddUserRequest, localAddUserHandler);
  }

  public void encodeDelUser(DelUserRequest paramDelUserRequest)
  {
    // Plain size 127 bytes, or 143 with a token, padding to 128 or 144 and giving frames of 142 or
    // 158 bytes.
    int i = 127;
    if (paramDelUserRequest.getToken() != null)
      i = 143;
    ByteBuffer payloadBuffer = ByteBuffer.allocate(i);
    payloadBuffer.putShort(Protocol.DEL_USER);
    paramDelUserRequest.setCmdID(Protocol.CMD_DEL_USER);
    payloadBuffer.put(Protocol.encodeLockId(paramDelUserRequest.getLockId()));
    payloadBuffer.put(KeyCodec.encodeAuthUserId(paramDelUserRequest.getAuthUserId()));
    payloadBuffer.put(KeyCodec.encodeKeyId(paramDelUserRequest.getKeyId()));
    // Unlike add and update, no mode, dates, role or digit follow; the user field here is the one
    // being deleted.
    payloadBuffer.put(KeyCodec.encodeUserId(paramDelUserRequest.getDelUserId()));
    if (paramDelUserRequest.getToken() != null)
    {
      payloadBuffer.put(paramDelUserRequest.getToken());
      payloadBuffer.put(Protocol.TOKEN_SUFFIX);
      payloadBuffer.put(ByteCodec.toBytes(paramDelUserRequest.getAuthCode()));
    }
    else
    {
      payloadBuffer.put(TokenCodec.fromInt(0));
      payloadBuffer.put(Protocol.EMPTY_TOKEN_SUFFIX);
    }
    int j = (i + 15) / 16 * 16;
    byte[] arrayOfByte2 = new byte[j];
    CryptInit.getInstance();
    if (CryptTools.EncryptData(payloadBuffer.array(), arrayOfByte2) == 0);
    ByteBuffer localByteBuffer = ByteBuffer.allocate(14 + j);
    localByteBuffer.put(Frame.header());
    localByteBuffer.putShort((short)j);
    localByteBuffer.putShort((short)i);
    localByteBuffer.put(arrayOfByte2);
    CryptInit.getInstance();
    localByteBuffer.putShort((short)CryptTools.Crc(ByteCodec.subBytes(localByteBuffer.array(), 0, j + 11)));
    byte[] arrayOfByte1 = localByteBuffer.array();
    DelUserHandler localDelUserHandler = new DelUserHandler(paramDelUserRequest);
    this.transport.send(arrayOfByte1, paramDelUserRequest, localDelUserHandler);
  }

  private void encodeOpenLock(OpenLockRequest paramOpenLockRequest)
  {
    // Plain size 72 bytes, or 88 with a token, padding to 80 or 96 and giving frames of 94 or 110
    // bytes.
    int i = 72;
    if (paramOpenLockRequest.getToken() != null)
      i = 88;
    ByteBuffer payloadBuffer = ByteBuffer.allocate(i);
    payloadBuffer.putShort(Protocol.OPEN_LOCK);
    paramOpenLockRequest.setCmdID(Protocol.CMD_OPEN_LOCK);
    // The open-lock payload carries no lock id; it holds key id, user id, mode and open time
    // before the token section.
    payloadBuffer.put(KeyCodec.encodeKeyId(paramOpenLockRequest.getKeyID()));
    payloadBuffer.put(KeyCodec.encodeUserId(paramOpenLockRequest.getUserID()));
    payloadBuffer.put(paramOpenLockRequest.getOpenMode());
    payloadBuffer.putInt(paramOpenLockRequest.getOpenTime());
    if (paramOpenLockRequest.getToken() != null)
    {
      payloadBuffer.put(paramOpenLockRequest.getToken());
      payloadBuffer.put(Protocol.TOKEN_SUFFIX);
      byte[] arrayOfByte2 = new byte[16];
      CryptInit.getInstance();
      // The 16-byte auth code is computed here from key id bytes, open password bytes and the
      // decoded token, whereas the other commands copy the request's auth code.
      CryptTools.CalcAuthCode(paramOpenLockRequest.getKeyID().getBytes(), ByteCodec.toBytes(paramOpenLockRequest.getOpenPwd()), TokenCodec.fromBytes(paramOpenLockRequest.getToken()), arrayOfByte2);
      payloadBuffer.put(arrayOfByte2);
    }
    else
    {
      // Without a token, a zero token and the empty suffix fill the slot.
      payloadBuffer.put(TokenCodec.fromInt(0));
      payloadBuffer.put(Protocol.EMPTY_TOKEN_SUFFIX);
    }
    int j = (i + 15) / 16 * 16;
    byte[] arrayOfByte3 = new byte[j];
    CryptInit.getInstance();
    CryptTools.EncryptData(payloadBuffer.array(), arrayOfByte3);
    ByteBuffer localByteBuffer = ByteBuffer.allocate(14 + j);
    localByteBuffer.put(Frame.header());
    localByteBuffer.putShort((short)j);
    localByteBuffer.putShort((short)i);
    localByteBuffer.put(arrayOfByte3);
    CryptInit.getInstance();
    localByteBuffer.putShort((short)CryptTools.Crc(ByteCodec.subBytes(localByteBuffer.array(), 0, j + 11)));
    byte[] arrayOfByte1 = localByteBuffer.array();
    OpenLockHandler localOpenLockHandler = new OpenLockHandler(paramOpenLockRequest);
    this.transport.send(arrayOfByte1, paramOpenLockRequest, localOpenLockHandler);
  }

  public void encodeUpdateUser(UpdateUserRequest paramUpdateUserRequest)
  {
    // Same layout and sizes as encodeAddUser (158 or 174 bytes, padding to 160 or 176); only the
    // opcode, command id and response handler differ.
    int i = 158;
    if (paramUpdateUserRequest.getToken() != null)
      i = 174;
    ByteBuffer payloadBuffer = ByteBuffer.allocate(i);
    payloadBuffer.putShort(Protocol.UPDATE_USER);
    paramUpdateUserRequest.setCmdID(Protocol.CMD_UPDATE_USER);
    payloadBuffer.put(Protocol.encodeLockId(paramUpdateUserRequest.getLockId()));
    payloadBuffer.put(KeyCodec.encodeAuthUserId(paramUpdateUserRequest.getAuthUserId()));
    payloadBuffer.put(KeyCodec.encodeKeyId(paramUpdateUserRequest.getKeyId()));
    payloadBuffer.put(KeyCodec.encodeUserId(paramUpdateUserRequest.getUserId()));
    payloadBuffer.put(paramUpdateUserRequest.getOpenMode());
    payloadBuffer.put(paramUpdateUserRequest.getKeyType());
    payloadBuffer.putInt(paramUpdateUserRequest.getStartDate());
    payloadBuffer.putInt(paramUpdateUserRequest.getExpireDate());
    payloadBuffer.put(paramUpdateUserRequest.getRole());
    byte[] arrayOfByte1 = new byte[16];
    if (paramUpdateUserRequest.getToken() != null)
    {
      byte[] arrayOfByte3 = new byte[16];
      CryptInit.getInstance();
      CryptTools.GetDigit(paramUpdateUserRequest.getKeyId().getBytes(), paramUpdateUserRequest.getStartDate(), arrayOfByte1, arrayOfByte3);
      payloadBuffer.put(KeyCodec.encodeDigit(arrayOfByte1));
      payloadBuffer.put(paramUpdateUserRequest.getToken());
      payloadBuffer.put(Protocol.TOKEN_SUFFIX);
      payloadBuffer.put(ByteCodec.toBytes(paramUpdateUserRequest.getAuthCode()));
    }
    else
    {
      payloadBuffer.put(KeyCodec.encodeDigit(arrayOfByte1));
      payloadBuffer.put(TokenCodec.fromInt(0));
      payloadBuffer.put(Protocol.EMPTY_TOKEN_SUFFIX);
    }
    int j = (i + 15) / 16 * 16;
    arrayOfByte1 = new byte[j];
    CryptInit.getInstance();
    if (CryptTools.EncryptData(payloadBuffer.array(), arrayOfByte1) == 0);
    ByteBuffer localByteBuffer = ByteBuffer.allocate(14 + j);
    localByteBuffer.put(Frame.header());
    localByteBuffer.putShort((short)j);
    localByteBuffer.putShort((short)i);
    localByteBuffer.put(arrayOfByte1);
    CryptInit.getInstance();
    localByteBuffer.putShort((short)CryptTools.Crc(ByteCodec.subBytes(localByteBuffer.array(), 0, j + 11)));
    arrayOfByte1 = localByteBuffer.array();
    UpdateUserHandler localUpdateUserHandler = new UpdateUserHandler(paramUpdateUserRequest);
    this.transport.send(arrayOfByte1, paramUpdateUserRequest, localUpdateUserHandler);
  }

  public void encodeResetLock(ResetLockRequest paramResetLockRequest)
  {
    // Plain size 67 bytes, or 83 with a token, padding to 80 or 96 and giving frames of 94 or 110
    // bytes.
    int i = 67;
    if (paramResetLockRequest.getToken() != null)
      i = 83;
    ByteBuffer payloadBuffer = ByteBuffer.allocate(i);
    payloadBuffer.putShort(Protocol.RESET_LOCK);
    paramResetLockRequest.setCmdID(Protocol.CMD_RESET_LOCK);
    // Reset carries only lock id and user id before the token section.
    payloadBuffer.put(Protocol.encodeLockId(paramResetLockRequest.getLockId()));
    payloadBuffer.put(KeyCodec.encodeUserId(paramResetLockRequest.getUserId()));
    if (paramResetLockRequest.getToken() != null)
    {
      payloadBuffer.put(paramResetLockRequest.getToken());
      payloadBuffer.put(Protocol.TOKEN_SUFFIX);
      payloadBuffer.put(ByteCodec.toBytes(paramResetLockRequest.getAuthCode()));
    }
    else
    {
      payloadBuffer.put(TokenCodec.fromInt(0));
      payloadBuffer.put(Protocol.EMPTY_TOKEN_SUFFIX);
    }
    int j = (i + 15) / 16 * 16;
    byte[] arrayOfByte2 = new byte[j];
    CryptInit.getInstance();
    if (CryptTools.EncryptData(payloadBuffer.array(), arrayOfByte2) == 0);
    ByteBuffer localByteBuffer = ByteBuffer.allocate(14 + j);
    localByteBuffer.put(Frame.header());
    localByteBuffer.putShort((short)j);
    localByteBuffer.putShort((short)i);
    localByteBuffer.put(arrayOfByte2);
    CryptInit.getInstance();
    localByteBuffer.putShort((short)CryptTools.Crc(ByteCodec.subBytes(localByteBuffer.array(), 0, j + 11)));
    byte[] arrayOfByte1 = localByteBuffer.array();
    ResetLockHandler localResetLockHandler = new ResetLockHandler(paramResetLockRequest);
    this.transport.send(arrayOfByte1, paramResetLockRequest, localResetLockHandler);
  }
}
