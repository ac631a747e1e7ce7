package com.raltazo.iweight.fragment;

import static com.raltazo.iweight.AppTestSupport.broadcast;
import static com.raltazo.iweight.AppTestSupport.popup;
import static com.raltazo.iweight.AppTestSupport.record;
import static com.raltazo.iweight.AppTestSupport.text;
import static com.raltazo.iweight.AppTestSupport.user;
import static com.raltazo.iweight.AppTestSupport.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.raltazo.iweight.AppTestSupport;
import com.raltazo.iweight.R;
import com.raltazo.iweight.dao.UserInfosSQLiteDAO;
import com.raltazo.iweight.entity.UserInfo;
import com.raltazo.iweight.ui.AddUserActivity;
import com.raltazo.iweight.ui.EnterManuallyActivity;
import com.raltazo.iweight.ui.EnterManuallyActivityTest;
import com.raltazo.iweight.ui.MainActivity;
import com.raltazo.iweight.utils.DataUtils;
import com.raltazo.iweight.utils.SPUtils;
import com.raltazo.iweight.utils.StringConstant;
import com.raltazo.iweight.wheel.WheelView;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.List;

import cn.net.zalvotia.algorithmutil.AlgorithmUtil;
import cn.net.zalvotia.algorithmutil.BodyFatData;
import server.AppServer;
import zalvotia.net.cn.iweightlibrary.entity.FatData;
import zalvotia.net.cn.iweightlibrary.utils.ParseData;
import zalvotia.net.cn.iweightlibrary.wby.WBYService;

/** Home: weighings from the scale and manual entries saved and shown, whose they are, the user switched, the baby home, the visitor. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    private static final String EMAIL = "home@test.example";
    private static AppServer server;
    private final Application app = RuntimeEnvironment.getApplication();
    private final UserInfosSQLiteDAO dao = new UserInfosSQLiteDAO();
    private WBYService scale;

    @BeforeClass
    public static void startServer() {
        server = AppTestSupport.server();
    }

    @Before
    public void setUp() {
        scale = AppTestSupport.scale();
    }

    @After
    public void close() {
        AppTestSupport.close();
    }

    // J10 an unstable weighing only shows "weighing"; the stable one with impedance is saved for the user and
    // shown with the BMI and body fat computed from his sex, age and height, and logged to his Fitbit
    @Test
    public void weighingIsSavedShownAndSynced() {
        UserInfo tom = AppTestSupport.login(user(EMAIL, "Tom", 1));
        AppTestSupport.fitbitToken("Tom", 600);
        int fitbitLogs = server.store().fitbitLogs("weight").size();
        View home = view(start(new Intent(app, MainActivity.class)), HomeAdultFragment.class);

        broadcast(scale, 725, false);
        assertEquals(app.getString(R.string.state_weighting), text(home, R.id.tv_base_subtitle));
        assertEquals(app.getString(R.string.zanwu), text(home, R.id.tv_home_weight));
        broadcast(scale, 725, true);
        broadcast(scale, 725, true); // the scale repeats its stable weight: saved once
        assertEquals(1, dao.getCurveDataList(tom.getDataTableName(), 10).size());
        BodyFatData expected = AlgorithmUtil.getBodyFatData(0, 1, tom.getAge(), 72.5, 175, 500);
        assertEquals("72.5", text(home, R.id.tv_home_weight));
        RecyclerView head = home.findViewById(R.id.rv_home_head); // body index, BMI, body fat
        assertEquals(ParseData.keepDecimal(expected.getBmi(), 1), text(head.getChildAt(1), R.id.tv_home_head_item_data));
        assertEquals(ParseData.keepDecimal(expected.getBfr(), 1), text(head.getChildAt(2), R.id.tv_home_head_item_data));
        AppTestSupport.await(() -> server.store().fitbitLogs("weight").size() > fitbitLogs);
        List<JsonObject> logs = server.store().fitbitLogs("weight");
        assertEquals(fitbitLogs + 1, logs.size());
        assertEquals(72.5, logs.get(fitbitLogs).get("weight").getAsDouble(), 0.01);
    }

    // J10 Home's weight curve puts a weighing just above the lightest near the bottom, with the lightest
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void curvePlacesWeighingsBetweenHeaviestAndLightest() {
        UserInfo tom = AppTestSupport.login(user(EMAIL, "Tom", 1));
        record(tom, "2024-05-01", "08:00:00", 800, 0f);
        record(tom, "2024-05-02", "08:00:00", 605, 0f);
        record(tom, "2024-05-03", "08:00:00", 600, 0f);
        View curve = view(start(new Intent(app, MainActivity.class)), HomeAdultFragment.class).findViewById(R.id.hcv_weight);
        Bitmap drawn = Bitmap.createBitmap(curve.getWidth(), curve.getHeight(), Bitmap.Config.ARGB_8888);
        curve.draw(new Canvas(drawn));
        // 60.5 kg, in the middle, lies 19.5 / 20 of the way from the top (y 10) to the bottom (y 60): filled below only
        assertEquals(0, Color.alpha(drawn.getPixel(curve.getWidth() / 2, 40)));
        assertEquals(255, Color.alpha(drawn.getPixel(curve.getWidth() / 2, 70)));
    }

    // J13 a weighing far from the current user's last one is offered to the users it matches: choosing Ann saves
    // it for her, with the BMI and body fat of her sex, age and height, and makes her current; "new user" opens
    // AddUserActivity with the weighing, saved for the new user with the BMI of his height
    @Test
    public void unmatchedWeighingGoesToTheChosenUserOrANewUser() {
        UserInfo tom = user(EMAIL, "Tom", 1), ann = user(EMAIL, "Ann", "1992-01-01", "userAnn2");
        ann.setNumber(2);
        ann.setSex(2); // a woman of 160 cm
        ann.setHeight(160);
        AppTestSupport.login(tom, ann);
        record(tom, "2024-05-01", "08:00:00", 725, 0f);
        record(ann, "2024-05-01", "08:00:00", 895, 0f);
        MainActivity main = start(new Intent(app, MainActivity.class));
        View home = view(main, HomeAdultFragment.class);

        broadcast(scale, 900, false);
        broadcast(scale, 900, true);
        assertEquals(1, dao.getCurveDataList(tom.getDataTableName(), 10).size());
        RecyclerView users = popup().findViewById(R.id.rv_pop_query_data);
        assertEquals(1, users.getChildCount());
        assertEquals("Ann", text(users.getChildAt(0), R.id.tv_item_user_name));
        AppTestSupport.click(users.getChildAt(0));
        assertEquals(90f, DataUtils.getKgWeight(dao.getLatestData(ann.getDataTableName())), 0.01f);
        assertEquals("Ann", SPUtils.get(app, StringConstant.SP_CurrentUserName, ""));
        assertEquals("90.0", text(home, R.id.tv_home_weight));
        BodyFatData hers = AlgorithmUtil.getBodyFatData(0, 2, ann.getAge(), 90, 160, 500);
        assertEquals(hers.getBfr(), dao.getLatestData(ann.getDataTableName()).getBfr(), 0.01);
        RecyclerView head = home.findViewById(R.id.rv_home_head);
        assertEquals(ParseData.keepDecimal(hers.getBmi(), 1), text(head.getChildAt(1), R.id.tv_home_head_item_data));

        broadcast(scale, 500, false);
        broadcast(scale, 500, true);
        AppTestSupport.click(popup().findViewById(R.id.tv_pop_query_data_new_user));
        AddUserActivity add = AppTestSupport.open(AddUserActivity.class, AppTestSupport.nextStarted(main));
        assertEquals(2, dao.getCurveDataList(ann.getDataTableName(), 10).size()); // 50 kg went to nobody yet
        ((EditText) add.findViewById(R.id.et_user_name)).setText("Eve"); // the default: a man of 170 cm
        AppTestSupport.click(add.findViewById(R.id.btn_edit_user_query));
        UserInfo eve = DataUtils.getUserByName("Eve", EMAIL, dao.getUserList(EMAIL));
        assertEquals(17.3f, dao.getLatestData(eve.getDataTableName()).getBmi(), 0.001f); // 50 kg at 1.70 m
    }

    // J14 the home menu's manual entry: a weight on the ruler, a date and a time chosen, OK saves it for the
    // user and Home shows it
    @Test
    public void manualEntryFromTheHomeMenuIsSaved() {
        UserInfo tom = AppTestSupport.login(user(EMAIL, "Tom", 1));
        MainActivity main = start(new Intent(app, MainActivity.class));
        View home = view(main, HomeAdultFragment.class);
        View manual = AppTestSupport.menuRow(home.findViewById(R.id.iv_base_title_right), 1); // share, manual
        assertEquals(app.getString(R.string.home_manual_record), text(manual, R.id.tv_menu_item));
        AppTestSupport.click(manual);
        EnterManuallyActivity entry = AppTestSupport.open(EnterManuallyActivity.class, AppTestSupport.nextStarted(main));
        EnterManuallyActivityTest.dragOneTick(entry); // 50.0 kg, the default, one tick up
        AppTestSupport.click(entry.findViewById(R.id.ll_enter_manually_date));
        Dialog date = ShadowDialog.getLatestDialog();
        ((WheelView) date.findViewById(R.id.wv_set_birth_year)).setCurrentItem(0); // 2015, the first year offered
        AppTestSupport.click(date.findViewById(R.id.tv_pop_set_info_query));
        AppTestSupport.click(entry.findViewById(R.id.ll_enter_manually_time));
        Dialog time = ShadowDialog.getLatestDialog();
        ((WheelView) time.findViewById(R.id.wv_change_time_hour)).setCurrentItem(0); // hours run up to now
        ((WheelView) time.findViewById(R.id.wv_change_time_minute)).setCurrentItem(0);
        AppTestSupport.click(time.findViewById(R.id.tv_pop_set_info_query));
        AppTestSupport.click(entry.findViewById(R.id.tv_enter_manually_ok));

        FatData saved = dao.getLatestData(tom.getDataTableName());
        assertEquals(50.1f, DataUtils.getKgWeight(saved), 0.01f);
        assertTrue(saved.getDate(), saved.getDate().startsWith("2015-"));
        assertTrue(saved.getTime(), saved.getTime().startsWith("00:00:"));
        assertEquals("50.1", text(home, R.id.tv_home_weight));
        assertTrue(entry.isFinishing());
        AppTestSupport.menu(home.findViewById(R.id.iv_base_title_right), 1); // again: the ruler starts from 50.1
        EnterManuallyActivity again = AppTestSupport.open(EnterManuallyActivity.class, AppTestSupport.nextStarted(main));
        assertEquals("50.1", ((TextView) again.findViewById(R.id.tv_weight_show)).getText().toString());
    }

    // J15 the avatar's list switches to Ann: Home shows her latest weight and the connected scale is told her
    @Test
    public void switchingUserShowsHerDataAndTellsTheScale() {
        UserInfo tom = user(EMAIL, "Tom", 1), ann = user(EMAIL, "Ann", "1992-01-01", "userAnn2");
        ann.setNumber(2);
        AppTestSupport.login(tom, ann);
        record(tom, "2024-05-01", "08:00:00", 725, 0f);
        record(ann, "2024-05-01", "08:00:00", 600, 0f);
        View home = view(start(new Intent(app, MainActivity.class)), HomeAdultFragment.class);
        WBYService.WBYBinder binder = AppTestSupport.connect(scale, "C1:00:00:00:00:02", "Swan");
        assertTrue(binder.isConnected());
        assertEquals("72.5", text(home, R.id.tv_home_weight));

        AppTestSupport.click(home.findViewById(R.id.iv_base_title_left));
        RecyclerView users = popup().findViewById(R.id.rv_pop_user_list);
        View annRow = users.getChildAt(0);
        for (int i = 0; !"Ann".equals(text(annRow, R.id.tv_item_user_name)); i++) {
            annRow = users.getChildAt(i);
        }
        AppTestSupport.click(annRow);
        assertEquals("60.0", text(home, R.id.tv_home_weight));
        assertEquals("Ann", SPUtils.get(app, StringConstant.SP_CurrentUserName, ""));
        ann.setFatData(dao.getLatestData(ann.getDataTableName()));
        List<String> sent = binder.getSentCommands();
        assertEquals("syncUser " + DataUtils.userInfo2User(ann), sent.get(sent.size() - 1));
    }

    // J19 a baby gets the baby home (weight only); the menu's adult mode switches to the adult home
    @Test
    public void babyHomeSwitchesToAdultMode() {
        AppTestSupport.login(user(EMAIL, "Lily", (Calendar.getInstance().get(Calendar.YEAR) - 1) + "-01-01", "userLily1"));
        MainActivity main = start(new Intent(app, MainActivity.class));
        HomeBabyFragment baby = (HomeBabyFragment) main.getSupportFragmentManager().findFragmentByTag(HomeBabyFragment.class.toString());
        assertTrue(baby.isVisible());
        assertEquals(View.GONE, baby.getView().findViewById(R.id.rv_home_head).getVisibility());

        View adultMode = AppTestSupport.menuRow(baby.getView().findViewById(R.id.iv_base_title_right), 1);
        assertEquals(app.getString(R.string.menu_adult_mode), text(adultMode, R.id.tv_menu_item));
        AppTestSupport.click(adultMode);
        Fragment adult = main.getSupportFragmentManager().findFragmentByTag(HomeAdultFragment.class.toString());
        assertTrue(adult.isVisible() && baby.isHidden());
        assertEquals(View.VISIBLE, adult.getView().findViewById(R.id.rv_home_head).getVisibility());
    }

    // J8 a visitor weighs and sees the result; nothing is saved, and leaving closes Main (no login)
    @Test
    public void visitorWeighsWithoutSaving() {
        UserInfo visitor = user(EMAIL, "Visitor", "1990-01-01", "visitorTable");
        MainActivity main = start(new Intent(app, MainActivity.class).putExtra("REQUEST_CODE", 11).putExtra("USER_INFO", visitor));
        VisitorFragment page = (VisitorFragment) main.getSupportFragmentManager().findFragmentByTag(VisitorFragment.class.toString());
        assertEquals(View.GONE, main.findViewById(R.id.main_nav).getVisibility());

        broadcast(scale, 725, false);
        broadcast(scale, 725, true);
        assertEquals("72.5", text(page.getView(), R.id.tv_home_weight));
        assertEquals(0f, dao.getLatestData(visitor.getDataTableName()).getWeight(), 0f);

        page.getView().findViewById(R.id.iv_base_title_left).performClick();
        assertTrue(main.isFinishing());
    }

    private MainActivity start(Intent intent) {
        return AppTestSupport.startMain(intent).get();
    }
}
