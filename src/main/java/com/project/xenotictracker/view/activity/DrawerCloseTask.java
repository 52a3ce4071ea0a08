/*
 * Runnable that opens the activity's start drawer, then collapses its bottom sheet if expanded,
 * using the activity's current row count.
 */
package com.project.xenotictracker.view.activity;

import android.view.Gravity;

class DrawerCloseTask implements Runnable {
    final RoutingActivity activity;

    DrawerCloseTask(RoutingActivity activity) {
        this.activity = activity;
    }
    @Override
    public void run() {
        activity.drawerLayout.openDrawer(Gravity.START);
        if(activity.bottomSheetHelper.isExpanded())
            activity.bottomSheetHelper.toggle(activity.total_count);
    }
}
