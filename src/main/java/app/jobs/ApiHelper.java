/*
 * Thin static wrappers, each around a single Android call, for job constraints, receiver
 * registration and bitmap decode options. Each forwards its arguments unchanged and keeps no
 * state.
 */
package app.jobs;

import android.app.job.JobInfo;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.graphics.ColorSpace;

import receivers.ReceiverCallback;

public abstract class ApiHelper {

    public static void requireBatteryNotLow(JobInfo.Builder builder, boolean required) {
        builder.setRequiresBatteryNotLow(required);
    }

    public static void registerReceiver(Context context,
                                        ReceiverCallback receiver,
                                        IntentFilter filter,
                                        int flags) {
        // Passes flags straight to the three-argument registerReceiver overload, which the
        // platform added in API 26.
        context.registerReceiver(receiver, filter, flags);
    }

    public static void setPreferredColorSpace(BitmapFactory.Options options,
                                              ColorSpace inPreferredColorSpace) {
        // Sets the colour space that the decoder should prefer when decoding with these options.
        options.inPreferredColorSpace = inPreferredColorSpace;
    }

    public static void requireStorageNotLow(JobInfo.Builder builder, boolean required) {
        builder.setRequiresStorageNotLow(required);
    }

    public static void registerBillingReceiver(Context context,
                                               ReceiverCallback receiver,
                                               IntentFilter filter,
                                               int flags) {
        // A receiver registered with a permission string only gets broadcasts from senders that
        // hold that permission. The null scheduler makes onReceive run on the main thread.
        context.registerReceiver(receiver, filter, "com.google.android.finsky.permission.PLAY_BILLING_LIBRARY_BROADCAST", /* scheduler */ null, flags);
    }
}
