/*
 * Offers two photo sources in a dialog whose clicks are bound by ButterKnife. Every one of the
 * three buttons closes the dialog, but only the first two reach the listener.
 */
package com.raltazo.iweight.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.raltazo.iweight.R;
import com.raltazo.iweight.ui.dialog.base.BaseDialog;

/**
 * 设置头像: take a photo, choose one from the gallery, or cancel. Anchored at the bottom.
 */
public class SetPhotoDialog extends BaseDialog {

    private OnSetPhotoListener listener;

    public interface OnSetPhotoListener {
        void onTakePhoto();

        void onChoosePhoto();
    }

    public SetPhotoDialog(Context context, OnSetPhotoListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_set_photo);
        // Binding must follow setContentView: the @OnClick ids are looked up in the content that
        // was just set.
        ButterKnife.bind(this);
        setLayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        // The back key can also close it, and then no listener method runs.
        setCancelable(true);
    }

    /**
     * The dialog closes before the listener runs.
     */
    @OnClick({R.id.tv_take_photo, R.id.tv_choose_photo, R.id.tv_set_photo_cancel})
    void onClick(View view) {
        // Dismissal comes first for every button, including cancel, which then does nothing else.
        dismiss();
        switch (view.getId()) {
            case R.id.tv_take_photo:
                listener.onTakePhoto();
                break;
            case R.id.tv_choose_photo:
                listener.onChoosePhoto();
                break;
            // The cancel button lands here, so it only closes the dialog.
            default:
                break;
        }
    }
}
