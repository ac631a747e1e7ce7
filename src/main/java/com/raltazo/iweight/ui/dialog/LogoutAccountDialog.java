package com.raltazo.iweight.ui.dialog;

import android.content.Context;
import android.os.Bundle;

import com.raltazo.iweight.R;
import com.raltazo.iweight.ui.dialog.base.SetBaseDialog;

/**
 * 注销账户: last question before the account is deleted for good.
 */
public class LogoutAccountDialog extends SetBaseDialog {

    private OnLogoutListener listener;

    public interface OnLogoutListener {
        void onLogout();
    }

    public LogoutAccountDialog(Context context, OnLogoutListener listener) {
        super(context);
        this.listener = listener;
        setWidthPercentage(0.8f);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTvTitle(context.getString(R.string.account_security_deactivate_account));
        setTvDialogTips(R.string.logout_account_tips);
        setBtnOkText(R.string.account_security_deactivate_account, R.color.red);
    }

    @Override
    protected void ok() {
        dismiss();
        listener.onLogout();
    }

    @Override
    protected void onCancel() {
        dismiss();
    }
}
