/*
 * Feeds a month grid of day cells, one CalendarCellView per CalendarCellBean, and reports clicked
 * days with their records to a listener. The caller supplies the cell list and a Calendar that
 * gives the shown month. updateCellBeanList attaches records to cells by matching a yyyy-MM-dd
 * string. getView then colours the days, marks days that have data and keeps one checked cell. Set
 * the listener before the grid is drawn, because today's cell reports its records from inside
 * getView.
 */
package com.raltazo.iweight.adapter;

import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.raltazo.iweight.R;
import com.raltazo.iweight.entity.CalendarCellBean;
import com.raltazo.iweight.entity.UserInfos;
import com.raltazo.iweight.ui.customview.CalendarCellView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class CalendarGridAdapter extends BaseAdapter {
    private ArrayList<CalendarCellBean> cellBeanList;
    private Calendar calendar;
    private Context context;
    private int padding;
    private Date nowDate;
    /**
     * The cell shown checked. It is replaced on each click of an in-month day, and whenever
     * today's cell is bound.
     */
    private CalendarCellView currentCheckedView;
    private OnClickDateListener onClickDateListener;
    /**
     * Locale.US keeps the formatted cell dates comparable to the record date strings whatever the
     * device locale.
     */
    private SimpleDateFormat sdf;

    public CalendarGridAdapter(Context context, ArrayList<CalendarCellBean> cellBeanList, Calendar calendar) {
        this.context = context;
        nowDate = new Date();//nowDate
        this.calendar = calendar;
        this.cellBeanList = cellBeanList;
        padding = (int) context.getResources().getDimension(R.dimen.indicator_internal_padding);
        sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    }

    public Calendar getCalendar() {
        // Returns a clone, so callers cannot move the adapter's month by changing the returned
        // Calendar.
        return (Calendar) calendar.clone();
    }

    public ArrayList<CalendarCellBean> getCellBeanList() {
        // The list is new but the beans are shared, so edits to a bean's record list still show in
        // the grid.
        return new ArrayList<>(cellBeanList);
    }

    /**
     * Replaces the shown cells and month, then refreshes the grid.
     * @param cellBeanList
     * @param calendar
     */
    public void updateCalendar(ArrayList<CalendarCellBean> cellBeanList, Calendar calendar) {
        this.cellBeanList = cellBeanList;
        this.calendar = calendar;
        notifyDataSetChanged();
    }

    /**
     * Adds each record to the cell whose date matches it.
     * @param dataList
     */
    public void updateCellBeanList(ArrayList<UserInfos> dataList) {
        // Scans records against cells, e.g. 31 records and 42 cells give 1302 date formats. A
        // record joins every cell with its date, and calling this twice adds the same records
        // again.
        for (int i = 0; i < dataList.size(); i++) {
            UserInfos userInfos = dataList.get(i);
            String date = userInfos.getDate();
            for (int j = 0; j < cellBeanList.size(); j++) {
                CalendarCellBean cellBean = cellBeanList.get(j);
                if (sdf.format(cellBean.getDate()).equals(date)) {
                    cellBean.getUserInfoList().add(userInfos);
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * @param onClickDateListener
     */
    public void setOnClickDateListener(OnClickDateListener onClickDateListener) {
        this.onClickDateListener = onClickDateListener;
    }

    @Override
    public Object getItem(int position) {
        return cellBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getCount() {
        return cellBeanList.size();
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        // Cells are reused, so every property below is reset for each position, not only on
        // creation.
        View view = convertView;
        if (view == null) {
            view = new CalendarCellView(context);
            view.setPadding(padding, padding * 2, padding, padding * 2);
            ((CalendarCellView) view).setGravity(Gravity.CENTER);
            view.setBackground(context.getResources().getDrawable(R.drawable.calendar_cell_bg));
        }
        CalendarCellBean cellBean = (CalendarCellBean) getItem(position);
        ((TextView) view).setText(String.valueOf(cellBean.getDate().getDate()));
        ((CalendarCellView) view).setChecked(false);
        // Only the month index is compared. Days from neighbouring months are dimmed and ignore
        // clicks.
        if (calendar.getTime().getMonth() == cellBean.getDate().getMonth()) {
            ((TextView) view).setTextColor(context.getResources().getColor(R.color.white));
            // getDate is the day of month, getMonth is 0-based, and getYear counts years since
            // 1900.
            if (nowDate.getDate() == cellBean.getDate().getDate() && nowDate.getMonth() == cellBean.getDate().getMonth()
                    && nowDate.getYear() == cellBean.getDate().getYear()) {
                // Today is checked by default and its records are reported right away
                ((TextView) view).setTextColor(context.getResources().getColor(R.color.red));
                currentCheckedView = ((CalendarCellView) view);
                currentCheckedView.setChecked(true);
                // Fires only when today has records, and fires again on each rebind of today's
                // cell.
                if (onClickDateListener != null && cellBean.getUserInfoList() != null&&cellBean.getUserInfoList().size()>0) {
                    Log.d("TAG", "start has data: ");
                    onClickDateListener.onClickDate(cellBean.getDate(), cellBean.getUserInfoList());
                }
            }
        } else {
            ((TextView) view).setTextColor(context.getResources().getColor(R.color.white_30));
        }
        if (cellBean.getUserInfoList() == null || cellBean.getUserInfoList().size() <= 0) {
            ((CalendarCellView) view).setHasData(false);
        } else {
            ((CalendarCellView) view).setHasData(true);
        }
        // A new listener is attached on every bind, so a reused cell reports the bean it currently
        // shows.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only days of the shown month react to clicks
                if (calendar.getTime().getMonth() == cellBean.getDate().getMonth()) {
                    if (v instanceof CalendarCellView) {
                        if (currentCheckedView != null) {
                            currentCheckedView.setChecked(false);
                        }
                        currentCheckedView = (CalendarCellView) v;
                        currentCheckedView.setChecked(true);
                    }

                    // Unlike the today case in getView, a click reports even an empty record list.
                    if (onClickDateListener != null && cellBean.getUserInfoList() != null) {
                        onClickDateListener.onClickDate(cellBean.getDate(), cellBean.getUserInfoList());
                    }
                }
            }
        });
        return view;
    }

    public interface OnClickDateListener {
        void onClickDate(Date date, ArrayList<UserInfos> dataList);
    }
}
