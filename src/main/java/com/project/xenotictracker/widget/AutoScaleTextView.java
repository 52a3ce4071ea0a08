/*
 * The view keeps its text on one line by shrinking the text size whenever the text or the width
 * changes. The size it started with is the upper bound, and minTextSize is the lower bound.
 * refitText always measures from the upper bound down in 1 px steps with a separate Paint, so the
 * size can grow back when the text gets shorter.
 */
package com.project.xenotictracker.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

import app.resources.AttrIds;

/**
 * A single-line TextView that shrinks its text until it fits the width, down to minTextSize
 * (attribute, default 8sp), and grows back up to the size it was given.
 */
public class AutoScaleTextView extends AppCompatTextView {

    /**
     * A copy of the view's paint that is sized while measuring, so the view's own size changes
     * only once, at the end.
     */
    private final Paint measurePaint = new Paint();
    /**
     * Pixels: the text size taken in the constructor, from the style or XML; every refit starts
     * from it.
     */
    private final float maxTextSize;
    /**
     * Pixels: a dimension attribute, or 8 sp converted with the display metrics.
     */
    private final float minTextSize;

    public AutoScaleTextView(Context context) {
        this(context, null);
    }

    public AutoScaleTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public AutoScaleTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{AttrIds.minTextSize});
        minTextSize = a.getDimension(0, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 8,
                getResources().getDisplayMetrics()));
        a.recycle();
        // Read after super has applied the attributes, so this is the configured size.
        maxTextSize = getTextSize();
        setMaxLines(1);
    }

    private void refitText(CharSequence text, int width) {
        int available = width - getCompoundPaddingLeft() - getCompoundPaddingRight();
        // Before layout the width is 0, so calls made during construction return here;
        // onSizeChanged refits once the real width is known.
        if (available <= 0 || text == null) {
            return;
        }
        float size = maxTextSize;
        measurePaint.set(getPaint());
        measurePaint.setTextSize(size);
        while (size > minTextSize && measurePaint.measureText(text.toString()) > available) {
            // Steps of 1 px, clamped at the floor: with min 16 px and a size of 16.5, the next
            // step gives 16 and the loop ends.
            size = Math.max(minTextSize, size - 1);
            measurePaint.setTextSize(size);
        }
        // COMPLEX_UNIT_PX because both bounds are already in pixels; the default sp unit would
        // scale them again.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        refitText(text, getWidth());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only a width change matters, since a single line fits by width alone.
        if (w != oldw) {
            refitText(getText(), w);
        }
    }
}
