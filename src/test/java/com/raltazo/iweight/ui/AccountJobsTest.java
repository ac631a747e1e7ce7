package com.raltazo.iweight.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.raltazo.iweight.AppTestSupport;
import com.raltazo.iweight.R;
import com.raltazo.iweight.dao.UserDao;
import com.raltazo.iweight.dao.UserInfosSQLiteDAO;
import com.raltazo.iweight.entity.UserCodes;
import com.raltazo.iweight.entity.UserInfo;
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

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import server.AppServer;

/** Log in, register, third-party login, log out and account deletion, from their screens against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    private static final AppServer server;

    static {
        // before UrlConfig loads: it reads the server's URL from the system property
        server = AppTestSupport.server();
    }

    private final Context context = RuntimeEnvironment.getApplication();
    private final UserInfosSQLiteDAO dao = new UserInfosSQLiteDAO();

    @After
    public void drainMainLooper() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static LoginActivity submit(boolean register, String email, String password) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        if (register) {
            activity.findViewById(R.id.tv_regiter).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        ((EditText) activity.findViewById(R.id.et_login_address)).setText(email);
        ((EditText) activity.findViewById(R.id.et_login_password)).setText(password);
        activity.findViewById(R.id.btn_login_register).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    // J4 log in: the account's users with their last year of measurements, its scales and its id come down, Main opens
    @Test
    public void loginBringsTheAccountAndOpensMain() throws Exception {
        String email = "login@test.example";
        String recent = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Calendar.getInstance().getTime());
        server.store().register(email, "secret");
        server.store().syncUsers(email, new JsonParser().parse("[{\"username\":\"Ann\",\"sex\":0,\"birthday\":\"1990-05-01\","
                + "\"photo\":\"\",\"height\":165,\"target\":55,\"weightUnit\":0,\"updated_time\":\"2026-01-01 10:00:00\"}]").getAsJsonArray());
        server.store().addRecords(email, new JsonParser().parse("[{\"username\":\"Ann\",\"date\":\"" + recent
                + "\",\"time\":\"08:00:00\",\"weight\":56.4,\"bfr\":24.5}]").getAsJsonArray(), recent + " 09:00:00");
        JsonObject scale = new JsonParser().parse("{\"mac_address\":\"AA:BB:CC:DD:EE:02\",\"model\":15,\"bt_name\":\"Swan\","
                + "\"type\":0,\"remark_name\":\"Hall\",\"email_address\":\"" + email + "\"}").getAsJsonObject();
        server.store().bindDevice(email, scale);

        LoginActivity activity = submit(false, email, "secret");
        assertEquals(MainActivity.class.getName(), AppTestSupport.nextStarted(activity).getComponent().getClassName());
        assertTrue(activity.isFinishing());
        assertEquals(email, SPUtils.get(context, StringConstant.SP_Login_ADDRESS, ""));
        assertEquals("Ann", SPUtils.get(context, StringConstant.SP_CurrentUserName, ""));
        assertEquals("secret", new UserDao(context).findPassword(email));
        List<UserInfo> users = dao.getUserList(email);
        assertEquals(165, users.get(0).getHeight());
        UserCodes last = dao.getLastUserCodes(users.get(0).getDataTableName());
        assertEquals(recent, last.getFatData().getDate());
        AppTestSupport.await(() -> dao.queryDevices(email).size() == 1);
        assertEquals("Hall", dao.queryDevices(email).get(0).getCustomName());
        AppTestSupport.await(() -> server.store().accountId(email).equals(SPUtils.get(context, "ACCOUNT_ID", "")));
    }

    // J5 register: the account is made, then the first user is added before binding a scale (REQUEST_CODE 13)
    @Test
    public void registerLeadsToTheFirstUser() throws Exception {
        LoginActivity activity = submit(true, "new@test.example", "secret");
        Intent next = AppTestSupport.nextStarted(activity);
        assertEquals(AddUserActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(13, next.getIntExtra("REQUEST_CODE", -1));
        assertEquals("new@test.example", next.getStringExtra("CURRENT_EMAIL"));
        assertTrue(server.store().isRegistered("new@test.example"));
        assertEquals("new@test.example", SPUtils.get(context, StringConstant.SP_Login_ADDRESS, ""));
    }

    // J4 J5 a wrong password, an unknown account and a taken address are told apart; nothing is stored
    @Test
    public void refusedLoginsAndRegistrationsSayWhy() throws Exception {
        server.store().register("taken@test.example", "secret");
        Object[][] cases = {{false, "taken@test.example", "wrong", R.string.pwd_error},
                {false, "nobody@test.example", "secret", R.string.not_register},
                {true, "taken@test.example", "other", R.string.email_registered}};
        for (Object[] c : cases) {
            int before = ShadowToast.shownToastCount();
            LoginActivity activity = submit((Boolean) c[0], (String) c[1], (String) c[2]);
            AppTestSupport.await(() -> ShadowToast.shownToastCount() > before);
            assertEquals(context.getString((Integer) c[3]), ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(activity).getNextStartedActivity());
        }
        assertEquals("", SPUtils.get(context, StringConstant.SP_Login_ADDRESS, ""));
    }

    // J6 log in with a third-party account: its user id becomes the account
    @Test
    public void thirdPartyLoginMakesTheAccount() throws Exception {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        RecyclerView row = activity.findViewById(R.id.rv_third_login);
        row.measure(0, 0);
        row.layout(0, 0, 1000, 200);
        row.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_third_login).performClick();
        Intent next = AppTestSupport.nextStarted(activity);
        String userId = (String) SPUtils.get(context, "thirdUserid", "");
        assertFalse(userId.isEmpty());
        assertEquals(userId, SPUtils.get(context, StringConstant.SP_Login_ADDRESS, ""));
        assertEquals(true, SPUtils.get(context, "isLoginByThird", false));
        assertTrue(server.store().isRegistered(userId));
        assertEquals(AddUserActivity.class.getName(), next.getComponent().getClassName());
    }

    // J38 log out: the stored login goes, the server drops the push binding, the login screen opens in a new task
    @Test
    public void logoutClearsTheLoginAndOpensLoginScreen() throws Exception {
        String email = "out@test.example";
        SPUtils.put(context, StringConstant.SP_Login_ADDRESS, email);
        SPUtils.put(context, StringConstant.SP_CurrentUserName, "Ann");
        server.store().setPushUserId(email, "push-1");
        AccountSecurityActivity activity = Robolectric.buildActivity(AccountSecurityActivity.class).setup().get();
        activity.findViewById(R.id.tv_account_exit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        Intent next = AppTestSupport.nextStarted(activity);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertEquals("", SPUtils.get(context, StringConstant.SP_Login_ADDRESS, ""));
        assertEquals("", SPUtils.get(context, StringConstant.SP_CurrentUserName, ""));
        AppTestSupport.await(() -> server.store().pushUserId(email) == null);
    }

    // J39 delete the account: the server deletes it, the reason is sent as feedback, the login screen opens
    @Test
    public void deletedAccountIsGoneAndItsReasonSent() throws Exception {
        String email = "bye@test.example";
        server.store().register(email, "secret");
        new UserDao(context).add(email, "secret", true);
        SPUtils.put(context, StringConstant.SP_Login_ADDRESS, email);
        Intent intent = new Intent(context, DisableAccountOkActivity.class)
                .putExtra(DisableAccountActivity.DISABLE_ACCOUNT_TYPE, 103)
                .putExtra(DisableAccountActivity.DISABLE_ACCOUNT_DATA, "reason");
        DisableAccountOkActivity activity = Robolectric.buildActivity(DisableAccountOkActivity.class, intent).setup().get();
        activity.findViewById(R.id.tv_stop_user_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        assertEquals(LoginActivity.class.getName(), AppTestSupport.nextStarted(activity).getComponent().getClassName());
        assertFalse(server.store().isRegistered(email));
        assertEquals("", SPUtils.get(context, StringConstant.SP_Login_ADDRESS, ""));
        AppTestSupport.await(() -> server.store().feedbacks().stream().anyMatch(f -> "103".equals(f.get("type")) && email.equals(f.get("emailaddress"))));
    }
}
