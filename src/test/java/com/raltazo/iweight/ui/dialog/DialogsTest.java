/*
 * Drives the app's dialogs and the user-query pop-up on a live Robolectric activity, then checks
 * what their listeners hand back. The `show` and `click` helpers idle the main looper after each
 * action, so layout, posted work and dismissals have run before a view is read. Listener callbacks
 * append to the shared `calls` list in the order the confirms are clicked, and the height test
 * compares that whole list at its end.
 */
package com.raltazo.iweight.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.raltazo.iweight.R;
import com.raltazo.iweight.entity.UserInfo;
import com.raltazo.iweight.ui.popupwindow.QueryDataPopWindow;
import com.raltazo.iweight.wheel.WheelView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import zalvotia.net.cn.iweightlibrary.entity.FatData;

/**
 * The dialogs and pop-ups as their callers use them: shown over an activity, a choice made, the
 * listener's answer read.
 */
@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

    /**
     * Each test instance builds its own AppCompatActivity, taken through its full lifecycle; every
     * dialog and the pop-up attach to its window.
     */
    private final Activity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    /**
     * Entries are strings such as "5ft11", "155/1" and "10st13", one per confirm. The final
     * assertion depends on their order.
     */
    private final List<Object> calls = new ArrayList<>();

    @After
    public void drainMainLooper() {
        // Runs any tasks a test left on the main looper, such as work posted by a dismissal.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private <D extends Dialog> D show(D dialog) {
        dialog.show();
        // Idling after show() lets the content lay out and the wheels take their starting
        // positions before the test reads them.
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    private static void click(Dialog dialog, int id) {
        // Idling after the click lets the listener run and the dialog dismiss before the
        // assertions check them.
        dialog.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    // J17: height and target are offered in the user's units and handed back in them
    @Test
    public void heightAndTargetInTheUsersUnits() {
        // The inch listener is the one expected to fire here, giving "5ft11" as the first entry of
        // `calls`.
        SetHeightDialog height = show(new SetHeightDialog(activity, 178, new SetHeightDialog.OnHeightChangedListener() {
            @Override
            public void onHeightChanged(int height) {
                calls.add(height + "cm");
            }

            @Override
            public void onHeightInchChanged(int feet, int inch) {
                calls.add(feet + "ft" + inch);
            }
        }, 1));
        // the dialog holds its content once
        assertEquals(1, ((ViewGroup) height.findViewById(R.id.cl_pop_set_info_content)).getChildCount());
        WheelView inches = height.findViewById(R.id.wv_set_value_sub);
        assertEquals(10, inches.getCurrentItem()); // 178 cm = 70 in = 5 ft 10 in
        // Moving from 10 to 11 inches makes the confirm report 5 ft 11 in.
        inches.setCurrentItem(11);
        click(height, R.id.tv_pop_set_info_query);
        assertFalse(height.isShowing());

        SetTargetDialog.OnTargetChangedListener target = new SetTargetDialog.OnTargetChangedListener() {
            @Override
            public void onTargetChanged(int value, byte weiUnit) {
                calls.add(value + "/" + weiUnit);
            }

            @Override
            public void onTargetStChanged(int st, int lb) {
                calls.add(st + "st" + lb);
            }
        };
        // Starts at 150 lb with unit byte 1. Moving the main wheel five items gives 155, so each
        // item is one pound, and the confirm reports "155/1".
        SetTargetDialog pounds = show(new SetTargetDialog(activity, 150, target, (byte) 1));
        WheelView poundWheel = pounds.findViewById(R.id.wv_set_value_main);
        poundWheel.setCurrentItem(poundWheel.getCurrentItem() + 5);
        assertEquals("lb", ((TextView) pounds.findViewById(R.id.tv_set_value_main_unit)).getText().toString());
        click(pounds, R.id.tv_pop_set_info_query);
        // Starts at 10 st 3 lb with unit byte 2. The sub wheel opens on 3, and moving it to 13
        // makes the confirm report "10st13".
        SetTargetDialog stones = show(new SetTargetDialog(activity, 10, 3, target, (byte) 2));
        WheelView lbWheel = stones.findViewById(R.id.wv_set_value_sub);
        assertEquals(3, lbWheel.getCurrentItem());
        lbWheel.setCurrentItem(13);
        click(stones, R.id.tv_pop_set_info_query);
        assertEquals(Arrays.asList("5ft11", "155/1", "10st13"), calls);
    }

    // J13 (the pop-up from Home: HomeTest): in baby mode only babies are offered
    @Test
    public void babyModeOffersBabiesOnly() {
        // Tom's stored weight of 700 lies close to the measurement of 705. Even so, only Lily is
        // listed, because the `true` flag keeps just the users with `setAge(1)`.
        UserInfo tom = user("Tom", 700), baby = user("Lily", 0);
        baby.setAge(1);
        FatData measurement = new FatData();
        measurement.setWeight(705);
        QueryDataPopWindow popWindow = new QueryDataPopWindow(activity, Arrays.asList(tom, baby), tom, measurement, true, null);
        assertEquals(Arrays.asList("Lily"), rowTexts(popWindow, R.id.rv_pop_query_data, R.id.tv_item_user_name));
    }

    private static UserInfo user(String name, float weight) {
        // The per-name data table keeps each user distinct. The FatData holds the weight that the
        // pop-up compares with the measurement.
        UserInfo user = new UserInfo(name, 30, "tom@test.example");
        user.setDataTableName("user" + name);
        FatData fatData = new FatData();
        fatData.setWeight(weight);
        user.setFatData(fatData);
        return user;
    }

    /** Shows the pop-up and returns the texts of its rows. */
    private List<String> rowTexts(PopupWindow popupWindow, int listId, int textId) {
        popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.TOP, 0, 0);
        // Idling lets the RecyclerView lay out its rows. Only rows that have been laid out become
        // children, so only they are read below.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = popupWindow.getContentView().findViewById(listId);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(textId)).getText().toString());
        }
        return texts;
    }
}
