/*
 * Shows a wheel picker for the user's height, seeded from a centimetre value. onCreate fills the
 * shared dialog_set_value layout from unit. It either converts the height to feet and inches on
 * two wheels, or shows it on one wheel and hides the second. onQuery reads the same wheels back
 * and reports through the listener. The wheel fields are only looked up in onCreate, so onQuery
 * depends on onCreate having run.
 */
package com.raltazo.iweight.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raltazo.iweight.R;
import com.raltazo.iweight.ui.dialog.base.BaseSetInfoDialog;
import com.raltazo.iweight.wheel.WheelView;

/**
 * Height in the user's height unit: one centimetre wheel (unit 0), or feet and inch wheels
 * (unit 1). Centimetres go to onHeightChanged, feet and inches to onHeightInchChanged.
 */
public class SetHeightDialog extends BaseSetInfoDialog {

    /**
     * MIN_HEIGHT both bounds the wheel and is added back to the wheel's item in onQuery, so the
     * two uses must change together.
     */
    private static final int MIN_HEIGHT = 40, MAX_HEIGHT = 250;
    /**
     * 40 cm rounds to 16 in (1 ft 4 in) and 250 cm to 98 in (8 ft 2 in), so any height in the
     * centimetre range gives feet within 1..8.
     */
    private static final int MIN_FEET = 1, MAX_FEET = 8;

    /**
     * Always centimetres, whichever unit is shown; it only seeds the wheels and is never written
     * back.
     */
    private int height;
    /**
     * Only 1 selects feet and inches; every other value takes the centimetre branch.
     */
    private int unit;
    private OnHeightChangedListener listener;
    private WheelView wvSetValueMain, wvSetValueSub;

    /**
     * Each confirm calls exactly one of these, chosen by unit; feet and inches are not converted
     * back to centimetres here.
     */
    public interface OnHeightChangedListener {
        void onHeightChanged(int height);

        void onHeightInchChanged(int feet, int inch);
    }

    /**
     * @param height height in centimetres
     * @param unit   0 centimetres, 1 feet and inches
     */
    public SetHeightDialog(Context context, int height, OnHeightChangedListener listener, int unit) {
        super(context);
        this.height = height;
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
        if (unit == 1) {
            // Feet and inches of the whole number of inches nearest to the height: 178 cm is 70 in, 5 ft 10 in
            int inches = Math.round(height / 2.54f);
            wvSetValueMain.setNumbers(MIN_FEET, MAX_FEET, inches / 12, false);
            // The remainder is the inch wheel's value: 70 in gives 70 % 12 = 10.
            wvSetValueSub.setNumbers(0, 11, inches % 12, false);
            tvSetValueMainUnit.setText(R.string.height_unit_feet);
            tvSetValueSubUnit.setText(R.string.height_unit_inch);
        } else {
            wvSetValueMain.setNumbers(MIN_HEIGHT, MAX_HEIGHT, height, false);
            tvSetValueMainUnit.setText(R.string.height_hint_danwei);
            // In centimetre mode the sub wheel and its label are hidden, and onQuery never reads
            // them.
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
        // The dialog closes before the listener runs, so the listener may open another window.
        dismiss();
        if (unit == 1) {
            // The item is read as an offset from the wheel's first number: item 4 with MIN_FEET 1
            // reports 5 ft.
            listener.onHeightInchChanged(MIN_FEET + wvSetValueMain.getCurrentItem(), wvSetValueSub.getCurrentItem());
        } else {
            // Item 138 with MIN_HEIGHT 40 reports 178 cm.
            listener.onHeightChanged(MIN_HEIGHT + wvSetValueMain.getCurrentItem());
        }
    }

    @Override
    protected void onCancel() {
        dismiss();
    }
}
