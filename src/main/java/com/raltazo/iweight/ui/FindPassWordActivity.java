/*
 * Resets an account password by email in two steps: request a verification code, then submit that
 * code with a new password. Tapping get_code checks the email and the network, disables the
 * button, starts a 120-second countdown on handler and requests the code with the activity itself
 * as listener. Error replies to that request call restCountDown to re-enable the button early.
 * change validates the fields and calls restPwd with its own listener, which shows a loading
 * dialog and closes the screen on code 200. onDestroy clears pending countdown messages.
 */
package com.raltazo.iweight.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.raltazo.iweight.R;
import com.raltazo.iweight.impl.OnRequestListener;
import com.raltazo.iweight.ui.dialog.LoadingDialog;
import com.raltazo.iweight.utils.MatchTools;
import com.raltazo.iweight.utils.NetUtils;
import com.raltazo.iweight.utils.T;
import com.raltazo.iweight.utils.VolleyConnectServer;
import com.raltazo.iweight.utils.WriteLogHandler;

public class FindPassWordActivity extends AppCompatActivity implements View.OnClickListener, OnRequestListener {
    /**
     * Whether the new password is shown as plain text; it starts false, so the field is masked.
     */
    private boolean isShowPassWord = false;
    private TextView iv_findpw_show_password;
    private Button btn_findpw_submit;
    private EditText et_findpw_jiaoyanma;
    private EditText et_findpw_password;
    private EditText et_findpw_address;
    private TextView get_code;
    /**
     * Seconds left on the code button; handler counts it down to 0, and both handler and
     * restCountDown reset it to 120.
     */
    private int countDown = 120;
    /**
     * The what value of countdown messages; handler ignores messages with any other value.
     */
    private int messageWhat = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_pass_word);
        initViews();
    }

    private void initViews() {
        iv_findpw_show_password = (TextView)findViewById(R.id.iv_findpw_show_password);
        iv_findpw_show_password.setOnClickListener(this);
        et_findpw_address = (EditText)findViewById(R.id.et_findpw_address);
        et_findpw_password = (EditText)findViewById(R.id.et_findpw_password);
        btn_findpw_submit = (Button)findViewById(R.id.btn_findpw_submit);
        et_findpw_jiaoyanma = (EditText)findViewById(R.id.et_findpw_jiaoyanma);
        get_code = (TextView)findViewById(R.id.get_code);
        get_code.setOnClickListener(this);
        btn_findpw_submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.get_code:
                String address = et_findpw_address.getText().toString().trim();
                // Checks run in order: empty email, then network, then email format, each stopping
                // with its own toast.
                if (address.isEmpty()) {
                    Toast.makeText(this, R.string.email_is_null, Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!NetUtils.isConnected(this)) {
                    Toast.makeText(this, R.string.network_not_available, Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!MatchTools.isEmail(address)){
                    Toast.makeText(this, R.string.email_error, Toast.LENGTH_SHORT).show();
                    return;
                }
                // The button is disabled before the countdown starts, so extra taps cannot start a
                // second chain of delayed messages; handler at 0 or restCountDown enables it
                // again.
                v.setEnabled(false);
                // The first message is handled at once and shows "120s" without a one-second wait.
                handler.sendEmptyMessage(messageWhat);
                VolleyConnectServer.getRestPwdVerifyCode(address, this);
                break;
            case R.id.btn_findpw_submit:
                change();
                break;
            case R.id.iv_findpw_show_password:
                // Each tap flips the flag, swaps the eye icon and switches between masked and
                // plain text.
                if (isShowPassWord) {
                    isShowPassWord = false;
                    iv_findpw_show_password.setBackground(getResources().getDrawable(R.mipmap.ic_hidepassword));
                    et_findpw_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    isShowPassWord = true;
                    iv_findpw_show_password.setBackground(getResources().getDrawable(R.mipmap.ic_showpassword));
                    et_findpw_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                iv_findpw_show_password.postInvalidate();
                // keep the cursor at the end of the text
                CharSequence text = et_findpw_password.getText();
                if (text instanceof Spannable) {
                    Spannable spanText = (Spannable)text;
                    Selection.setSelection(spanText,
                        text.length());
                }
                break;
        }

    }

    private void change() {
        String username = et_findpw_address.getText().toString().trim();
        String captacha = et_findpw_jiaoyanma.getText().toString().trim();
        String newPassword = et_findpw_password.getText().toString().trim();
        // Connectivity is checked before the fields, so when offline the network message shows
        // even if fields are empty.
        if (NetUtils.isConnected(this)) {
            if ("".equals(username)) {
                T.showShort(this, R.string.email_is_null);
                return;
            }
            if (!MatchTools.isEmail(username)){
                T.showShort(this, R.string.email_error);
                return;
            }
            if ("".equals(captacha)) {
                T.showShort(this, R.string.insert_code);
                return;
            }
            // The new password is only checked for being non-empty; no length or format rule is
            // applied here.
            if ("".equals(newPassword)) {
                T.showShort(this, R.string.shuruxinmima);
                return;
            }
            final LoadingDialog dialog = new LoadingDialog(this, -1);
            dialog.show();
            VolleyConnectServer.restPwd(username, captacha, newPassword, new OnRequestListener() {
                @Override
                public void onRequestSuccess(int result) {
                    // If the reply arrives after the screen is gone, nothing is shown and the
                    // dialog is not dismissed.
                    if (isDestroyed() || isFinishing())
                        return;
                    dialog.dismiss();
                    // Results other than 200, 500 and 20106 only dismiss the dialog, with no
                    // toast, and the screen stays open.
                    switch (result) {
                        case 200:
                            FindPassWordActivity.this.finish();
                            Toast.makeText(FindPassWordActivity.this, R.string.rest_pwd_success, Toast.LENGTH_SHORT).show();
                            break;
                        case 500:
                            Toast.makeText(FindPassWordActivity.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                            break;
                        case 20106: // wrong verification code
                            Toast.makeText(FindPassWordActivity.this, R.string.code_error, Toast.LENGTH_SHORT).show();
                            break;
                    }
                    // Every result code is logged, including those with no matching case.
                    WriteLogHandler.getInstance().writeLog("\u627e\u56de\u5bc6\u7801:"+result);
                }

                @Override
                public void onRequestError() {
                    // Only the dismiss is guarded by the lifecycle check; the toast is shown in
                    // every case.
                    if (!isDestroyed() && !isFinishing())
                        dialog.dismiss();
                    Toast.makeText(FindPassWordActivity.this, R.string.network_not_available, Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            T.showShort(this, R.string.network_not_available);
        }
    }

    @Override
    public void onRequestSuccess(int result) {
        switch (result) {
            case 200:
                Toast.makeText(this, R.string.send_success, Toast.LENGTH_SHORT).show();
                break;
            case 20107:
                restCountDown();
                Toast.makeText(this, R.string.not_register, Toast.LENGTH_SHORT).show();
                break;
            case 20105:
                restCountDown();
                Toast.makeText(this, R.string.email_error, Toast.LENGTH_SHORT).show();
                break;
            case 500:
                restCountDown();
                Toast.makeText(this, R.string.server_error, Toast.LENGTH_SHORT).show();
                break;
        }
        // Unlisted codes show no toast and leave the countdown running, but are still logged.
        WriteLogHandler.getInstance().writeLog("\u627e\u56de\u5bc6\u7801\u9a8c\u8bc1\u7801:"+result);
    }

    @Override
    public void onRequestError() {
        Toast.makeText(this, R.string.send_failed, Toast.LENGTH_SHORT).show();
    }

    // verification code countdown timer
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == messageWhat) {
                if (get_code == null) {
                    return;
                }
                // Trace: the first message shows "120s" and sets 119, the next shows "119s", and
                // so on down to "1s", which sets 0; the next message, about 120 seconds after the
                // first, restores the label and enables the button.
                if (countDown == 0) {
                    countDown = 120;
                    get_code.setText(R.string.get_verification_code);
                    get_code.setEnabled(true);
                } else {
                    get_code.setText(countDown + "s");
                    // The next tick is scheduled before the decrement, so the text shown is always
                    // the value before this step.
                    sendEmptyMessageDelayed(messageWhat, 1000);
                    countDown -= 1;
                }
            }
        }
    };

    /**
     * Stops the countdown early and restores the button; the null check skips this if the views
     * were never bound.
     */
    private void restCountDown() {
        if (get_code != null) {
            get_code.setEnabled(true);
            get_code.setText(R.string.get_verification_code);
            countDown = 120;
            // Removing the pending tick ends the chain; without it the next tick would put the
            // countdown text back on the enabled button.
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending ticks are removed so handler does not touch the views after the activity is
        // destroyed.
        if (handler != null)
            handler.removeCallbacksAndMessages(null);
    }
}
