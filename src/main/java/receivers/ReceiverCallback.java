package receivers;

import android.content.BroadcastReceiver;

/**
 * A broadcast receiver that ApiHelper registers.
 */
public abstract class ReceiverCallback extends BroadcastReceiver {
}
