package com.raltazo.iweight.impl;

/**
 * 网络请求结果回调
 */
public interface OnRequestListener {
    /**
     * @param code 服务器返回的状态码
     */
    void onRequestSuccess(int code);

    void onRequestError();
}
