/*
 * Wires the views of SelectShareStyleFragment to its fields and click handler. The constructor
 * looks up each required view in source by id and assigns it to the target's fields, casting the
 * four style views to ImageView. It then attaches a DebouncingOnClickListener to the back button
 * and each style view, and each listener forwards the click to target.onClick. The clickable views
 * are also kept here so that unbind can detach their listeners after it has nulled the target's
 * fields. unbind may run only once per binding.
 */
package com.raltazo.iweight.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raltazo.iweight.R;

public class SelectShareStyleFragment_ViewBinding implements Unbinder {
    private SelectShareStyleFragment target;

    /**
     * These references are held separately from the target's fields because unbind nulls the
     * target first and still needs these views to remove their listeners.
     */
    private View backBtnView;
    private View style1View;
    private View style2View;
    private View style3View;
    private View style4View;

    @UiThread
    public SelectShareStyleFragment_ViewBinding(final SelectShareStyleFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is not in source; the text names the field and method
        // so that the error shows which binding failed.
        view = Utils.findRequiredView(source, R.id.ll_actionbar_back, "field 'backBtn' and method 'onClick'");
        target.backBtn = view;
        backBtnView = view;
        // The debouncing listener drops repeated clicks before they reach target.onClick, so a
        // fast double tap on back is handled once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.share_style1, "field 'style1' and method 'onClick'");
        // castView throws with the given description if the view at share_style1 is not an
        // ImageView.
        target.style1 = Utils.castView(view, R.id.share_style1, "field 'style1'", ImageView.class);
        style1View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.share_style2, "field 'style2' and method 'onClick'");
        target.style2 = Utils.castView(view, R.id.share_style2, "field 'style2'", ImageView.class);
        style2View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.share_style3, "field 'style3' and method 'onClick'");
        target.style3 = Utils.castView(view, R.id.share_style3, "field 'style3'", ImageView.class);
        style3View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.share_style4, "field 'style4' and method 'onClick'");
        target.style4 = Utils.castView(view, R.id.share_style4, "field 'style4'", ImageView.class);
        style4View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The title has no click handler, so it needs no view kept for unbind.
        target.titleTv = Utils.findRequiredViewAsType(source, R.id.actionbar_title, "field 'titleTv'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SelectShareStyleFragment target = this.target;
        // A second unbind finds target already null and throws instead of clearing the fields
        // again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.backBtn = null;
        target.style1 = null;
        target.style2 = null;
        target.style3 = null;
        target.style4 = null;
        target.titleTv = null;

        // Removing the listeners drops the anonymous classes that still point at the old target.
        backBtnView.setOnClickListener(null);
        backBtnView = null;
        style1View.setOnClickListener(null);
        style1View = null;
        style2View.setOnClickListener(null);
        style2View = null;
        style3View.setOnClickListener(null);
        style3View = null;
        style4View.setOnClickListener(null);
        style4View = null;
    }
}
