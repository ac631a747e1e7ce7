/*
 * Drives the home screen of a scale app. It turns scale Bluetooth callbacks into a shared
 * weightState and a toolbar subtitle, chooses which broadcasting scale to follow, gathers offline
 * history records and manages the user-list, menu and query popups. Broadcasts enter through
 * onGetZalvotiaDevice. judgeDevice adopts a scale into the inherited deviceData, and
 * operatorDevice either decodes weight from the broadcast and passes it to onGetWeightData or asks
 * impl to connect. Static flags are shared by every instance and reset in onDestroy, and
 * isScanned, set only by startScan, gates most callbacks. History arrives as setting status 17,
 * then onGetFatData history records, then status 18.
 */
package com.raltazo.iweight.fragment.base;

import zalvotia.net.cn.iweightlibrary.entity.AlgorithmInfo;
import zalvotia.net.cn.iweightlibrary.entity.BM15Data;
import zalvotia.net.cn.iweightlibrary.entity.BroadData;
import zalvotia.net.cn.iweightlibrary.entity.DecInfo;
import zalvotia.net.cn.iweightlibrary.entity.FatData;
import zalvotia.net.cn.iweightlibrary.entity.WeiData;
import zalvotia.net.cn.iweightlibrary.utils.ZalvotiaBleConfig;
import zalvotia.net.cn.iweightlibrary.utils.L;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.raltazo.iweight.R;
import com.raltazo.iweight.adapter.BaseMenuAdapter;
import com.raltazo.iweight.entity.CustomDeviceData;
import com.raltazo.iweight.entity.UserInfo;
import com.raltazo.iweight.impl.OnSaveDataListener;
import com.raltazo.iweight.ui.AddUserActivity;
import com.raltazo.iweight.ui.AddVisitorActivity;
import com.raltazo.iweight.ui.DeviceRecordActivity;
import com.raltazo.iweight.ui.MainActivity;
import com.raltazo.iweight.ui.ShareActivity;
import com.raltazo.iweight.ui.base.MyApplication;
import com.raltazo.iweight.ui.popupwindow.HomeMenuPopWindow;
import com.raltazo.iweight.ui.popupwindow.QueryDataPopWindow;
import com.raltazo.iweight.ui.popupwindow.UserListPopWindow;
import com.raltazo.iweight.utils.Configs;
import com.raltazo.iweight.utils.DataUtils;
import com.raltazo.iweight.utils.DensityUtils;
import com.raltazo.iweight.utils.ProductConfig;
import com.raltazo.iweight.utils.SPUtils;
import com.raltazo.iweight.utils.StringConstant;
import com.raltazo.iweight.utils.WriteLogHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 主页基类
 */
public abstract class BaseHomeFragment extends BaseFragment implements MainActivity.MainActToHomeFragImpl, BaseMenuAdapter.OnMenuClickListener, UserListPopWindow.OnUserSelectedListener, OnSaveDataListener {

    private static final String TAG = "BaseHomeFragment";

    /**
     * Own state codes in the 993–999 range. They share weightState with BluetoothAdapter states
     * (STATE_OFF, STATE_ON) and with the literal connection codes 1000 (disconnected), 1001
     * (connecting) and 1004 (connected), and all of these values are distinct.
     */
    public static final int STATE_ADC_MEASURING = 996;
    public static final int STATE_WEIGHTING = 997;
    public static final int STATE_START_WEIGHT = 998;
    public static final int STATE_SCANNING = 999;//搜索状态
    public static final int STATE_HAS_RECORD = 994;
    public static final int STATE_WEIGHT_FINISH = 995;
    public static final int STATE_TIME_OUT = 993;

    /**
     * Static, so every instance reads it. initHomeBaseData sets it once per fragment lifetime, and
     * currentUserChanged recomputes it on every user switch.
     */
    public static boolean isBabyMode;
    /**
     * Set by the first measuring frame (cmdType 1) in onGetWeightData and cleared when
     * onStateChanged reports disconnect 1000.
     */
    protected static boolean isNewTest;
    /**
     * isScanned becomes true only after startScan calls startLeScan. onBluetoothStateChanged (on
     * STATE_OFF) and onDestroy clear it. While it is false, weight, fat, setting-status and
     * connection callbacks are dropped. isSetBabyMode stops recreated views from overwriting
     * isBabyMode until onDestroy clears it.
     */
    private static boolean isScanned, isSetBabyMode;

    /**
     * -1 means no state reported yet. setSubTitle writes it on every call, and onActivityCreated,
     * onTitleMiddleClick and onHiddenChanged branch on it.
     */
    public static int weightState = -1;

    /**
     * subTitle is rebuilt on every setSubTitle call. title is passed on only while showTitle is
     * true; otherwise an empty title is sent.
     */
    public static String title, subTitle;
    public static boolean showTitle;

    /**
     * Each popup is built lazily on first show and set back to null on dismiss, so the next show
     * rebuilds it from the current user data.
     */
    private UserListPopWindow userListPopWindow;
    private HomeMenuPopWindow homeMenuPopWindow;
    private QueryDataPopWindow queryDataPopWindow;

    /**
     * Parsed from the DEFAULT_SHOW_ITEMS preference string, falling back to
     * Configs.DEFAULT_SHOW_ITEMS converted through list2str.
     */
    protected static List<Integer> defaultShowItems;

    /**
     * Null until the scale reports status 17, then filled by history records in onGetFatData. It
     * is dropped again after records are deleted in the record screen.
     */
    private ArrayList<FatData> historyDataList;

    /**
     * Last valid DID seen from a type-15 broadcast, so MainActivity.onGetDID fires only when the
     * value changes.
     */
    private int mBM15Did = 0;
    /**
     * Address from the latest onStateChanged, saved as ERR_MAC when onGetResult rejects the
     * scale's version.
     */
    private String mConnectDeviceMac = "";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Called after the base class has built the view, so DataUtils.isBaby sees whatever
        // currentUser the base class holds at that point.
        initHomeBaseData();
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitleLeft(currentUser);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Starts at most one scan per lifetime. It skips when a scan already began, when a
        // connection exists, or when the state is already scanning or connecting (1001).
        if (!isScanned && impl != null && !impl.isConnect() && weightState != STATE_SCANNING && weightState != 1001) {
            startScan();
        }
    }

    /**
     * Resets the scan flag, state and followed scale so the next instance can start a scan from
     * onActivityCreated and take baby mode from its user again.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        isScanned = false;
        weightState = -1;
        isSetBabyMode = false;
        deviceData = null;
    }

    private void initHomeBaseData() {
        defaultShowItems = DataUtils.str2list((String) SPUtils.get(getContext(), "DEFAULT_SHOW_ITEMS", DataUtils.list2str(Configs.DEFAULT_SHOW_ITEMS)));
        // Only the first view after onDestroy takes baby mode from the user. Later recreations
        // keep the mode the menu or a user switch left.
        if (!isSetBabyMode) {
            isBabyMode = DataUtils.isBaby(currentUser);
            isSetBabyMode = true;

        }
    }

    /**
     * 设置副标题
     *
     * @param state         蓝牙状态
     * @param deviceAddress 设备地址
     */
    public void setSubTitle(int state, String deviceAddress) {
        // The state is stored first, so weightState always follows the shown subtitle. The address
        // argument is used only for 1004. For example, setSubTitle(1004, "Scale A") formats
        // state_connected with "Scale A". STATE_TIME_OUT shows the same text as
        // STATE_START_WEIGHT, and any unmapped state clears the subtitle.
        setWeightState(state);
        if (state == STATE_SCANNING) {
            subTitle = getString(R.string.state_scanning_device);
        } else if (state == BluetoothAdapter.STATE_OFF) {
            subTitle = getString(R.string.state_ble_disabled);
            WriteLogHandler.getInstance().writeLog(subTitle);
        } else if (state == 1000) {
            subTitle = getString(R.string.state_disconnected);
        } else if (state == 1004) {
            subTitle = getString(R.string.state_connected, deviceAddress);
        } else if (state == 1001) {
            subTitle = getString(R.string.state_connecting);
        } else if (state == STATE_START_WEIGHT || state == STATE_TIME_OUT) {
            subTitle = getString(R.string.state_start_weight);
        } else if (state == STATE_WEIGHTING) {
            subTitle = getString(R.string.state_weighting);
        } else if (state == STATE_ADC_MEASURING) {
            subTitle = getString(R.string.state_adc_measuring);
        } else if (state == STATE_WEIGHT_FINISH) {
            subTitle = getString(R.string.state_weight_finish);
        } else if (state == STATE_HAS_RECORD) {
            // With three collected records the text is state_has_record formatted with 3. A null
            // or empty list gives an empty subtitle rather than a zero count.
            if (historyDataList != null && historyDataList.size() > 0) {
                subTitle = getString(R.string.state_has_record, historyDataList.size());
            } else {
                subTitle = "";
            }
        } else {
            subTitle = "";
        }
        // Hands the pair to the two-argument setSubTitle(String, String) that is not declared in
        // this class.
        setSubTitle(showTitle ? title : "", subTitle);
    }

    /**
     * Prefers the user-set custom name and falls back to the MAC address when the name is empty. A
     * null device gives "". Callers pass this as the deviceAddress text for connection states.
     */
    protected String getTitle(CustomDeviceData titleData) {
        if (titleData != null) {
            String toolBarTitle = titleData.getCustomName();
            return TextUtils.isEmpty(toolBarTitle) ? titleData.getAddress() : toolBarTitle;
        } else {
            return "";
        }
    }

    public static void setWeightState(int weightState) {
        BaseHomeFragment.weightState = weightState;
    }

    @Override
    protected void onTitleMiddleClick(View v) {
        // A tap on the middle title retries whatever failed. With Bluetooth off it rescans, and
        // startScan shows the Bluetooth dialog again if Bluetooth is still disabled. When
        // disconnected it reconnects to the followed scale if its address is known, otherwise it
        // scans. When records are waiting it opens the record screen.
        if (weightState == BluetoothAdapter.STATE_OFF) {
            startScan();
        } else if (weightState == 1000) {
            if (deviceData != null && !TextUtils.isEmpty(deviceData.getAddress())) {
                if (impl != null) {
                    impl.connectDevice(deviceData.getAddress());
                }
            } else {
                startScan();
            }
        } else if (weightState == STATE_HAS_RECORD) {
            toDeviceRecord();
        }
    }

    private void toDeviceRecord() {
        Intent intent = new Intent(getContext(), DeviceRecordActivity.class);
        intent.putParcelableArrayListExtra("DEVICE_RECORD_DATA_LIST", historyDataList);
        intent.putExtra("CURRENT_EMAIL", emailAddress);
        // Request code 15 is matched in onActivityResult, where a DEVICE_RECORD_DELETE extra
        // clears the collected history.
        startActivityForResult(intent, 15);
    }

    /**
     * 开启蓝牙扫描并搜索设备
     */
    protected void startScan() {
        if (impl != null) {
            // Scanning needs Bluetooth enabled and no live connection. Otherwise the state becomes
            // STATE_OFF and the Bluetooth dialog is shown.
            if (impl.isBleEnable() && !impl.isConnect()) {
                impl.startLeScan();
                isScanned = true;
                setSubTitle(STATE_SCANNING, "");
            } else {
                setSubTitle(BluetoothAdapter.STATE_OFF, "");
                impl.showBleDialog();
            }
        }
    }

    @Override
    public void onGetZalvotiaDevice(BroadData broadData) {
        // Broadcasts can arrive after the fragment is detached, so they are dropped then to avoid
        // getString and activity calls without a host.
        if (getActivity() == null || isDetached() || !isAdded()) {
            return;
        }

        // Until a scale is adopted, every broadcast is judged. After that, only broadcasts whose
        // address matches deviceData are handled and all others are ignored.
        if (deviceData == null) {
            judgeDevice(broadData);
            return;
        }

        if (TextUtils.equals(broadData.getAddress(), deviceData.getAddress())) {
            operatorDevice(broadData);
        }
    }

    private void operatorDevice(BroadData broadData) {
        // Types 9, 15, 0 and 1 carry weight inside the broadcast and are decoded without
        // connecting. Any other type triggers a connection. Each branch first copies the
        // broadcast's specific data onto deviceData because the decoders read it from there.
        if (broadData.getDeviceType() == 9) {// 09 pro
            deviceData.setSpecificData(broadData.getSpecificData());
            WeiData wd = DataUtils.bm09Data2WeightData(ZalvotiaBleConfig.getBm09Data(deviceData.getAddress(), deviceData.getSpecificData()));
            if (null != wd) {
                onGetWeightData(wd);
            }
        } else if (broadData.getDeviceType() == 15) {
            deviceData.setSpecificData(broadData.getSpecificData());
            BM15Data weightData = ZalvotiaBleConfig.getBm15Data(deviceData.getAddress(), deviceData.getSpecificData());
            int did = weightData.getDid();
            // A DID past the end of the name table falls back to entry 0. For example, with a
            // four-entry table, DID 7 is named with entry 0.
            if (did >= Configs.DID_DEVICE_NAME.length) {
                deviceData.setCustomName(Configs.DID_DEVICE_NAME[0]);
            } else {
                deviceData.setCustomName(Configs.DID_DEVICE_NAME[did]);
            }
            // DIDs 0 and 65535 are never forwarded to MainActivity, though the name table lookup
            // still applies to them.
            if (did != 0 && did != 65535) {
                if (mBM15Did != did) {
                    mBM15Did = did;
                    FragmentActivity activity = getActivity();
                    if (activity instanceof MainActivity) {
                        ((MainActivity) activity).onGetDID(did);
                    }
                }
            }
            // Maps the scale's unit code to the app's unit: 2 or 5 give 1, 3 or 6 give 2, and
            // anything else gives 0. For example, code 5 yields 1. If this differs from the
            // current user's unit, every user in memory is switched and the change is saved
            // through usersSQLiteDAO under the current user's email.
            int currentUnit = weightData.getUnitType();
            int realUnit = 0;
            switch (currentUnit) {
                case 2:
                case 5:
                    realUnit = 1;
                    break;
                case 6:
                case 3:
                    realUnit = 2;
                    break;
                default:
                    break;
            }
            if (currentUser != null)
                if (currentUser.getWeiUnit() != realUnit) {
                    for (UserInfo userInfo : userInfoList) {
                        userInfo.setWeiUnit(realUnit);
                    }
                    usersSQLiteDAO.updateWeightUnit(currentUser.getEmail(), realUnit);
                }
            WeiData wd = DataUtils.bm15Data2WeightData(weightData);
            if (null != wd) {
                onGetWeightData(wd);
            }
        } else if (broadData.getDeviceType() == 0 || broadData.getDeviceType() == 1) {
            deviceData.setSpecificData(broadData.getSpecificData());
            WeiData wd = ZalvotiaBleConfig.getWeightData(deviceData.getSpecificData());
            if (null != wd) {
                onGetWeightData(wd);
            }
        } else {
            connectDevice(broadData.getAddress());
        }
    }

    private void judgeDevice(BroadData broadData) {
        // With no bound devices, the first scale heard is adopted. With bound devices, only a
        // listed address is adopted and its stored entry takes the broadcast's type. Unlisted
        // scales leave deviceData null, so the next broadcast is judged again.
        if (deviceDataList.size() == 0) {
            WriteLogHandler.getInstance().writeLog("扫描到设备:" + broadData.getAddress() + " 设备类型:" + broadData.getDeviceType() + " 绑定设备数0");
            deviceData = DataUtils.broadData2DeviceData(broadData, emailAddress, false);
            operatorDevice(broadData);
        } else {
            int index = DataUtils.getDeviceIndex(deviceDataList, broadData.getAddress());
            if (index != -1) {
                WriteLogHandler.getInstance().writeLog("扫描到设备:" + broadData.getAddress() + " 设备类型:" + broadData.getDeviceType() + " 在绑定设备列表中");
                deviceData = deviceDataList.get(index);
                deviceData.setDeviceType(broadData.getDeviceType());
                operatorDevice(broadData);
            }
        }
    }

    private void connectDevice(String address) {
        if (impl != null) {
            WriteLogHandler.getInstance().writeLog("连接设备:" + address);
            impl.connectDevice(address);
        }
    }

    @Override
    public void onGetWeightData(WeiData weightData) {
        // This base handling only looks at measuring frames (cmdType 1), switching the subtitle to
        // STATE_WEIGHTING. It ignores frames that arrive before a scan or while detached.
        if (weightData == null || !isScanned || getActivity() == null || isDetached() || !isAdded())
            return;

        //有测量中的设备发送体重数据为正常效果测量状态
        if (weightData.getCmdType() == 1) {
            if (!isNewTest) {
                isNewTest = true;
            }
            setSubTitle(STATE_WEIGHTING, "");
        }


    }

    @Override
    @CallSuper
    public void onGetSettingStatus(int state) {
        if (!isScanned) {
            return;
        }
        switch (state) {
            case 1:
            case 4:
                setSubTitle(STATE_TIME_OUT, "");
                break;
            case 17:
                historyDataList = new ArrayList<>();
                WriteLogHandler.getInstance().writeLog("秤开始发送历史数据");
                break;
            case 18:
                // The list is null if no status 17 has arrived for this instance or since the last
                // record deletion. In that case nothing is confirmed, but the record state is
                // still set.
                if (historyDataList != null) {
                    WriteLogHandler.getInstance().writeLog("秤发送历史数据完成size:" + historyDataList.size());
                    DataUtils.confirmData(userInfoList, historyDataList, usersSQLiteDAO);
                }
                setSubTitle(STATE_HAS_RECORD, "");
                syncUserList();
                break;
            case 16:
                WriteLogHandler.getInstance().writeLog("秤没有历史数据");
                syncUserList();
                break;
            default:
                break;
        }
    }

    private void syncUserList() {
        // An empty user list sends nothing to the scale.
        if (impl != null && userInfoList.size() > 0) {
            WriteLogHandler.getInstance().writeLog("第二步:同步用户列表");
            impl.syncUserList(DataUtils.userInfoList2UserList(userInfoList));
        }
    }

    @Override
    public void onGetFatData(boolean isHistoryData, FatData bodyFatData) {
        // resetBmr reads the height, age and sex of currentUser, so the null check on it must come
        // first. Live records pass through unchanged here, and only history records are kept.
        if (!isScanned || currentUser == null || bodyFatData == null || getActivity() == null || isDetached() || !isAdded())
            return;

        bodyFatData.setBmr(resetBmr(DataUtils.getKgWeight(bodyFatData), bodyFatData.getBmr()));

        L.e(TAG, "isHistory: " + isHistoryData);
        L.e(TAG, "bodyFatData: " + bodyFatData);

        if (isHistoryData && historyDataList != null) {
            WriteLogHandler.getInstance().writeLog("离线记录:" + bodyFatData.getWeight());
            historyDataList.add(bodyFatData);
        }
    }

    @Override
    public void onGetResult(int index, String result) {
        Log.i("TAG", "index " + index + " result " + result);
        // Result 0 is the firmware version. A version in ProductConfig.sDisconnectVersion
        // disconnects the scale and stores its MAC as ERR_MAC, and any other version clears
        // ERR_MAC. A successful connect (1004) also clears it before the version arrives.
        switch (index) {
            case 0:
                WriteLogHandler.getInstance().writeLog("蓝牙版本:" + result + " ,||mac:" + mConnectDeviceMac);
                if (ProductConfig.sDisconnectVersion.contains(result)) {
                    WriteLogHandler.getInstance().writeLog("满足排他性要求,断开连接:" + Arrays.toString(ProductConfig.sDisconnectVersion.toArray()));
                    if (impl != null) {
                        impl.disConnect();
                    }
                    if (getContext() != null)
                        SPUtils.put(
                                getContext(), "ERR_MAC", mConnectDeviceMac);
                } else {
                    if (getContext() != null)
                        SPUtils.put(
                                getContext(), "ERR_MAC", "");
                }
                break;
            case 4:
                WriteLogHandler.getInstance().writeLog("阻抗测量成功:" + result);
                break;
            default:
                break;
        }
    }

    @Override
    public void onGetDecimalInfo(DecInfo decInfo) {
        WriteLogHandler.getInstance().writeLog("获取到的小数信息:" + decInfo.toString());
    }

    @Override
    public void onGetAlgorithmInfo(AlgorithmInfo algorithmInfo) {
        WriteLogHandler.getInstance().writeLog("获取到算法id:" + algorithmInfo.getAlgorithmId());
    }

    private float resetBmr(float weightValue, float bmr) {
        // Builds a reference value from the weight in kg and the user's profile. For weight 60,
        // height 170 and age 30: 57,000,000 plus 31,450,000 is 88,450,000, divided by 100000 gives
        // 884.5, plus 6550 gives 7434.5, minus 141 (30×47/10) gives 7293.5. When the user's sex is
        // 2 and the reported bmr is within 10 of this value, 5895 is subtracted, so 7293 becomes
        // 1398.
        double standardBmr = (weightValue * 950000f + currentUser.getHeight() * 185000) / 100000f + 6550f - currentUser.getAge() * 47 / 10;
        if (currentUser.getSex() == 2 && Math.abs(standardBmr - bmr) < 10) {
            bmr -= 5895;
        }
        return bmr;

    }

    @Override
    public void onStateChanged(String address, int state, boolean isHandlerData) {
        if (!isScanned)
            return;
        // Recorded before the isScanned check would matter elsewhere, so onGetResult can tie a
        // version result to this MAC.
        mConnectDeviceMac = address;
        L.e(TAG, "deviceAddress: " + address + "; weightState: " + state);
        switch (state) {
            case 1000:
                // On disconnect with isHandlerData, the followed scale is dropped without a
                // subtitle change, so the next broadcast is judged afresh. Otherwise the
                // disconnected text is shown.
                isNewTest = false;
                if (isHandlerData)
                    deviceData = null;
                else {
                    setSubTitle(state, getTitle(deviceData));
                }
                WriteLogHandler.getInstance().writeLog("连接断开:" + address);
                break;
            case 1001:
                setSubTitle(state, getTitle(deviceData));
                break;
            case 1004:
                // The subtitle for 1004 uses the device's custom name or address from getTitle,
                // not the address parameter.
                if (getContext() != null)
                    SPUtils.put(
                            getContext(), "ERR_MAC", "");
                setSubTitle(state, getTitle(deviceData));
                WriteLogHandler.getInstance().writeLog("连接成功:" + address);
                break;
            default:
                break;
        }
    }

    @Override
    public void onBluetoothStateChanged(int state) {
        switch (state) {
            case BluetoothAdapter.STATE_ON:
                startScan();
                break;
            case BluetoothAdapter.STATE_OFF:
                // Stops all scan-gated callbacks until Bluetooth comes back on and startScan runs
                // again.
                if (isScanned) {
                    setSubTitle(state, "");
                    isScanned = false;
                }
                break;
        }
    }

    @Override
    protected void onTitleLeftClick(View v) {
        showUserListPopWindow(v);
    }

    /**
     * 显示用户列表
     */
    private void showUserListPopWindow(View v) {
        // The popup needs the current user's name to mark the selection, so nothing is shown
        // without a user.
        if (currentUser == null) return;
        if (userListPopWindow == null) {
            userListPopWindow = new UserListPopWindow(getContext(), userInfoList, currentUser.getName(), this);
            userListPopWindow.setOnDismissListener(this::hideUserListPopWindow);//当此弹出窗口消失时，注册要调用的回调。
        }
        // The popup sits 6dp from the start edge and 1.25 anchor heights down. For example, a 48px
        // anchor gives a 60px y offset.
        userListPopWindow.showAtLocation(v, Gravity.START | Gravity.TOP,
                DensityUtils.dp2px(getContext(), 6),
                v.getHeight() * 5 / 4);//显示弹出窗口，位置相对于父视图
    }

    /**
     * 隐藏用户列表
     */
    private void hideUserListPopWindow() {
        if (userListPopWindow != null) {
            userListPopWindow.dismiss();  //如果窗口当前显示，请将其隐藏
            userListPopWindow = null;
        }
    }

    @Override
    protected void onTitleRightClick(View v) {
        showHomeMenu(v);
    }

    /**
     * 显示菜单
     */
    private void showHomeMenu(View v) {
        if (homeMenuPopWindow == null) {
            // Receives both the current mode flag and whether the current user counts as a baby.
            homeMenuPopWindow = new HomeMenuPopWindow(getContext(), this, isBabyMode, DataUtils.isBaby(currentUser));
            homeMenuPopWindow.setOnDismissListener(this::hideHomeMenu);
        }
        // The y offset is 9/8 of the anchor height. For example, a 48px anchor gives 54px.
        homeMenuPopWindow.showAtLocation(v, Gravity.END | Gravity.TOP,
                DensityUtils.dp2px(getContext(), 5),
                v.getHeight() * 9 / 8);
    }

    /**
     * 隐藏菜单
     */
    private void hideHomeMenu() {
        if (homeMenuPopWindow != null) {
            homeMenuPopWindow.dismiss();
            homeMenuPopWindow = null;
        }
    }

    /**
     * 显示数据查询弹出框
     */
    protected void showQueryDataPop(FatData fatData) {
        if (getActivity() == null || isDetached() || !isAdded() || getContext() == null) {
            return;
        }
        // The data passed at creation stays bound. A later call while the popup still exists shows
        // the old instance with its original fatData, and only a dismissal lets new data in.
        if (queryDataPopWindow == null) {
            queryDataPopWindow = new QueryDataPopWindow(getContext(), userInfoList, currentUser,
                    fatData, isBabyMode, this);
            queryDataPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    hideQueryDataPop();
                }
            });
        }
        queryDataPopWindow.showAtLocation(toolBarTitle, Gravity.TOP, 0, 0);
    }

    /**
     * 隐藏数据查询弹出框
     */
    private void hideQueryDataPop() {
        if (queryDataPopWindow != null) {
            queryDataPopWindow.dismiss();
            queryDataPopWindow = null;
        }
    }

    @Override
    public void onMenuClick(int menuType) {
        L.e(TAG, "menuType = " + menuType);
        // The menu is dismissed before any action, even when there is no current user. Items 1 and
        // 4 both pass the current baby flag to impl. Item 0 refuses to share for users younger
        // than StringConstant.Limit_Bmishow.
        hideHomeMenu();
        if (currentUser == null) return;
        switch (menuType) {
            case 0:
                if (currentUser.getAge() < StringConstant.Limit_Bmishow) {
                    com.raltazo.iweight.utils.T.showShort(getContext(), R.string.not_support_share);
                    return;
                }
                Intent intent = new Intent(getContext(), ShareActivity.class);
                intent.putExtra("SHARE_USER_NAME", currentUser.getName());
                startActivity(intent);
                break;
            case 5:
                if (impl != null) {
                    impl.changeEnterManually();
                }
                break;
            case 1:
                if (impl != null) {
                    impl.changeBabyMode(isBabyMode);
                }
                break;
            case 4:
                if (impl != null) {
                    impl.changeBabyMode(isBabyMode);
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onUserSelected(int position) {
        hideUserListPopWindow();
        // position indexes the same userInfoList given to the popup. A zero weight means the
        // latest record was never loaded, so it is fetched from the user's data table before
        // listeners see the user.
        currentUser = userInfoList.get(position);
        if (currentUser.getFatData().getWeight() == 0) {//外面获取对象时，fatData是空的。最新数据需要同步一次
            currentUser.setFatData(usersSQLiteDAO.getLatestData(currentUser.getDataTableName()));
        }
        currentUserChanged();
        //切换用户后，若已连接设备重新同步当前用户给设备
        if (impl != null && impl.isConnect()) {
            impl.syncUser(DataUtils.userInfo2User(currentUser));
            WriteLogHandler.getInstance().writeLog("切换用户后，若已连接设备重新同步当前用户");
        }
    }

    protected void currentUserChanged() {
        // Shared by user selection, activity results and onSaveData. It persists the user's name
        // as the current one, recomputes baby mode and notifies impl.
        setTitleLeft(currentUser);
        if (currentUser != null) {
            SPUtils.put(MyApplication.getInstance().getApplicationContext(), StringConstant.SP_CurrentUserName, currentUser.getName());
        }
        isBabyMode = DataUtils.isBaby(currentUser);
        if (impl != null) {
            impl.userChanged(currentUser, true);
        }
        L.e(TAG, "当前用户：" + currentUser);
        L.e(TAG, "当前用户列表：" + userInfoList.size());
    }


    @Override
    public void onAddUserClicked() {
        hideUserListPopWindow();
        // At most eight users are allowed, and a list of eight or more blocks adding another.
        // Request code 0 is handled in onActivityResult.
        if (userInfoList.size() >= 8) {
            com.raltazo.iweight.utils.T.showShort(getContext(), R.string.cannot_add_more_user);
        } else {
            openActForResult(AddUserActivity.class, 0, emailAddress, null);
        }
    }

    @Override
    public void onVisitorUse() {
        hideUserListPopWindow();
        home2AddVisitor(AddVisitorActivity.class, visitor, 1);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Both add-user paths reload and re-announce the user, and when connected they send the
        // whole user list so the scale knows the new user. Code 14 comes from toAddUser, which
        // carries a temporary record.
        if ((requestCode == 14 ||
                requestCode == 0)
                && resultCode == Activity.RESULT_OK) {
            initBaseData();// AddUserActivity stored the user and made it the current one
            currentUserChanged();
            if (impl != null && impl.isConnect()) {
                impl.syncUserList(DataUtils.userInfoList2UserList(userInfoList));
            }
        } else if (requestCode == 15 && resultCode == Activity.RESULT_OK) {
            // After records are deleted, history is dropped and the screen returns to the
            // start-weight prompt.
            if (intent.hasExtra("DEVICE_RECORD_DELETE")) {
                weightState = STATE_START_WEIGHT;
                historyDataList = null;
                setSubTitle(weightState, "");
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            initBaseData();// users added, edited or deleted from Me
        }
        // When shown again while not connected or connecting and with Bluetooth on, the followed
        // scale is forgotten before scanning, so a different scale may be adopted.
        if (!hidden && impl != null && !impl.isConnect() && weightState != 1001 && impl.isBleEnable()) {
            deviceData = null;
            startScan();
        }
    }

    @Override
    public void onSaveData(UserInfo currentUser) {
        // 当修改当前用户名 时，切换用户
        if (!TextUtils.equals(currentUser.getName(), BaseHomeFragment.currentUser.getName())) {
            BaseHomeFragment.currentUser = currentUser;
            currentUserChanged();
            if (impl != null && impl.isConnect()) {
                impl.syncUser(DataUtils.userInfo2User(BaseHomeFragment.currentUser));
                WriteLogHandler.getInstance().writeLog("切换用户后，若已连接设备重新同步当前用户");
            }
        }

    }

    @Override
    public void onCancel() {

    }

    @Override
    public void toAddUser(FatData tempFatData) {
        // Request code 14 routes the result through the same reload path as a normal add.
        openActForResult(AddUserActivity.class, 14, emailAddress, tempFatData);
    }

    @Override
    protected int setTitleType() {
        return 0;
    }
}
