/*
 * ButterKnife binder for SetBaseDialog. It looks up the title, tip, button and edit views by id,
 * stores them in the dialog's fields, and wires both buttons to the dialog's onClick. unbind
 * clears those fields and listeners, and only one call is allowed.
 */
package com.raltazo.iweight.ui.dialog.base;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raltazo.iweight.R;

public class SetBaseDialog_ViewBinding implements Unbinder {
  private SetBaseDialog target;

  private View btnCancelView;
  private View btnOkView;

  @UiThread
  public SetBaseDialog_ViewBinding(SetBaseDialog target) {
    // Uses the window's decor view as the lookup root, so the dialog's content must already be
    // set; SetBaseDialog binds right after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SetBaseDialog_ViewBinding(final SetBaseDialog target, View source) {
    this.target = target;

    // Required lookups throw IllegalStateException naming the field when an id is missing or has
    // the wrong type, so the dialog_set layout must contain all five ids.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvDialogTips = Utils.findRequiredViewAsType(source, R.id.tv_dialog_tips, "field 'tvDialogTips'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_cancel, "field 'btnCancel' and method 'onClick'");
    target.btnCancel = Utils.castView(view, R.id.btn_cancel, "field 'btnCancel'", Button.class);
    // Kept so unbind can detach the listener even after the target's field has been cleared.
    btnCancelView = view;
    // The debouncing listener drops further clicks until the first click's posted reset runs, so a
    // fast double tap calls ok or onCancel once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_ok, "field 'btnOk' and method 'onClick'");
    target.btnOk = Utils.castView(view, R.id.btn_ok, "field 'btnOk'", Button.class);
    btnOkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.etDialogTips = Utils.findRequiredViewAsType(source, R.id.et_dialog_tips, "field 'etDialogTips'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SetBaseDialog target = this.target;
    // Clearing target first means a second unbind call fails here instead of nulling everything a
    // second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvDialogTips = null;
    target.btnCancel = null;
    target.btnOk = null;
    target.etDialogTips = null;

    btnCancelView.setOnClickListener(null);
    btnCancelView = null;
    btnOkView.setOnClickListener(null);
    btnOkView = null;
  }
}
