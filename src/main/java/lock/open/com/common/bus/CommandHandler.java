/*
 * Contract for handlers stored in CommandRegistry under the key getType returns.
 */
package lock.open.com.common.bus;

public abstract interface CommandHandler
{
  public abstract int getType();

  public abstract void handle(Command paramCommand);
}
