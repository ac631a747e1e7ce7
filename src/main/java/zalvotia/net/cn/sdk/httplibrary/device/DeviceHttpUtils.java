/*
 * Wraps the two device endpoints. Each method builds a Retrofit call through the cached
 * DeviceAPIService proxy and passes it, its result class and a typed listener to the inherited
 * post method. The listener interfaces only fix the result type of OnHttpListener.
 */
package zalvotia.net.cn.sdk.httplibrary.device;

import zalvotia.net.cn.sdk.httplibrary.BaseHttpUtils;
import zalvotia.net.cn.sdk.httplibrary.OnHttpListener;
import zalvotia.net.cn.sdk.httplibrary.device.bean.DidAppInfoHttpBean;
import zalvotia.net.cn.sdk.httplibrary.device.bean.UserCompanyRelationHttpBean;

import java.util.HashMap;
import java.util.Map;

public class DeviceHttpUtils extends BaseHttpUtils {

    /**
     * 获取配置
     *
     * @param did      KEY值
     * @param packageName APP包名
     * @param onHttpListener 接口监听
     */
    public void getDidAppInfo(String packageName, int did, OnDidAppInfoListener onHttpListener) {
        // The caller passes packageName before did, but the service takes did first. Here did is
        // an int, while addUserCompanyRelation takes it as a String.
        post(onHttpListener, DidAppInfoHttpBean.class, DeviceAPIServiceIm.getInstance().httpPost().getDidAppInfo(did, packageName));
    }


    /**
     * 保存用户保存对应公司app中的信息
     *
     * @param emailAddress      邮件地址
     * @param packageName APP包名
     * @param language    手机语言
     * @param did         KEY值
     * @param onHttpListener    接口监听
     */
    public void addUserCompanyRelation(String emailAddress, String packageName, String language, String did, OnUserCompanyRelationListener onHttpListener) {
        // The keys are the query names the server receives; for example, the email goes out as
        // lowercase emailaddress. Retrofit rejects null values in a @QueryMap, so the request can
        // only be built when all four arguments are non-null.
        Map<String, Object> map = new HashMap<>();
        map.put("emailaddress", emailAddress);
        map.put("packageName", packageName);
        map.put("language", language);
        map.put("did", did);
        post(onHttpListener, UserCompanyRelationHttpBean.class, DeviceAPIServiceIm.getInstance().httpPost().addUserCompanyRelation(map));
    }

    public interface OnDidAppInfoListener extends OnHttpListener<DidAppInfoHttpBean> {
    }


    public interface OnUserCompanyRelationListener extends OnHttpListener<UserCompanyRelationHttpBean> {
    }
}
