/*
 * Talks to the Fitbit web API over OkHttp: it exchanges the browser's authorization code for a
 * token, checks whether a stored token is still active, posts weight and body fat entries, and
 * revokes tokens. Every request goes through post, which runs asynchronously and hands the status
 * code and body back on the main thread. token2Info and saveFitbitInfo keep the token and the
 * chosen local user name as JSON in shared preferences, getFitbitInfo reads them back and
 * clearFitbitToken removes them. A caller gets a token with getToken, then passes the stored
 * FitbitInfo to logData or retrieveTokenState.
 */
package com.raltazo.iweight.utils.fitbit;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.raltazo.iweight.ui.base.MyApplication;
import com.raltazo.iweight.utils.L;
import com.raltazo.iweight.utils.SPUtils;
import com.raltazo.iweight.utils.WriteLogHandler;
import com.raltazo.iweight.utils.fitbit.entity.FitbitInfo;
import com.raltazo.iweight.utils.fitbit.entity.FitbitToken;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Credentials;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Fitbit 同步:OAuth 授权码流程(浏览器授权 → 跳回 REDIRECT_URI 带 code → 换令牌),
 * 记录体重和体脂,注销令牌。API 地址由系统属性 fitbit.api.url / fitbit.auth.url 指定,默认 Fitbit 的地址。
 */
public class FitbitUtils {
    private static final String TAG = "FitbitUtils";
    // 授权后浏览器跳回 MainActivity(AndroidManifest 的 intent-filter),onNewIntent 读取 code
    public static final String REDIRECT_URI = "iweight://fitbit";
    // 应用在 Fitbit 注册的凭据(占位)
    private static final String CLIENT_ID = "FITBIT_CLIENT_ID";
    private static final String CLIENT_SECRET = "FITBIT_CLIENT_SECRET";
    private static final String SP_FITBIT_INFO = "FITBIT_INFO";
    private static final String SP_FITBIT_USER_NAME = "FITBIT_USER_NAME";

    /**
     * One client is shared by all calls, so its connection pool and dispatcher threads are reused.
     */
    private static final OkHttpClient client = new OkHttpClient();

    private interface OnReplyListener {
        // code 为 HTTP 状态码,网络失败时为 -1;在主线程调用
        void onReply(int code, String reply);
    }

    /**
     * The property is read on each call, so a base URL set at runtime applies to the next request.
     * Paths given to post are appended directly, so this value ends with a slash.
     */
    private static String apiUrl() {
        return System.getProperty("fitbit.api.url", "https://api.fitbit.com/");
    }

    /**
     * Builds the browser URL for the authorization-code flow and asks only for the weight scope.
     * The redirect URI is percent-encoded because it travels as a query parameter.
     */
    public static String getAuthUrl() {
        return System.getProperty("fitbit.auth.url", "https://www.fitbit.com/oauth2/authorize")
                + "?response_type=code&client_id=" + CLIENT_ID + "&redirect_uri=" + Uri.encode(REDIRECT_URI) + "&scope=weight";
    }

    /**
     * 用授权码换取令牌
     */
    public static void getToken(String authCode, FitbitListener listener) {
        FormBody body = new FormBody.Builder().add("client_id", CLIENT_ID).add("grant_type", "authorization_code")
                .add("redirect_uri", REDIRECT_URI).add("code", authCode).build();
        // The token endpoint authenticates the app with HTTP Basic credentials built from the
        // client id and secret. A non-200 reply, including -1 from a network failure, only writes
        // a log line, and the listener receives no callback.
        post("oauth2/token", Credentials.basic(CLIENT_ID, CLIENT_SECRET), body, (code, reply) -> {
            if (code == 200) {
                listener.onGetToken(new Gson().fromJson(reply, FitbitToken.class));
            } else {
                WriteLogHandler.getInstance().writeLog("FitBit获取令牌失败:" + code + " " + reply);
            }
        });
    }

    /**
     * 查询保存的令牌是否仍有效,失效(过期或被注销)时回调 onTokenExpired
     */
    public static void retrieveTokenState(FitbitInfo info, FitbitListener listener) {
        if (isTokenEmpty(info)) {
            return;
        }
        post("1.1/oauth2/introspect", "Bearer " + info.getAccess_token(),
                new FormBody.Builder().add("token", info.getAccess_token()).build(), (code, reply) -> {
                    // A 401, or a 200 reply whose active field is false, counts as expired. Any
                    // other code, including -1 from a network failure, is ignored, and the
                    // listener hears nothing.
                    if (code == 401 || (code == 200 && !new JsonParser().parse(reply).getAsJsonObject().get("active").getAsBoolean())) {
                        listener.onTokenExpired();
                    }
                });
    }

    /**
     * 记录一次测量:体重(kg),有体脂率时再记录体脂
     */
    public static void logData(float kg, float bfr, FitbitInfo info) {
        if (isTokenEmpty(info)) {
            return;
        }
        // One Date feeds both strings, so the weight and fat entries carry the same date and time.
        // For example, a reading taken at 08:05:30 is logged at 08:05:30 in both.
        Date now = new Date();
        String date = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(now);
        String time = new SimpleDateFormat("HH:mm:ss", Locale.US).format(now);
        String authorization = "Bearer " + info.getAccess_token();
        post("1/user/-/body/log/weight.json", authorization, new FormBody.Builder().add("weight", String.valueOf(kg))
                .add("date", date).add("time", time).build(), (code, reply) -> L.i(TAG, "log weight: " + code + " " + reply));
        // Body fat is sent only when bfr is positive, so 0 stands for no reading. The two posts
        // are independent and may finish in either order.
        if (bfr > 0) {
            post("1/user/-/body/log/fat.json", authorization, new FormBody.Builder().add("fat", String.valueOf(bfr))
                    .add("date", date).add("time", time).build(), (code, reply) -> L.i(TAG, "log fat: " + code + " " + reply));
        }
    }

    /**
     * 注销令牌;listener 为 null 时不回调(退出登录时令牌已在本地清除)
     */
    public static void revokeToken(String accessToken, FitbitListener listener) {
        // The listener, when present, always gets a result: code 200 means revoked, and any other
        // code, including -1 on network failure, reports false.
        post("oauth2/revoke", Credentials.basic(CLIENT_ID, CLIENT_SECRET), new FormBody.Builder().add("token", accessToken).build(), (code, reply) -> {
            if (listener != null) {
                listener.onRevokeToken(code == 200);
            }
        });
    }

    /**
     * 令牌与要同步的用户保存在一起
     */
    public static FitbitInfo token2Info(FitbitToken token, String userName) {
        // A missing token or an empty access token yields null, and nothing is stored.
        if (token == null || TextUtils.isEmpty(token.getAccess_token())) {
            return null;
        }
        FitbitInfo info = new FitbitInfo(token.getAccess_token(), userName);
        saveFitbitInfo(info);
        return info;
    }

    /**
     * @return true: 没有可用的令牌
     */
    public static boolean isTokenEmpty(FitbitInfo info) {
        return info == null || TextUtils.isEmpty(info.getAccess_token());
    }

    public static void saveFitbitInfo(FitbitInfo info) {
        Context context = MyApplication.getInstance().getApplicationContext();
        SPUtils.put(context, SP_FITBIT_INFO, new Gson().toJson(info));
        // The user name is also stored under its own key, with null saved as an empty string.
        SPUtils.put(context, SP_FITBIT_USER_NAME, info.getUserName() == null ? "" : info.getUserName());
    }

    public static FitbitInfo getFitbitInfo() {
        String json = (String) SPUtils.get(MyApplication.getInstance().getApplicationContext(), SP_FITBIT_INFO, "");
        // An empty or absent stored value returns null, which isTokenEmpty treats as having no
        // token.
        return TextUtils.isEmpty(json) ? null : new Gson().fromJson(json, FitbitInfo.class);
    }

    public static void clearFitbitToken() {
        Context context = MyApplication.getInstance().getApplicationContext();
        SPUtils.remove(context, SP_FITBIT_INFO);
        SPUtils.remove(context, SP_FITBIT_USER_NAME);
    }

    /**
     * OkHttp calls both callbacks on a background thread, so each one posts to a main-looper
     * Handler before calling the listener.
     */
    private static void post(String path, String authorization, FormBody body, OnReplyListener listener) {
        Request request = new Request.Builder().url(apiUrl() + path).header("Authorization", authorization).post(body).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                WriteLogHandler.getInstance().writeLog("FitBit请求失败:" + path + " " + e.getMessage());
                // A network failure is written to the feedback log and reported to the listener
                // with code -1 and an empty reply.
                new Handler(Looper.getMainLooper()).post(() -> listener.onReply(-1, ""));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                int code = response.code();
                // The body is read fully into a string before the response is closed, because it
                // can't be read after closing. A missing body becomes an empty string.
                String reply = response.body() == null ? "" : response.body().string();
                response.close();
                new Handler(Looper.getMainLooper()).post(() -> listener.onReply(code, reply));
            }
        });
    }
}
