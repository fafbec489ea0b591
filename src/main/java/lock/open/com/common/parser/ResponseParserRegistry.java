/*
 * Maps reply command ids to their parsers. The map is filled once, when the eagerly created
 * singleton is constructed. A caller reads the id from a raw reply with parseCommandId, then looks
 * up the parser with getParser and calls its parse. Keys are Short values, so the ids read from
 * frames are boxed to match the registered constants.
 */
package lock.open.com.common.parser;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import lock.open.com.common.log.LogFacade;
import lock.open.com.common.util.Protocol;
import lock.open.com.common.util.TokenCodec;

/**
 * USAGE:   返回解析器注册表
 *
 */
public class ResponseParserRegistry {
    /**
     * The instance is built when the class loads, so all six parsers are registered before
     * getInstance returns.
     */
    private static ResponseParserRegistry instance = new ResponseParserRegistry();

    public static ResponseParserRegistry getInstance(){
        return instance;
    }

    private Map<Short, ResponseParser> parsers;

    private ResponseParserRegistry(){
        parsers = new ConcurrentHashMap<>();
        registerParsers();
    }

    /**
     * 注册回复解析器
     */
    private void registerParsers(){
        register(Protocol.CMD_OPEN_LOCK, new OpenLockParser());
        register(Protocol.CMD_LOCK_BACK_RECORD, new LockBackRecordParser());
        register(Protocol.CMD_ADD_USER,new AddUserParser());
        register(Protocol.CMD_UPDATE_USER, new UpdateUserParser());
        register(Protocol.CMD_DEL_USER, new DelUserParser());
        register(Protocol.CMD_RESET_LOCK, new ResetLockParser());
    }

    /**
     * Null parsers are skipped, and registering an id that is already present replaces the earlier
     * parser.
     */
    private void register(Short commandID, ResponseParser parser){
        if(parser != null){
            parsers.put(commandID, parser);
        }
    }

    /**
     * 获取命令的解析器
     */
    public ResponseParser getParser(Short commandID){
        // The map is always set in the constructor, so in practice this guard only matters for a
        // null id.
        if (commandID == null || parsers == null) {
            return null;
        }

        // An id with no registered parser yields null, so callers must check for it before
        // parsing.
        return parsers.get(commandID);
    }

    /**
     * 获取回复的命令ID
     */
    public Short parseCommandId(byte[] response){
        // A null reply yields id 0, which is logged, returned and looked up like any other id.
        short cmd_id = 0;
        if (response != null){
            cmd_id = TokenCodec.readShort(response, 12);
        }

        // Every lookup is logged at error level under the tag "COMMANDID".
        LogFacade.error("COMMANDID", cmd_id + "");

        return cmd_id;
    }

}
