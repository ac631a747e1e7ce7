/*
 * Generic confirm-style dialog built on the dialog_set layout, with a title, either tip text or an
 * edit box, and cancel and OK buttons whose clicks go through ButterKnife to onCancel and ok. The
 * protected setters use the bound fields directly, so subclasses must call them only after
 * onCreate has bound the views. The tip-text and edit-box setters hide each other, so only one of
 * the two shows at a time, and hiding one button gives the other a standalone background.
 */
package com.raltazo.iweight.ui.dialog.base;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.raltazo.iweight.R;

public abstract class SetBaseDialog extends BaseDialog {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_dialog_tips)
    TextView tvDialogTips;
    @BindView(R.id.btn_cancel)
    Button btnCancel;
    @BindView(R.id.btn_ok)
    Button btnOk;
    @BindView(R.id.et_dialog_tips)
    protected EditText etDialogTips;

    /**
     * Used by the setters to resolve color and drawable resources.
     */
    protected Context context;

    /**
     * Both buttons share this handler, and the view id picks which abstract hook runs.
     */
    @OnClick({R.id.btn_cancel, R.id.btn_ok})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_cancel:
                onCancel();
                break;
            case R.id.btn_ok:
                ok();
                break;
        }
    }

    public SetBaseDialog(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_set);
        ButterKnife.bind(this);
        // The title starts hidden; only the String overloads of setTvTitle make it visible again.
        tvTitle.setVisibility(View.GONE);
    }

    protected void setTvTitle(String content) {
        setTvTitle(content, -1);
    }

    protected void setTvTitle(String content, int contentColor) {
        tvTitle.setText(content);
        // Color resource ids are positive, so zero or below skips recoloring, including the -1
        // passed by the shorter overloads; the same check applies to the button setters.
        if (contentColor > 0)
            tvTitle.setTextColor(ContextCompat.getColor(context, contentColor));
        tvTitle.setVisibility(View.VISIBLE);
    }

    protected void setTitleBold(boolean isBold) {
        // Passing false does not clear bold text set by an earlier call.
        if (isBold) {
            tvTitle.getPaint().setFakeBoldText(true);
        }
    }

    protected void setBtnCancelTextColor() {
        btnCancel.setTextColor(context.getResources().getColorStateList(R.drawable.dialog_set_ok_text_color));
    }

    protected void setTvTitleGone() {
        tvTitle.setVisibility(View.GONE);
    }

    protected void setTvTitle(@StringRes int resId) {
        // Sets the text only and leaves visibility alone, so a title hidden in onCreate stays
        // hidden.
        tvTitle.setText(resId);
    }

    protected void setTvDialogTips(@StringRes int resId) {
        tvDialogTips.setText(resId);
        // Showing tip text hides the edit box; setEtDialogTips does the reverse.
        etDialogTips.setVisibility(View.GONE);
    }

    protected void setTvDialogTips(String content) {
        tvDialogTips.setText(content);
        etDialogTips.setVisibility(View.GONE);
    }

    protected void setTvDialogTips(CharSequence content) {
        tvDialogTips.setText(content);
        etDialogTips.setVisibility(View.GONE);
    }

    protected void setBtnCancelText(@StringRes int resId) {
        setBtnCancelText(resId, -1);
    }

    protected void setBtnCancelText(@StringRes int resId, int contentColor) {
        if (contentColor > 0)
            btnCancel.setTextColor(ContextCompat.getColor(context, contentColor));
        btnCancel.setText(resId);
    }

    protected void setBtnCancelText(String text, int color) {
        if (color > 0)
            btnCancel.setTextColor(ContextCompat.getColor(context, color));
        btnCancel.setText(text);
    }

    protected void setBtnOkText(@StringRes int resId, int contentColor) {
        if (contentColor > 0)
            btnOk.setTextColor(ContextCompat.getColor(context, contentColor));
        btnOk.setText(resId);
    }

    protected void setBtnOkText(String text, int color) {
        if (color > 0)
            btnOk.setTextColor(ContextCompat.getColor(context, color));
        btnOk.setText(text);
    }

    protected void setBtnOkText(@StringRes int resId) {
        setBtnOkText(resId, -1);
    }

    protected void setBtnCancelText(String text) {
        setBtnCancelText(text, -1);
    }

    protected void setBtnOkText(String text) {
        setBtnOkText(text, -1);
    }

    /**
     * The CharSequence overloads keep styled text and never touch the text color.
     */
    protected void setBtnCancelText(CharSequence content) {
        btnCancel.setText(content);
    }

    protected void setBtnOkText(CharSequence content) {
        btnOk.setText(content);
    }


    protected void setBtnCancelGone() {
        btnCancel.setVisibility(View.GONE);
        // With cancel hidden, OK takes the single-button background; setBtnOkGone mirrors this for
        // the cancel button.
        btnOk.setBackground(context.getResources().getDrawable(R.drawable.dialog_set_btn_bg));
    }

    protected void setBtnOkGone() {
        btnOk.setVisibility(View.GONE);
        btnCancel.setBackground(context.getResources().getDrawable(R.drawable.dialog_set_btn_bg));
    }

    protected void setEtDialogTips(String content, String hint) {
        etDialogTips.setHint(hint);
        // Null or empty content leaves the edit box text unchanged, so only the hint is updated.
        if (!TextUtils.isEmpty(content)) {
            etDialogTips.setText(content);
            // Moves the cursor after the last character; for example, "72.5" puts it at index 4.
            etDialogTips.setSelection(content.length());
        }
        tvDialogTips.setVisibility(View.GONE);
    }

    /**
     * With both buttons hidden, neither ok nor onCancel can be reached through onClick.
     */
    protected void setNoBtn() {
        btnCancel.setVisibility(View.GONE);
        btnOk.setVisibility(View.GONE);
    }

    /**
     * Called through onClick when the OK button is pressed.
     */
    protected abstract void ok();

    protected abstract void onCancel();
}
