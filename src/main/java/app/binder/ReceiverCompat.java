/*
 * Registers a broadcast receiver. On API 33 and later it passes RECEIVER_EXPORTED through the
 * overload that takes flags, and on older versions it uses the two-argument form.
 */
package app.binder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.core.content.ContextCompat;

public abstract class ReceiverCompat extends ContextCompat {

    public static Intent registerReceiverCompat(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        if (BuildVersions.isAtLeastTiramisu()) {
            int flags = BuildVersions.isAtLeastTiramisu() ? Context.RECEIVER_EXPORTED : 0;
            return context.registerReceiver(receiver, filter, flags);
        }
        // Older platforms have no export flag argument, so the receiver is registered without one.
        return context.registerReceiver(receiver, filter);
    }
}
