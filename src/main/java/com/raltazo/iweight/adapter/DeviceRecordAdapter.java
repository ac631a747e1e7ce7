/*
 * Shows one row per FatData measurement, each with its date and time and a nested swipe list of
 * the users whose records match it. Deleting from the swipe menu removes the record from the
 * database through userDao, from the nested list and from dataList. It then refreshes both lists
 * and notifies the delete listener. The adapter keeps the caller's lists, so removals here change
 * them too.
 */
package com.raltazo.iweight.adapter;

import zalvotia.net.cn.iweightlibrary.entity.FatData;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.raltazo.iweight.R;
import com.raltazo.iweight.dao.UserInfosSQLiteDAO;
import com.raltazo.iweight.entity.UserInfo;
import com.raltazo.iweight.utils.DataUtils;
import com.raltazo.iweight.utils.DensityUtils;
import com.raltazo.iweight.utils.L;

import java.util.List;

public class DeviceRecordAdapter extends RecyclerView.Adapter<DeviceRecordAdapter.DeviceRecordHolder> {

    private static String TAG = "DeviceRecordAdapter";
    private List<UserInfo> userInfoList;
    private List<FatData> dataList;
    private Context context;
    private UserInfosSQLiteDAO userDao;
    private OnDeviceRecordDeleteListener listener;

    public DeviceRecordAdapter(List<UserInfo> userInfoList, List<FatData> dataList, UserInfosSQLiteDAO userDao, OnDeviceRecordDeleteListener listener) {
        this.userInfoList = userInfoList;
        this.dataList = dataList;
        this.userDao = userDao;
        this.listener = listener;
    }

    @Override
    public DeviceRecordAdapter.DeviceRecordHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The context comes from the parent at creation, and the swipe menu creator built in
        // onBindViewHolder relies on it being set.
        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.item_device_record, parent, false);
        return new DeviceRecordHolder(view);
    }

    @Override
    public void onBindViewHolder(DeviceRecordAdapter.DeviceRecordHolder holder, int pos) {
        FatData data = dataList.get(pos);
        holder.itemTvDeviceRecordTime.setText(data.getDate() + "  " + data.getTime());

        // Users whose records match this measurement
        final List<UserInfo> userList = DataUtils.confirmData(userInfoList, data);
        // A new nested adapter and swipe menu are made on every bind, so each row's handlers
        // capture this measurement's user list.
        final DeviceRecordItemAdapter adapter = new DeviceRecordItemAdapter(userList);
        holder.itemLvDeviceRecord.setAdapter(adapter);
        L.i(TAG, "onBindViewHolder");
        // Swipe menu with a single delete item
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem deleteItem = new SwipeMenuItem(context);
                // Sets the delete button width to 54 dp, converted to pixels.
                deleteItem.setWidth(DensityUtils.dp2px(context, 54));
                deleteItem.setIcon(R.mipmap.delete_record_data);
                menu.addMenuItem(deleteItem);
            }
        };
        holder.itemLvDeviceRecord.setMenuCreator(creator);
        holder.itemLvDeviceRecord.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                UserInfo item = userList.get(position);
                // Index 0 is the only menu item the creator adds, so other indexes do nothing.
                switch (index) {
                    case 0:
                        // Delete the record from the database and from both lists
                        userDao.deleteSingleData(item.getDataTableName(), item.getFatData().getDate(), item.getFatData().getTime());
                        userList.remove(item);
                        adapter.notifyDataSetChanged();
                        // Removing the FatData drops the outer row, and notifyDataSetChanged
                        // redraws every row. The listener is called only after both lists are
                        // updated.
                        dataList.remove(item.getFatData());
                        notifyDataSetChanged();
                        listener.onDeviceRecordDelete();
                        break;
                }
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null data list is treated as empty.
        if (dataList == null) {
            return 0;
        } else {
            return dataList.size();
        }
    }

    class DeviceRecordHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.item_tv_device_record_time)
        TextView itemTvDeviceRecordTime;
        @BindView(R.id.item_lv_device_record)
        SwipeMenuListView itemLvDeviceRecord;

        DeviceRecordHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public interface OnDeviceRecordDeleteListener {
        void onDeviceRecordDelete();
    }
}
