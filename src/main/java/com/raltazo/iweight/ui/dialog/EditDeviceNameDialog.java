/*
 * A text-entry dialog filled in with the device's custom name, or with its name when no custom
 * name is set. OK hands the trimmed text to the listener, and cancel only closes the dialog.
 */
package com.raltazo.iweight.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.raltazo.iweight.R;
import com.raltazo.iweight.entity.CustomDeviceData;
import com.raltazo.iweight.ui.dialog.base.SetBaseDialog;

/**
 * 修改设备名称: an edit field holding the scale's current name. An empty name is not accepted.
 */
public class EditDeviceNameDialog extends SetBaseDialog {

    private CustomDeviceData device;
    private OnEditDeviceNameListener listener;

    public interface OnEditDeviceNameListener {
        void onEditDeviceName(String name);
    }

    public EditDeviceNameDialog(Context context, CustomDeviceData device, OnEditDeviceNameListener listener) {
        super(context);
        this.device = device;
        this.listener = listener;
        setWidthPercentage(0.8f);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTvTitle(context.getString(R.string.edit_device_name));
        setEtDialogTips(TextUtils.isEmpty(device.getCustomName()) ? device.getName() : device.getCustomName(),
                context.getString(R.string.edit_device_name));
    }

    @Override
    protected void ok() {
        // Because the text is trimmed, a name made only of spaces counts as empty. In that case
        // the dialog stays open and nothing is reported.
        String name = etDialogTips.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            return;
        }
        // The dialog is dismissed before the listener runs, so anything the listener opens does
        // not appear beneath this dialog.
        dismiss();
        listener.onEditDeviceName(name);
    }

    @Override
    protected void onCancel() {
        dismiss();
    }
}
