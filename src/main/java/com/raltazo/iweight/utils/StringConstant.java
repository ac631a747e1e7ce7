package com.raltazo.iweight.utils;

/**
 * 全局常量（SharedPreferences 名称与键、广播、年龄界限）
 */
public class StringConstant {
    // SharedPreferences 文件名
    public static final String SPFILE_NAME = "iweight_config";
    // 登录邮箱
    public static final String SP_Login_ADDRESS = "SP_Login_ADDRESS";
    // 当前用户名
    public static final String SP_CurrentUserName = "SP_CurrentUserName";
    // 最后连接的秤名称
    public static final String SP_DeviceName = "SP_DeviceName";

    // 关闭登录界面的广播
    public static final String closeLoginAndRstUI = "com.raltazo.iweight.closeLoginAndRstUI";
    // 更新用户信息的默认结果
    public static final String updateUserResult = "updateUserResult";

    // 婴儿模式年龄上限
    public static final int Limit_Baoyin = 3;
    // 显示BMI的最小年龄
    public static final int Limit_Bmishow = 6;
    // 青年年龄（身高校验）
    public static final int qingnian_age = 18;
}
