package androidx.appcompat.app;

import android.content.Context;

import androidx.profileinstaller.ProfileInstaller;

/**
 * Kind 2 is the task that DelayedFrameCallback schedules after the first frame: it writes the app's
 * baseline profile on a background thread.
 */
public final class ProfileWriteTask implements Runnable {
    public final Context context;
    public final int kind;

    public ProfileWriteTask(Context context, int kind) {
        this.context = context;
        this.kind = kind;
    }

    @Override public void run() {
        new Thread(() -> ProfileInstaller.writeProfile(context), "ProfileInstaller").start();
    }
}
