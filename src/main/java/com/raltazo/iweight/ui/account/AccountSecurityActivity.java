/*
 * Shows the account and security screen. initView looks up the rows, initListener routes their
 * taps to onClick, and initData fills the title and uses shared preferences to decide whether the
 * email row appears. onClick opens the about or deactivation screens, opens the agreement links,
 * or shows a logout confirmation whose callback runs onLogout. initListener relies on the fields
 * set in initView, so the base class must call initView first.
 */
package com.raltazo.iweight.ui.account;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltazo.iweight.R;
import com.raltazo.iweight.privacy.UrlClickListener;
import com.raltazo.iweight.ui.AboutUsActivity;
import com.raltazo.iweight.ui.base.AppBaseActivity;
import com.raltazo.iweight.ui.dialog.LogoutDialog;
import com.raltazo.iweight.utils.LogOutUtils;
import com.raltazo.iweight.utils.SPUtils;
import com.raltazo.iweight.utils.StringConstant;

public class AccountSecurityActivity extends AppBaseActivity implements View.OnClickListener {
    private TextView tv_account_id, tv_account_email, tv_account_about, tv_account_service_agreement, tv_account_privacy_agreement, tv_account_disable_account, tv_account_exit;
    private LinearLayout ll_account_email;
    private LogoutDialog logoutDialog;
    private String mEmail;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_account_security;
    }

    @Override
    protected void initView() {
        tv_account_id = (TextView) findViewById(R.id.tv_account_id);
        tv_account_email = (TextView) findViewById(R.id.tv_account_email);
        tv_account_about = (TextView) findViewById(R.id.tv_account_about);
        tv_account_service_agreement = (TextView) findViewById(R.id.tv_account_service_agreement);
        tv_account_privacy_agreement = (TextView) findViewById(R.id.tv_account_privacy_agreement);
        tv_account_disable_account = (TextView) findViewById(R.id.tv_account_disable_account);
        tv_account_exit = (TextView) findViewById(R.id.tv_account_exit);
        ll_account_email = (LinearLayout) findViewById(R.id.ll_account_email);
    }

    @Override
    protected void initListener() {
        // The five clickable rows share this activity as their listener, and onClick tells them
        // apart by view id.
        tv_account_about.setOnClickListener(this);
        tv_account_service_agreement.setOnClickListener(this);
        tv_account_privacy_agreement.setOnClickListener(this);
        tv_account_disable_account.setOnClickListener(this);
        tv_account_exit.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        if (mTvTopTitle != null) {
            mTvTopTitle.setText(getString(R.string.me_account_security_title));
        }
        // The stored login address defaults to an empty string when none is saved, so the email
        // row then shows blank instead of failing.
        mEmail = (String) SPUtils.get(mContext, StringConstant.SP_Login_ADDRESS, "");
        // The third-party flag defaults to false, so a missing key counts as an email login and
        // the email row stays visible.
        if ((Boolean) SPUtils.get(mContext, "isLoginByThird", false)) {
            //third-party account
            ll_account_email.setVisibility(View.GONE);
        } else {
            //email account
            ll_account_email.setVisibility(View.VISIBLE);
            tv_account_email.setText(mEmail);
        }
        tv_account_disable_account.setVisibility(View.VISIBLE);
    }

    @Override
    protected void uiHandlerMessage(Message msg) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_account_about:
                openAct(AboutUsActivity.class);
                break;
            case R.id.tv_account_service_agreement:
                // Each agreement tap builds a fresh UrlClickListener with the row's index and
                // hands it the clicked view, so no listener object is kept between taps.
                new UrlClickListener(0).onClick(view);
                break;
            case R.id.tv_account_privacy_agreement:
                new UrlClickListener(1).onClick(view);
                break;
            case R.id.tv_account_disable_account:
                openAct(DisableAccountActivity.class);
                break;
            case R.id.tv_account_exit:
                showLogoutDialog();
                break;
            default:
                break;
        }
    }

    protected void openAct(Class<?> clazz) {
        startActivity(new Intent(mContext, clazz));
    }

    private void showLogoutDialog() {
        // The dialog is built lazily and reused while it exists. Its dismiss listener calls
        // hideLogoutDialog, which drops the reference, so the next tap builds a new one.
        if (logoutDialog == null) {
            logoutDialog = new LogoutDialog(mContext, this::onLogout);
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
     * Passed to the dialog as its confirm callback, and the whole sign-out is left to LogOutUtils.
     */
    public void onLogout() {
        new LogOutUtils().onLogout(mContext);
    }
}
