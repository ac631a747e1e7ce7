/*
 * Lists the calls that pages make on their host activity: scale scanning and connection; syncing
 * users, units, date and history to the device; switching users and baby, manual and visitor
 * modes; saving a result; syncing to fitness services; opening records; and logging out.
 * BaseFragment keeps the host as impl only when it implements this.
 */
package com.raltazo.iweight.impl;

import com.raltazo.iweight.entity.UserInfo;

import java.util.List;

import zalvotia.net.cn.iweightlibrary.entity.User;

/**
 * Fragment 调用 MainActivity 的接口（蓝牙、同步、用户切换、游客）
 */
public interface BaseFragToMainActImpl {
    void startLeScan();

    void stopLeScan();

    boolean isBleEnable();

    void showBleDialog();

    void connectDevice(String mac);

    boolean isConnect();

    int getConnectState();

    void disConnect();

    void syncUser(User user);

    void syncUserList(List<User> users);

    void updateUser(User user);

    void syncHistory();

    void syncUnit(byte unit);

    void syncDate();

    void getDecimalInfo();

    void userChanged(UserInfo userInfo, boolean notify);

    void changeBabyMode(boolean isBaby);

    void changeEnterManually();

    void changToVisitor(UserInfo visitor);

    void closeVisitor(boolean isLogin);

    void onSaveData(String userName, float kgWeight, float bfr);

    void syncGoogleFit(String userName);

    void syncFitbit(String userName);

    void toRecord();

    void logout();
}
