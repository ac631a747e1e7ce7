/*
 * Popup window base that builds its content in the constructor by calling the abstract
 * inflateView, initBackground and initViews hooks in that order, then dismisses itself when a
 * finger lifts outside the content view's bounds. The hooks run inside the superclass constructor,
 * so a subclass's own field initializers and constructor body have not run yet when they execute.
 */
package com.raltazo.iweight.ui.popupwindow.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import androidx.annotation.DrawableRes;

public abstract class BasePopWindow extends PopupWindow {

    public BasePopWindow(Context context) {
        super(context);
        @SuppressLint("InflateParams") View view = inflateView(context);
        setContentView(view);

        // initBackground is called twice; a value of zero or below leaves the inflated background
        // as it is.
        if (initBackground() > 0)
            view.setBackgroundResource(initBackground());
        // Without a popup background drawable, outside taps are handled by the touch listener
        // below.
        setBackgroundDrawable(null);
        // Focusable so the popup receives input and key events while it is shown.
        setFocusable(true);
        view.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                int top = view.getTop();
                int left = view.getLeft();
                int bottom = view.getBottom();
                int right = view.getRight();
                int y = (int) event.getY();
                int x = (int) event.getX();

                // 点击内容区域以外时关闭
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Example: for bounds left 0, top 0, right 1080, bottom 800, lifting a finger
                    // at y 900 dismisses the popup.
                    if (x < left || x > right || y < top || y > bottom) {
                        dismiss();
                    }
                }
                // Returning true consumes every touch that reaches the content view, so the view's
                // own onTouchEvent never runs.
                return true;
            }
        });

        initViews(view, context);

    }

    /**
     * 获取相关的布局資源
     */
    protected abstract View inflateView(Context context);

    /**
     * 相关的资源数据
     *
     * @param view    获取到的layout
     */
    protected abstract void initViews(View view, Context context);

    /**
     * 背景圖
     */
    @DrawableRes
    protected abstract int initBackground();

}
