/*
 * Butter Knife binding for the default share card. The constructor finds each required view by id
 * and writes it straight into the fragment's fields, then hangs one shared debouncing listener on
 * both visibility icons. unbind undoes this once: it clears the fields and listeners, then lets
 * the share base binding release its own views.
 */
package com.raltazo.iweight.fragment;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raltazo.iweight.R;
import com.raltazo.iweight.fragment.base.ShareBaseFragment_ViewBinding;

/**
 * Binds the default share card's views; the two show/hide icons go to onClick.
 */
public class DefaultShareFragment_ViewBinding extends ShareBaseFragment_ViewBinding {
  /**
   * Set to null by unbind; that null is the guard against unbinding twice.
   */
  private DefaultShareFragment target;

  /**
   * Kept only so unbind can detach the click listener.
   */
  private View compareUserVisibleView;

  private View compareWeightVisibleView;

  @UiThread
  public DefaultShareFragment_ViewBinding(final DefaultShareFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // One listener serves both icons, so onClick must tell them apart by the view passed in; the
    // debouncing base ignores rapid repeat clicks.
    DebouncingOnClickListener onClick = new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    };
    // findRequiredViewAsType throws if the id is absent or the view has another type, and it names
    // the field in the message.
    target.grade = Utils.findRequiredViewAsType(source, R.id.grade, "field 'grade'", TextView.class);
    // compareWeight is bound to the view with id tip_text.
    target.compareWeight = Utils.findRequiredViewAsType(source, R.id.tip_text, "field 'compareWeight'", TextView.class);
    target.compareUser = Utils.findRequiredViewAsType(source, R.id.compare_user_text, "field 'compareUser'", TextView.class);
    target.shapeImg = Utils.findRequiredViewAsType(source, R.id.shape_style_img, "field 'shapeImg'", ImageView.class);
    target.shapeText = Utils.findRequiredViewAsType(source, R.id.shape_style_text, "field 'shapeText'", TextView.class);
    target.gridView = Utils.findRequiredViewAsType(source, R.id.gridView, "field 'gridView'", GridView.class);
    // Looked up untyped so the same view can be cast into the field and also kept for its
    // listener.
    view = Utils.findRequiredView(source, R.id.compare_weight_visible, "field 'compareWeightVisible' and method 'onClick'");
    target.compareWeightVisible = Utils.castView(view, R.id.compare_weight_visible, "field 'compareWeightVisible'", ImageView.class);
    compareWeightVisibleView = view;
    view.setOnClickListener(onClick);
    view = Utils.findRequiredView(source, R.id.compare_user_visible, "field 'compareUserVisible' and method 'onClick'");
    target.compareUserVisible = Utils.castView(view, R.id.compare_user_visible, "field 'compareUserVisible'", ImageView.class);
    compareUserVisibleView = view;
    view.setOnClickListener(onClick);
    target.compareUserView = Utils.findRequiredView(source, R.id.compare_user, "field 'compareUserView'");
  }

  @Override
  public void unbind() {
    DefaultShareFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.grade = null;
    target.compareWeight = null;
    target.compareUser = null;
    target.shapeImg = null;
    target.shapeText = null;
    target.gridView = null;
    target.compareWeightVisible = null;
    target.compareUserVisible = null;
    target.compareUserView = null;

    compareWeightVisibleView.setOnClickListener(null);
    compareWeightVisibleView = null;
    compareUserVisibleView.setOnClickListener(null);
    compareUserVisibleView = null;

    // Base unbind runs last, after this class has dropped its own references.
    super.unbind();
  }
}
