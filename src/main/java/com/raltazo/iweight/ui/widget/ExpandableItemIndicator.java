/*
 * Builds its arrow in code. setExpandedState turns it between two angles, either at once or with a
 * short animation.
 */
package com.raltazo.iweight.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.raltazo.iweight.R;

/**
 * 展开/收起指示箭头：收起时朝下，展开时朝上。
 */
public class ExpandableItemIndicator extends FrameLayout {

    private ImageView ivArrow;

    public ExpandableItemIndicator(Context context) {
        this(context, null);
    }

    public ExpandableItemIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        ivArrow = new ImageView(context);
        ivArrow.setImageResource(R.mipmap.ic_arrow_right);
        // The right-pointing icon turned 90° points down, which is the collapsed look.
        ivArrow.setRotation(90);
        addView(ivArrow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setExpandedState(boolean isExpanded, boolean animate) {
        // -90 turns the same right-pointing icon to point up.
        float rotation = isExpanded ? -90 : 90;
        if (animate) {
            // Animates from whatever angle the arrow has now, over 200 ms.
            ivArrow.animate().rotation(rotation).setDuration(200).start();
        } else {
            // A running animation is cancelled first; otherwise it would keep turning toward the
            // old angle after the rotation is set.
            ivArrow.animate().cancel();
            ivArrow.setRotation(rotation);
        }
    }
}
