/*
 * Lists the users of the logged-in account and opens the add and edit screens. showUsers reloads
 * userInfoList from the DAO and rebuilds every row; the same list drives addUser's limit check. A
 * RESULT_OK from either child screen triggers a reload and sets this page's own result, so whoever
 * opened it can refresh too.
 */
package com.raltazo.iweight.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.raltazo.iweight.R;
import com.raltazo.iweight.dao.UserInfosSQLiteDAO;
import com.raltazo.iweight.entity.UserInfo;
import com.raltazo.iweight.ui.base.BaseActivity;
import com.raltazo.iweight.utils.SPUtils;
import com.raltazo.iweight.utils.StringConstant;
import com.raltazo.iweight.utils.T;
import com.raltazo.iweight.utils.UtilsSundry;

import java.util.List;

/**
 * 用户管理：the account's users; a row opens EditUserActivity (request 7), the button
 * AddUserActivity (request 0). Returns RESULT_OK to the Me page once a user was changed, added or
 * deleted.
 */
public class UserManageActivity extends BaseActivity {
    /**
     * Each request code is also sent as the REQUEST_CODE extra. onActivityResult treats both codes
     * the same way.
     */
    private static final int REQUEST_ADD_USER = 0;
    private static final int REQUEST_EDIT_USER = 7;

    private UserInfosSQLiteDAO dao;
    private String email;
    private List<UserInfo> userInfoList;
    private LinearLayout llUsers;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActTitle(R.string.frag_my_user_manage);
        dao = new UserInfosSQLiteDAO();
        // This is the account key the user list is read by; it is empty when no login address is
        // stored.
        email = (String) SPUtils.get(this, StringConstant.SP_Login_ADDRESS, "");
        llUsers = findViewById(R.id.ll_user_manage_list);
        findViewById(R.id.btn_user_manage_add).setOnClickListener(v -> addUser());
        showUsers();
    }

    @Override
    protected View initHeaderLayout(LayoutInflater inflater, ViewGroup parent) {
        return null;
    }

    @Override
    protected View initContentLayout(LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.activity_user_manage, parent, false);
    }

    private void showUsers() {
        userInfoList = dao.getUserList(email);
        // Old rows are removed first so that a reload does not duplicate them.
        llUsers.removeAllViews();
        // The loop variable is final so that each row's click lambda keeps its own user.
        for (final UserInfo userInfo : userInfoList) {
            View row = LayoutInflater.from(this).inflate(R.layout.item_my_row, llUsers, false);
            UtilsSundry.setUserPhoto(row.findViewById(R.id.iv_my_left), userInfo.getPhoto());
            ((TextView) row.findViewById(R.id.tv_my_title)).setText(userInfo.getName());
            // The right arrow marks the row as one that opens editing.
            row.findViewById(R.id.iv_my_right).setVisibility(View.VISIBLE);
            row.setOnClickListener(v -> editUser(userInfo));
            llUsers.addView(row);
        }
    }

    private void editUser(UserInfo userInfo) {
        // The current user name is read at click time, so the flag follows any change made by an
        // earlier edit.
        String currentName = (String) SPUtils.get(this, StringConstant.SP_CurrentUserName, "");
        Intent intent = new Intent(this, EditUserActivity.class);
        // The user is identified to the edit screen by name only.
        intent.putExtra("USER_INFO", userInfo.getName());
        intent.putExtra("REQUEST_CODE", REQUEST_EDIT_USER);
        // TextUtils.equals also returns true when both names are null, and false when only one is.
        intent.putExtra("IS_CURRENT_USER", TextUtils.equals(currentName, userInfo.getName()));
        startActivityForResult(intent, REQUEST_EDIT_USER);
    }

    private void addUser() {
        // Same limit as the home user list.
        if (userInfoList.size() >= AddUserActivity.MAX_USERS) {
            T.showShort(this, R.string.cannot_add_more_user);
            return;
        }
        Intent intent = new Intent(this, AddUserActivity.class);
        intent.putExtra("CURRENT_EMAIL", email);
        intent.putExtra("REQUEST_CODE", REQUEST_ADD_USER);
        startActivityForResult(intent, REQUEST_ADD_USER);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled child screen changes nothing. Once set, RESULT_OK stays in force until this
        // page finishes, even across later cancelled screens.
        if (resultCode == RESULT_OK) {
            showUsers();
            setResult(RESULT_OK);
        }
    }
}
