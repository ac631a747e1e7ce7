/*
 * Binds the activity's record list to the RecyclerView with id rv_device_record inside the given
 * root view, after the base class has done its own bindings. unbind releases the list again; the
 * lookup fails at construction if the layout has no such view.
 */
package com.raltazo.iweight.ui;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.raltazo.iweight.R;
import com.raltazo.iweight.ui.base.BaseActivity_ViewBinding;

public class DeviceRecordActivity_ViewBinding extends BaseActivity_ViewBinding {
  private DeviceRecordActivity target;

  @UiThread
  public DeviceRecordActivity_ViewBinding(DeviceRecordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DeviceRecordActivity_ViewBinding(DeviceRecordActivity target, View source) {
    super(target, source);

    this.target = target;

    target.rvDeviceRecord = Utils.findRequiredViewAsType(source, R.id.rv_device_record, "field 'rvDeviceRecord'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    DeviceRecordActivity target = this.target;
    // A second unbind call finds target already null and throws, so each binding can be released
    // only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvDeviceRecord = null;

    super.unbind();
  }
}
