/*
 * Binds the eleven view fields of EnterManuallyActivity by id from a source view, and clears them
 * again on unbind. Each lookup is required, so a layout that lacks one of these ids, or holds it
 * as another view type, fails at binding time. The base class binds first on construction and is
 * released last on unbind.
 */
package com.raltazo.iweight.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.raltazo.iweight.R;
import com.raltazo.iweight.ui.base.BaseActivity_ViewBinding;
import com.raltazo.iweight.ui.widget.MyTextHintImage;
import com.raltazo.iweight.ui.widget.RulerSelectView;

public class EnterManuallyActivity_ViewBinding extends BaseActivity_ViewBinding {

    private EnterManuallyActivity target;

    @UiThread
    public EnterManuallyActivity_ViewBinding(EnterManuallyActivity target) {
        // When no source view is given, the activity window's decor view is searched.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public EnterManuallyActivity_ViewBinding(EnterManuallyActivity target, View source) {
        super(target, source);
        // Kept so that unbind can null the same activity's fields. It also marks whether the
        // binding is still live.
        this.target = target;

        target.mLlEnterManuallyDate = Utils.findRequiredViewAsType(source, R.id.ll_enter_manually_date, "field 'mLlEnterManuallyDate'", MyTextHintImage.class);
        target.mLlEnterManuallyTime = Utils.findRequiredViewAsType(source, R.id.ll_enter_manually_time, "field 'mLlEnterManuallyTime'", MyTextHintImage.class);
        target.mRulerWeight = Utils.findRequiredViewAsType(source, R.id.ruler_weight, "field 'mRulerWeight'", RulerSelectView.class);
        target.mTvBfrHint = Utils.findRequiredViewAsType(source, R.id.tv_bfr_hint, "field 'mTvBfrHint'", TextView.class);
        target.mImgAddBfr = Utils.findRequiredViewAsType(source, R.id.img_add_bfr, "field 'mImgAddBfr'", ImageView.class);
        target.mRulerBfr = Utils.findRequiredViewAsType(source, R.id.ruler_bfr, "field 'mRulerBfr'", RulerSelectView.class);
        target.mTvEnterManuallyOk = Utils.findRequiredViewAsType(source, R.id.tv_enter_manually_ok, "field 'mTvEnterManuallyOk'", TextView.class);
        target.mTvWeightShow = Utils.findRequiredViewAsType(source, R.id.tv_weight_show, "field 'mTvWeightShow'", TextView.class);
        target.mTvWeightUnit = Utils.findRequiredViewAsType(source, R.id.tv_weight_unit, "field 'mTvWeightUnit'", TextView.class);
        target.mTvBfrShow = Utils.findRequiredViewAsType(source, R.id.tv_bfr_show, "field 'mTvBfrShow'", TextView.class);
        target.mTvBfrUnit = Utils.findRequiredViewAsType(source, R.id.tv_bfr_unit, "field 'mTvBfrUnit'", TextView.class);
    }

    @Override
    public void unbind() {
        EnterManuallyActivity target = this.target;
        // A second unbind throws, because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mLlEnterManuallyDate = null;
        target.mLlEnterManuallyTime = null;
        target.mRulerWeight = null;
        target.mTvBfrHint = null;
        target.mImgAddBfr = null;
        target.mRulerBfr = null;
        target.mTvEnterManuallyOk = null;
        target.mTvWeightShow = null;
        target.mTvWeightUnit = null;
        target.mTvBfrShow = null;
        target.mTvBfrUnit = null;

        // Base bindings are released after this class's own fields, the reverse of the constructor
        // order.
        super.unbind();
    }
}
