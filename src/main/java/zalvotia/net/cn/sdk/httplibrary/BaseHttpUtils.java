package zalvotia.net.cn.sdk.httplibrary;

import zalvotia.net.cn.sdk.httplibrary.utils.HttpLog;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Runs a Retrofit call asynchronously and routes the outcome to an OnHttpListener. A successful
 * response with a body goes to onSuccess. Any other response, or a transport failure, goes to
 * onFailed with a fresh instance of beanClass.
 */
public class BaseHttpUtils {

    /**
     * 异步发送请求. HTTP 成功且有返回体时回调 onSuccess, 否则回调 onFailed (传入 beanClass 的空实例)
     *
     * @param onHttpListener 接口监听
     * @param beanClass      返回的 bean 类型
     * @param call           Retrofit 请求
     */
    public <T> void post(final OnHttpListener<T> onHttpListener, final Class<T> beanClass, Call<T> call) {
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                if (response.isSuccessful() && response.body() != null) {
                    onHttpListener.onSuccess(response.body());
                } else {
                    HttpLog.e("请求失败:" + response.code());
                    onHttpListener.onFailed(newBean(beanClass));
                }
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                HttpLog.e("请求失败:" + t);
                onHttpListener.onFailed(newBean(beanClass));
            }
        });
    }

    /**
     * Uses the class's public no-argument constructor. If the instance can't be created, for
     * example with no such constructor or an abstract class, null is passed to onFailed instead.
     */
    private static <T> T newBean(Class<T> beanClass) {
        try {
            return beanClass.newInstance();
        } catch (Exception e) {
            return null;
        }
    }
}
