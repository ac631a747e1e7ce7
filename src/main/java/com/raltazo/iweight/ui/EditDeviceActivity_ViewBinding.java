/*
 * Wires EditDeviceActivity's two ConstraintLayout rows and its delete button to views in the given
 * root, after the base class bindings. The name row and the delete button both send clicks to the
 * activity's onClick, which tells them apart by view id. unbind undoes all of this and may run
 * only once.
 */
package com.raltazo.iweight.ui;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raltazo.iweight.R;
import com.raltazo.iweight.ui.base.BaseActivity_ViewBinding;

public class EditDeviceActivity_ViewBinding extends BaseActivity_ViewBinding {
  private EditDeviceActivity target;

  private View editDeviceItemNameView;

  private View deleteDeviceButtonView;

  @UiThread
  public EditDeviceActivity_ViewBinding(EditDeviceActivity target) {
    // Uses the window's decor view as the root, so the required views are found only once the
    // content layout is in the window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditDeviceActivity_ViewBinding(final EditDeviceActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.edit_device_item_name, "field 'editDeviceItemName' and method 'onClick'");
    target.editDeviceItemName = Utils.castView(view, R.id.edit_device_item_name, "field 'editDeviceItemName'", ConstraintLayout.class);
    editDeviceItemNameView = view;
    // ButterKnife's debouncing listener ignores clicks that arrive in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.editDeviceItemAddress = Utils.findRequiredViewAsType(source, R.id.edit_device_item_address, "field 'editDeviceItemAddress'", ConstraintLayout.class);
    // The delete button has no field of its own; only its view is kept, so that unbind can clear
    // its listener.
    view = Utils.findRequiredView(source, R.id.btn_edit_device_delete, "method 'onClick'");
    deleteDeviceButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    EditDeviceActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editDeviceItemName = null;
    target.editDeviceItemAddress = null;

    // Listeners are cleared before the references are dropped, so the views stop calling into a
    // released activity.
    editDeviceItemNameView.setOnClickListener(null);
    editDeviceItemNameView = null;
    deleteDeviceButtonView.setOnClickListener(null);
    deleteDeviceButtonView = null;

    super.unbind();
  }
}
