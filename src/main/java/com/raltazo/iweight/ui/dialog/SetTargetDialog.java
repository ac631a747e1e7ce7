package com.raltazo.iweight.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raltazo.iweight.R;
import com.raltazo.iweight.ui.dialog.base.BaseSetInfoDialog;
import com.raltazo.iweight.utils.DataUtils;
import com.raltazo.iweight.wheel.WheelView;

/**
 * Target weight in the user's weight unit (0 kg, 1 lb, 2 st, 3 jin), in whole units. Stones get
 * a second wheel for the pounds (0-13) and go to onTargetStChanged; the other units go to
 * onTargetChanged with the value in that unit.
 */
public class SetTargetDialog extends BaseSetInfoDialog {

    /**
     * Range of each unit, indexed by the unit: 10-180 kg and about the same in lb, st and jin.
     */
    private static final int[] MIN_TARGET = {10, 22, 1, 20};
    private static final int[] MAX_TARGET = {180, 397, 28, 360};

    private Context context;
    private int target, targetLb;
    private byte unit;
    private OnTargetChangedListener listener;
    private WheelView wvSetValueMain, wvSetValueSub;

    public interface OnTargetChangedListener {
        void onTargetChanged(int value, byte weiUnit);

        void onTargetStChanged(int st, int lb);
    }

    public SetTargetDialog(Context context, int target, OnTargetChangedListener listener, byte unit) {
        this(context, target, 0, listener, unit);
    }

    /**
     * @param target whole stones for unit 2, else the target in the unit
     * @param lb     the pounds beyond the whole stones, for unit 2
     */
    public SetTargetDialog(Context context, int target, int lb, OnTargetChangedListener listener, byte unit) {
        super(context);
        this.context = context;
        this.target = target;
        this.targetLb = lb;
        this.listener = listener;
        this.unit = unit;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        wvSetValueMain = findViewById(R.id.wv_set_value_main);
        wvSetValueSub = findViewById(R.id.wv_set_value_sub);
        TextView tvSetValueMainUnit = findViewById(R.id.tv_set_value_main_unit);
        TextView tvSetValueSubUnit = findViewById(R.id.tv_set_value_sub_unit);
        wvSetValueMain.setNumbers(MIN_TARGET[unit], MAX_TARGET[unit], target, false);
        tvSetValueMainUnit.setText(DataUtils.getWeiUnitStr(context, unit));
        if (unit == 2) {
            wvSetValueSub.setNumbers(0, 13, targetLb, false);
            tvSetValueSubUnit.setText(DataUtils.getWeiUnitStr(context, (byte) 1));
        } else {
            wvSetValueSub.setVisibility(View.GONE);
            tvSetValueSubUnit.setVisibility(View.GONE);
        }
    }

    @Override
    protected View inflateContent(Context context, ViewGroup content) {
        return LayoutInflater.from(context).inflate(R.layout.dialog_set_value, content, false);
    }

    @Override
    protected void onQuery() {
        dismiss();
        int value = MIN_TARGET[unit] + wvSetValueMain.getCurrentItem();
        if (unit == 2) {
            listener.onTargetStChanged(value, wvSetValueSub.getCurrentItem());
        } else {
            listener.onTargetChanged(value, unit);
        }
    }

    @Override
    protected void onCancel() {
        dismiss();
    }
}
