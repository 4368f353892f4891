package dispatch;

/**
 * Holds a runnable until it has run once (TaskRunnable task 2 clears it after running it).
 */
public final class PendingRunnable {
    public Runnable runnable;

    public PendingRunnable(Runnable runnable) {
        this.runnable = runnable;
    }
}
