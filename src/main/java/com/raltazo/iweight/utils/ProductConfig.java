package com.raltazo.iweight.utils;

import com.raltazo.iweight.entity.ThirdInfo;

import java.util.Arrays;
import java.util.List;

/**
 * 产品配置：第三方登录平台、需要断开的秤固件版本
 */
public class ProductConfig {
    // 登录页显示的第三方登录平台，id 对应 LoginActivity.loginByThird 中的平台
    public static final List<ThirdInfo> THIRD_INFO = Arrays.asList(
            new ThirdInfo(0, "WeChat"),
            new ThirdInfo(1, "QQ"),
            new ThirdInfo(2, "Weibo"),
            new ThirdInfo(3, "Facebook"),
            new ThirdInfo(4, "Twitter"),
            new ThirdInfo(5, "Instagram"),
            new ThirdInfo(6, "YouTube"));

    // 不属于本产品的秤固件版本，连上后立即断开
    public static final List<String> sDisconnectVersion = Arrays.asList("V0.0.1");
}
