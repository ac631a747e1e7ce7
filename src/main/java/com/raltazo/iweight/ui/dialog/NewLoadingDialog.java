/*
 * Runs a login, registration or third-party login while showing a message that cannot be
 * cancelled. onCreate starts a worker thread that calls the server according to the mode. On
 * success, afterLogin runs on that same thread: it saves the credentials and syncs users, recent
 * measurements, devices and the account id. The thread then posts to the main thread to close the
 * dialog, broadcast closeLoginAndRstUI and open the home or add-user screen. On failure, the
 * result string selects an error message that is shown as a toast after dismissing. All UI work
 * goes through the main-looper handler, because the worker thread must not touch views.
 */
package com.raltazo.iweight.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.raltazo.iweight.R;
import com.raltazo.iweight.dao.UserDao;
import com.raltazo.iweight.dao.UserInfosSQLiteDAO;
import com.raltazo.iweight.entity.UserCodes;
import com.raltazo.iweight.entity.UserInfo;
import com.raltazo.iweight.http.AccountUtils;
import com.raltazo.iweight.http.DeviceUtils;
import com.raltazo.iweight.ui.AddUserActivity;
import com.raltazo.iweight.ui.MainActivity;
import com.raltazo.iweight.utils.ConnectServer;
import com.raltazo.iweight.utils.InfosUpAndDown;
import com.raltazo.iweight.utils.L;
import com.raltazo.iweight.utils.SPUtils;
import com.raltazo.iweight.utils.StringConstant;
import com.raltazo.iweight.utils.T;
import com.raltazo.iweight.utils.WriteLogHandler;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 登录/注册时的加载框：发出请求，成功后保存登录信息、同步用户/设备/账号ID，进入主页（没有用户时先添加第一个用户）
 */
public class NewLoadingDialog extends Dialog {
    private static final String TAG = "NewLoadingDialog";
    private final Context mContext;
    private final int textId;
    private final String email;
    private final String password;
    // 1 登录 2 注册 6 第三方登录
    private final int mode;
    /**
     * Bound to the main looper, so posts from the worker thread run on the UI thread, where
     * dismiss, the toast and startActivity are called.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public NewLoadingDialog(Context context, int theme, int textId, String email, String password,
                            String nickname, int mode) {
        super(context, theme);
        this.mContext = context;
        this.textId = textId;
        this.email = email;
        this.password = password;
        this.mode = mode;
        // The back button cannot close it either, so the dialog stays until request() posts its
        // result.
        setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_new_loading);
        ((TextView) findViewById(R.id.tv_new_loading)).setText(textId);
        // Network and database calls run off the main thread, which must not block on them.
        new Thread(this::request).start();
    }

    private void request() {
        L.i(TAG, "mode = " + mode);
        String result;
        // Any mode other than 2 or 6, including 1, is treated as a plain email-and-password login.
        if (mode == 2) {
            result = ConnectServer.register(email, password, null);
        } else if (mode == 6) {
            result = ConnectServer.loginByThird(email);
        } else {
            result = ConnectServer.login(email, password);
        }
        WriteLogHandler.getInstance().writeLog("登录/注册(" + mode + "):" + result);
        // Only the exact SUCCESS string counts. afterLogin finishes before anything is posted, so
        // the next screen opens with the local data already synced.
        if (ConnectServer.SUCCESS.equals(result)) {
            final boolean hasUser = afterLogin();
            handler.post(() -> toMain(hasUser));
        } else {
            // The result is checked against each constant in turn. Any string that matches none of
            // them falls through to the generic server error.
            final int msgId;
            if (ConnectServer.REGISTERED.equals(result)) {
                msgId = R.string.email_registered;
            } else if (ConnectServer.NOT_REG.equals(result)) {
                msgId = R.string.not_register;
            } else if (ConnectServer.FAILED.equals(result)) {
                msgId = R.string.pwd_error;
            } else if (ConnectServer.TIME_OUT.equals(result)) {
                msgId = R.string.time_out;
            } else {
                msgId = R.string.server_error;
            }
            handler.post(() -> {
                dismiss();
                T.showShort(mContext, msgId);
            });
        }
    }

    /**
     * 保存登录信息，同步该账号的用户、近一年的数据、绑定的秤和账号ID
     *
     * @return 该账号是否已有用户
     */
    private boolean afterLogin() {
        // The login email is saved first so that code reading SP_Login_ADDRESS sees this account.
        // isLoginByThird records whether mode 6 was used.
        SPUtils.put(mContext, StringConstant.SP_Login_ADDRESS, email);
        SPUtils.put(mContext, "isLoginByThird", mode == 6);
        UserDao userDao = new UserDao(mContext);
        // Keeps one local account record per email: an existing one is updated, and otherwise a
        // new one is added.
        if (userDao.find(email)) {
            userDao.update(email, password, true);
        } else {
            userDao.add(email, password, true);
        }
        UserInfosSQLiteDAO dao = new UserInfosSQLiteDAO();
        InfosUpAndDown.uploadUsers(email, dao);
        // The user list is read only after uploadUsers has run for this email.
        List<UserInfo> users = dao.getUserList(email);
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.YEAR, -1);
        // One year back from now, formatted as yyyy-MM-dd. Locale.US keeps the digits ASCII
        // whatever the app language is.
        String yearAgo = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(calendar.getTime());
        String currentName = (String) SPUtils.get(mContext, StringConstant.SP_CurrentUserName, "");
        boolean hasCurrent = false;
        for (UserInfo user : users) {
            // Records whether the saved current user name still exists among this account's users.
            hasCurrent |= user.getName().equals(currentName);
            String tableName = user.getDataTableName();
            // 本地没有数据时下载近一年的数据（更早的数据由历史页下载）
            if (dao.getLastUserCodes(tableName) == null) {
                List<UserCodes> datas = ConnectServer.downloadDatas(user.getName(), yearAgo, email);
                // A null or empty download leaves the table untouched. Otherwise the newest stored
                // record is read back and passed to updateOneUserInfosbyUserCodes for that user.
                if (datas != null && datas.size() > 0) {
                    dao.insertList(tableName, datas);
                    dao.updateOneUserInfosbyUserCodes(dao.getLastUserCodes(tableName), email, user.getName());
                }
            }
        }
        // If the saved current user is not among this account's users, the last user in the list
        // becomes current. With no users, the setting is left as it is.
        if (!users.isEmpty() && !hasCurrent) {
            SPUtils.put(mContext, StringConstant.SP_CurrentUserName, users.get(users.size() - 1).getName());
        }
        // The device upload and the account id request run after the user loop, and their outcome
        // does not affect the return value.
        new DeviceUtils().uploadDeviceList(dao.queryNotUploadDevices(email), dao, email);
        new AccountUtils().getAccountId(email, mContext);
        // False sends an account without users, such as a new registration, to AddUserActivity
        // instead of the home screen.
        return !users.isEmpty();
    }

    private void toMain(boolean hasUser) {
        dismiss();
        mContext.sendBroadcast(new Intent(StringConstant.closeLoginAndRstUI));
        Intent intent;
        if (hasUser) {
            intent = new Intent(mContext, MainActivity.class);
        } else {
            // 注册后先添加第一个用户，再绑定秤（REQUEST_CODE 13）进入主页
            intent = new Intent(mContext, AddUserActivity.class);
            intent.putExtra("CURRENT_EMAIL", email);
            intent.putExtra("REQUEST_CODE", 13);
        }
        mContext.startActivity(intent);
    }
}
