/*
 * Lets the user pick a nearby scale and bind it to the current account. Scanning starts in
 * startLeScan only when location services and Bluetooth are on. startLeScan runs after the
 * location permission check and again whenever the location providers or the Bluetooth state
 * change. Each broadcast from the base class becomes a CustomDeviceData row unless its address is
 * already among the user's saved devices; those rows are sorted with bright devices first and then
 * by signal strength, and a 500 ms loop redraws the list. Tapping a row saves and binds the
 * device, and REQUEST_CODE then decides whether the device goes back to the caller or the main
 * screen opens.
 */
package com.raltazo.iweight.ui;

import zalvotia.net.cn.iweightlibrary.entity.BroadData;
import zalvotia.net.cn.iweightlibrary.utils.ZalvotiaBleConfig;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.raltazo.iweight.R;
import com.raltazo.iweight.adapter.BindDeviceAdapter;
import com.raltazo.iweight.dao.UserInfosSQLiteDAO;
import com.raltazo.iweight.entity.CustomDeviceData;
import com.raltazo.iweight.http.DeviceUtils;
import com.raltazo.iweight.ui.base.BaseActivity;
import com.raltazo.iweight.ui.customview.MyItemDecoration;
import com.raltazo.iweight.utils.Configs;
import com.raltazo.iweight.utils.DataUtils;
import com.raltazo.iweight.utils.T;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 绑定设备界面
 */
public class BindDeviceActivity extends BaseActivity implements BindDeviceAdapter.OnBindDeviceItemClickListener {
    public static String TAG = BindDeviceActivity.class.getSimpleName();
    @BindView(R.id.iv_scale_light)
    ImageView ivScaleLight;
    @BindView(R.id.tv_bd_hint)
    TextView tvBdHint;
    @BindView(R.id.tv_not_bind_now)
    TextView tvNotBindNow;
    @BindView(R.id.rv_bind_device)
    RecyclerView rvBindDevice;

    /**
     * Pulsing animation for the scale image, loaded in initViews, attached while scanning and
     * cleared when scanning cannot run.
     */
    private Animation alpha = null;
    private BindDeviceAdapter adapter;
    private Handler handler = new Handler();
    /**
     * Set once the refresh loop has been posted, so later broadcasts never start a second loop; it
     * is never reset, so the loop runs until onDestroy removes it.
     */
    private boolean isPost = false;
    /**
     * Null when the intent has no CURRENT_EMAIL extra; it is passed into every CustomDeviceData
     * built from a broadcast.
     */
    private String email;   //当前用户
    private UserInfosSQLiteDAO dao;//数据库操作类
    /**
     * Devices already saved for this user, read once in initData; broadcasts from these addresses
     * never reach the list.
     */
    private List<CustomDeviceData> bindDataList;
    private List<CustomDeviceData> broadDeviceList;//扫描到的广播
    /**
     * Stays 0 when CURRENT_EMAIL or REQUEST_CODE is missing; only 6, 10 and 13 lead anywhere after
     * a bind or a tap on the skip button.
     */
    private int requestCode;    //请求码

    //定时刷新设备列表
    private Runnable refreshRunnable = new Runnable() {
        public void run() {
            adapter.notifyDataSetChanged();
            handler.postDelayed(this, 500);
        }
    };

    //暂不绑定：返回上一页或跳转主页
    @OnClick(R.id.tv_not_bind_now)
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_not_bind_now:
                // For codes 6 and 10 the screen just closes, for 13 the main screen opens, and any
                // other code, including the default 0, leaves the tap without effect.
                if (requestCode == 10 ||
                        requestCode == 6) {
                    finish();
                } else if (requestCode == 13) {
                    toMain();
                }
                break;
        }
    }

    //跳转到主页
    private void toMain() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("REQUEST_CODE", 13);
        startActivity(intent);
        // Finishing removes this screen from the back stack, so going back from the main screen
        // does not return to binding.
        finish();
    }

    @Override
    protected View initContentLayout(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.activity_bind_device, container, false);
    }

    @Override
    protected View initHeaderLayout(LayoutInflater inflater, ViewGroup container) {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: initData creates the adapter that initViews attaches, and getPermissions
        // may start scanning, which writes to the views. gpsReceiver is a field initializer, so it
        // already exists when it is registered here; onDestroy unregisters it.
        super.onCreate(savedInstanceState);
        initData();
        initViews();
        getPermissions();
        registerReceiver(gpsReceiver, makeFilter());
    }

    private void initData() {
        dao = new UserInfosSQLiteDAO();
        broadDeviceList = new ArrayList<>();
        bindDataList = new ArrayList<>();
        adapter = new BindDeviceAdapter(broadDeviceList, this);
        Intent intent = getIntent();
        if (intent.hasExtra("CURRENT_EMAIL")) {
            email = intent.getStringExtra("CURRENT_EMAIL");
            // Devices saved earlier for this email, used only to filter incoming broadcasts.
            bindDataList.addAll(dao.queryDevices(email));
            if (intent.hasExtra("REQUEST_CODE")) {
                requestCode = intent.getIntExtra("REQUEST_CODE", -1);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    //判断位置权限
    private void getPermissions() {
        if (!EasyPermissions.hasPermissions(this, "android.permission.ACCESS_FINE_LOCATION")) {
            // The request code is looked up from permissionArr. Only REQUEST_LOCATION is acted on
            // in onPermissionsGranted, so this permission must map to REQUEST_LOCATION or a grant
            // won't start scanning.
            EasyPermissions.requestPermissions(this, getString(R.string.request_permission_location)
                    , permissionArr.keyAt(permissionArr.indexOfValue("android.permission.ACCESS_FINE_LOCATION"))
                    , "android.permission.ACCESS_FINE_LOCATION");
        } else {
            startLeScan();   //开启扫描设备
        }
    }

    //位置权限允许
    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // Only the location request code starts scanning; grants under any other code are ignored
        // here.
        if (requestCode == REQUEST_LOCATION && perms.contains("android.permission.ACCESS_FINE_LOCATION")) {
            startLeScan();   //开启扫描设备
        }
    }

    //位置权限不允许
    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // Shows the explanation dialog when the permission is denied for good or when this
        // location request itself was denied.
        if (EasyPermissions.permissionPermanentlyDenied(this, "android.permission.ACCESS_FINE_LOCATION")
                || (requestCode == REQUEST_LOCATION && perms.contains("android.permission.ACCESS_FINE_LOCATION"))) {
            showDialogs();
        }
    }


    //取消对话弹框
    @Override
    public void cancel(int requestCode) {
        // Cancelling the base class dialog shows it again at once, so the screen keeps asking for
        // location permission.
        super.cancel(requestCode);
        showDialogs();
    }

    //显示对话弹框
    private void showDialogs() {
        showPermissionDialog(getString(R.string.request_permission_location)
                , REQUEST_LOCATION, false);
    }

    //返回回调
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Coming back under REQUEST_LOCATION checks the permission again: if it is still missing
        // the dialog reopens, otherwise the scan path starts.
        if (requestCode == REQUEST_LOCATION) {
            if (!EasyPermissions.hasPermissions(this, "android.permission.ACCESS_FINE_LOCATION")) {
                showDialogs();
            } else {
                startLeScan();   //开启扫描设备
            }
        }
    }

    //初始化控件
    private void initViews() {
        alpha = AnimationUtils.loadAnimation(this, R.anim.anim_bd_scale_alpha);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        MyItemDecoration dividerItemDecoration = new MyItemDecoration(this, R.drawable.divider_bind_device, true);
        rvBindDevice.addItemDecoration(dividerItemDecoration);
        rvBindDevice.setLayoutManager(layoutManager);
        rvBindDevice.setAdapter(adapter);
    }

    //开启扫描
    private void startLeScan() {
        // Three outcomes: with GPS and Bluetooth on, scanning starts after 500 ms and the scanning
        // hint shows; with GPS on but Bluetooth off, the user is asked to turn Bluetooth on; with
        // GPS off, the animation stops and location is requested.
        if (isGpsOpen(this)) {
            if (isBLEEnabled()) {
                // The delayed start runs on its own Handler, separate from the one that drives the
                // refresh loop.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startScan();    //开启扫描设备
                    }
                }, 500);
                bleEnabled();
            } else {
                showBLEDialog();    //弹框提示是否打开蓝牙
                bleDisabled();
            }
        } else {
            if (ivScaleLight.getAnimation() != null) {
                ivScaleLight.clearAnimation();
            }
            // The hint is cleared only while a scan is running.
            if (isScanning()) {
                tvBdHint.setText("");
            }
            // Uses REQUEST_GPS, which onActivityResult ignores. Scanning resumes instead through
            // gpsReceiver once the location providers change.
            showPermissionDialog(getString(R.string.request_permission_location)
                    , REQUEST_GPS, false);
        }

    }

    /**
     * 蓝牙打开了
     */
    private void bleEnabled() {
        tvBdHint.setText(R.string.state_scanning_device);
        // bleDisabled and the GPS-off branch of startLeScan clear this animation again.
        ivScaleLight.setAnimation(alpha);
    }

    /**
     * 蓝牙关闭了
     */
    private void bleDisabled() {
        tvBdHint.setText(R.string.pls_open_ble);
        ivScaleLight.clearAnimation();
    }

    @Override   //设备扫描回调
    protected void getZalvotiaDevice(BroadData mBroadData) {
        super.getZalvotiaDevice(mBroadData);
        CustomDeviceData deviceData = DataUtils.broadData2DeviceData(mBroadData, email, false);
        //设置蓝牙名
        if (mBroadData.getDeviceType() == 15) {
            int did = ZalvotiaBleConfig.getBm15Data(mBroadData.getAddress(), mBroadData.getSpecificData()).getDid();
            if (did >= Configs.DID_DEVICE_NAME.length) {
                deviceData.setName(Configs.DID_DEVICE_NAME[0]);
            } else {
                deviceData.setName(Configs.DID_DEVICE_NAME[did]);
            }
        }
        // Broadcasts from devices already bound for this user are ignored entirely.
        if (DataUtils.getDeviceIndex(bindDataList, mBroadData.getAddress()) == -1) {
            // A new address is appended and a known one is replaced in place with the fresh data,
            // keeping one row per address.
            int indexDevice = DataUtils.getDeviceIndex(broadDeviceList, mBroadData.getAddress());
            if (indexDevice == -1) {
                broadDeviceList.add(deviceData);
            } else {
                broadDeviceList.remove(indexDevice);
                broadDeviceList.add(indexDevice, deviceData);
            }
            // The list is sorted again after every accepted broadcast, so a refreshed row moves to
            // its place by its new values.
            Collections.sort(broadDeviceList, new DeviceComparator());
            // Only the first accepted broadcast starts the redraw loop.
            if (!isPost) {
                isPost = true;
                handler.post(refreshRunnable);
            }
        }

    }

    @Override
    protected void onGetDID(int did) {
    }

    /**
     * Puts bright devices before the rest and, within each group, stronger rssi first. For -40
     * against -70, -70 - (-40) = -30, so the -40 device sorts first.
     */
    private class DeviceComparator implements Comparator<CustomDeviceData> {
        @Override
        public int compare(CustomDeviceData o1, CustomDeviceData o2) {
            if (o1.isBright() && o2.isBright()) {
                return o2.getRssi() - o1.getRssi();
            } else if (o1.isBright()) {
                return -1;
            } else if (o2.isBright()) {
                return 1;
            } else {
                return o2.getRssi() - o1.getRssi();
            }
        }
    }

    @Override
    public void onBindDeviceItemClick(int position) {
        CustomDeviceData deviceData = broadDeviceList.get(position);
        // A device with an empty name is saved as SWAN.
        if (TextUtils.isEmpty(deviceData.getName())) {
            deviceData.setName("SWAN");
        }
        // If saveDevice returns false nothing happens: binding, the toast and navigation all
        // depend on a successful save.
        if (dao.saveDevice(deviceData)) {
            //设备绑定
            DeviceUtils deviceUtils = new DeviceUtils();
            deviceUtils.bindDevice(deviceData, dao);
            deviceData.setAdded(true);
            // Codes 6 and 10 both return the device to the caller with RESULT_OK and differ only
            // in the toast, while 13 opens the main screen. Any other code saves and binds the
            // device but stays on this screen.
            if (requestCode == 6) {
                T.showShort(this, getString(R.string.bind_success));
                setBindResultToActivity(broadDeviceList.get(position));
            } else if (requestCode == 10) {
                T.showShort(this, getString(R.string.device_bind_success));
                setBindResultToActivity(broadDeviceList.get(position));
            } else if (requestCode == 13) {
                T.showShort(this, getString(R.string.bind_success));
                toMain();
            }
        }
    }

    //设置绑定结果返回
    private void setBindResultToActivity(CustomDeviceData deviceData) {
        Intent intent = new Intent();
        // The caller reads the bound device from the DEVICE_DATA extra.
        intent.putExtra("DEVICE_DATA", deviceData);
        setResult(RESULT_OK, intent);
        finish();
    }

    //蓝牙状态发生改变
    @Override
    protected void onBluetoothStateChanged(int state) {
        super.onBluetoothStateChanged(state);
        // ON and OFF both rerun startLeScan, which either starts scanning or asks for Bluetooth;
        // TURNING_OFF updates the hint at once, and other states are ignored.
        if (state == BluetoothAdapter.STATE_ON || state == BluetoothAdapter.STATE_OFF) {
            startLeScan();
        } else if (state == BluetoothAdapter.STATE_TURNING_OFF) {
            bleDisabled();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the self-reposting refresh loop, which would otherwise keep running after the
        // screen is gone.
        handler.removeCallbacks(refreshRunnable);
        stopScan();
        ivScaleLight.clearAnimation();
        // Pairs with the registerReceiver call in onCreate.
        unregisterReceiver(gpsReceiver);
    }

    /**
     * Any change in location providers closes the location dialog and reruns the GPS and Bluetooth
     * check, which is how scanning resumes once location is turned on.
     */
    private BroadcastReceiver gpsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (LocationManager.PROVIDERS_CHANGED_ACTION.equals(intent.getAction())) {
                hidePermissionDialog();//关闭定位权限对话框
                startLeScan();
            }
        }
    };
}
