/*
 * Carries only the status code of a user-company relation reply.
 */
package zalvotia.net.cn.sdk.httplibrary.device.bean;

/**
 * 用户与公司关系的返回: {"code":200}
 */
public class UserCompanyRelationHttpBean {

    private int code;

    public int getCode() {
        return code;
    }
}
