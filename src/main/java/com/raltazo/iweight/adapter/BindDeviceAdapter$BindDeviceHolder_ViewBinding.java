/*
 * Wires a bound-device row holder to its views. The constructor fetches the name text, address
 * text and light image by id from the row view and writes them into the holder, and unbind nulls
 * those three fields.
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

public class BindDeviceAdapter$BindDeviceHolder_ViewBinding implements Unbinder {
  private BindDeviceAdapter.BindDeviceHolder target;

  @UiThread
  public BindDeviceAdapter$BindDeviceHolder_ViewBinding(BindDeviceAdapter.BindDeviceHolder target,
      View source) {
    this.target = target;

    target.tvBindDeviceName = Utils.findRequiredViewAsType(source, R.id.tv_bind_device_name, "field 'tvBindDeviceName'", TextView.class);
    target.tvBindDeviceAddress = Utils.findRequiredViewAsType(source, R.id.tv_bind_device_address, "field 'tvBindDeviceAddress'", TextView.class);
    target.ivIsLight = Utils.findRequiredViewAsType(source, R.id.iv_is_light, "field 'ivIsLight'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BindDeviceAdapter.BindDeviceHolder target = this.target;
    // A second unbind finds the target already cleared and throws, instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvBindDeviceName = null;
    target.tvBindDeviceAddress = null;
    target.ivIsLight = null;
  }
}
