package androidx.recyclerview.widget;

import android.app.Application;

import recreate.Callbacks;

/**
 * The runnables posted around an activity recreate (TaskRunnable task 4): kind 1 marks the token
 * being recreated, kind 2 unregisters the callbacks from the application.
 */
public final class RecreateStep implements Runnable {
    public final Object target;
    public final Object argument;
    public final int kind;
    public final boolean flag;

    public RecreateStep(Object target, Object argument, int kind, boolean flag) {
        this.target = target;
        this.argument = argument;
        this.kind = kind;
        this.flag = flag;
    }

    @Override public void run() {
        if (kind == 1) {
            ((Callbacks) target).currentlyRecreatingToken = argument;
        } else {
            ((Application) target).unregisterActivityLifecycleCallbacks((Callbacks) argument);
        }
    }
}
