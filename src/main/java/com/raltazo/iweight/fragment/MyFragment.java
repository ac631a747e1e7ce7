/*
 * Builds the "my" settings screen: a header showing the current user's photo, name and account ID,
 * followed by rows for users, reminders, unit, devices, version or feedback, Google Fit, Fitbit
 * and account security. initBaseData fills one MyItems model per row with icon, title and optional
 * value, and onViewCreated copies those models into the bound row views through setItem and
 * setHeaderItem, hiding some rows by region. All clicks pass through onClick, which opens other
 * screens, some with request codes 2 to 6 and 10007. onActivityResult handles those codes by
 * recreating the activity, reloading users and the header, and pushing the user list or unit to a
 * connected scale through impl.
 */
package com.raltazo.iweight.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.raltazo.iweight.R;
import com.raltazo.iweight.entity.MyItems;
import com.raltazo.iweight.fragment.base.BaseFragment;
import com.raltazo.iweight.ui.BindDeviceActivity;
import com.raltazo.iweight.ui.ChangeLanguageActivity;
import com.raltazo.iweight.ui.ChangeUnitActivity;
import com.raltazo.iweight.ui.DeviceManageActivity;
import com.raltazo.iweight.ui.EditUserActivity;
import com.raltazo.iweight.ui.FaqActivity;
import com.raltazo.iweight.ui.FeedBackActivity;
import com.raltazo.iweight.ui.MuBiaoActivity;
import com.raltazo.iweight.ui.UserManageActivity;
import com.raltazo.iweight.ui.account.AccountSecurityActivity;
import com.raltazo.iweight.ui.base.MyApplication;
import com.raltazo.iweight.utils.DataUtils;
import com.raltazo.iweight.utils.SPUtils;
import com.raltazo.iweight.utils.UtilsSundry;

public class MyFragment extends BaseFragment {

    /**
     * Each row is a ConstraintLayout; setItem finds its icon, title and value children by fixed
     * ids, so every row layout must contain iv_my_left, tv_my_title and tv_my_value.
     */
    @BindView(R.id.my_item_header) ConstraintLayout myItemHeader;
    @BindView(R.id.my_item_users) ConstraintLayout myItemUsers;
    @BindView(R.id.my_item_reminder) ConstraintLayout myItemReminder;
    @BindView(R.id.my_item_unit) ConstraintLayout myItemUnit;
    @BindView(R.id.my_item_device) ConstraintLayout myItemDevice;
    @BindView(R.id.my_item_feedback) ConstraintLayout myItemFeedback;
    @BindView(R.id.my_item_version) ConstraintLayout myItemVersion;
    @BindView(R.id.my_item_fitness) ConstraintLayout myItemFitness;
    @BindView(R.id.my_item_fitbit) ConstraintLayout myItemFitbit;
    @BindView(R.id.my_item_logout) ConstraintLayout myItemLogout;
    @BindView(R.id.language_tip) TextView languageTipTv;

    /**
     * Row models are rebuilt on every initBaseData call, so the rows show new values only after
     * setItem or setHeaderItem runs again.
     */
    private MyItems headerItem;
    private MyItems usersItem;
    private MyItems reminderItem;
    private MyItems unitItem;
    private MyItems myDeviceItem;
    private MyItems feedbackItem;
    private MyItems versionItem;
    private MyItems fitnessItem;
    private MyItems fitbitItem;
    private MyItems aboutUsItem;
    private MyItems logoutItem;

    /**
     * One handler serves every clickable row and switches on the view id. Rows that need the
     * current user's name do nothing while currentUser is null.
     */
    @OnClick({R.id.my_item_header, R.id.my_item_users, R.id.my_item_reminder, R.id.my_item_unit, R.id.my_item_device, R.id.my_item_feedback, R.id.my_item_fitness, R.id.my_item_fitbit, R.id.my_item_logout, R.id.faq, R.id.language})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.my_item_header:
                if (currentUser != null) {
                    openActForResult(EditUserActivity.class, currentUser.getName(), 4);
                }
                break;
            case R.id.my_item_users:
                toUserManage();
                break;
            case R.id.my_item_reminder:
                toTargetReminder();
                break;
            case R.id.my_item_unit:
                if (currentUser != null) {
                    openActForResult(ChangeUnitActivity.class, currentUser.getName(), 3);
                }
                break;
            case R.id.my_item_device:
                // Before leaving for a device screen, any scan is stopped, and the connection is
                // dropped when its state is 1001.
                if (impl != null) {
                    impl.stopLeScan();
                    if (impl.getConnectState() == 1001) {
                        impl.disConnect();
                    }
                }
                // The manage screen opens when devices are stored or a connection is live.
                // Otherwise the bind screen opens with the email address. For example, an empty
                // deviceDataList and a null impl lead to BindDeviceActivity with code 6.
                if (deviceDataList.size() > 0) {
                    my2DeviceManage(DeviceManageActivity.class, 5, deviceData);
                } else if (impl != null) {
                    if (impl.isConnect()) {
                        my2DeviceManage(DeviceManageActivity.class, 5, deviceData);
                    } else {
                        openActForResult(BindDeviceActivity.class, 6, emailAddress, null);
                    }
                } else {
                    openActForResult(BindDeviceActivity.class, 6, emailAddress, null);
                }
                break;
            case R.id.my_item_feedback:
                openAct(FeedBackActivity.class);
                break;
            case R.id.my_item_fitness:
                // The current user's name is passed to the sync. Without impl or a user, the click
                // is ignored.
                if (impl != null && currentUser != null) {
                    impl.syncGoogleFit(currentUser.getName());
                }
                break;
            case R.id.my_item_fitbit:
                if (impl != null && currentUser != null) {
                    impl.syncFitbit(currentUser.getName());
                }
                break;
            case R.id.my_item_logout:
                openAct(AccountSecurityActivity.class);
                break;
            case R.id.language:
                // 10007 is the code onActivityResult checks before recreating the activity after a
                // language change.
                Intent intent = new Intent(getContext(), ChangeLanguageActivity.class);
                startActivityForResult(intent, 10007);
                break;
            case R.id.faq:
                openAct(FaqActivity.class);
                break;
        }
    }

    public static MyFragment newInstance(String name) {
        return (MyFragment) newInstance(new MyFragment(), name);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // languageTipTv is used after super.onCreateView, so the view binding must be in place
        // once that call returns.
        View v = super.onCreateView(inflater, container, savedInstanceState);
        setTitleLeft(null);
        setTitleRight(-1);
        setTitle(R.string.nav_my);
        // The LANGUAGE preference defaults to "auto", which shows the localized auto label; any
        // other stored value is shown exactly as stored.
        String language = (String) SPUtils.get(container.getContext(), "LANGUAGE", "auto");
        if ("auto".equals(language)) {
            languageTipTv.setText(R.string.auto);
        } else {
            languageTipTv.setText(language);
        }

        return v;
    }

    @Override
    protected void initBaseData() {
        super.initBaseData();
        headerItem = new MyItems();
        // With no current user, the header falls back to the default icon and an empty name. The
        // ID line is "ID:" followed by the stored ACCOUNT_ID.
        headerItem.icon = currentUser == null ? getDrawable(R.mipmap.iv_default_man) : new BitmapDrawable(currentUser.getPhoto());
        headerItem.title = currentUser == null ? "" : currentUser.getName();
        headerItem.value = "ID:" + SPUtils.get(getContext(), "ACCOUNT_ID", "");

        usersItem = new MyItems();
        usersItem.icon = getDrawable(R.mipmap.ic_my_user_manage);
        usersItem.title = getString(R.string.frag_my_user_manage);

        reminderItem = new MyItems();
        reminderItem.icon = getDrawable(R.mipmap.iv_mubiaoshezhi);
        reminderItem.title = getString(R.string.mubiaotixing);

        unitItem = new MyItems();
        unitItem.icon = getDrawable(R.mipmap.iv_danweiqiehuan);
        unitItem.title = getString(R.string.danweiqiehuan);

        myDeviceItem = new MyItems();
        myDeviceItem.icon = getDrawable(R.mipmap.iv_setting_binddevice);
        myDeviceItem.title = getString(R.string.hint_my_device);

        feedbackItem = new MyItems();
        feedbackItem.icon = getDrawable(R.mipmap.iv_yijianfankui);
        feedbackItem.title = getString(R.string.yijianfankui);

        aboutUsItem = new MyItems();
        aboutUsItem.icon = getDrawable(R.mipmap.iv_guanyuwomen);
        aboutUsItem.title = getString(R.string.guanyuwomen);

        versionItem = new MyItems();
        versionItem.icon = getDrawable(R.mipmap.iv_guanyuwomen);
        // Both the ASCII colon and the full-width colon are stripped, so a label like "Current
        // version：" becomes "Current version".
        String currentVersion = getString(R.string.current_version).replace(":", "");
        versionItem.title = currentVersion.replace("：", "");
        versionItem.value = "1.0.2";

        fitnessItem = new MyItems();
        fitnessItem.icon = getDrawable(R.mipmap.iv_google_fit);
        fitnessItem.title = getString(R.string.fit_google);
        // The stored Google Fit account name is shown only when non-empty. Otherwise value stays
        // null, and setItem shows an empty string.
        String name = (String) SPUtils.get(MyApplication.getInstance().getApplicationContext(), "FIT_USER_NAME", "");
        if (!TextUtils.isEmpty(name)) {
            fitnessItem.value = name;
        }

        fitbitItem = new MyItems();
        fitbitItem.icon = getDrawable(R.mipmap.iv_my_fitbit);
        fitbitItem.title = getString(R.string.fitbit);
        name = (String) SPUtils.get(MyApplication.getInstance().getApplicationContext(), "FITBIT_USER_NAME", "");
        if (!TextUtils.isEmpty(name)) {
            fitbitItem.value = name;
        }

        logoutItem = new MyItems();
        logoutItem.icon = getDrawable(R.mipmap.me_account_safe_ic);
        logoutItem.title = getString(R.string.me_account_security_title);
    }

    private Drawable getDrawable(@DrawableRes int id) {
        return getResources().getDrawable(id);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The models built in initBaseData must already be set here; a null model would fail
        // inside setItem.
        setHeaderItem(headerItem);
        setItem(myItemUsers, usersItem);
        setItem(myItemReminder, reminderItem);
        setItem(myItemUnit, unitItem);
        setItem(myItemDevice, myDeviceItem);
        setItem(myItemFeedback, feedbackItem);
        setItem(myItemVersion, versionItem);
        setItem(myItemFitness, fitnessItem);
        setItem(myItemFitbit, fitbitItem);
        setItem(myItemLogout, logoutItem);

        // The Google Fit and Fitbit rows are hidden whenever UtilsSundry.isInChina returns true
        // for this context.
        if (UtilsSundry.isInChina(getContext())) {
            myItemFitness.setVisibility(View.GONE);
        }
        if (UtilsSundry.isInChina(getContext())) {
            myItemFitbit.setVisibility(View.GONE);
        }

        if (TextUtils.equals("com.elink.hesley", "zalvotia.net.cn.youji")) {
            myItemFitness.setVisibility(View.GONE);
            myItemFitbit.setVisibility(View.GONE);
        }

        // The two literals differ, so the else branch runs: the version row is hidden and the
        // feedback row is shown.
        if (TextUtils.equals("com.elink.hesley", "com.raltazo.vitalbodyplus")) {
            myItemVersion.setVisibility(View.VISIBLE);
            myItemFeedback.setVisibility(View.GONE);
        } else {
            myItemVersion.setVisibility(View.GONE);
            myItemFeedback.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The header uses its own child ids, not the ones setItem looks for, and shows value as given,
     * without setItem's empty-string fallback.
     */
    private void setHeaderItem(MyItems items) {
        ImageView leftIv = myItemHeader.findViewById(R.id.iv_my_header_left);
        TextView leftTvTitle = myItemHeader.findViewById(R.id.tv_my_header_title);
        TextView leftTvValue = myItemHeader.findViewById(R.id.tv_my_user_id_title);
        leftIv.setImageDrawable(items.icon);
        leftTvTitle.setText(items.title);
        leftTvValue.setText(items.value);
    }

    /**
     * A null or empty value is written as an empty string, so a row whose model has no value
     * clears any old text.
     */
    private void setItem(View v, MyItems items) {
        ImageView leftIv = v.findViewById(R.id.iv_my_left);
        TextView leftTvTitle = v.findViewById(R.id.tv_my_title);
        TextView rightTvValue = v.findViewById(R.id.tv_my_value);
        leftIv.setImageDrawable(items.icon);
        leftTvTitle.setText(items.title);
        rightTvValue.setText(TextUtils.isEmpty(items.value) ? "" : items.value);
    }

    /**
     * No title content layout is supplied; only inflateContentLayout returns a view.
     */
    @Override
    protected View inflateTitleContentLayout(LayoutInflater inflater, ViewGroup container) {
        return null;
    }

    @Override
    protected View inflateContentLayout(LayoutInflater inflater, ViewGroup container) {
        // attachToRoot is false, so attaching the view is left to the caller.
        return inflater.inflate(R.layout.fragment_my_footer, container, false);
    }

    @Override
    protected void onTitleLeftClick(View v) {

    }

    @Override
    protected void onTitleMiddleClick(View v) {

    }

    @Override
    protected void onTitleRightClick(View v) {

    }

    /**
     * Updates the model and redraws the row at once. The row views must still be bound, or
     * myItemFitness is null.
     */
    public void setSyncGoogleFitItem(String name) {
        fitnessItem.value = name;
        setItem(myItemFitness, fitnessItem);
    }

    /**
     * Same as the Google Fit case, for the Fitbit row.
     */
    public void setSyncFitbitItem(String name) {
        fitbitItem.value = name;
        setItem(myItemFitbit, fitbitItem);
    }

    @Override
    protected int setTitleType() {
        return 0;
    }

    /**
     * The header is refreshed each time the fragment is shown again, because the current user may
     * have changed while it was hidden.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            updateHeaderItem();
        }
    }

    /**
     * Only the name and photo are refreshed; the ID line keeps the value set in initBaseData. With
     * no current user, nothing changes.
     */
    private void updateHeaderItem() {
        if (currentUser != null) {
            headerItem.title = currentUser.getName();
            headerItem.icon = new BitmapDrawable(currentUser.getPhoto());
            setHeaderItem(headerItem);
        }
    }

    /**
     * Code 2 has no case of its own in onActivityResult and falls into the generic RESULT_OK
     * reload.
     */
    private void toUserManage() {
        Intent intent = new Intent(getContext(), UserManageActivity.class);
        startActivityForResult(intent, 2);
    }

    /**
     * Started without a request code, so returning from it never triggers a reload here.
     */
    private void toTargetReminder() {
        Intent intent = new Intent(getContext(), MuBiaoActivity.class);
        startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i("TAG", "MyFragment onActivityResult: requestCode " + requestCode);
        // 修改语言，销毁Activity重建
        if (requestCode == 10007 && resultCode == Activity.RESULT_OK && getActivity() != null) {
            Log.i("TAG", "onActivityResult: recreate ---------------------------- ");
            getActivity().recreate();
            // Returning skips the reload below, because recreate rebuilds the activity and its
            // fragments anyway.
            return;
        }
        // Any other successful result (request codes 2 to 6) may have changed the users, so the
        // header is redrawn and a connected scale gets the user list.
        if (resultCode == Activity.RESULT_OK) {
            initBaseData();// reload the users, the current one and the scales
            // 更新顶部信息
            updateHeaderItem();
            if (impl != null && impl.isConnect()) {
                impl.syncUserList(DataUtils.userInfoList2UserList(userInfoList));
            }
        }
        // ChangeUnitActivity stored a new weight unit, which is sent to the scale.
        if (requestCode == 3 && resultCode == Activity.RESULT_OK && impl != null) {
            // For code 3, the generic branch above has already resynced the users, so the unit
            // goes out after them. The stored Integer, default 0, is narrowed to a byte; a stored
            // 1 is sent as (byte) 1.
            impl.syncUnit((byte) (int) SPUtils.get(getContext(), "DEFAULT_WEIGHT_UNIT", 0));
        }
    }
}
