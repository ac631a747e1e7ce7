/*
 * Centres a button's text together with its start or end compound drawable. onDraw measures the
 * text, the drawable padding and the drawable width as one group. It then shifts the canvas by
 * half the space left over before the normal drawing runs.
 */
package com.raltazo.iweight.ui.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;

/**
 * 使用Button的左侧或右侧Drawable即可让Drawable与文字一起居中显示
 */

public class DrawableButton extends AppCompatButton {

    public DrawableButton(Context context) {
        this(context, null);
    }

    public DrawableButton(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DrawableButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawableStart = getCompoundDrawables()[0];
        Drawable drawableEnd = getCompoundDrawables()[2];
        // Only the start (index 0) and end (index 2) drawables are checked; if both are set, the
        // group is measured with the start drawable alone.
        if (drawableStart != null||drawableEnd != null) {
            float totalTextWidth;
            if(drawableStart != null) {
                float textWidth = this.getPaint().measureText(this.getText().toString());
                totalTextWidth = textWidth + this.getCompoundDrawablePadding() + drawableStart.getIntrinsicWidth();
            } else {
                float textWidth = this.getPaint().measureText(this.getText().toString());
                totalTextWidth = textWidth + this.getCompoundDrawablePadding() + drawableEnd.getIntrinsicWidth();
                // The right padding is set to the leftover width, so the end drawable is placed
                // right after the text instead of at the far edge.
                this.setPadding(0, 0, (int)(this.getWidth() - totalTextWidth), 0);
            }
            // Example: width 300, text 100, padding 8 and drawable 24 give a group of 132 and a
            // shift of (300 - 132) / 2 = 84.
            canvas.translate((this.getWidth() - totalTextWidth) / 2, 0);
        }
        super.onDraw(canvas);
    }

}
