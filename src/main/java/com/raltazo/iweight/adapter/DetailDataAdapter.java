/*
 * Shows ChildItem measurements as rows with an icon and title, a value and a status text. Each
 * bound row loads the item's icon drawable, sizes it to a fixed dimension and places it left of
 * the title. The status comes from DataUtils.getDataState, except for the item with id 16, which
 * hides it.
 */
package com.raltazo.iweight.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.raltazo.iweight.R;
import com.raltazo.iweight.entity.ChildItem;
import com.raltazo.iweight.utils.DataUtils;

import java.util.ArrayList;

public class DetailDataAdapter extends RecyclerView.Adapter<DetailDataAdapter.DHolder> {
    private ArrayList<ChildItem> list;
    private Context context;
    /**
     * The pixel size is read once here. setBounds needs it because setCompoundDrawables does not
     * size the drawable itself.
     */
    private int iconSize;

    public DetailDataAdapter(Context context, ArrayList<ChildItem> list) {
        this.list = list;
        this.context = context;
        iconSize = context.getResources().getDimensionPixelSize(R.dimen.home_footer_item_icon_size);
    }

    @NonNull
    @Override
    public DHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.dateil_data_item_layout, parent, false);
        return new DHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull DHolder holder, int position) {
        ChildItem item = list.get(position);
        holder.itemName.setText(item.getTitle());
        Drawable drawable = context.getResources().getDrawable(item.getIcon());
        drawable.setBounds(0, 0, iconSize, iconSize);
        holder.itemName.setCompoundDrawables(drawable, null, null, null);
        holder.itemNumber.setText(item.getValue());
        // Item 16 has no status text
        if (item.getId() == 16) {
            // Visibility is set in both branches, because a recycled row may still carry the other
            // state from a previous item.
            holder.itemStatus.setVisibility(View.GONE);
        } else {
            holder.itemStatus.setVisibility(View.VISIBLE);
            holder.itemStatus.setText(DataUtils.getDataState(context, item));
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class DHolder extends RecyclerView.ViewHolder {
        TextView itemName;
        TextView itemNumber;
        TextView itemStatus;

        DHolder(View v) {
            super(v);
            itemName = v.findViewById(R.id.item_title);
            itemNumber = v.findViewById(R.id.project_num);
            itemStatus = v.findViewById(R.id.status);
        }
    }
}
