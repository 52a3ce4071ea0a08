// Stand-in for Play Core's AppUpdateInfo: always "no update available".
package com.google.android.play.core.appupdate;

public class AppUpdateInfo {
    AppUpdateInfo() {
    }

    public int updateAvailability() {
        return 1; // UpdateAvailability.UPDATE_NOT_AVAILABLE
    }
}
