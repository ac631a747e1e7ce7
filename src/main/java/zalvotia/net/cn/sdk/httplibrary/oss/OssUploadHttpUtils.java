/*
 * Uploads local files to Alibaba Cloud OSS. The single-file upAvatarOss puts the file into the
 * configured bucket under uploadPath, using a new OSSClient built from HttpConfig for every call,
 * and runs the put asynchronously. It forwards progress, success and failure to an optional
 * listener. The list overload starts a new thread and pairs each server path with the file at the
 * same index. It calls the single-file version with no listener, so those uploads report nothing
 * back.
 */
package zalvotia.net.cn.sdk.httplibrary.oss;

import zalvotia.net.cn.sdk.httplibrary.HttpConfig;
import zalvotia.net.cn.sdk.httplibrary.utils.HttpLog;

import android.content.Context;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

import java.util.List;

public class OssUploadHttpUtils {

    private final static String TAG = OssUploadHttpUtils.class.getName();


    /**
     * TODO 针对OOS上传使用 (单张图)
     *
     * @param context      context
     * @param uploadPath   服务器地址
     * @param filePath     文件地址
     * @param onOssListener 接口回调
     */
    public void upAvatarOss(Context context, final String uploadPath, final String filePath, final OnOssListener onOssListener) {
        //服务器地址
        HttpLog.i("服务器地址:" + uploadPath);
        // uploadPath becomes the object key inside HttpConfig.BucketName, and filePath is the
        // local file that gets read.
        PutObjectRequest put = new PutObjectRequest(HttpConfig.BucketName, uploadPath, filePath);
        // Progress values reach the listener boxed, because OnOssListener.onUploading takes Long
        // rather than long.
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest putObjectRequest, long currentSize, long totalSize) {
                if (onOssListener != null) {
                    onOssListener.onUploading(currentSize, totalSize);
                }
            }
        });
        // Credentials come from HttpConfig. A new provider, configuration and client are created
        // for each upload.
        OSSPlainTextAKSKCredentialProvider credentialProvider = new OSSPlainTextAKSKCredentialProvider(HttpConfig.AccessKey, HttpConfig.SecretKey);

        //创建配置
        ClientConfiguration conf = new ClientConfiguration();
        // 5 * 1000 is 5,000 ms, so both the connection and socket timeouts are five seconds.
        conf.setConnectionTimeout(5 * 1000); // 连接超时
        conf.setSocketTimeout(5 * 1000); // socket超时
        conf.setMaxConcurrentRequest(5); // 最大并发请求数
        conf.setMaxErrorRetry(2); // 失败后最大重试次数

        //创建客户端
        OSSClient oss = new OSSClient(context, HttpConfig.endPoint, credentialProvider, conf);
        //异步上传
        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                // A null request skips the listener but still logs UploadSuccess.
                if (request != null) {
                    if (onOssListener != null) {
                        onOssListener.onSuccess(request);
                    }
                }
                HttpLog.i("UploadSuccess");
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                // The listener is called first with the request as given. After that, whichever of
                // the two exceptions is non-null is reported, and both may be.
                if (onOssListener != null) {
                    onOssListener.onFailed(request);
                }
                // 请求异常
                if (clientException != null) {
                    // 本地异常如网络异常等
                    clientException.printStackTrace();
                }
                // These lines log under this class's full name. HttpLog keeps that tag rather than
                // deriving one, and it prints only in debug mode.
                if (serviceException != null) {
                    // 服务异常
                    HttpLog.e(TAG, "ErrorCode" + serviceException.getErrorCode());
                    HttpLog.e(TAG, "RequestId" + serviceException.getRequestId());
                    HttpLog.e(TAG, "HostId" + serviceException.getHostId());
                    HttpLog.e(TAG, "RawMessage" + serviceException.getRawMessage());
                }
            }
        });
    }

    /**
     * TODO 针对OOS上传使用(多张图)
     * <p>
     * TODO 注意，成功与否不能确认哪张图片,多张图片没有回调
     *
     * @param context        context
     * @param uploadPathList 服务器地址
     * @param filePathList   文件地址
     */
    public void upAvatarOss(final Context context, final List<String> uploadPathList, final List<String> filePathList) {
        // A null list or an empty file list starts no thread and uploads nothing.
        if (filePathList != null && uploadPathList != null) {
            if (filePathList.size() > 0) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // The lists are used as passed and are read on the new thread, so changes
                        // the caller makes after returning can affect the upload. If there are
                        // fewer files than paths, nothing is uploaded. With 3 files and 2 paths,
                        // files 0 and 1 go to paths 0 and 1, and file 2 is skipped.
                        if (filePathList.size() >= uploadPathList.size()) {
                            // 只上传有对应服务器地址的文件
                            for (int i = 0; i < uploadPathList.size(); i++) {
                                // Each iteration only starts an asynchronous put, so the loop does
                                // not wait for one upload to finish before starting the next.
                                upAvatarOss(context.getApplicationContext(), uploadPathList.get(i), filePathList.get(i), null);
                            }
                        }
                    }
                }).start();
            }
        }
    }

    /**
     * 阿里云OOS上传接口回调
     */
    public interface OnOssListener {
        /**
         * OOS成功上传
         *
         * @param request 上传的文件对象
         */
        void onSuccess(PutObjectRequest request);

        /**
         * OOS上传进度
         *
         * @param currentSize 当前上传进度
         * @param totalSize   上传总进度
         */
        void onUploading(Long currentSize, Long totalSize);


        /**
         * OOS上传失败
         *
         * @param request 上传的文件对象
         */
        void onFailed(PutObjectRequest request);
    }

}
