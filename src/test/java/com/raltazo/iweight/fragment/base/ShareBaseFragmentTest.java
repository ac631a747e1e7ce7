/*
 * Drives the share flow end to end under Robolectric. Each test logs a user in with records, opens
 * the share screen from Home's or History's title menu, picks a style, and checks both the text on
 * screen and the picture recorded in ShareSDK.SHARED. fromHome and fromHistory start MainActivity
 * into the field main. startShare then builds ShareActivity from the intent Main started and keeps
 * it in share, so text() and the test bodies only work after one of them has run. close() destroys
 * share and clears SHARED, so shared() in the next test sees only its own entry. Gallery answers
 * the app's media-store query, and its latch lets a test hold that query open while the activity
 * is recreated.
 */
package com.raltazo.iweight.fragment.base;

import static com.raltazo.iweight.AppTestSupport.await;
import static com.raltazo.iweight.AppTestSupport.click;
import static com.raltazo.iweight.AppTestSupport.idle;
import static com.raltazo.iweight.AppTestSupport.record;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.raltazo.iweight.AppTestSupport;
import com.raltazo.iweight.R;
import com.raltazo.iweight.dao.UserInfosSQLiteDAO;
import com.raltazo.iweight.entity.UserInfo;
import com.raltazo.iweight.fragment.HomeAdultFragment;
import com.raltazo.iweight.fragment.RecordFragment;
import com.raltazo.iweight.ui.MainActivity;
import com.raltazo.iweight.ui.ShareActivity;
import com.raltazo.iweight.utils.DataUtils;
import com.raltazo.iweight.utils.SPUtils;
import com.raltazo.iweight.utils.StringConstant;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import zalvotia.net.cn.iweightlibrary.entity.AlgorithmInfo;
import zalvotia.net.cn.iweightlibrary.entity.FatData;

/** J22: a result shared as a picture, from Home's or History's menu, in each of the four styles. */
@RunWith(RobolectricTestRunner.class)
public class ShareBaseFragmentTest {
    /**
     * The account address under which every test here creates its users.
     */
    private static final String EMAIL = "share@test.example";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by homeMenu or fromHistory; startShare reads the intent this activity started, so one of
     * those must run first.
     */
    private ActivityController<MainActivity> main;
    /**
     * Set only by startShare. It is nulled after a manual destroy so close() does not destroy it a
     * second time.
     */
    private ActivityController<ShareActivity> share;

    /**
     * Static because JUnit runs it once for the class, before any test, so the server is up before
     * any activity asks it for data.
     */
    @BeforeClass
    public static void startServer() {
        AppTestSupport.server();
    }

    @Before
    public void setUp() {
        AppTestSupport.scale();
    }

    @After
    public void close() {
        // share is null when a test never reached startShare, or when the refusal test already
        // destroyed it.
        if (share != null) {
            share.destroy();
        }
        AppTestSupport.close();
        // SHARED outlives a test, so without this clear the single-entry check in shared() would
        // fail from the second test on.
        ShareSDK.SHARED.clear();
    }

    // J22 style 1 from Home's menu: the latest record and its change, drawn as a picture handed to the chosen platform
    @Test
    public void latestResultIsSharedFromHome() throws Exception {
        UserInfo tom = AppTestSupport.login(AppTestSupport.user(EMAIL, "Tom", 1));
        // The weights are in tenths of a kilogram: 715 and 700 are 71.5 kg and 70.0 kg. The drop
        // of 1.5 kg is what the "less" message below shows.
        record(tom, "2024-03-03", "08:00:00", 715, 21f);
        record(tom, "2024-03-04", "08:00:00", 700, 20f);
        ShareActivity activity = fromHome();
        click(activity.findViewById(R.id.share_style1));
        assertEquals(app.getString(R.string.share_default_style_compare_less, "1.5kg"), text(R.id.tip_text));
        View head = activity.findViewById(R.id.share_head);
        assertEquals(View.GONE, head.getVisibility());
        ViewGroup ways = activity.findViewById(R.id.share_way);
        // The platform buttons sit in a fixed order in share_way: child 0 is Wechat, 1 is QQ and 2
        // is SinaWeibo, as the other tests click them.
        assertEquals("Wechat", ((TextView) ways.getChildAt(0)).getText().toString());
        click(ways.getChildAt(0));

        // the head is part of the picture; the picture is the card as laid out
        assertEquals(View.VISIBLE, head.getVisibility());
        View card = activity.findViewById(R.id.share_card);
        Bitmap picture = shared("Wechat");
        // A zero height would make the size comparisons below pass trivially, so it is ruled out
        // first.
        assertTrue(card.getHeight() > 0);
        assertEquals(card.getWidth(), picture.getWidth());
        assertEquals(card.getHeight(), picture.getHeight());
    }

    // J22 style 2 from History's menu: the last record is over a week old, so the range is picked on the calendar first
    @Test
    public void progressIsSharedFromHistory() throws Exception {
        UserInfo tom = AppTestSupport.login(AppTestSupport.user(EMAIL, "Tom", 1));
        // The month is taken from today, so the records always fall one calendar page back
        // whatever day the test runs. Locale.US keeps the formatted digits plain.
        Calendar lastMonth = Calendar.getInstance();
        lastMonth.add(Calendar.MONTH, -1);
        String yearMonth = new SimpleDateFormat("yyyy-MM", Locale.US).format(lastMonth.getTime());
        record(tom, yearMonth + "-01", "08:00:00", 720, 21f);
        record(tom, yearMonth + "-02", "08:00:00", 705, 20f);
        ShareActivity activity = fromHistory();
        click(activity.findViewById(R.id.share_style2));

        // back a month, then the 1st as the beginning and the 2nd as the end
        View calendar = activity.findViewById(R.id.share_style2_calendar);
        click(calendar.findViewById(R.id.previous));
        // the pager settles on the month as frames are drawn
        for (int i = 0; i < 3; i++) {
            // Each pass advances the main looper's clock by one second before drawing a frame,
            // three times in all.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            calendar.draw(new Canvas());
        }
        assertEquals(yearMonth, text(R.id.date));
        // day() searches only the page currently scrolled into view, so this runs after the pager
        // has settled on last month.
        click(day(calendar, "1"));
        click(activity.findViewById(R.id.set_begin_date));
        click(day(calendar, "2"));
        click(activity.findViewById(R.id.set_end_date));
        // For a yearMonth of 2024-02 this gives 2024/02, and the end date is then expected as
        // 2024/02/02.
        String month = yearMonth.replace("-", "/");
        assertEquals(month + "/02", text(R.id.end_date));
        click(activity.findViewById(R.id.compare_btn));

        assertEquals(month + "/01 to " + month + "/02", text(R.id.date_interval));
        // 720 and 705 tenths give 72.0kg as the heaviest and 70.5kg as the lightest weight of the
        // two-day range.
        assertEquals(app.getString(R.string.heaviest_weight_text, "72.0kg"), text(R.id.heaviest_weight_num));
        assertEquals(app.getString(R.string.lightest_weight_text, "70.5kg"), text(R.id.lightest_weight_num));
        // The platform buttons stay hidden until immediately_btn is pressed.
        assertEquals(View.GONE, activity.findViewById(R.id.share_way).getVisibility());
        click(activity.findViewById(R.id.immediately_btn));
        click(((ViewGroup) activity.findViewById(R.id.share_way)).getChildAt(1));
        assertTrue(shared("QQ").getHeight() > 0);
    }

    // J22 style 3: two photos chosen from the gallery, each with the weight of its day
    @Test
    public void photosAreSharedWithTheirWeights() throws Exception {
        UserInfo tom = AppTestSupport.login(AppTestSupport.user(EMAIL, "Tom", 1));
        // Body fat is 0 here because style 3 only needs each photo's day and weight.
        record(tom, "2024-01-01", "08:00:00", 800, 0f);
        record(tom, "2024-06-01", "08:00:00", 750, 0f);
        // Storage is mounted and the read permission granted before the chooser opens, so the
        // gallery can be read.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // Gallery is registered under the media-store authority, so the app's image query reaches
        // it. Each photo is dated one day after a record.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new Gallery(
                photo("before.png", "2024-01-02"), photo("after.png", "2024-06-02")));
        ShareActivity activity = fromHome();
        click(activity.findViewById(R.id.share_style3));
        GridView photos = activity.findViewById(R.id.gridView);
        // The photo grid fills after the gallery is read, so the test waits until both cells exist
        // before checking them.
        await(() -> photos.getChildCount() == 2);
        check(photos.getChildAt(0));
        check(photos.getChildAt(1));
        assertEquals(app.getString(R.string.checked_img_count, 2), text(R.id.checked_count));
        click(activity.findViewById(R.id.compare_btn));

        // The photo of 2024-01-02 carries the weight recorded the day before: 800 tenths, shown as
        // 80.0kg.
        assertEquals("2024-01-02\n80.0kg", text(R.id.tv_share_style3_before));
        assertEquals("2024-06-02\n75.0kg", text(R.id.tv_share_style3_after));
        click(((ViewGroup) activity.findViewById(R.id.share_way)).getChildAt(0));
        assertTrue(shared("Wechat").getHeight() > 0);
    }

    // J22 style 3 with no photos, the phone turned while the gallery is read: the chooser says so and closes, and the gallery is closed after reading
    @Test
    public void photoChooserOutlivesATurn() throws Exception {
        UserInfo tom = AppTestSupport.login(AppTestSupport.user(EMAIL, "Tom", 1));
        record(tom, "2024-01-01", "08:00:00", 800, 0f);
        record(tom, "2024-06-01", "08:00:00", 750, 0f);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // An empty gallery whose query blocks until the latch is counted down.
        Gallery gallery = new Gallery();
        gallery.hold = new CountDownLatch(1);
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, gallery);
        click(fromHome().findViewById(R.id.share_style3));
        // The activity is recreated while the first query is still held, so that query finishes
        // after its activity is gone.
        share.recreate();
        // Releasing the latch lets every waiting query return its empty cursor.
        gallery.hold.countDown();
        // The grid disappearing is the sign that the chooser has given up and closed.
        await(() -> share.get().findViewById(R.id.gridView) == null);

        assertEquals(app.getString(R.string.img_not_found), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, share.get().findViewById(R.id.share_style3).getVisibility());
        // Two queries were made across the turn, and every cursor they returned must end closed.
        assertEquals(2, gallery.cursors.size());
        assertTrue(gallery.cursors.get(0).isClosed() && gallery.cursors.get(1).isClosed());
    }

    // J22 style 4: the full report of the latest record
    @Test
    public void reportIsShared() throws Exception {
        UserInfo tom = AppTestSupport.login(AppTestSupport.user(EMAIL, "Tom", 1));
        // The reading goes through DataUtils.algorithmInfo2FatData and is saved straight to the
        // database, so the report has a full record to show.
        FatData reading = DataUtils.algorithmInfo2FatData(tom, new AlgorithmInfo(820, 1, 500, null));
        new UserInfosSQLiteDAO().saveData(tom, reading);
        ShareActivity activity = fromHome();
        click(activity.findViewById(R.id.share_style4));
        ListView report = activity.findViewById(R.id.nlv_share_style4);
        // head, the five reports, foot
        assertEquals(7, report.getCount());
        // The expected grade comes from DataUtils.getBodyIndex on the same BMI, so the test
        // follows whatever grading the app itself applies.
        assertEquals(DataUtils.getBodyIndex(reading.getBmi(), "0"), text(R.id.grade));
        click(((ViewGroup) activity.findViewById(R.id.share_way)).getChildAt(2));
        assertTrue(shared("SinaWeibo").getHeight() > 0);
    }

    // J22 refusals: a progress needs two records, the report needs body fat, and a child under six shares nothing
    @Test
    public void refusalsGiveTheirMessages() {
        UserInfo tom = AppTestSupport.user(EMAIL, "Tom", 1);
        // The child is born on the first of January four years back, so it is under six whenever
        // the test runs.
        UserInfo kid = AppTestSupport.user(EMAIL, "Kid", (Calendar.getInstance().get(Calendar.YEAR) - 4) + "-01-01", "userKid1");
        kid.setNumber(2);
        AppTestSupport.login(tom, kid);
        // One record with body fat 0: too few records for a progress picture and no fat for the
        // report, so both styles refuse.
        record(tom, "2024-03-04", "08:00:00", 700, 0f);
        ShareActivity activity = fromHome();
        click(activity.findViewById(R.id.share_style2));
        assertEquals(app.getString(R.string.no_data_create_pic), ShadowToast.getTextOfLatestToast());
        click(activity.findViewById(R.id.share_style4));
        assertEquals(app.getString(R.string.no_data_share), ShadowToast.getTextOfLatestToast());
        // The share screen and Main are torn down before the current user is switched; share is
        // nulled so the @After does not destroy it again.
        share.destroy();
        share = null;
        AppTestSupport.close();

        // Kid becomes the current user, and Home's menu is opened afresh for that user.
        SPUtils.put(app, StringConstant.SP_CurrentUserName, "Kid");
        AppTestSupport.menu(homeMenu(), 0);
        assertEquals(app.getString(R.string.not_support_share), ShadowToast.getTextOfLatestToast());
        // The refusal starts no activity, so no share screen opens for the child.
        assertNull(shadowOf(main.get()).getNextStartedActivity());
    }

    /** Main started: Home's menu button. */
    private View homeMenu() {
        main = AppTestSupport.startMain(new Intent(app, MainActivity.class));
        // iv_base_title_right is the title-bar button that opens Home's menu.
        return AppTestSupport.view(main.get(), HomeAdultFragment.class).findViewById(R.id.iv_base_title_right);
    }

    private ShareActivity fromHome() {
        // On Home's menu the share item is entry 0; on History's menu it is entry 2.
        AppTestSupport.menu(homeMenu(), 0);
        return startShare();
    }

    private ShareActivity fromHistory() {
        main = AppTestSupport.startMain(new Intent(app, MainActivity.class));
        AppTestSupport.menu(AppTestSupport.page(main.get(), R.id.nav_record, RecordFragment.class).findViewById(R.id.iv_base_title_right), 2);
        return startShare();
    }

    private ShareActivity startShare() {
        // ShareActivity is built from the intent Main actually started, so its extras are the ones
        // the menu sent.
        share = Robolectric.buildActivity(ShareActivity.class, AppTestSupport.nextStarted(main.get())).setup();
        idle();
        return share.get();
    }

    private String text(int id) {
        // The search runs over the whole decor view, so text from any part of the window can be
        // found.
        return AppTestSupport.text(share.get().getWindow().getDecorView(), id);
    }

    /** The picture handed to the platform, the only one shared. */
    private static Bitmap shared(String platform) throws Exception {
        // Exactly one share must have reached ShareSDK; the entry's key is the platform name and
        // its value holds the image path.
        assertEquals(1, ShareSDK.SHARED.size());
        Map.Entry<String, Platform.ShareParams> shared = ShareSDK.SHARED.get(0);
        assertEquals(platform, shared.getKey());
        // The shared picture is read back from the file path handed to the platform.
        try (FileInputStream in = new FileInputStream(shared.getValue().getImagePath())) {
            return BitmapFactory.decodeStream(in);
        }
    }

    /** A day of the month shown on the calendar. */
    private static View day(View calendar, String day) {
        // The page in view is the child whose left edge equals the pager's scroll offset; the
        // other pages the pager keeps are off screen.
        ViewPager pager = calendar.findViewById(R.id.calendar_viewpager);
        ViewGroup grid = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                grid = (ViewGroup) pager.getChildAt(i);
            }
        }
        // grid stays null if no page lines up with the scroll offset, so this is only called once
        // the pager has settled.
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (((TextView) grid.getChildAt(i)).getText().toString().equals(day)) {
                return grid.getChildAt(i);
            }
        }
        // Returns null when no cell on the visible page shows that day.
        return null;
    }

    /** A finger lifted from a photo's check box. */
    private static void check(View photo) {
        long now = SystemClock.uptimeMillis();
        // Only an ACTION_UP at (1, 1) is sent to the check box, then the looper is idled so the
        // checked count updates.
        photo.findViewById(R.id.checkbox).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        idle();
    }

    /** A picture file of the gallery, with the time it was taken (seconds). */
    private Object[] photo(String name, String date) throws Exception {
        // A 20 by 20 PNG written to the app's external files folder, so each row's path points to
        // a real image.
        File file = new File(app.getExternalFilesDir(null), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The row holds the file path and a date-modified value in seconds: noon of the given day,
        // in milliseconds, divided by 1000.
        return new Object[]{file.getAbsolutePath(), new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).parse(date + " 12:00").getTime() / 1000};
    }

    /** The device's picture store: the given pictures, newest first. */
    private static class Gallery extends ContentProvider {
        /**
         * Rows in the order given to the constructor, each holding a path and a time in seconds.
         */
        private final Object[][] photos;
        /**
         * Every cursor handed out is kept so a test can check it was closed. The list is
         * thread-safe because queries run off the test's thread, which is also why the latch can
         * block them without hanging the test.
         */
        private final List<Cursor> cursors = new CopyOnWriteArrayList<>();
        /**
         * A latch of zero by default, so await returns at once unless a test replaces it.
         */
        private CountDownLatch hold = new CountDownLatch(0);

        Gallery(Object[]... photos) {
            this.photos = photos;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            try {
                // Blocks the querying thread until the test counts the latch down.
                hold.await();
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            // Projection, selection and sort order are ignored; every query returns the same two
            // columns.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_MODIFIED});
            // The rows are added in reverse, so the last photo given comes first.
            for (int i = photos.length - 1; i >= 0; i--) {
                cursor.addRow(photos[i]);
            }
            cursors.add(cursor);
            return cursor;
        }

        @Override
        public boolean onCreate() {
            // Returning true tells the framework the provider loaded.
            return true;
        }

        @Override
        public String getType(Uri uri) {
            // Only queries are answered; type lookups and every write return null or 0 and change
            // nothing.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }
}
