package com.raltazo.iweight.ui.widget;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J14: the weight ruler reports the tick under its pointer after a drag, set up as EnterManuallyActivity.initRulerView does. */
@RunWith(RobolectricTestRunner.class)
public class RulerSelectViewTest {
    private int index;
    private float value;

    // Drags the ruler left by a number of ticks (8dp each, 1 px per dp here) and lets go slowly.
    private void dragTicks(RulerSelectView ruler, int ticks) {
        ruler.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(80, View.MeasureSpec.EXACTLY));
        ruler.layout(0, 0, 320, 80);
        long down = SystemClock.uptimeMillis();
        float end = 200 - ticks * 8;
        ruler.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 200, 40, 0));
        ruler.dispatchTouchEvent(MotionEvent.obtain(down, down + 1000, MotionEvent.ACTION_MOVE, end + 2, 40, 0));
        ruler.dispatchTouchEvent(MotionEvent.obtain(down, down + 2000, MotionEvent.ACTION_UP, end, 40, 0));
    }

    private RulerSelectView ruler() {
        RulerSelectView ruler = new RulerSelectView(RuntimeEnvironment.getApplication());
        ruler.setRulerSelectChangeListener((view, index, value) -> {
            this.index = index;
            this.value = value;
        });
        return ruler;
    }

    @Test
    public void kgRulerReportsTenthsOfKg() {
        RulerSelectView ruler = ruler();
        ruler.setRulerRange(0, 180, 10, 5);
        ruler.setSelectedValue(50);
        dragTicks(ruler, 3);
        assertEquals(503, index);
        assertEquals("50.3", String.valueOf(value));
    }

    @Test
    public void stoneRulerIndexCountsPoundsAndStopsAtTheEnds() {
        RulerSelectView ruler = ruler();
        // 50 kg is "7:12.2": the ruler starts at 7 st 12 lb, one tick further is 7 st 13 lb
        ruler.setRulerRange(0, 29, 14, 2);
        ruler.setSelectedValue(7 + 12.2f / 14);
        dragTicks(ruler, 1);
        assertEquals(7 * 14 + 13, index);
        ruler.setSelectedValue(29);
        dragTicks(ruler, -2);
        dragTicks(ruler, 5);
        assertEquals(29 * 14, index);
    }
}
