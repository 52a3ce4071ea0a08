// Stand-in for Play Core's AppUpdateManagerFactory: the manager answers that no update is available.
package com.google.android.play.core.appupdate;

import android.content.Context;

import com.google.android.gms.tasks.Tasks;

public final class AppUpdateManagerFactory {
    private AppUpdateManagerFactory() {
    }

    public static AppUpdateManager create(Context context) {
        return () -> Tasks.forResult(new AppUpdateInfo());
    }
}
