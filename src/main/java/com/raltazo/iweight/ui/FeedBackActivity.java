/*
 * Collects a free-text suggestion and an optional contact string, then sends them with the stored
 * login email through VolleyConnectServer.feedBack. onCreate reads the saved account id from
 * SPUtils and, if there is one, adds it to the contact field's hint. The OK button runs submit,
 * which writes log lines, validates the text and checks connectivity before sending, then finishes
 * the screen without waiting for a reply. uploadLogAndFeedback is another path: it first uploads
 * the existing log file to OSS and sends the feedback only from the upload's success callback.
 */
package com.raltazo.iweight.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.raltazo.iweight.R;
import com.raltazo.iweight.ui.dialog.LoadingDialog;
import com.raltazo.iweight.utils.NetUtils;
import com.raltazo.iweight.utils.SPUtils;
import com.raltazo.iweight.utils.StringConstant;
import com.raltazo.iweight.utils.T;
import com.raltazo.iweight.utils.VolleyConnectServer;
import com.raltazo.iweight.utils.WriteLogHandler;

/**
 * Feedback screen.
 */
public class FeedBackActivity extends AppCompatActivity implements View.OnClickListener{


    /**
     * Required suggestion text; submit sends it only when it is 1 to 500 characters after
     * trimming.
     */
    private EditText etFeedbackSuggest;
    /**
     * Optional contact text, appended to the suggestion after a "-" separator; it may be empty.
     */
    private EditText etFeedbackNumber;
    private Context mContext;

    /**
     * Saved account id, or "" when none is stored; shown in the contact hint and written to the
     * log on submit.
     */
    private String mAccountId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = FeedBackActivity.this;
        setContentView(R.layout.activity_feedback);
        findViewById(R.id.ll_actionbar_back).setOnClickListener(this);
        findViewById(R.id.btn_ok).setOnClickListener(this);
        etFeedbackSuggest = findViewById(R.id.et_feedback_suggest);
        etFeedbackNumber = findViewById(R.id.et_feedback_number);

        // show the account id in the hint
        mAccountId = (String) SPUtils.get(this, "ACCOUNT_ID", "");
        // The hint changes only when an id is saved; with id "123" it becomes the localized label
        // followed by "(123)".
        if (!TextUtils.isEmpty(mAccountId)) {
            etFeedbackNumber.setHint(mContext.getString(R.string.feebback_edit_two) + "(" + mAccountId + ")");
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_actionbar_back:
                FeedBackActivity.this.finish();
                break;

            case R.id.btn_ok:
                submit();
                break;
        }
    }

    private void submit() {
        // These log lines are written before any validation, so they are written even when the
        // submission is then rejected.
        WriteLogHandler.getInstance().writeLog("\u5305\u540d:" + mContext.getPackageName() + "||AppName:" + mContext.getString(R.string.app_name));
        WriteLogHandler.getInstance().writeLog("\u8d26\u53f7id:" + mAccountId);
        // Login email from preferences, "" when none is saved; it is passed on unchanged.
        String email = (String) SPUtils.get(this, StringConstant.SP_Login_ADDRESS, "");
        String feedBackInfo = etFeedbackSuggest.getText().toString().trim();
        String customerInfo = etFeedbackNumber.getText().toString().trim();
        // The text is trimmed first, so input made only of whitespace counts as empty.
        if (TextUtils.isEmpty(feedBackInfo)) {
            T.showShort(this, R.string.feedback_submit_no_msg);
            return;
        }
        // Text longer than 500 characters returns here with no toast, and nothing is sent.
        if (feedBackInfo.length() > 500) {
            return;
        }
        if (NetUtils.isConnected(this)) {
            // The message joins suggestion and contact with "-": "too slow" and "555" become "too
            // slow-555", and an empty contact leaves a trailing "-". No callback is passed, so the
            // reply is ignored.
            VolleyConnectServer.feedBack(FeedBackActivity.this, email, feedBackInfo + "-" + customerInfo,
                null, null);
            // The toast and finish happen right after the request is queued, before any server
            // result.
            T.showShort(this, R.string.feedback_submit_over_hint);
            FeedBackActivity.this.finish();
        } else {
            T.showShort(this, R.string.network_not_available);
        }
    }

    // uploads the log file to OSS (if any) before sending the feedback
    private void uploadLogAndFeedback(final String email, final String feedBackInfo, final String customerInfo) {
        // Without a log file the else branch sends the feedback directly, with no dialog or
        // upload.
        if (WriteLogHandler.getInstance().isFileExists()) {
            // The dialog stays up until one of the upload callbacks dismisses it.
            final LoadingDialog loadingDialog = new LoadingDialog(this, -1);
            loadingDialog.show();
            String accessKeyId = "YOUR_ACCESS_KEY_ID";
            String accessKeySecret = "YOUR_ACCESS_KEY_SECRET";
            String endpoint = "oss-cn-shenzhen.aliyuncs.com";
            OSSPlainTextAKSKCredentialProvider credentialProvider = new OSSPlainTextAKSKCredentialProvider(accessKeyId,
                    accessKeySecret);
            OSS oss = new OSSClient(this, endpoint, credentialProvider);
            String filePath = WriteLogHandler.getInstance().getLogFileAbsolutePath();
            String fileName = WriteLogHandler.getInstance().getLogFileName();
            // The object key groups logs by package name, for example
            // "AppLogs/AIFit/<package>/<log file name>".
            String object = "AppLogs/AIFit/" + getPackageName() + "/" + fileName;

            PutObjectRequest request = new PutObjectRequest("inet-iot-resource", object, filePath);
            // Both callbacks wrap their work in runOnUiThread, so the toast, dialog and finish
            // calls run on the main thread.
            oss.asyncPutObject(request, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                @Override
                public void onSuccess(PutObjectRequest putObjectRequest, final PutObjectResult putObjectResult) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            VolleyConnectServer.feedBack(FeedBackActivity.this, email, feedBackInfo + "-" + customerInfo, "",
                                    success -> {
                                        if (success) {
                                            WriteLogHandler.getInstance().deleteLogFile();
                                        }
                                    });
                            T.showShort(FeedBackActivity.this, R.string.feedback_submit_over_hint);
                            loadingDialog.dismiss();
                            // The screen closes after the toast without waiting for the feedback
                            // result.
                            FeedBackActivity.this.finish();

                        }
                    });
                }

                @Override
                public void onFailure(PutObjectRequest putObjectRequest, ClientException clientException,
                                      ServiceException serviceException) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // When the upload fails, no feedback is sent and the screen stays
                            // open, so the user can press OK again.
                            T.showShort(FeedBackActivity.this, R.string.server_error);
                            loadingDialog.dismiss();

                        }
                    });
                }
            });
        } else {
            // An empty string and no callback are passed, so the log file is not touched on this
            // path.
            VolleyConnectServer.feedBack(FeedBackActivity.this, email, feedBackInfo + "-" + customerInfo, "",
                    null);
            T.showShort(this, R.string.feedback_submit_over_hint);
            FeedBackActivity.this.finish();
        }
    }

}
