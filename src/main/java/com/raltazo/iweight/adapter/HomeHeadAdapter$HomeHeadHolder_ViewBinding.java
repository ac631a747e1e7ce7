/*
 * Connects the value, unit, title and state text views of a header tile to HomeHeadHolder, and
 * clears them on unbind. The constructor finds each view by id under source with a type check.
 * unbind nulls the four fields and throws if the binding was already cleared.
 */
package com.raltazo.iweight.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raltazo.iweight.R;

public class HomeHeadAdapter$HomeHeadHolder_ViewBinding implements Unbinder {
  /**
   * Null after unbind. That null is what makes a second unbind fail.
   */
  private HomeHeadAdapter.HomeHeadHolder target;

  @UiThread
  public HomeHeadAdapter$HomeHeadHolder_ViewBinding(HomeHeadAdapter.HomeHeadHolder target,
      View source) {
    this.target = target;

    // Throws at bind time, naming the quoted field, if the tile layout lacks this id or holds a
    // different view type.
    target.tvHomeHeadItemData = Utils.findRequiredViewAsType(source, R.id.tv_home_head_item_data, "field 'tvHomeHeadItemData'", TextView.class);
    target.tvHomeHeadItemUnit = Utils.findRequiredViewAsType(source, R.id.tv_home_head_item_unit, "field 'tvHomeHeadItemUnit'", TextView.class);
    target.tvHomeHeadItemParam = Utils.findRequiredViewAsType(source, R.id.tv_home_head_item_param, "field 'tvHomeHeadItemParam'", TextView.class);
    target.tvHomeHeadItemState = Utils.findRequiredViewAsType(source, R.id.tv_home_head_item_state, "field 'tvHomeHeadItemState'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeHeadAdapter.HomeHeadHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvHomeHeadItemData = null;
    target.tvHomeHeadItemUnit = null;
    target.tvHomeHeadItemParam = null;
    target.tvHomeHeadItemState = null;
  }
}
