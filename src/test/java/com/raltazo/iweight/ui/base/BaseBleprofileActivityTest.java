package com.raltazo.iweight.ui.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.raltazo.iweight.AppTestSupport;
import com.raltazo.iweight.R;
import com.raltazo.iweight.dao.UserInfosSQLiteDAO;
import com.raltazo.iweight.entity.CustomDeviceData;
import com.raltazo.iweight.entity.UserInfo;
import com.raltazo.iweight.fragment.MyFragment;
import com.raltazo.iweight.ui.ChangeUnitActivity;
import com.raltazo.iweight.ui.DeviceRecordActivity;
import com.raltazo.iweight.ui.MainActivity;
import com.raltazo.iweight.utils.DataUtils;
import com.raltazo.iweight.utils.SPUtils;
import com.raltazo.iweight.utils.StringConstant;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import cn.net.zalvotia.algorithmutil.AlgorithmUtil;
import server.AppServer;
import zalvotia.net.cn.iweightlibrary.entity.FatData;
import zalvotia.net.cn.iweightlibrary.utils.ParseData;
import zalvotia.net.cn.iweightlibrary.wby.WBYService;

/** A scale that is connected to, as MainActivity and its Home join it: scan, connect, what is sent both ways. */
@RunWith(RobolectricTestRunner.class)
public class BaseBleprofileActivityTest {
    private static final String EMAIL = "ble@test.example";
    private static final String SCALE = "C3:00:00:00:00:03";
    private static AppServer server;
    private final Application app = RuntimeEnvironment.getApplication();
    private final UserInfosSQLiteDAO dao = new UserInfosSQLiteDAO();
    private WBYService service;
    private WBYService.WBYBinder scale;
    private UserInfo tom;
    private ActivityController<MainActivity> controller;
    private TextView subtitle;

    @BeforeClass
    public static void startServer() {
        server = AppTestSupport.server();
    }

    @Before
    public void setUp() {
        service = AppTestSupport.scale();
        scale = (WBYService.WBYBinder) service.onBind(null);
        tom = AppTestSupport.login(AppTestSupport.user(EMAIL, "Tom", "1994-01-01", "userTom1"));
    }

    @After
    public void close() {
        AppTestSupport.close();
    }

    private MainActivity start() {
        controller = AppTestSupport.startMain(new Intent(app, MainActivity.class));
        subtitle = controller.get().findViewById(R.id.tv_base_subtitle);
        return controller.get();
    }

    /** A scale that is connected to (type 3) advertises while Home scans. */
    private void advertise() {
        AppTestSupport.advertise(service, SCALE, "Swan", (byte) 3, (byte) 1);
    }

    /** A frame from the connected scale: [command][weighing][the rest]. */
    private void notify(int command, byte[] weighing, int... rest) {
        byte[] frame = new byte[1 + weighing.length + rest.length];
        frame[0] = (byte) command;
        System.arraycopy(weighing, 0, frame, 1, weighing.length);
        for (int i = 0; i < rest.length; i++) {
            frame[1 + weighing.length + i] = (byte) rest[i];
        }
        AppTestSupport.notify(service, SCALE, frame);
    }

    private void status(int status) {
        notify(5, new byte[0], status);
    }

    /** A 04 frame: a stored weighing (kg × 10, 500 Ω) of a person, taken on 2024-03-{day} 07:30:00. */
    private void offlineRecord(int weight, int height, int sex, int age, int day) {
        notify(4, AppTestSupport.weighing(weight, true, 500), height, sex, age, 24, 3, day, 7, 30, 0);
    }

    private String text(int id, Object... args) {
        return app.getString(id, args);
    }

    // J9 Home scans, then connects to the first scale seen: the subtitle walks scanning, connecting, connected;
    // tapping "disconnected" connects again; Bluetooth off shows, and tapping it then scans again
    @Test
    public void firstScaleSeenIsConnected() {
        start();
        assertTrue(scale.isScanning());
        assertEquals(text(R.string.state_scanning_device), subtitle.getText().toString());
        List<String> shown = new ArrayList<>();
        subtitle.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                shown.add(s.toString());
            }
        });
        advertise();
        assertEquals(Arrays.asList(text(R.string.state_connecting), text(R.string.state_connected, SCALE)), shown);
        assertTrue(scale.isConnected());
        assertFalse(scale.isScanning());
        assertEquals("Swan", SPUtils.get(app, StringConstant.SP_DeviceName, ""));

        scale.disconnect();
        assertEquals(text(R.string.state_disconnected), subtitle.getText().toString());
        AppTestSupport.click(controller.get().findViewById(R.id.ll_base_title_middle));
        assertTrue(scale.isConnected());

        scale.disconnect(); // Bluetooth goes off
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF));
        AppTestSupport.idle();
        assertEquals(text(R.string.state_ble_disabled), subtitle.getText().toString());
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        AppTestSupport.click(controller.get().findViewById(R.id.ll_base_title_middle));
        assertEquals(text(R.string.state_scanning_device), subtitle.getText().toString());
        assertTrue(scale.isScanning());
    }

    // J9 with scales bound, only those are taken: a stranger's scale is passed over, the bound one connected
    // under its name
    @Test
    public void onlyBoundScalesAreTaken() {
        CustomDeviceData bound = new CustomDeviceData();
        bound.setAddress(SCALE);
        bound.setName("Swan");
        bound.setCustomName("Bathroom");
        bound.setEmailAddress(EMAIL);
        bound.setDeviceType((byte) 3);
        dao.saveDevice(bound);
        start();
        AppTestSupport.advertise(service, "C4:00:00:00:00:04", "Other", (byte) 3, (byte) 1);
        assertFalse(scale.isConnected());
        assertTrue(scale.isScanning());
        advertise();
        assertEquals(text(R.string.state_connected, "Bathroom"), subtitle.getText().toString());
    }

    // J10 on a connected scale the stable weight waits for the body fat; its 03 frame is saved for the user and
    // shown on Home
    @Test
    public void connectedWeighingWaitsForTheBodyFat() {
        MainActivity main = start();
        advertise();
        notify(1, AppTestSupport.weighing(725, false, 0));
        assertEquals(text(R.string.state_weighting), subtitle.getText().toString());
        notify(1, AppTestSupport.weighing(725, true, 0));
        assertEquals(text(R.string.state_adc_measuring), subtitle.getText().toString());
        assertEquals(0, dao.getCurveDataList(tom.getDataTableName(), 10).size());
        notify(3, AppTestSupport.weighing(725, true, 500), 175, 1, tom.getAge());
        assertEquals(text(R.string.state_weight_finish), subtitle.getText().toString());
        FatData saved = dao.getLatestData(tom.getDataTableName());
        assertEquals(AlgorithmUtil.getBodyFatData(0, 1, tom.getAge(), 72.5, 175, 500).getBfr(), saved.getBfr(), 0.01);
        assertEquals("72.5", ((TextView) main.findViewById(R.id.tv_home_weight)).getText().toString());
    }

    // J11 the records the scale kept offline are saved, with their BMI, for the user whose height, sex and age
    // they carry; the others are dropped; the subtitle counts the saved ones, and Home shows the user's newest
    @Test
    public void offlineRecordsOfTheUsersAreSaved() {
        MainActivity main = start();
        advertise();
        assertTrue(scale.getSentCommands().contains("syncHistory"));
        status(17);
        offlineRecord(700, 175, 1, tom.getAge(), 1);
        offlineRecord(800, 160, 0, 40, 2); // nobody's
        status(18);
        assertEquals(1, dao.getCurveDataList(tom.getDataTableName(), 10).size());
        assertEquals(70f, DataUtils.getKgWeight(dao.getLatestData(tom.getDataTableName())), 0.01f);
        assertEquals("2024-03-01", dao.getLatestData(tom.getDataTableName()).getDate());
        assertEquals(22.9f, dao.getLatestData(tom.getDataTableName()).getBmi(), 0.001f);
        assertEquals(text(R.string.state_has_record, 1), subtitle.getText().toString());
        assertEquals("70.0", ((TextView) main.findViewById(R.id.tv_home_weight)).getText().toString());
    }

    // J12 the record count opens the scale's records; swiping a record's user and tapping delete removes it,
    // and Home, told so, asks for the next weighing
    @Test
    public void offlineRecordIsDeletedFromTheRecordList() {
        MainActivity main = start();
        advertise();
        status(17);
        offlineRecord(700, 175, 1, tom.getAge(), 1);
        status(18);
        AppTestSupport.click(main.findViewById(R.id.ll_base_title_middle));
        Intent open = AppTestSupport.nextStarted(main);
        DeviceRecordActivity records = AppTestSupport.open(DeviceRecordActivity.class, open);
        ListView users = ((RecyclerView) records.findViewById(R.id.rv_device_record)).getChildAt(0).findViewById(R.id.item_lv_device_record);
        assertEquals("Tom", AppTestSupport.text(users.getChildAt(0), R.id.item_tv_device_record_name));
        assertEquals("70.0", AppTestSupport.text(users.getChildAt(0), R.id.item_tv_device_record_weight_value));
        int width = users.getWidth();
        float y = users.getChildAt(0).getHeight() / 2f;
        touch(users, MotionEvent.ACTION_DOWN, width - 10, y);
        touch(users, MotionEvent.ACTION_MOVE, width - 250, y);
        touch(users, MotionEvent.ACTION_UP, width - 250, y);
        touch(users, MotionEvent.ACTION_DOWN, width - 10, y); // the revealed delete
        touch(users, MotionEvent.ACTION_UP, width - 10, y);
        AppTestSupport.idle();
        assertEquals(0, dao.getCurveDataList(tom.getDataTableName(), 10).size());
        assertEquals(Activity.RESULT_OK, shadowOf(records).getResultCode());

        shadowOf(main).receiveResult(open, Activity.RESULT_OK, shadowOf(records).getResultIntent());
        AppTestSupport.idle();
        assertEquals(text(R.string.state_start_weight), subtitle.getText().toString());
    }

    private static void touch(ListView list, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        list.dispatchTouchEvent(event);
        event.recycle();
    }

    // J40 on connecting, the scale is given the date, the unit and the current user, then (no offline records)
    // the user list; a unit chosen in Me is sent to it
    @Test
    public void scaleIsGivenDateUnitAndUsers() {
        MainActivity main = start();
        advertise();
        status(16);
        List<String> sent = scale.getSentCommands();
        assertTrue(sent.get(0), sent.get(0).startsWith("syncDate " + ParseData.getDate() + " "));
        assertTrue(sent.contains("syncUnit 0"));
        assertTrue(sent.contains("syncUser " + DataUtils.userInfo2User(tom)));
        assertEquals("syncUserList " + Collections.singletonList(DataUtils.userInfo2User(tom)), sent.get(sent.size() - 1));

        AppTestSupport.click(AppTestSupport.page(main, R.id.nav_my, MyFragment.class).findViewById(R.id.my_item_unit));
        Intent open = AppTestSupport.nextStarted(main);
        ChangeUnitActivity units = AppTestSupport.open(ChangeUnitActivity.class, open);
        AppTestSupport.click(((ViewGroup) units.findViewById(R.id.ll_change_unit_weight)).getChildAt(1)); // lb
        shadowOf(main).receiveResult(open, shadowOf(units).getResultCode(), shadowOf(units).getResultIntent());
        AppTestSupport.idle();
        sent = scale.getSentCommands();
        assertEquals("syncUnit 1", sent.get(sent.size() - 1));
    }

    // J46 the connected scale's Bluetooth name is reported to the server
    @Test
    public void connectedScaleNameIsReported() {
        start();
        advertise();
        AppTestSupport.await(() -> !server.store().btInfos(EMAIL).isEmpty());
        assertEquals("Swan", server.store().btInfos(EMAIL).get(0).get("btName"));
    }

    // J47 a scale with an excluded firmware version is dropped and its address kept to mark it; another version
    // stays connected and unmarked
    @Test
    public void excludedFirmwareIsDisconnectedAndMarked() {
        start();
        advertise();
        AppTestSupport.notify(service, SCALE, "\u0007V1.0.2".getBytes(StandardCharsets.US_ASCII));
        assertTrue(scale.isConnected());
        assertEquals("", SPUtils.get(app, "ERR_MAC", "-"));
        AppTestSupport.notify(service, SCALE, "\u0007V0.0.1".getBytes(StandardCharsets.US_ASCII));
        assertFalse(scale.isConnected());
        assertEquals(SCALE, SPUtils.get(app, "ERR_MAC", ""));
    }

    // J48 two minutes in background drop the scale's connection
    @Test
    public void connectionIsDroppedAfterTwoMinutesInBackground() {
        start();
        advertise();
        controller.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(119));
        assertTrue(scale.isConnected());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(scale.isConnected());
    }
}
