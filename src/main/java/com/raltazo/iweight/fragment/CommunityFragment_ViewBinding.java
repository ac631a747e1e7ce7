/*
 * Binds CommunityFragment's pager and tab layout from the source view after the base binding has
 * run, and unbind clears them before clearing the base fields.
 */
package com.raltazo.iweight.fragment;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.raltazo.iweight.R;
import com.raltazo.iweight.fragment.base.BaseFragment_ViewBinding;

public class CommunityFragment_ViewBinding extends BaseFragment_ViewBinding {
  private CommunityFragment target;

  @UiThread
  public CommunityFragment_ViewBinding(CommunityFragment target, View source) {
    super(target, source);

    this.target = target;

    // Required lookups fail when the id is missing or the view is not of the expected type.
    target.vpCommunity = Utils.findRequiredViewAsType(source, R.id.vp_community, "field 'vpCommunity'", ViewPager.class);
    target.tableLayoutCommunity = Utils.findRequiredViewAsType(source, R.id.table_layout_community, "field 'tableLayoutCommunity'", TabLayout.class);
  }

  @Override
  public void unbind() {
    CommunityFragment target = this.target;
    // A second unbind throws, since the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vpCommunity = null;
    target.tableLayoutCommunity = null;

    // This class's fields are nulled before the base class clears its own.
    super.unbind();
  }
}
