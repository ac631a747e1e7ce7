package com.raltazo.iweight.ui.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.raltazo.iweight.R;
import com.raltazo.iweight.ui.dialog.base.BaseDialog;
import com.raltazo.iweight.utils.SPUtils;

/**
 * 引导: shows the user's photo as it appears on Home and explains that tapping it switches or adds
 * users. It closes only through its button, which clears SHOW_GUIDE so the guide is shown once,
 * and then calls the dismiss listener.
 */
public class GuideDialog extends BaseDialog {

    private Context context;
    private Bitmap photo;
    private View.OnClickListener dismissListener;

    public GuideDialog(Context context, Bitmap photo) {
        super(context);
        this.context = context;
        this.photo = photo;
        setWidthPercentage(0.8f);
    }

    public void setDismissListener(View.OnClickListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_guide);
        ImageView civGuidePhoto = findViewById(R.id.civ_guide_photo);
        if (photo != null) {
            civGuidePhoto.setImageBitmap(photo);
        }
        findViewById(R.id.btn_guide_ok).setOnClickListener(v -> {
            SPUtils.put(context, "SHOW_GUIDE", false);
            dismiss();
            if (dismissListener != null) {
                dismissListener.onClick(v);
            }
        });
    }
}
