/*
 * Binds LoginActivity's view fields to the views with matching ids, sends clicks on seven of those
 * views to its onClick method, and undoes both in unbind. Each required lookup throws an exception
 * naming the field or method if the view is missing or has the wrong type, so the layout and the
 * fields must agree.
 */
package com.raltazo.iweight.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raltazo.iweight.R;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Held only until unbind. A null value afterwards marks the bindings as cleared.
   */
  private LoginActivity target;

  /**
   * The clickable views are kept so unbind can remove their listeners. tvLoginAttemptView has no
   * matching field in the activity.
   */
  private View tvRegiterView;
  private View tvLoginView;
  private View ivClearAddressView;
  private View ivClearPasswordView;
  private View tvPasswordmodeView;
  private View btnRegisterView;
  private View tvLoginAttemptView;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // Searches from the window's decor view, so the content view must already be set. onCreate
    // does this before calling ButterKnife.bind.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_regiter, "field 'tvRegiter' and method 'onClick'");
    target.tvRegiter = Utils.castView(view, R.id.tv_regiter, "field 'tvRegiter'", TextView.class);
    tvRegiterView = view;
    // DebouncingOnClickListener drops further clicks until it re-enables on the next frame, so a
    // fast double tap reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_login, "field 'tvLogin' and method 'onClick'");
    target.tvLogin = Utils.castView(view, R.id.tv_login, "field 'tvLogin'", TextView.class);
    tvLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Fields that take no clicks are looked up and cast in one step.
    target.etLoginAddress = Utils.findRequiredViewAsType(source, R.id.et_login_address, "field 'etLoginAddress'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_login_clear_address, "field 'ivLoginClearAddress' and method 'onClick'");
    target.ivLoginClearAddress = Utils.castView(view, R.id.iv_login_clear_address, "field 'ivLoginClearAddress'", ImageView.class);
    ivClearAddressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.etLoginPassword = Utils.findRequiredViewAsType(source, R.id.et_login_password, "field 'etLoginPassword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_login_clear_password, "field 'ivLoginClearPassword' and method 'onClick'");
    target.ivLoginClearPassword = Utils.castView(view, R.id.iv_login_clear_password, "field 'ivLoginClearPassword'", ImageView.class);
    ivClearPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_passwordmode, "field 'tvPasswordmode' and method 'onClick'");
    target.tvPasswordmode = Utils.castView(view, R.id.tv_passwordmode, "field 'tvPasswordmode'", TextView.class);
    tvPasswordmodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_login_register, "field 'btnLoginRegister' and method 'onClick'");
    target.btnLoginRegister = Utils.castView(view, R.id.btn_login_register, "field 'btnLoginRegister'", Button.class);
    btnRegisterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rvThirdLogin = Utils.findRequiredViewAsType(source, R.id.rv_third_login, "field 'rvThirdLogin'", RecyclerView.class);
    target.tvPrivacy = Utils.findRequiredViewAsType(source, R.id.tv_privacy, "field 'tvPrivacy'", TextView.class);
    // Only the click is bound here, because the activity keeps no field for this view.
    view = Utils.findRequiredView(source, R.id.tv_login_attempt, "method 'onClick'");
    tvLoginAttemptView = view;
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
    LoginActivity target = this.target;
    // A second call to unbind throws instead of clearing the bindings again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the field references so the activity no longer holds these views after unbind.
    target.tvRegiter = null;
    target.tvLogin = null;
    target.etLoginAddress = null;
    target.ivLoginClearAddress = null;
    target.etLoginPassword = null;
    target.ivLoginClearPassword = null;
    target.tvPasswordmode = null;
    target.btnLoginRegister = null;
    target.rvThirdLogin = null;
    target.tvPrivacy = null;

    // Removes each listener before dropping the reference, so a click on a view that is still
    // attached can no longer call the target.
    tvRegiterView.setOnClickListener(null);
    tvRegiterView = null;
    tvLoginView.setOnClickListener(null);
    tvLoginView = null;
    ivClearAddressView.setOnClickListener(null);
    ivClearAddressView = null;
    ivClearPasswordView.setOnClickListener(null);
    ivClearPasswordView = null;
    tvPasswordmodeView.setOnClickListener(null);
    tvPasswordmodeView = null;
    btnRegisterView.setOnClickListener(null);
    btnRegisterView = null;
    tvLoginAttemptView.setOnClickListener(null);
    tvLoginAttemptView = null;
  }
}
