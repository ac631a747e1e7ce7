/*
 * Bottom-sheet dialog shell that inflates dialog_base_set_info, lets a subclass supply the middle
 * content through inflateContent, and routes the layout's query and cancel text buttons to onQuery
 * and onCancel. The window is full width and content height, sits at the bottom, and unlike the
 * BaseDialog default it closes when the user taps outside.
 */
package com.raltazo.iweight.ui.dialog.base;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.ButterKnife;

import com.raltazo.iweight.R;

/**
 * 用户信息弹窗基类
 */
public abstract class BaseSetInfoDialog extends BaseDialog {

    /**
     * Kept for inflateContent, because BaseDialog keeps its own copy private.
     */
    private Context context;

    private ConstraintLayout clPopSetInfoContent;

    public BaseSetInfoDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_base_set_info);
        // Content is added before ButterKnife.bind, so bindings declared by a subclass can find
        // views inside its inflated content.
        initViews();
        ButterKnife.bind(this);
        // MATCH_PARENT width triggers the bottom gravity and animation in BaseDialog, and the
        // height becomes WRAP_CONTENT.
        setLayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        setCancelable(true); // 设置点击外面式关闭弹窗
    }

    private void initViews() {
        clPopSetInfoContent = findViewById(R.id.cl_pop_set_info_content);
        // The returned view is attached here with the container as its parent; a view that already
        // has a parent would make addView throw.
        clPopSetInfoContent.addView(inflateContent(context, clPopSetInfoContent));
        TextView tvPopSetInfoCancel = findViewById(R.id.tv_pop_set_info_cancel);
        TextView tvPopSetInfoQuery = findViewById(R.id.tv_pop_set_info_query);
        tvPopSetInfoQuery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onQuery();
            }
        });
        tvPopSetInfoCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCancel();
            }
        });
    }

    /**
     * new View
     *
     * @param content 父布局
     */
    protected abstract View inflateContent(Context context, ViewGroup content);

    /**
     * do something for queryButton
     */
    protected abstract void onQuery();

    /**
     * do something for cancelButton
     */
    protected abstract void onCancel();
}
