/*
 * Reports whether the device runs API level 33 or later.
 */
package app.binder;

import android.os.Build;

abstract class BuildVersions {

    static boolean isAtLeastTiramisu() {
        return Build.VERSION.SDK_INT >= 33;
    }
}
