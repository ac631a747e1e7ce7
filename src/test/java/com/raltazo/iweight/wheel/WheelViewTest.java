/*
 * Drags a WheelView with synthetic touch events, then checks which item it settles on, what the
 * change listener was told, and that the scroll-finished callback ran. Each drag moves slowly and
 * is followed by two seconds of looper time, so the settling has finished before the assertions
 * run.
 */
package com.raltazo.iweight.wheel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.raltazo.iweight.R;
import com.raltazo.iweight.adapter.WheelTextAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WheelViewTest {

    /**
     * A slow drag settles on the item nearest the centre and tells the listeners; a drag past the
     * end stops at the first item.
     */
    @Test
    public void dragSelectsTheNearestItemAndStopsAtTheEnd() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WheelView wheel = new WheelView(activity);
        ArrayList<String> items = new ArrayList<>();
        // Twenty items, labelled "0" to "19".
        for (int i = 0; i < 20; i++) {
            items.add(String.valueOf(i));
        }
        wheel.setViewAdapter(new WheelTextAdapter(activity, items, 5, R.color.theme_color, R.color.theme_color_30));
        wheel.setCurrentItem(5);
        activity.setContentView(wheel, new ViewGroup.LayoutParams(100, 500)); // 5 visible items of 100 px
        // Idling lets the wheel be measured at 100 × 500 px, so each item is 100 px tall before
        // the drag.
        shadowOf(Looper.getMainLooper()).idle();
        List<Integer> changes = new ArrayList<>();
        boolean[] finished = {false};
        // Records the new index on each change.
        wheel.addChangingListener((w, oldValue, newValue) -> changes.add(newValue));
        wheel.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView w) {
            }

            @Override
            public void onScrollingFinished(WheelView w) {
                finished[0] = true;
            }
        });

        drag(wheel, 300, 140); // 1.6 items up
        // 160 px is 1.6 items, so from item 5 the wheel rounds 6.6 to 7. Only 7 is reported, not
        // the 6 it passed on the way.
        assertEquals(7, wheel.getCurrentItem());
        assertEquals(Arrays.asList(7), changes);
        assertTrue(finished[0]);

        drag(wheel, 100, 1000); // 9 items down, from item 7
        // From item 7, nine items down would be −2, so the wheel stops at 0.
        assertEquals(0, wheel.getCurrentItem());
    }

    private static void drag(WheelView wheel, float fromY, float toY) {
        // The move comes one second after the down and the up two seconds after, which keeps the
        // release velocity low. `idleFor` then runs the settle animation and the finish callback.
        long time = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 50, fromY, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(time, time + 1000, MotionEvent.ACTION_MOVE, 50, toY, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(time, time + 2000, MotionEvent.ACTION_UP, 50, toY, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }
}
