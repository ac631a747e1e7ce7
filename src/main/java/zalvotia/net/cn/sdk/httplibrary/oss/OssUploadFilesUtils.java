package zalvotia.net.cn.sdk.httplibrary.oss;

import zalvotia.net.cn.sdk.httplibrary.utils.HttpLog;

import android.content.Context;

import com.alibaba.sdk.android.oss.model.PutObjectRequest;

import java.util.List;

/**
 * 阿里OOS多图片上传工具
 */
public class OssUploadFilesUtils implements OssUploadHttpUtils.OnOssListener {

    private final static String TAG = OssUploadFilesUtils.class.getName();

    private OnOssListener mListener;

    private OssUploadHttpUtils mOssUploadHttpUtils;

    /**
     * TODO 针对OOS上传使用(单张图)
     *
     * @param context      context
     * @param uploadPath   服务器地址
     * @param filePath     文件地址
     * @param listener 接口回调
     */
    public void upAvatarOss(final Context context, final String uploadPath, final String filePath, final OnOssListener listener) {
        //服务器地址
        HttpLog.i("服务器地址:" + uploadPath);
        if (mOssUploadHttpUtils == null) {
            mOssUploadHttpUtils = new OssUploadHttpUtils();
        }
        // Each upload reports through its own forwarder to its own listener, so a second upload
        // started before the first ends does not take the first one's callbacks.
        final OssUploadFilesUtils forwarder = new OssUploadFilesUtils();
        forwarder.mListener = listener;
        // A new thread builds the client and starts the upload, so the caller is not blocked.
        // Callbacks are not posted back to the caller's thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                mOssUploadHttpUtils.upAvatarOss(context, uploadPath, filePath, forwarder);
            }
        }).start();

    }

    @Override
    public void onSuccess(PutObjectRequest request) {
        mListener.onSuccess(request);
    }

    /**
     * OssUploadHttpUtils reports progress as boxed Long, which is unboxed to long for this
     * listener.
     */
    @Override
    public void onUploading(Long currentSize, Long totalSize) {
        mListener.onUploading(currentSize, totalSize);
    }

    @Override
    public void onFailed(PutObjectRequest request) {
        mListener.onFailed(request);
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
        if (mOssUploadHttpUtils == null) {
            mOssUploadHttpUtils = new OssUploadHttpUtils();
        }
        // No listener is passed, so the multi-file upload reports nothing back. OssUploadHttpUtils
        // starts its own thread for it.
        mOssUploadHttpUtils.upAvatarOss(context, uploadPathList, filePathList);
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
        void onUploading(long currentSize, long totalSize);


        /**
         * OOS上传失败
         *
         * @param request 上传的文件对象
         */
        void onFailed(PutObjectRequest request);
    }
}
