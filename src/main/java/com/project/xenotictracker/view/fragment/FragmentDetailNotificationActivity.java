package com.project.xenotictracker.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.project.xenotictracker.model.News;
import com.project.xenotictracker.model.NewsModel;
import com.project.xenotictracker.view.activity.BaseActivity;
import com.project.xenotictracker.view.activity.MainActivity;

import app.resources.AnimationIds;
import app.resources.LayoutIds;
import app.resources.ResourceIds;
import app.resources.ViewIds;
import app.settings.AppSettings;
import app.settings.NetworkUtils;

import api.ApiClient;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shows one news item. From the news list it gets "subject" and "newsText"; from a notification
 * it gets the news id ("id" from the push, "newsId" from MainActivity) and reads the stored news,
 * loading the news from the server first when it is not stored.
 */
public class FragmentDetailNotificationActivity extends BaseActivity {

    private boolean isFromNotification;
    private TextView titleView, dateView, messageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(AnimationIds.slide_in_from_bottom, AnimationIds.fade_out);
        setContentView(LayoutIds.activity_detail_notification);
        findViewById(ViewIds.toolbar_main_right_icon).setVisibility(View.GONE);
        ((TextView) findViewById(ViewIds.toolbar_main_title)).setText(ResourceIds.message_details);
        findViewById(ViewIds.toolbar_main_close_icon).setOnClickListener(v -> onBackPressed());
        titleView = findViewById(ViewIds.title);
        dateView = findViewById(ViewIds.date);
        messageView = findViewById(ViewIds.blog);

        Intent intent = getIntent();
        isFromNotification = intent.getBooleanExtra("isFromNotification", false);
        if (!isFromNotification) {
            titleView.setText(intent.getStringExtra("subject"));
            messageView.setText(intent.getStringExtra("newsText"));
            return;
        }
        // The pending news is being opened, so MainActivity must not open it again.
        AppSettings.setOpenNewsNotification(this, false);
        int id = intent.hasExtra("newsId") ? intent.getIntExtra("newsId", -1) : intent.getIntExtra("id", -1);
        if (News.getNews(this, id) != null) {
            showNews(id);
            return;
        }
        // Not stored yet (the news list was never opened): loads and stores the news as
        // NewsListFragment does, then shows the one with this id.
        ApiClient.getInstance().getNews(0).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, Throwable t) {
                // Shows the error; tapping the message loads the news again.
                messageView.setText(ResourceIds.error_failur_retrofit);
                messageView.setOnClickListener(v -> {
                    messageView.setOnClickListener(null);
                    call.clone().enqueue(this);
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                if (response.code() != 200) return;
                for (News item : new Gson().fromJson((String) response.body(), NewsModel.class).getNews()) {
                    if (item.getNewsId() > AppSettings.getLastNewsId(FragmentDetailNotificationActivity.this)) {
                        News.insert(FragmentDetailNotificationActivity.this, item);
                        AppSettings.setLastNewsId(FragmentDetailNotificationActivity.this, item.getNewsId());
                    }
                }
                showNews(id);
            }
        });
    }

    private void showNews(int id) {
        News news = News.getNews(this, id);
        if (news != null) {
            titleView.setText(news.getSubject());
            messageView.setText(news.getNewsText());
            if (news.getCreatedAt() != null)
                dateView.setText(NetworkUtils.formatJalaliDateTime(NetworkUtils.parseDateTime(news.getCreatedAt()).getTime()));
        }
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(AnimationIds.fade_in, AnimationIds.slide_out_back_to_bottom);
    }

    /**
     * Opened from a notification, back goes to the device list instead of just closing.
     */
    @Override
    public void onBackPressed() {
        if (!isFromNotification) {
            super.onBackPressed();
        } else {
            Intent intent = new Intent(this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        }
    }
}
