/*
 * Robolectric tests that launch the app from its launcher intent and walk the start screens:
 * consent, the banner pager, Main and Login. The shadows only record the intents an activity
 * starts, so each test builds the next activity itself from the recorded intent. A finished
 * activity's result is handed back by hand with receiveResult. Screens are drawn with native
 * graphics at a fixed 360×640 dp xhdpi size and saved as PNGs.
 */
package com.raltazo.iweight;

import static com.raltazo.iweight.AppTestSupport.await;
import static com.raltazo.iweight.AppTestSupport.click;
import static com.raltazo.iweight.AppTestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.raltazo.iweight.utils.SPUtils;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

/**
 * The start (README): the manifest's launcher started as the system would, each screen it shows
 * written as a PNG into the directory of system property screens.dir.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStartTest {
    /**
     * The test's application: its package manager resolves the launcher intent, and SPUtils reads
     * and writes preferences in it.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startServer() {
        // Started before any test builds an activity, so the server is already up when app classes
        // that read its URL load.
        AppTestSupport.server();
    }

    @After
    public void drainMainLooper() {
        // Runs tasks still posted to the main looper so they finish inside the test that posted
        // them.
        idle();
    }

    // J1 consent at the first start, J2 the banners, then Main sends a new user to Login
    @Test
    public void firstStartWalksConsentBannersMainToLogin() throws Exception {
        // The intent the system would use for the launcher icon. On a first start it must resolve
        // to the welcome activity with its agreement panel visible.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity welcome = start(launch, "1-consent");
        assertEquals("com.raltazo.iweight.ui.WelcomeActivity", welcome.getClass().getName());
        assertEquals(View.VISIBLE, welcome.findViewById(R.id.rl_agreement).getVisibility());

        // Agreeing must both persist the AGREE_PRIVACY flag and start the banner screen for a
        // result.
        click(welcome.findViewById(R.id.btn_agreement));
        assertTrue((boolean) SPUtils.get(app, "AGREE_PRIVACY", false));
        // The start is only recorded, not run, so the banner activity is built from the recorded
        // intent.
        ShadowActivity.IntentForResult banners = shadowOf(welcome).getNextStartedActivityForResult();
        Activity firstWelcome = build(banners.intent);
        assertEquals("com.raltazo.iweight.ui.FirstWelcome", firstWelcome.getClass().getName());
        ViewPager pager = firstWelcome.findViewById(R.id.viewpager);
        showBanners(pager);
        screenshot(firstWelcome, "2-banner-first");
        // Jumps to page index 3, the last banner, without animation. The newly shown page needs
        // its picture decoded too, so the pictures are awaited again before the screenshot.
        pager.setCurrentItem(3, false);
        showBanners(pager);
        screenshot(firstWelcome, "3-banner-last");
        click(firstWelcome.findViewById(R.id.experience_btn));
        assertTrue(firstWelcome.isFinishing());
        // Passes the banner screen's result code back to welcome, as the system would once it
        // finished. Only after this does welcome start Main.
        shadowOf(welcome).receiveResult(banners.intent, shadowOf(firstWelcome).getResultCode(), null);

        Intent main = shadowOf(welcome).getNextStartedActivity();
        assertTrue(welcome.isFinishing());
        Activity mainActivity = build(main);
        assertEquals("com.raltazo.iweight.ui.MainActivity", mainActivity.getClass().getName());
        // nobody is logged in: Main hands over to Login and closes
        assertTrue(mainActivity.isFinishing());
        // Main's recorded intent names Login. It is built and saved as the fourth screen.
        Activity login = start(shadowOf(mainActivity).getNextStartedActivity(), "4-login");
        assertEquals("com.raltazo.iweight.ui.LoginActivity", login.getClass().getName());
    }

    // J1 once agreed, a later start goes straight on to Main
    @Test
    public void laterStartSkipsConsentAndBanners() throws Exception {
        // With consent already stored, the launch must skip both the agreement panel and the
        // banners.
        SPUtils.put(app, "AGREE_PRIVACY", true);
        Activity welcome = build(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        // Main is taken from the recorded starts. The assertNull below then proves it was the only
        // activity started, so the banner screen was never requested.
        assertEquals("com.raltazo.iweight.ui.MainActivity", shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(welcome).getNextStartedActivity());
        assertTrue(welcome.isFinishing());
        assertFalse(welcome.findViewById(R.id.rl_agreement).isShown());
    }

    /** Builds the activity an intent names, as the system would resolve it, through onResume. */
    @SuppressWarnings("unchecked")
    private Activity build(Intent intent) throws Exception {
        // The class comes from the intent's explicit component. An implicit intent has no
        // component, so this throws instead of resolving.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // setup() drives the activity through create, start, resume and visible, so the decor view
        // is laid out and sized before any screenshot.
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        // Runs messages posted during startup, such as a follow-up start or a finish, before the
        // caller inspects the activity.
        idle();
        return activity;
    }

    private Activity start(Intent intent, String screen) throws Exception {
        Activity activity = build(intent);
        screenshot(activity, screen);
        return activity;
    }

    /** Glide decodes the banners off the main thread: waits until each page shows its picture. */
    private static void showBanners(ViewPager pager) {
        await(() -> {
            for (int page = 0; page < pager.getChildCount(); page++) {
                // A page whose ImageView still has no drawable has not received its decoded
                // picture. await keeps idling the looper until no page lacks one, or fails with
                // "timed out".
                if (((ImageView) pager.getChildAt(page)).getDrawable() == null) {
                    return false;
                }
            }
            return true;
        });
    }

    private static void screenshot(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        // The decor view has a size only after build has made the activity visible. A zero width
        // or height would make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The directory comes from the screens.dir property, defaulting to target/screens relative
        // to the working directory. mkdirs creates it when absent and does nothing when it exists.
        File dir = new File(System.getProperty("screens.dir", "target/screens"));
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            // PNG is lossless, so the quality value 100 does not change the output. The file is
            // overwritten on each run.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
