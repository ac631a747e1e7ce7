/*
 * Retrofit description of one GET endpoint that sends the account as a query parameter and returns
 * an AccountIdHttpBean.
 */
package zalvotia.net.cn.sdk.httplibrary.account;

import zalvotia.net.cn.sdk.httplibrary.account.bean.AccountIdHttpBean;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

interface AccountAPIService {
    @GET("api/v2/user/getEmailIdByAccount")
    Call<AccountIdHttpBean> getAccountId(@Query("account") String account);
}
