/*
 * Moves account data between the local SQLite DAO and the server through ConnectServer. uploadData
 * and uploadUsers run synchronously on the caller's thread. downloadOldData starts its own thread
 * and relays the listener's callbacks to the main looper. The download starts from the chosen
 * user's oldest local record, or one year before now when there is none.
 */
package com.raltazo.iweight.utils;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.raltazo.iweight.dao.UserInfosSQLiteDAO;
import com.raltazo.iweight.entity.DataInfo;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 用户数据的上传与下载（下载1年前的旧数据）
 */
public class InfosUpAndDown {

    public interface onDownloadOldDataListener {
        void downloadSuccess(boolean downloadAll, String downloadForName);

        void downloadFailure();
    }

    /**
     * 上传该账号近一年未同步（syncflag 为 0）的数据，成功后以当前时间标记为已同步（在子线程调用）
     */
    public static void uploadData(String email, UserInfosSQLiteDAO dao) {
        // Gathers the records of every user under the account into one list, so they go up in a
        // single request.
        List<DataInfo> dataInfos = dao.getDataInfos(dao.getAllUserInfos(email));
        // Records are marked synced only when the list is non-empty and the server answers
        // SUCCESS; on any other answer updateFlag is not called and the records stay unmarked.
        if (!dataInfos.isEmpty() && ConnectServer.SUCCESS.equals(ConnectServer.uploadDatas(new Gson().toJson(dataInfos), email))) {
            // The sync flag holds the upload time as formatted by MatchTools.getCurrentTime.
            dao.updateFlag(dataInfos, MatchTools.getCurrentTime());
        }
    }

    /**
     * 上传该账号的全部用户，服务器的用户列表随之更新（在子线程调用）
     */
    public static void uploadUsers(String email, UserInfosSQLiteDAO dao) {
        ConnectServer.uploadUsers(DataUtils.getUserListStr(dao.getUserList(email)), email, dao);
    }

    /**
     * 从本地最旧一条数据的日期（没有数据时为一年前）起，逐月向前下载服务器上的旧数据，结果在主线程回调
     */
    public static void downloadOldData(final String email, final String name, final UserInfosSQLiteDAO dao,
                                       final onDownloadOldDataListener listener) {
        final Handler handler = new Handler(Looper.getMainLooper());
        // Wraps the caller's listener so that, whichever thread ConnectServer reports on, the
        // callbacks run on the main thread.
        final onDownloadOldDataListener mainListener = new onDownloadOldDataListener() {
            @Override
            public void downloadSuccess(final boolean downloadAll, final String downloadForName) {
                handler.post(() -> listener.downloadSuccess(downloadAll, downloadForName));
            }

            @Override
            public void downloadFailure() {
                handler.post(listener::downloadFailure);
            }
        };
        new Thread(() -> {
            // The date of the oldest stored record for this user's chart is where downloading
            // starts.
            String startDate = dao.getOldestData(dao.getDataChartName(name, email)).getDate();
            // With no local records, the start is one year before today, formatted as yyyy-MM-dd.
            if (TextUtils.isEmpty(startDate)) {
                Calendar calendar = Calendar.getInstance();
                calendar.add(Calendar.YEAR, -1);
                startDate = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(calendar.getTime());
            }
            ConnectServer.downloadOldDatas(name, email, startDate, dao, mainListener);
        }).start();
    }
}
