/*
 * Connects the photo, name, weight and select views of a user row to
 * PopQueryDataAdapter.ViewHolder, and clears them on unbind. The constructor resolves each view by
 * id under source with a type check. unbind nulls the four fields and throws IllegalStateException
 * if it already ran once.
 */
package com.raltazo.iweight.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raltazo.iweight.R;
import com.raltazo.iweight.ui.customview.CircleImageView;

public class PopQueryDataAdapter$ViewHolder_ViewBinding implements Unbinder {
  private PopQueryDataAdapter.ViewHolder target;

  @UiThread
  public PopQueryDataAdapter$ViewHolder_ViewBinding(PopQueryDataAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // The photo view must be a CircleImageView, or this lookup throws and names the
    // civItemUserPhoto field.
    target.civItemUserPhoto = Utils.findRequiredViewAsType(source, R.id.civ_item_user_photo, "field 'civItemUserPhoto'", CircleImageView.class);
    target.tvItemUserName = Utils.findRequiredViewAsType(source, R.id.tv_item_user_name, "field 'tvItemUserName'", TextView.class);
    target.tvItemUserWeight = Utils.findRequiredViewAsType(source, R.id.tv_item_user_weight, "field 'tvItemUserWeight'", TextView.class);
    target.tvItemSelectUser = Utils.findRequiredViewAsType(source, R.id.tv_item_select_user, "field 'tvItemSelectUser'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PopQueryDataAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so a repeated unbind fails at the check above rather than
    // clearing twice.
    this.target = null;

    target.civItemUserPhoto = null;
    target.tvItemUserName = null;
    target.tvItemUserWeight = null;
    target.tvItemSelectUser = null;
  }
}
