/*
 * Binds WelcomeActivity's views and its button click through ButterKnife. The constructor looks up
 * each view by resource id and stores it in the activity's fields. unbind later clears those
 * fields and the button listener. Every lookup is required and fails if the id is absent, so
 * construction must happen after the activity's content view is set.
 */
package com.raltazo.iweight.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raltazo.iweight.R;

public class WelcomeActivity_ViewBinding implements Unbinder {
    private WelcomeActivity target;

    private View btnAgreement;

    @UiThread
    public WelcomeActivity_ViewBinding(WelcomeActivity target) {
        // With no source given, lookups run against the window's decor view, so the activity's
        // whole view tree is searched.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public WelcomeActivity_ViewBinding(final WelcomeActivity target, View source) {
        this.target = target;

        target.ivWelcome = Utils.findRequiredViewAsType(source, R.id.iv_welcome, "field 'ivWelcome'", ImageView.class);
        target.tvPrivacy = Utils.findRequiredViewAsType(source, R.id.tv_privacy, "field 'tvPrivacy'", TextView.class);
        target.rlPrivacy = Utils.findRequiredView(source, R.id.rl_agreement, "field 'rlPrivacy'");
        View view;
        view = Utils.findRequiredView(source, R.id.btn_agreement, "method 'onClick'");
        btnAgreement = view;
        // Clicks pass through a debouncing listener, so rapid repeat taps are not all forwarded to
        // onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        WelcomeActivity target = this.target;
        // target is nulled on the first call, so a second unbind throws instead of passing
        // silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivWelcome = null;
        target.tvPrivacy = null;
        target.rlPrivacy = null;

        btnAgreement.setOnClickListener(null);
        btnAgreement = null;
    }
}
