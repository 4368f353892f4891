/*
 * TaskHost.postDelayed returns one, letting the caller cancel a waiting task.
 */
package concurrent;

public interface Cancellable {
    void cancel();
}
