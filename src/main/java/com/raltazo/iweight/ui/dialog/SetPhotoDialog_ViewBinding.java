/*
 * Wires the three option views of a SetPhotoDialog layout to the dialog's single onClick handler,
 * and undoes that wiring on unbind. The constructor looks up each view, keeps it in a field and
 * attaches a debouncing listener that forwards the clicked view. The dialog therefore tells the
 * actions apart by view id. unbind may run only once per binding.
 */
package com.raltazo.iweight.ui.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raltazo.iweight.R;

public class SetPhotoDialog_ViewBinding implements Unbinder {
  private SetPhotoDialog target;

  private View takePhotoView;

  private View choosePhotoView;

  private View cancelView;

  @UiThread
  public SetPhotoDialog_ViewBinding(SetPhotoDialog target) {
    // The dialog window's decor view is the search root, so the window must already exist when
    // this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SetPhotoDialog_ViewBinding(final SetPhotoDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the inflated layout; the description names
    // the method in that error.
    view = Utils.findRequiredView(source, R.id.tv_take_photo, "method 'onClick'");
    takePhotoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_choose_photo, "method 'onClick'");
    choosePhotoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_set_photo_cancel, "method 'onClick'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind fails fast; setting the target to null first is what marks the binding as
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    takePhotoView.setOnClickListener(null);
    takePhotoView = null;
    choosePhotoView.setOnClickListener(null);
    choosePhotoView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
