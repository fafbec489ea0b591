/*
 * Base for reply parsers: subclasses implement parse, and dispatch forwards a Command to the
 * BleHub instance taken when the parser is created.
 */
package lock.open.com.common.parser;

import lock.open.com.common.bus.Command;
import lock.open.com.common.ble.BleHub;
import lock.open.com.common.response.Response;

/**
 * USAGE:   返回解析抽象类
 *
 */
public abstract class ResponseParser {
    protected BleHub manager = BleHub.getInstance();

    public abstract Response parse(byte[] bytes);

    protected void dispatch(Command command){
        manager.notifyBus(command);
    }

}
