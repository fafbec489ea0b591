/*
 * Base for command handlers, giving each the shared BleHub instance as transport.
 */
package lock.open.com.common.bus;

import lock.open.com.common.ble.BleHub;

public abstract class BaseCommandHandler
  implements CommandHandler
{
  protected BleHub transport = BleHub.getInstance();
}
