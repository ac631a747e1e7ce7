/*
 * Popup counterpart of BaseSetInfoDialog: it inflates the same dialog_base_set_info layout,
 * inserts the subclass content into its container, and sends the query and cancel text buttons to
 * onQuery and onCancel. All of this happens inside the BasePopWindow constructor, before this
 * class's constructor body runs.
 */
package com.raltazo.iweight.ui.popupwindow.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.raltazo.iweight.R;

public abstract class BaseSetInfoPopWindow extends BasePopWindow {

    /**
     * These fields are assigned in initViews, which the superclass constructor calls, not by this
     * class's constructor.
     */
    ConstraintLayout clPopSetInfoContent;
    TextView tvPopSetInfoCancel;
    TextView tvPopSetInfoQuery;


    public BaseSetInfoPopWindow(Context context) {
        super(context);
    }

    @Override
    protected void initViews(View view, Context context) {
        clPopSetInfoContent = view.findViewById(R.id.cl_pop_set_info_content);
        // inflateContent runs while the subclass is still being constructed, so it must not rely
        // on the subclass's own instance fields.
        clPopSetInfoContent.addView(inflateContent(context, clPopSetInfoContent));

        tvPopSetInfoCancel = view.findViewById(R.id.tv_pop_set_info_cancel);
        tvPopSetInfoQuery = view.findViewById(R.id.tv_pop_set_info_query);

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

    @Override
    protected View inflateView(Context context) {
        // Inflated without a parent, so the root's XML layout params are not applied; the view
        // becomes the popup's content view.
        return LayoutInflater.from(context).inflate(R.layout.dialog_base_set_info, null);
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

    @Override
    protected int initBackground() {
        // Zero fails the greater-than-zero check in BasePopWindow, so no background resource is
        // applied.
        return 0;
    }
}
