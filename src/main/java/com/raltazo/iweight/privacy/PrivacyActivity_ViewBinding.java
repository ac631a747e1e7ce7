/*
 * Looks up the progress bar and WebView by id in the given view and assigns them to the
 * PrivacyActivity fields, after the parent binding runs. The one-argument constructor uses the
 * window's decor view as the root. unbind clears the fields and the target and then unbinds the
 * parent. A second unbind throws IllegalStateException because target is already null.
 */
package com.raltazo.iweight.privacy;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.raltazo.iweight.R;
import com.raltazo.iweight.ui.base.BaseActivity_ViewBinding;

public class PrivacyActivity_ViewBinding extends BaseActivity_ViewBinding {
    private PrivacyActivity target;

    @UiThread
    public PrivacyActivity_ViewBinding(PrivacyActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PrivacyActivity_ViewBinding(PrivacyActivity target, View source) {
        super(target, source);
        this.target = target;
        target.pbPrivacy = Utils.findRequiredViewAsType(source, R.id.pb_privacy, "field 'pbPrivacy'", ProgressBar.class);
        target.wvPrivacy = Utils.findRequiredViewAsType(source, R.id.wv_privacy, "field 'wvPrivacy'", WebView.class);
    }

    @Override
    public void unbind() {
        PrivacyActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.pbPrivacy = null;
        target.wvPrivacy = null;
        super.unbind();
    }
}
