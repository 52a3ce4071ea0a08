/*
 * Draws a rounded card holding a centered title, a body text and a skip button, all stacked
 * vertically. The two-argument constructor builds and styles the three child views and wires the
 * button; the setters then restyle or replace their text. Each draw fills the padded area with a
 * rounded rectangle in the current paint color and refreshes the view's screen position. Clicking
 * skip, when an overlay was given, posts a SkipEvent, marks the overlay skipped and sets the
 * public skipped flag.
 */
package app.onboarding;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.Spannable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.resources.ColorIds;
import app.resources.ResourceIds;

import com.project.xenotictracker.App;

import app.tracker.state.SkipEvent;

import app.settings.AppSettings;

import org.greenrobot.eventbus.EventBus;

import androidx.core.content.ContextCompat;

import guide.GuideOverlay;

public class SkipIntroView extends LinearLayout {

    /**
     * Holds the view's top-left x and y on screen, rewritten on every draw.
     */
    int[] screenLocation = new int[2];
    private Paint paint;
    private RectF rect;
    private TextView titleView;
    private TextView contentView;
    private TextView skipButton;
    /**
     * Set true only by the skip button's click handler, and only when an overlay was supplied.
     */
    public boolean skipped = false;
    public TextView getBtn_skip() {
        return skipButton;
    }
    @Override
    protected void onDraw(Canvas canvas) {
        // Runs after the parent's own drawing. ViewGroup children are drawn later in dispatchDraw,
        // so the rounded card sits behind the title, content and button.
        super.onDraw(canvas);
        this.getLocationOnScreen(this.screenLocation);
        // Insets the card by the padding on each side. For example, on a 200 by 100 view with 10
        // px padding, the card spans (10,10) to (190,90).
        this.rect.set((float) this.getPaddingLeft(), (float) this.getPaddingTop(), (float) (this.getWidth() - this.getPaddingRight()), (float) (this.getHeight() - this.getPaddingBottom()));
        canvas.drawRoundRect(this.rect, 15.0F, 15.0F, this.paint);
    }
    /**
     * The color passed in carries its own alpha, and that alpha governs the card's fill after the
     * repaint.
     */
    public void setColor(int color) {
        this.paint.setAlpha(255);
        this.paint.setColor(color);
        this.invalidate();
    }
    public void setContentSpan(Spannable span) {
        this.contentView.setText(span);
    }

    public void setContentText(String text) {
        this.contentView.setText(text);
    }
    public void setContentTextSize(int size) {
        this.contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, (float) size);
    }
    public void setContentTypeFace(Typeface typeface) {
        this.contentView.setTypeface(typeface);
    }
    public void setTitle(String title) {
        // A null title detaches the title view. A later non-null call only sets text on that
        // detached view, so the title does not come back.
        if (title == null) {
            this.removeView(this.titleView);
        } else {
            this.titleView.setText(title);
        }
    }
    public void setTitleTextSize(int size) {
        this.titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, (float) size);
    }
    public void setTitleTypeFace(Typeface typeface) {
        this.titleView.setTypeface(typeface);
    }

        public SkipIntroView(Context context) {
            super(context);
        }


        public SkipIntroView(Context context, GuideOverlay overlay) {
            super(context);
            float density = context.getResources().getDisplayMetrics().density;
            // ViewGroups skip onDraw by default; this flag is what lets the rounded card be
            // painted.
            this.setWillNotDraw(false);
            this.setOrientation(LinearLayout.VERTICAL);
            this.setGravity(Gravity.CENTER);
            this.rect = new RectF();
            this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            this.paint.setStrokeCap(Paint.Cap.ROUND);
            // Converts dp to pixels and truncates. At density 2.75, 10 dp becomes 27 px and 3 dp
            // becomes 8 px.
            int largePadding = (int) (10.0F * density);
            int smallPadding = (int) (3.0F * density);
            (this.titleView = new TextView(context)).setPadding(largePadding, largePadding, largePadding, smallPadding);
            this.titleView.setGravity(Gravity.CENTER);
            this.titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18.0F);
            this.titleView.setTextColor(Color.BLACK);
            // The cast requires the context to be an Activity; any other context throws
            // ClassCastException here.
            skipButton = new TextView((Activity)getContext());
            ViewGroup.LayoutParams linear_layout_param = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            skipButton.setLayoutParams(linear_layout_param);
            this.addView(this.titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            (this.contentView = new TextView(context)).setTextColor(Color.BLACK);
            this.contentView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0F);
            this.contentView.setPadding(largePadding, smallPadding, largePadding, largePadding);
            this.contentView.setGravity(Gravity.CENTER);
            this.addView(this.contentView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            // Added last, so the button appears below the title and content.
            addView(skipButton);
            skipButton.setText(ResourceIds.skip);
            // Height is in pixels, so the button's physical size varies with screen density.
            skipButton.setHeight(100);
            skipButton.setGravity(Gravity.CENTER);

            skipButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            // The Aleo font is applied to all three texts only when the stored language is
            // English; otherwise the system typeface stays.
            if (AppSettings.getDefaultLanguage(App.getAppContext()).equals("en")) {
                Typeface font = Typeface.createFromAsset(App.getAppContext().getAssets(), "fonts/Aleo-Regular.otf");
                skipButton.setTypeface(font);
                contentView.setTypeface(font);
                titleView.setTypeface(font);
            }
            skipButton.setTextColor(ContextCompat.getColor(context, ColorIds.persian_green));
            skipButton.setAllCaps(false);
            skipButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // With no overlay the click does nothing: no event is posted and the skipped
                    // flag stays false.
                    if (overlay != null) {
                        EventBus.getDefault().post(new SkipEvent());
                        overlay.setSkipped(true);
                        skipped = true;
                    }
                }
            });
        }



    }
