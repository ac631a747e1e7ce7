/*
 * Confirms account deactivation and sends the request to the server; on success it signs the user
 * out and sends the chosen reason as feedback. initData reads the reason text and type code passed
 * by DisableAccountActivity and shows the date seven days ahead. The confirm tap opens a
 * LogoutAccountDialog whose callback runs stopUser. stopUser shows a loading dialog while
 * ConnectServerOkHttp.logoutAccount runs, then maps its result string to an error toast or to the
 * sign-out path.
 */
package com.raltazo.iweight.ui.account;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.raltazo.iweight.R;
import com.raltazo.iweight.dao.UserDao;
import com.raltazo.iweight.ui.base.AppBaseActivity;
import com.raltazo.iweight.ui.dialog.LoadingDialog;
import com.raltazo.iweight.ui.dialog.LogoutAccountDialog;
import com.raltazo.iweight.utils.ConnectServerOkHttp;
import com.raltazo.iweight.utils.LogOutUtils;
import com.raltazo.iweight.utils.SPUtils;
import com.raltazo.iweight.utils.StringConstant;
import com.raltazo.iweight.utils.T;
import com.raltazo.iweight.utils.VolleyConnectServer;
import com.raltazo.iweight.utils.fitbit.FitbitUtils;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class DisableAccountOkActivity extends AppBaseActivity implements View.OnClickListener {

    private TextView tv_stop_user_title, tv_stop_user_ok;
    /**
     * Reason text and type code received from DisableAccountActivity; mType stays 0 when the extra
     * is missing.
     */
    private String mData;
    private int mType;
    private String mEmail;
    private UserDao mUserDao;
    private LogoutAccountDialog logoutDialog;
    private LoadingDialog mDialogFragment;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_disable_account_ok;
    }

    @Override
    protected void initView() {
        tv_stop_user_title = (TextView) findViewById(R.id.tv_stop_user_title);
        tv_stop_user_ok = (TextView) findViewById(R.id.tv_stop_user_ok);
    }

    @Override
    protected void initListener() {
        tv_stop_user_ok.setOnClickListener(this);
    }

    @Override
    @SuppressLint("SetTextI18n")
    protected void initData() {
        if (mTvTopTitle != null) {
            mTvTopTitle.setText(R.string.account_security_deactivate_account);
        }
        // Seven days in milliseconds is 7 × 24 × 60 × 60 × 1000 = 604,800,000, which still fits in
        // an int before it is added to the long current time.
        long endTime = System.currentTimeMillis() + (7 * 24 * 60 * 60 * 1000);
        String endStr = getStopUserDate(endTime);
        String stopUserTitle = getString(R.string.account_security_closed_permanently_title);
        tv_stop_user_title.setText(stopUserTitle + "\n" + endStr);
        Intent intent = getIntent();
        if (intent != null) {
            mData = intent.getStringExtra(DisableAccountActivity.DISABLE_ACCOUNT_DATA);
            mType = intent.getIntExtra(DisableAccountActivity.DISABLE_ACCOUNT_TYPE, 0);
        }
        mEmail = (String) SPUtils.get(this, StringConstant.SP_Login_ADDRESS, "");
    }

    private String getStopUserDate(Long time) {
        // Digits are not pattern letters, so the time part always prints as the literal 00:00:00
        // after two spaces, whatever the hour of endTime.
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd  00:00:00", Locale.US);
        // DateFormat.format accepts a Number and treats it as epoch milliseconds, so the boxed
        // Long needs no conversion to Date.
        return format.format(time);
    }

    @Override
    protected void uiHandlerMessage(Message msg) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_stop_user_ok:
                showLogoutDialog();
                break;
            default:
                break;
        }
    }

    private void stopUser() {
        showLoading();
        mUserDao = new UserDao(mContext);
        // The password is looked up locally for the stored email and sent along with it. mEmail is
        // filled in initData, so stopUser relies on initData having run.
        String password = mUserDao.findPassword(mEmail);
        ConnectServerOkHttp.logoutAccount(mEmail, password, result -> {
            dismissLoading();
            // The loading dialog is dismissed before branching, so it closes on every outcome,
            // including errors.
            switch (result) {
                case "timeout":
                    T.showShort(mContext, getResources().getString(R.string.time_out));
                    break;
                case "failed":
                case "empty":
                    T.showShort(mContext, getResources().getString(R.string.server_error));
                    break;
                case "notreg":
                    T.showShort(mContext, getResources().getString(R.string.not_register));
                    break;
                // Any result string other than the four listed is treated as success.
                default:
                    onLogout();
                    //注销原因反馈
                    VolleyConnectServer.feedBack(mContext, mEmail, mData, null, String.valueOf(mType), null);
                    break;
            }
        });
    }

    /**
     * Beyond the shared logout, which starts the login screen in a new task that replaces the
     * current back stack, this clears the login and third-party keys and the Fitbit token.
     */
    public void onLogout() {
        new LogOutUtils().onLogout(mContext);
        SPUtils.remove(mContext, "SP_DID");
        SPUtils.remove(mContext, "isLoginByThird");
        SPUtils.remove(mContext, StringConstant.SP_Login_ADDRESS);
        SPUtils.remove(mContext, StringConstant.SP_CurrentUserName);
        SPUtils.remove(mContext, "THIRD_TYPE_NAME");
        SPUtils.remove(mContext, "FIT_USER_NAME");
        FitbitUtils.clearFitbitToken();
    }

    private void showLogoutDialog() {
        if (logoutDialog == null) {
            logoutDialog = new LogoutAccountDialog(mContext, this::stopUser);
            logoutDialog.setOnDismissListener(di -> hideLogoutDialog());
        }
        logoutDialog.show();
    }

    private void hideLogoutDialog() {
        if (logoutDialog != null) {
            logoutDialog.dismiss();
            logoutDialog = null;
        }
    }

    /**
     * The loading dialog is created once and reused; dismissLoading keeps the instance, so later
     * calls show the same dialog again.
     */
    private void showLoading() {
        if (mDialogFragment == null) {
            mDialogFragment = new LoadingDialog(mContext, -1);
        }
        mDialogFragment.show();
    }

    private void dismissLoading() {
        if (mDialogFragment != null) {
            mDialogFragment.dismiss();
        }
    }

}
