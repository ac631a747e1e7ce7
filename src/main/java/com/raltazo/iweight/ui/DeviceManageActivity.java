/*
 * Lists the account's devices from the DAO and appends the connected device from DEVICE_DATA,
 * marked as not added, when no listed device has its address. Item clicks branch on that flag:
 * added devices open EditDeviceActivity for a result, while other devices and the add button open
 * BindDeviceActivity with REQUEST_CODE 10. onActivityResult reloads only after a binding, a rename
 * or a delete. It forgets the connected device when that device was the one deleted and passes the
 * returned intent on as this page's result.
 */
package com.raltazo.iweight.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raltazo.iweight.R;
import com.raltazo.iweight.adapter.DeviceManageAdapter;
import com.raltazo.iweight.dao.UserInfosSQLiteDAO;
import com.raltazo.iweight.entity.CustomDeviceData;
import com.raltazo.iweight.ui.base.BaseActivity;
import com.raltazo.iweight.ui.customview.MyItemDecoration;
import com.raltazo.iweight.utils.DataUtils;
import com.raltazo.iweight.utils.SPUtils;
import com.raltazo.iweight.utils.StringConstant;

import java.util.ArrayList;
import java.util.List;

/**
 * 设备管理：the account's bound scales, plus the connected scale (extra DEVICE_DATA) when it is not
 * bound. A bound scale opens EditDeviceActivity, an unbound one and the add button
 * BindDeviceActivity (request 10). Returns RESULT_OK once the list changed.
 */
public class DeviceManageActivity extends BaseActivity implements DeviceManageAdapter.OnDeviceManageItemClickListener {
    /**
     * The two request codes tell the results apart; 10 is also sent to BindDeviceActivity as its
     * REQUEST_CODE extra.
     */
    private static final int REQUEST_EDIT_DEVICE = 9;
    private static final int REQUEST_BIND_DEVICE = 10;

    private UserInfosSQLiteDAO dao;
    private String email;
    private CustomDeviceData connectedDevice;
    private final List<CustomDeviceData> deviceList = new ArrayList<>();
    private DeviceManageAdapter adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActTitle(R.string.hint_my_device);
        dao = new UserInfosSQLiteDAO();
        // Without a passed account, the stored login address is used.
        email = getIntent().getStringExtra("CURRENT_EMAIL");
        if (TextUtils.isEmpty(email)) {
            email = (String) SPUtils.get(this, StringConstant.SP_Login_ADDRESS, "");
        }
        connectedDevice = getIntent().getParcelableExtra("DEVICE_DATA");
        RecyclerView rvDevices = findViewById(R.id.rv_device_manage);
        rvDevices.setLayoutManager(new LinearLayoutManager(this));
        rvDevices.addItemDecoration(new MyItemDecoration(this, 0, R.drawable.divider_horizontal_1px));
        // Devices whose firmware is excluded are marked with " *".
        adapter = new DeviceManageAdapter(deviceList, this, (String) SPUtils.get(this, "ERR_MAC", ""));
        rvDevices.setAdapter(adapter);
        findViewById(R.id.btn_device_manage_add).setOnClickListener(v -> toBind());
        showDevices();
    }

    @Override
    protected View initHeaderLayout(LayoutInflater inflater, ViewGroup parent) {
        return null;
    }

    @Override
    protected View initContentLayout(LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.activity_device_manage, parent, false);
    }

    private void showDevices() {
        // Rebuilt from the database each time, so a renamed or deleted device appears as stored.
        deviceList.clear();
        deviceList.addAll(dao.queryDevices(email));
        // getDeviceIndex gives -1 when no listed device has that address, for example a connected
        // scale that was never bound; that device is then added at the end and flagged as
        // bindable.
        if (connectedDevice != null && DataUtils.getDeviceIndex(deviceList, connectedDevice.getAddress()) == -1) {
            connectedDevice.setAdded(false);
            deviceList.add(connectedDevice);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDeviceManageItemClick(int position) {
        CustomDeviceData device = deviceList.get(position);
        // The added flag picks edit or bind; an unbound connected scale goes through the same bind
        // flow as the add button.
        if (device.isAdded()) {
            Intent intent = new Intent(this, EditDeviceActivity.class);
            intent.putExtra("DEVICE_DATA", device);
            startActivityForResult(intent, REQUEST_EDIT_DEVICE);
        } else {
            toBind();
        }
    }

    private void toBind() {
        Intent intent = new Intent(this, BindDeviceActivity.class);
        intent.putExtra("CURRENT_EMAIL", email);
        intent.putExtra("REQUEST_CODE", REQUEST_BIND_DEVICE);
        startActivityForResult(intent, REQUEST_BIND_DEVICE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // EditDeviceActivity returns RESULT_OK even when nothing changed, so only a rename, a
        // delete or a new binding reloads the list.
        if (resultCode == RESULT_OK && data != null && (requestCode == REQUEST_BIND_DEVICE
                || data.hasExtra("DEVICE_EDITED") || data.hasExtra("DEVICE_DELETE"))) {
            // A deleted scale was disconnected too, so it is not listed as the connected one.
            CustomDeviceData device = data.getParcelableExtra("DEVICE_DATA");
            if (data.hasExtra("DEVICE_DELETE") && connectedDevice != null && device != null
                    && TextUtils.equals(device.getAddress(), connectedDevice.getAddress())) {
                connectedDevice = null;
            }
            showDevices();
            // The returned intent is passed on unchanged, so the caller gets the same
            // DEVICE_EDITED, DEVICE_DELETE and DEVICE_DATA extras; a result without data is
            // ignored because data must not be null.
            setResult(RESULT_OK, data);
        }
    }
}
