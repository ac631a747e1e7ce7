package com.raltazo.iweight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonParser;
import com.raltazo.iweight.R;
import com.raltazo.iweight.dao.UserInfosSQLiteDAO;
import com.raltazo.iweight.entity.UserInfo;
import com.raltazo.iweight.fragment.RecordFragment;
import com.raltazo.iweight.ui.LoginActivity;
import com.raltazo.iweight.ui.MainActivity;
import com.raltazo.iweight.utils.DataUtils;
import com.raltazo.iweight.utils.HandleData;
import com.raltazo.iweight.utils.SPUtils;
import com.raltazo.iweight.utils.StringConstant;
import com.raltazo.iweight.utils.fitbit.FitbitUtils;
import com.raltazo.iweight.utils.fitbit.entity.FitbitInfo;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLegacyCanvas;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.BooleanSupplier;

import server.AppServer;
import server.Store;
import zalvotia.net.cn.iweightlibrary.entity.FatData;
import zalvotia.net.cn.iweightlibrary.wby.WBYService;

/** What the job tests share: the stand-in server, the scale's service as the app binds it, users, Main and its screens, waiting. */
public final class AppTestSupport {
    private static final List<ActivityController<MainActivity>> mains = new ArrayList<>();

    private AppTestSupport() {
    }

    /** The stand-in server; call it before app classes load, since UrlConfig reads the server's URL once. */
    public static AppServer server() {
        try {
            return AppServer.startOnce();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper, where requests and background work report, until done. */
    public static void await(BooleanSupplier done) {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    public static Intent nextStarted(Activity activity) {
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    public static void click(View view) {
        view.performClick();
        idle();
    }

    /** The text of the view with that id under the parent. */
    public static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Starts the activity the intent names, as the system would, through onResume. */
    public static <A extends Activity> A open(Class<A> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        A activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /** A new login screen with the address and password typed (register: on its register tab) and submitted. */
    public static LoginActivity submit(boolean register, String email, String password) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        if (register) {
            click(activity.findViewById(R.id.tv_regiter));
        }
        ((EditText) activity.findViewById(R.id.et_login_address)).setText(email);
        ((EditText) activity.findViewById(R.id.et_login_password)).setText(password);
        click(activity.findViewById(R.id.btn_login_register));
        return activity;
    }

    /** Starts Main as open() does; close() destroys it. */
    public static ActivityController<MainActivity> startMain(Intent intent) {
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, intent).setup();
        mains.add(main);
        idle();
        return main;
    }

    /** Logs the users in and starts Main for the first. */
    public static MainActivity main(UserInfo... users) {
        login(users);
        return startMain(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).get();
    }

    /**
     * After each test: a download of older weighings that History started ends first, as it reports to the
     * page and stores into the test's database; the Mains started are destroyed, since Home keeps its scan
     * state in static fields until its page is destroyed; FileProvider forgets its roots, kept in a static
     * cache that outlives the test's own directories (the profile screens' photo file would lie under no root).
     */
    public static void close() {
        for (ActivityController<MainActivity> main : mains) {
            Fragment history = main.get().getSupportFragmentManager().findFragmentByTag(RecordFragment.class.toString());
            if (history != null) {
                await(() -> !ReflectionHelpers.<Boolean>getField(history, "mDownloadIng"));
            }
            main.destroy();
        }
        mains.clear();
        idle();
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
    }

    /** The finished activity's result handed back to the one that started it. */
    public static void result(Activity caller, Intent started, Activity finished) {
        assertTrue(finished.isFinishing());
        shadowOf(caller).receiveResult(started, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        idle();
    }

    /** The view of the activity's fragment of that type (Main's pages are tagged with their class). */
    public static View view(FragmentActivity activity, Class<?> type) {
        return activity.getSupportFragmentManager().findFragmentByTag(type.toString()).getView();
    }

    /** A page of Main as its bottom navigation's item shows it. */
    public static View page(MainActivity main, int item, Class<?> type) {
        click(main.findViewById(item));
        return view(main, type);
    }

    /** The content of the pop-up window shown last. */
    public static View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** Opens a title bar's menu: its row at the position (Home, History and share tests). */
    public static View menuRow(View titleRight, int position) {
        click(titleRight);
        RecyclerView items = popup().findViewById(R.id.rv_pop_menu);
        items.measure(0, 0);
        items.layout(0, 0, items.getMeasuredWidth(), items.getMeasuredHeight());
        return items.getChildAt(position);
    }

    /** Opens a title bar's menu and picks the item at the position. */
    public static void menu(View titleRight, int position) {
        click(menuRow(titleRight, position));
    }

    /** The texts a view draws, in order (History's chart, an analysis's scale). */
    public static List<String> drawnTexts(View view) {
        Canvas canvas = new Canvas();
        view.draw(canvas);
        ShadowLegacyCanvas drawn = Shadow.extract(canvas);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < drawn.getTextHistoryCount(); i++) {
            texts.add(drawn.getDrawnTextEvent(i).text);
        }
        return texts;
    }

    /** A male user 175 cm tall, number 1, with his data table. */
    public static UserInfo user(String email, String name, String birthday, String table) {
        UserInfo user = new UserInfo();
        user.setName(name);
        user.setEmail(email);
        user.setSex(1);
        user.setHeight(175);
        user.setBirthday(birthday);
        user.setAge(HandleData.returnUserAge(birthday));
        user.setNumber(1);
        user.setDataTableName(table);
        return user;
    }

    /** A male user 175 cm tall born 1990-01-01, with his number and data table "user" + name + number. */
    public static UserInfo user(String email, String name, int number) {
        UserInfo user = user(email, name, "1990-01-01", "user" + name + number);
        user.setNumber(number);
        return user;
    }

    /** Stores the users and a login to their account, registered on the server (password "secret"), with the first user current. */
    public static UserInfo login(UserInfo... users) {
        Application app = RuntimeEnvironment.getApplication();
        server().store().register(users[0].getEmail(), "secret");
        for (UserInfo user : users) {
            new UserInfosSQLiteDAO().saveUser(user);
        }
        SPUtils.put(app, StringConstant.SP_Login_ADDRESS, users[0].getEmail());
        SPUtils.put(app, StringConstant.SP_CurrentUserName, users[0].getName());
        return users[0];
    }

    /** A stored weighing of the user: weight in kg × 10, body fat in % (0: none), BMI from his height. */
    public static FatData record(UserInfo user, String date, String time, int weight, float bfr) {
        FatData fatData = new FatData();
        fatData.setWeight(weight);
        fatData.setBmi(DataUtils.getBmi(weight / 10f, user.getHeight(), user.getAge()));
        fatData.setBfr(bfr);
        fatData.setDate(date);
        fatData.setTime(time);
        new UserInfosSQLiteDAO().saveData(user, fatData);
        return fatData;
    }

    /**
     * An account on the stand-in server, password "secret", with the user Ann (born 1990-05-01, 165 cm)
     * and her weighing of 56.4 kg, 24.5 % body fat, early today.
     */
    public static void serverAccount(String email) {
        Store store = server().store();
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        store.register(email, "secret");
        store.syncUsers(email, new JsonParser().parse("[{\"username\":\"Ann\",\"sex\":0,\"birthday\":\"1990-05-01\","
                + "\"photo\":\"\",\"height\":165,\"target\":55,\"weightUnit\":0,\"updated_time\":\"2026-01-01 10:00:00\"}]").getAsJsonArray());
        store.addRecords(email, new JsonParser().parse("[{\"username\":\"Ann\",\"date\":\"" + today
                + "\",\"time\":\"00:00:01\",\"weight\":56.4,\"bfr\":24.5}]").getAsJsonArray(), today + " 00:00:02");
    }

    /** A Fitbit token of the server's for the user, live for the seconds, kept as the app keeps it once authorised. */
    public static void fitbitToken(String userName, int seconds) {
        Store store = server().store();
        String code = store.newFitbitCode(FitbitUtils.REDIRECT_URI);
        String token = store.fitbitToken(code, FitbitUtils.REDIRECT_URI, seconds).get("access_token").getAsString();
        FitbitUtils.saveFitbitInfo(new FitbitInfo(token, userName));
    }

    /** The scale's service that the app binds, with Bluetooth, location permission and location on. */
    public static WBYService scale() {
        Application app = RuntimeEnvironment.getApplication();
        WBYService service = Robolectric.setupService(WBYService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, WBYService.class), service.onBind(null));
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        return service;
    }

    /** A scale that is connected to (type 3, display lit) advertises while Home scans: the binder the app holds. */
    public static WBYService.WBYBinder connect(WBYService scale, String mac, String name) {
        advertise(scale, mac, name, (byte) 3, (byte) 1);
        return (WBYService.WBYBinder) scale.onBind(null);
    }

    /** An advertisement seen by a scan: [device type][flags][specific data]. */
    public static void advertise(WBYService scale, String mac, String name, byte... bytes) {
        scale.onStartCommand(new Intent(WBYService.ACTION_ADVERTISEMENT).putExtra(WBYService.EXTRA_ADDRESS, mac)
                .putExtra(WBYService.EXTRA_NAME, name).putExtra(WBYService.EXTRA_BYTES, bytes), 0, 0);
        idle();
    }

    /** A notification frame from the connected scale: [command][payload]. */
    public static void notify(WBYService scale, String mac, byte... bytes) {
        scale.onStartCommand(new Intent(WBYService.ACTION_NOTIFICATION).putExtra(WBYService.EXTRA_ADDRESS, mac)
                .putExtra(WBYService.EXTRA_BYTES, bytes), 0, 0);
        idle();
    }

    /** A broadcast scale's (type 1) advertisement with a weighing: weight in kg × 10, impedance 500 Ω. */
    public static void broadcast(WBYService scale, int weight, boolean stable) {
        byte[] data = weighing(weight, stable, 500);
        byte[] bytes = new byte[data.length + 2];
        bytes[0] = 1;
        System.arraycopy(data, 0, bytes, 2, data.length);
        advertise(scale, "C1:00:00:00:00:01", "Scale", bytes);
    }

    /** A weighing as a broadcast scale sends it: weight in kg × 10, impedance in Ω, algorithm 1. */
    public static byte[] weighing(int weight, boolean stable, int impedance) {
        return new byte[]{(byte) (stable ? 0x11 : 0x10), 0, (byte) (weight >> 8), (byte) weight,
                (byte) (impedance >> 8), (byte) impedance, 1};
    }
}
