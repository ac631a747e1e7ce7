/*
 * Feeds a RecyclerView from a caller-owned list of CustomDeviceData, one row per device. A click
 * passes the row's index to OnBindDeviceItemClickListener, and the caller looks the device up in
 * its own list. Changes to that list show only after the caller notifies the adapter.
 */
package com.raltazo.iweight.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.raltazo.iweight.R;
import com.raltazo.iweight.entity.CustomDeviceData;

import java.util.List;

/**
 * 扫描到的秤：名字、地址，秤亮着时显示亮灯图标。点击一行把它的位置交给监听。
 */
public class BindDeviceAdapter extends RecyclerView.Adapter<BindDeviceAdapter.BindDeviceHolder> {

    private List<CustomDeviceData> deviceList;
    private OnBindDeviceItemClickListener listener;

    public BindDeviceAdapter(List<CustomDeviceData> deviceList, OnBindDeviceItemClickListener listener) {
        this.deviceList = deviceList;
        this.listener = listener;
    }

    @Override
    public BindDeviceHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bind_device, parent, false);
        return new BindDeviceHolder(view);
    }

    @Override
    public void onBindViewHolder(BindDeviceHolder holder, int position) {
        CustomDeviceData device = deviceList.get(position);
        // 没有名字的秤保存时叫 "SWAN"，这里同样显示
        holder.tvBindDeviceName.setText(TextUtils.isEmpty(device.getName()) ? "SWAN" : device.getName());
        holder.tvBindDeviceAddress.setText(device.getAddress());
        // INVISIBLE rather than GONE keeps the icon's space, so rows with and without the lamp
        // keep the same layout.
        holder.ivIsLight.setVisibility(device.isBright() ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public int getItemCount() {
        return deviceList.size();
    }

    class BindDeviceHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_bind_device_name)
        TextView tvBindDeviceName;
        @BindView(R.id.tv_bind_device_address)
        TextView tvBindDeviceAddress;
        @BindView(R.id.iv_is_light)
        ImageView ivIsLight;

        BindDeviceHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // The listener is attached once per holder, so the position is read at click time
            // rather than fixed at bind time. It stays correct after the holder is reused.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getLayoutPosition is the index as last laid out, which matches deviceList
                    // only while no change is pending.
                    listener.onBindDeviceItemClick(getLayoutPosition());
                }
            });
        }
    }

    public interface OnBindDeviceItemClickListener {
        void onBindDeviceItemClick(int position);
    }
}
