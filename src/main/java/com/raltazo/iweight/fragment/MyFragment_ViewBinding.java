/*
 * Connects MyFragment to its views. The constructor looks up each required view by id, stores it
 * in the matching fragment field, and attaches click listeners that all forward to
 * MyFragment.onClick. The clickable views are also kept in private fields so that unbind can
 * detach their listeners. unbind clears the fragment's view fields and listeners, then releases
 * the base binding; a second call throws.
 */
package com.raltazo.iweight.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raltazo.iweight.R;
import com.raltazo.iweight.fragment.base.BaseFragment_ViewBinding;

public class MyFragment_ViewBinding extends BaseFragment_ViewBinding {
  /**
   * Set in the constructor and cleared in unbind. A null value marks the binding as already
   * released.
   */
  private MyFragment target;

  /**
   * Kept only so that unbind can remove this view's click listener; the other View fields below
   * serve the same purpose.
   */
  private View myItemHeaderView;

  private View myItemUsersView;

  private View myItemReminderView;

  private View myItemUnitView;

  private View myItemDeviceView;

  private View myItemFeedbackView;

  private View myItemFitnessView;

  private View myItemFitbitView;

  private View myItemLogoutView;

  private View languageView;

  private View faqView;

  /**
   * The base binding runs first, then this class binds its own views. A required id missing from
   * source makes the lookup throw, and the description string names the field and method involved.
   */
  @UiThread
  public MyFragment_ViewBinding(MyFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.my_item_header, "field 'myItemHeader' and method 'onClick'");
    target.myItemHeader = Utils.castView(view, R.id.my_item_header, "field 'myItemHeader'", ConstraintLayout.class);
    myItemHeaderView = view;
    // DebouncingOnClickListener ignores further clicks until it re-enables itself on the main
    // thread, so a quick double tap reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_item_users, "field 'myItemUsers' and method 'onClick'");
    target.myItemUsers = Utils.castView(view, R.id.my_item_users, "field 'myItemUsers'", ConstraintLayout.class);
    myItemUsersView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_item_reminder, "field 'myItemReminder' and method 'onClick'");
    target.myItemReminder = Utils.castView(view, R.id.my_item_reminder, "field 'myItemReminder'", ConstraintLayout.class);
    myItemReminderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_item_unit, "field 'myItemUnit' and method 'onClick'");
    target.myItemUnit = Utils.castView(view, R.id.my_item_unit, "field 'myItemUnit'", ConstraintLayout.class);
    myItemUnitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_item_device, "field 'myItemDevice' and method 'onClick'");
    target.myItemDevice = Utils.castView(view, R.id.my_item_device, "field 'myItemDevice'", ConstraintLayout.class);
    myItemDeviceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_item_feedback, "field 'myItemFeedback' and method 'onClick'");
    target.myItemFeedback = Utils.castView(view, R.id.my_item_feedback, "field 'myItemFeedback'", ConstraintLayout.class);
    myItemFeedbackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The version row is bound without a listener, matching its absence from the OnClick ids, so
    // there is no view field to clear for it.
    target.myItemVersion = Utils.findRequiredViewAsType(source, R.id.my_item_version, "field 'myItemVersion'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.my_item_fitness, "field 'myItemFitness' and method 'onClick'");
    target.myItemFitness = Utils.castView(view, R.id.my_item_fitness, "field 'myItemFitness'", ConstraintLayout.class);
    myItemFitnessView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_item_fitbit, "field 'myItemFitbit' and method 'onClick'");
    target.myItemFitbit = Utils.castView(view, R.id.my_item_fitbit, "field 'myItemFitbit'", ConstraintLayout.class);
    myItemFitbitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_item_logout, "field 'myItemLogout' and method 'onClick'");
    target.myItemLogout = Utils.castView(view, R.id.my_item_logout, "field 'myItemLogout'", ConstraintLayout.class);
    myItemLogoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The language tip is only a field. The language and faq views are only clickable, so they are
    // kept here but never set on the fragment.
    target.languageTipTv = Utils.findRequiredViewAsType(source, R.id.language_tip, "field 'languageTipTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.language, "method 'onClick'");
    languageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.faq, "method 'onClick'");
    faqView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MyFragment target = this.target;
    // A second call finds target null and throws, so the binding can be released only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these fields are nulled, the fragment must not touch these views. For example,
    // setSyncGoogleFitItem would then fail on a null myItemFitness.
    target.myItemHeader = null;
    target.myItemUsers = null;
    target.myItemReminder = null;
    target.myItemUnit = null;
    target.myItemDevice = null;
    target.myItemFeedback = null;
    target.myItemVersion = null;
    target.myItemFitness = null;
    target.myItemFitbit = null;
    target.myItemLogout = null;
    target.languageTipTv = null;

    // Removing each listener drops the view's reference, through that listener, back to the
    // fragment.
    myItemHeaderView.setOnClickListener(null);
    myItemHeaderView = null;
    myItemUsersView.setOnClickListener(null);
    myItemUsersView = null;
    myItemReminderView.setOnClickListener(null);
    myItemReminderView = null;
    myItemUnitView.setOnClickListener(null);
    myItemUnitView = null;
    myItemDeviceView.setOnClickListener(null);
    myItemDeviceView = null;
    myItemFeedbackView.setOnClickListener(null);
    myItemFeedbackView = null;
    myItemFitnessView.setOnClickListener(null);
    myItemFitnessView = null;
    myItemFitbitView.setOnClickListener(null);
    myItemFitbitView = null;
    myItemLogoutView.setOnClickListener(null);
    myItemLogoutView = null;
    languageView.setOnClickListener(null);
    languageView = null;
    faqView.setOnClickListener(null);
    faqView = null;

    // The base binding is released last, after this class's own views.
    super.unbind();
  }
}
