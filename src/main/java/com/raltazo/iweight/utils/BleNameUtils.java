package com.raltazo.iweight.utils;

import android.text.TextUtils;

import java.util.Locale;

/**
 * 秤的蓝牙名
 */
public class BleNameUtils {

    /**
     * 扫描到的秤显示的名字：有蓝牙名就用蓝牙名；没有时用产品名加 MAC 地址后 4 位，例如 "Body Fat Scale-1A2B"
     *
     * @param address MAC 地址
     * @param name    广播中的蓝牙名
     */
    public static String getDeviceNameASJTZC(String address, String name) {
        if (!TextUtils.isEmpty(name)) {
            return name;
        }
        String mac = address == null ? "" : address.replace(":", "");
        if (mac.length() < 4) {
            return Configs.DID_DEVICE_NAME[0];
        }
        return Configs.DID_DEVICE_NAME[0] + "-" + mac.substring(mac.length() - 4).toUpperCase(Locale.US);
    }
}
