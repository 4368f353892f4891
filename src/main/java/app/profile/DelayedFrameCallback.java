/*
 * A Choreographer frame callback with two modes, chosen by the constructor used. Kind 0 schedules
 * a ProfileWriteTask on the main thread after a random delay. Kind 1 runs the wrapped Runnable
 * directly. payload holds the Context or the Runnable to match kind, and doFrame casts it
 * according to kind.
 */
package app.profile;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.Choreographer;

import androidx.appcompat.app.ProfileWriteTask;
import androidx.profileinstaller.ProfileInstallerInitializer;

import java.util.Random;

public final class DelayedFrameCallback implements Choreographer.FrameCallback {
    public final int kind;
    public final Object payload;
    /**
     * The initializer argument is not stored; only the context is kept, for the write task.
     */
    public DelayedFrameCallback(ProfileInstallerInitializer initializer, Context context) {
        kind = 0;
        this.payload = context;
    }

    public DelayedFrameCallback(Runnable runnable) {
        kind = 1;
        this.payload = runnable;
    }

    @Override
    public final void doFrame(long frameTimeNanos) {
        switch(kind) {
            case 0:
                // From API 28, createAsync gives a handler whose messages are not held back by
                // sync barriers. Older levels use a plain main-looper handler.
                Handler mainHandler = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)?
                        Handler.createAsync(Looper.getMainLooper()):
                        new Handler(Looper.getMainLooper());
                // The task runs 5000 to 5999 ms after the frame.
                int minTime = new Random().nextInt(1000);
                // For example, if nextInt returns 437, the write task is posted with a delay of
                // 5437 ms.
                mainHandler.postDelayed(
                        new ProfileWriteTask((Context)payload, 2), minTime + 5000
                );
                break;
            // Any kind other than 0 runs payload as a Runnable. This matches only the second
            // constructor.
            default: ((Runnable)payload).run();
        }
    }
}
