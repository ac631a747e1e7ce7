package com.raltazo.iweight.ui.dialog;

import zalvotia.net.cn.iweightlibrary.utils.ParseData;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.raltazo.iweight.R;
import com.raltazo.iweight.ui.dialog.base.BaseSetInfoDialog;
import com.raltazo.iweight.wheel.WheelView;

import java.util.Calendar;

/**
 * Year, month and day wheels for a date from the start year up to today. The result is reported
 * to the listener as "yyyy-MM-dd".
 */
public class SetBirthDialog extends BaseSetInfoDialog {

    public static final String DATE_SPLIT = "-";

    private WheelView wvSetBirthYear, wvSetBirthMonth, wvSetBirthDay;
    private OnBirthChangeListener listener;
    private int startYear = 1920;
    private int year, month, day;

    public interface OnBirthChangeListener {
        void onBirthChanged(String birth);
    }

    /**
     * birth is expected as "yyyy-MM-dd"; empty or null means today.
     */
    public SetBirthDialog(Context context, String birth, OnBirthChangeListener listener) {
        super(context);
        this.listener = listener;
        Calendar today = Calendar.getInstance();
        if (TextUtils.isEmpty(birth)) {
            year = today.get(Calendar.YEAR);
            month = today.get(Calendar.MONTH) + 1;
            day = today.get(Calendar.DAY_OF_MONTH);
        } else {
            String[] dates = birth.split(DATE_SPLIT);
            year = Integer.parseInt(dates[0]);
            month = Integer.parseInt(dates[1]);
            day = Integer.parseInt(dates[2]);
        }
    }

    /**
     * First year offered; must be called before show().
     */
    public void setStartYear(int startYear) {
        this.startYear = startYear;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        wvSetBirthYear = findViewById(R.id.wv_set_birth_year);
        wvSetBirthMonth = findViewById(R.id.wv_set_birth_month);
        wvSetBirthDay = findViewById(R.id.wv_set_birth_day);
        wvSetBirthYear.setNumbers(startYear, Calendar.getInstance().get(Calendar.YEAR), year, true);
        updateMonthAndDay();
        // A new year changes how many months may be chosen, a new month how many days
        wvSetBirthYear.addChangingListener((wheel, oldValue, newValue) -> {
            month = wvSetBirthMonth.getCurrentItem() + 1;
            day = wvSetBirthDay.getCurrentItem() + 1;
            updateMonthAndDay();
        });
        wvSetBirthMonth.addChangingListener((wheel, oldValue, newValue) -> {
            day = wvSetBirthDay.getCurrentItem() + 1;
            updateDay();
        });
    }

    /**
     * Months run up to the current month in the current year. The chosen month is kept where it
     * still fits.
     */
    private void updateMonthAndDay() {
        year = startYear + wvSetBirthYear.getCurrentItem();
        Calendar today = Calendar.getInstance();
        wvSetBirthMonth.setNumbers(1, year == today.get(Calendar.YEAR) ? today.get(Calendar.MONTH) + 1 : 12, month, true);
        updateDay();
    }

    /**
     * Days run up to the month's length or, in the current month, up to today. The chosen day is
     * kept where it still fits.
     */
    private void updateDay() {
        month = wvSetBirthMonth.getCurrentItem() + 1;
        Calendar today = Calendar.getInstance();
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, 1);
        boolean thisMonth = year == today.get(Calendar.YEAR) && month == today.get(Calendar.MONTH) + 1;
        wvSetBirthDay.setNumbers(1, thisMonth ? today.get(Calendar.DAY_OF_MONTH)
                : calendar.getActualMaximum(Calendar.DAY_OF_MONTH), day, true);
    }

    @Override
    protected View inflateContent(Context context, ViewGroup content) {
        return LayoutInflater.from(context).inflate(R.layout.dialog_set_birth, content, false);
    }

    @Override
    protected void onQuery() {
        dismiss();
        listener.onBirthChanged(wvSetBirthYear.getCurrentItem() + startYear + DATE_SPLIT
                + ParseData.addZero(wvSetBirthMonth.getCurrentItem() + 1 + "") + DATE_SPLIT
                + ParseData.addZero(wvSetBirthDay.getCurrentItem() + 1 + ""));
    }

    @Override
    protected void onCancel() {
        dismiss();
    }
}
