/*
 * Runs non-connect commands off the caller's thread. Each command's type selects a CommandHandler
 * from CommandRegistry, and that handler runs as a task on this pool named "Request". Commands
 * that are null or have no registered handler are dropped without notice.
 */
package lock.open.com.common.ble;

import lock.open.com.common.bus.Command;
import lock.open.com.common.bus.CommandHandler;
import lock.open.com.common.bus.CommandRegistry;
import lock.open.com.common.thread.PriorityThreadPool;

public class RequestDispatcher extends PriorityThreadPool {

    public RequestDispatcher() {
        super("Request", new PoolConfig(3, 5, 30000, false), false);
    }

    public void dispatch(final Command command) {
        if (command == null) {
            return;
        }

        final CommandHandler handler = findHandler(command);

        if (handler != null) {

            runAsync(handler, command);

        }
    }

    private CommandHandler findHandler(Command request) {
        return CommandRegistry.getInstance().getHandler(request.getType());
    }

    /**
     * The handler is looked up on the calling thread; only its handle call runs on the pool.
     */
    private void runAsync(CommandHandler handler, final Command request) {
        execute(new Runnable() {
            @Override
            public void run() {

                handle(handler, request);
            }
        });
    }

    private void handle(CommandHandler handler, Command request) {
        handler.handle(request);
    }
}
