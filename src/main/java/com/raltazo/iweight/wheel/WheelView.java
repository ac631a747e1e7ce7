package com.raltazo.iweight.wheel;

import zalvotia.net.cn.iweightlibrary.utils.ParseData;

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
import com.raltazo.iweight.adapter.WheelTextAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical wheel picker. It draws the adapter's items around the current one, follows drags and
 * flings, and comes to rest with the nearest item between the two centre lines. The wheel does
 * not wrap: it stops at the first and the last item.
 */
public class WheelView extends View {

    private static final int DEFAULT_ITEM_HEIGHT_DP = 40;
    private static final int JUSTIFY_DURATION = 200;

    private WheelTextAdapter viewAdapter;
    private int visibleItems = 5;
    private int currentItem;
    /**
     * Distance in pixels of the current item from the centre; positive when it was dragged down.
     * A scroll keeps it within half an item, because the current item changes past that point.
     */
    private int scrollingOffset;
    private boolean isScrollingPerformed;
    private float lastTouchY;
    private int lastScrollY;
    private VelocityTracker velocityTracker;
    private final Scroller scroller;
    private final int minimumFlingVelocity;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<>();

    /**
     * Moves the wheel along the fling, then settles it on the nearest item.
     */
    private final Runnable scrollAnimation = new Runnable() {
        @Override
        public void run() {
            if (scroller.computeScrollOffset()) {
                int y = scroller.getCurrY();
                // At the first or last item the fling stops
                if (doScroll(y - lastScrollY)) {
                    scroller.forceFinished(true);
                }
                lastScrollY = y;
                postOnAnimation(this);
            } else if (scrollingOffset != 0) {
                lastScrollY = 0;
                scroller.startScroll(0, 0, 0, -scrollingOffset, JUSTIFY_DURATION);
                postOnAnimation(this);
            } else if (isScrollingPerformed) {
                isScrollingPerformed = false;
                for (OnWheelScrollListener listener : scrollingListeners) {
                    listener.onScrollingFinished(WheelView.this);
                }
                invalidate();
            }
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scroller = new Scroller(context);
        minimumFlingVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
        textPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(ContextCompat.getColor(context, R.color.theme_color));
        linePaint.setStrokeWidth(getResources().getDisplayMetrics().density);
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        requestLayout();
        invalidate();
    }

    /**
     * The current item is kept as it is, so a caller that shortens the list sets it again.
     */
    public void setViewAdapter(WheelTextAdapter adapter) {
        viewAdapter = adapter;
        invalidate();
    }

    /**
     * Shows the whole numbers from..to in the theme colours (two digits at least when zeroPadded:
     * 7 is "07"), the item of value, kept within them, as the current one.
     */
    public void setNumbers(int from, int to, int value, boolean zeroPadded) {
        ArrayList<String> items = new ArrayList<>();
        for (int i = from; i <= to; i++) {
            items.add(zeroPadded ? ParseData.addZero(i + "") : String.valueOf(i));
        }
        int index = Math.max(0, Math.min(to - from, value - from));
        setViewAdapter(new WheelTextAdapter(getContext(), items, index, R.color.theme_color, R.color.theme_color_30));
        setCurrentItem(index);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Stops any scroll and shows the item, limited to the adapter's range. The changing listeners
     * hear of it when the item differs from the current one.
     */
    public void setCurrentItem(int index) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        scroller.forceFinished(true);
        scrollingOffset = 0;
        changeCurrentItem(Math.max(0, Math.min(count - 1, index)));
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    private int getItemsCount() {
        return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
    }

    private int getItemHeight() {
        return getHeight() / Math.max(1, visibleItems);
    }

    private void changeCurrentItem(int index) {
        if (index == currentItem) {
            return;
        }
        int old = currentItem;
        currentItem = index;
        viewAdapter.setTextSize(viewAdapter.getItemText(index).toString());
        for (OnWheelChangedListener listener : changingListeners) {
            listener.onChanged(this, old, index);
        }
    }

    /**
     * Moves the items by delta pixels; the item nearest the centre becomes the current one.
     *
     * @return true when the wheel was held at its first or last item
     */
    private boolean doScroll(int delta) {
        int itemHeight = getItemHeight();
        int count = getItemsCount();
        if (itemHeight == 0 || count == 0) {
            return true;
        }
        scrollingOffset += delta;
        int position = currentItem - Math.round((float) scrollingOffset / itemHeight);
        int index = Math.max(0, Math.min(count - 1, position));
        scrollingOffset -= (currentItem - index) * itemHeight;
        changeCurrentItem(index);
        boolean atEnd = (index == 0 && scrollingOffset > 0) || (index == count - 1 && scrollingOffset < 0);
        if (atEnd) {
            scrollingOffset = 0;
        }
        invalidate();
        return atEnd;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || getItemsCount() == 0) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                scroller.forceFinished(true);
                removeCallbacks(scrollAnimation);
                lastTouchY = event.getY();
                if (!isScrollingPerformed) {
                    isScrollingPerformed = true;
                    for (OnWheelScrollListener listener : scrollingListeners) {
                        listener.onScrollingStarted(this);
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                int delta = (int) (event.getY() - lastTouchY);
                lastTouchY += delta;
                doScroll(delta);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                velocityTracker.computeCurrentVelocity(1000);
                int velocity = (int) velocityTracker.getYVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                lastScrollY = 0;
                if (Math.abs(velocity) > minimumFlingVelocity) {
                    scroller.fling(0, 0, 0, velocity, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
                }
                postOnAnimation(scrollAnimation);
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int itemHeight = (int) (DEFAULT_ITEM_HEIGHT_DP * getResources().getDisplayMetrics().density);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(itemHeight * visibleItems, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int itemHeight = getItemHeight();
        int count = getItemsCount();
        if (itemHeight == 0 || count == 0) {
            return;
        }
        float centerY = getHeight() / 2f;
        int half = visibleItems / 2 + 1;
        for (int i = Math.max(0, currentItem - half); i <= Math.min(count - 1, currentItem + half); i++) {
            float y = centerY + (i - currentItem) * itemHeight + scrollingOffset;
            textPaint.setTextSize(viewAdapter.getTextSize(i));
            textPaint.setColor(viewAdapter.getTextColor(i));
            // The baseline is placed so the text is centred on y
            canvas.drawText(viewAdapter.getItemText(i).toString(), getWidth() / 2f,
                    y - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
        }
        canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, linePaint);
        canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, linePaint);
    }
}
