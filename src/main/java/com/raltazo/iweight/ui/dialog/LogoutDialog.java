package com.raltazo.iweight.ui.dialog;

import android.content.Context;
import android.os.Bundle;

import com.raltazo.iweight.R;
import com.raltazo.iweight.ui.dialog.base.SetBaseDialog;

/**
 * 退出登录: asks before the account is logged out.
 */
public class LogoutDialog extends SetBaseDialog {

    private OnLogoutListener listener;

    public interface OnLogoutListener {
        void onLogout();
    }

    public LogoutDialog(Context context, OnLogoutListener listener) {
        super(context);
        this.listener = listener;
        setWidthPercentage(0.8f);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTvTitle(context.getString(R.string.action_log_out));
        setTvDialogTips(R.string.logout_tips);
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
