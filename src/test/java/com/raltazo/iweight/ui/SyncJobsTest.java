/*
 * Checks that an account's users and records travel through the test server between installs, and
 * that weighings reach Google Fit and Fitbit. Tests open Main either by logging in on the login
 * screen (login) or by starting it with a request code (start). Both store the controller in main,
 * which the Fitbit test later uses to give Main the redirect intent. Weighings come from a scale
 * service as a changing and then a stable broadcast. Results are read from the local DAO, shared
 * preferences, the list HistoryClient.INSERTED collects and the server's store.
 */
package com.raltazo.iweight.ui;

import static com.raltazo.iweight.AppTestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.fitness.HistoryClient;
import com.google.android.gms.fitness.data.Field;

import com.raltazo.iweight.AppTestSupport;
import com.raltazo.iweight.R;
import com.raltazo.iweight.dao.UserInfosSQLiteDAO;
import com.raltazo.iweight.db.DatabaseManager;
import com.raltazo.iweight.db.UserInfosSQLiteOpenHelper;
import com.raltazo.iweight.fragment.MyFragment;
import com.raltazo.iweight.ui.account.AccountSecurityActivity;
import com.raltazo.iweight.ui.dialog.SyncFitDialog;
import com.raltazo.iweight.utils.DataUtils;
import com.raltazo.iweight.utils.SPUtils;
import com.raltazo.iweight.utils.StringConstant;
import com.raltazo.iweight.utils.fitbit.FitbitUtils;
import com.raltazo.iweight.utils.googleFit.GoogleFitUtil;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.net.HttpURLConnection;
import java.net.URL;

import server.AppServer;
import zalvotia.net.cn.iweightlibrary.wby.WBYService;

/** The account's users and records follow it from phone to phone; weighings go on to Google Fit and Fitbit. */
@RunWith(RobolectricTestRunner.class)
public class SyncJobsTest {
    /**
     * Started once and shared by all tests, so each test uses its own email and compares Fitbit
     * log counts taken before and after.
     */
    private static AppServer server;
    private final Application app = RuntimeEnvironment.getApplication();
    private final UserInfosSQLiteDAO dao = new UserInfosSQLiteDAO();
    /**
     * Set by login and start; weighingsGoToFitbit uses it to hand Main the redirect intent.
     */
    private ActivityController<MainActivity> main;

    @BeforeClass
    public static void startServer() {
        server = AppTestSupport.server();
    }

    @After
    public void close() {
        AppTestSupport.close();
    }

    /** Logs in on the login screen and opens the Main it starts. */
    private MainActivity login(String email, String password) {
        // The login screen's submit yields the Main intent it starts, which startMain brings up.
        main = AppTestSupport.startMain(AppTestSupport.nextStarted(AppTestSupport.submit(false, email, password)));
        return main.get();
    }

    /** A weighing from a broadcast scale, changing then stable: weight in kg × 10. */
    private static void weigh(WBYService scale, int weight) {
        // Both broadcasts carry the same weight and only the stable one makes a weighing, so 561
        // gives one 56.1 kg record.
        AppTestSupport.broadcast(scale, weight, false);
        AppTestSupport.broadcast(scale, weight, true);
    }

    private String table(String email, String name) {
        // Resolves the name of the user's record table for that account.
        return dao.getDataChartName(name, email);
    }

    // J41 the server's users and records come down at login; a weighing goes up and is marked synced; a second phone gets it
    @Test
    public void recordsFollowTheAccount() {
        String email = "sync41@test.example";
        // Seeds the server account; after login, Ann's table holds one record from it.
        AppTestSupport.serverAccount(email);
        WBYService scale = AppTestSupport.scale();
        login(email, "secret");
        assertEquals(1, dao.getCurveDataList(table(email, "Ann"), 10).size());

        weigh(scale, 561);
        // Upload runs in the background, so the test waits until the server holds two records for
        // Ann; the new weighing is second, at index 1.
        AppTestSupport.await(() -> server.store().records(email, "Ann", "", "\uffff").size() == 2);
        assertEquals(56.1, server.store().records(email, "Ann", "", "\uffff").get(1).getAsJsonObject().get("weight").getAsDouble(), 0.01);
        AppTestSupport.await(() -> dao.getDataInfos(dao.getAllUserInfos(email)).isEmpty()); // marked synced
        // Ends the first phone's session before the second phone's login.
        AppTestSupport.close();

        // a second phone: no preferences, no databases
        app.getSharedPreferences(StringConstant.SPFILE_NAME, Context.MODE_PRIVATE).edit().clear().commit();
        // Every database is deleted, then DatabaseManager is set up again on a new helper, so the
        // DAO writes to fresh files.
        for (String database : app.databaseList()) {
            app.deleteDatabase(database);
        }
        DatabaseManager.initializeInstance(new UserInfosSQLiteOpenHelper(app));
        login(email, "secret");
        // The second login brings down both records, the newest being 56.1 kg.
        assertEquals(2, dao.getCurveDataList(table(email, "Ann"), 10).size());
        assertEquals(56.1f, DataUtils.getKgWeight(dao.getLatestData(table(email, "Ann"))), 0.01f);
    }

    private MainActivity start(int requestCode) {
        // The request code goes to Main as the REQUEST_CODE extra.
        main = AppTestSupport.startMain(new Intent(app, MainActivity.class).putExtra("REQUEST_CODE", requestCode));
        return main.get();
    }

    /** A button of the prompt (SyncFitDialog) Main shows at its start. */
    private static View prompt(MainActivity activity, int button) {
        View view = null;
        // The last SyncFitDialog among Main's fragments supplies the button; if there is none,
        // null is returned and the caller's click would fail.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof SyncFitDialog) {
                view = fragment.getView().findViewById(button);
            }
        }
        return view;
    }

    private static View me(MainActivity activity) {
        return AppTestSupport.page(activity, R.id.nav_my, MyFragment.class);
    }

    private static float lastFitWeight() {
        // The weight of the first point in the last dataset written to Fit.
        return HistoryClient.INSERTED.get(HistoryClient.INSERTED.size() - 1).getValue().getDataPoints().get(0).getValue(Field.FIELD_WEIGHT).asFloat();
    }

    // J35 after binding, the start's prompt signs in to Google Fit for a chosen user, whose weighings go there; Me changes the user
    @Test
    public void weighingsGoToGoogleFit() {
        GoogleFitUtil.getInstance(null, null).disconnect(); // the helper outlives a test
        WBYService scale = AppTestSupport.scale();
        AppTestSupport.login(AppTestSupport.user("fit35@test.example", "Tom", 1),
                AppTestSupport.user("fit35@test.example", "Ann", "1990-05-01", "userAnn2"));
        // With 13 as REQUEST_CODE, Main shows the sync prompt at start.
        MainActivity activity = start(13);
        AppTestSupport.click(prompt(activity, R.id.btn_ok));
        // Accepting starts Google's sign-in for result; answering RESULT_OK signs in, and idling
        // lets the user chooser dialog appear.
        ShadowActivity.IntentForResult signIn = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(GoogleSignIn.ACTION_SIGN_IN, signIn.intent.getAction());
        shadowOf(activity).receiveResult(signIn.intent, Activity.RESULT_OK, new Intent());
        idle();
        AppTestSupport.click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok)); // sync Tom
        assertEquals("Tom", SPUtils.get(app, "FIT_USER_NAME", ""));
        // Counted before the weighing, so the check needs exactly one new insert.
        int written = HistoryClient.INSERTED.size();
        weigh(scale, 725);
        assertEquals(written + 1, HistoryClient.INSERTED.size());
        assertEquals(72.5f, lastFitWeight(), 0.01f);

        // Me's item: Ann becomes the synced user, and Tom's weighings stay here
        View me = me(activity);
        AppTestSupport.click(me.findViewById(R.id.my_item_fitness));
        AppTestSupport.click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_fit_sync_change));
        // Child 1 of the chooser's row list is Ann, the second user.
        AppTestSupport.click(((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.ll_fit_change_user)).getChildAt(1));
        assertEquals("Ann", SPUtils.get(app, "FIT_USER_NAME", ""));
        assertEquals("Ann", AppTestSupport.text(me.findViewById(R.id.my_item_fitness), R.id.tv_my_value));
        AppTestSupport.click(activity.findViewById(R.id.nav_home));
        weigh(scale, 730);
        // Tom's table holds both weighings, but Fit gained nothing from the second, since Ann is
        // now the synced user.
        assertEquals(2, dao.getCurveDataList("userTom1", 10).size());
        assertEquals(written + 1, HistoryClient.INSERTED.size());
    }

    // J36 the prompt opens Fitbit's authorisation; the redirect's code becomes a token; weighings are logged; logout revokes it
    @Test
    public void weighingsGoToFitbit() throws Exception {
        WBYService scale = AppTestSupport.scale();
        AppTestSupport.login(AppTestSupport.user("fitbit36@test.example", "Tom", 1));
        MainActivity activity = start(13);
        AppTestSupport.click(prompt(activity, R.id.btn_cancel)); // not Google Fit
        AppTestSupport.click(prompt(activity, R.id.btn_ok)); // but Fitbit
        // Fitbit's authorisation opens as a browser intent to the auth URL.
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(FitbitUtils.getAuthUrl(), browser.getDataString());
        // Redirects are not followed, so the Location header holding the code can be read and
        // given to Main as a VIEW intent.
        HttpURLConnection allowed = (HttpURLConnection) new URL(browser.getDataString()).openConnection();
        allowed.setInstanceFollowRedirects(false);
        main.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(allowed.getHeaderField("Location"))));
        // Exchanging the code for a token runs in the background; the info appears when done, tied
        // to Tom.
        AppTestSupport.await(() -> FitbitUtils.getFitbitInfo() != null);
        assertEquals("Tom", FitbitUtils.getFitbitInfo().getUserName());

        // Counted before the weighing; the new weight entry then sits at index weights.
        int weights = server.store().fitbitLogs("weight").size();
        int fats = server.store().fitbitLogs("fat").size();
        weigh(scale, 725);
        AppTestSupport.await(() -> server.store().fitbitLogs("weight").size() > weights && server.store().fitbitLogs("fat").size() > fats);
        assertEquals(72.5, server.store().fitbitLogs("weight").get(weights).get("weight").getAsDouble(), 0.01);

        // logging out from Me's account screen revokes the token
        String token = FitbitUtils.getFitbitInfo().getAccess_token();
        // The token is read before logout, since getFitbitInfo is null afterwards.
        AppTestSupport.click(me(activity).findViewById(R.id.my_item_logout));
        Activity account = AppTestSupport.open(AccountSecurityActivity.class, shadowOf(activity).getNextStartedActivity());
        AppTestSupport.click(account.findViewById(R.id.tv_account_exit));
        AppTestSupport.click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok));
        // Revocation reaches the server in the background.
        AppTestSupport.await(() -> !server.store().fitbitTokenActive(token));
        assertNull(FitbitUtils.getFitbitInfo());
    }

    // J36 a token that has expired sends the user to authorise again
    @Test
    public void expiredFitbitTokenAsksAgain() {
        AppTestSupport.scale();
        AppTestSupport.login(AppTestSupport.user("fitbit36x@test.example", "Tom", 1));
        // Stores a Fitbit token for Tom that Main finds expired when it starts.
        AppTestSupport.fitbitToken("Tom", 0);
        MainActivity activity = start(13);
        // Declining Google Fit is enough: with the stale token, Main opens the auth URL itself and
        // clears the stored info, without the Fitbit button being pressed.
        AppTestSupport.click(prompt(activity, R.id.btn_cancel));
        assertEquals(FitbitUtils.getAuthUrl(), AppTestSupport.nextStarted(activity).getDataString());
        assertNull(FitbitUtils.getFitbitInfo());
    }
}
