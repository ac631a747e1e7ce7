/*
 * Renders the deactivation reasons as a single-choice list and keeps the chosen position in
 * selectOk. DisableAccountActivity reads that position through getSelectOk when the user confirms.
 * Each row tap stores its position, tells the listener and redraws every row, so only the selected
 * one shows the checked box.
 */
package com.raltazo.iweight.ui.account;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.raltazo.iweight.R;

import java.util.List;

public class DisableAccountWhereforeAdapter extends RecyclerView.Adapter<DisableAccountWhereforeAdapter.ViewHolder> {

    private List<DisableAccountWhereforeBean> mList;
    private OnItemClickListener listener;
    private int selectOk;
    private Context mContext;

    public int getSelectOk() {
        return selectOk;
    }

    public DisableAccountWhereforeAdapter(Context context, List<DisableAccountWhereforeBean> mList, OnItemClickListener listener) {
        this.mList = mList;
        // The last entry starts selected; with the six reasons DisableAccountActivity supplies,
        // that is index 5.
        this.selectOk = mList.size() - 1;
        this.listener = listener;
        this.mContext = context;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView mImgItemDisableAccountSelect;
        private TextView mTvItemDisableAccountData;

        ViewHolder(@NonNull View itemView, final OnItemClickListener listener) {
            super(itemView);
            mImgItemDisableAccountSelect = (ImageView) itemView.findViewById(R.id.img_item_disable_account_select);
            mTvItemDisableAccountData = (TextView) itemView.findViewById(R.id.tv_item_disable_account_data);
            // Selection changes only when a listener was given; with a null listener, taps do
            // nothing.
            itemView.setOnClickListener(v -> {
                if (listener != null) {
                    // getLayoutPosition gives the row's position as currently shown on screen, and
                    // that position becomes the index read back through getSelectOk.
                    selectOk = this.getLayoutPosition();
                    listener.onItemClick(this.getLayoutPosition());
                    // A full refresh is used because the previously checked row, wherever it is,
                    // must also be redrawn unchecked.
                    notifyDataSetChanged();
                }
            });
        }
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_disable_account_wherefore, parent, false);
        return new ViewHolder(view, listener);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        DisableAccountWhereforeBean bean = mList.get(position);
        holder.mTvItemDisableAccountData.setText(bean.getName());
        // An image is set on both branches because view holders are recycled and may still carry
        // the previous row's image.
        if (selectOk == position) {
            holder.mImgItemDisableAccountSelect.setImageResource(R.mipmap.center_unit_set_box_on);
        } else {
            holder.mImgItemDisableAccountSelect.setImageResource(R.mipmap.center_unit_set_box);
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
