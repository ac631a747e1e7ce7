/*
 * Receives FitbitUtils results: a new token, a revoke outcome, or an expired token.
 */
package com.raltazo.iweight.utils.fitbit;

import com.raltazo.iweight.utils.fitbit.entity.FitbitToken;

/**
 * FitbitUtils 的回调,在主线程调用
 */
public interface FitbitListener {
    void onGetToken(FitbitToken fitbitToken);

    void onRevokeToken(boolean isRevoke);

    void onTokenExpired();
}
