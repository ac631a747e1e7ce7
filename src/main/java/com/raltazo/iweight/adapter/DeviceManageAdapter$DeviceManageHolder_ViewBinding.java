/*
 * Connects a device-management row holder to its four views. The constructor looks up the name
 * text, address text, bind label and info image by id and stores them on the holder, and unbind
 * sets all four back to null. If any of the four ids is missing from the layout, construction
 * fails; unbinding twice throws.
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

public class DeviceManageAdapter$DeviceManageHolder_ViewBinding implements Unbinder {
  private DeviceManageAdapter.DeviceManageHolder target;

  @UiThread
  public DeviceManageAdapter$DeviceManageHolder_ViewBinding(
      DeviceManageAdapter.DeviceManageHolder target, View source) {
    this.target = target;

    target.tvDeviceName = Utils.findRequiredViewAsType(source, R.id.tv_device_name, "field 'tvDeviceName'", TextView.class);
    target.tvDeviceAddress = Utils.findRequiredViewAsType(source, R.id.tv_device_address, "field 'tvDeviceAddress'", TextView.class);
    target.tvToBind = Utils.findRequiredViewAsType(source, R.id.tv_to_bind, "field 'tvToBind'", TextView.class);
    target.ivDeviceInfo = Utils.findRequiredViewAsType(source, R.id.iv_device_info, "field 'ivDeviceInfo'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DeviceManageAdapter.DeviceManageHolder target = this.target;
    // Clearing target first marks the binding as used, which is how a repeat call is detected.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDeviceName = null;
    target.tvDeviceAddress = null;
    target.tvToBind = null;
    target.ivDeviceInfo = null;
  }
}
