package com.raltazo.iweight.ui.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.TextView;

import com.raltazo.iweight.AppTestSupport;
import com.raltazo.iweight.R;
import com.raltazo.iweight.ui.MainActivity;
import com.raltazo.iweight.utils.SPUtils;
import com.raltazo.iweight.utils.StringConstant;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import zalvotia.net.cn.iweightlibrary.wby.WBYService;

/** The scale's service as MainActivity binds it: scan, connect, and the link dropped in background. */
@RunWith(RobolectricTestRunner.class)
public class BaseBleprofileActivityTest {
    private static final String SCALE = "C3:00:00:00:00:03";
    private final Application app = RuntimeEnvironment.getApplication();
    private WBYService service;
    private WBYService.WBYBinder scale;
    private ActivityController<MainActivity> controller;

    @BeforeClass
    public static void startServer() {
        AppTestSupport.server();
    }

    @Before
    public void setUp() {
        service = AppTestSupport.scale();
        scale = (WBYService.WBYBinder) service.onBind(null);
        AppTestSupport.login(AppTestSupport.user("ble@test.example", "Tom", "1994-01-01", "userTom1"));
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void closeMain() {
        // Home keeps its scan state in static fields until its page is destroyed
        controller.destroy();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A scale that is connected to (type 3) advertises while Home scans. */
    private void advertise() {
        AppTestSupport.advertise(service, SCALE, "Swan", (byte) 3, (byte) 1);
    }

    // J9 the scan Home asks for before the service is bound runs once it is; the first scale seen is connected
    @Test
    public void firstScaleSeenIsConnected() {
        assertTrue(scale.isScanning());
        advertise();
        assertTrue(scale.isConnected());
        assertFalse(scale.isScanning());
        assertEquals("Swan", SPUtils.get(app, StringConstant.SP_DeviceName, ""));
        TextView subtitle = controller.get().findViewById(R.id.tv_base_subtitle);
        assertEquals(app.getString(R.string.state_connected, SCALE), subtitle.getText().toString());
    }

    // J48 two minutes in background drop the scale's connection
    @Test
    public void connectionIsDroppedAfterTwoMinutesInBackground() {
        advertise();
        controller.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(119));
        assertTrue(scale.isConnected());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(scale.isConnected());
    }
}
