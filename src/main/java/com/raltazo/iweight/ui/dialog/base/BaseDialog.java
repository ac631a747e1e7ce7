/*
 * Base for the app's dialogs: onCreate makes the window title-less and non-cancelable,
 * setLayoutParams lets a subclass size the window and turn a full-width request into a
 * bottom-anchored sheet, and show resizes the window width to a fraction of the screen width. The
 * one-argument constructor applies the R.style.SetDialog theme. Because show runs after onCreate
 * and writes the width again whenever the window and window service are available, a width from
 * setLayoutParams is replaced on show.
 */
package com.raltazo.iweight.ui.dialog.base;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;

import com.raltazo.iweight.R;

public abstract class BaseDialog extends Dialog {

    /**
     * Set by every constructor; show uses it to look up the window service.
     */
    private Context mContext;
    /**
     * Fraction of the screen width the window gets on show; 1.0 means full screen width.
     */
    private float widthPercentage = 1.0f;

    protected BaseDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        mContext = context;
    }

    protected BaseDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        mContext = context;
    }

    protected BaseDialog(@NonNull Context context) {
        this(context, R.style.SetDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subclasses call setContentView after super.onCreate, so the feature is requested before
        // content is set, as Android requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Default is non-cancelable; subclasses may switch it back on after calling
        // super.onCreate.
        setCancelable(false);
    }

    protected void setLayoutParams(int width, int height) {
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Width passes through unchanged in both branches, while a MATCH_PARENT height is turned
        // into WRAP_CONTENT, so a full-height request yields a content-height window.
        lp.width = width == WindowManager.LayoutParams.MATCH_PARENT ? WindowManager.LayoutParams.MATCH_PARENT : width;
        lp.height = height == WindowManager.LayoutParams.MATCH_PARENT ? WindowManager.LayoutParams.WRAP_CONTENT : height;

        // A full-width request is treated as a bottom sheet: it is pinned to the bottom edge and
        // uses the AnimBottom window animation.
        if (width == WindowManager.LayoutParams.MATCH_PARENT) {
            lp.gravity = Gravity.BOTTOM;
            window.setWindowAnimations(R.style.AnimBottom);
        }
        window.setAttributes(lp);
    }

    @Override
    public void show() {
        try {
            super.show();
            // Attributes are rewritten after super.show; for example, a 1080 px wide screen with
            // widthPercentage 0.8 gives a window width of (int) 864.0 = 864 px.
            WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
            if (wm != null && getWindow() != null) {
                DisplayMetrics dm = new DisplayMetrics();
                wm.getDefaultDisplay().getMetrics(dm);
                WindowManager.LayoutParams windowLayoutParams = getWindow().getAttributes();
                windowLayoutParams.width = (int) (dm.widthPixels * widthPercentage);
                getWindow().setAttributes(windowLayoutParams);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public float getWidthPercentage() {
        return widthPercentage;
    }

    /**
     * Takes effect only on the next call to show.
     */
    public void setWidthPercentage(float widthPercentage) {
        this.widthPercentage = widthPercentage;
    }

    /**
     * Callback pair carrying a request code, one method for going to settings and one for
     * cancelling.
     */
    public interface OnSettingListener {
        void toSettings(int request);

        /**
         * 取消
         *
         * @param request
         */
        void cancel(int request);
    }
}
