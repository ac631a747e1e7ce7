/*
 * Walks the account flows through the app's real screens: the terms pages, login, registration,
 * third-party login, password reset, visitor mode, logout, account deletion and a server-side
 * deletion. Each test seeds or inspects the AppServer store, drives the activities, then checks
 * what each screen started, the toasts, the values kept through SPUtils, the local database and
 * the server's store. accountSecurity and meHeader reach screens the way a user does: Main, then
 * the Me tab, then its account row. close() resets shared state through AppTestSupport after every
 * test.
 */
package com.raltazo.iweight.ui;

import static com.raltazo.iweight.AppTestSupport.open;
import static com.raltazo.iweight.AppTestSupport.submit;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.sharesdk.youtube.Youtube;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.raltazo.iweight.AppTestSupport;
import com.raltazo.iweight.BuildConfig;
import com.raltazo.iweight.R;
import com.raltazo.iweight.dao.UserDao;
import com.raltazo.iweight.dao.UserInfosSQLiteDAO;
import com.raltazo.iweight.fragment.VisitorFragment;
import com.raltazo.iweight.entity.UserInfo;
import com.raltazo.iweight.privacy.PrivacyActivity;
import com.raltazo.iweight.privacy.UrlClickListener;
import com.raltazo.iweight.ui.account.AccountSecurityActivity;
import com.raltazo.iweight.ui.account.DisableAccountActivity;
import com.raltazo.iweight.ui.account.DisableAccountOkActivity;
import com.raltazo.iweight.utils.SPUtils;
import com.raltazo.iweight.utils.StringConstant;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import server.AppServer;

/** The account jobs from their screens as a new user reaches them, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    /**
     * One server for the whole class; its store() is used both to seed accounts and to check what
     * the app sent.
     */
    private static final AppServer server;

    static {
        // before UrlConfig loads: it reads the server's URL from the system property
        server = AppTestSupport.server();
    }

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Reads the local database to check what a login or a registration saved.
     */
    private final UserInfosSQLiteDAO dao = new UserInfosSQLiteDAO();

    @After
    public void close() {
        AppTestSupport.close();
    }

    /**
     * Selects the Me tab and idles the looper so the header is filled before one of its text views
     * is read.
     */
    private String meHeader(MainActivity main, int textId) {
        ((BottomNavigationView) main.findViewById(R.id.main_nav)).setSelectedItemId(R.id.nav_my);
        AppTestSupport.idle();
        return AppTestSupport.text(main.findViewById(R.id.my_item_header), textId);
    }

    /** Account & security as a logged-in user reaches it: Main, the Me tab, its account row. */
    private AccountSecurityActivity accountSecurity(String email) {
        AppTestSupport.scale();
        // Main is started with a logged-in user called Ann; meHeader then builds the Me tab before
        // its row is clicked.
        MainActivity main = AppTestSupport.main(AppTestSupport.user(email, "Ann", "1990-05-01", "userAnn1"));
        meHeader(main, R.id.tv_my_header_title);
        // In this layout the row with id my_item_logout is the one that starts
        // AccountSecurityActivity.
        AppTestSupport.click(main.findViewById(R.id.my_item_logout));
        return open(AccountSecurityActivity.class, AppTestSupport.nextStarted(main));
    }

    private static String loadedUrl(Intent intent) {
        // Builds the page activity from the started intent and returns the URL its WebView last
        // loaded, so the assertions check where the page really goes.
        PrivacyActivity page = Robolectric.buildActivity(PrivacyActivity.class, intent).setup().get();
        return shadowOf((WebView) page.findViewById(R.id.wv_privacy)).getLastLoadedUrl();
    }

    // J3 the agreement and the privacy policy from Login's text and from Account & security; offline, a toast
    @Test
    public void agreementAndPrivacyOpen() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        TextView privacy = login.findViewById(R.id.tv_privacy);
        // The text carries its clickable spans in order: the agreement first, the privacy policy
        // second.
        ClickableSpan[] links = ((Spanned) privacy.getText()).getSpans(0, privacy.length(), ClickableSpan.class);
        links[0].onClick(privacy);
        assertEquals(UrlClickListener.URL_AGREEMENT, loadedUrl(AppTestSupport.nextStarted(login)));
        links[1].onClick(privacy);
        assertEquals(UrlClickListener.URL_PRIVACY, loadedUrl(AppTestSupport.nextStarted(login)));

        AccountSecurityActivity account = accountSecurity("terms@test.example");
        AppTestSupport.click(account.findViewById(R.id.tv_account_service_agreement));
        assertEquals(UrlClickListener.URL_AGREEMENT, loadedUrl(AppTestSupport.nextStarted(account)));
        AppTestSupport.click(account.findViewById(R.id.tv_account_privacy_agreement));
        assertEquals(UrlClickListener.URL_PRIVACY, loadedUrl(AppTestSupport.nextStarted(account)));

        // With no active network, the privacy row shows a toast and starts nothing.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        AppTestSupport.click(account.findViewById(R.id.tv_account_privacy_agreement));
        assertEquals(context.getString(R.string.network_not_available), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(account).getNextStartedActivity());
    }

    // J4 log in: the account's users with their last year of measurements, its scales and its id come down, Main opens
    // J44 the account id, fetched after login, shows in Me's header
    @Test
    public void loginBringsTheAccountAndOpensMain() throws Exception {
        String email = "login@test.example";
        AppTestSupport.serverAccount(email);
        // The scale is bound to the account on the server, so login has a device to bring down.
        JsonObject scale = new JsonParser().parse("{\"mac_address\":\"AA:BB:CC:DD:EE:02\",\"model\":15,\"bt_name\":\"Swan\","
                + "\"type\":0,\"remark_name\":\"Hall\",\"email_address\":\"" + email + "\"}").getAsJsonObject();
        server.store().bindDevice(email, scale);

        // submit's first argument chooses registering (true) or logging in (false), as the cases
        // in the refusal test show.
        LoginActivity activity = submit(false, email, "secret");
        Intent next = AppTestSupport.nextStarted(activity);
        assertTrue(activity.isFinishing());
        assertEquals(email, SPUtils.get(context, StringConstant.SP_Login_ADDRESS, ""));
        assertEquals("secret", new UserDao(context).findPassword(email));
        List<UserInfo> users = dao.getUserList(email);
        // The height comes from the user that serverAccount put on the server, so this proves the
        // users came down.
        assertEquals(165, users.get(0).getHeight());
        // Devices and the account id arrive after login in the background, so the test waits for
        // them instead of reading at once.
        AppTestSupport.await(() -> dao.queryDevices(email).size() == 1);
        assertEquals("Hall", dao.queryDevices(email).get(0).getCustomName());
        AppTestSupport.await(() -> !"".equals(SPUtils.get(context, "ACCOUNT_ID", "")));

        MainActivity main = AppTestSupport.startMain(next).get();
        assertEquals("56.4", ((TextView) main.findViewById(R.id.tv_home_weight)).getText().toString());
        assertEquals("Ann", meHeader(main, R.id.tv_my_header_title));
        // The header shows the server's account id after an "ID:" prefix.
        assertEquals("ID:" + server.store().accountId(email), meHeader(main, R.id.tv_my_user_id_title));
    }

    // J5 register: the account is made, the first user added and sent to the server (J41), the binding put off, Main opens
    @Test
    public void registerLeadsThroughTheFirstUserToMain() throws Exception {
        LoginActivity activity = submit(true, "new@test.example", "secret");
        AddUserActivity addUser = open(AddUserActivity.class, AppTestSupport.nextStarted(activity));
        // By the time AddUser opens, the server already has the account and the address is kept as
        // the login.
        assertTrue(server.store().isRegistered("new@test.example"));
        assertEquals("new@test.example", SPUtils.get(context, StringConstant.SP_Login_ADDRESS, ""));
        ((EditText) addUser.findViewById(R.id.et_user_name)).setText("Neo");
        AppTestSupport.click(addUser.findViewById(R.id.btn_edit_user_query));
        BindDeviceActivity bind = open(BindDeviceActivity.class, AppTestSupport.nextStarted(addUser));
        AppTestSupport.click(bind.findViewById(R.id.tv_not_bind_now));
        Intent next = AppTestSupport.nextStarted(bind);
        assertEquals(13, next.getIntExtra("REQUEST_CODE", -1));
        MainActivity main = AppTestSupport.startMain(next).get();
        assertEquals("Neo", dao.getUserList("new@test.example").get(0).getName());
        assertEquals("Neo", meHeader(main, R.id.tv_my_header_title));
        // The new user reaches the server in the background, so the test waits for it.
        AppTestSupport.await(() -> server.store().users("new@test.example").size() == 1);
    }

    // J4 J5 an empty or malformed address, a wrong password, an unknown account and a taken address are told apart; nothing is stored
    @Test
    public void refusedLoginsAndRegistrationsSayWhy() throws Exception {
        server.store().register("taken@test.example", "secret");
        // Each case is {register?, address, password, expected toast}. For example, a wrong
        // password for taken@ gives pwd_error, while registering taken@ again gives
        // email_registered.
        Object[][] cases = {{false, "", "secret", R.string.email_is_null},
                {true, "not-an-address", "secret", R.string.email_error_registered},
                {false, "taken@test.example", "wrong", R.string.pwd_error},
                {false, "nobody@test.example", "secret", R.string.not_register},
                {true, "taken@test.example", "other", R.string.email_registered}};
        for (Object[] c : cases) {
            // The count is taken before each submit, so the wait ends on this case's toast and not
            // on an earlier one.
            int before = ShadowToast.shownToastCount();
            LoginActivity activity = submit((Boolean) c[0], (String) c[1], (String) c[2]);
            AppTestSupport.await(() -> ShadowToast.shownToastCount() > before);
            assertEquals(context.getString((Integer) c[3]), ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(activity).getNextStartedActivity());
            assertFalse(activity.isFinishing());
        }
        // No refused attempt may leave a login address or a server account behind.
        assertEquals("", SPUtils.get(context, StringConstant.SP_Login_ADDRESS, ""));
        assertFalse(server.store().isRegistered("not-an-address"));
    }

    // J6 log in with a third-party account: its user id is stored and sent to thirdLogin, the account's users come down, Main opens
    @Test
    public void thirdPartyLoginOpensMain() throws Exception {
        // The user id is the platform name joined by "_" to the sharesdk.user property, as the
        // stored values below show.
        String userId = Youtube.NAME + "_fan";
        server.store().syncUsers(userId, new JsonParser().parse("[{\"username\":\"Fan\",\"sex\":1,\"birthday\":\"1985-02-01\","
                + "\"photo\":\"\",\"height\":180,\"target\":75,\"weightUnit\":0,\"updated_time\":\"2026-01-01 10:00:00\"}]").getAsJsonArray());
        System.setProperty("sharesdk.user", "fan");
        try {
            LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
            RecyclerView row = activity.findViewById(R.id.rv_third_login);
            // Measuring and laying out the row makes the RecyclerView create its view holders;
            // without this, findViewHolderForAdapterPosition finds none.
            row.measure(0, 0);
            row.layout(0, 0, 1000, 200);
            // outside China the row is reversed: YouTube first
            row.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_third_login).performClick();
            MainActivity main = AppTestSupport.startMain(AppTestSupport.nextStarted(activity)).get();
            assertEquals(userId, SPUtils.get(context, "thirdUserid", ""));
            assertEquals(Youtube.NAME, SPUtils.get(context, "THIRD_TYPE_NAME", ""));
            assertEquals(true, SPUtils.get(context, "isLoginByThird", false));
            assertEquals(userId, SPUtils.get(context, StringConstant.SP_Login_ADDRESS, ""));
            assertTrue(server.store().isRegistered(userId));
            assertEquals("Fan", meHeader(main, R.id.tv_my_header_title));
        } finally {
            // The property is cleared even if an assertion fails, so no other test logs in as this
            // third-party user.
            System.clearProperty("sharesdk.user");
        }
    }

    // J7 reset a forgotten password with the code the server sent; a wrong code is refused; the new password logs in
    @Test
    public void forgottenPasswordIsReset() throws Exception {
        String email = "forgot@test.example";
        server.store().register(email, "old");
        File mail = File.createTempFile("reset-code", ".txt");
        // The server writes the mailed code to this file as "address code", which the test then
        // reads.
        System.setProperty("iweight.server.resetCodeFile", mail.getPath());
        try {
            LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
            AppTestSupport.click(login.findViewById(R.id.tv_passwordmode));
            FindPassWordActivity reset = open(FindPassWordActivity.class, AppTestSupport.nextStarted(login));
            ((EditText) reset.findViewById(R.id.et_findpw_address)).setText(email);
            AppTestSupport.click(reset.findViewById(R.id.get_code));
            AppTestSupport.await(() -> context.getString(R.string.send_success).equals(ShadowToast.getTextOfLatestToast()));
            // Splitting on the space gives the address in [0] and the code in [1].
            String[] sent = new String(Files.readAllBytes(mail.toPath()), StandardCharsets.UTF_8).trim().split(" ");
            assertEquals(email, sent[0]);

            ((EditText) reset.findViewById(R.id.et_findpw_jiaoyanma)).setText("x" + sent[1]);
            ((EditText) reset.findViewById(R.id.et_findpw_password)).setText("new");
            AppTestSupport.click(reset.findViewById(R.id.btn_findpw_submit));
            AppTestSupport.await(() -> context.getString(R.string.code_error).equals(ShadowToast.getTextOfLatestToast()));
            ((EditText) reset.findViewById(R.id.et_findpw_jiaoyanma)).setText(sent[1]);
            AppTestSupport.click(reset.findViewById(R.id.btn_findpw_submit));
            // The reset screen finishes only after the server accepts the new password.
            AppTestSupport.await(reset::isFinishing);
            assertEquals(context.getString(R.string.rest_pwd_success), ShadowToast.getTextOfLatestToast());
        } finally {
            System.clearProperty("iweight.server.resetCodeFile");
            mail.delete();
        }
        // Logging in with the new password must start the next screen and keep the address as the
        // login.
        AppTestSupport.nextStarted(submit(false, email, "new"));
        assertEquals(email, SPUtils.get(context, StringConstant.SP_Login_ADDRESS, ""));
    }

    // J8 try as a visitor: a profile without an account, then Main in visitor mode without the bottom navigation
    @Test
    public void visitorTriesWithoutAnAccount() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        AppTestSupport.click(login.findViewById(R.id.tv_login_attempt));
        AddVisitorActivity visitor = open(AddVisitorActivity.class, AppTestSupport.nextStarted(login));
        AppTestSupport.click(visitor.findViewById(R.id.btn_edit_user_query));
        MainActivity main = AppTestSupport.startMain(AppTestSupport.nextStarted(visitor)).get();
        assertFalse(main.isFinishing());
        // Main tags the visitor fragment with its class's toString.
        assertTrue(main.getSupportFragmentManager().findFragmentByTag(VisitorFragment.class.toString()).isVisible());
        assertEquals(View.GONE, main.findViewById(R.id.main_nav).getVisibility());
        assertEquals("", SPUtils.get(context, StringConstant.SP_Login_ADDRESS, ""));
    }

    // J49 Main started with a saved login checks it with the server: an account deleted there leads to the login screen
    @Test
    public void deletedAccountLeadsToLogin() {
        String email = "deleted@test.example";
        AppTestSupport.scale();
        AppTestSupport.login(AppTestSupport.user(email, "Ann", "1990-05-01", "userAnn1"));
        // The account is deleted on the server while the login is still kept on the device.
        server.store().deleteAccount(email, "secret");
        MainActivity main = AppTestSupport.startMain(new Intent(context, MainActivity.class)).get();
        // Main's check with the server sends the user to LoginActivity and clears the saved
        // address.
        assertEquals(LoginActivity.class.getName(), AppTestSupport.nextStarted(main).getComponent().getClassName());
        assertEquals("", SPUtils.get(context, StringConstant.SP_Login_ADDRESS, ""));
    }

    // J37 account & security shows the account's rows; About us opens
    @Test
    public void accountSecurityShowsItsRows() {
        AccountSecurityActivity account = accountSecurity("rows@test.example");
        assertEquals("rows@test.example", ((TextView) account.findViewById(R.id.tv_account_email)).getText().toString());
        for (int id : new int[]{R.id.ll_account_email, R.id.tv_account_about, R.id.tv_account_service_agreement,
                R.id.tv_account_privacy_agreement, R.id.tv_account_disable_account, R.id.tv_account_exit}) {
            // isShown also needs every parent to be visible, so each row really appears on screen.
            assertTrue(account.findViewById(id).isShown());
        }
        AppTestSupport.click(account.findViewById(R.id.tv_account_about));
        AboutUsActivity about = open(AboutUsActivity.class, AppTestSupport.nextStarted(account));
        TextView version = about.findViewById(R.id.tv_about_us_version);
        assertTrue(version.getText().toString().endsWith(BuildConfig.VERSION_NAME));

        // J50 the version opens the app's page in the first app store installed
        PackageInfo store = new PackageInfo();
        store.packageName = "com.android.vending";
        store.applicationInfo = new ApplicationInfo();
        store.applicationInfo.packageName = store.packageName;
        shadowOf(context.getPackageManager()).installPackage(store);
        AppTestSupport.click(version);
        Intent market = AppTestSupport.nextStarted(about);
        // The market link names this app's package and is aimed at the installed store.
        assertEquals("market://details?id=" + context.getPackageName(), market.getDataString());
        assertEquals("com.android.vending", market.getPackage());
    }

    // J38 log out: the stored login goes, the server drops the push binding, the login screen opens in a new task
    @Test
    public void logoutClearsTheLoginAndOpensLoginScreen() throws Exception {
        String email = "out@test.example";
        // The push id is seeded on the server, so its removal after logout can be observed.
        server.store().setPushUserId(email, "push-1");
        AccountSecurityActivity activity = accountSecurity(email);
        AppTestSupport.click(activity.findViewById(R.id.tv_account_exit));
        // Logging out asks for confirmation in a dialog, and its OK button carries it out.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        Intent next = AppTestSupport.nextStarted(activity);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // FLAG_ACTIVITY_CLEAR_TASK is set so the login screen opens in a fresh task with nothing
        // behind it.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertEquals("", SPUtils.get(context, StringConstant.SP_Login_ADDRESS, ""));
        assertEquals("", SPUtils.get(context, StringConstant.SP_CurrentUserName, ""));
        // The server drops the push binding in the background, so the test waits for it.
        AppTestSupport.await(() -> server.store().pushUserId(email) == null);
    }

    // J39 disable the account: a reason and a text, confirmed; the server deletes it and gets the reason, Login opens once
    @Test
    public void disabledAccountIsGoneAndItsReasonSent() throws Exception {
        String email = "bye@test.example";
        server.store().register(email, "secret");
        // The login is also stored in the local user table, as a real login would leave it.
        new UserDao(context).add(email, "secret", true);
        AccountSecurityActivity account = accountSecurity(email);
        AppTestSupport.click(account.findViewById(R.id.tv_account_disable_account));
        DisableAccountActivity reason = open(DisableAccountActivity.class, AppTestSupport.nextStarted(account));
        RecyclerView reasons = reason.findViewById(R.id.rv_stop_user_wherefore);
        reasons.measure(0, 0);
        reasons.layout(0, 0, 1000, 2000);
        // The fifth reason in the list is picked before the free text is typed.
        AppTestSupport.click(reasons.findViewHolderForAdapterPosition(3).itemView);
        ((EditText) reason.findViewById(R.id.et_disable_account_wherefore_data)).setText("too heavy");
        AppTestSupport.click(reason.findViewById(R.id.btn_disable_account_ok));
        DisableAccountOkActivity confirm = open(DisableAccountOkActivity.class, AppTestSupport.nextStarted(reason));
        AppTestSupport.click(confirm.findViewById(R.id.tv_stop_user_ok));
        // The final step asks for confirmation in a dialog before the account is deleted.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        assertEquals(LoginActivity.class.getName(), AppTestSupport.nextStarted(confirm).getComponent().getClassName());
        // After the first LoginActivity intent nothing more is started, so Login opens once.
        assertNull(shadowOf(confirm).getNextStartedActivity());
        assertEquals("", SPUtils.get(context, StringConstant.SP_Login_ADDRESS, ""));
        // The reason arrives as feedback of type "103" for this address, its content ending with
        // ":too heavy".
        AppTestSupport.await(() -> server.store().feedbacks().stream().anyMatch(f -> "103".equals(f.get("type"))
                && email.equals(f.get("emailaddress")) && f.get("content").endsWith(":too heavy")));

        // Logging in again with the old details must now be refused as an unregistered account.
        int before = ShadowToast.shownToastCount();
        submit(false, email, "secret");
        AppTestSupport.await(() -> ShadowToast.shownToastCount() > before);
        assertEquals(context.getString(R.string.not_register), ShadowToast.getTextOfLatestToast());
    }
}
