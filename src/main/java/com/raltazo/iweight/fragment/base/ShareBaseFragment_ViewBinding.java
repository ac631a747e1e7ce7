/*
 * Stores the share card, its head, the head photo and name, and the platform row from the inflated
 * root into ShareBaseFragment's fields. None of them take clicks here, so unbind only nulls these
 * five fields. Style bindings call this constructor first and end their unbind with this one; a
 * second unbind throws.
 */
package com.raltazo.iweight.fragment.base;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raltazo.iweight.R;

/**
 * Binds ShareBaseFragment's card, head and platform row; the share style bindings extend it.
 */
public class ShareBaseFragment_ViewBinding implements Unbinder {
  private ShareBaseFragment target;

  @UiThread
  public ShareBaseFragment_ViewBinding(ShareBaseFragment target, View source) {
    this.target = target;

    // shareCardView is the view that share draws into the bitmap.
    target.shareCardView = Utils.findRequiredView(source, R.id.share_card, "field 'shareCardView'");
    target.shareHeadView = Utils.findRequiredView(source, R.id.share_head, "field 'shareHeadView'");
    target.ivShareHeadPhoto = Utils.findRequiredViewAsType(source, R.id.iv_share_head_photo, "field 'ivShareHeadPhoto'", ImageView.class);
    target.tvShareHeadName = Utils.findRequiredViewAsType(source, R.id.tv_share_head_name, "field 'tvShareHeadName'", TextView.class);
    target.shareWayView = Utils.findRequiredView(source, R.id.share_way, "field 'shareWayView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ShareBaseFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.shareCardView = null;
    target.shareHeadView = null;
    target.ivShareHeadPhoto = null;
    target.tvShareHeadName = null;
    target.shareWayView = null;
  }
}
