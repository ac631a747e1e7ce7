/*
 * Looks up the account id for an email and stores it in shared preferences under ACCOUNT_ID.
 * Nothing is sent when the email is empty or an id is already stored. Failures are ignored and
 * nothing is saved, so the next call asks again.
 */
package com.raltazo.iweight.http;

import zalvotia.net.cn.sdk.httplibrary.account.AccountHttpUtils;
import zalvotia.net.cn.sdk.httplibrary.account.bean.AccountIdHttpBean;

import android.content.Context;
import android.text.TextUtils;

import com.raltazo.iweight.utils.SPUtils;

/**
 * http请求工具类（获取Account Id）
 *
 */
public class AccountUtils {
    public void getAccountId(String email, final Context context) {
        if (TextUtils.isEmpty(email)) {
            return;
        }
        String accountId = (String) SPUtils.get(context.getApplicationContext(),
                "ACCOUNT_ID", "");
        if (TextUtils.isEmpty(accountId)) {
            AccountHttpUtils accountHttpUtils = new AccountHttpUtils();
            accountHttpUtils.getAccountId(email, new AccountHttpUtils
                    .OnAccountIdListener() {
                @Override
                public void onSuccess(AccountIdHttpBean bean) {
                    // Only code 200 is cached. The id is turned into a string because the stored
                    // value is read back as a String with "" as the empty default.
                    if (bean.getCode() == 200) {
                        SPUtils.put(context.getApplicationContext(),
                                "ACCOUNT_ID", "" + bean.getEmailId());
                    }
                }

                @Override
                public void onFailed(AccountIdHttpBean bean) {

                }
            });
        }
    }

}
