/*
 * Attaches a device-record row holder to its time text and its swipe-menu list by id, and detaches
 * them in unbind by setting both fields to null. The list must be a SwipeMenuListView in the
 * layout, because the lookup checks the view's type. A second unbind throws because the target is
 * already gone.
 */
package com.raltazo.iweight.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.raltazo.iweight.R;

public class DeviceRecordAdapter$DeviceRecordHolder_ViewBinding implements Unbinder {
  private DeviceRecordAdapter.DeviceRecordHolder target;

  @UiThread
  public DeviceRecordAdapter$DeviceRecordHolder_ViewBinding(
      DeviceRecordAdapter.DeviceRecordHolder target, View source) {
    this.target = target;

    target.itemTvDeviceRecordTime = Utils.findRequiredViewAsType(source, R.id.item_tv_device_record_time, "field 'itemTvDeviceRecordTime'", TextView.class);
    target.itemLvDeviceRecord = Utils.findRequiredViewAsType(source, R.id.item_lv_device_record, "field 'itemLvDeviceRecord'", SwipeMenuListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DeviceRecordAdapter.DeviceRecordHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemTvDeviceRecordTime = null;
    target.itemLvDeviceRecord = null;
  }
}
