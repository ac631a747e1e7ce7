/*
 * Base for pages with a toolbar. After BaseBleprofileActivity's setup, onCreate places the
 * subclass header and content views into two frames, binds views with ButterKnife, and makes the
 * toolbar the action bar, whose navigation button calls onNavigationClick. It also keeps at most
 * one loading dialog and builds the result intent for user edits. Subclasses may use bound views
 * only after super.onCreate returns.
 */
package com.raltazo.iweight.ui.base;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.appbar.AppBarLayout;
import com.raltazo.iweight.R;
import com.raltazo.iweight.ui.dialog.LoadingDialog;

/**
 * 带标题栏的基类：标题栏（返回、标题、菜单）下是子类的头部与内容布局
 */
public abstract class BaseActivity extends BaseBleprofileActivity {
    /**
     * Camera and storage, asked together before a photo is taken or picked.
     */
    public static final String[] SET_PHOTO_PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @BindView(R.id.appbar_base_activity)
    protected AppBarLayout appbarBaseActivity;
    @BindView(R.id.toolbar_base_activity)
    Toolbar toolbarBaseActivity;

    /**
     * Non-null only while a loading dialog exists; this ensures a single dialog at a time.
     */
    private LoadingDialog loadingDialog;

    /**
     * 头部布局（标题栏下方，可为 null）
     */
    protected abstract View initHeaderLayout(LayoutInflater inflater, ViewGroup container);

    /**
     * 内容布局
     */
    protected abstract View initContentLayout(LayoutInflater inflater, ViewGroup container);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_title);
        ViewGroup header = findViewById(R.id.fl_base_activity_header);
        ViewGroup content = findViewById(R.id.fl_base_activity_content);
        View headerView = initHeaderLayout(getLayoutInflater(), header);
        // A null header (as returned by MuBiaoActivity and UserManageActivity) leaves the header
        // frame empty.
        if (headerView != null) {
            header.addView(headerView);
        }
        View contentView = initContentLayout(getLayoutInflater(), content);
        if (contentView != null) {
            content.addView(contentView);
        }
        // Binds this class's views and the subclass's views of both layouts; the subclass uses
        // them as soon as this returns.
        ButterKnife.bind(this);
        // Making the toolbar the action bar is what lets setTitle show up in it.
        setSupportActionBar(toolbarBaseActivity);
        toolbarBaseActivity.setNavigationOnClickListener(v -> onNavigationClick());
    }

    /**
     * 标题（the activity title, which the title bar shows）
     */
    public void setActTitle(int resId) {
        setTitle(resId);
    }

    public void setActTitle(String title) {
        setTitle(title);
    }

    /**
     * 标题栏返回
     */
    protected void onNavigationClick() {
        finish();
    }

    /**
     * 加载对话框；messageId -1 shows LoadingDialog's own text.
     */
    public void showLoadingDialog(int messageId) {
        // If a dialog already exists, it is shown again and the new messageId is ignored.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this, messageId);
            loadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Clears the field when the dialog closes by any route, such as back, so the
                    // next call builds a fresh dialog.
                    hideLoadingDialog();
                }
            });
        }
        loadingDialog.show();
    }

    public void hideLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * 返回用户编辑结果：USER_INFO the user's name, USER_DELETE whether the user was deleted.
     */
    public void setResultToActivity(String name, boolean isDeleted) {
        Intent intent = new Intent();
        intent.putExtra("USER_INFO", name);
        intent.putExtra("USER_DELETE", isDeleted);
        // The result is always RESULT_OK, whether the user was edited or deleted.
        setResult(RESULT_OK, intent);
    }
}
