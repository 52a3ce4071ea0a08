/*
 * Shows an expand/collapse arrow through one ImageView that fills this FrameLayout. setExpanded
 * either sets the final arrow directly or sets a transition drawable and starts it when that
 * drawable is Animatable.
 */
package com.project.xenotictracker.widget;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.resources.DrawableResources;

/**
 * The arrow of an expandable list row: "less" when expanded, "more" when collapsed. With animate
 * it plays the morphing drawable between the two.
 */
public class ExpandableItemIndicator extends FrameLayout {

    private final ImageView imageView;

    public ExpandableItemIndicator(Context context) {
        this(context, null);
    }

    public ExpandableItemIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new ImageView(context);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Starts with the collapsed look, the same drawable that setExpanded(false, false) sets,
        // so a row looks right before its first update.
        imageView.setImageResource(DrawableResources.ic_expand_more);
    }

    public void setExpanded(boolean isExpanded, boolean animate) {
        if (animate) {
            // Each transition drawable runs from one arrow to the other, so an animated expand
            // always starts from the "more" arrow, whatever was shown before.
            imageView.setImageResource(isExpanded ? DrawableResources.ic_expand_more_to_expand_less
                    : DrawableResources.ic_expand_less_to_expand_more);
            Drawable drawable = imageView.getDrawable();
            // Only an Animatable drawable is started; any other drawable is shown without being
            // started.
            if (drawable instanceof Animatable) {
                ((Animatable) drawable).start();
            }
        } else {
            // Without animation the final arrow is set directly, so repeating the same state
            // changes nothing visible.
            imageView.setImageResource(isExpanded ? DrawableResources.ic_expand_less : DrawableResources.ic_expand_more);
        }
    }
}
