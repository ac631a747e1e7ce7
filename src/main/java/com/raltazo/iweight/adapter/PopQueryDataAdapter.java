/*
 * Lists users in a RecyclerView with photo, name and latest weight, and marks the one matching
 * currentName. A click reports the row's index in the caller's list, which the caller maps back to
 * a user. The current user is matched by name alone, so currentName must equal a user's name
 * exactly for that row to read current.
 */
package com.raltazo.iweight.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.raltazo.iweight.R;
import com.raltazo.iweight.entity.UserInfo;
import com.raltazo.iweight.ui.customview.CircleImageView;
import com.raltazo.iweight.utils.DataUtils;
import com.raltazo.iweight.utils.UtilsSundry;

import java.util.List;

import zalvotia.net.cn.iweightlibrary.entity.FatData;

/**
 * Users of a pop-up list: photo, name and latest weight in the user's unit. The current user's row
 * reads "current", the others "select"; a click reports the row's position.
 */
public class PopQueryDataAdapter extends RecyclerView.Adapter<PopQueryDataAdapter.ViewHolder> {

    private List<UserInfo> users;
    private String currentName;
    private OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public PopQueryDataAdapter(List<UserInfo> users, String currentName, OnItemClickListener listener) {
        this.users = users;
        this.currentName = currentName;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pop_query_data, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Context context = holder.itemView.getContext();
        UserInfo user = users.get(position);
        UtilsSundry.setUserPhoto(holder.civItemUserPhoto, user.getPhoto());
        holder.tvItemUserName.setText(user.getName());
        FatData fatData = user.getFatData();
        // A weight of 0 is treated as no record and shows the zanwu text. Any other value is
        // formatted in the user's own unit with the record's decimal info.
        holder.tvItemUserWeight.setText(fatData.getWeight() == 0 ? context.getString(R.string.zanwu)
                : DataUtils.getWeightStr(fatData.getWeight(), (byte) user.getWeiUnit(), fatData.getDecInfo(), context));
        // TextUtils.equals treats two nulls as equal, so a null currentName marks every unnamed
        // user as current. Two users sharing one name both read current.
        holder.tvItemSelectUser.setText(TextUtils.equals(user.getName(), currentName) ? R.string.current_user : R.string.select_user);
        // The position is read when the row is clicked, not captured at bind time, so it stays
        // correct after moves. It can be NO_POSITION (-1) while the row is being removed.
        holder.itemView.setOnClickListener(v -> listener.onItemClick(holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return users.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.civ_item_user_photo)
        CircleImageView civItemUserPhoto;
        @BindView(R.id.tv_item_user_name)
        TextView tvItemUserName;
        @BindView(R.id.tv_item_user_weight)
        TextView tvItemUserWeight;
        @BindView(R.id.tv_item_select_user)
        TextView tvItemSelectUser;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
