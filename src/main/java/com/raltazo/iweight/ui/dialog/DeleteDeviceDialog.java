package com.raltazo.iweight.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.raltazo.iweight.R;
import com.raltazo.iweight.entity.CustomDeviceData;
import com.raltazo.iweight.ui.dialog.base.SetBaseDialog;

/**
 * 删除设备: asks before the scale is unbound.
 */
public class DeleteDeviceDialog extends SetBaseDialog {

    private CustomDeviceData device;
    private OnDeleteDeviceListener listener;

    public interface OnDeleteDeviceListener {
        void onDeleteDevice();
    }

    public DeleteDeviceDialog(Context context, CustomDeviceData device, OnDeleteDeviceListener listener) {
        super(context);
        this.device = device;
        this.listener = listener;
        setWidthPercentage(0.8f);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTvTitle(context.getString(R.string.action_delete_device));
        setTvDialogTips(context.getString(R.string.delete_device_tips,
                TextUtils.isEmpty(device.getCustomName()) ? device.getName() : device.getCustomName()));
    }

    @Override
    protected void ok() {
        dismiss();
        listener.onDeleteDevice();
    }

    @Override
    protected void onCancel() {
        dismiss();
    }
}
