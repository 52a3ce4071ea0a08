package com.project.xenotictracker.permissions;

import android.content.Context;

import java.util.ArrayList;

/**
 * The answer to PermissionHelper.check: all granted, or the list of refused permissions.
 */
public abstract class PermissionCallback {

    public abstract void onGranted();

    public abstract void onDenied(Context context, ArrayList<String> deniedPermissions);
}
