/*
 * Sets BaseActivity's two toolbar fields from the given root and clears them in unbind. The
 * one-argument constructor uses the window's decor view as that root. unbind is marked CallSuper
 * so that subclass bindings clear these fields as well.
 */
package com.raltazo.iweight.ui.base;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.raltazo.iweight.R;

/**
 * Binds the title bar of BaseActivity; the subclass bindings extend it.
 */
public class BaseActivity_ViewBinding implements Unbinder {
  private BaseActivity target;

  @UiThread
  public BaseActivity_ViewBinding(BaseActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BaseActivity_ViewBinding(BaseActivity target, View source) {
    this.target = target;

    // Each required lookup fails at once if the id is missing or has the wrong view type.
    target.appbarBaseActivity = Utils.findRequiredViewAsType(source, R.id.appbar_base_activity, "field 'appbarBaseActivity'", AppBarLayout.class);
    target.toolbarBaseActivity = Utils.findRequiredViewAsType(source, R.id.toolbar_base_activity, "field 'toolbarBaseActivity'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseActivity target = this.target;
    // unbind may run only once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.appbarBaseActivity = null;
    target.toolbarBaseActivity = null;
  }
}
