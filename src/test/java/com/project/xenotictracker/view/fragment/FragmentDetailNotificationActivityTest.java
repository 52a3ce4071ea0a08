/*
 * Checks that FragmentDetailNotificationActivity, when started from a notification intent carrying
 * a news id, shows that stored item's subject and text in its title and body views. It also checks
 * that the activity clears the open-news-notification setting.
 */
package com.project.xenotictracker.view.fragment;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.project.xenotictracker.model.News;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.resources.ViewIds;
import app.settings.AppSettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class FragmentDetailNotificationActivityTest {

    // A news push opens the stored news item, and the pending-news flag is cleared.
    @Test
    public void newsFromNotificationShowsStoredItem() {
        // The application context is shared by News storage and AppSettings, so whatever is stored
        // here is what the activity reads.
        Context ctx = RuntimeEnvironment.getApplication();
        News news = new News();
        news.setNewsId(5);
        news.setSubject("Service window");
        news.setNewsText("Back at 10:00");
        // The item is stored before the activity is built, so the item with id 5 already exists
        // when setup() takes the activity through its lifecycle.
        News.insert(ctx, news);
        // The flag is set to true first, so the final assertFalse shows that the activity itself
        // cleared it.
        AppSettings.setOpenNewsNotification(ctx, true);
        Intent intent = new Intent(ctx, FragmentDetailNotificationActivity.class)
                .putExtra("isFromNotification", true).putExtra("newsId", 5);
        FragmentDetailNotificationActivity a = Robolectric.buildActivity(FragmentDetailNotificationActivity.class, intent).setup().get();
        assertEquals("Service window", ((TextView) a.findViewById(ViewIds.title)).getText().toString());
        assertEquals("Back at 10:00", ((TextView) a.findViewById(ViewIds.blog)).getText().toString());
        assertFalse(AppSettings.getOpenNewsNotification(ctx));
    }
}
