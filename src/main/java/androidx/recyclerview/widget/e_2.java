package androidx.recyclerview.widget;

import android.app.Application;

import recreate.Callbacks;

/**
 * The runnables posted around an activity recreate (l0_2 task 4): kind 1 marks the token being
 * recreated, kind 2 unregisters the callbacks from the application.
 */
public final class e_2 implements Runnable {
    public final Object a;
    public final Object b;
    public final int kind;
    public final boolean flag;

    public e_2(Object a, Object b, int kind, boolean flag) {
        this.a = a;
        this.b = b;
        this.kind = kind;
        this.flag = flag;
    }

    @Override public void run() {
        if (kind == 1) {
            ((Callbacks) a).currentlyRecreatingToken = b;
        } else {
            ((Application) a).unregisterActivityLifecycleCallbacks((Callbacks) b);
        }
    }
}
