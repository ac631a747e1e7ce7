package com.raltazo.iweight.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.Gravity;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.raltazo.iweight.R;
import com.raltazo.iweight.adapter.BaseMenuAdapter;
import com.raltazo.iweight.ui.popupwindow.HistoryMenuPopWindow;
import com.raltazo.iweight.ui.popupwindow.HomeMenuPopWindow;
import com.raltazo.iweight.wheel.WheelView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

    private final Activity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    private final List<Object> calls = new ArrayList<>();

    @After
    public void drainMainLooper() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private <D extends Dialog> D show(D dialog) {
        dialog.show();
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    private static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    // J17: a height in feet and inches starts at the height given in cm and hands back the chosen feet and inches
    @Test
    public void heightInFeetAndInches() {
        SetHeightDialog dialog = show(new SetHeightDialog(activity, 178, new SetHeightDialog.OnHeightChangedListener() {
            @Override
            public void onHeightChanged(int height) {
                calls.add(height);
            }

            @Override
            public void onHeightInchChanged(int feet, int inch) {
                calls.add(feet + "'" + inch);
            }
        }, 1));
        WheelView inches = dialog.findViewById(R.id.wv_set_value_sub);
        assertEquals(10, inches.getCurrentItem()); // 178 cm = 70 in = 5 ft 10 in
        inches.setCurrentItem(11);
        click(dialog, R.id.tv_pop_set_info_query);
        assertEquals(Arrays.asList("5'11"), calls);
        assertTrue(!dialog.isShowing());
    }

    // J14, J17, J19, J23: each dialog and pop-up shows its own layout and reports the choice
    @Test
    public void eachDialogAndPopUpShowsItsLayout() {
        assertNotNull(show(new LoadingDialog(activity, -1)).findViewById(R.id.tv_loading_text));

        SetPhotoDialog photo = show(new SetPhotoDialog(activity, new SetPhotoDialog.OnSetPhotoListener() {
            @Override
            public void onTakePhoto() {
                calls.add("take");
            }

            @Override
            public void onChoosePhoto() {
                calls.add("choose");
            }
        }));
        click(photo, R.id.tv_choose_photo);

        SetBirthDialog birth = show(new SetBirthDialog(activity, "1990-06-15", calls::add));
        click(birth, R.id.tv_pop_set_info_query);

        SetTimeDialog time = show(new SetTimeDialog(activity, "00:00", calls::add));
        click(time, R.id.tv_pop_set_info_query);

        GuideDialog guide = show(new GuideDialog(activity, null));
        guide.setDismissListener(v -> calls.add("guide"));
        click(guide, R.id.btn_guide_ok);
        assertEquals(Arrays.asList("choose", "1990-06-15", "00:00", "guide"), calls);

        calls.clear();
        BaseMenuAdapter.OnMenuClickListener menu = calls::add;
        assertEquals(texts(R.string.menu_share, R.string.menu_adult_mode, R.string.home_manual_record),
                menuTexts(new HomeMenuPopWindow(activity, menu, true, true)));
        assertEquals(texts(R.string.menu_share, R.string.home_manual_record),
                menuTexts(new HomeMenuPopWindow(activity, menu, false, false)));
        assertEquals(texts(R.string.menu_bar_chart, R.string.menu_line_chart, R.string.menu_share),
                menuTexts(new HistoryMenuPopWindow(activity, menu)));
        assertEquals(Arrays.asList(4, 5, 3), calls); // the second row of each menu was clicked
    }

    private List<String> texts(int... ids) {
        List<String> texts = new ArrayList<>();
        for (int id : ids) {
            texts.add(activity.getString(id));
        }
        return texts;
    }

    /**
     * Shows the menu, clicks its second row and returns the row texts.
     */
    private List<String> menuTexts(PopupWindow popupWindow) {
        popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.TOP, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rvPopMenu = popupWindow.getContentView().findViewById(R.id.rv_pop_menu);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < rvPopMenu.getChildCount(); i++) {
            texts.add(((TextView) rvPopMenu.getChildAt(i).findViewById(R.id.tv_menu_item)).getText().toString());
        }
        rvPopMenu.getChildAt(1).performClick();
        popupWindow.dismiss();
        return texts;
    }
}
