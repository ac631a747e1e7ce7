/*
 * Holds its state as a tick index and a pixel offset from tick 0. The pointer sits fixed at the
 * view's centre, and onDraw shifts the ticks left by the offset. Dragging moves the offset without
 * snapping. On release it either snaps to the nearest tick or starts a Scroller fling, which
 * computeScroll feeds into moveTo until a final snap. setRulerRange should come before
 * setSelectedValue: until then tickCount is 0 and every index clamps to 0.
 */
package com.raltazo.iweight.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import androidx.core.content.ContextCompat;

import com.raltazo.iweight.R;
import com.raltazo.iweight.utils.DensityUtils;

/**
 * 刻度尺选择控件：拖动或滑动尺子，中间指针所指的刻度即为选中值。
 * Each unit between min and max is split into count ticks; tick index 0 is min. A long line and
 * its number mark each whole unit, a middle line every markCount ticks. Only the user's drag or
 * fling reports onChange(view, index, value), with value = min + index / count.
 */
public class RulerSelectView extends View {

    public interface RulerSelectChangeListener {
        void onChange(RulerSelectView view, int index, float value);
    }

    private RulerSelectChangeListener listener;
    /**
     * Rounded: min 40.05 with count 10 gives 401.
     */
    private int minTicks = 0;      // min * count
    /**
     * Indexes run from 0 to tickCount inclusive: kg 10 to 180 with count 10 gives 1700, so 1701
     * ticks.
     */
    private int tickCount = 0;     // 刻度总数
    private int count = 10;        // 每个单位的刻度数
    private int markCount = 5;     // 每隔几个刻度画一条中刻度线
    private int index = 0;         // 选中的刻度
    /**
     * Kept within 0..tickCount * spacing; between ticks while dragging, on a tick after a snap.
     */
    private float offset = 0;      // 选中刻度到起点的距离(px)
    /**
     * The x of the previous touch event, used to turn moves into offset deltas.
     */
    private float lastX;
    private final float spacing;   // 刻度间距(px)
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Scroller scroller;
    /**
     * Obtained on the first event of a gesture and recycled at its release.
     */
    private VelocityTracker velocityTracker;

    public RulerSelectView(Context context) {
        this(context, null);
    }

    public RulerSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        spacing = DensityUtils.dp2px(context, 8);
        scroller = new Scroller(context);
        linePaint.setColor(ContextCompat.getColor(context, R.color.black_light));
        linePaint.setStrokeWidth(DensityUtils.dp2px(context, 1));
        textPaint.setColor(ContextCompat.getColor(context, R.color.black));
        textPaint.setTextSize(DensityUtils.sp2px(context, 12));
        textPaint.setTextAlign(Paint.Align.CENTER);
        selectedPaint.setColor(ContextCompat.getColor(context, R.color.black));
        selectedPaint.setStrokeWidth(DensityUtils.dp2px(context, 3));
    }

    public void setRulerSelectChangeListener(RulerSelectChangeListener listener) {
        this.listener = listener;
    }

    /**
     * 设置范围，每个单位10个刻度，每5个刻度一条中刻度线
     */
    public void setRulerRange(float min, float max) {
        setRulerRange(min, max, 10, 5);
    }

    /**
     * @param count      每个单位的刻度数(kg 10, lb 16, st 14)
     * @param markCount 每隔几个刻度画一条中刻度线
     */
    public void setRulerRange(float min, float max, int count, int markCount) {
        this.count = count;
        this.markCount = markCount;
        // lb 22 to 397 with count 16: minTicks = 352, tickCount = 6352 - 352 = 6000.
        minTicks = Math.round(min * count);
        tickCount = Math.round(max * count) - minTicks;
        // The old index is only re-clamped, not converted, so after a new range the same index can
        // mean another value.
        setIndex(index);
    }

    /**
     * 选中最接近value的刻度，不回调监听
     */
    public void setSelectedValue(float value) {
        // A running fling is stopped so computeScroll cannot carry the ruler away from the value.
        scroller.forceFinished(true);
        // Value 65.3 with count 10 and minTicks 100: 653 - 100 = index 553. setIndex does not call
        // the listener.
        setIndex(Math.round(value * count) - minTicks);
    }

    public void setSelectedColor(int color) {
        selectedPaint.setColor(color);
        invalidate();
    }

    private void setIndex(int newIndex) {
        index = Math.max(0, Math.min(newIndex, tickCount));
        offset = index * spacing;
        invalidate();
    }

    private float getValue(int index) {
        // The inverse of setSelectedValue: (100 + 553) / 10 = 65.3.
        return (minTicks + index) / (float) count;
    }

    // Moves the ruler to a distance, reporting the tick under the pointer when it changes.
    private void moveTo(float newOffset, boolean snap) {
        // Clamping keeps a drag or fling from running past either end of the ruler.
        offset = Math.max(0, Math.min(newOffset, tickCount * spacing));
        int newIndex = Math.round(offset / spacing);
        if (snap) {
            offset = newIndex * spacing;
        }
        // The listener hears only index changes, so a snap onto the tick already selected is
        // silent.
        if (newIndex != index) {
            index = newIndex;
            if (listener != null) {
                listener.onChange(this, index, getValue(index));
            }
        }
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                scroller.forceFinished(true);
                lastX = event.getX();
                if (getParent() != null) {
                    // Keeps a scrolling parent from taking over the horizontal drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // 手指左移，尺子左移，数值变大
                moveTo(offset + lastX - event.getX(), false);
                lastX = event.getX();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                ViewConfiguration configuration = ViewConfiguration.get(getContext());
                // Velocity in pixels per second, capped at the platform's maximum fling speed.
                velocityTracker.computeCurrentVelocity(1000, configuration.getScaledMaximumFlingVelocity());
                int velocity = (int) velocityTracker.getXVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                if (Math.abs(velocity) > configuration.getScaledMinimumFlingVelocity()) {
                    // Velocity is negated because a leftward flick is negative yet must grow the
                    // offset. The bounds keep the fling within the ruler. invalidate starts the
                    // computeScroll calls.
                    scroller.fling((int) offset, 0, -velocity, 0, 0, (int) (tickCount * spacing), 0, 0);
                    invalidate();
                } else {
                    // A slow release snaps to the nearest tick instead of flinging.
                    moveTo(offset, true);
                }
                break;
        }
        // Every event is consumed, including ACTION_DOWN; without that, the moves and release of
        // the gesture would not arrive.
        return true;
    }

    @Override
    public void computeScroll() {
        // Each moveTo invalidates, which brings the next computeScroll, so the fling runs frame by
        // frame until the scroller reports it finished.
        if (scroller.computeScrollOffset()) {
            // 滑动结束时停在最近的刻度上
            moveTo(scroller.getCurrX(), scroller.isFinished());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float center = getWidth() / 2f;
        int height = getHeight();
        // Only ticks within half the width, plus one on each side, are drawn. With width 400,
        // spacing 20 and offset 1000, they are 39 to 61.
        int first = Math.max(0, (int) ((offset - center) / spacing) - 1);
        int last = Math.min(tickCount, (int) ((offset + center) / spacing) + 1);
        for (int i = first; i <= last; i++) {
            // Tick i lands on the centre pointer exactly when offset equals i * spacing.
            float x = center + i * spacing - offset;
            int tick = minTicks + i;
            // The global tick is tested, not i, so labels fall on whole units even when min is not
            // whole.
            if (tick % count == 0) {
                canvas.drawLine(x, 0, x, height / 2f, linePaint);
                // Integer division: tick 650 with count 10 is labelled 65.
                canvas.drawText(String.valueOf(tick / count), x, height * 3 / 4f, textPaint);
            } else {
                // With count 10 and markCount 5, tick 655 gets a 3/8-height line and 653 a
                // 1/4-height one.
                canvas.drawLine(x, 0, x, tick % markCount == 0 ? height * 3 / 8f : height / 4f, linePaint);
            }
        }
        // Drawn last so the pointer stays on top of the ticks.
        canvas.drawLine(center, 0, center, height * 0.6f, selectedPaint);
    }
}
