package com.raltazo.iweight.impl;

/**
 * 应用前后台切换回调
 */
public interface OnAppStatusListener {
    /**
     * @param foreground true 回到前台，false 进入后台
     */
    void OnAppStatus(boolean foreground);
}
