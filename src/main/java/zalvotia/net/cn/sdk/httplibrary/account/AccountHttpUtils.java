/*
 * Starts the account lookup. It builds the GET call through the cached AccountAPIService proxy,
 * then hands that call, the AccountIdHttpBean result class and the listener to the inherited post
 * method.
 */
package zalvotia.net.cn.sdk.httplibrary.account;

import zalvotia.net.cn.sdk.httplibrary.BaseHttpUtils;
import zalvotia.net.cn.sdk.httplibrary.OnHttpListener;
import zalvotia.net.cn.sdk.httplibrary.account.bean.AccountIdHttpBean;

public class AccountHttpUtils extends BaseHttpUtils {

    /**
     * 帐号是否存在
     *
     * @param account      帐号
     * @param onHttpListener 接口监听
     */
    public void getAccountId(String account, OnAccountIdListener onHttpListener) {
        post(onHttpListener, AccountIdHttpBean.class, AccountAPIServiceIm.getInstance().httpPost().getAccountId(account));
    }

    /**
     * Only fixes the result type of OnHttpListener to AccountIdHttpBean.
     */
    public interface OnAccountIdListener extends OnHttpListener<AccountIdHttpBean> {
    }
}
