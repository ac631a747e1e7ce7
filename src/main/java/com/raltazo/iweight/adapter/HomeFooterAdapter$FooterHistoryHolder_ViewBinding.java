/*
 * Connects the five views of the history footer group row, including the weight curve view, to
 * FooterHistoryHolder, and disconnects them on unbind. The adapter can only use hcvWeight and the
 * text fields after this constructor has filled them. unbind nulls the same fields and refuses a
 * second call.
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
import com.raltazo.iweight.ui.customview.HistoryCurveView;

public class HomeFooterAdapter$FooterHistoryHolder_ViewBinding implements Unbinder {
  private HomeFooterAdapter.FooterHistoryHolder target;

  @UiThread
  public HomeFooterAdapter$FooterHistoryHolder_ViewBinding(
      HomeFooterAdapter.FooterHistoryHolder target, View source) {
    this.target = target;

    target.ivFooterIcon = Utils.findRequiredViewAsType(source, R.id.iv_footer_icon, "field 'ivFooterIcon'", ImageView.class);
    target.tvFooterTitle = Utils.findRequiredViewAsType(source, R.id.tv_footer_title, "field 'tvFooterTitle'", TextView.class);
    target.tvFooterTime = Utils.findRequiredViewAsType(source, R.id.tv_footer_time, "field 'tvFooterTime'", TextView.class);
    // The view is checked against HistoryCurveView. A layout that puts another view type at this
    // id fails here instead of at a later call on the curve.
    target.hcvWeight = Utils.findRequiredViewAsType(source, R.id.hcv_weight, "field 'hcvWeight'", HistoryCurveView.class);
    target.tvFooterValue = Utils.findRequiredViewAsType(source, R.id.tv_footer_value, "field 'tvFooterValue'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeFooterAdapter.FooterHistoryHolder target = this.target;
    // Reaching this line means unbind already ran for this binding, because the target field is
    // cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivFooterIcon = null;
    target.tvFooterTitle = null;
    target.tvFooterTime = null;
    target.hcvWeight = null;
    target.tvFooterValue = null;
  }
}
