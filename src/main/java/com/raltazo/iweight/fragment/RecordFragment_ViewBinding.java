/*
 * Butter Knife binding for the record screen. The constructor writes the layout, radio group,
 * grid, loading text and three ViewStubs into RecordFragment's fields, and bindPeriod gives each
 * period view its own debouncing listener. A click casts the clicked view to RadioButton only at
 * that moment, so a period id placed on another widget type fails when tapped, not when bound.
 */
package com.raltazo.iweight.fragment;

import android.view.View;
import android.view.ViewStub;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raltazo.iweight.R;
import com.raltazo.iweight.fragment.base.BaseFragment_ViewBinding;
import com.raltazo.iweight.ui.customview.MyGridView;

/**
 * Binds RecordFragment's views and routes the four period buttons to onRadioCheckedChanged, each
 * passed as the RadioButton it is. unbind detaches those listeners.
 */
public class RecordFragment_ViewBinding extends BaseFragment_ViewBinding {
  /**
   * Cleared by unbind, which then refuses a second call.
   */
  private RecordFragment target;

  /**
   * The four period views are held only so unbind can remove their listeners.
   */
  private View rbYearView;

  private View rbMonthView;

  private View rbWeekView;

  private View rbDayView;

  @UiThread
  public RecordFragment_ViewBinding(final RecordFragment target, View source) {
    super(target, source);

    this.target = target;

    target.clRecordItem = Utils.findRequiredViewAsType(source, R.id.cl_record_item, "field 'clRecordItem'", ConstraintLayout.class);
    target.rgHistory = Utils.findRequiredViewAsType(source, R.id.rg_history, "field 'rgHistory'", RadioGroup.class);
    target.gvRecord = Utils.findRequiredViewAsType(source, R.id.gv_record, "field 'gvRecord'", MyGridView.class);
    target.tvRecordLoading = Utils.findRequiredViewAsType(source, R.id.tv_record_loading, "field 'tvRecordLoading'", TextView.class);
    // These fields keep pointing at the stub objects, since inflating a ViewStub swaps it out of
    // the hierarchy without updating them.
    target.vsHistoryChart = Utils.findRequiredViewAsType(source, R.id.vs_history_chart, "field 'vsHistoryChart'", ViewStub.class);
    target.vsLoadingData = Utils.findRequiredViewAsType(source, R.id.vs_loading_data, "field 'vsLoadingData'", ViewStub.class);
    target.vsBabyNoContent = Utils.findRequiredViewAsType(source, R.id.vs_baby_no_content, "field 'vsBabyNoContent'", ViewStub.class);
    rbYearView = bindPeriod(target, source, R.id.rb_year);
    rbMonthView = bindPeriod(target, source, R.id.rb_month);
    rbWeekView = bindPeriod(target, source, R.id.rb_week);
    rbDayView = bindPeriod(target, source, R.id.rb_day);
  }

  /**
   * Returns the found view so the constructor can keep it for unbind; unlike the share binding,
   * each call creates a separate listener.
   */
  private static View bindPeriod(final RecordFragment target, View source, int id) {
    // Only a method is bound here, so no field is set and no cast happens at lookup.
    View view = Utils.findRequiredView(source, id, "method 'onRadioCheckedChanged'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // castParam throws if the view is not a RadioButton, naming doClick and
        // onRadioCheckedChanged in the message.
        target.onRadioCheckedChanged(Utils.castParam(p0, "doClick", 0, "onRadioCheckedChanged", 0, RadioButton.class));
      }
    });
    return view;
  }

  @Override
  public void unbind() {
    RecordFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.clRecordItem = null;
    target.rgHistory = null;
    target.gvRecord = null;
    target.tvRecordLoading = null;
    target.vsHistoryChart = null;
    target.vsLoadingData = null;
    target.vsBabyNoContent = null;

    rbYearView.setOnClickListener(null);
    rbYearView = null;
    rbMonthView.setOnClickListener(null);
    rbMonthView = null;
    rbWeekView.setOnClickListener(null);
    rbWeekView = null;
    rbDayView.setOnClickListener(null);
    rbDayView = null;

    super.unbind();
  }
}
