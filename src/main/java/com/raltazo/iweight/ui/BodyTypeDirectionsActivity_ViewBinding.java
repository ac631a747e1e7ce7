/*
 * Connects the four annotated view fields of BodyTypeDirectionsActivity to their layout views and
 * clears them again in unbind; there are no click handlers. Each lookup fails with an error naming
 * the field when the view is missing or has another type.
 */
package com.raltazo.iweight.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.raltazo.iweight.R;
import com.raltazo.iweight.ui.base.BaseActivity_ViewBinding;

public class BodyTypeDirectionsActivity_ViewBinding extends BaseActivity_ViewBinding {
  private BodyTypeDirectionsActivity target;

  @UiThread
  public BodyTypeDirectionsActivity_ViewBinding(BodyTypeDirectionsActivity target) {
    // Without a source view, the views are looked up in the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BodyTypeDirectionsActivity_ViewBinding(BodyTypeDirectionsActivity target, View source) {
    super(target, source);

    this.target = target;

    target.ivBodyType = Utils.findRequiredViewAsType(source, R.id.iv_body_type, "field 'ivBodyType'", ImageView.class);
    target.tvBodyType = Utils.findRequiredViewAsType(source, R.id.tv_body_type, "field 'tvBodyType'", TextView.class);
    target.tvBodyTypeTips = Utils.findRequiredViewAsType(source, R.id.tv_body_type_tips, "field 'tvBodyTypeTips'", TextView.class);
    target.rvBodyType = Utils.findRequiredViewAsType(source, R.id.rv_body_type, "field 'rvBodyType'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    BodyTypeDirectionsActivity target = this.target;
    // Calling unbind twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call fail at the check above.
    this.target = null;

    target.ivBodyType = null;
    target.tvBodyType = null;
    target.tvBodyTypeTips = null;
    target.rvBodyType = null;

    super.unbind();
  }
}
