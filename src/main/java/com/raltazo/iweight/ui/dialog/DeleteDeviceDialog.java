/*
 * A confirmation dialog whose message names the device, using its custom name when one is set and
 * its plain name otherwise. Confirming calls the listener with no arguments.
 */
package com.raltazo.iweight.ui.dialog;

import android.content.Context;
import android.text.TextUtils;

import com.raltazo.iweight.R;
import com.raltazo.iweight.entity.CustomDeviceData;
import com.raltazo.iweight.ui.dialog.base.ConfirmDialog;

/**
 * 删除设备: asks before the scale is unbound.
 */
public class DeleteDeviceDialog extends ConfirmDialog {

    public interface OnDeleteDeviceListener {
        void onDeleteDevice();
    }

    public DeleteDeviceDialog(Context context, CustomDeviceData device, OnDeleteDeviceListener listener) {
        // The name is resolved once, when the dialog is built, so a later rename does not change
        // the text.
        super(context, R.string.action_delete_device, context.getString(R.string.delete_device_tips,
                TextUtils.isEmpty(device.getCustomName()) ? device.getName() : device.getCustomName()), listener::onDeleteDevice);
    }
}
