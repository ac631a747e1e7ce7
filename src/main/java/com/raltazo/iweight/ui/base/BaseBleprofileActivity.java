/*
 * Connects each activity to the scale service and turns its events into overridable hooks.
 * onCreate fills permissionArr, registers the Bluetooth receiver and binds WBYService. When the
 * binder arrives, the shared scaleListener is installed, any scan requested earlier starts, and
 * onServiceBound runs. onResume installs the listener again so the activity in front receives
 * events. onDestroy undoes the setup and calls onServiceUnbound. Permission and location prompts
 * go through showPermissionDialog; its buttons lead to cancel, a fresh permission request,
 * location settings or app settings.
 */
package com.raltazo.iweight.ui.base;

import zalvotia.net.cn.iweightlibrary.entity.AlgorithmInfo;
import zalvotia.net.cn.iweightlibrary.entity.BroadData;
import zalvotia.net.cn.iweightlibrary.entity.DecInfo;
import zalvotia.net.cn.iweightlibrary.entity.FatData;
import zalvotia.net.cn.iweightlibrary.entity.WeiData;
import zalvotia.net.cn.iweightlibrary.wby.WBYService;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.Settings;
import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.raltazo.iweight.R;

import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 蓝牙基类：绑定秤的服务 WBYService，把秤的回调交给子类，扫描、连接、蓝牙/定位开关与权限提示
 */
public abstract class BaseBleprofileActivity extends AppCompatActivity implements EasyPermissions.PermissionCallbacks {
    /**
     * Request codes of the permission prompts. 10005 is the location switch (no permission), the
     * others map to the permission they ask for; the values are the Manifest constants, because
     * callers find a code with indexOfValue, which compares references.
     */
    public static final int REQUEST_STORAGE = 10000, REQUEST_LOCATION = 10003, REQUEST_GPS = 10005, REQUEST_ENABLE_BT = 10006;
    /**
     * Maps a request code to the permission it asks for. Only REQUEST_STORAGE and REQUEST_LOCATION
     * get entries, in onCreate, so get returns null for REQUEST_GPS and REQUEST_ENABLE_BT.
     */
    protected SparseArray<String> permissionArr = new SparseArray<>();

    /**
     * Non-null only between onServiceConnected and a disconnect or onDestroy; every binder call
     * checks for it.
     */
    private WBYService.WBYBinder binder;
    /**
     * True from a successful bind until onDestroy. It keeps bindService from binding twice and
     * makes sure unbindService runs only for a real bind.
     */
    private boolean isBound;
    // A scan asked for before the service is bound starts when it is.
    private boolean scanRequested;
    /**
     * Holds the one open permission dialog, or null.
     */
    private AlertDialog permissionDialog;

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // A binder of any other type is ignored, and binder stays null.
            if (service instanceof WBYService.WBYBinder) {
                binder = (WBYService.WBYBinder) service;
                binder.setOnScaleListener(scaleListener);
                // This replays a startScan call made before the binder existed.
                if (scanRequested) {
                    binder.startScan();
                }
                // The hook runs after the listener is set, so events raised during it still reach
                // this activity.
                onServiceBound(binder);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Clearing the binder turns the scan and connect calls into no-ops until the service
            // connects again. isBound stays true.
            binder = null;
            onServiceUnbound();
        }
    };

    // The service reports to one listener: the activity in front sets itself (onServiceConnected, onResume).
    private final WBYService.OnScaleListener scaleListener = new WBYService.OnScaleListener() {
        // Each method forwards to the hook of the same name, so subclasses override hooks rather
        // than implementing the interface.
        @Override
        public void getZalvotiaDevice(BroadData broadData) {
            BaseBleprofileActivity.this.getZalvotiaDevice(broadData);
        }

        @Override
        public void onStateChanged(String mac, int state, boolean isOTA) {
            BaseBleprofileActivity.this.onStateChanged(mac, state, isOTA);
        }

        @Override
        public void onGetWeightData(WeiData weiData) {
            BaseBleprofileActivity.this.onGetWeightData(weiData);
        }

        @Override
        public void onGetFatData(boolean isHistory, FatData fatData) {
            BaseBleprofileActivity.this.onGetFatData(isHistory, fatData);
        }

        @Override
        public void onGetSettingStatus(int status) {
            BaseBleprofileActivity.this.onGetSettingStatus(status);
        }

        @Override
        public void onGetResult(int index, String result) {
            BaseBleprofileActivity.this.onGetResult(index, result);
        }

        @Override
        public void onGetDecimalInfo(DecInfo decInfo) {
            BaseBleprofileActivity.this.onGetDecimalInfo(decInfo);
        }

        @Override
        public void onGetAlgorithmInfo(AlgorithmInfo algorithmInfo) {
            BaseBleprofileActivity.this.onGetAlgorithmInfo(algorithmInfo);
        }

        @Override
        public void onGetAuthData(byte[] data1, byte[] data2, byte[] data3, boolean isSuccess) {
            BaseBleprofileActivity.this.onGetAuthData(data1, data2, data3, isSuccess);
        }

        @Override
        public void onGetDID(int did) {
            BaseBleprofileActivity.this.onGetDID(did);
        }

        @Override
        public void onError(String message, int code) {
            BaseBleprofileActivity.this.onError(message, code);
        }
    };

    // 系统蓝牙开关
    private final BroadcastReceiver bluetoothReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The filter also delivers PROVIDERS_CHANGED_ACTION, but only Bluetooth state changes
            // are acted on here.
            if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(intent.getAction())) {
                // The state is a BluetoothAdapter constant such as STATE_ON or STATE_OFF; it is
                // ERROR if the extra is missing.
                onBluetoothStateChanged(intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR));
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        permissionArr.put(REQUEST_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        permissionArr.put(REQUEST_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        // Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
        // the activity.
        registerReceiver(bluetoothReceiver, makeFilter());
        bindService("");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On the first onResume the service is usually not bound yet; onServiceConnected installs
        // the listener then.
        if (binder != null) {
            binder.setOnScaleListener(scaleListener);
        }
    }

    @Override
    protected void onDestroy() {
        // Any open prompt is dismissed first, so no dialog outlives the activity's window.
        hidePermissionDialog();
        unregisterReceiver(bluetoothReceiver);
        if (isBound) {
            isBound = false;
            // Unbinding only when bound avoids the IllegalArgumentException that unbindService
            // throws for an unknown connection.
            unbindService(connection);
            // No onServiceDisconnected follows an unbind, so onServiceUnbound is called here. It
            // is skipped if a disconnect already cleared the binder and called it.
            if (binder != null) {
                binder = null;
                onServiceUnbound();
            }
        }
        super.onDestroy();
    }

    /**
     * 绑定秤的服务（只绑定一次）。The service serves every scale, so the argument names none
     * (callers pass "").
     */
    public void bindService(String address) {
        if (!isBound) {
            // If bindService returns false, isBound stays false and a later call tries again.
            isBound = bindService(new Intent(this, WBYService.class), connection, Context.BIND_AUTO_CREATE);
        }
    }

    public void startScan() {
        // The flag is set before the binder check, so a binder that arrives later still starts the
        // scan.
        scanRequested = true;
        if (binder != null) {
            binder.startScan();
        }
    }

    public void stopScan() {
        // This also cancels a scan that is still waiting for the binder.
        scanRequested = false;
        if (binder != null) {
            binder.stopScan();
        }
    }

    public boolean isScanning() {
        // Before binding, this reports the pending request rather than the service's state.
        return binder != null ? binder.isScanning() : scanRequested;
    }

    /**
     * 连接秤：the scan stops first, so adverts of the same scale don't ask for the link again.
     */
    public void startConnect(String mac) {
        // stopScan also clears scanRequested, so a late binder does not start a new scan.
        stopScan();
        if (binder != null) {
            // Without a binder, the connect request is not remembered.
            binder.connect(mac);
        }
    }

    public boolean isBLEEnabled() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // Devices with no Bluetooth adapter report false.
        return adapter != null && adapter.isEnabled();
    }

    /**
     * 请求打开蓝牙（系统对话框）；the result arrives as a Bluetooth state change.
     */
    public void showBLEDialog() {
        // The activity result comes back under REQUEST_ENABLE_BT.
        startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), REQUEST_ENABLE_BT);
    }

    /**
     * 定位服务是否打开（扫描 BLE 需要）
     */
    public boolean isGpsOpen(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Either the GPS provider or the network provider counts as location being on.
        return lm != null && (lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }

    /**
     * 定位开关与蓝牙开关的广播
     */
    public IntentFilter makeFilter() {
        IntentFilter filter = new IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION);
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        return filter;
    }

    /**
     * 权限说明对话框。Cancel calls cancel(requestCode). The other button opens the app's
     * settings when toSettings is set or the permission is denied for good, the location
     * settings for REQUEST_GPS, and otherwise asks for the permission of requestCode again.
     */
    public void showPermissionDialog(final String message, final int requestCode, final boolean toSettings) {
        hidePermissionDialog();
        // No dialog is built for an activity that is finishing.
        if (isFinishing()) {
            return;
        }
        // This is null for REQUEST_GPS and REQUEST_ENABLE_BT.
        final String permission = permissionArr.get(requestCode);
        // Example: for REQUEST_LOCATION with toSettings false and no permanent denial, the button
        // asks again. After a permanent denial, it opens app settings. For REQUEST_GPS, permission
        // is null, so askAgain is false and location settings open.
        final boolean askAgain = !toSettings && permission != null
                && !EasyPermissions.permissionPermanentlyDenied(this, permission);
        permissionDialog = new AlertDialog.Builder(this)
                .setTitle(R.string.permission_dialog_title)
                .setMessage(message)
                .setCancelable(false)
                .setNegativeButton(R.string.action_cancel, (dialog, which) -> cancel(requestCode))
                .setPositiveButton(askAgain ? R.string.permission_dialog_allow : R.string.permission_dialog_settings, (dialog, which) -> {
                    // The dialog closes itself after a button press, so only the field needs
                    // clearing.
                    permissionDialog = null;
                    if (askAgain) {
                        EasyPermissions.requestPermissions(this, message, requestCode, permission);
                    } else if (!toSettings && requestCode == REQUEST_GPS) {
                        startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), requestCode);
                    } else {
                        toSettings(requestCode);
                    }
                })
                .show();
    }

    public void hidePermissionDialog() {
        if (permissionDialog != null) {
            permissionDialog.dismiss();
            permissionDialog = null;
        }
    }

    /**
     * 权限对话框取消
     */
    public void cancel(int requestCode) {
        // The default only closes the dialog; subclasses override it to react to a refusal.
        hidePermissionDialog();
    }

    /**
     * 权限对话框去设置
     */
    public void toSettings(int requestCode) {
        goToSettings(requestCode);
    }

    /**
     * 打开本应用的系统设置页，返回时 onActivityResult 收到 requestCode
     */
    public void goToSettings(int requestCode) {
        // The package URI makes the settings open on this app's own details page.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", getPackageName(), null));
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermissions dispatches the result to this activity's onPermissionsGranted or
        // onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Empty by default; subclasses override it to react to a grant.
     */
    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
    }

    // 秤的回调，子类按需重写
    protected void onServiceBound(WBYService.WBYBinder binder) {
    }

    protected void onServiceUnbound() {
    }

    protected void getZalvotiaDevice(BroadData broadData) {
    }

    protected void onStateChanged(String mac, int state, boolean isOTA) {
    }

    /**
     * Receives the BluetoothAdapter state taken from bluetoothReceiver.
     */
    protected void onBluetoothStateChanged(int state) {
    }

    protected void onGetWeightData(WeiData weiData) {
    }

    /**
     * isHistory is passed on exactly as the service reports it.
     */
    protected void onGetFatData(boolean isHistory, FatData fatData) {
    }

    protected void onGetSettingStatus(int status) {
    }

    protected void onGetResult(int index, String result) {
    }

    protected void onGetDecimalInfo(DecInfo decInfo) {
    }

    protected void onGetAlgorithmInfo(AlgorithmInfo algorithmInfo) {
    }

    protected void onGetAuthData(byte[] data1, byte[] data2, byte[] data3, boolean isSuccess) {
    }

    protected void onGetDID(int did) {
    }

    protected void onError(String message, int code) {
    }
}
