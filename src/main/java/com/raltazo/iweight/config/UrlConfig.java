/*
 * Collects the HTTP endpoint strings the app calls, each a fixed path appended to one base
 * address, plus a separate base for images. Several end in a query key or a slash, so callers
 * append a value to them. The base is read once from a system property with a built-in fallback,
 * and every endpoint constant is computed from it when the class is initialized.
 */
package com.raltazo.iweight.config;

public class UrlConfig {
    /**
     * Read when the class is initialized, so setting the iweight.server.url property after first
     * use changes nothing; the endpoint strings were already built from this value. The fallback
     * ends in a slash and the appended paths start without one, so an overriding value must also
     * end in a slash or the path segments run together.
     */
    public static final String url = System.getProperty("iweight.server.url", "http://api.scale-cloud.example/register/");
    /**
     * Fixed, not taken from the property, so overriding the server base does not move this one.
     */
    public static final String image_url = "http://www.scale-cloud.example/app/iWeight/";


    //注册
    public static final String REGISTER_URL = url + "userinfo/register";

    // 登录
    public static final String login_url = url + "userinfo/login";

    // 第三方登录验证
    public static final String loginByThird_url = url + "userinfo/thirdLogin";

    //邮箱没有注册绑定
    public static final String unbindEmailWithUserId_url = url + "weightbind/queryBind";

    // 上传蓝牙信息
    public static final String POST_BLE_INFO_URL = url + "weightuser/pushBTInfo";

    // 激活用户信息
    public static final String POST_ACTIVE_URL = url + "api/v2/user/active";
    // 注销账户
    public static final String POST_LOGOUT_ACCOUNT = url + "userinfo/delAccount";
    // 绑定设备
    public static final String BIND_DEVICE_URL = url + "device/bind";

    // 解绑定设备
    public static final String UNBIND_DEVICE_URL = url + "device/unBind";

    // 通过邮箱获取指定设备列表
    public static final String GET_DEVICE_LIST_URL = url + "device/bindList?emailAddress=";
    // 获取应用信息
    public static final String GET_DEVICE_STRAT_ON = url + "api/v2/user/getAppInfo";
    // 获取邮箱用户id
    public static final String GET_DEVICE_GET_EMAIL = url + "api/v2/user/getEmailIdByAccount";
    // 第三方绑定用户
    public static final String GET_DEVICE_ADD_USER = url + "api/v2/user/addUserCompanyRelation";

    // 发送邮箱重置密码验证码
    public static final String get_rest_pwd_verify_code_url = url + "api/v2/user/sendEmailByForgetPassword";
    // 重置密码
    public static final String rest_pwd_url = url + "api/v2/user/resetPassword";
    // 修改个人信息
    public static final String modify_url = url + "userinfo/modify?emailAddress=";
    // 修改密码
    public static final String pwd_url = url + "userinfo";

    // 用户意见反馈
    public static final String POST_FEEDBACK_URL = url + "api/v2/user/feedback";

    // 下载多用户
    public static final String new_upload_users_multiply_url = url + "weightuser/getWeiUserList";
    // 用户同步数据
    public static final String upload_suoyou_data_url_with_adc = url + "weightdata/insertList";
    //下发数据
    public static final String download_suoyou_data_url = url + "weightdata/selectDatas";
    //下载旧数据
    public static final String DOWNLOAD_OLD_DATA_URL = url + "weightdata/getWeightHistoryList";
    // 删除单条数据
    public static final String DELETE_SINGLE_DATA_URL = url + "weightdata/deleteSingleData";

    // 交换推送标识
    public static final String exchangeTags_url = url + "weightpush/addPushInfo";

    // 删除单个用户
    public static final String delete_user_single_url = url + "weightuser/deleteInfo/";
}
