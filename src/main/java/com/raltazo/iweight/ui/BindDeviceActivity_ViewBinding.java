/*
 * Connects the annotated view fields of BindDeviceActivity to the views in its layout and forwards
 * clicks on the skip button to its onClick; unbind undoes all of it. The one-argument constructor
 * searches the window's decor view. Each lookup fails with an error naming the field when the id
 * is missing or the view has the wrong type.
 */
package com.raltazo.iweight.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raltazo.iweight.R;
import com.raltazo.iweight.ui.base.BaseActivity_ViewBinding;

public class BindDeviceActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Held until unbind; null afterwards marks the binding as cleared.
   */
  private BindDeviceActivity target;

  /**
   * Kept so that unbind can remove the click listener.
   */
  private View tvNotBindNowView;

  @UiThread
  public BindDeviceActivity_ViewBinding(BindDeviceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BindDeviceActivity_ViewBinding(final BindDeviceActivity target, View source) {
    super(target, source);

    this.target = target;

    target.ivScaleLight = Utils.findRequiredViewAsType(source, R.id.iv_scale_light, "field 'ivScaleLight'", ImageView.class);
    target.tvBdHint = Utils.findRequiredViewAsType(source, R.id.tv_bd_hint, "field 'tvBdHint'", TextView.class);
    View view;
    // This one view backs both the tvNotBindNow field and the onClick handler, so it is looked up
    // once and then cast.
    view = Utils.findRequiredView(source, R.id.tv_not_bind_now, "field 'tvNotBindNow' and method 'onClick'");
    target.tvNotBindNow = Utils.castView(view, R.id.tv_not_bind_now, "field 'tvNotBindNow'", TextView.class);
    tvNotBindNowView = view;
    // The debouncing listener drops rapid repeat taps before they reach onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rvBindDevice = Utils.findRequiredViewAsType(source, R.id.rv_bind_device, "field 'rvBindDevice'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    BindDeviceActivity target = this.target;
    // A second call to unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivScaleLight = null;
    target.tvBdHint = null;
    target.tvNotBindNow = null;
    target.rvBindDevice = null;

    tvNotBindNowView.setOnClickListener(null);
    tvNotBindNowView = null;

    super.unbind();
  }
}
