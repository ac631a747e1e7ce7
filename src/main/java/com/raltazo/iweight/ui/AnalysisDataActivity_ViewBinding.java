/*
 * Finds the dot row and the pager in AnalysisDataActivity's views when constructed and sets them
 * on the activity's fields. On unbind it clears those fields before the parent binding releases
 * its own views.
 */
package com.raltazo.iweight.ui;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.internal.Utils;

import com.raltazo.iweight.R;
import com.raltazo.iweight.ui.base.BaseActivity_ViewBinding;

/**
 * Binds the analysis pager and its dot row; the base binding handles the title bar.
 */
public class AnalysisDataActivity_ViewBinding extends BaseActivity_ViewBinding {
  private AnalysisDataActivity target;

  @UiThread
  public AnalysisDataActivity_ViewBinding(AnalysisDataActivity target) {
    // With no view root given, the activity's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AnalysisDataActivity_ViewBinding(AnalysisDataActivity target, View source) {
    super(target, source);

    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type, and names
    // the field in the message.
    target.viewPointsAd = Utils.findRequiredViewAsType(source, R.id.viewPoints_ad, "field 'viewPointsAd'", LinearLayout.class);
    target.viewpagerAd = Utils.findRequiredViewAsType(source, R.id.viewpager_ad, "field 'viewpagerAd'", ViewPager.class);
  }

  @Override
  public void unbind() {
    AnalysisDataActivity target = this.target;
    // A second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPointsAd = null;
    target.viewpagerAd = null;

    // The parent is unbound last, after this class's fields are cleared.
    super.unbind();
  }
}
