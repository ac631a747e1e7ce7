/*
 * Connects the list footer group row's icon, title, time and expand indicator to FooterListHolder,
 * and clears them on unbind. The constructor resolves each view by id with a type check. unbind
 * nulls the same four fields and throws IllegalStateException if the binding was already cleared.
 */
package com.raltazo.iweight.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raltazo.iweight.R;
import com.raltazo.iweight.ui.widget.ExpandableItemIndicator;

public class HomeFooterAdapter$FooterListHolder_ViewBinding implements Unbinder {
  private HomeFooterAdapter.FooterListHolder target;

  @UiThread
  public HomeFooterAdapter$FooterListHolder_ViewBinding(HomeFooterAdapter.FooterListHolder target,
      View source) {
    this.target = target;

    target.ivParamsType = Utils.findRequiredViewAsType(source, R.id.iv_params_type, "field 'ivParamsType'", ImageView.class);
    target.tvParamsType = Utils.findRequiredViewAsType(source, R.id.tv_params_type, "field 'tvParamsType'", TextView.class);
    target.tvParamsTime = Utils.findRequiredViewAsType(source, R.id.tv_params_time, "field 'tvParamsTime'", TextView.class);
    // Must resolve to ExpandableItemIndicator, because the adapter calls setExpandedState on this
    // field.
    target.ivExpandable = Utils.findRequiredViewAsType(source, R.id.iv_expandable, "field 'ivExpandable'", ExpandableItemIndicator.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeFooterAdapter.FooterListHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled first, so a repeated unbind fails at the check above.
    this.target = null;

    target.ivParamsType = null;
    target.tvParamsType = null;
    target.tvParamsTime = null;
    target.ivExpandable = null;
  }
}
