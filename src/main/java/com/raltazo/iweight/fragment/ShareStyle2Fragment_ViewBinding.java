/*
 * Looks up the style 2 share card's buttons, date label, weight figures, curve and list in the
 * inflated root and stores them in the fragment's fields. The base binding runs first and fills
 * the card, head and platform row. The three clickable views share one debouncing listener that
 * forwards to the fragment's onClick. Their references are kept so that unbind can detach the
 * listener. unbind clears the fragment's fields, then the listeners, then calls the base unbind,
 * and it may run only once per binding.
 */
package com.raltazo.iweight.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raltazo.iweight.R;
import com.raltazo.iweight.fragment.base.ShareBaseFragment_ViewBinding;
import com.raltazo.iweight.ui.customview.WeightCurveView;

/**
 * Binds the style 2 card's views; cancel, share now and select dates go to onClick.
 */
public class ShareStyle2Fragment_ViewBinding extends ShareBaseFragment_ViewBinding {
  /**
   * Set in the constructor and nulled by unbind; a null here means this binding was already
   * unbound.
   */
  private ShareStyle2Fragment target;

  private View cancelView;

  private View immediatelyView;

  private View selectDateView;

  @UiThread
  public ShareStyle2Fragment_ViewBinding(final ShareStyle2Fragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // One listener instance serves cancel, share now and select date, and target.onClick tells
    // them apart by the view it receives; the debouncing base ignores rapid repeat clicks.
    DebouncingOnClickListener onClick = new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    };
    // findRequiredView throws if the id is missing from the layout; the description string names
    // the field and method for that error message.
    view = Utils.findRequiredView(source, R.id.cancel, "field 'cancelBtn' and method 'onClick'");
    target.cancelBtn = Utils.castView(view, R.id.cancel, "field 'cancelBtn'", Button.class);
    // Kept only so that unbind can remove the listener from this view.
    cancelView = view;
    view.setOnClickListener(onClick);
    view = Utils.findRequiredView(source, R.id.immediately_btn, "field 'immediatelyBtn' and method 'onClick'");
    target.immediatelyBtn = Utils.castView(view, R.id.immediately_btn, "field 'immediatelyBtn'", Button.class);
    immediatelyView = view;
    view.setOnClickListener(onClick);
    // selectDateSpace is bound as a plain View, with no cast and no click handling.
    target.selectDateSpace = Utils.findRequiredView(source, R.id.select_date_space, "field 'selectDateSpace'");
    view = Utils.findRequiredView(source, R.id.select_date, "field 'selectDate' and method 'onClick'");
    target.selectDate = Utils.castView(view, R.id.select_date, "field 'selectDate'", Button.class);
    selectDateView = view;
    view.setOnClickListener(onClick);
    target.dateInterval = Utils.findRequiredViewAsType(source, R.id.date_interval, "field 'dateInterval'", TextView.class);
    target.targetWeight = Utils.findRequiredViewAsType(source, R.id.target_weight_num, "field 'targetWeight'", TextView.class);
    target.heaviestWeight = Utils.findRequiredViewAsType(source, R.id.heaviest_weight_num, "field 'heaviestWeight'", TextView.class);
    target.lightestWeight = Utils.findRequiredViewAsType(source, R.id.lightest_weight_num, "field 'lightestWeight'", TextView.class);
    target.weightCurveView = Utils.findRequiredViewAsType(source, R.id.curve, "field 'weightCurveView'", WeightCurveView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.data_listview, "field 'listView'", ListView.class);
  }

  @Override
  public void unbind() {
    ShareStyle2Fragment target = this.target;
    // A second unbind fails here instead of clearing already null fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cancelBtn = null;
    target.immediatelyBtn = null;
    target.selectDateSpace = null;
    target.selectDate = null;
    target.dateInterval = null;
    target.targetWeight = null;
    target.heaviestWeight = null;
    target.lightestWeight = null;
    target.weightCurveView = null;
    target.listView = null;

    // Removing the listeners stops the views from holding the fragment through the anonymous
    // listener.
    cancelView.setOnClickListener(null);
    cancelView = null;
    immediatelyView.setOnClickListener(null);
    immediatelyView = null;
    selectDateView.setOnClickListener(null);
    selectDateView = null;

    // The base binding clears the card, head and platform fields last.
    super.unbind();
  }
}
