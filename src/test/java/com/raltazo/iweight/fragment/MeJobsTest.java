/*
 * Drives Main's bottom navigation under Robolectric into Me's unit, language, FAQ and feedback
 * screens and into the Community tab, checking what each stores, shows or sends. Each test logs
 * users in through AppTestSupport and opens a page with page(). It then clicks an entry, builds
 * the started activity with open(), and, where the screen returns something, hands that back to
 * Main with result() before asserting. One AppServer is started for the whole class and shared by
 * every test.
 */
package com.raltazo.iweight.fragment;

import static com.raltazo.iweight.AppTestSupport.click;
import static com.raltazo.iweight.AppTestSupport.idle;
import static com.raltazo.iweight.AppTestSupport.main;
import static com.raltazo.iweight.AppTestSupport.nextStarted;
import static com.raltazo.iweight.AppTestSupport.open;
import static com.raltazo.iweight.AppTestSupport.page;
import static com.raltazo.iweight.AppTestSupport.result;
import static com.raltazo.iweight.AppTestSupport.text;
import static com.raltazo.iweight.AppTestSupport.user;
import static com.raltazo.iweight.AppTestSupport.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.raltazo.iweight.AppTestSupport;
import com.raltazo.iweight.R;
import com.raltazo.iweight.dao.UserInfosSQLiteDAO;
import com.raltazo.iweight.entity.ChildItem;
import com.raltazo.iweight.entity.UserInfo;
import com.raltazo.iweight.ui.ChangeLanguageActivity;
import com.raltazo.iweight.ui.ChangeUnitActivity;
import com.raltazo.iweight.ui.FaqActivity;
import com.raltazo.iweight.ui.FeedBackActivity;
import com.raltazo.iweight.ui.MainActivity;
import com.raltazo.iweight.utils.SPUtils;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.util.Locale;
import java.util.Map;

import server.AppServer;
import zalvotia.net.cn.iweightlibrary.wby.WBYService;

/** Me's settings, the FAQ and feedback, and the Community tab, reached from Main's bottom navigation. */
@RunWith(RobolectricTestRunner.class)
public class MeJobsTest {
    private static final String EMAIL = "me@test.example";
    /**
     * Static so that the one server from startServer serves every test; feedbackIsSent reads its
     * store to see what arrived.
     */
    private static AppServer server;
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Reads the persisted users back apart from the UI, so the stored weight unit can be checked
     * for each of them.
     */
    private final UserInfosSQLiteDAO dao = new UserInfosSQLiteDAO();

    @BeforeClass
    public static void startServer() {
        server = AppTestSupport.server();
    }

    @After
    public void close() {
        // JUnit runs this after each test even when the test fails, so what a test opened through
        // AppTestSupport is closed before the next one.
        AppTestSupport.close();
    }

    // J30 Me's units: lb and cm are stored for the account, sent to the connected scale, and Home and History show lb
    @Test
    public void unitsAreChanged() {
        WBYService service = AppTestSupport.scale();
        // Two users share the account, so the loop below checks that the unit is written to each
        // of them and not only to the logged-in one.
        UserInfo tom = AppTestSupport.login(user(EMAIL, "Tom", 1), user(EMAIL, "Ann", 2));
        AppTestSupport.record(tom, "2024-05-01", "08:00:00", 725, 0f);
        MainActivity main = AppTestSupport.startMain(new Intent(app, MainActivity.class)).get();
        // The scale is connected only after Main is running, and the unit change later is expected
        // to reach it as a command.
        WBYService.WBYBinder scale = AppTestSupport.connect(service, "C3:00:00:00:00:03", "Swan");
        assertTrue(scale.isConnected());

        View me = page(main, R.id.nav_my, MyFragment.class);
        click(me.findViewById(R.id.my_item_unit));
        // The click only queues the start of ChangeUnitActivity; nextStarted takes that intent so
        // open can build the activity from it.
        Intent started = nextStarted(main);
        ChangeUnitActivity units = open(ChangeUnitActivity.class, started);
        click(((ViewGroup) units.findViewById(R.id.ll_change_unit_weight)).getChildAt(1)); // kg, lb, st
        click(((ViewGroup) units.findViewById(R.id.ll_change_unit_height)).getChildAt(0)); // cm, ft-in
        // The screen is finished and its result passed back through result(), as happens when the
        // user returns to Main.
        units.finish();
        result(main, started, units);

        // Each default differs from the expected value (0 against 1, 1 against 0), so an assertion
        // fails if its key was never written.
        assertEquals(1, SPUtils.get(app, "DEFAULT_WEIGHT_UNIT", 0));
        assertEquals(0, SPUtils.get(app, "USER_HEIGHT_UNIT", 1));
        for (UserInfo user : dao.getUserList(EMAIL)) {
            assertEquals(1, user.getWeiUnit());
        }
        // Only the newest command sent to the scale is checked, so commands sent earlier, such as
        // on connect, do not matter.
        assertEquals("syncUnit 1", scale.getSentCommands().get(scale.getSentCommands().size() - 1));
        View home = page(main, R.id.nav_home, HomeAdultFragment.class);
        // The weighing recorded before the change must now be shown converted to pounds.
        assertEquals("159.8", text(home, R.id.tv_home_weight));
        assertEquals("lb", text(home, R.id.tv_home_weight_unit));
        GridView history = page(main, R.id.nav_record, RecordFragment.class).findViewById(R.id.gv_record);
        // The History grid fills asynchronously; reading item 0 before it has items would fail.
        AppTestSupport.await(() -> history.getAdapter().getCount() > 0);
        ChildItem weight = (ChildItem) history.getAdapter().getItem(0);
        assertEquals("159.8lb", weight.getValue() + weight.getUnit());
    }

    // J32 Me's language: the choice is stored, Main is recreated in that locale, and Me shows it
    @Test
    public void languageIsChanged() {
        AppTestSupport.login(user(EMAIL, "Tom", 1));
        ActivityController<MainActivity> controller = AppTestSupport.startMain(new Intent(app, MainActivity.class));
        MainActivity main = controller.get();
        click(page(main, R.id.nav_my, MyFragment.class).findViewById(R.id.language));
        Intent started = nextStarted(main);
        ChangeLanguageActivity languages = open(ChangeLanguageActivity.class, started);
        RecyclerView list = languages.findViewById(R.id.recyclerView);
        // RecyclerView binds holders only for laid-out positions; scrolling and idling first make
        // findViewHolderForAdapterPosition(11) return a holder instead of null.
        list.scrollToPosition(11);
        idle();
        click(list.findViewHolderForAdapterPosition(11).itemView.findViewById(R.id.radioButton));
        // The back press, not finish, lets the activity's own back handling produce the result.
        languages.onBackPressed();
        result(main, started, languages);

        assertEquals("Deutsch", SPUtils.get(app, "LANGUAGE", "auto"));
        // The controller follows the activity across recreation, so get() now returns the new
        // instance, and assertNotSame shows Main was really recreated.
        MainActivity recreated = controller.get();
        assertNotSame(main, recreated);
        assertEquals(Locale.GERMAN, recreated.getResources().getConfiguration().locale);
        // Both the activity's and the application's configuration must carry the new locale, since
        // strings read through the application use the latter.
        assertEquals(Locale.GERMAN, app.getResources().getConfiguration().locale);
        assertEquals("Deutsch", text(view(recreated, MyFragment.class), R.id.language_tip));
    }

    // J33 the FAQ page for the locale; a failed host lookup (no network) shows the offline view
    @Test
    public void faqIsShown() {
        MainActivity main = main(user(EMAIL, "Tom", 1));
        click(page(main, R.id.nav_my, MyFragment.class).findViewById(R.id.faq));
        FaqActivity faq = open(FaqActivity.class, nextStarted(main));
        WebView webView = faq.findViewById(R.id.webView);
        // The URL carries the locale as language=en_US under the default test configuration.
        assertEquals("http://help.example/agreement/AiFit/AiFit_FAQ.html?language=en_US", shadowOf(webView).getLastLoadedUrl());

        // the system's answer when the host can't be looked up
        Uri url = Uri.parse(shadowOf(webView).getLastLoadedUrl());
        // WebResourceRequest is an interface, so a dynamic proxy implements it: getUrl answers the
        // loaded URL and every other call answers true, isForMainFrame among them, so the error
        // concerns the page itself.
        WebResourceRequest request = (WebResourceRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{WebResourceRequest.class}, (proxy, method, args) -> method.getName().equals("getUrl") ? url : true);
        // The client's onReceivedError is called directly with ERROR_HOST_LOOKUP, the code WebView
        // reports when a host name cannot be resolved.
        shadowOf(webView).getWebViewClient().onReceivedError(webView, request, new WebResourceError() {
            @Override
            public int getErrorCode() {
                return WebViewClient.ERROR_HOST_LOOKUP;
            }

            @Override
            public CharSequence getDescription() {
                return "net::ERR_NAME_NOT_RESOLVED";
            }
        });
        assertEquals(View.GONE, webView.getVisibility());
        ViewGroup page = faq.findViewById(R.id.constraintLayout);
        // The offline message is expected as the page's last child, that is, after the layout's
        // own views.
        TextView offline = (TextView) page.getChildAt(page.getChildCount() - 1);
        assertEquals(faq.getString(R.string.network_disconnect), offline.getText().toString());
    }

    // J34 Me's feedback: an empty text is refused; the text with the contact reaches the server
    @Test
    public void feedbackIsSent() {
        MainActivity main = main(user(EMAIL, "Tom", 1));
        click(page(main, R.id.nav_my, MyFragment.class).findViewById(R.id.my_item_feedback));
        FeedBackActivity feedback = open(FeedBackActivity.class, nextStarted(main));
        // With both fields empty the click must only show a toast.
        click(feedback.findViewById(R.id.btn_ok));
        assertEquals(feedback.getString(R.string.feedback_submit_no_msg), ShadowToast.getTextOfLatestToast());

        ((EditText) feedback.findViewById(R.id.et_feedback_suggest)).setText("slow sync");
        ((EditText) feedback.findViewById(R.id.et_feedback_number)).setText("555-0100");
        click(feedback.findViewById(R.id.btn_ok));
        // This is checked right after the click, while the upload may still be running; its
        // arrival on the server is awaited below.
        assertTrue(feedback.isFinishing());
        assertEquals(feedback.getString(R.string.feedback_submit_over_hint), ShadowToast.getTextOfLatestToast());
        // The stored content is the suggestion and the contact joined by a hyphen: "slow sync" +
        // "-" + "555-0100" gives "slow sync-555-0100".
        AppTestSupport.await(() -> server.store().feedbacks().stream().anyMatch(sent -> EMAIL.equals(sent.get("emailaddress"))
                && "slow sync-555-0100".equals(sent.get("content"))));
    }

    // J25 the Community tab: health knowledge, and in China the reference values for the current user
    @Test
    @Config(qualifiers = "zh-rCN")
    public void communityShowsKnowledgeAndReference() {
        // The zh-rCN qualifier gives the app a Chinese locale, the case in which the reference tab
        // is shown.
        MainActivity main = main(user(EMAIL, "Tom", 1));
        View community = page(main, R.id.nav_community, CommunityFragment.class);
        ViewPager pager = community.findViewById(R.id.vp_community);
        TabLayout tabs = community.findViewById(R.id.table_layout_community);
        assertEquals(2, tabs.getTabCount());
        assertEquals(main.getString(R.string.community_reference), tabs.getTabAt(1).getText().toString());
        ListView knowledge = pager.findViewById(R.id.lv_knowledge);
        assertEquals(18, knowledge.getAdapter().getCount());
        assertEquals(main.getString(R.string.BFR_exp), ((Map<?, ?>) knowledge.getAdapter().getItem(2)).get("text"));

        // A TabLayout's first child holds its tab views, so child 1 of it is the second tab;
        // clicking it moves the pager to item 1.
        click(((ViewGroup) tabs.getChildAt(0)).getChildAt(1));
        assertEquals(1, pager.getCurrentItem());
        // The reference list is looked up only after switching, as it belongs to the pager's
        // second page.
        ListView reference = pager.findViewById(R.id.lv_reference);
        assertEquals(3, reference.getAdapter().getCount()); // weight, BMI, body fat
        // Position 1 of the reference list is BMI, the middle one of weight, BMI and body fat.
        assertEquals(main.getString(R.string.BMI), ((Map<?, ?>) reference.getAdapter().getItem(1)).get("title"));
    }
}
