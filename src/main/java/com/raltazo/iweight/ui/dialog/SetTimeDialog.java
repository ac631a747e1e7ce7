/*
 * Lets the user pick an hour and minute on two wheels, never later than the current time of day,
 * and reports the choice to a listener as hour, separator, minute. The constructor parses the
 * starting time into the selected text and the current index fields. onCreate then fills the hour
 * list from zero up to now, builds the minute list and attaches the wheel listeners. Changing the
 * hour rebuilds the minute wheel. Every wheel change rewrites the selected text that onQuery reads
 * on confirm.
 */
package com.raltazo.iweight.ui.dialog;

import zalvotia.net.cn.iweightlibrary.utils.ParseData;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.raltazo.iweight.R;
import com.raltazo.iweight.adapter.WheelTextAdapter;
import com.raltazo.iweight.ui.dialog.base.BaseSetInfoDialog;
import com.raltazo.iweight.wheel.OnWheelChangedListener;
import com.raltazo.iweight.wheel.OnWheelScrollListener;
import com.raltazo.iweight.wheel.WheelView;

import java.util.ArrayList;
import java.util.Calendar;

public class SetTimeDialog extends BaseSetInfoDialog {

    private Context context;
    @BindView(R.id.wv_change_time_hour)
    WheelView wvChangeTimeHour;
    @BindView(R.id.wv_change_time_minute)
    WheelView wvChangeTimeMinute;

    private WheelTextAdapter mHourAdapter, mMinuteAdapter;
    private ArrayList<String> arrHour = new ArrayList<>();
    private ArrayList<String> arrMinute = new ArrayList<>();
    private String selectHour, selectMinute;
    private OnTimeChangeListener listener;
    /**
     * Both lists start at 00, so a value doubles as its wheel index: hour 9 sits at item 9.
     */
    private int currentHour, currentMinute;


    public static final String DATE_SPLIT = ":";


    public interface OnTimeChangeListener {
        void onTimeChanged(String time);
    }



    public SetTimeDialog(Context context, String time, OnTimeChangeListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
        initData(time);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setData(context);
    }


    private void setData(Context context) {

        initHour();
        // The starting index is passed to the adapter as well as to setCurrentItem, which keeps
        // both on the same item.
        mHourAdapter = new WheelTextAdapter(context, arrHour, currentHour, R.color.theme_color, R.color.theme_color_30);
        wvChangeTimeHour.setVisibleItems(5);
        wvChangeTimeHour.setViewAdapter(mHourAdapter);
        wvChangeTimeHour.setCurrentItem(currentHour);

        // In the current hour, minutes only go up to the current minute
        if (currentHour == getHour()) {
            initMinute(getMinute());
        } else {
            initMinute(59);
        }

        mMinuteAdapter = new WheelTextAdapter(context, arrMinute, currentMinute, R.color.theme_color, R.color.theme_color_30);
        wvChangeTimeMinute.setVisibleItems(5);
        wvChangeTimeMinute.setViewAdapter(mMinuteAdapter);
        wvChangeTimeMinute.setCurrentItem(currentMinute);

        wvChangeTimeHour.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Parsing the item text back to an int gives both the new hour and its index, e.g.
                // "07" gives 7.
                String currentText = (String) mHourAdapter.getItemText(wheel.getCurrentItem());
                selectHour = currentText;
                mHourAdapter.setTextSize(currentText);
                currentHour = Integer.parseInt(currentText);
                updateMinuteUI(currentHour);
            }
        });
        wvChangeTimeHour.addScrollingListener(new OnWheelScrollListener() {

            @Override
            public void onScrollingStarted(WheelView wheel) {
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                // Re-reads the item where the wheel settled, so selectHour matches the final
                // position after a scroll.
                String currentText = (String) mHourAdapter.getItemText(wheel.getCurrentItem());
                selectHour = currentText;
                mHourAdapter.setTextSize(currentText);
            }
        });

        wvChangeTimeMinute.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                String currentText = (String) mMinuteAdapter.getItemText(wheel.getCurrentItem());
                selectMinute = currentText;
                mMinuteAdapter.setTextSize(currentText);
            }
        });

        wvChangeTimeMinute.addScrollingListener(new OnWheelScrollListener() {

            @Override
            public void onScrollingStarted(WheelView wheel) {
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                String currentText = (String) mMinuteAdapter.getItemText(wheel.getCurrentItem());
                selectMinute = currentText;
                mMinuteAdapter.setTextSize(currentText);
            }
        });
    }

    @Override
    protected View inflateContent(Context context, ViewGroup content) {
        return LayoutInflater.from(context).inflate(R.layout.dialog_set_time, content, false);
    }

    @Override
    protected void onQuery() {
        dismiss();
        // The selected values hold either plain numbers from setDate, such as "9", or wheel text,
        // such as "09". Both pass through ParseData.addZero before being joined with DATE_SPLIT.
        String hour = ParseData.addZero(selectHour);
        String minute = ParseData.addZero(selectMinute);
        listener.onTimeChanged(hour + DATE_SPLIT + minute);
    }

    @Override
    protected void onCancel() {
        dismiss();
    }


    /**
     * For the current hour, the minute list ends at the current minute and the wheel jumps to that
     * last item; otherwise it spans 00 to 59 and keeps the previous minute as the index. At 14:25,
     * choosing 14 gives 00..25 on item 25, and choosing 10 with "40" selected gives 00..59 on item
     * 40. A new adapter is built because the list contents changed.
     */
    private void updateMinuteUI(int newValue) {
        // parseInt requires selectMinute to hold numeric text.
        int minute = Integer.parseInt(selectMinute);
        if (newValue == getHour()) {
            minute = getMinute();
            initMinute(minute);
        } else {
            initMinute(59);
        }

        mMinuteAdapter = new WheelTextAdapter(context, arrMinute, minute, R.color.theme_color, R.color.theme_color_30);
        wvChangeTimeMinute.setVisibleItems(5);
        wvChangeTimeMinute.setViewAdapter(mMinuteAdapter);
        wvChangeTimeMinute.setCurrentItem(minute);
    }

    private void initHour() {
        // The bound is inclusive, so at 14:xx the list holds 15 entries, 00 through 14, and later
        // hours cannot be picked. Entries are appended without clearing the list first.
        for (int i = 0; i <= getHour(); i++) {
            arrHour.add(ParseData.addZero(i + ""));
        }
    }

    private void initMinute(int value) {
        // The same list is reused whenever the hour changes, so clearing it keeps old entries from
        // piling up.
        arrMinute.clear();
        for (int i = 0; i <= value; i++) {
            arrMinute.add(ParseData.addZero(i + ""));
        }
    }

    public int getHour() {
        // Each call reads a fresh Calendar in the default time zone, so the limits follow the
        // clock at the moment of the call; HOUR_OF_DAY runs from 0 to 23.
        Calendar calendar = Calendar.getInstance();
        return calendar.get(Calendar.HOUR_OF_DAY);
    }

    public int getMinute() {
        Calendar calendar = Calendar.getInstance();
        return calendar.get(Calendar.MINUTE);
    }

    public void initData(String time) {
        // Null or empty text falls back to now. Otherwise the text must hold two numeric parts
        // around DATE_SPLIT: "08:30" gives hour 8 and minute 30, and any other shape throws.
        if (!TextUtils.isEmpty(time)) {
            String[] times = time.split(DATE_SPLIT);
            setDate(Integer.valueOf(times[0]), Integer.valueOf(times[1]));
        } else {
            setDate(getHour(), getMinute());
        }

    }

    public void setDate(int hour, int minute) {
        // Stores the text that onQuery formats and the integers used as wheel indexes.
        selectHour = hour + "";
        selectMinute = minute + "";
        currentHour = hour;
        currentMinute = minute;
    }

}
