/*
 * Reports whether unbinding a device succeeded.
 */
package com.raltazo.iweight.impl;

/**
 * 解绑设备结果回调
 */
public interface OnDeleteDeviceListener {
    void onDeleteState(boolean success);
}
