/*
 * Finds the two wheel views of a SetTimeDialog by id and assigns them to its annotated fields,
 * where setData later uses them. unbind clears those fields and may be called only once.
 */
package com.raltazo.iweight.ui.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raltazo.iweight.R;
import com.raltazo.iweight.wheel.WheelView;

public class SetTimeDialog_ViewBinding implements Unbinder {
  private SetTimeDialog target;

  @UiThread
  public SetTimeDialog_ViewBinding(SetTimeDialog target) {
    // The lookup root is the dialog window's decor view, so the window must already exist.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SetTimeDialog_ViewBinding(SetTimeDialog target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is not a WheelView, naming the field in
    // the message.
    target.wvChangeTimeHour = Utils.findRequiredViewAsType(source, R.id.wv_change_time_hour, "field 'wvChangeTimeHour'", WheelView.class);
    target.wvChangeTimeMinute = Utils.findRequiredViewAsType(source, R.id.wv_change_time_minute, "field 'wvChangeTimeMinute'", WheelView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SetTimeDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.wvChangeTimeHour = null;
    target.wvChangeTimeMinute = null;
  }
}
