/*
 * Stores the style 3 card's before and after photo and caption views in the fragment's fields, on
 * top of the base share binding; none of them take clicks, so unbind only clears these four fields
 * and then the base ones.
 */
package com.raltazo.iweight.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.raltazo.iweight.R;
import com.raltazo.iweight.fragment.base.ShareBaseFragment_ViewBinding;

public class ShareStyle3Fragment_ViewBinding extends ShareBaseFragment_ViewBinding {
  private ShareStyle3Fragment target;

  @UiThread
  public ShareStyle3Fragment_ViewBinding(ShareStyle3Fragment target, View source) {
    super(target, source);

    this.target = target;

    target.ivBefore = Utils.findRequiredViewAsType(source, R.id.iv_share_style3_before, "field 'ivBefore'", ImageView.class);
    target.tvBefore = Utils.findRequiredViewAsType(source, R.id.tv_share_style3_before, "field 'tvBefore'", TextView.class);
    target.ivAfter = Utils.findRequiredViewAsType(source, R.id.iv_share_style3_after, "field 'ivAfter'", ImageView.class);
    target.tvAfter = Utils.findRequiredViewAsType(source, R.id.tv_share_style3_after, "field 'tvAfter'", TextView.class);
  }

  @Override
  public void unbind() {
    ShareStyle3Fragment target = this.target;
    // target is nulled right after this check, so a second unbind is caught here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBefore = null;
    target.tvBefore = null;
    target.ivAfter = null;
    target.tvAfter = null;

    super.unbind();
  }
}
