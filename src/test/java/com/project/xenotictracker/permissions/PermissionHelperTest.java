/*
 * Checks PermissionHelper's request flow under Robolectric: the helper asks the system for the
 * given permissions through a fragment tagged "PermissionHelper", and the test feeds that fragment
 * the system's answer directly. The first test follows a refusal through to the callback's
 * onDenied; the second recreates the activity before the answer arrives and checks that the
 * fragment found after recreation takes a grant and is then removed.
 */
package com.project.xenotictracker.permissions;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PermissionHelperTest {

    // The call permission is asked for, and a refusal reaches onDenied with the refused name.
    @Test
    public void refusedPermissionIsReported() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ArrayList<String> denied = new ArrayList<>();
        String[] perms = {Manifest.permission.CALL_PHONE};
        // Each branch records into the same list, so a wrong call to onGranted would leave
        // "granted" there and break the size check below.
        PermissionHelper.check(activity, perms, null, null, new PermissionCallback() {
            @Override
            public void onGranted() {
                denied.add("granted");
            }

            @Override
            public void onDenied(Context context, ArrayList<String> deniedPermissions) {
                denied.addAll(deniedPermissions);
            }
        });
        // The request is made after the helper's fragment is attached, so the looper is idled
        // before checking what the shadow activity saw requested.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        Fragment f = activity.getSupportFragmentManager().findFragmentByTag("PermissionHelper");
        // The answer is handed straight to the fragment, the way the system would deliver it,
        // rather than through the shadow activity.
        f.onRequestPermissionsResult(1, perms, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(1, denied.size());
        assertEquals(Manifest.permission.CALL_PHONE, denied.get(0));
    }

    // The screen rotates while the system asks: the answer reaches the recreated request fragment.
    @Test
    public void answerAfterRotationIsDropped() {
        ActivityController<FragmentActivity> screen = Robolectric.buildActivity(FragmentActivity.class).setup();
        String[] perms = {Manifest.permission.CALL_PHONE};
        // With no callback given, the grant after recreation has no one to tell, so only the
        // fragment's removal is checked.
        PermissionHelper.check(screen.get(), perms, null, null, null);
        shadowOf(Looper.getMainLooper()).idle();
        // Recreation stands in for a rotation: the fragment manager restores the tagged fragment
        // into the new activity.
        FragmentActivity activity = screen.recreate().get();
        Fragment f = activity.getSupportFragmentManager().findFragmentByTag("PermissionHelper");
        f.onRequestPermissionsResult(1, perms, new int[]{PackageManager.PERMISSION_GRANTED});
        shadowOf(Looper.getMainLooper()).idle();
        // Once it has its answer, the fragment takes itself out of the new activity's fragment
        // manager.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("PermissionHelper"));
    }
}
