package com.raltazo.iweight.ui.dialog;

import android.content.Context;
import android.os.Bundle;

import com.raltazo.iweight.R;
import com.raltazo.iweight.entity.UserInfo;
import com.raltazo.iweight.ui.dialog.base.SetBaseDialog;

/**
 * 删除用户: asks before the user and the user's measurements are deleted.
 */
public class DeleteUserDialog extends SetBaseDialog {

    private UserInfo userInfo;
    private OnDeleteUserListener listener;

    public interface OnDeleteUserListener {
        void onDeleteUser(UserInfo userInfo);
    }

    public DeleteUserDialog(Context context, UserInfo userInfo, OnDeleteUserListener listener) {
        super(context);
        this.userInfo = userInfo;
        this.listener = listener;
        setWidthPercentage(0.8f);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTvTitle(context.getString(R.string.delete_user));
        setTvDialogTips(context.getString(R.string.delete_user_tips, userInfo.getName()));
    }

    @Override
    protected void ok() {
        dismiss();
        listener.onDeleteUser(userInfo);
    }

    @Override
    protected void onCancel() {
        dismiss();
    }
}
