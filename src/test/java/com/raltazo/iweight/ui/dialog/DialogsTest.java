package com.raltazo.iweight.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.raltazo.iweight.R;
import com.raltazo.iweight.adapter.BaseMenuAdapter;
import com.raltazo.iweight.entity.CustomDeviceData;
import com.raltazo.iweight.entity.FitUser;
import com.raltazo.iweight.entity.UserInfo;
import com.raltazo.iweight.ui.popupwindow.HistoryMenuPopWindow;
import com.raltazo.iweight.ui.popupwindow.HomeMenuPopWindow;
import com.raltazo.iweight.ui.popupwindow.QueryDataPopWindow;
import com.raltazo.iweight.ui.popupwindow.UserListPopWindow;
import com.raltazo.iweight.utils.fitbit.entity.FitbitInfo;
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

    // J17: height and target are offered in the user's units and handed back in them
    @Test
    public void heightAndTargetInTheUsersUnits() {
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
        WheelView inches = height.findViewById(R.id.wv_set_value_sub);
        assertEquals(10, inches.getCurrentItem()); // 178 cm = 70 in = 5 ft 10 in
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
        SetTargetDialog pounds = show(new SetTargetDialog(activity, 150, target, (byte) 1));
        WheelView poundWheel = pounds.findViewById(R.id.wv_set_value_main);
        poundWheel.setCurrentItem(poundWheel.getCurrentItem() + 5);
        assertEquals("lb", ((TextView) pounds.findViewById(R.id.tv_set_value_main_unit)).getText().toString());
        click(pounds, R.id.tv_pop_set_info_query);
        SetTargetDialog stones = show(new SetTargetDialog(activity, 10, 3, target, (byte) 2));
        WheelView lbWheel = stones.findViewById(R.id.wv_set_value_sub);
        assertEquals(3, lbWheel.getCurrentItem());
        lbWheel.setCurrentItem(13);
        click(stones, R.id.tv_pop_set_info_query);
        assertEquals(Arrays.asList("5ft11", "155/1", "10st13"), calls);
    }

    // J14, J17: photo, date, time and guide dialogs report the choice
    @Test
    public void entryDialogsReportTheChoice() {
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
        click(show(new SetBirthDialog(activity, "1990-06-15", calls::add)), R.id.tv_pop_set_info_query);
        click(show(new SetTimeDialog(activity, "00:00", calls::add)), R.id.tv_pop_set_info_query);
        GuideDialog guide = show(new GuideDialog(activity, null));
        guide.setDismissListener(v -> calls.add("guide"));
        click(guide, R.id.btn_guide_ok);
        assertEquals(Arrays.asList("choose", "1990-06-15", "00:00", "guide"), calls);
    }

    // J18, J28, J29, J35, J36, J38, J39: the confirmations hand on the user, the scale's new name or the fit user
    @Test
    public void confirmationsHandOnTheChoice() {
        UserInfo tom = user("Tom", 700);
        click(show(new DeleteUserDialog(activity, tom, calls::add)), R.id.btn_ok);
        CustomDeviceData scale = new CustomDeviceData();
        scale.setName("Scale");
        click(show(new DeleteDeviceDialog(activity, scale, () -> calls.add("unbind"))), R.id.btn_ok);
        EditDeviceNameDialog rename = show(new EditDeviceNameDialog(activity, scale, calls::add));
        EditText name = rename.findViewById(R.id.et_dialog_tips);
        assertEquals("Scale", name.getText().toString());
        name.setText(" Bathroom ");
        click(rename, R.id.btn_ok);
        click(show(new LogoutDialog(activity, () -> calls.add("logout"))), R.id.btn_ok);
        click(show(new LogoutAccountDialog(activity, () -> calls.add("delete account"))), R.id.btn_ok);
        List<FitUser> fitUsers = new ArrayList<>();
        for (String userName : Arrays.asList("Tom", "Ann")) {
            FitUser fitUser = new FitUser();
            fitUser.setUserName(userName);
            fitUsers.add(fitUser);
        }
        FitChangeUserDialog fitChangeUser = show(new FitChangeUserDialog(activity, 1, fitUsers, (code, userName) -> calls.add(code + userName)));
        ((ViewGroup) fitChangeUser.findViewById(R.id.ll_fit_change_user)).getChildAt(1).performClick();
        FitSyncDialog.FitSyncListener fitSync = new FitSyncDialog.FitSyncListener() {
            @Override
            public void changeUser(int code, String userName) {
                calls.add("change" + code + userName);
            }

            @Override
            public void queryUser(int code, String userName) {
                calls.add("sync" + code + userName);
            }
        };
        click(show(new FitSyncDialog(activity, 0, "Tom", "Ann", fitSync, false)), R.id.btn_fit_sync_change);
        FitSyncDialog fitbit = show(new FitSyncDialog(activity, 1, "Tom", new FitbitInfo("token", "Ann"), fitSync, true));
        assertEquals(activity.getString(R.string.fit_sync_current, activity.getString(R.string.fitbit), "Ann"),
                ((TextView) fitbit.findViewById(R.id.tv_fit_sync_current)).getText().toString());
        assertEquals(View.GONE, fitbit.findViewById(R.id.btn_fit_sync_change).getVisibility()); // one user: nobody to change to
        click(fitbit, R.id.btn_ok);
        assertEquals(Arrays.asList(tom, "unbind", "Bathroom", "logout", "delete account", "1Ann", "change0Tom", "sync1Tom"), calls);
    }

    // J15, J16, J8, J19, J22, J14, J23: the title-bar menus and the user list report the row chosen
    @Test
    public void menusAndUserListReportTheRow() {
        BaseMenuAdapter.OnMenuClickListener menu = calls::add;
        assertEquals(texts(R.string.menu_share, R.string.menu_adult_mode, R.string.home_manual_record),
                rowTexts(new HomeMenuPopWindow(activity, menu, true, true), R.id.rv_pop_menu, R.id.tv_menu_item));
        assertEquals(texts(R.string.menu_share, R.string.home_manual_record),
                rowTexts(new HomeMenuPopWindow(activity, menu, false, false), R.id.rv_pop_menu, R.id.tv_menu_item));
        assertEquals(texts(R.string.menu_bar_chart, R.string.menu_line_chart, R.string.menu_share),
                rowTexts(new HistoryMenuPopWindow(activity, menu), R.id.rv_pop_menu, R.id.tv_menu_item));
        UserListPopWindow userList = new UserListPopWindow(activity, Arrays.asList(user("Tom", 700), user("Ann", 500)), "Tom",
                new UserListPopWindow.OnUserSelectedListener() {
                    @Override
                    public void onUserSelected(int position) {
                        calls.add("user" + position);
                    }

                    @Override
                    public void onAddUserClicked() {
                        calls.add("add");
                    }

                    @Override
                    public void onVisitorUse() {
                        calls.add("visitor");
                    }
                });
        assertEquals(Arrays.asList("Tom", "Ann"), rowTexts(userList, R.id.rv_pop_user_list, R.id.tv_item_user_name));
        userList.getContentView().findViewById(R.id.tv_pop_user_visitor).performClick();
        userList.getContentView().findViewById(R.id.tv_pop_user_add).performClick();
        assertEquals(Arrays.asList(4, 5, 3, "user1", "visitor", "add"), calls); // the second row of each list was clicked
    }

    // J13 (the pop-up from Home: HomeTest): in baby mode only babies are offered
    @Test
    public void babyModeOffersBabiesOnly() {
        UserInfo tom = user("Tom", 700), baby = user("Lily", 0);
        baby.setAge(1);
        FatData measurement = new FatData();
        measurement.setWeight(705);
        QueryDataPopWindow popWindow = new QueryDataPopWindow(activity, Arrays.asList(tom, baby), tom, measurement, true, null);
        assertEquals(Arrays.asList("Lily"), rowTexts(popWindow, R.id.rv_pop_query_data, R.id.tv_item_user_name));
    }

    private static UserInfo user(String name, float weight) {
        UserInfo user = new UserInfo(name, 30, "tom@test.example");
        user.setDataTableName("user" + name);
        FatData fatData = new FatData();
        fatData.setWeight(weight);
        user.setFatData(fatData);
        return user;
    }

    private List<String> texts(int... ids) {
        List<String> texts = new ArrayList<>();
        for (int id : ids) {
            texts.add(activity.getString(id));
        }
        return texts;
    }

    /**
     * Shows the pop-up, returns the texts of its rows and, in the menus and the user list, clicks the
     * second row.
     */
    private List<String> rowTexts(PopupWindow popupWindow, int listId, int textId) {
        popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.TOP, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = popupWindow.getContentView().findViewById(listId);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(textId)).getText().toString());
        }
        if (listId != R.id.rv_pop_query_data && list.getChildCount() > 1) {
            list.getChildAt(1).performClick();
        }
        return texts;
    }
}
