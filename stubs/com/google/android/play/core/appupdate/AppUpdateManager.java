// Stand-in for Play Core's in-app update AppUpdateManager (no Play Store here); the app only creates it.
package com.google.android.play.core.appupdate;

public interface AppUpdateManager {
}
