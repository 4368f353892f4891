/*
 * Looks up, once when the class is loaded, reflective handles on hidden ActivityThread members and
 * Activity fields, plus a main-thread Handler, for recreating an activity before API 28. Each
 * lookup catches any Throwable and yields null instead, so no failed lookup stops class
 * initialization, and every caller has to check each handle for null before use. The handles are
 * independent, so any mix of them may be present on one device.
 */
package recreate;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

/**
 * The platform members that recreating an activity before API 28 goes through (TaskRunnable task
 * 4), looked up once. Each is null where the platform lacks it.
 */
public final class ActivityRecreator {
    /**
     * Bound to the main looper, so anything posted through it runs on the main thread.
     */
    public static final Handler handler = new Handler(Looper.getMainLooper());
    /** ActivityThread.requestRelaunchActivity, used on API 26 and 27. */
    public static final Method relaunchMethod = findRelaunchMethod();
    /** ActivityThread.performStopActivity, with and without its reason argument. */
    public static final Method performStopWithReason = findPerformStop(true);
    public static final Method performStop = findPerformStop(false);
    /** Activity.mToken and Activity.mMainThread. */
    public static final Field tokenField = findActivityField("mToken");
    public static final Field mainThreadField = findActivityField("mMainThread");

    private ActivityRecreator() {}

    /**
     * Resolves the class by name on each call; a ClassNotFoundException reaches the caller's
     * catch, which then returns null.
     */
    private static Class<?> activityThread() throws ClassNotFoundException {
        return Class.forName("android.app.ActivityThread");
    }

    private static Method findRelaunchMethod() {
        // Reflection is tried on API 26 and 27 only; for example SDK_INT 28 returns null here
        // without any lookup.
        if (Build.VERSION.SDK_INT != 26 && Build.VERSION.SDK_INT != 27) return null;
        try {
            // The nine parameter types must match the platform signature exactly, or
            // getDeclaredMethod throws and the catch returns null.
            Method method = activityThread().getDeclaredMethod("requestRelaunchActivity", IBinder.class,
                    List.class, List.class, int.class, boolean.class, Configuration.class,
                    Configuration.class, boolean.class, boolean.class);
            // Needed so later invoke calls can reach a non-public member; if it throws, the method
            // is reported as null too.
            method.setAccessible(true);
            return method;
        } catch (Throwable t) {
            return null;
        }
    }

    private static Method findPerformStop(boolean withReason) {
        try {
            // true picks the three-argument overload ending in String, false the two-argument one;
            // each is resolved separately, so either, both or neither may be null.
            Method method = withReason
                    ? activityThread().getDeclaredMethod("performStopActivity", IBinder.class, boolean.class, String.class)
                    : activityThread().getDeclaredMethod("performStopActivity", IBinder.class, boolean.class);
            method.setAccessible(true);
            return method;
        } catch (Throwable t) {
            return null;
        }
    }

    /**
     * Searches the fields declared by Activity itself, not by its subclasses; a missing or
     * inaccessible field gives null.
     */
    private static Field findActivityField(String name) {
        try {
            Field field = Activity.class.getDeclaredField(name);
            field.setAccessible(true);
            return field;
        } catch (Throwable t) {
            return null;
        }
    }
}
