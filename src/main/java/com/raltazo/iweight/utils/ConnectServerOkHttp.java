/*
 * Sends form-encoded POST requests through one shared OkHttp client and turns each outcome into a
 * single string: the trimmed server body, or "timeout", "failed" or "empty". The two login calls
 * block on execute and return that string to the caller, so they belong off the main thread. The
 * account-deletion call runs asynchronously and hands its string to the listener on the main
 * looper. Both paths pass responses through read, which also closes each response.
 */
package com.raltazo.iweight.utils;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.raltazo.iweight.config.UrlConfig;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/*
 * 网络请求工具类（OkHttp）：登录校验、注销账户
 * 结果：服务器返回的文本，或 "timeout"（超时）、"failed"（请求失败）、"empty"（返回为空）
 */
public class ConnectServerOkHttp {
    private static final String TAG = "ConnectServerOkHttp";
    private static final String TIME_OUT = "timeout";
    private static final String FAILED = "failed";
    private static final String EMPTY = "empty";

    /**
     * Shared by all calls so connections are pooled; connect, read and write each give up after 5
     * seconds, which is what surfaces as "timeout".
     */
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(5, TimeUnit.SECONDS)
            .readTimeout(5, TimeUnit.SECONDS)
            .writeTimeout(5, TimeUnit.SECONDS)
            .build();

    public interface OnResultListener {
        void onResult(String result);
    }

    /**
     * 登录（同步，需在子线程调用）
     */
    public static String login(String email, String password) {
        // A null password is sent as an empty field rather than left out, so the form always
        // carries both keys.
        return execute(post(UrlConfig.login_url, new FormBody.Builder()
                .add("emailaddress", email)
                .add("password", password == null ? "" : password)));
    }

    /**
     * 第三方登录（同步，需在子线程调用）
     */
    public static String loginByThird(String email) {
        return execute(post(UrlConfig.loginByThird_url, new FormBody.Builder().add("emailAddress", email)));
    }

    /**
     * 注销账户，结果在主线程回调：服务器返回 success / failed / notreg
     */
    public static void logoutAccount(String email, String password, final OnResultListener listener) {
        // Created before the call is enqueued so that OkHttp's callback thread can pass the result
        // back to the main thread.
        final Handler handler = new Handler(Looper.getMainLooper());
        client.newCall(post(UrlConfig.POST_LOGOUT_ACCOUNT, new FormBody.Builder()
                .add("emailaddress", email)
                .add("password", password == null ? "" : password)))
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        L.e(TAG, "logoutAccount: " + e.toString());
                        // Timeouts are told apart from other transport errors so callers can react
                        // differently to them.
                        final String result = e instanceof SocketTimeoutException ? TIME_OUT : FAILED;
                        handler.post(() -> listener.onResult(result));
                    }

                    @Override
                    public void onResponse(Call call, Response response) {
                        final String result = read(response);
                        handler.post(() -> listener.onResult(result));
                    }
                });
    }

    private static Request post(String url, FormBody.Builder body) {
        return new Request.Builder().url(url).post(body.build()).build();
    }

    private static String execute(Request request) {
        try {
            // read closes the response, so nothing here has to.
            return read(client.newCall(request).execute());
        } catch (SocketTimeoutException e) {
            L.e(TAG, request.url() + ": " + e.toString());
            return TIME_OUT;
        } catch (IOException e) {
            L.e(TAG, request.url() + ": " + e.toString());
            return FAILED;
        }
    }

    // 只有 HTTP 200 视为服务器的回答
    private static String read(Response response) {
        try {
            // isSuccessful accepts any 2xx code; anything else, or a missing body, becomes
            // "failed" without reading further.
            if (!response.isSuccessful() || response.body() == null) {
                return FAILED;
            }
            // A body of only whitespace trims to "" and is reported as "empty"; a timeout while
            // streaming the body still yields "timeout".
            String result = response.body().string().trim();
            L.i(TAG, "result = " + result);
            return TextUtils.isEmpty(result) ? EMPTY : result;
        } catch (SocketTimeoutException e) {
            return TIME_OUT;
        } catch (IOException e) {
            return FAILED;
        } finally {
            // Runs on every path, including the early "failed" return, so the connection is
            // released even when the body is never read.
            response.close();
        }
    }
}
