/*
 * Reads the scale's records from the intent and the account's users from the DAO, then hands both,
 * with the DAO, to DeviceRecordAdapter, which does the deleting and calls back here. The callback
 * only sets the result, and repeated deletes set the same flag again.
 */
package com.raltazo.iweight.ui;

import zalvotia.net.cn.iweightlibrary.entity.FatData;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.raltazo.iweight.R;
import com.raltazo.iweight.adapter.DeviceRecordAdapter;
import com.raltazo.iweight.dao.UserInfosSQLiteDAO;
import com.raltazo.iweight.ui.base.BaseActivity;

import java.util.ArrayList;

/**
 * 秤的离线记录：the records the scale sent (extra DEVICE_RECORD_DATA_LIST), each with the account's
 * (extra CURRENT_EMAIL) user it matches; swiping that user deletes the record from the user's
 * table. After a delete the result carries DEVICE_RECORD_DELETE.
 */
public class DeviceRecordActivity extends BaseActivity implements DeviceRecordAdapter.OnDeviceRecordDeleteListener {

    @BindView(R.id.rv_device_record)
    RecyclerView rvDeviceRecord;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActTitle(R.string.device_record_title);
        Intent intent = getIntent();
        // A missing list becomes an empty one, so the adapter never gets null.
        ArrayList<FatData> dataList = intent.getParcelableArrayListExtra("DEVICE_RECORD_DATA_LIST");
        UserInfosSQLiteDAO dao = new UserInfosSQLiteDAO();
        rvDeviceRecord.setLayoutManager(new LinearLayoutManager(this));
        // The user list is loaded once here, when the page is created.
        rvDeviceRecord.setAdapter(new DeviceRecordAdapter(dao.getUserList(intent.getStringExtra("CURRENT_EMAIL")),
                dataList == null ? new ArrayList<>() : dataList, dao, this));
    }

    @Override
    protected View initHeaderLayout(LayoutInflater inflater, ViewGroup parent) {
        return null;
    }

    @Override
    protected View initContentLayout(LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.activity_device_record, parent, false);
    }

    @Override
    public void onDeviceRecordDelete() {
        Intent intent = new Intent();
        intent.putExtra("DEVICE_RECORD_DELETE", true);
        // Only the result is set here; this page reloads nothing itself.
        setResult(RESULT_OK, intent);
    }
}
