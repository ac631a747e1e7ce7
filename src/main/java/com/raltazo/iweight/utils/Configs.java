package com.raltazo.iweight.utils;

import java.util.Arrays;
import java.util.List;

/**
 * 产品配置
 */
public class Configs {
    // 首页默认显示的指标：19 体重、17 BMI、18 体脂率，0-7 肌肉率、水分、骨量、基础代谢、内脏脂肪、皮下脂肪、蛋白质、身体年龄
    public static final List<Integer> DEFAULT_SHOW_ITEMS = Arrays.asList(19, 17, 18, 0, 1, 2, 3, 4, 5, 6, 7);

    // 按 DID 显示的秤名称，未知 DID 用第 0 个
    public static final String[] DID_DEVICE_NAME = {"Body Fat Scale"};
}
