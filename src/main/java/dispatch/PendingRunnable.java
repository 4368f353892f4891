package dispatch;

/**
 * Holds a runnable until it has run once (l0_2 task 2 clears it after running it).
 */
public final class PendingRunnable {
    public Runnable runnable;

    public PendingRunnable(Runnable runnable) {
        this.runnable = runnable;
    }
}
