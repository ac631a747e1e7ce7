/*
 * Keeps one shared instance that builds the DeviceAPIService proxy from
 * RetrofitUtils.getRetrofit() on first use and caches it. resetAPIService clears the proxy so that
 * it is rebuilt on the next httpPost call.
 */
package zalvotia.net.cn.sdk.httplibrary.device;

import zalvotia.net.cn.sdk.httplibrary.RetrofitUtils;

class DeviceAPIServiceIm {

    private static DeviceAPIServiceIm sAPIServiceIm = null;

    private DeviceAPIService mAPIService = null;

    public static DeviceAPIServiceIm getInstance() {
        if (sAPIServiceIm == null) {
            sAPIServiceIm = new DeviceAPIServiceIm();
        }
        return sAPIServiceIm;
    }

    public DeviceAPIService httpPost() {
        if (mAPIService == null) {
            synchronized (DeviceAPIServiceIm.class) {
                // Checked again under the lock so that threads passing the first check together
                // still create only one proxy.
                if (mAPIService == null) {
                    mAPIService = RetrofitUtils.getRetrofit().create(DeviceAPIService.class);
                }
            }
        }
        return mAPIService;
    }

    public void resetAPIService() {
        mAPIService = null;
    }
}
