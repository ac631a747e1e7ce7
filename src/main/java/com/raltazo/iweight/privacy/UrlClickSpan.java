/*
 * A ClickableSpan that passes each click on its text range, along with the clicked view, to the
 * UrlClickListener given to the constructor.
 */
package com.raltazo.iweight.privacy;

import android.text.style.ClickableSpan;
import android.view.View;

/**
 * 协议文字的点击区域，点击交给 UrlClickListener 处理
 */
public class UrlClickSpan extends ClickableSpan {

    private UrlClickListener listener;

    public UrlClickSpan(UrlClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View widget) {
        listener.onClick(widget);
    }
}
