/*
 * Shows one device, passed in the Intent extra DEVICE_DATA, as a name row and an address row, and
 * lets the user rename or unbind it. Clicks open dialogs that call back into onEditDeviceName and
 * onDeleteDevice. The delete request goes through DeviceUtils, which answers through
 * onDeleteState. The isEdited and isDeleted flags and the device are packed into the result on
 * back, on navigation click or after a successful deletion. The binder kept from onServiceBound is
 * used only to drop the connection to a device that has just been deleted.
 */
package com.raltazo.iweight.ui;

import zalvotia.net.cn.iweightlibrary.wby.WBYService;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.raltazo.iweight.R;
import com.raltazo.iweight.dao.UserInfosSQLiteDAO;
import com.raltazo.iweight.entity.CustomDeviceData;
import com.raltazo.iweight.entity.MyItems;
import com.raltazo.iweight.http.DeviceUtils;
import com.raltazo.iweight.impl.OnDeleteDeviceListener;
import com.raltazo.iweight.ui.base.BaseActivity;
import com.raltazo.iweight.ui.dialog.DeleteDeviceDialog;
import com.raltazo.iweight.ui.dialog.EditDeviceNameDialog;
import com.raltazo.iweight.utils.NetUtils;
import com.raltazo.iweight.utils.T;

/**
 * 修改设备
 */
public class EditDeviceActivity extends BaseActivity implements DeleteDeviceDialog.OnDeleteDeviceListener, EditDeviceNameDialog.OnEditDeviceNameListener, OnDeleteDeviceListener {

	@BindView(R.id.edit_device_item_name)
	protected ConstraintLayout editDeviceItemName;
	@BindView(R.id.edit_device_item_address)
	protected ConstraintLayout editDeviceItemAddress;

	/**
	 * Set and cleared by the service bind callbacks, so it is null while unbound and its one use
	 * checks it first.
	 */
	private WBYService.WBYBinder binder;
	private UserInfosSQLiteDAO dao;
	private CustomDeviceData deviceData;
	private DeleteDeviceDialog dialog;
	private EditDeviceNameDialog editNameDialog;
	private MyItems nameItem;
	private MyItems addressItem;
	private DeviceUtils mDeviceUtils;
	/**标记设备信息是否有改变*/
	private boolean isEdited;
	/**标记是否删除设备*/
	private boolean isDeleted;

	@OnClick({R.id.edit_device_item_name, R.id.btn_edit_device_delete})
	void onClick(View v) {
		switch (v.getId()) {
		case R.id.edit_device_item_name://编辑设备名称
			showEditNameDialog(deviceData);
			break;
		case R.id.btn_edit_device_delete://删除设备
			showDeleteDeviceDialog(deviceData);
			break;
		}
	}
	
	/**
	 * 显示删除设备对话框
	 * 
	 * @param device 要删除的设备
	 */
	private void showDeleteDeviceDialog(CustomDeviceData device) {
		// Built lazily and dropped on dismiss, so each later show creates a fresh dialog for the
		// device passed at that time.
		if (dialog == null) {
			dialog = new DeleteDeviceDialog(this, device, this);
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface dialog) {
					hideDeleteDeviceDialog();
				}
			});
		}
		dialog.show();
	}
	
	/**隐藏删除设备对话框*/
	private void hideDeleteDeviceDialog() {
		if (dialog != null) {
			dialog.dismiss();
			// Nulling here makes the next show build a new dialog; the dismiss listener also lands
			// here once the dialog closes.
			dialog = null;
		}
	}

	/**
	 * 显示编辑设备名称对话框
	 * 
	 * @param device 编辑的设备
	 */
	private void showEditNameDialog(CustomDeviceData device) {
		if (editNameDialog == null) {
			editNameDialog = new EditDeviceNameDialog(this, device, this);
			editNameDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface dialog) {
					hideEditNameDialog();
				}
			});
		}
		editNameDialog.show();
	}

	/**隐藏编辑设备名称对话框*/
	private void hideEditNameDialog() {
		if (editNameDialog != null) {
			editNameDialog.dismiss();
			editNameDialog = null;
		}
	}
	
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setActTitle(R.string.edit_device_title);
        
        // initData must run before setItem, which reads nameItem and addressItem; without a
        // DEVICE_DATA extra both stay null and setItem leaves the rows untouched.
        initData();
        
        // Only the name row shows the right-hand arrow, matching onClick, where only the name row
        // is clickable.
        setItem(editDeviceItemName, nameItem, true);
        setItem(editDeviceItemAddress, addressItem, false);
	}

	@Override
	protected void onGetDID(int did) {

	}

	/**初始化页面信息*/
	private void initData() {
		dao = new UserInfosSQLiteDAO();
		mDeviceUtils = new DeviceUtils();
		
		// 获取标识
        Intent intent = getIntent();
        if (intent.hasExtra("DEVICE_DATA")) {
        	deviceData = intent.getParcelableExtra("DEVICE_DATA");
        	initItems(deviceData);
        }
	}

	/**
	 * 初始化Items
	 * 
	 * @param device 当前设备
	 */
	private void initItems(CustomDeviceData device) {
		nameItem = new MyItems();
		nameItem.title = getString(R.string.edit_device_name);
		// A custom name wins over the device's own name; a null or empty custom name falls back to
		// getName().
		nameItem.value = TextUtils.isEmpty(device.getCustomName()) ? device.getName() : device.getCustomName();
		
		addressItem = new MyItems();
		addressItem.title = getString(R.string.edit_device_address);
		addressItem.value = device.getAddress();
	}
	
	@Override
	protected View initHeaderLayout(LayoutInflater inflater, ViewGroup container) {
		return inflater.inflate(R.layout.activity_edit_device_header, container, false);
	}

	@Override
	protected View initContentLayout(LayoutInflater inflater, ViewGroup container) {
		return inflater.inflate(R.layout.activity_edit_device_content, container, false);
	}

	/**
	 * 设置每个Item的信息
	 * 
	 * @param itemView ItemView
	 * @param item Item
	 */
	private void setItem(View itemView, MyItems item, boolean isShowRight) {
		if (item == null) {
			return;
		}
		
		ImageView leftIcon = (ImageView) itemView.findViewById(R.id.iv_my_left);
		TextView title = (TextView) itemView.findViewById(R.id.tv_my_title);
		TextView value = (TextView) itemView.findViewById(R.id.tv_my_value);
		ImageView rightIcon = (ImageView) itemView.findViewById(R.id.iv_my_right);
		rightIcon.setVisibility(isShowRight ? View.VISIBLE : View.GONE);
		if (item.icon == null) {
			// The left icon is hidden whenever the item carries no icon.
			leftIcon.setVisibility(View.GONE);
		} else {
			leftIcon.setImageDrawable(item.icon);
		}
		title.setText(item.title);
		// A null or empty value shows as blank text.
		value.setText(TextUtils.isEmpty(item.value) ? "" : item.value);
	}

	@Override
	protected void onServiceBound(WBYService.WBYBinder binder) {
		super.onServiceBound(binder);
		
		this.binder = binder;
	}

	@Override
	protected void onServiceUnbound() {
		super.onServiceUnbound();
		
		binder = null;
	}
	
	/**确定删除设备*/
	@Override
	public void onDeleteDevice() {
		// Unbinding goes to the server, so with no network only a toast is shown and nothing is
		// sent.
		if (!NetUtils.isConnected(this)) {
			T.showShort(this, R.string.network_not_available);
			return;
		}

		// The loading dialog stays up until DeviceUtils reports back through onDeleteState, which
		// hides it.
		showLoadingDialog(-1);
		mDeviceUtils.unBindDevice(deviceData, dao, this);
	}

	/**修改设备名称*/
	@Override
	public void onEditDeviceName(String name) {
		// Updates run in order: screen row, in-memory device, local database, then server. The
		// result built on leaving then carries the new custom name and the DEVICE_EDITED flag.
		isEdited = true;
		nameItem.value = name;// 更新界面数据
		setItem(editDeviceItemName, nameItem, true);
		deviceData.setCustomName(name);// 更新内存数据
		dao.updateDevice(deviceData, false);// 更新数据库数据
		mDeviceUtils.bindDevice(deviceData, dao);// 同步服务器数据
	}

	@Override
	protected void onNavigationClick() {
		// The result is set before the base class handles the click, so it is in place before the
		// activity can finish; onBackPressed does the same.
		setEditResultToActivity(deviceData);
		
		super.onNavigationClick();
	}
	
	@Override
	public void onBackPressed() {
		setEditResultToActivity(deviceData);
		
		super.onBackPressed();
	}
	
	/**
	 * 将编辑信息返回到上一页面
	 * 
	 * @param device 当前设备
	 */
	private void setEditResultToActivity(CustomDeviceData device) {
		Intent intent = new Intent();
		// Flags are added only when true, so the caller must read them with a false default. The
		// device is always included, and the code is RESULT_OK even when nothing changed.
		if (isEdited) {
			intent.putExtra("DEVICE_EDITED", true);
		}
		if (isDeleted) {
			intent.putExtra("DEVICE_DELETE", true);
		}
		intent.putExtra("DEVICE_DATA", device);
		setResult(RESULT_OK, intent);
	}

	@Override
	public void onDeleteState(boolean isSuccess) {
		hideLoadingDialog();
		
		// Stored before the result is built, so a successful unbind adds DEVICE_DELETE.
		isDeleted = isSuccess;
		if (isSuccess) {
			T.showShort(this, R.string.shanchuchenggong);
			setEditResultToActivity(deviceData);
			// Disconnects only when the live connection is to this device's address;
			// TextUtils.equals treats two nulls as equal and one null as different.
			if (binder != null && binder.isConnected() && TextUtils.equals(binder.getDeviceAddress(), deviceData.getAddress())) {
				binder.disconnect();
			}
			finish();
		} else {
			T.showShort(this, R.string.shanchushibai);
		}
	}
}
