/*
 * A plain holder that FitbitUtils serializes to JSON. It keeps the access token, fixed at
 * construction, and the local user name, which can be changed later.
 */
package com.raltazo.iweight.utils.fitbit.entity;

/**
 * 保存的 Fitbit 授权:令牌和同步到 Fitbit 的本地用户
 */
public class FitbitInfo {
    private String access_token;
    private String userName;

    public FitbitInfo(String access_token, String userName) {
        this.access_token = access_token;
        this.userName = userName;
    }

    public String getAccess_token() {
        return access_token;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
