/*
 * Sends password-reset, feedback and user-deletion requests through the application's Volley
 * queue, with every request tagged by one tag. The password-reset calls share requestCode, which
 * reads a "code" field from a JSON reply. Feedback reports success only for code 200, and deletion
 * reads a plain-text reply. Volley delivers both success and error callbacks on the main thread.
 */
package com.raltazo.iweight.utils;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.raltazo.iweight.config.UrlConfig;
import com.raltazo.iweight.impl.OnDeleteUserListener;
import com.raltazo.iweight.impl.OnRequestListener;
import com.raltazo.iweight.ui.base.MyApplication;

import java.util.HashMap;
import java.util.Map;

/**
 * Volley网络请求（找回密码、意见反馈、删除用户），结果在主线程回调
 */
public class VolleyConnectServer {
    private static final String TAG = "VolleyConnectServer";

    public interface OnFeedBackListener {
        void onFeedBack(boolean success);
    }

    /**
     * 发送重置密码的邮箱验证码
     */
    public static void getRestPwdVerifyCode(String email, OnRequestListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("emailaddress", email);
        // The server's code is passed through unchanged, so the listener decides what each value
        // means.
        requestCode(UrlConfig.get_rest_pwd_verify_code_url, params, listener);
    }

    /**
     * 用验证码重置密码
     */
    public static void restPwd(String email, String code, String password, OnRequestListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("emailaddress", email);
        params.put("code", code);
        params.put("password", password);
        requestCode(UrlConfig.rest_pwd_url, params, listener);
    }

    public static void feedBack(Context context, String email, String content, String logUrl,
                                OnFeedBackListener listener) {
        // Plain feedback is sent with no reason type.
        feedBack(context, email, content, logUrl, null, listener);
    }

    /**
     * 意见反馈
     *
     * @param logUrl 上传的日志地址，可为空
     * @param type   注销账户的原因类型，可为空
     */
    public static void feedBack(Context context, String email, String content, String logUrl, String type,
                                final OnFeedBackListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("emailaddress", email);
        params.put("content", content);
        params.put("packageName", context.getPackageName());
        // Empty or null optional fields are left out of the form rather than sent blank.
        if (!TextUtils.isEmpty(logUrl)) {
            params.put("logUrl", logUrl);
        }
        if (!TextUtils.isEmpty(type)) {
            params.put("type", type);
        }
        // Every request here carries the same TAG in the queue.
        MyApplication.getInstance().addToRequestQueue(new JSONObjectRequest(Request.Method.POST,
                UrlConfig.POST_FEEDBACK_URL, params,
                jsonObject -> {
                    L.i(TAG, "feedBack: " + jsonObject);
                    // The listener is optional here, unlike in deleteUser and requestCode.
                    if (listener != null) {
                        // A missing code reads as 0 and counts as failure.
                        listener.onFeedBack(jsonObject.optInt("code") == 200);
                    }
                }, volleyError -> {
                    L.e(TAG, "feedBack: " + volleyError);
                    if (listener != null) {
                        listener.onFeedBack(false);
                    }
                }), TAG);
    }

    /**
     * 删除服务器上的用户及其数据
     */
    public static void deleteUser(String email, String name, String pushUserId, final OnDeleteUserListener listener) {
        final Map<String, String> params = new HashMap<>();
        params.put("emailaddress", email);
        params.put("username", name);
        params.put("push_user_id", pushUserId);
        // StringRequest takes no params map, so the anonymous subclass overrides getParams to send
        // the form fields.
        MyApplication.getInstance().addToRequestQueue(new StringRequest(Request.Method.POST,
                UrlConfig.delete_user_single_url,
                result -> {
                    L.i(TAG, "deleteUser: " + result);
                    // "none" counts as success alongside "success"; any other text is failure,
                    // including either word with surrounding whitespace, because the reply is not
                    // trimmed.
                    listener.onDeleteState("success".equals(result) || "none".equals(result));
                }, volleyError -> {
                    L.e(TAG, "deleteUser: " + volleyError);
                    listener.onDeleteState(false);
                }) {
            @Override
            protected Map<String, String> getParams() {
                return params;
            }
        }, TAG);
    }

    // 服务器返回 {"code":...}
    private static void requestCode(String url, Map<String, String> params, final OnRequestListener listener) {
        MyApplication.getInstance().addToRequestQueue(new JSONObjectRequest(Request.Method.POST, url, params,
                jsonObject -> {
                    L.i(TAG, url + ": " + jsonObject);
                    // A reply without "code" is treated as an error even though the HTTP request
                    // succeeded; malformed JSON never reaches this point and arrives as
                    // volleyError instead.
                    if (jsonObject.has("code")) {
                        listener.onRequestSuccess(jsonObject.optInt("code"));
                    } else {
                        listener.onRequestError();
                    }
                }, volleyError -> {
                    L.e(TAG, url + ": " + volleyError);
                    listener.onRequestError();
                }), TAG);
    }
}
