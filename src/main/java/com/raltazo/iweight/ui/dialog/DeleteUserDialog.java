/*
 * A confirmation dialog whose message names the user. The lambda captures that UserInfo and hands
 * it back to the listener on confirm, so callers need not track which user was asked about.
 */
package com.raltazo.iweight.ui.dialog;

import android.content.Context;

import com.raltazo.iweight.R;
import com.raltazo.iweight.entity.UserInfo;
import com.raltazo.iweight.ui.dialog.base.ConfirmDialog;

/**
 * 删除用户: asks before the user and the user's measurements are deleted.
 */
public class DeleteUserDialog extends ConfirmDialog {

    public interface OnDeleteUserListener {
        void onDeleteUser(UserInfo userInfo);
    }

    public DeleteUserDialog(Context context, UserInfo userInfo, OnDeleteUserListener listener) {
        super(context, R.string.delete_user, context.getString(R.string.delete_user_tips, userInfo.getName()),
                () -> listener.onDeleteUser(userInfo));
    }
}
