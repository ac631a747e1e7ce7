/*
 * Builds each main page around a shared title bar layout. onCreateView reloads the account data,
 * inflates the title and content layouts that the subclass supplies into two slots, binds the
 * views, then sets the title, avatar and right icon. currentUser and deviceData are static, so
 * whichever page last ran initBaseData sets the current user for all pages. Title bar clicks reach
 * the three abstract handlers through the generated binding. The open helpers start other
 * activities, mostly for a result, with fixed extra keys.
 */
package com.raltazo.iweight.fragment.base;

import zalvotia.net.cn.iweightlibrary.entity.FatData;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.raltazo.iweight.R;
import com.raltazo.iweight.dao.UserInfosSQLiteDAO;
import com.raltazo.iweight.entity.CustomDeviceData;
import com.raltazo.iweight.entity.UserInfo;
import com.raltazo.iweight.impl.BaseFragToMainActImpl;
import com.raltazo.iweight.utils.DataUtils;
import com.raltazo.iweight.utils.SPUtils;
import com.raltazo.iweight.utils.StringConstant;
import com.raltazo.iweight.utils.UtilsSundry;

import java.util.List;

/**
 * 主界面各页的基类：标题栏（左：当前用户头像，中：标题与副标题，右：图标）下放子类的内容布局；
 * 载入登录邮箱、用户、当前用户与已绑定的秤
 */
public abstract class BaseFragment extends Fragment {
    /**
     * Argument key under which newInstance stores the title that onCreateView shows.
     */
    private static final String ARG_TITLE = "TITLE";
    /**
     * Title type 1 hides the title bar (the page brings its own top, e.g. tabs).
     */
    public static final int TITLE_TYPE_NONE = 1;

    /**
     * The user shown on every page, shared by all of them.
     */
    public static UserInfo currentUser;
    /**
     * The scale Home follows, shared by all pages (Home picks it from the scan; null: none yet).
     */
    protected static CustomDeviceData deviceData;

    /**
     * The host activity when it implements the interface; it is null before attach, after detach,
     * and when the host does not implement it.
     */
    protected BaseFragToMainActImpl impl;
    /**
     * This and the DAO and lists below are filled by initBaseData, which first runs at the start
     * of onCreateView, so they are null before the first view is created.
     */
    protected String emailAddress;
    protected UserInfosSQLiteDAO usersSQLiteDAO;
    protected List<UserInfo> userInfoList;
    protected List<CustomDeviceData> deviceDataList;
    /**
     * The visitor profile handed in as argument USER_INFO (null: none yet).
     */
    protected UserInfo visitor;

    @BindView(R.id.rl_base_title)
    View rlTitle;
    @BindView(R.id.iv_base_title_left)
    ImageView ivTitleLeft;
    @BindView(R.id.tv_base_title)
    protected TextView toolBarTitle;
    @BindView(R.id.tv_base_subtitle)
    TextView tvSubTitle;
    @BindView(R.id.iv_base_title_right)
    ImageView ivTitleRight;
    private Unbinder unbinder;

    /**
     * Returns the view to put into the middle slot of the title bar, or null for none.
     */
    protected abstract View inflateTitleContentLayout(LayoutInflater inflater, ViewGroup container);

    /**
     * Returns the page body placed under the title bar, or null to leave the content frame empty.
     */
    protected abstract View inflateContentLayout(LayoutInflater inflater, ViewGroup container);

    /**
     * 0: title bar, TITLE_TYPE_NONE: none.
     */
    protected abstract int setTitleType();

    /**
     * Called for clicks on the avatar; the next two handlers get clicks on the title area and the
     * right icon.
     */
    protected abstract void onTitleLeftClick(View v);

    protected abstract void onTitleMiddleClick(View v);

    protected abstract void onTitleRightClick(View v);

    /**
     * Puts the title into a new arguments bundle and returns the same fragment, so subclasses can
     * cast it; any arguments set earlier are replaced.
     */
    public static Fragment newInstance(Fragment fragment, String title) {
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // A host that does not implement the interface leaves impl null.
        if (context instanceof BaseFragToMainActImpl) {
            impl = (BaseFragToMainActImpl) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        impl = null;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Data is loaded before inflating so that currentUser is ready for setTitleLeft below.
        initBaseData();
        View root = inflater.inflate(R.layout.fragment_base_title, container, false);
        ViewGroup middle = root.findViewById(R.id.ll_base_title_middle);
        View titleContent = inflateTitleContentLayout(inflater, middle);
        if (titleContent != null) {
            middle.addView(titleContent);
        }
        ViewGroup content = root.findViewById(R.id.fl_base_fragment_content);
        View contentView = inflateContentLayout(inflater, content);
        if (contentView != null) {
            content.addView(contentView);
        }
        // The subclass's views are bound too, so they can be used as soon as this returns.
        unbinder = ButterKnife.bind(this, root);
        // Any value other than TITLE_TYPE_NONE, such as 0, shows the bar.
        rlTitle.setVisibility(setTitleType() == TITLE_TYPE_NONE ? View.GONE : View.VISIBLE);
        // Without arguments the title is empty.
        toolBarTitle.setText(getArguments() == null ? "" : getArguments().getString(ARG_TITLE));
        setTitleLeft(currentUser);
        // Every page starts with the settings icon on the right; a subclass can replace or hide it
        // afterwards, for example with setTitleRight(-1).
        setTitleRight(R.mipmap.record_setting_bt);
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Null if onCreateView never reached the bind call; clearing it keeps a later call from
        // unbinding twice.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    /**
     * 载入登录邮箱、用户列表、当前用户（SP_CurrentUserName）与已绑定的秤
     */
    protected void initBaseData() {
        // Both stored values default to the empty string when nothing is saved.
        emailAddress = (String) SPUtils.get(getContext(), StringConstant.SP_Login_ADDRESS, "");
        String currentUserName = (String) SPUtils.get(getContext(), StringConstant.SP_CurrentUserName, "");
        // Each call replaces the DAO and reloads both lists, so the data reflects the database at
        // the time of the call.
        usersSQLiteDAO = new UserInfosSQLiteDAO();
        userInfoList = usersSQLiteDAO.getUserList(emailAddress);
        deviceDataList = usersSQLiteDAO.queryDevices(emailAddress);
        // Without a login or a chosen user there is no current user (visitor mode, first start).
        currentUser = TextUtils.isEmpty(emailAddress) || TextUtils.isEmpty(currentUserName)
                ? null : DataUtils.getUserByName(currentUserName, emailAddress, userInfoList);
        // Read again on every call, so it follows the arguments as they are at that moment.
        visitor = getArguments() == null ? null : (UserInfo) getArguments().getParcelable("USER_INFO");
    }

    public void setTitle(int resId) {
        toolBarTitle.setText(resId);
    }

    /**
     * 标题与副标题；an empty subtitle is hidden.
     */
    public void setSubTitle(String title, String subTitle) {
        toolBarTitle.setText(title);
        tvSubTitle.setText(subTitle);
        // A null subtitle is hidden too, because TextUtils.isEmpty treats null as empty.
        tvSubTitle.setVisibility(TextUtils.isEmpty(subTitle) ? View.GONE : View.VISIBLE);
    }

    /**
     * 左侧用户头像；null hides it.
     */
    public void setTitleLeft(UserInfo userInfo) {
        if (userInfo == null) {
            ivTitleLeft.setVisibility(View.GONE);
            return;
        }
        ivTitleLeft.setVisibility(View.VISIBLE);
        UtilsSundry.setUserPhoto(ivTitleLeft, userInfo.getPhoto());
    }

    /**
     * 右侧图标；-1 hides it.
     */
    public void setTitleRight(int resId) {
        // -1 is the hide marker; any other value is taken as a drawable resource id.
        if (resId == -1) {
            ivTitleRight.setVisibility(View.GONE);
        } else {
            ivTitleRight.setVisibility(View.VISIBLE);
            ivTitleRight.setImageResource(resId);
        }
    }

    protected void openAct(Class<?> cls) {
        startActivity(new Intent(getContext(), cls));
    }

    /**
     * Extras REQUEST_CODE, CURRENT_EMAIL and, when given, BODY_FAT_DATA.
     */
    protected void openActForResult(Class<?> cls, int requestCode, String email, FatData fatData) {
        Intent intent = new Intent(getContext(), cls);
        intent.putExtra("REQUEST_CODE", requestCode);
        intent.putExtra("CURRENT_EMAIL", email);
        // Without fat data the BODY_FAT_DATA extra is left out rather than stored as null.
        if (fatData != null) {
            intent.putExtra("BODY_FAT_DATA", fatData);
        }
        startActivityForResult(intent, requestCode);
    }

    /**
     * Extras USER_INFO (the user's name) and REQUEST_CODE.
     */
    protected void openActForResult(Class<?> cls, String userName, int requestCode) {
        Intent intent = new Intent(getContext(), cls);
        // This stores the user's name under the same USER_INFO key that home2AddVisitor uses for a
        // UserInfo object, so the receiving activity must know which form to expect.
        intent.putExtra("USER_INFO", userName);
        intent.putExtra("REQUEST_CODE", requestCode);
        startActivityForResult(intent, requestCode);
    }

    /**
     * 游客：extras USER_INFO (the visitor, may be null) and REQUEST_CODE.
     */
    protected void home2AddVisitor(Class<?> cls, UserInfo visitor, int requestCode) {
        Intent intent = new Intent(getContext(), cls);
        intent.putExtra("USER_INFO", visitor);
        intent.putExtra("REQUEST_CODE", requestCode);
        startActivityForResult(intent, requestCode);
    }

    /**
     * 设备管理：extras DEVICE_DATA (may be null), CURRENT_EMAIL and REQUEST_CODE.
     */
    protected void my2DeviceManage(Class<?> cls, int requestCode, CustomDeviceData device) {
        Intent intent = new Intent(getContext(), cls);
        intent.putExtra("DEVICE_DATA", device);
        // The email is this page's emailAddress, as last loaded by initBaseData.
        intent.putExtra("CURRENT_EMAIL", emailAddress);
        intent.putExtra("REQUEST_CODE", requestCode);
        startActivityForResult(intent, requestCode);
    }
}
