/*
 * Gson fills access_token from the token endpoint's JSON reply; there is no setter.
 */
package com.raltazo.iweight.utils.fitbit.entity;

/**
 * Fitbit 授权码换取的令牌(oauth2/token 的返回)
 */
public class FitbitToken {
    private String access_token;

    public String getAccess_token() {
        return access_token;
    }
}
