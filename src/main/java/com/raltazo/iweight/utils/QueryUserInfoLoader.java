/*
 * Loads one user's records between two dates from the DAO on a background thread. It keeps the
 * last result so that restarting the loader redelivers it without a new query.
 */
package com.raltazo.iweight.utils;

import android.content.Context;

import androidx.loader.content.AsyncTaskLoader;

import com.raltazo.iweight.dao.UserInfosSQLiteDAO;
import com.raltazo.iweight.entity.UserInfos;

import java.util.ArrayList;

/**
 * 后台查询一个用户在日期区间内的记录（null: 没有记录）
 */
public class QueryUserInfoLoader extends AsyncTaskLoader<ArrayList<UserInfos>> {
    private final String tableName;
    private final String startDate;
    private final String endDate;
    private ArrayList<UserInfos> result;

    public QueryUserInfoLoader(Context context, String tableName, String startDate, String endDate) {
        super(context);
        this.tableName = tableName;
        this.startDate = startDate;
        this.endDate = endDate;
    }

    @Override
    public ArrayList<UserInfos> loadInBackground() {
        return new UserInfosSQLiteDAO().queryDateIntervalUserInfos(tableName, startDate, endDate);
    }

    @Override
    public void deliverResult(ArrayList<UserInfos> data) {
        // Caches every delivered result, including null.
        result = data;
        super.deliverResult(data);
    }

    @Override
    protected void onStartLoading() {
        // A null result means either no records or nothing loaded yet, and in both cases the query
        // runs again.
        if (result != null) {
            deliverResult(result);
        } else {
            forceLoad();
        }
    }

    @Override
    protected void onStopLoading() {
        // Stopping cancels any running load; the cached result stays for the next start.
        cancelLoad();
    }
}
