/*
 * A logout confirmation whose title and message are string resources. The protected constructor
 * lets subclasses replace both while keeping the listener wiring, and confirming calls onLogout.
 */
package com.raltazo.iweight.ui.dialog;

import android.content.Context;

import androidx.annotation.StringRes;

import com.raltazo.iweight.R;
import com.raltazo.iweight.ui.dialog.base.ConfirmDialog;

/**
 * 退出登录: asks before the account is logged out.
 */
public class LogoutDialog extends ConfirmDialog {

    public interface OnLogoutListener {
        void onLogout();
    }

    public LogoutDialog(Context context, OnLogoutListener listener) {
        this(context, R.string.action_log_out, R.string.logout_tips, listener);
    }

    protected LogoutDialog(Context context, @StringRes int title, @StringRes int tips, OnLogoutListener listener) {
        // The tips resource is resolved to text here because the base dialog takes the title as a
        // resource id but the message as a String.
        super(context, title, context.getString(tips), listener::onLogout);
    }
}
