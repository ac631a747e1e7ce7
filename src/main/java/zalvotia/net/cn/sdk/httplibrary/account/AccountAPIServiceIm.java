/*
 * Keeps one shared instance that builds the AccountAPIService proxy from
 * RetrofitUtils.getRetrofit() on first use and caches it. resetAPIService drops the cached proxy,
 * so the next httpPost call creates it again from the Retrofit instance current at that time.
 */
package zalvotia.net.cn.sdk.httplibrary.account;

import zalvotia.net.cn.sdk.httplibrary.RetrofitUtils;

class AccountAPIServiceIm {

    private static AccountAPIServiceIm sAPIServiceIm = null;

    private AccountAPIService mAPIService = null;

    public static AccountAPIServiceIm getInstance() {
        if (sAPIServiceIm == null) {
            sAPIServiceIm = new AccountAPIServiceIm();
        }
        return sAPIServiceIm;
    }

    public AccountAPIService httpPost() {
        if (mAPIService == null) {
            synchronized (AccountAPIServiceIm.class) {
                // Checked again under the lock so that threads passing the first check together
                // still create only one proxy.
                if (mAPIService == null) {
                    mAPIService = RetrofitUtils.getRetrofit().create(AccountAPIService.class);
                }
            }
        }
        return mAPIService;
    }

    public void resetAPIService() {
        mAPIService = null;
    }
}
