package com.raltazo.iweight.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.JsonObject;
import com.raltazo.iweight.AppTestSupport;
import com.raltazo.iweight.R;
import com.raltazo.iweight.dao.UserInfosSQLiteDAO;
import com.raltazo.iweight.entity.UserInfo;
import com.raltazo.iweight.ui.MainActivity;
import com.raltazo.iweight.utils.DataUtils;
import com.raltazo.iweight.utils.fitbit.FitbitUtils;
import com.raltazo.iweight.utils.fitbit.entity.FitbitInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Calendar;
import java.util.List;

import server.AppServer;
import zalvotia.net.cn.iweightlibrary.entity.FatData;
import zalvotia.net.cn.iweightlibrary.wby.WBYService;

/** Home: weighings from the scale and manual entries saved and shown, the baby home, the visitor. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    private static final String EMAIL = "home@test.example";
    private static AppServer server;
    private final Application app = RuntimeEnvironment.getApplication();
    private final UserInfosSQLiteDAO dao = new UserInfosSQLiteDAO();
    private WBYService scale;
    private ActivityController<MainActivity> controller;

    @BeforeClass
    public static void startServer() {
        server = AppTestSupport.server();
    }

    @Before
    public void setUp() {
        scale = AppTestSupport.scale();
    }

    @After
    public void closeMain() {
        // Home keeps its scan state in static fields until it is destroyed
        controller.destroy();
        shadowOf(Looper.getMainLooper()).idle();
    }

    // J10 a weighing from a broadcast scale is saved for the user, shown, and logged to the user's Fitbit
    @Test
    public void weighingIsSavedShownAndSynced() throws Exception {
        UserInfo tom = login(user("Tom", "1990-01-01", "userTom1"));
        String code = server.store().newFitbitCode(FitbitUtils.REDIRECT_URI);
        String token = server.store().fitbitToken(code, FitbitUtils.REDIRECT_URI, 600).get("access_token").getAsString();
        FitbitUtils.saveFitbitInfo(new FitbitInfo(token, "Tom"));
        int fitbitLogs = server.store().fitbitLogs("weight").size();
        MainActivity main = start(new Intent(app, MainActivity.class));

        weigh(725, false);
        weigh(725, true);
        weigh(725, true); // the scale repeats its stable weight: saved once
        FatData saved = dao.getLatestData(tom.getDataTableName());
        assertEquals(72.5f, DataUtils.getKgWeight(saved), 0.01f);
        assertTrue(saved.getBfr() > 0);
        assertEquals(1, dao.getCurveDataList(tom.getDataTableName(), 10).size());
        Fragment home = main.getSupportFragmentManager().findFragmentByTag(HomeAdultFragment.class.toString());
        assertEquals("72.5", ((TextView) home.getView().findViewById(R.id.tv_home_weight)).getText().toString());
        for (int i = 0; i < 250 && server.store().fitbitLogs("weight").size() == fitbitLogs; i++) {
            Thread.sleep(20);
        }
        List<JsonObject> logs = server.store().fitbitLogs("weight");
        assertEquals(fitbitLogs + 1, logs.size());
        assertEquals(72.5, logs.get(fitbitLogs).get("weight").getAsDouble(), 0.01);

        // a weighing far from the user's last one is not saved: the user is asked whose it is
        weigh(900, false);
        weigh(900, true);
        assertEquals(72.5f, DataUtils.getKgWeight(dao.getLatestData(tom.getDataTableName())), 0.01f);
        assertNotNull(shadowOf(app).getLatestPopupWindow());
    }

    // J14 a weighing entered by hand (EnterManuallyActivity's broadcast) is saved and shown
    @Test
    public void manualEntryIsSaved() {
        UserInfo tom = login(user("Tom", "1990-01-01", "userTom1"));
        MainActivity main = start(new Intent(app, MainActivity.class));
        FatData manual = new FatData();
        manual.setWeight(655);
        manual.setDate("2024-05-01");
        manual.setTime("08:30:00");
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("REFRESH_HOME_DATA").putExtra("BODY_FAT_DATA", manual));
        shadowOf(Looper.getMainLooper()).idle();
        FatData saved = dao.getLatestData(tom.getDataTableName());
        assertEquals(65.5f, DataUtils.getKgWeight(saved), 0.01f);
        assertEquals("2024-05-01", saved.getDate());
        Fragment home = main.getSupportFragmentManager().findFragmentByTag(HomeAdultFragment.class.toString());
        assertEquals("65.5", ((TextView) home.getView().findViewById(R.id.tv_home_weight)).getText().toString());
    }

    // J19 a baby gets the baby home (weight only); the menu's adult mode switches to the adult home
    @Test
    public void babyHomeSwitchesToAdultMode() {
        login(user("Lily", (Calendar.getInstance().get(Calendar.YEAR) - 1) + "-01-01", "userLily1"));
        MainActivity main = start(new Intent(app, MainActivity.class));
        HomeBabyFragment baby = (HomeBabyFragment) main.getSupportFragmentManager().findFragmentByTag(HomeBabyFragment.class.toString());
        assertTrue(baby.isVisible());
        assertEquals(View.GONE, baby.getView().findViewById(R.id.rv_home_head).getVisibility());

        baby.onMenuClick(4);
        shadowOf(Looper.getMainLooper()).idle();
        Fragment adult = main.getSupportFragmentManager().findFragmentByTag(HomeAdultFragment.class.toString());
        assertTrue(adult.isVisible() && baby.isHidden());
    }

    // J8 a visitor weighs and sees the result; nothing is saved, and leaving closes Main (no login)
    @Test
    public void visitorWeighsWithoutSaving() {
        UserInfo visitor = user("Visitor", "1990-01-01", "visitorTable");
        MainActivity main = start(new Intent(app, MainActivity.class).putExtra("REQUEST_CODE", 11).putExtra("USER_INFO", visitor));
        VisitorFragment page = (VisitorFragment) main.getSupportFragmentManager().findFragmentByTag(VisitorFragment.class.toString());
        assertEquals(View.GONE, main.findViewById(R.id.main_nav).getVisibility());

        weigh(725, false);
        weigh(725, true);
        assertEquals("72.5", ((TextView) page.getView().findViewById(R.id.tv_home_weight)).getText().toString());
        assertEquals(0f, dao.getLatestData(visitor.getDataTableName()).getWeight(), 0f);

        page.getView().findViewById(R.id.iv_base_title_left).performClick();
        assertTrue(main.isFinishing());
    }

    private static UserInfo user(String name, String birthday, String table) {
        return AppTestSupport.user(EMAIL, name, birthday, table);
    }

    private static UserInfo login(UserInfo user) {
        return AppTestSupport.login(user);
    }

    private MainActivity start(Intent intent) {
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    /** A type-1 broadcast scale's advertisement: weight in kg × 10, impedance 500 Ω, algorithm 1. */
    private void weigh(int weight, boolean stable) {
        byte[] data = AppTestSupport.weighing(weight, stable, 500);
        byte[] bytes = new byte[data.length + 2];
        bytes[0] = 1;
        bytes[1] = 1;
        System.arraycopy(data, 0, bytes, 2, data.length);
        AppTestSupport.advertise(scale, "C1:00:00:00:00:01", "Scale", bytes);
    }
}
