package dispatch;

import java.util.ArrayDeque;

/**
 * Queues runnables; dispatchPending (TaskRunnable task 3) runs every queued one in order.
 */
public final class Dispatcher {
    public final ArrayDeque<Runnable> pending = new ArrayDeque<>();

    public static void dispatchPending(Dispatcher dispatcher) {
        Runnable next;
        while ((next = dispatcher.pending.poll()) != null) {
            next.run();
        }
    }
}
