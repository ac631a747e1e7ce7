/*
 * Binds the ListView field of ShareStyle4Fragment from its inflated layout. The constructor runs
 * the parent binding first, then requires nlv_share_style4 to exist. unbind clears the field
 * before the parent's unbind, and calling it a second time throws IllegalStateException.
 */
package com.raltazo.iweight.fragment;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.raltazo.iweight.R;
import com.raltazo.iweight.fragment.base.ShareBaseFragment_ViewBinding;

public class ShareStyle4Fragment_ViewBinding extends ShareBaseFragment_ViewBinding {
  private ShareStyle4Fragment target;

  @UiThread
  public ShareStyle4Fragment_ViewBinding(ShareStyle4Fragment target, View source) {
    super(target, source);

    this.target = target;

    // findRequiredViewAsType fails if the view is absent or is not a ListView, and names the field
    // in the message.
    target.listView = Utils.findRequiredViewAsType(source, R.id.nlv_share_style4, "field 'listView'", ListView.class);
  }

  @Override
  public void unbind() {
    ShareStyle4Fragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;

    super.unbind();
  }
}
