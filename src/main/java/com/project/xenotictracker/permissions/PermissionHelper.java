package com.project.xenotictracker.permissions;

import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;

/**
 * Asks for runtime permissions and reports the result to a PermissionCallback. The request runs in
 * a small fragment added to the activity, which receives the system's answer.
 */
public class PermissionHelper {

    private static final String TAG = "PermissionHelper";

    /**
     * Calls onGranted at once when every permission is already granted; otherwise the system asks
     * the user. rationale and options are not shown.
     */
    public static void check(FragmentActivity activity, String[] permissions, String rationale, Object options,
                             PermissionCallback callback) {
        ArrayList<String> missing = new ArrayList<>();
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(activity, p) != PackageManager.PERMISSION_GRANTED)
                missing.add(p);
        }
        if (missing.isEmpty()) {
            callback.onGranted();
            return;
        }
        RequestFragment fragment = new RequestFragment();
        fragment.permissions = missing.toArray(new String[0]);
        fragment.callback = callback;
        activity.getSupportFragmentManager().beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
    }

    public static class RequestFragment extends Fragment {
        String[] permissions;
        PermissionCallback callback;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (permissions != null)
                requestPermissions(permissions, 1);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] perms, int[] grantResults) {
            ArrayList<String> denied = new ArrayList<>();
            for (int i = 0; i < perms.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED)
                    denied.add(perms[i]);
            }
            FragmentActivity activity = getActivity();
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            // A fragment the system recreated (e.g. on a rotation) has no callback: the screen that
            // asked is gone, and its new instance asks again.
            if (callback == null)
                return;
            if (denied.isEmpty())
                callback.onGranted();
            else
                callback.onDenied(activity, denied);
        }
    }
}
