/*
 * Shows a single row of header tiles, one per ChildItem. Each tile carries a value, unit, title
 * and a state text from DataUtils. Tile widths split the screen width evenly among all items, and
 * tapping a tile passes its item to OnHeaderClickListener.
 */
package com.raltazo.iweight.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.raltazo.iweight.R;
import com.raltazo.iweight.entity.ChildItem;
import com.raltazo.iweight.utils.DataUtils;
import com.raltazo.iweight.utils.DensityUtils;

import java.util.List;

public class HomeHeadAdapter extends RecyclerView.Adapter<HomeHeadAdapter.HomeHeadHolder> {
    public interface OnHeaderClickListener {
        void onHeaderClick(ChildItem childItem);
    }

    private List<ChildItem> homeHeadItems;

    /**
     * Set when a holder is created and read during binding, so binding relies on at least one
     * holder having been created.
     */
    private Context context;

    private OnHeaderClickListener listener;

    public HomeHeadAdapter(List<ChildItem> homeHeadItems, OnHeaderClickListener listener) {
        this.homeHeadItems = homeHeadItems;
        this.listener = listener;

    }

    @Override
    public HomeHeadHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.item_home_head, parent, false);
        // Width is the screen width minus the parent's left and right padding minus 2, divided by
        // the item count with integer division. For example, a 1080 screen with 16 padding per
        // side and 4 items gives (1080-16-16-2)/4 = 261.
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams((DensityUtils.getScreenWidth(context) - parent.getPaddingLeft()
                - parent.getPaddingRight() - 2) / getItemCount(), ViewGroup.LayoutParams.MATCH_PARENT);
        view.setLayoutParams(params);

        return new HomeHeadHolder(view);
    }

    @Override
    public void onBindViewHolder(HomeHeadHolder holder, int position) {
        ChildItem mHomeHeadItem = homeHeadItems.get(position);
        holder.tvHomeHeadItemData.setText(mHomeHeadItem.getValue());
        holder.tvHomeHeadItemParam.setText(mHomeHeadItem.getTitle());
        holder.tvHomeHeadItemUnit.setText(mHomeHeadItem.getUnit());
        // The unit is hidden when the value equals the zanwu resource text, so that text appears
        // without a unit after it.
        holder.tvHomeHeadItemUnit.setVisibility(TextUtils.equals(mHomeHeadItem.getValue(), context.getString(R.string.zanwu)) ? View.GONE : View.VISIBLE);
        holder.tvHomeHeadItemState.setText(DataUtils.getDataState(context, mHomeHeadItem));
    }

    @Override
    public int getItemCount() {
        return homeHeadItems.size();
    }

    class HomeHeadHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_home_head_item_data)
        TextView tvHomeHeadItemData;
        @BindView(R.id.tv_home_head_item_unit)
        TextView tvHomeHeadItemUnit;
        @BindView(R.id.tv_home_head_item_param)
        TextView tvHomeHeadItemParam;
        @BindView(R.id.tv_home_head_item_state)
        TextView tvHomeHeadItemState;

        HomeHeadHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The layout position picks the item, so a tap reports the item currently
                    // drawn at that place in the list.
                    listener.onHeaderClick(homeHeadItems.get(getLayoutPosition()));
                }
            });
        }
    }
}
