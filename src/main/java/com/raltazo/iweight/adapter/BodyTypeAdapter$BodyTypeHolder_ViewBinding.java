/*
 * Fills a body-type holder's image and text fields from a row view by id, and later clears them.
 * findRequiredViewAsType fails if a view is missing or has another type, so the layout must carry
 * both ids. unbind works once and throws on a repeat call.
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

public class BodyTypeAdapter$BodyTypeHolder_ViewBinding implements Unbinder {
  private BodyTypeAdapter.BodyTypeHolder target;

  @UiThread
  public BodyTypeAdapter$BodyTypeHolder_ViewBinding(BodyTypeAdapter.BodyTypeHolder target,
      View source) {
    this.target = target;

    target.ivBodyType = Utils.findRequiredViewAsType(source, R.id.iv_body_type, "field 'ivBodyType'", ImageView.class);
    target.tvBodyType = Utils.findRequiredViewAsType(source, R.id.tv_body_type, "field 'tvBodyType'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BodyTypeAdapter.BodyTypeHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBodyType = null;
    target.tvBodyType = null;
  }
}
