/*
 * Gates the login dialog. It refuses when offline, validates email and password only for mode 1,
 * and otherwise hands everything to NewLoadingDialog, which makes the request.
 */
package com.raltazo.iweight.utils;

import android.content.Context;

import com.raltazo.iweight.R;
import com.raltazo.iweight.ui.dialog.NewLoadingDialog;

/**
 * 登录入口：检查输入后弹出加载框发起请求
 */
public class Network {

    /**
     * @param textId 加载框的文字
     * @param mode   1 邮箱登录，2 注册，6 第三方登录（email为第三方用户id，password为空）
     */
    public static void login(Context context, String email, String password, int textId, int mode) {
        // Checked for every mode, before any field validation.
        if (!NetUtils.isConnected(context)) {
            T.showShort(context, R.string.network_not_available);
            return;
        }
        if (mode == 1) {
            // Uses "".equals, so a null email passes this check and is then rejected by isEmail.
            if ("".equals(email)) {
                T.showShort(context, R.string.email_is_null);
                return;
            }
            if (!MatchTools.isEmail(email)) {
                T.showShort(context, R.string.email_error);
                return;
            }
            if ("".equals(password)) {
                T.showShort(context, R.string.pwd_is_null);
                return;
            }
        }
        // Modes 2 and 6 reach this point without any field checks.
        new NewLoadingDialog(context, R.style.MyDialog, textId, email, password, null, mode).show();
    }
}
