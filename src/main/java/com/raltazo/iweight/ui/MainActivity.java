/*
 * Hosts the main screen. At start it chooses between a visitor session and a logged-in session,
 * loads the account's users from the local database, and swaps bottom-navigation fragments in one
 * container. Scale events arrive through the base activity's callbacks and are passed on to the
 * home fragment that was shown last, held in impl. Sync of users, unit, date and history goes to
 * the bound WBYService binder, and each of these commands does nothing while no binder is held.
 * Outside China, for logged-in users, it offers Google Fit and Fitbit sync and writes each saved
 * weight there when the linked name matches. A countdown started while the app is in the
 * background disconnects the scale when it ends.
 */
package com.raltazo.iweight.ui;

import zalvotia.net.cn.iweightlibrary.entity.AlgorithmInfo;
import zalvotia.net.cn.iweightlibrary.entity.BroadData;
import zalvotia.net.cn.iweightlibrary.entity.DecInfo;
import zalvotia.net.cn.iweightlibrary.entity.FatData;
import zalvotia.net.cn.iweightlibrary.entity.User;
import zalvotia.net.cn.iweightlibrary.entity.WeiData;
import zalvotia.net.cn.iweightlibrary.wby.WBYService;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.raltazo.iweight.R;
import com.raltazo.iweight.dao.UserDao;
import com.raltazo.iweight.dao.UserInfosSQLiteDAO;
import com.raltazo.iweight.entity.FitUser;
import com.raltazo.iweight.entity.UserInfo;
import com.raltazo.iweight.fragment.CommunityFragment;
import com.raltazo.iweight.fragment.HomeAdultFragment;
import com.raltazo.iweight.fragment.HomeBabyFragment;
import com.raltazo.iweight.fragment.MyFragment;
import com.raltazo.iweight.fragment.RecordFragment;
import com.raltazo.iweight.fragment.VisitorFragment;
import com.raltazo.iweight.fragment.base.BaseHomeFragment;
import com.raltazo.iweight.http.DeviceUtils;
import com.raltazo.iweight.impl.BaseFragToMainActImpl;
import com.raltazo.iweight.impl.OnAppStatusListener;
import com.raltazo.iweight.ui.base.BaseBleprofileActivity;
import com.raltazo.iweight.ui.base.LocalReceiver;
import com.raltazo.iweight.ui.base.MyApplication;
import com.raltazo.iweight.ui.dialog.FitChangeUserDialog;
import com.raltazo.iweight.ui.dialog.FitSyncDialog;
import com.raltazo.iweight.ui.dialog.GuideDialog;
import com.raltazo.iweight.ui.dialog.SyncFitDialog;
import com.raltazo.iweight.utils.ConnectServerOkHttp;
import com.raltazo.iweight.utils.DataUtils;
import com.raltazo.iweight.utils.InfosUpAndDown;
import com.raltazo.iweight.utils.L;
import com.raltazo.iweight.utils.MyCountTimer;
import com.raltazo.iweight.utils.NetUtils;
import com.raltazo.iweight.utils.RequestTask;
import com.raltazo.iweight.utils.SPUtils;
import com.raltazo.iweight.utils.StringConstant;
import com.raltazo.iweight.utils.UtilsSundry;
import com.raltazo.iweight.utils.WriteLogHandler;
import com.raltazo.iweight.utils.fitbit.FitbitListener;
import com.raltazo.iweight.utils.fitbit.FitbitUtils;
import com.raltazo.iweight.utils.fitbit.entity.FitbitInfo;
import com.raltazo.iweight.utils.fitbit.entity.FitbitToken;
import com.raltazo.iweight.utils.googleFit.GoogleFitUtil;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 主界面
 */
public class MainActivity extends BaseBleprofileActivity implements
        BaseFragToMainActImpl,
        MyCountTimer.OnCountChangeListener, GoogleFitUtil.OnFitConnectListener,
        FitSyncDialog.FitSyncListener, FitChangeUserDialog.OnUserChangedListener, FitbitListener, OnAppStatusListener {
    private static final String TAG = "TagMainActivity";
    /**
     * Bound by ButterKnife.bind in initViews, so it is null until setContentView and binding have
     * run.
     */
    @BindView(R.id.main_nav)
    BottomNavigationView mainNav;
    // Home_Fragment
    private HomeAdultFragment homeAdultFragment;
    private HomeBabyFragment homeBabyFragment;

    // Common_Fragment
    private RecordFragment recordFragment;
    private CommunityFragment communityFragment;
    private MyFragment myFragment;
    /**
     * Fragment last passed to toFrag, which skips the transaction when asked for this same
     * instance. It is not restored on recreation, so it starts null then.
     */
    private Fragment currentFragment;
    // 游客
    private VisitorFragment visitorFragment;

    /**
     * Created in initUsers. userChanged(UserInfo, boolean) relies on it, so that path needs a
     * logged-in session.
     */
    private UserInfosSQLiteDAO usersSQLiteDAO;

    /**
     * Set first in initData. showGuideDialog, initFit and startLeScan read isStateSaved from it so
     * that no UI is shown after state has been saved.
     */
    private FragmentManager fm;
    /**
     * Local users of the login address, filled by initUsers and reloaded on each user change. It
     * stays null on the visitor path, and its size decides the last flag passed to FitSyncDialog.
     */
    private List<UserInfo> userInfoList;

    // 是否为宝宝模式
    private boolean isBabyMode = false;
    // 是否为游客试用
    private boolean isVisitorTry;

    /**
     * Receives every scale callback. toFrag sets it only for BaseHomeFragment targets, so it keeps
     * pointing to the last home fragment while the record, community or my page is shown.
     */
    private MainActToHomeFragImpl impl;

    /**
     * Selected user, found by name in initUsers. It is null for visitors or when no current user
     * name is stored, which makes showGuideDialog return early.
     */
    private UserInfo currentUser;

    /**
     * Background countdown. It is non-null only while running, because cancelTimer clears it.
     */
    private MyCountTimer timer;
    /**
     * Set and cleared by onServiceBound and onServiceUnbound. Every scale command checks it for
     * null first.
     */
    private WBYService.WBYBinder binder;

    /**
     * Stays null when onCreate returns early for login, which is why onDestroy checks it before
     * unregistering.
     */
    @Nullable
    public BroadcastReceiver homeWatcherReceiver;
    private final String SYSTEM_DIALOG_REASON_KEY = "reason";
    private final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";

    /**
     * Login address read from preferences. An empty value sends the user to LoginActivity unless
     * the start is a visitor start.
     */
    private String emailAddress;

    /**
     * Used by onGetDID to report a device id that has not been stored yet.
     */
    private DeviceUtils mDeviceUtils;

    /**
     * Created in initFit, or in onActivityResult for the sign-in reply. It stays null in China or
     * for visitors, so syncGoogleFit and userChanged with code 0 need initFit to have set it.
     */
    private GoogleFitUtil mGoogleFitUtil;
    /**
     * Cached while shown. Its dismiss listener clears it, so the next call builds a dialog with
     * fresh names.
     */
    private FitSyncDialog googleFitSyncDialog;
    private FitSyncDialog fitbitSyncDialog;
    /**
     * Stored Fitbit link, loaded in initFit and replaced in onGetToken. FitbitUtils.isTokenEmpty
     * decides whether it counts as linked.
     */
    private FitbitInfo fitbitInfo;
    private FitChangeUserDialog fitChangeUserDialog;
    /**
     * User name chosen before the browser authorization. onGetToken reads it when the redirect
     * comes back through onNewIntent.
     */
    private String syncFitbitUserName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Start reason from the caller, -1 when absent. 11 marks a visitor start, and 13 lets
        // showGuideDialog ask for fit sync on a fresh start.
        int sourceType = getIntent().getIntExtra("REQUEST_CODE", -1);
        mDeviceUtils = new DeviceUtils();
        emailAddress = (String) SPUtils.get(this, StringConstant.SP_Login_ADDRESS, "");
        // A stored login address or a visitor start is required. Otherwise the login screen opens
        // and nothing else here runs, leaving fragments, the receiver and the status listener
        // unset.
        if (TextUtils.isEmpty(emailAddress) && sourceType != 11) {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
            return;
        }
        // On recreation the saved language, default auto, is applied to both this activity and the
        // application context.
        if (null != savedInstanceState) {
            String languageCode = (String) SPUtils.get(this, "LANGUAGE", "auto");
            LocalReceiver.setDefaultLanguage(this, languageCode);
            LocalReceiver.setDefaultLanguage(getApplicationContext(), languageCode);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {   //沉浸状态栏
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        // Order matters. initData sets isVisitorTry and currentUser, which initViews reads.
        // setEvents attaches the nav listener only after the first home fragment is shown. The
        // guide needs fm and currentUser from both steps.
        initData(savedInstanceState, sourceType);
        initViews(savedInstanceState);
        setEvents();
        registerHomeReceiver();
        // 处理引导窗
        showGuideDialog(sourceType, savedInstanceState);
        // Foreground and background changes are then delivered to OnAppStatus.
        MyApplication.getInstance().setOnAppStatusListener(this);
    }

    // 免登录
    private void reLogin(final Context context, final String email) {
        // The server login runs on a new thread so the UI thread is not blocked. Third-party
        // logins send only the address; others also send the stored password.
        new Thread(() -> {
            boolean isThirdLogin = (boolean) SPUtils.get(context, "isLoginByThird", false);
            String password = new UserDao(context).findPassword(email);
            String result = isThirdLogin ? ConnectServerOkHttp.loginByThird(email) : ConnectServerOkHttp.login(email, password);
            // Only the reply notreg acts. It removes the stored login, current user, third-party
            // and fit names and the Fitbit token, then starts LoginActivity; any other reply is
            // ignored.
            if (result.equalsIgnoreCase("notreg")) {
                // 清除记录
                SPUtils.remove(context, "isLoginByThird");
                SPUtils.remove(context, StringConstant.SP_Login_ADDRESS);
                SPUtils.remove(context, StringConstant.SP_CurrentUserName);
                SPUtils.remove(context, "THIRD_TYPE_NAME");
                SPUtils.remove(context, "FIT_USER_NAME");
                FitbitUtils.clearFitbitToken();
                // 跳转登录
                Intent intent = new Intent(context, LoginActivity.class);
                // CLEAR_TASK only takes effect together with NEW_TASK. Together they drop this
                // task's activities, including this one.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                context.startActivity(intent);
            }
        }).start();
    }

    /**
     * 显示引导对话框
     */
    private void showGuideDialog(int sourceType, Bundle savedInstanceState) {
        // Visitors and sessions without a current user get neither the guide nor fit setup, and a
        // saved state also blocks both.
        if (currentUser == null || fm.isStateSaved()) {
            return;
        }
        // SHOW_GUIDE defaults to false. The guide is shown only on a fresh start, and fit setup
        // with its sync prompt follows its dismissal.
        boolean showGuide = (boolean) SPUtils.get(this, "SHOW_GUIDE", false);
        if (showGuide && savedInstanceState == null) {
            GuideDialog guideDialog = new GuideDialog(this, currentUser.getPhoto());
            guideDialog.setDismissListener(v -> {
                initFit(true);
            });
            guideDialog.show();
        } else {
            // Without the guide, the sync prompt is asked only on a fresh start with source 13.
            // Otherwise initFit only restores an existing link without prompting.
            if (savedInstanceState == null && sourceType == 13) {
                initFit(true);
            } else {
                initFit(false);
            }
        }
    }

    /**
     * 第三方
     */
    private void initFit(boolean showSync) {
        if (UtilsSundry.isInChina(this) || isVisitorTry) { // 中国，游客不显示
            return;
        }
        // FIT_USER_NAME holds the local user linked to Google Fit. When it is empty, the helper is
        // keyed on the current user's name and the link is still unset.
        String fitName = (String) SPUtils.get(this, "FIT_USER_NAME", "");
        mGoogleFitUtil = GoogleFitUtil.getInstance(TextUtils.isEmpty(fitName) ? currentUser.getName() : fitName, this);
        fitbitInfo = FitbitUtils.getFitbitInfo();
        // Unlinked case: ask once. OK starts the Google Fit client, whose success reaches
        // onFitConnect; cancel moves on to the Fitbit prompt. With showSync false nothing is
        // shown.
        if (TextUtils.isEmpty(fitName)) {
            if (!showSync || fm.isStateSaved() || isDestroyed() || isFinishing()) {
                return;
            }
            SyncFitDialog dialog = SyncFitDialog.newInstance(0);
            dialog.setOkClickListener(v -> {
                mGoogleFitUtil.buildConfigClient(this);
            });
            dialog.setCancelClickListener(v -> {
                checkAndShowSyncFitBit();
            });
            dialog.show(getSupportFragmentManager(), null);
        } else {
            // Linked case: reconnect if needed, and offer Fitbit only when already connected and
            // showSync is true.
            if (!mGoogleFitUtil.isConnected()) {
                mGoogleFitUtil.buildConfigClient(this);
            } else if (showSync) {
                checkAndShowSyncFitBit();
            }
        }
    }

    /**
     * 提示是否同步到FitBit
     */
    private void checkAndShowSyncFitBit() {
            // When isTokenEmpty returns false, the stored Fitbit info is checked with
            // retrieveTokenState. This activity is passed as the FitbitListener for the reply.
            if (!FitbitUtils.isTokenEmpty(fitbitInfo)) {
                // 当前有选择的FitBit------------检查是否需要重新授权
                FitbitUtils.retrieveTokenState(fitbitInfo, this);
            } else {
                // No usable token, so Fitbit is offered. On OK the current user is remembered as
                // the one to link before the browser authorization opens.
                SyncFitDialog dialog = SyncFitDialog.newInstance(1);
                dialog.setOkClickListener(v -> {
                    syncFitbitUserName = currentUser.getName();
                    toFitbitAuth();
                });
                if (!isDestroyed() && !isFinishing()) {
                    dialog.show(getSupportFragmentManager(), null);
                }
            }
    }


    /**
     * The dialog is reused while it exists, so a second call before dismissal keeps the first
     * names. The last flag tells it whether at most one local user exists, and this activity is
     * its FitSyncDialog.FitSyncListener.
     */
    private void showFitSyncDialog(String syncingUserName, String googleFitUser) {
        if (googleFitSyncDialog == null) {
            googleFitSyncDialog = new FitSyncDialog(this, 0, syncingUserName, googleFitUser, this, userInfoList.size() <= 1);
            googleFitSyncDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    hideFitSyncDialog();
                }
            });
        }
        if (!isFinishing() && !isDestroyed()) {
            googleFitSyncDialog.show();
        }
    }

    /**
     * Dismisses and drops the cached dialog. On a destroyed or finishing activity the reference is
     * kept.
     */
    private void hideFitSyncDialog() {
        if (googleFitSyncDialog == null || isDestroyed() || isFinishing()) {
            return;
        }
        googleFitSyncDialog.dismiss();
        googleFitSyncDialog = null;
    }

    /**
     * Uses the same caching as the sync dialogs. userChanged maps the code that onUserChanged
     * receives: 0 to Google Fit and 1 to Fitbit.
     */
    private void showFitChangeUserDialog(int code, List<FitUser> fitUserList) {
        if (fitChangeUserDialog == null) {
            fitChangeUserDialog = new FitChangeUserDialog(this, code, fitUserList, this);
            fitChangeUserDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    hideFitChangeUserDialog();
                }
            });
        }
        if (!isFinishing() && !isDestroyed()) {
            fitChangeUserDialog.show();
        }
    }

    private void hideFitChangeUserDialog() {
        if (fitChangeUserDialog == null || isDestroyed() || isFinishing()) {
            return;
        }
        fitChangeUserDialog.dismiss();
        fitChangeUserDialog = null;
    }
    // 第三方 end

    @Override
    public void onFitConnect(String name) {
        // 询问同步
        showSyncGoogleFitDialog(name);
    }

    /**
     * On a failed authorization the helper is disconnected and a log line is written.
     * FIT_USER_NAME is left as it was.
     */
    @Override
    public void onFitConnectErr() {
        if (mGoogleFitUtil != null) {
            mGoogleFitUtil.disconnect();
        }
        WriteLogHandler.getInstance().writeLog("google fit授权失败");
    }

    /**
     * Shows the sync dialog for the user being synced next to the stored linked name, which is
     * empty if none is stored.
     */
    private void showSyncGoogleFitDialog(String name) {
        showFitSyncDialog(name, (String) SPUtils.get(this, "FIT_USER_NAME", ""));
    }


    /**
     * Builds one entry per local user, marking those whose name equals name, then shows the
     * chooser; userInfoList must be loaded. Example: users A and B with name B give A unselected
     * and B selected.
     */
    @Override
    public void changeUser(int code, String name) {
        List<FitUser> fitUserList = new ArrayList<>();
        for (UserInfo userInfo : userInfoList) {
            FitUser fitUser = new FitUser();
            fitUser.setUserName(userInfo.getName());
            fitUser.setUserPhoto(userInfo.getPhoto());
            if (TextUtils.equals(name, userInfo.getName())) {
                fitUser.setSelected(true);
            }
            fitUserList.add(fitUser);
        }
        showFitChangeUserDialog(code, fitUserList);
    }

    /**
     * Applies the name directly without showing the chooser.
     */
    @Override
    public void queryUser(int code, String name) {
        userChanged(code, name);
    }

    /**
     * Codes 0 and 1 both go to userChanged, and other codes are ignored.
     */
    @Override
    public void onUserChanged(int code, String name) {
        switch (code) {
            case 0: // google fit 用户改变
                userChanged(code, name);
                break;
            case 1: // fit bit 用户改变
                userChanged(code, name);
                break;
            default:
                break;
        }
    }

    /**
     * Code 0 saves the Google Fit user name and updates the helper. Code 1 stores the name on
     * fitbitInfo and saves that. The my page row is refreshed if that page exists, and each code
     * needs its matching helper or info to be set.
     */
    private void userChanged(int code, String name) {
        switch (code) {
            case 0:
                SPUtils.put(this, "FIT_USER_NAME", name);
                mGoogleFitUtil.setUserName(name);
                if (myFragment != null) {
                    myFragment.setSyncGoogleFitItem(name);
                }
                break;
            case 1:
                fitbitInfo.setUserName(name);
                FitbitUtils.saveFitbitInfo(fitbitInfo);
                if (myFragment != null) {
                    myFragment.setSyncFitbitItem(name);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Called after a measurement is saved for userName. The upload of unsent records runs on its
     * own thread.
     */
    @Override
    public void onSaveData(String userName, float kg, float bfr) {
        // 未同步的数据上传到服务器
        new Thread(() -> InfosUpAndDown.uploadData(emailAddress, new UserInfosSQLiteDAO())).start();
        // 向fit回写数据
        if (mGoogleFitUtil != null && mGoogleFitUtil.isConnected() && TextUtils.equals(mGoogleFitUtil.getUserName(), userName)) {
            WriteLogHandler.getInstance().writeLog("开始同步体重到GoogleFit username:" + userName + " weight:" + kg);
            mGoogleFitUtil.insertData(this, userName, kg);
        } else {
            L.i("GoogleFit未连接");
        }
        // FitBit
        if (!FitbitUtils.isTokenEmpty(fitbitInfo) && TextUtils.equals(fitbitInfo.getUserName(), userName)) {
            WriteLogHandler.getInstance().writeLog("开始同步数据到FitBit username:" + userName + " weight:" + kg + " bfr:" + bfr);
            FitbitUtils.logData(kg, bfr, fitbitInfo);
        } else {
            L.i("FitBit未授权");
        }
    }

    /**
     * Needs mGoogleFitUtil from initFit. If it is not connected, this starts the client, and the
     * dialog then comes from onFitConnect.
     */
    @Override
    public void syncGoogleFit(String syncingUserName) {
        if (mGoogleFitUtil.isConnected()) {
            showSyncGoogleFitDialog(syncingUserName);
        } else {
            mGoogleFitUtil.buildConfigClient(this);
        }
    }

    /**
     * Follows the same reuse rule as showFitSyncDialog, with type 1 and the Fitbit info in place
     * of a name.
     */
    private void showFitbitSyncDialog(String syncingUserName, FitbitInfo fitbitInfo) {
        if (fitbitSyncDialog == null) {
            fitbitSyncDialog = new FitSyncDialog(this, 1, syncingUserName, fitbitInfo, this, userInfoList.size() <= 1);
            fitbitSyncDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    hideFitBitSyncDialog();
                }
            });
        }
        if (!isFinishing() && !isDestroyed()) {
            fitbitSyncDialog.show();
        }
    }

    private void hideFitBitSyncDialog() {
        if (fitbitSyncDialog == null || isDestroyed() || isFinishing()) {
            return;
        }
        fitbitSyncDialog.dismiss();
        fitbitSyncDialog = null;
    }

    /**
     * Without a token the user is remembered and the browser authorization opens. With a token,
     * the sync dialog is shown.
     */
    @Override
    public void syncFitbit(String syncingUserName) {
        if (FitbitUtils.isTokenEmpty(fitbitInfo)) {
            syncFitbitUserName = syncingUserName;
            toFitbitAuth();
        } else {
            showFitbitSyncDialog(syncingUserName, fitbitInfo);
        }
    }

    /**
     * The authorization page opens in another app. Any failure, such as no app able to open the
     * URL, is only printed.
     */
    private void toFitbitAuth() {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(FitbitUtils.getAuthUrl()));
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The authorization redirect arrives here with a code query parameter. Empty codes and the
     * literal text null are skipped; any other code is exchanged for a token, and onGetToken
     * follows.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Uri uri = intent.getData();
        if (uri != null) {
            String authCode = uri.getQueryParameter("code");
            WriteLogHandler.getInstance().writeLog("FitBit授权成功");
            if (!TextUtils.isEmpty(authCode) && !TextUtils.equals(authCode, "null")) {
                FitbitUtils.getToken(authCode, this);
            }
        }
    }

    /**
     * Builds the stored info from the token for syncFitbitUserName, and shows the sync dialog if
     * the result holds a token.
     */
    @Override
    public void onGetToken(FitbitToken fitbitToken) {
        fitbitInfo = FitbitUtils.token2Info(fitbitToken, syncFitbitUserName);
        if (!FitbitUtils.isTokenEmpty(fitbitInfo)) {
            showFitbitSyncDialog(syncFitbitUserName, fitbitInfo);
        }
    }

    /**
     * The token is cleared whatever isRevoke reports.
     */
    @Override
    public void onRevokeToken(boolean isRevoke) {
        FitbitUtils.clearFitbitToken();
    }

    /**
     * An expired token is cleared and the browser authorization starts again. syncFitbitUserName
     * keeps its earlier value.
     */
    @Override
    public void onTokenExpired() {
        FitbitUtils.clearFitbitToken();
        toFitbitAuth();
    }

    /**
     * 注册定位服务开关广播
     */
    private void registerHomeReceiver() {
        // Reacts only to location provider changes. It closes a pending permission dialog and
        // retries scanning, which rechecks both permission and GPS.
        homeWatcherReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                L.i(TAG, "action : " + action);
                if (action == null) return;
                switch (action) {
                    case LocationManager.PROVIDERS_CHANGED_ACTION: // 开启定位服务

                        // 位置信息发生改变
                        hidePermissionDialog();
                        startLeScan();
                        break;
                }
            }
        };
        IntentFilter mFilter = new IntentFilter();
        // The action is added only on API 23 and up. Below that the filter is empty and the
        // receiver gets nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mFilter.addAction(LocationManager.PROVIDERS_CHANGED_ACTION);
        }
        registerReceiver(homeWatcherReceiver, mFilter);
    }

    /**
     * A running timer is left as it is, so repeated background notices do not restart the count of
     * 120.
     */
    private void startTimer() {
        if (timer == null) {
            timer = new MyCountTimer(120, this);
            timer.start();
            L.i(TAG, "启动定时器1");
        }
        L.i(TAG, "启动定时器2");
    }

    /**
     * Clearing the reference lets the next startTimer create a new timer.
     */
    private void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public void onCountChanged(int time) {
        L.e(TAG, "count = " + time);
    }

    /**
     * When the count ends, the scale link is dropped if it is still connected.
     */
    @Override
    public void onTimerFinish() {
        if (binder != null && binder.isConnected()) {
            binder.disconnect();
        }
    }

    /**
     * 初始化数据
     *
     * @param savedInstanceState
     */
    private void initData(Bundle savedInstanceState, int sourceType) {
        // Set first because restored fragments are looked up here and later steps use fm.
        fm = getSupportFragmentManager();
        if (savedInstanceState != null) { // 由系统恢复
            // Each tag is the class's toString, the same tag toFrag uses when adding. Fragments
            // kept by the system are therefore found again instead of duplicated.
            homeAdultFragment = (HomeAdultFragment) fm.findFragmentByTag(HomeAdultFragment.class.toString());
            homeBabyFragment = (HomeBabyFragment) fm.findFragmentByTag(HomeBabyFragment.class.toString());
            recordFragment = (RecordFragment) fm.findFragmentByTag(RecordFragment.class.toString());
            communityFragment = (CommunityFragment) fm.findFragmentByTag(CommunityFragment.class.toString());
            myFragment = (MyFragment) fm.findFragmentByTag(MyFragment.class.toString());
            visitorFragment = (VisitorFragment) fm.findFragmentByTag(VisitorFragment.class.toString());
            // A restored session reloads users but does not repeat reLogin.
            initUsers();
        } else {
            // Visitor start: the user comes from the intent extra, no database users are loaded,
            // and currentUser stays null.
            if (sourceType == 11) { // 游客
                UserInfo userInfo = getIntent().getParcelableExtra("USER_INFO");
                visitorFragment = VisitorFragment.newInstance(userInfo);
                isVisitorTry = true;
            } else { // 正式登录
                isVisitorTry = false;
                initUsers();
                // A logged-in start checks the account with the server in the background, and only
                // when a network is available.
                if (NetUtils.isConnected(this)) {
                    reLogin(this, emailAddress);
                }
            }
        }
    }

    private void initUsers() {
        usersSQLiteDAO = new UserInfosSQLiteDAO();
        // 处理历史数据
        int weightUnit;
        // Stored units are normalised before use. Korean setups force weight and height unit 0,
        // other non-China setups with weight unit 3 are reset to 0, and the rest keep their stored
        // value. Example: a non-China device storing 3 saves 0 and then updates the database rows
        // to 0.
        if (UtilsSundry.isKo(this)) { // 韩国KG,CM
            SPUtils.put(this, "DEFAULT_WEIGHT_UNIT", 0);
            SPUtils.put(this, "USER_HEIGHT_UNIT", 0);
            weightUnit = 0;
        } else if (!UtilsSundry.isInChina(this) && (int) SPUtils.get(this, "DEFAULT_WEIGHT_UNIT", 0) == 3) {
            SPUtils.put(this, "DEFAULT_WEIGHT_UNIT", 0);
            weightUnit = 0;
        } else {
            weightUnit = (int) SPUtils.get(this, "DEFAULT_WEIGHT_UNIT", 0);
        }
        //usersSQLiteDAO 修复历史数据
        usersSQLiteDAO.updateWeightUnit(emailAddress, weightUnit);
        String currentUserName = (String) SPUtils.get(this, StringConstant.SP_CurrentUserName, "");
        // Without a login address or current user name, the list and currentUser stay null, which
        // later skips the guide and fit setup.
        if (TextUtils.isEmpty(emailAddress) || TextUtils.isEmpty(currentUserName)) {
            return;
        }
        // The login address identifies reports sent through the crash reporter.
        CrashReport.setUserId(emailAddress);
        userInfoList = new ArrayList<>();
        userInfoList.addAll(usersSQLiteDAO.getUserList(emailAddress));
        currentUser = DataUtils.getUserByName(currentUserName, emailAddress, userInfoList);
    }

    /**
     * 初始化视图
     *
     * @param savedInstanceState
     */
    private void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_main_new);
        ButterKnife.bind(this);
        // Visitors get the visitor fragment built in initData, so the null argument is not used.
        // For other users, baby mode is taken from the current user.
        if (isVisitorTry) {
            changToVisitor(null);
        } else {
            isBabyMode = DataUtils.isBaby(currentUser);
            // This runs only on a fresh start; after recreation the restored fragments keep their
            // own visibility. setSelectedItemId runs before setEvents attaches the listener, so
            // the home fragment is shown by hand. The repeated call finds it already current and
            // does nothing.
            if (savedInstanceState == null) {
                mainNav.setSelectedItemId(R.id.nav_home);
                changeToHomeFrag();
                changeToHomeFrag();
            }
        }
    }

    /**
     * 设置点击事件
     */
    private void setEvents() {
        // Each tab creates its fragment on first use and reuses it afterwards, and the home tab
        // picks the adult or baby page. The record page is asked to refresh on every selection,
        // and returning true lets the item show as selected.
        mainNav.setOnNavigationItemSelectedListener(item -> {
            switch (item.getItemId()) {
                case R.id.nav_home: // home
                    changeToHomeFrag();
                    break;
                case R.id.nav_record: // 统计
                    if (recordFragment == null) {
                        recordFragment = RecordFragment.newInstance(getString(R.string.history));
                    }
                    recordFragment.setRefreshAgain(); // 刷新数据
                    toFrag(recordFragment);
                    break;
                case R.id.nav_community: // 社区
                    if (communityFragment == null) {
                        communityFragment = CommunityFragment.newInstance("");
                    }
                    toFrag(communityFragment);
                    break;
                case R.id.nav_my: // 我的
                    if (myFragment == null) {
                        myFragment = MyFragment.newInstance(getString(R.string.nav_my));
                    }
                    toFrag(myFragment);
                    break;
            }
            return true;
        });
    }

    /**
     * Switches the container to the given fragment in one transaction: hide every fragment, then
     * add this one with its class tag the first time or show it afterwards. The visitor page hides
     * the bottom bar. commitAllowingStateLoss lets the switch run after state is saved, though the
     * change may then be missing after a restore.
     */
    public void toFrag(Fragment currentFragment) {
        if (this.currentFragment != currentFragment) {
            FragmentTransaction ts = fm.beginTransaction();
            if (currentFragment instanceof VisitorFragment) {
                mainNav.setVisibility(View.GONE);
            } else {
                mainNav.setVisibility(View.VISIBLE);
            }
            // Only home fragments become the receiver of scale callbacks, and the cast expects
            // each of them to implement MainActToHomeFragImpl. Other pages leave impl unchanged.
            if (currentFragment instanceof BaseHomeFragment) {
                impl = (MainActToHomeFragImpl) currentFragment;
            }
            hideAllFrag(ts);
            if (!currentFragment.isAdded()) {
                ts.add(R.id.fl_frag_content, currentFragment, currentFragment.getClass().toString()).commitAllowingStateLoss();
            } else {
                ts.show(currentFragment).commitAllowingStateLoss();
            }
            this.currentFragment = currentFragment;
        }
    }

    /**
     * 隐藏所有的frag
     */
    private void hideAllFrag(FragmentTransaction transaction) {
        // Fragments not yet created or added are skipped. Hiding the target as well does no harm,
        // because toFrag shows it later in the same transaction.
        if (homeAdultFragment != null && homeAdultFragment.isAdded()) {
            transaction.hide(homeAdultFragment);
        }
        if (homeBabyFragment != null && homeBabyFragment.isAdded()) {
            transaction.hide(homeBabyFragment);
        }
        if (visitorFragment != null && visitorFragment.isAdded()) {
            transaction.hide(visitorFragment);
        }
        if (recordFragment != null && recordFragment.isAdded()) {
            transaction.hide(recordFragment);
        }
        if (communityFragment != null && communityFragment.isAdded()) {
            transaction.hide(communityFragment);
        }
        if (myFragment != null && myFragment.isAdded()) {
            transaction.hide(myFragment);
        }
    }

    /**
     * Switches between the adult and baby home pages, and the chosen page also becomes impl.
     */
    @Override
    public void changeBabyMode(boolean babyMode) {
        isBabyMode = babyMode;
        changeToHomeFrag();
    }

    /**
     * Opens manual entry for the current user, passed as a parcelable extra.
     */
    @Override
    public void changeEnterManually() {
        L.i("MainActivity", "手动输入");
        Intent intent = new Intent(this, EnterManuallyActivity.class);
        intent.putExtra("USER_INFO", currentUser);
        startActivity(intent);
    }

    /**
     * Reloads the list from the database and takes userInfo as current. With notify false, the
     * page is not switched even if baby mode changed.
     */
    @Override
    public void userChanged(UserInfo userInfo, boolean notify) {

        if (TextUtils.isEmpty(emailAddress)) {
            return;
        }
        userInfoList = usersSQLiteDAO.getUserList(emailAddress);
        currentUser = userInfo;
        isBabyMode = DataUtils.isBaby(userInfo);
        if (notify) {
            changeToHomeFrag();
        }
    }


    /**
     * Both home fragments can exist at once, with the unused one hidden, so switching back reuses
     * it.
     */
    private void changeToHomeFrag() {
        if (isBabyMode) {
            if (homeBabyFragment == null) {
                homeBabyFragment = HomeBabyFragment.newInstance("");
            }
            toFrag(homeBabyFragment);
        } else {
            if (homeAdultFragment == null) {
                homeAdultFragment = HomeAdultFragment.newInstance("");
            }
            toFrag(homeAdultFragment);
        }
    }

    /**
     * After the base class has handled the error, code -99 is logged as BLE data and every other
     * code as a connection error.
     */
    @Override
    protected void onError(final String errorMessage, final int errorCode) {
        super.onError(errorMessage, errorCode);
        if (-99 == errorCode) {
            WriteLogHandler.getInstance().writeLog("ble数据:" + errorMessage);
        } else {
            WriteLogHandler.getInstance().writeLog("与秤连接发生错误code:" + errorCode + " msg:" + errorMessage);
        }
    }

    /**
     * This and each scale callback below run the base handling first, then pass the data to impl
     * if a home fragment has been shown.
     */
    @Override
    protected void onGetWeightData(final WeiData data) {
        super.onGetWeightData(data);
        if (impl != null) {
            impl.onGetWeightData(data);
        }
    }

    @Override
    protected void onGetSettingStatus(final int result) {
        super.onGetSettingStatus(result);
        if (impl != null) {
            impl.onGetSettingStatus(result);
        }
    }

    @Override
    protected void onGetResult(final int code, final String data) {
        super.onGetResult(code, data);
        if (impl != null) {
            impl.onGetResult(code, data);
        }
    }

    @Override
    protected void onGetFatData(final boolean isSuc, final FatData data) {
        super.onGetFatData(isSuc, data);
        if (impl != null) {
            impl.onGetFatData(isSuc, data);
        }
    }

    @Override
    protected void onGetAuthData(byte[] bytes, byte[] bytes1, byte[] bytes2, boolean b) {

    }

    /**
     * A non-zero id is reported only for a logged-in session with this exact package name, and
     * only when it differs from the stored SP_DID, default 0. Example: stored 0 and did 25 differ,
     * so both the info request and the user binding are sent. The id is logged in every case.
     */
    @Override
    public void onGetDID(int did) {
        if (did != 0) {
            String loginAddress = (String) SPUtils.get(this, StringConstant.SP_Login_ADDRESS, "");
            if (loginAddress == null || loginAddress.isEmpty()) {
                return;
            }
            String packageName = getPackageName();
            if (packageName.equalsIgnoreCase("com.raltazo.iweight")) {
                String saveDID = (String) SPUtils.get(this, "SP_DID", "0");
                if (!TextUtils.equals(saveDID, String.valueOf(did))) {
                    // 更新 DID 信息
                    mDeviceUtils.getDidAppInfo(this, did, packageName);
                    // 绑定 DID
                    mDeviceUtils.addUserCompanyRelation(this, loginAddress, getPackageName(),
                            String.valueOf(did), getResources().getConfiguration().locale.getLanguage());
                }
            }
        }
        WriteLogHandler.getInstance().writeLog("查询到DID:" + did);
    }

    /**
     * Once the activity is back in front, the background countdown stops, and the service is bound
     * if no binder is held yet.
     */
    @Override
    protected void onResume() {
        super.onResume();
        cancelTimer();
        if (binder == null) {
            bindService("");
        }
    }

    @Override
    protected void onServiceBound(WBYService.WBYBinder binder) {
        super.onServiceBound(binder);
        this.binder = binder;
    }

    @Override
    protected void onServiceUnbound() {
        super.onServiceUnbound();
        this.binder = null;
    }

    @Override
    protected void getZalvotiaDevice(BroadData data) {
        super.getZalvotiaDevice(data);
        if (impl != null) {
            impl.onGetZalvotiaDevice(data);
        }
    }

    @Override
    protected void onGetDecimalInfo(DecInfo info) {
        super.onGetDecimalInfo(info);
        if (impl != null) {
            impl.onGetDecimalInfo(info);
        }
    }

    @Override
    protected void onGetAlgorithmInfo(AlgorithmInfo algorithmInfo) {
        super.onGetAlgorithmInfo(algorithmInfo);
        if (impl != null) {
            impl.onGetAlgorithmInfo(algorithmInfo);
        }
    }

    /**
     * State 1004 with a binder stores the device name and, when online, starts a RequestTask for
     * it. State 1000 stops the countdown, and every state is then passed to impl.
     */
    @Override
    protected void onStateChanged(String mac, int connectState, boolean isOTA) {
        super.onStateChanged(mac, connectState, isOTA);
        if (connectState == 1004 && null != binder) {
            if (!TextUtils.isEmpty(binder.getDeviceName())) {
                SPUtils.put(this, StringConstant.SP_DeviceName, binder.getDeviceName());
                if (NetUtils.isConnected(this)) {
                    new RequestTask(this, binder.getDeviceName()).execute();
                }
            }
        } else if (connectState == 1000) {
            cancelTimer();
        }
        if (impl != null) {
            impl.onStateChanged(mac, connectState, isOTA);
        }
    }

    /**
     * Bluetooth turning off stops the countdown before the state reaches impl.
     */
    @Override
    protected void onBluetoothStateChanged(int state) {
        super.onBluetoothStateChanged(state);
        if (state == BluetoothAdapter.STATE_TURNING_OFF) {
            cancelTimer();
        }
        if (impl != null) {
            impl.onBluetoothStateChanged(state);
        }
    }

    @Override
    public boolean isBleEnable() {
        return isBLEEnabled();
    }

    @Override
    public void showBleDialog() {
        showBLEDialog();
    }

    /**
     * 开始扫描
     */
    @Override
    public void startLeScan() {
        // Missing fine location is requested unless state is saved, using the request code that
        // permissionArr maps to that permission. With permission, scanning starts only when GPS is
        // on.
        if (!EasyPermissions.hasPermissions(this, Manifest.permission.ACCESS_FINE_LOCATION) && !fm.isStateSaved()) {
            EasyPermissions.requestPermissions(this, getString(R.string.request_permission_location), permissionArr.keyAt(permissionArr.indexOfValue(Manifest.permission.ACCESS_FINE_LOCATION)), Manifest.permission.ACCESS_FINE_LOCATION);
        } else if (isGpsOpen(this)) {
            startScan();
        } else {
            // REQUEST_GPS comes back through onActivityResult, which retries the scan. The
            // provider receiver also retries when location is switched on.
            showPermissionDialog(getString(R.string.request_permission_location), REQUEST_GPS, false);
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // Only REQUEST_LOCATION restarts the scan on grant.
        if (requestCode == REQUEST_LOCATION && perms.contains(Manifest.permission.ACCESS_FINE_LOCATION)) {
            startLeScan();
        }
    }

    /**
     * A denial of location or storage shows an explanation dialog for that code, and other codes
     * are ignored.
     */
    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        if (requestCode == REQUEST_LOCATION || requestCode == REQUEST_STORAGE) {
            showDialogs(requestCode);
        }
    }

    @Override
    public void cancel(int type) {
        super.cancel(type);
        // Cancelling any prompt except REQUEST_STORAGE while location permission is still missing
        // shows the prompt again.
        if (type != REQUEST_STORAGE && !EasyPermissions.hasPermissions(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
            showDialogs(type);
        }

    }

    /**
     * 展示dialog
     *
     * @param requestCode 权限类型
     */
    private void showDialogs(int requestCode) {
        // Location and storage codes each get their own message, and other codes show nothing.
        if (requestCode == REQUEST_LOCATION) {
            showPermissionDialog(getString(R.string.request_permission_location), REQUEST_LOCATION, false);
        } else if (requestCode == REQUEST_STORAGE) {
            showPermissionDialog(getString(R.string.request_permission_storage), REQUEST_STORAGE, false);
        }
    }


    @Override
    public void stopLeScan() {
        stopScan();
    }

    @Override
    public void syncUser(User user) {
        if (binder != null && user != null) {
            binder.syncUser(user);
        }
    }

    @Override
    public void syncHistory() {
        if (binder != null) {
            binder.syncHistory();
        }
    }

    /**
     * Null or empty lists are not sent, and errors from the binder are printed, not rethrown.
     */
    @Override
    public void syncUserList(List<User> users) {
        if (binder != null) {
            int size = (null == users) ? 0 : users.size();
            if (size != 0) {
                try {
                    binder.syncUserList(users);
                    WriteLogHandler.getInstance().writeLog("同步用户列表");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void syncUnit(byte unit) {
        if (binder != null) {
            binder.syncUnit(unit);
        }
    }

    @Override
    public void syncDate() {
        if (binder != null) {
            binder.syncDate();
            WriteLogHandler.getInstance().writeLog("同步日期");
        }
    }

    @Override
    public void getDecimalInfo() {
        if (binder != null) {
            binder.getDecimalInfo();
        }
    }

    /**
     * An existing visitor fragment is reused, so userInfo only matters the first time.
     */
    @Override
    public void changToVisitor(UserInfo userInfo) {

        if (visitorFragment == null) {
            visitorFragment = VisitorFragment.newInstance(userInfo);
        }
        toFrag(visitorFragment);
    }

    /**
     * After a visitor logs in, the home page is shown; otherwise the activity closes.
     */
    @Override
    public void closeVisitor(boolean login) {

        if (login) {
            changeToHomeFrag();
        } else {
            finish();
        }
    }

    @Override
    public void connectDevice(String address) {

        startConnect(address);
    }

    @Override
    public boolean isConnect() {

        return binder != null && binder.isConnected();
    }

    /**
     * Without a binder this reports 1000, the same value onStateChanged uses to stop the
     * countdown.
     */
    @Override
    public int getConnectState() {

        return binder == null ? 1000 : binder.getConnectState();
    }

    @Override
    public void disConnect() {

        if (binder != null) {
            binder.disconnect();
        }
    }

    /**
     * The scale is disconnected while the binder is still held, before the base class runs. The
     * receiver is unregistered only if onCreate registered it.
     */
    @Override
    protected void onDestroy() {
        if (isConnect()) {
            binder.disconnect();
        }
        super.onDestroy();
        stopScan();
        if (mGoogleFitUtil != null) {
            mGoogleFitUtil.disconnect();
        }
        if (homeWatcherReceiver != null) {
            unregisterReceiver(homeWatcherReceiver);
        }
    }

    /**
     * Opens login, asks Fitbit to revoke a stored token, then closes. onRevokeToken clears the
     * local token.
     */
    @Override
    public void logout() {

        startActivity(new Intent(this, LoginActivity.class));
        // 清除数据
        if (!FitbitUtils.isTokenEmpty(fitbitInfo)) {
            FitbitUtils.revokeToken(fitbitInfo.getAccess_token(), this);
        }
        finish();
    }

    @Override
    public void updateUser(User user) {

        if (binder != null) {
            binder.updateUser(user);
        }
    }

    /**
     * Selecting the tab fires the nav listener, which shows and refreshes the record page.
     */
    @Override
    public void toRecord() {

        mainNav.setSelectedItemId(R.id.nav_record);
    }

    /**
     * REQUEST_LOCATION rechecks the permission and either asks again or scans. REQUEST_GPS retries
     * the scan.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_LOCATION) {
            if (!EasyPermissions.hasPermissions(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                showDialogs(REQUEST_LOCATION);
            } else {
                startLeScan();
            }
        } else if (requestCode == REQUEST_GPS) {
            // 启动扫描
            startLeScan();
        } else if (requestCode == GoogleFitUtil.GOOGLE_SIGN_IN) {
            // After recreation the helper may be missing. It is rebuilt with the same name rule as
            // initFit and then handed the sign-in data.
            if (mGoogleFitUtil != null) {
                // google fit 授权返回
                mGoogleFitUtil.resultforSingin(data);
            } else {
                // currentUser must be set here when no fit name is stored.
                String fitName = (String) SPUtils.get(this, "FIT_USER_NAME", "");
                mGoogleFitUtil = GoogleFitUtil.getInstance(TextUtils.isEmpty(fitName) ? currentUser.getName() : fitName, this);
                mGoogleFitUtil.resultforSingin(data);
            }
        }
    }

    /**
     * Time of the last back press in milliseconds. It starts at 0, so the first press always shows
     * the hint.
     */
    private long time;

    /**
     * Exits only on a second press within 2000 ms while this is the task root; when it is not the
     * task root, back does nothing here. Example: presses at 10000 and 11500 exit, while presses
     * at 10000 and 12500 only reset the window.
     */
    @Override
    public void onBackPressed() {
        if (isTaskRoot()) {
            long currentTime = System.currentTimeMillis();
            if (currentTime - time > 2000) {
                time = currentTime;
                Toast.makeText(this, R.string.exit_app_tip, Toast.LENGTH_SHORT).show();
            } else {
                try {
                    super.onBackPressed();
                    // The static baby flag on HomeAdultFragment is reset on exit.
                    HomeAdultFragment.isBabyMode = false;
                    System.gc();// 垃圾回收,释放内存
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Replaces only currentUser; baby mode and the user list are left as they are.
     */
    public void setCurrentUser(UserInfo userInfo) {
        currentUser = userInfo;
    }

    /**
     * true, logged as foreground, stops the countdown. false starts it, so the scale is dropped if
     * the app stays in the background until it ends.
     */
    @Override
    public void OnAppStatus(boolean status) {
        L.i(TAG, "app是否为前台:" + status);
        if (status) {
            cancelTimer();
        } else {
            startTimer();
        }
    }

    // Fragment 与 MainActivity 的接口(MainAct->HomeFrag)
    public interface MainActToHomeFragImpl {
        /**
         * Every method mirrors a scale callback of this activity, and only the fragment held in
         * impl receives them.
         */
        void onStateChanged(String mac, int connectState, boolean isOTA);

        void onGetWeightData(WeiData data);

        void onGetFatData(boolean isSuc, FatData data);

        void onGetZalvotiaDevice(BroadData data);

        void onGetSettingStatus(int result);

        void onBluetoothStateChanged(int state);

        void onGetResult(int code, String data);

        void onGetDecimalInfo(DecInfo decInfo);

        void onGetAlgorithmInfo(AlgorithmInfo algorithmInfo);
    }

}
