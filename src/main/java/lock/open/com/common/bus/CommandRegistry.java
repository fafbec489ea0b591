/*
 * Eager singleton mapping handler type to handler, filled with the scan and lock handlers at
 * construction.
 */
package lock.open.com.common.bus;

import android.util.SparseArray;

public class CommandRegistry
{
  private static CommandRegistry instance = new CommandRegistry();
  private SparseArray<CommandHandler> handlers = new SparseArray();

  private CommandRegistry()
  {
    registerDefaults();
  }

  public static CommandRegistry getInstance()
  {
    return instance;
  }

  private void register(CommandHandler paramCommandHandler)
  {
    // A second handler with the same type replaces the first.
    this.handlers.put(paramCommandHandler.getType(), paramCommandHandler);
  }

  private void registerDefaults()
  {
    register(new ScanCommandHandler());
    register(new LockCommandHandler());
  }

  public CommandHandler getHandler(int paramInt)
  {
    // An unregistered type yields null, which callers must check.
    return (CommandHandler)this.handlers.get(paramInt);
  }
}
