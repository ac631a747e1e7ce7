/*
 * Runs the sign-in screen, which switches between a login mode and a register mode over the same
 * email and password fields. It also offers login through third-party platforms listed in a
 * horizontal RecyclerView. onCreate binds the views, builds the platform list, submits the MobSDK
 * privacy grant and registers a receiver that can close the screen. A platform tap runs LoginTask
 * off the UI thread, and that task asks ShareSDK for the user profile. The PlatformActionListener
 * callbacks send the outcome as a Message to handleMessage on the UI thread, which hides the
 * loading dialog, shows a toast, saves the profile and logs in with it.
 */
package com.raltazo.iweight.ui;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.instagram.Instagram;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.twitter.Twitter;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.youtube.Youtube;

import com.raltazo.iweight.R;
import com.raltazo.iweight.adapter.ThirdLoginAdapter;
import com.raltazo.iweight.entity.ThirdInfo;
import com.raltazo.iweight.privacy.NoFocusColorLinkMovementMethod;
import com.raltazo.iweight.privacy.PrivacyUtils;
import com.raltazo.iweight.ui.dialog.LoadingDialog;
import com.raltazo.iweight.ui.dialog.NewLoadingDialog;
import com.raltazo.iweight.utils.L;
import com.raltazo.iweight.utils.MatchTools;
import com.raltazo.iweight.utils.NetUtils;
import com.raltazo.iweight.utils.Network;
import com.raltazo.iweight.utils.ProductConfig;
import com.raltazo.iweight.utils.SPUtils;
import com.raltazo.iweight.utils.StringConstant;
import com.raltazo.iweight.utils.T;
import com.raltazo.iweight.utils.UtilsSundry;
import com.mob.MobSDK;
import com.mob.OperationCallback;
import com.mob.tools.utils.UIHandler;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * The activity is itself the ShareSDK listener, the Handler callback and the adapter's click
 * listener, so each third-party round trip passes through this one instance from tap to message
 * handling.
 */
public class LoginActivity extends AppCompatActivity implements PlatformActionListener, Handler.Callback, ThirdLoginAdapter.OnItemClickListener {

  /**
   * These are the outer msg.what codes in handleMessage. MSG_CANCEL_NOTIFY is also the arg1 value
   * 3 that onCancel sends, and the inner switch maps that value to the cancel toast.
   */
  private static final int MSG_TOAST = 1;
  private static final int MSG_ACTION_CALLBACK = 2;
  private static final int MSG_CANCEL_NOTIFY = 3;
  private static String TAG = LoginActivity.class.getSimpleName();
  @BindView(R.id.tv_regiter)
  TextView tvRegiter;
  @BindView(R.id.tv_login)
  TextView tvLogin;
  @BindView(R.id.et_login_address)
  EditText etLoginAddress;
  @BindView(R.id.iv_login_clear_address)
  ImageView ivLoginClearAddress;
  @BindView(R.id.et_login_password)
  EditText etLoginPassword;
  @BindView(R.id.iv_login_clear_password)
  ImageView ivLoginClearPassword;
  @BindView(R.id.tv_passwordmode)
  TextView tvPasswordmode;
  @BindView(R.id.btn_login_register)
  Button btnLoginRegister;
  @BindView(R.id.rv_third_login)
  RecyclerView rvThirdLogin;
  @BindView(R.id.tv_privacy)
  TextView tvPrivacy;
  /**
   * Registered in onCreate and unregistered in onDestroy. The two calls must stay paired, because
   * unregisterReceiver throws for a receiver that is not registered.
   */
  MyBroadcastReceiver myBroadcastReceiver;

  // 1 表示登录界面 2表示注册界面
  private int mode = 1;
  /**
   * Read only in register mode, where true means the password shows as plain text. It is set back
   * to false when switching from login to register.
   */
  private boolean isShowPassWord = false;

  /**
   * Null whenever no dialog is up. hideLoadingDialog clears it, so the next showLoadingDialog
   * builds a fresh dialog.
   */
  private LoadingDialog loadingDialog;

  private ThirdLoginAdapter thirdAdapter;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_login);
    ButterKnife.bind(this);
    initData();
    initViewsID();
    registerBroadcast();
  }

  /**
   * Outside China the platforms appear in the reverse order of ProductConfig.THIRD_INFO. The
   * reverse works on a new list, so the order of the shared config list itself is not changed.
   */
  private void initData() {
    List<ThirdInfo> list = new ArrayList<>();
    if (!UtilsSundry.isInChina(this)) {
      list.addAll(ProductConfig.THIRD_INFO);
      Collections.reverse(list);
    } else {
      list.addAll(ProductConfig.THIRD_INFO);
    }
    thirdAdapter = new ThirdLoginAdapter(list, this);

    // The MobSDK privacy calls run on a worker thread. Any exception is reported through
    // CrashReport and printed, and the screen carries on.
    new Thread(new Runnable() {
      @Override
      public void run() {
        try {
          // 获取协议内容
          MobSDK.getPrivacyPolicy(1);
          // 提交用户同意协议的结果
          MobSDK.submitPolicyGrantResult(true, new OperationCallback<Void>() {
            @Override
            public void onComplete(Void data) {

            }

            @Override
            public void onFailure(Throwable t) {

            }
          });
        } catch (Exception e) {
          // 异常上报
          CrashReport.postCatchedException(new Throwable("MobSDK隐私协议异常:" + e.toString()));
          e.printStackTrace();
        }
      }
    }).start();
  }


  private void registerBroadcast() {
    //动态注册广播接收器
    myBroadcastReceiver = new MyBroadcastReceiver();
    IntentFilter intentFilter = new IntentFilter();
    intentFilter.addAction(StringConstant.closeLoginAndRstUI);
    registerReceiver(myBroadcastReceiver, intentFilter);
  }

  /**
   * Ids 0 and 1 first check that the platform's client app is installed and stop with a toast if
   * it is not; every other id goes straight on. With a connection, the loading dialog is shown
   * before LoginTask starts, and handleMessage hides it when a callback arrives.
   */
  @Override
  public void onItemClick(ThirdInfo info) {
    switch (info.getId()) {
      case 0:
        Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
        if (!wechat.isClientValid()) {
          T.showShort(this, R.string.wechat_client_inavailable);
          return;
        }
        break;
      case 1:
        Platform qq = ShareSDK.getPlatform(QQ.NAME);
        if (!qq.isClientValid()) {
          T.showShort(this, R.string.qq_client_inavailable);
          return;
        }
        break;
    }
    if (NetUtils.isConnected(this)) {
      showLoadingDialog();
      new LoginTask().execute(new ThirdInfo[]{info});
    } else {
      Toast.makeText(this, R.string.network_disconnect, Toast.LENGTH_SHORT).show();
    }
  }


  /**
   * Runs loginByThird on a background thread. It returns nothing because the result comes back
   * through the PlatformActionListener callbacks.
   */
  private class LoginTask extends AsyncTask<ThirdInfo, Void, Void> {
    @Override
    protected Void doInBackground(ThirdInfo... params) {
      loginByThird(params[0]);
      return null;
    }
  }

  private void initViewsID() {

    // Both fields share mTextWatcher, so an edit in either one updates both clear icons.
    etLoginAddress.addTextChangedListener(mTextWatcher);
    etLoginPassword.addTextChangedListener(mTextWatcher);
    tvLogin = (TextView) findViewById(R.id.tv_login);
    tvPrivacy.setMovementMethod(NoFocusColorLinkMovementMethod.getInstance());
    if (TextUtils.equals("com.elink.hesley", "zalvotia.net.cn.youji")) {
      tvPrivacy.setVisibility(View.GONE);
    }
    // Called here so the tab colours, button label and privacy text match the starting mode 1.
    setLoginOrRegState();
    // The platforms are laid out in a single horizontal row.
    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
    rvThirdLogin.setHasFixedSize(true);
    rvThirdLogin.setLayoutManager(linearLayoutManager);
    rvThirdLogin.setItemAnimator(new DefaultItemAnimator());
    rvThirdLogin.setAdapter(thirdAdapter);
  }

  /**
   * 登录 或者 注册状态的改变
   */
  private void setLoginOrRegState() {
    //处于登陆界面的状态
    if (mode == 1) {
      // The active tab is drawn in white and the other in white_30. Each mode also sets its own
      // button label and its own privacy string, both shown in white.
      tvLogin.setTextColor(getResources().getColor(R.color.white));
      tvRegiter.setTextColor(getResources().getColor(R.color.white_30));
      btnLoginRegister.setText(R.string.login);
      String html = PrivacyUtils.getPrivacyString(this,getString(R.string.login_privacy));
      tvPrivacy.setText(PrivacyUtils.getPrivacySpan(html,R.color.white));
    } else if (mode == 2) {
      tvLogin.setTextColor(getResources().getColor(R.color.white_30));
      tvRegiter.setTextColor(getResources().getColor(R.color.white));
      btnLoginRegister.setText(R.string.register);
      String html = PrivacyUtils.getPrivacyString(this,getString(R.string.register_privacy));
      tvPrivacy.setText(PrivacyUtils.getPrivacySpan(html,R.color.white));
    }
  }

  /**
   * A single handler serves all seven bound clicks and picks the action by view id. The
   * tv_passwordmode view opens password recovery in login mode and toggles password visibility in
   * register mode.
   */
  @OnClick({R.id.iv_login_clear_address, R.id.iv_login_clear_password,
          R.id.tv_login, R.id.tv_regiter, R.id.tv_passwordmode, R.id.btn_login_register,R.id.tv_login_attempt})
  void onClick(View view) {
    switch (view.getId()) {

      case R.id.iv_login_clear_address:
        //清理输入框中的内容
        etLoginAddress.setText("");
        break;

      case R.id.iv_login_clear_password:
        //清理输入框中的内容
        etLoginPassword.setText("");
        break;

      case R.id.tv_login:
        //如果此时切换到登陆状态，需要清除输入内容
        if (mode == 2) {
          etLoginAddress.setText("");
          etLoginPassword.setText("");
        }
        // Returning to login always masks the password again and restores the forgot-password
        // image, because in this mode that view opens FindPassWordActivity.
        mode = 1;
        etLoginPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
        tvPasswordmode.setBackground(getResources().getDrawable(R.mipmap.forgetpassword));
        setLoginOrRegState();
        break;

      case R.id.btn_login_register:
        //登陆状态
        if (mode == 1) {
          // In login mode the trimmed inputs go straight to Network.login with final argument 1.
          // The third-party path in handleMessage calls the same method with 6.
          Network.login(this, etLoginAddress.getText().toString().trim(), etLoginPassword.getText().toString().trim(), R.string.is_logging, 1);
        }//如果处于注册状态
        else if (mode == 2) {
          String emailAddress = etLoginAddress.getText().toString().trim();
          String password = etLoginPassword.getText().toString().trim();
          // Register mode has no second password field, so the password itself is passed as the
          // confirmation.
          String confirmpassword = password;
          register(emailAddress, password, confirmpassword);
        }
        break;

      case R.id.tv_regiter:
        // Coming from login, the fields are cleared and the icon is set to the hidden-password
        // image with isShowPassWord false, so the flag and the icon agree. Tapping register while
        // already in register mode keeps the input.
        if (mode == 1) {
          //如果从登陆状态重置，则需要清除输入内容
          etLoginAddress.setText("");
          etLoginPassword.setText("");
          tvPasswordmode.setBackground(getResources().getDrawable(R.mipmap.ic_hidepassword));
          isShowPassWord=false;
        }
        mode = 2;
        setLoginOrRegState();
        break;

      case R.id.tv_passwordmode: {
        //如果此时处于登陆状态
        if (mode == 1) {
          Intent intent_forgetPassword = new Intent(this, FindPassWordActivity.class);
          startActivity(intent_forgetPassword);
        }
        //如果此时处于注册状态
        else if (mode == 2) {
          if (isShowPassWord) {
            isShowPassWord = false;
            tvPasswordmode.setBackground(getResources().getDrawable(R.mipmap.ic_hidepassword));
            etLoginPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
          } else {
            isShowPassWord = true;
            tvPasswordmode.setBackground(getResources().getDrawable(R.mipmap.ic_showpassword));
            etLoginPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
          }
          // Puts the cursor at the end of the text after the swap, for example index 3 for "abc".
          // The cast holds because an EditText's text is Editable, which is Spannable. Empty text
          // skips this step.
          etLoginPassword.postInvalidate();
          CharSequence charSequence = etLoginPassword.getText();
          if (!TextUtils.isEmpty(charSequence)) {
            Spannable spanText = (Spannable) charSequence;
            Selection.setSelection(spanText, charSequence.length());
          }
        }
        break;
      }
      case R.id.tv_login_attempt: {
        // Starts AddVisitorActivity with REQUEST_CODE 11 as an extra. It uses plain startActivity,
        // so no result comes back to this screen.
        Intent intent = new Intent(this, AddVisitorActivity.class);
        intent.putExtra("REQUEST_CODE", 11);
        startActivity(intent);
        break;
      }
    }
  }

  @Override
  protected void onPause() {
    super.onPause();
    // The dialog is hidden whenever the screen leaves the foreground. A callback that arrives
    // later calls hideLoadingDialog again, which does nothing once the field is null.
    hideLoadingDialog();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    unregisterReceiver(myBroadcastReceiver);
  }

  /**
   * Reuses the current dialog or builds a new one. Its dismiss listener goes through
   * hideLoadingDialog, so a dialog the user closes also clears the field.
   */
  protected void showLoadingDialog() {
    if (loadingDialog == null) {
      loadingDialog = new LoadingDialog(this, -1);
      loadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
          hideLoadingDialog();
        }
      });
    }
    loadingDialog.show();
  }

  /**
   * The null check makes repeated calls from onPause, handleMessage or the dismiss listener do
   * nothing extra.
   */
  protected void hideLoadingDialog() {
    if (loadingDialog != null) {
      loadingDialog.dismiss();
      loadingDialog = null;
    }
  }


  /**
   * Maps adapter ids 0 to 6 to a ShareSDK platform. Any other id leaves pf null, and no request is
   * made. Once the SSO setting and the listener are applied, showUser(null) asks for the current
   * user's profile, and the outcome arrives in this activity's listener methods.
   */
  public void loginByThird(ThirdInfo info) {
    Platform pf = null;
    switch (info.getId()) {
      case 0:
        pf = ShareSDK.getPlatform(Wechat.NAME);
        break;
      case 1:
        pf = ShareSDK.getPlatform(QQ.NAME);
        break;
      case 2:
        pf = ShareSDK.getPlatform(SinaWeibo.NAME);
        break;
      case 3:
        pf = ShareSDK.getPlatform(Facebook.NAME);
        break;
      case 4:
        pf = ShareSDK.getPlatform(Twitter.NAME);
        break;
      case 5:
        pf = ShareSDK.getPlatform(Instagram.NAME);
        break;
      case 6:
        pf = ShareSDK.getPlatform(Youtube.NAME);
        break;
    }
    if (pf != null) {
      pf.SSOSetting(false);
      pf.setPlatformActionListener(this);
      pf.showUser(null);
    }
  }

  @Override
  public void onCancel(Platform platform, int action) {
    //通知UI线程，更新界面，取消授权
    L.e("TAG", "onCancel");
    // arg1 carries MSG_CANCEL_NOTIFY, and its value 3 is what the inner switch in handleMessage
    // treats as a cancel.
    Message msg = new Message();
    msg.what = MSG_ACTION_CALLBACK;
    msg.arg1 = MSG_CANCEL_NOTIFY;//取消
    msg.arg2 = action;//及所对应的动作：action
    msg.obj = platform;//平台信息
    UIHandler.sendMessage(msg, this);
  }


  @Override
  public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
    //通知UI线程，更新界面，授权成功
    L.e("TAG", "onComplete");
    // arg1 1 marks success. msg.obj is the Platform, and handleMessage reads its stored user data.
    Message msg = new Message();
    msg.what = MSG_ACTION_CALLBACK;
    msg.arg1 = 1;//成功
    msg.arg2 = action;//对应的动作：action
    msg.obj = platform;//平台信息
    UIHandler.sendMessage(msg, this);
  }


  @Override
  public void onError(Platform platform, int action, Throwable t) {
    //通知UI线程，更新界面，错误提示
    L.e("TAG", "onError");
    L.e("TAG", "action = " + action);
    L.e("TAG", "throwable = " + t.getMessage());
    // Unlike the other callbacks, this one puts the Throwable in msg.obj, so the error case in
    // handleMessage checks its class name instead of a platform.
    Message msg = new Message();
    msg.what = MSG_ACTION_CALLBACK;
    msg.arg1 = 2;//错误
    msg.arg2 = action;//对应的动作：action
    msg.obj = t;//异常信息
    UIHandler.sendMessage(msg, this);
  }


  @Override
  public boolean handleMessage(Message msg) {
    switch (msg.what) {

      case MSG_ACTION_CALLBACK:
        //UI界面的更新，根据不同的平台和状态，操作不同的操作
        hideLoadingDialog();
        // arg1 picks the outcome: 1 is success, 2 is an error and 3 is a cancel.
        switch (msg.arg1) {
          case 1: {
            T.showShort(this, R.string.Auth_suc);
            Platform platform = (Platform) msg.obj;
            String typeName = platform.getName();
            // Saves the platform's user id, name, icon path and platform name through SPUtils. It
            // then logs in to the backend with the platform user id as the account and an empty
            // password.
            String userId = platform.getDb().getUserId();
            String userName = platform.getDb().getUserName();
            SPUtils.put(this, "thirdUserid", userId);
            SPUtils.put(this, "thirdUserName", userName);
            //sharesdk获取用户头像路径
            SPUtils.put(this, "thirdUserIconPath", platform.getDb().getUserIcon());
            SPUtils.put(this, "THIRD_TYPE_NAME", typeName);
            Network.login(this, userId + "", "", R.string.is_logging, 6);
          }
          break;
          case 2: {
            // Errors are told apart by the exception's simple class name. For example,
            // QQClientNotExistException gives the QQ-unavailable toast, and any name that does not
            // match gives the generic auth-failed toast.
            String expName = msg.obj.getClass().getSimpleName();
            if ("WechatClientNotExistException".equals(expName) || "WechatTimelineNotSupportedException".equals(expName)) {

              T.showShort(this, R.string.wechat_client_inavailable);

            }
            else if ("QQClientNotExistException".equals(expName)) {

              T.showShort(this, R.string.qq_client_inavailable);

            } else {

              T.showShort(this, R.string.Auth_failed);
            }
          }
          break;
          case 3:
            T.showShort(this, R.string.Cancel_auth);
            break;
        }
        break;
      case MSG_TOAST: {
        Toast.makeText(this, String.valueOf(msg.obj), Toast.LENGTH_SHORT).show();

      }
      break;

      case MSG_CANCEL_NOTIFY:

      {
        // Cancels the notification whose id is in arg1, using the NotificationManager passed in
        // msg.obj.
        NotificationManager nm = (NotificationManager) msg.obj;
        if (nm != null) {
          nm.cancel(msg.arg1);
        }
      }
      break;
    }
    // Returns false on every path.
    return false;
  }

  /**
   * 检测登陆信息
   *
   * @param emailAddress   电子邮箱
   * @param password        输入的密码
   * @param confirmpassword 确认密码
   */
  private void register(String emailAddress, String password, String confirmpassword) {
    // The checks run in order and stop at the first failure with its own toast: network, empty
    // email, email format, empty password, empty confirmation, then mismatch. For example, an
    // empty email with no network shows only the network toast. The random nickname is made first
    // and is handed to NewLoadingDialog with the credentials and code 2 once every check passes.
    String nickname = MatchTools.getRandom();
    //有网络
    if (NetUtils.isConnected(this)) {
      //判断邮箱是否为空
      if ("".equals(emailAddress)) {
        T.showShort(this, R.string.email_is_null);
      }//邮箱格式不匹配
      else if ((MatchTools.isEmail(emailAddress) == false)) {
        T.showShort(this, R.string.email_error_registered);
      }//密码为空
      else if ("".equals(password)) {
        T.showShort(this, R.string.pwd_is_null);
      }//确认密码为空
      else if ("".equals(confirmpassword)) {
        T.showShort(this, R.string.query_pwd_is_null);
      }//如果密码和密码确认不同
      else if (!password.equals(confirmpassword)) {
        T.showShort(this, R.string.pwd_not_fit);
      } else {
        //弹出带加载动画的ProgressionDialog，当两个密码一致且邮箱输入正确就发送网络请求
        new NewLoadingDialog(LoginActivity.this, R.style.MyDialog, R.string.is_regstering, emailAddress, password, nickname, 2).show();
      }
    } else {
      T.showShort(this, R.string.network_not_available);
    }
  }

  /**
   * Reads the current text of both fields on every edit, not only the field that changed.
   * INVISIBLE keeps each icon's space in the layout.
   */
  TextWatcher mTextWatcher = new TextWatcher() {
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
      if (!etLoginAddress.getText().toString().equals("")) {
        ivLoginClearAddress.setVisibility(View.VISIBLE);
      } else {
        ivLoginClearAddress.setVisibility(View.INVISIBLE);
      }
      if (!etLoginPassword.getText().toString().equals("")) {
        ivLoginClearPassword.setVisibility(View.VISIBLE);
      } else {
        ivLoginClearPassword.setVisibility(View.INVISIBLE);
      }
    }
  };


  /**
   * Finishes the activity when the closeLoginAndRstUI broadcast arrives. The action check ignores
   * any other action.
   */
  private class MyBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
      String action = intent.getAction();
      if (StringConstant.closeLoginAndRstUI.equals(action)) {
        finish();
      }
    }
  }

}
