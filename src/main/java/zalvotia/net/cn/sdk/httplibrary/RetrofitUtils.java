/*
 * Builds one shared Retrofit instance on first use, and is synchronized so concurrent first calls
 * build it only once. UrlConfig.url is read only at that moment, so later changes to it are not
 * picked up.
 */
package zalvotia.net.cn.sdk.httplibrary;

import com.raltazo.iweight.config.UrlConfig;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitUtils {

    private static Retrofit sRetrofit = null;

    /**
     * 以 UrlConfig.url 为服务器地址, Gson 解析返回的 JSON
     */
    public static synchronized Retrofit getRetrofit() {
        if (sRetrofit == null) {
            sRetrofit = new Retrofit.Builder()
                    .baseUrl(UrlConfig.url)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return sRetrofit;
    }
}
