/*
 * Draws a round check box by hand: onDraw paints a ring, a disc scaled by fraction, and a tick
 * while checked. setChecked flips the state and animates fraction toward 1 or 0, invalidating on
 * every frame. It notifies the listener straight away. Clicks go through setChecked, so taps and
 * code calls share one path.
 */
package com.project.xenotictracker.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import app.resources.AttrIds;

/**
 * A round check box: a ring when unchecked, a filled circle with a tick when checked, the fill
 * growing over `duration` ms. A click toggles it while enabled; every change of state is reported
 * to the OnCheckedChangeListener. Attributes: color_checked, color_tick, color_unchecked,
 * duration, stroke_width.
 */
public class SmoothCheckBox extends View {

    /**
     * Called only on a real change of state, whether it comes from a click or from code.
     */
    public interface OnCheckedChangeListener {
        void onCheckedChanged(SmoothCheckBox checkBox, boolean isChecked);
    }

    // obtainStyledAttributes needs the attribute ids in ascending order.
    private static final int[] ATTRS = {AttrIds.color_checked, AttrIds.color_tick,
            AttrIds.color_unchecked, AttrIds.duration, AttrIds.stroke_width};

    /**
     * The ring, fill and tick share one Paint, so onDraw sets style, width and colour again before
     * drawing each shape.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Reused on every draw; reset() clears the previous frame's points.
     */
    private final Path tick = new Path();
    private final int checkedColor;
    private final int tickColor;
    private final int uncheckedColor;
    private final int duration;
    private final float strokeWidth;
    private boolean checked;
    /**
     * Fill progress from 0 (ring only) to 1 (full disc); it trails checked while the animation
     * runs.
     */
    private float fraction;
    private OnCheckedChangeListener listener;

    public SmoothCheckBox(Context context) {
        this(context, null);
    }

    public SmoothCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        // The indexes 0 to 4 below follow the order of ATTRS, so changing ATTRS means changing
        // every index.
        TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
        checkedColor = a.getColor(0, 0xFF009688);
        tickColor = a.getColor(1, Color.WHITE);
        uncheckedColor = a.getColor(2, 0xFFDFDFDF);
        duration = a.getInt(3, 300);
        // The default stroke is 2 dp, which is 6 px at density 3.
        strokeWidth = a.getDimension(4, 2 * density);
        a.recycle();
        setClickable(true);
        setOnClickListener(v -> setChecked(!checked));
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        // Setting the current state again returns early, with no animation and no listener call.
        if (this.checked == checked) {
            return;
        }
        this.checked = checked;
        // Starts from the current fraction, so toggling off at 0.4 animates from 0.4 to 0 over the
        // full duration.
        ValueAnimator animator = ValueAnimator.ofFloat(fraction, checked ? 1f : 0f);
        animator.setDuration(duration);
        animator.addUpdateListener(a -> {
            fraction = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
        // Fires before any animation frame has run.
        if (listener != null) {
            listener.onCheckedChanged(this, checked);
        }
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // resolveSize keeps 25 dp (50 px at density 2) unless the parent requires an exact size or
        // allows less.
        int size = (int) (25 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Keeps one stroke width clear of the edge so the ring is not clipped: a 50 px view with a
        // 4 px stroke gives radius 21.
        float radius = Math.min(cx, cy) - strokeWidth;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(uncheckedColor);
        canvas.drawCircle(cx, cy, radius, paint);
        if (fraction > 0) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(checkedColor);
            canvas.drawCircle(cx, cy, radius * fraction, paint);
        }
        // The tick follows checked, not fraction, so it vanishes at once on uncheck while the fill
        // is still shrinking.
        if (checked) {
            tick.reset();
            // Tick points are fractions of the radius: with radius 20 and centre (25, 25) the tick
            // runs through (16, 25), (23, 32) and (34, 19).
            tick.moveTo(cx - radius * 0.45f, cy);
            tick.lineTo(cx - radius * 0.1f, cy + radius * 0.35f);
            tick.lineTo(cx + radius * 0.45f, cy - radius * 0.3f);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidth * 1.5f);
            paint.setColor(tickColor);
            canvas.drawPath(tick, paint);
        }
    }
}
