/*
 * Shows one text button per ThirdInfo in a RecyclerView. A tap hands that ThirdInfo object itself
 * to the listener, so the caller need not map positions back to its list.
 */
package com.raltazo.iweight.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.raltazo.iweight.R;
import com.raltazo.iweight.entity.ThirdInfo;

import java.util.List;

/**
 * 登录页的第三方登录按钮，点击把该平台交给监听
 */
public class ThirdLoginAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<ThirdInfo> thirdInfoList;
    private OnItemClickListener listener;

    public ThirdLoginAdapter(List<ThirdInfo> thirdInfoList, OnItemClickListener listener) {
        this.thirdInfoList = thirdInfoList;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ThirdLoginHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_third_login, parent, false));
    }

    /**
     * The cast holds because onCreateViewHolder only ever creates ThirdLoginHolder.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ThirdLoginHolder) holder).tvThirdLogin.setText(thirdInfoList.get(position).getName());
    }

    @Override
    public int getItemCount() {
        return thirdInfoList.size();
    }

    class ThirdLoginHolder extends RecyclerView.ViewHolder {
        TextView tvThirdLogin;

        ThirdLoginHolder(View view) {
            super(view);
            tvThirdLogin = view.findViewById(R.id.tv_third_login);
            // Only the text view is clickable, so taps on any other part of the row do nothing.
            tvThirdLogin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time so a reused holder reports its current
                    // item, and it indexes the same list the adapter was given.
                    listener.onItemClick(thirdInfoList.get(getLayoutPosition()));
                }
            });
        }
    }

    public interface OnItemClickListener {
        void onItemClick(ThirdInfo info);
    }
}
