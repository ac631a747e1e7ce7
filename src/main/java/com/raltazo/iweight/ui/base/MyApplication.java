/*
 * Sets up process-wide services and shares them. onCreate stores the singleton, initialises the
 * database manager, applies the saved language, starts crash reporting and MobSDK, then registers
 * itself for activity lifecycle callbacks. The start and stop callbacks keep a count of started
 * activities and tell the registered listener when the app comes to the foreground (the count goes
 * from 0 to 1) or the background (from 1 to 0). Network requests share one Volley queue that is
 * created on first use.
 */
package com.raltazo.iweight.ui.base;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.mob.MobSDK;
import com.raltazo.iweight.BuildConfig;
import com.raltazo.iweight.db.DatabaseManager;
import com.raltazo.iweight.db.UserInfosSQLiteOpenHelper;
import com.raltazo.iweight.impl.OnAppStatusListener;
import com.raltazo.iweight.utils.SPUtils;
import com.tencent.bugly.crashreport.CrashReport;

/**
 * Application：全局实例、Volley 请求队列、前后台切换通知、语言
 */
public class MyApplication extends Application implements Application.ActivityLifecycleCallbacks {
    private static MyApplication instance;
    private RequestQueue requestQueue;
    private OnAppStatusListener onAppStatusListener;
    // 处于 started 状态的 Activity 数量
    private int startedActivities;

    /**
     * Returns null until onCreate has run. The instance is set there, before any activity is
     * created.
     */
    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        DatabaseManager.initializeInstance(new UserInfosSQLiteOpenHelper(this));
        // The language is applied before any activity exists, so the first screen already resolves
        // strings in the saved locale. "auto" is used when nothing is stored.
        LocalReceiver.setDefaultLanguage(this, (String) SPUtils.get(this, "LANGUAGE", "auto"));
        CrashReport.initCrashReport(this, BuildConfig.APPLICATION_ID, BuildConfig.DEBUG);
        MobSDK.init(this);
        registerActivityLifecycleCallbacks(this);
    }

    /**
     * The queue is created on the first request and reused after that. The tag groups requests so
     * that they can be cancelled together through the queue.
     */
    public <T> void addToRequestQueue(Request<T> request, String tag) {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        request.setTag(tag);
        requestQueue.add(request);
    }

    public void setOnAppStatusListener(OnAppStatusListener listener) {
        this.onAppStatusListener = listener;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Post-increment means true is reported only when the count was 0 before this start. When
        // moving between activities, Android starts the new one before it stops the old one, so
        // the count never passes through 0 and no background event fires.
        if (startedActivities++ == 0 && onAppStatusListener != null) {
            onAppStatusListener.OnAppStatus(true);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Pre-decrement means false is reported exactly when the last started activity stops.
        if (--startedActivities == 0 && onAppStatusListener != null) {
            onAppStatusListener.OnAppStatus(false);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
