/*
 * Robolectric test of manual weight entry. It builds the screen for a user in stones with a stored
 * weight, reads the shown value, drags the ruler one tick and taps OK. A local broadcast receiver
 * then catches the weight sent in tenths of a kilogram. dragOneTick is public and static so that
 * another test can reuse it.
 */
package com.raltazo.iweight.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.raltazo.iweight.R;
import com.raltazo.iweight.entity.UserInfo;
import com.raltazo.iweight.ui.widget.RulerSelectView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import zalvotia.net.cn.iweightlibrary.entity.FatData;

/** J14: a weight entered on the ruler in stones is broadcast to Home in kg (the kg path: HomeTest). */
@RunWith(RobolectricTestRunner.class)
public class EnterManuallyActivityTest {
    /**
     * Filled in by the receiver. It stays null until the broadcast arrives.
     */
    private FatData sent;

    /**
     * The test passes 2, which shows weight as stones and pounds in the form "st:lb".
     */
    private EnterManuallyActivity open(int weightUnit) {
        UserInfo user = new UserInfo("Anna", 30, "anna@example.com");
        user.setWeiUnit(weightUnit);
        // This is the 50 kg named in the test's comment, stored in tenths.
        user.getFatData().setWeight(500);
        Intent intent = new Intent().putExtra("USER_INFO", user);
        EnterManuallyActivity activity = Robolectric.buildActivity(EnterManuallyActivity.class, intent).setup().get();
        // Idling runs posted layout work, so the ruler has a width before it is dragged.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Drags the weight ruler one tick (8dp) to the left and lets go slowly (also Home's J14 test). */
    public static void dragOneTick(EnterManuallyActivity activity) {
        RulerSelectView ruler = activity.findViewById(R.id.ruler_weight);
        float x = ruler.getWidth() / 2f;
        // Converts the 8 dp tick into pixels with the screen density.
        float tick = 8 * activity.getResources().getDisplayMetrics().density;
        long down = SystemClock.uptimeMillis();
        ruler.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, 10, 0));
        // The move ends one pixel short of the tick and the release lands on it. Timestamps 1000
        // ms apart keep the speed tiny, so no fling carries the ruler further.
        ruler.dispatchTouchEvent(MotionEvent.obtain(down, down + 1000, MotionEvent.ACTION_MOVE, x - tick + 1, 10, 0));
        ruler.dispatchTouchEvent(MotionEvent.obtain(down, down + 2000, MotionEvent.ACTION_UP, x - tick, 10, 0));
    }

    private static String shown(EnterManuallyActivity activity) {
        return ((TextView) activity.findViewById(R.id.tv_weight_show)).getText().toString();
    }

    @Test
    public void stoneWeightGoesOnePoundUpAndIsSentInKg() {
        EnterManuallyActivity activity = open(2);
        // Registered before the click so that the broadcast is caught.
        LocalBroadcastManager.getInstance(activity).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                sent = intent.getParcelableExtra("BODY_FAT_DATA");
            }
        }, new IntentFilter("REFRESH_HOME_DATA"));
        // 50 kg is 7 st 12.2 lb; one tick further is 7 st 13 lb = 111 lb = 50.3 kg
        assertEquals("7:12.2", shown(activity));
        dragOneTick(activity);
        assertEquals("7:13", shown(activity));
        activity.findViewById(R.id.tv_enter_manually_ok).performClick();
        // Idling delivers the local broadcast, which is posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        // 503 tenths is 50.3 kg, matching 111 lb, within a 0.01 tolerance.
        assertEquals(503, sent.getWeight(), 0.01f);
        assertEquals(0, sent.getBfr(), 0);
    }
}
