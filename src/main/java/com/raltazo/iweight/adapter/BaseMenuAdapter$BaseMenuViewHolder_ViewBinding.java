/*
 * Binds a menu row holder to its views and clears them again. The constructor looks up the image
 * and text views by id in the row view and stores them on the holder, and unbind drops the
 * holder's references to both. unbind may run only once: a second call finds no target and throws.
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

public class BaseMenuAdapter$BaseMenuViewHolder_ViewBinding implements Unbinder {
  private BaseMenuAdapter.BaseMenuViewHolder target;

  @UiThread
  public BaseMenuAdapter$BaseMenuViewHolder_ViewBinding(BaseMenuAdapter.BaseMenuViewHolder target,
      View source) {
    this.target = target;

    target.ivMenuItem = Utils.findRequiredViewAsType(source, R.id.iv_menu_item, "field 'ivMenuItem'", ImageView.class);
    target.tvMenuItem = Utils.findRequiredViewAsType(source, R.id.tv_menu_item, "field 'tvMenuItem'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseMenuAdapter.BaseMenuViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivMenuItem = null;
    target.tvMenuItem = null;
  }
}
