/*
 * Backs a grid of indicator cells for the history screen, each drawn from a ChildItem's title
 * resource, value text, unit text and selected flag. All cells share one dateType. Changing it
 * through setDateType redraws every cell with plain or averaged titles.
 */
package com.raltazo.iweight.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.raltazo.iweight.R;
import com.raltazo.iweight.entity.ChildItem;

import java.util.ArrayList;

/**
 * 历史页的指标格子：名称、数值、单位，选中的指标用主题色底。周/月/年(dateType 1-3)的数值是平均值。
 */
public class RecordAdapter extends BaseAdapter {

    private ArrayList<ChildItem> recordItems;
    private int dateType;

    public RecordAdapter(ArrayList<ChildItem> recordItems, int dateType) {
        this.recordItems = recordItems;
        this.dateType = dateType;
    }

    /**
     * 0 日，1 周，2 月，3 年
     */
    public void setDateType(int dateType) {
        this.dateType = dateType;
        // Titles depend on dateType, so visible cells must be redrawn.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return recordItems.size();
    }

    @Override
    public Object getItem(int position) {
        return recordItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Context context = parent.getContext();
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_record, parent, false);
        }
        // Views are looked up again on each call because no holder is cached in the tag.
        TextView tvTitle = convertView.findViewById(R.id.tv_record_item_title);
        TextView tvValue = convertView.findViewById(R.id.tv_record_item_value);
        TextView tvUnit = convertView.findViewById(R.id.tv_record_item_unit);
        ChildItem item = recordItems.get(position);
        String title = context.getString(item.getTitle());
        // The day view (0) shows the bare title. Any other value wraps the title in the
        // record_average_item format, so 1 to 3 all read as averages.
        tvTitle.setText(dateType == 0 ? title : context.getString(R.string.record_average_item, title));
        tvValue.setText(item.getValue());
        tvUnit.setText(item.getUnit());
        // 暂无数据时不显示单位
        tvUnit.setVisibility(TextUtils.equals(item.getValue(), context.getString(R.string.zanwu)) ? View.GONE : View.VISIBLE);
        // Both colour states are set every time because convertView may come from a selected cell.
        // A selected cell gets white text on the theme colour; others get black on white.
        int textColor = ContextCompat.getColor(context, item.isSelected() ? R.color.white : R.color.black);
        tvTitle.setTextColor(textColor);
        tvValue.setTextColor(textColor);
        tvUnit.setTextColor(textColor);
        convertView.setBackgroundColor(ContextCompat.getColor(context, item.isSelected() ? R.color.theme_color : R.color.white));
        return convertView;
    }
}
