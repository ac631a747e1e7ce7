/*
 * Settings for uploads to an Aliyun OSS bucket, kept as public static fields that any code can
 * reassign.
 */
package zalvotia.net.cn.sdk.httplibrary;

/**
 * 阿里云 OSS 上传配置
 */
public class HttpConfig {
    public static String AccessKey = "YOUR_ACCESS_KEY_ID";
    public static String SecretKey = "YOUR_ACCESS_KEY_SECRET";
    public static String BucketName = "inet-iot-resource";
    public static String endPoint = "oss-cn-shenzhen.aliyuncs.com";
}
