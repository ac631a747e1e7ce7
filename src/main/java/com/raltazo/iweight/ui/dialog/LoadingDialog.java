package com.raltazo.iweight.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.raltazo.iweight.R;

/**
 * Spinner with a message while a request runs. Touching outside does not close it.
 */
public class LoadingDialog extends Dialog {

    private int textResId;

    /**
     * @param textResId the message; 0 or less (callers pass -1) shows the default "Loading…"
     */
    public LoadingDialog(@NonNull Context context, int textResId) {
        super(context, R.style.MyDialog);
        this.textResId = textResId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_loading);
        setCanceledOnTouchOutside(false);
        TextView tvLoadingText = findViewById(R.id.tv_loading_text);
        tvLoadingText.setText(textResId > 0 ? textResId : R.string.loading);
    }
}
