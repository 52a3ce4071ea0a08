/*
 * Supplies FLAG_MUTABLE on API 31 and later, where PendingIntent requires explicit mutability, and
 * 0 on older versions.
 */
package app.binder;

import android.app.PendingIntent;
import android.os.Build;

public abstract class PendingIntentFlags {

    public static final int MUTABLE_FLAG = Build.VERSION.SDK_INT >= 31
            ? PendingIntent.FLAG_MUTABLE
            : 0;
}
