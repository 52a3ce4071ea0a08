// Stand-in for the guide (onboarding overlay) library's overlay view and Builder (no registry serves it).
package guide;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.onboarding.SkipIntroView;
import guideconfig.DismissMode;
import guideconfig.OverlayGravity;
import guidelistener.OverlayListener;

/**
 * A guide step over the whole window: the screen is dimmed except for a hole around the target
 * view, and a SkipIntroView card with the title, text and skip button sits beside the target. A
 * tap dismisses it and reports the target to the OverlayListener; the skip button closes it
 * without a report.
 */
public class GuideOverlay extends FrameLayout {

    private final View target;
    private final SkipIntroView messageView;
    private final Paint dimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint holePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF targetRect = new RectF();
    private DismissMode dismissMode;
    private OverlayListener listener;
    private boolean skipped;

    private GuideOverlay(Context context, View target) {
        super(context);
        this.target = target;
        setWillNotDraw(false);
        dimPaint.setColor(0xB3000000);
        holePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        messageView = new SkipIntroView(context, this);
        messageView.setColor(Color.WHITE);
        addView(messageView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public SkipIntroView getmMessageView() {
        return messageView;
    }

    /**
     * Skipping closes the overlay without reporting to the listener.
     */
    public void setSkipped(boolean skipped) {
        this.skipped = skipped;
        if (skipped) {
            dismiss();
        }
    }

    public GuideOverlay show() {
        ViewGroup decor = (ViewGroup) ((Activity) getContext()).getWindow().getDecorView();
        decor.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return this;
    }

    public void dismiss() {
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int[] overlayLocation = new int[2];
        int[] targetLocation = new int[2];
        getLocationInWindow(overlayLocation);
        target.getLocationInWindow(targetLocation);
        float x = targetLocation[0] - overlayLocation[0];
        float y = targetLocation[1] - overlayLocation[1];
        float pad = 6 * getResources().getDisplayMetrics().density;
        targetRect.set(x - pad, y - pad, x + target.getWidth() + pad, y + target.getHeight() + pad);

        // The card is centred on the target, kept on screen, and goes below a target in the upper
        // half and above one in the lower half.
        int width = right - left;
        int height = bottom - top;
        int cardWidth = messageView.getMeasuredWidth();
        int cardHeight = messageView.getMeasuredHeight();
        int cardLeft = (int) Math.max(0, Math.min(width - cardWidth, targetRect.centerX() - cardWidth / 2f));
        int cardTop = targetRect.centerY() < height / 2f
                ? (int) Math.min(height - cardHeight, targetRect.bottom + pad)
                : (int) Math.max(0, targetRect.top - pad - cardHeight);
        messageView.layout(cardLeft, cardTop, cardLeft + cardWidth, cardTop + cardHeight);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        canvas.drawRect(0, 0, getWidth(), getHeight(), dimPaint);
        canvas.drawRoundRect(targetRect, 15, 15, holePaint);
        canvas.restoreToCount(layer);
        super.dispatchDraw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && dismissMode == DismissMode.anywhere) {
            dismiss();
            if (listener != null) {
                listener.onOverlayEvent(target);
            }
        }
        return true;
    }

    public static class Builder {
        private final Context context;
        private View targetView;
        private String title;
        private String contentText;
        private int contentTextSize;
        private int titleTextSize;
        private OverlayGravity gravity;
        private DismissMode dismissMode;
        private GuideOptions options;
        private OverlayListener listener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTargetView(View targetView) {
            this.targetView = targetView;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setContentText(String contentText) {
            this.contentText = contentText;
            return this;
        }

        public Builder setContentTextSize(int size) {
            this.contentTextSize = size;
            return this;
        }

        public Builder setTitleTextSize(int size) {
            this.titleTextSize = size;
            return this;
        }

        public Builder setGravity(OverlayGravity gravity) {
            this.gravity = gravity;
            return this;
        }

        public Builder setDismissMode(DismissMode dismissMode) {
            this.dismissMode = dismissMode;
            return this;
        }

        public Builder setOptions(GuideOptions options) {
            this.options = options;
            return this;
        }

        public Builder setOverlayListener(OverlayListener listener) {
            this.listener = listener;
            return this;
        }

        public GuideOverlay build() {
            GuideOverlay overlay = new GuideOverlay(context, targetView);
            overlay.messageView.setTitle(title);
            overlay.messageView.setContentText(contentText);
            if (titleTextSize != 0) {
                overlay.messageView.setTitleTextSize(titleTextSize);
            }
            if (contentTextSize != 0) {
                overlay.messageView.setContentTextSize(contentTextSize);
            }
            overlay.dismissMode = dismissMode;
            overlay.listener = listener;
            return overlay;
        }
    }
}
