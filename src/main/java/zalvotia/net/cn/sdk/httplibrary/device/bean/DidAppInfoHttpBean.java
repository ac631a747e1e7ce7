/*
 * Carries the reply for a DID's app information: a status code and a nested entity holding two
 * strings. Both classes expose getters only and have no setters or filling constructors.
 */
package zalvotia.net.cn.sdk.httplibrary.device.bean;

/**
 * DID 对应的应用信息: {"code":200,"data":{"aboutUs":"...","startPage":"..."}}
 */
public class DidAppInfoHttpBean {

    private int code;
    private DataEntity data;

    public int getCode() {
        return code;
    }

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {
        private String aboutUs;
        private String startPage;

        public String getAboutUs() {
            return aboutUs;
        }

        public String getStartPage() {
            return startPage;
        }

        @Override
        public String toString() {
            // Both strings are printed with their field names. A null field appears as the text
            // null, because string concatenation renders it that way.
            return "DataEntity{aboutUs='" + aboutUs + "', startPage='" + startPage + "'}";
        }
    }
}
