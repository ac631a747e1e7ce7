/*
 * Callbacks for a measurement that matched no user: save it to a chosen user, create a user from
 * it, or cancel.
 */
package com.raltazo.iweight.impl;

import com.raltazo.iweight.entity.UserInfo;

import zalvotia.net.cn.iweightlibrary.entity.FatData;

/**
 * 未匹配到用户的测量数据：选择用户保存、新建用户或取消
 */
public interface OnSaveDataListener {
    void onSaveData(UserInfo userInfo);

    void toAddUser(FatData fatData);

    void onCancel();
}
