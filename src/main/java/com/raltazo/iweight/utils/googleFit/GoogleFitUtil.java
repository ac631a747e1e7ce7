/*
 * Connects the app to Google Fit with permission to write weight, and inserts weight readings into
 * the user's fitness history. A single shared instance holds the signed-in account, the local user
 * name whose weight is synced, and the listener, and each getInstance call replaces the name and
 * the listener. buildConfigClient either takes an account that already has write permission or
 * starts the permission request, whose result an activity passes to resultforSingin. insertData
 * writes nothing until an account is set.
 */
package com.raltazo.iweight.utils.googleFit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.fitness.Fitness;
import com.google.android.gms.fitness.FitnessOptions;
import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataSource;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.data.Field;
import com.google.android.gms.tasks.Task;
import com.raltazo.iweight.utils.L;
import com.raltazo.iweight.utils.WriteLogHandler;

import java.util.concurrent.TimeUnit;

/**
 * Google Fit 同步:登录授权写体重,把本地用户 userName 的体重写入 Google Fit 的历史记录
 */
public class GoogleFitUtil {
    private static final String TAG = "GoogleFitUtil";
    // 登录授权的请求码,MainActivity.onActivityResult 收到后调用 resultforSingin
    public static final int GOOGLE_SIGN_IN = 10010;

    private static GoogleFitUtil instance;

    /**
     * Only write access to weight data is requested, and the same options are used for both the
     * permission check and the request.
     */
    private final FitnessOptions fitnessOptions = FitnessOptions.builder()
            .addDataType(DataType.TYPE_WEIGHT, FitnessOptions.ACCESS_WRITE)
            .build();
    private GoogleSignInAccount account;
    private String userName;
    private OnFitConnectListener listener;

    public interface OnFitConnectListener {
        // 授权成功,name 为要同步的本地用户
        void onFitConnect(String name);

        void onFitConnectErr();
    }

    /**
     * The instance is created on first use. The name and listener are overwritten on every call,
     * so the most recent caller receives the sign-in result.
     */
    public static GoogleFitUtil getInstance(String userName, OnFitConnectListener listener) {
        if (instance == null) {
            instance = new GoogleFitUtil();
        }
        instance.userName = userName;
        instance.listener = listener;
        return instance;
    }

    /**
     * 已授权时直接连接;否则打开 Google 登录授权,结果回到 resultforSingin
     */
    public void buildConfigClient(Activity activity) {
        // When permission is already granted, the account is set without calling the listener.
        // Only the request path ends in resultforSingin and a listener callback.
        GoogleSignInAccount signInAccount = GoogleSignIn.getAccountForExtension(activity, fitnessOptions);
        if (GoogleSignIn.hasPermissions(signInAccount, fitnessOptions)) {
            account = signInAccount;
        } else {
            GoogleSignIn.requestPermissions(activity, GOOGLE_SIGN_IN, signInAccount, fitnessOptions);
        }
    }

    public void resultforSingin(Intent data) {
        Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
        // A failed or cancelled sign-in goes to onFitConnectErr and leaves any earlier account as
        // it was.
        if (task.isSuccessful()) {
            account = task.getResult();
            WriteLogHandler.getInstance().writeLog("google fit授权成功:" + account.getEmail());
            if (listener != null) {
                listener.onFitConnect(userName);
            }
        } else if (listener != null) {
            listener.onFitConnectErr();
        }
    }

    public boolean isConnected() {
        return account != null;
    }

    /**
     * Forgets the account, so isConnected turns false and insertData stops writing until the
     * account is set again.
     */
    public void disconnect() {
        account = null;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * 写入一次体重(kg),时间为现在
     */
    public void insertData(Context context, String userName, float kg) {
        if (account == null) {
            return;
        }
        // A raw data source under this app's package marks where the weight point came from.
        DataSource dataSource = new DataSource.Builder()
                .setAppPackageName(context)
                .setDataType(DataType.TYPE_WEIGHT)
                .setType(DataSource.TYPE_RAW)
                .build();
        // The point is stamped with the time of this call, in milliseconds.
        DataPoint dataPoint = DataPoint.builder(dataSource)
                .setField(Field.FIELD_WEIGHT, kg)
                .setTimestamp(System.currentTimeMillis(), TimeUnit.MILLISECONDS)
                .build();
        Fitness.getHistoryClient(context, account)
                .insertData(DataSet.builder(dataSource).add(dataPoint).build())
                .addOnCompleteListener(task -> {
                    if (task.isSuccessful()) {
                        L.i(TAG, "写入GoogleFit成功 username:" + userName + " weight:" + kg);
                    } else {
                        WriteLogHandler.getInstance().writeLog("写入GoogleFit失败:" + task.getException());
                    }
                });
    }
}
