package concurrent;

/**
 * A task queued on a handler.
 */
public interface PendingTask extends Runnable {
}
