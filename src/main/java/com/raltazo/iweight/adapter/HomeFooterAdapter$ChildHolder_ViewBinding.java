/*
 * Connects the four views of a footer child row to the fields of HomeFooterAdapter.ChildHolder,
 * and disconnects them later. The constructor looks up each view by id under source with a type
 * check. unbind clears the same fields and throws if it is called a second time.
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

public class HomeFooterAdapter$ChildHolder_ViewBinding implements Unbinder {
  /**
   * Kept so unbind knows which holder's fields to clear. It is null once unbind has run.
   */
  private HomeFooterAdapter.ChildHolder target;

  @UiThread
  public HomeFooterAdapter$ChildHolder_ViewBinding(HomeFooterAdapter.ChildHolder target,
      View source) {
    this.target = target;

    target.ivParamsType = Utils.findRequiredViewAsType(source, R.id.iv_params_type, "field 'ivParamsType'", ImageView.class);
    target.tvParamsType = Utils.findRequiredViewAsType(source, R.id.tv_params_type, "field 'tvParamsType'", TextView.class);
    target.tvParamsValue = Utils.findRequiredViewAsType(source, R.id.tv_params_value, "field 'tvParamsValue'", TextView.class);
    target.tvParamsState = Utils.findRequiredViewAsType(source, R.id.tv_params_state, "field 'tvParamsState'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeFooterAdapter.ChildHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so any later unbind fails the check above instead of
    // clearing twice.
    this.target = null;

    target.ivParamsType = null;
    target.tvParamsType = null;
    target.tvParamsValue = null;
    target.tvParamsState = null;
  }
}
