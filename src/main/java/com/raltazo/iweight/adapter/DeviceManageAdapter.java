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
 * Lists scale devices, each with a name, an address and either an info icon (added devices) or a
 * bind label (the others), and reports row clicks by position to a listener. The name is the
 * custom name, else the device name, else "SWAN". The device whose address equals the faulty MAC
 * given at construction gets " *" appended. ButterKnife binds the holder views, and each holder's
 * click handler reads the shared listener field.
 */
public class DeviceManageAdapter extends RecyclerView.Adapter<DeviceManageAdapter.DeviceManageHolder> {

    private List<CustomDeviceData> deviceList;
    private OnDeviceManageItemClickListener listener;
    /**
     * Compared case-insensitively with each address. A null value matches no row, since
     * equalsIgnoreCase returns false for null.
     */
    private String mErrMac = "";

    public DeviceManageAdapter(List<CustomDeviceData> deviceList, OnDeviceManageItemClickListener listener,String errMac) {
        this.deviceList = deviceList;
        this.listener = listener;
        mErrMac=errMac;
    }

    @Override
    public DeviceManageAdapter.DeviceManageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_device_manage, parent, false);
        return new DeviceManageAdapter.DeviceManageHolder(view);
    }

    @Override
    public void onBindViewHolder(DeviceManageAdapter.DeviceManageHolder holder, int position) {
        setData(holder, position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return deviceList.size();
    }

    private void setData(DeviceManageHolder holder, int position) {
        CustomDeviceData device = deviceList.get(position);
        // Shown when both names are empty, and TextUtils.isEmpty treats null as empty.
        String deviceName = "SWAN";
        if (TextUtils.isEmpty(device.getCustomName())) {
            if (!TextUtils.isEmpty(device.getName())) {
                deviceName = device.getName();
            }
        } else {
            deviceName = device.getCustomName();
        }
        // Mark the device whose address matches the faulty MAC
        deviceName= device.getAddress().equalsIgnoreCase(mErrMac) ? deviceName+" *" : deviceName;
        holder.tvDeviceName.setText(deviceName);
        holder.tvDeviceAddress.setText(device.getAddress());
        // Both views are set in each branch, so a recycled holder does not keep the previous
        // device's state.
        if (device.isAdded()) {
            holder.ivDeviceInfo.setVisibility(View.VISIBLE);
            holder.tvToBind.setVisibility(View.GONE);
        } else {
            holder.ivDeviceInfo.setVisibility(View.GONE);
            holder.tvToBind.setVisibility(View.VISIBLE);
        }
    }

    class DeviceManageHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_device_name)
        TextView tvDeviceName;
        @BindView(R.id.tv_device_address)
        TextView tvDeviceAddress;
        @BindView(R.id.tv_to_bind)
        TextView tvToBind;
        @BindView(R.id.iv_device_info)
        ImageView ivDeviceInfo;


        DeviceManageHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            view.setBackgroundResource(R.drawable.item_device_manage_bg);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getLayoutPosition gives the row's position at click time, not at holder
                    // creation.
                    listener.onDeviceManageItemClick(getLayoutPosition());
                }
            });
        }
    }

    public interface OnDeviceManageItemClickListener {
        void onDeviceManageItemClick(int position);
    }
}
