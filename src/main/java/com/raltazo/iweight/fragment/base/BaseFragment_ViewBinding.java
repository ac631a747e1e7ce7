/*
 * Finds the title bar, avatar, title, subtitle, middle area and right icon in the root and stores
 * them in BaseFragment's fields. Each of the three click areas gets its own debouncing listener
 * that calls the matching abstract handler. The middle area has no field and is kept only as a
 * click source. Page bindings call this constructor first and end their unbind with this one,
 * which must run only once.
 */
package com.raltazo.iweight.fragment.base;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raltazo.iweight.R;

/**
 * Binds BaseFragment's title bar and its three click areas; the page bindings extend it.
 */
public class BaseFragment_ViewBinding implements Unbinder {
  private BaseFragment target;

  private View titleLeftView;

  private View titleMiddleView;

  private View titleRightView;

  @UiThread
  public BaseFragment_ViewBinding(final BaseFragment target, View source) {
    this.target = target;

    View view;
    target.rlTitle = Utils.findRequiredView(source, R.id.rl_base_title, "field 'rlTitle'");
    view = Utils.findRequiredView(source, R.id.iv_base_title_left, "field 'ivTitleLeft' and method 'onTitleLeftClick'");
    target.ivTitleLeft = Utils.castView(view, R.id.iv_base_title_left, "field 'ivTitleLeft'", ImageView.class);
    titleLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTitleLeftClick(p0);
      }
    });
    target.toolBarTitle = Utils.findRequiredViewAsType(source, R.id.tv_base_title, "field 'toolBarTitle'", TextView.class);
    target.tvSubTitle = Utils.findRequiredViewAsType(source, R.id.tv_base_subtitle, "field 'tvSubTitle'", TextView.class);
    // Only a method is bound here, so the view is not cast and is held solely to remove its
    // listener later.
    view = Utils.findRequiredView(source, R.id.ll_base_title_middle, "method 'onTitleMiddleClick'");
    titleMiddleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTitleMiddleClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_base_title_right, "field 'ivTitleRight' and method 'onTitleRightClick'");
    target.ivTitleRight = Utils.castView(view, R.id.iv_base_title_right, "field 'ivTitleRight'", ImageView.class);
    titleRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTitleRightClick(p0);
      }
    });
  }

  /**
   * Subclass bindings must call this to clear the title bar fields and listeners.
   */
  @Override
  @CallSuper
  public void unbind() {
    BaseFragment target = this.target;
    // A second unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlTitle = null;
    target.ivTitleLeft = null;
    target.toolBarTitle = null;
    target.tvSubTitle = null;
    target.ivTitleRight = null;

    // Detaching each listener drops the view's reference to the fragment.
    titleLeftView.setOnClickListener(null);
    titleLeftView = null;
    titleMiddleView.setOnClickListener(null);
    titleMiddleView = null;
    titleRightView.setOnClickListener(null);
    titleRightView = null;
  }
}
