/*
 * Reuses the logout confirmation with the account-deactivation title and message. After the base
 * layout is built, it relabels the OK button with the deactivation text in red. Confirming calls
 * the same onLogout callback.
 */
package com.raltazo.iweight.ui.dialog;

import android.content.Context;
import android.os.Bundle;

import com.raltazo.iweight.R;

/**
 * 注销账户: last question before the account is deleted for good.
 */
public class LogoutAccountDialog extends LogoutDialog {

    public LogoutAccountDialog(Context context, OnLogoutListener listener) {
        super(context, R.string.account_security_deactivate_account, R.string.logout_account_tips, listener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBtnOkText(R.string.account_security_deactivate_account, R.color.red);
    }
}
