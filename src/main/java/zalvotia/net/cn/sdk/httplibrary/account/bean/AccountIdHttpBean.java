/*
 * Gson-filled reply to an account id request; emailId is kept as an untyped Object.
 */
package zalvotia.net.cn.sdk.httplibrary.account.bean;

/**
 * 获取帐号id的返回: {"code":200,"emailId":"..."}
 */
public class AccountIdHttpBean {

    private int code;
    private Object emailId;

    public int getCode() {
        return code;
    }

    public Object getEmailId() {
        return emailId;
    }
}
