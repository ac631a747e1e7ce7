/*
 * A calendar day cell: a text view with a checked state and an optional bottom line. setChecked
 * and toggle change isChecked and refresh the drawable state, which onCreateDrawableState turns
 * into state_checked for background selectors. setHasData asks for a redraw, and onDraw then adds
 * a thin white line using the size stored by onSizeChanged.
 */
package com.raltazo.iweight.ui.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.Checkable;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

public class CalendarCellView extends AppCompatTextView implements Checkable {
    /**
     * Merged into the drawable state while checked, so a state list keyed on state_checked can
     * style the selected cell.
     */
    private static final int[] CHECK_STATE = {
            android.R.attr.state_checked
    };

    private boolean hasData;

    private boolean isChecked;

    private Paint paint;

    private int height;

    private int width;


    public CalendarCellView(Context context) {
        super(context);
    }

    public CalendarCellView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CalendarCellView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        height = h;
        width = w;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(hasData) {
            paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setStrokeWidth(1);
            paint.setColor(Color.WHITE);
            // The line runs from the start padding to the width minus the end padding, at y equal
            // to the view height, so it lies on the bottom edge.
            canvas.drawLine(getPaddingStart(), height, width-getPaddingEnd(), height, paint);
        }
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        // One extra slot is requested so the merged state_checked fits in the returned array.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (isChecked) {
            mergeDrawableStates(drawableState, CHECK_STATE);
        }
        return drawableState;
    }

    public void setHasData(boolean hasData) {
        this.hasData = hasData;
        // postInvalidate can be called from a thread other than the UI thread.
        postInvalidate();
    }

    @Override
    public void setChecked(boolean checked) {
        // An unchanged value returns early, so drawable state is rebuilt only on a real change.
        if (isChecked != checked) {
            isChecked = checked;
            refreshDrawableState();
        }
    }

    @Override
    public boolean isChecked() {
        return isChecked;
    }

    @Override
    public void toggle() {
        setChecked(!isChecked);
    }

}
