/*
 * Fills the five view fields of a device record row holder from an inflated row view, and clears
 * them again on request. The constructor finds each field by resource id under the given source
 * view. unbind nulls those same fields and drops the holder reference, so the row's views are no
 * longer reachable through this binding. It may run only once per binding.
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

public class DeviceRecordItemAdapter$DeviceRecordItemHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields are filled here. unbind sets this to null, which marks the binding as used
   * up.
   */
  private DeviceRecordItemAdapter.DeviceRecordItemHolder target;

  @UiThread
  public DeviceRecordItemAdapter$DeviceRecordItemHolder_ViewBinding(
      DeviceRecordItemAdapter.DeviceRecordItemHolder target, View source) {
    this.target = target;

    // Each lookup throws, naming the quoted field, if the id is missing under source or the view
    // is not of the requested class. A layout change therefore fails at bind time rather than as a
    // null later.
    target.itemCivDeviceRecordPhoto = Utils.findRequiredViewAsType(source, R.id.item_civ_device_record_photo, "field 'itemCivDeviceRecordPhoto'", ImageView.class);
    target.itemTvDeviceRecordWeightValue = Utils.findRequiredViewAsType(source, R.id.item_tv_device_record_weight_value, "field 'itemTvDeviceRecordWeightValue'", TextView.class);
    target.itemTvDeviceRecordWeightUnit = Utils.findRequiredViewAsType(source, R.id.item_tv_device_record_weight_unit, "field 'itemTvDeviceRecordWeightUnit'", TextView.class);
    target.itemTvDeviceRecordBfrValue = Utils.findRequiredViewAsType(source, R.id.item_tv_device_record_bfr_value, "field 'itemTvDeviceRecordBfrValue'", TextView.class);
    target.itemTvDeviceRecordName = Utils.findRequiredViewAsType(source, R.id.item_tv_device_record_name, "field 'itemTvDeviceRecordName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DeviceRecordItemAdapter.DeviceRecordItemHolder target = this.target;
    // A second unbind finds target already null and stops here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemCivDeviceRecordPhoto = null;
    target.itemTvDeviceRecordWeightValue = null;
    target.itemTvDeviceRecordWeightUnit = null;
    target.itemTvDeviceRecordBfrValue = null;
    target.itemTvDeviceRecordName = null;
  }
}
