/*
 * Cancels a delayed task by removing the stored PendingTask from the host's handler queue, so a
 * cancel() before the task runs keeps it from running.
 */
package app.crash;

import concurrent.Cancellable;
import concurrent.PendingTask;

public final class DelayedTaskCanceller implements Cancellable {
  public final TaskHost host;
  public final PendingTask runnable;

  public DelayedTaskCanceller(TaskHost host, PendingTask runnable) {
    this.host = host;
    this.runnable = runnable;
  }

  @Override public final void cancel() {
    PendingTask runnable = this.runnable;
    this.host.handler.removeCallbacks(runnable);
  }
}
