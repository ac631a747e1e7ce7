package com.raltazo.iweight.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.raltazo.iweight.AppTestSupport;
import com.raltazo.iweight.R;
import com.raltazo.iweight.dao.UserInfosSQLiteDAO;
import com.raltazo.iweight.entity.CustomDeviceData;
import com.raltazo.iweight.fragment.MyFragment;
import com.raltazo.iweight.utils.SPUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import server.AppServer;
import zalvotia.net.cn.iweightlibrary.wby.WBYService;

/** The bound scales, from Me: bind one, list them, rename and unbind one; the list follows the server (J26 J27 J28 J29 J43). */
@RunWith(RobolectricTestRunner.class)
public class DeviceJobsTest {
    private static int account;
    private static final String HALL = "C4:00:00:00:00:01";
    private static final String BATH = "C4:00:00:00:00:02";
    private static AppServer server;
    private final Application app = RuntimeEnvironment.getApplication();
    private final UserInfosSQLiteDAO dao = new UserInfosSQLiteDAO();
    private WBYService scale;
    // the server outlives each test: every test has its own account
    private final String email = "scales" + ++account + "@test.example";
    private ActivityController<MainActivity> main;
    private DeviceManageActivity manage;
    private Intent editing;

    @BeforeClass
    public static void startServer() {
        server = AppTestSupport.server();
    }

    @Before
    public void setUp() {
        scale = AppTestSupport.scale();
        AppTestSupport.login(AppTestSupport.user(email, "Tom", 1));
    }

    @After
    public void close() {
        AppTestSupport.close();
    }

    /** A few frames pass after each step, so that screens lay out while frames are paused. */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static void click(View view) {
        view.performClick();
        idle();
    }

    private MainActivity startMain() {
        main = AppTestSupport.startMain(new Intent(app, MainActivity.class));
        idle();
        return main.get();
    }

    /** Me's scale item, and the screen it starts for a result. */
    private ShadowActivity.IntentForResult scaleItem() {
        MainActivity activity = main.get();
        click(activity.findViewById(R.id.nav_my));
        click(AppTestSupport.view(activity, MyFragment.class).findViewById(R.id.my_item_device));
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    private static <T extends Activity> T open(Class<T> cls, Intent intent) {
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        // the bind screen's scale light blinks without end: frames then come only as the clock moves
        ShadowChoreographer.setPaused(cls == BindDeviceActivity.class);
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        idle();
        return activity;
    }

    /** A scale bound earlier: stored here (uploaded when also on the server) and on the server. */
    private void bound(String mac, String name, String customName, boolean here, boolean there) {
        CustomDeviceData device = new CustomDeviceData();
        device.setAddress(mac);
        device.setName(name);
        device.setCustomName(customName);
        device.setDeviceType((byte) 3);
        device.setEmailAddress(email);
        if (here) {
            dao.saveDevice(device);
            dao.updateDevice(device, there);
        }
        if (there) {
            JsonObject json = new JsonObject();
            json.addProperty("mac_address", mac);
            json.addProperty("model", 3);
            json.addProperty("bt_name", name);
            json.addProperty("type", 0);
            json.addProperty("remark_name", customName);
            json.addProperty("email_address", email);
            server.store().bindDevice(email, json);
        }
    }

    /** The server's record of a bound scale, or null. */
    private JsonObject onServer(String mac) {
        for (JsonElement device : server.store().devices(email)) {
            if (mac.equals(device.getAsJsonObject().get("mac_address").getAsString())) {
                return device.getAsJsonObject();
            }
        }
        return null;
    }

    /** The bind screen starts its scan half a second after it opens; then two scales advertise. */
    private static List<String> scanned(BindDeviceActivity bind, WBYService scale) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        AppTestSupport.advertise(scale, HALL, "Hall", (byte) 3, (byte) 0);
        AppTestSupport.advertise(scale, BATH, "Bath", (byte) 3, (byte) 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        RecyclerView list = bind.findViewById(R.id.rv_bind_device);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            shown.add(AppTestSupport.text(list.getChildAt(i), R.id.tv_bind_device_address));
        }
        return shown;
    }

    // J26 with no scale bound, Me's item opens the bind screen; the chosen scale is stored for the account and bound on the server
    @Test
    public void scaleIsBoundFromMe() {
        MainActivity activity = startMain();
        ShadowActivity.IntentForResult started = scaleItem();
        assertEquals(6, started.intent.getIntExtra("REQUEST_CODE", -1));
        BindDeviceActivity bind = open(BindDeviceActivity.class, started.intent);
        assertEquals(Arrays.asList(BATH, HALL), scanned(bind, scale)); // the lit display first
        click(((RecyclerView) bind.findViewById(R.id.rv_bind_device)).getChildAt(0));

        assertEquals(app.getString(R.string.bind_success), ShadowToast.getTextOfLatestToast());
        assertTrue(bind.isFinishing());
        // the answer waits behind the next frame, which comes only as the clock moves
        AppTestSupport.await(() -> {
            idle();
            return dao.queryNotUploadDevices(email).isEmpty() && onServer(BATH) != null;
        });
        assertEquals(BATH, dao.queryDevices(email).get(0).getAddress());
        assertTrue(dao.queryDevices("other@test.example").isEmpty());

        // back on Me, the item now leads to the list of bound scales
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(bind).getResultIntent());
        idle();
        assertEquals(DeviceManageActivity.class.getName(), scaleItem().intent.getComponent().getClassName());
    }

    // J26 "not now" leaves the bind screen with nothing bound
    @Test
    public void notNowBindsNothing() {
        startMain();
        BindDeviceActivity bind = open(BindDeviceActivity.class, scaleItem().intent);
        click(bind.findViewById(R.id.tv_not_bind_now));
        assertTrue(bind.isFinishing());
        assertTrue(dao.queryDevices(email).isEmpty());
    }

    // J27 the list shows each bound scale by its custom name or name, marks the excluded firmware, opens one or binds another
    @Test
    public void boundScalesAreListed() {
        bound(HALL, "Hall", "Kitchen", true, true);
        bound(BATH, "Bath", "", true, true);
        SPUtils.put(app, "ERR_MAC", BATH);
        startMain();
        DeviceManageActivity manage = open(DeviceManageActivity.class, scaleItem().intent);
        RecyclerView list = manage.findViewById(R.id.rv_device_manage);
        assertEquals("Kitchen", AppTestSupport.text(list.getChildAt(0), R.id.tv_device_name));
        assertEquals("Bath *", AppTestSupport.text(list.getChildAt(1), R.id.tv_device_name));

        click(list.getChildAt(0));
        Intent edit = shadowOf(manage).getNextStartedActivity();
        assertEquals(EditDeviceActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(HALL, ((CustomDeviceData) edit.getParcelableExtra("DEVICE_DATA")).getAddress());

        // binding another: the bound scales are left out of the scan
        click(manage.findViewById(R.id.btn_device_manage_add));
        Intent intent = shadowOf(manage).getNextStartedActivity();
        assertEquals(10, intent.getIntExtra("REQUEST_CODE", -1));
        assertTrue(scanned(open(BindDeviceActivity.class, intent), scale).isEmpty());
    }

    // J27 with none bound, the scale Home is connected to is listed, to be bound
    @Test
    public void connectedScaleIsListed() {
        startMain();
        AppTestSupport.connect(scale, HALL, "Hall");
        DeviceManageActivity manage = open(DeviceManageActivity.class, scaleItem().intent);
        RecyclerView list = manage.findViewById(R.id.rv_device_manage);
        assertEquals("Hall", AppTestSupport.text(list.getChildAt(0), R.id.tv_device_name));
        click(list.getChildAt(0));
        assertEquals(10, shadowOf(manage).getNextStartedActivity().getIntExtra("REQUEST_CODE", -1));
    }

    /** Me → the list → the first scale's edit screen. */
    private EditDeviceActivity editFirst() {
        manage = open(DeviceManageActivity.class, scaleItem().intent);
        click(((RecyclerView) manage.findViewById(R.id.rv_device_manage)).getChildAt(0));
        editing = shadowOf(manage).getNextStartedActivity();
        return open(EditDeviceActivity.class, editing);
    }

    // J28 a new name typed in the name dialog is stored and sent to the server
    @Test
    public void scaleIsRenamed() {
        bound(HALL, "Hall", "", true, true);
        startMain();
        EditDeviceActivity edit = editFirst();
        click(edit.findViewById(R.id.edit_device_item_name));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_dialog_tips)).setText("Bathroom");
        click(dialog.findViewById(R.id.btn_ok));

        assertEquals("Bathroom", AppTestSupport.text(edit.findViewById(R.id.edit_device_item_name), R.id.tv_my_value));
        assertEquals("Bathroom", dao.queryDevices(email).get(0).getCustomName());
        AppTestSupport.await(() -> "Bathroom".equals(onServer(HALL).get("remark_name").getAsString()));
    }

    // J29 unbinding asks first, needs the network, drops the scale here, on the server and from the list, and disconnects it
    @Test
    public void scaleIsUnbound() {
        bound(HALL, "Hall", "", true, true);
        startMain();
        WBYService.WBYBinder binder = AppTestSupport.connect(scale, HALL, "Hall"); // Home connects to it
        assertTrue(binder.isConnected());
        EditDeviceActivity edit = editFirst();

        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        click(edit.findViewById(R.id.btn_edit_device_delete));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok));
        assertEquals(app.getString(R.string.network_not_available), ShadowToast.getTextOfLatestToast());
        assertEquals(1, dao.queryDevices(email).size());

        shadowOf(connectivity).setActiveNetworkInfo(network);
        click(edit.findViewById(R.id.btn_edit_device_delete));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok));
        AppTestSupport.await(edit::isFinishing);
        assertEquals(app.getString(R.string.shanchuchenggong), ShadowToast.getTextOfLatestToast());
        assertTrue(dao.queryDevices(email).isEmpty());
        assertNull(onServer(HALL));
        assertFalse(binder.isConnected());
        shadowOf(manage).receiveResult(editing, Activity.RESULT_OK, shadowOf(edit).getResultIntent());
        idle();
        assertEquals(0, ((RecyclerView) manage.findViewById(R.id.rv_device_manage)).getAdapter().getItemCount());
    }

    // J43 at login a scale bound offline goes up to the server, and the server's scales are stored
    @Test
    public void boundScalesFollowTheServer() {
        server.store().register(email, "secret");
        bound(HALL, "Hall", "Kitchen", true, false);
        bound(BATH, "Bath", "", false, true);

        AppTestSupport.nextStarted(AppTestSupport.submit(false, email, "secret"));
        AppTestSupport.await(() -> onServer(HALL) != null && dao.queryDevices(email).size() == 2 && dao.queryNotUploadDevices(email).isEmpty());
        assertEquals("Kitchen", onServer(HALL).get("remark_name").getAsString());
    }
}
