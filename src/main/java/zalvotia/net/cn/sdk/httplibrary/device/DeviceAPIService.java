/*
 * Retrofit description of two device endpoints: a GET for app info keyed by did and package name,
 * and a POST that records a user-company relation.
 */
package zalvotia.net.cn.sdk.httplibrary.device;

import zalvotia.net.cn.sdk.httplibrary.device.bean.DidAppInfoHttpBean;
import zalvotia.net.cn.sdk.httplibrary.device.bean.UserCompanyRelationHttpBean;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

interface DeviceAPIService {

    @GET("api/v2/user/getAppInfo")
    Call<DidAppInfoHttpBean> getDidAppInfo(@Query("did") int did, @Query("packageName") String packageName);

    @POST("api/v2/user/addUserCompanyRelation")
    Call<UserCompanyRelationHttpBean> addUserCompanyRelation(@QueryMap Map<String, Object> params);
}
