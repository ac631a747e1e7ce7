/*
 * Signs the account out locally. It starts a server unbind for the stored email, deletes the login
 * keys from preferences, revokes and clears the Fitbit token, and restarts at the login screen.
 */
package com.raltazo.iweight.utils;

import android.content.Context;
import android.content.Intent;

import com.raltazo.iweight.ui.LoginActivity;
import com.raltazo.iweight.utils.fitbit.FitbitUtils;
import com.raltazo.iweight.utils.fitbit.entity.FitbitInfo;

/**
 * 退出登录：解除邮箱绑定，清除登录记录，回到登录界面
 */
public class LogOutUtils {

    public void onLogout(Context context) {
        // Read before the keys are removed below; otherwise the unbind would be sent with the
        // empty default.
        final String email = (String) SPUtils.get(context, StringConstant.SP_Login_ADDRESS, "");
        // The unbind runs on its own thread and is not awaited, so local sign-out goes ahead even
        // if it fails.
        new Thread(() -> ConnectServer.unbindEmailWithUserId(email)).start();
        // 清除记录
        SPUtils.remove(context, "isLoginByThird");
        SPUtils.remove(context, StringConstant.SP_Login_ADDRESS);
        SPUtils.remove(context, StringConstant.SP_CurrentUserName);
        SPUtils.remove(context, "THIRD_TYPE_NAME");
        SPUtils.remove(context, "FIT_USER_NAME");
        SPUtils.remove(context, "ACCOUNT_ID");
        // 注销 FitBit 令牌（同 MainActivity.logout），再清除
        FitbitInfo fitbitInfo = FitbitUtils.getFitbitInfo();
        if (!FitbitUtils.isTokenEmpty(fitbitInfo)) {
            FitbitUtils.revokeToken(fitbitInfo.getAccess_token(), null);
        }
        // Cleared whether or not a revoke was attempted.
        FitbitUtils.clearFitbitToken();
        // 跳转登录
        Intent intent = new Intent(context, LoginActivity.class);
        // CLEAR_TASK removes the existing activities so Back cannot return to signed-in screens;
        // NEW_TASK is required with it and lets a non-Activity context start the activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }
}
