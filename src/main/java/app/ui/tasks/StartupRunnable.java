/*
 * Stateless task that asks OrderStatusChecker to check in-progress orders when run; the shared
 * instance can be posted wherever a Runnable is needed.
 */
package app.ui.tasks;

import app.backup2.OrderStatusChecker;

public final class StartupRunnable implements Runnable
{
    public static final StartupRunnable instance;
    
    static {
        instance = new StartupRunnable();
    }
    
    public StartupRunnable() {
    }
    
    @Override
    public final void run() {
        OrderStatusChecker.instance.checkInProgressOrders();
    }
}
