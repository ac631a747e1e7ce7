package zalvotia.net.cn.sdk.httplibrary;

/**
 * 接口请求回调: onSuccess 收到服务器返回的 bean, onFailed 请求失败 (bean 为空的实例)
 */
public interface OnHttpListener<T> {

    void onSuccess(T bean);

    void onFailed(T bean);
}
