/*
 * Base for yes/no confirmations. Subclasses pass a title resource, a tip string and the OK action.
 * onCreate puts the text into the base dialog's title and tip.
 */
package com.raltazo.iweight.ui.dialog.base;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.StringRes;

/**
 * 确认对话框: a title and a tip with cancel and OK. OK closes the dialog, then runs onOk.
 */
public abstract class ConfirmDialog extends SetBaseDialog {

    private final int title;
    private final String tips;
    private final Runnable onOk;

    protected ConfirmDialog(Context context, @StringRes int title, String tips, Runnable onOk) {
        super(context);
        this.title = title;
        this.tips = tips;
        this.onOk = onOk;
        setWidthPercentage(0.8f);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title is kept as a resource id and only resolved to text when the dialog is created.
        setTvTitle(context.getString(title));
        setTvDialogTips(tips);
    }

    @Override
    protected void ok() {
        dismiss();
        // onOk runs after dismissal, so it may open another dialog; it is not checked for null
        // until OK is pressed.
        onOk.run();
    }

    @Override
    protected void onCancel() {
        dismiss();
    }
}
