/*
 * Opens the activity's start drawer and, if the bottom panel is expanded, collapses it by calling
 * toggle with the activity's device item count.
 */
package com.project.xenotictracker.view.activity;

import android.view.Gravity;

class ActivityDrawerCloseTask implements Runnable {
    final RoutingNeshanActivity activity;

    ActivityDrawerCloseTask(RoutingNeshanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {

        activity.drawerLayout.openDrawer(Gravity.START);

        if (activity.slidingPanel.isExpanded()) {
            activity.slidingPanel.toggle(activity.deviceItemCount);
        }
    }
}
