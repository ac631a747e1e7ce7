/*
 * Backs a ListView with one row per user, reading each user's stored FatData for the weight and
 * body-fat figures. The measurement library formats the weight text, given the user's unit and the
 * record's decimal info, while DataUtils supplies the unit label. Each user must carry a non-null
 * FatData, because getView reads it without a check.
 */
package com.raltazo.iweight.adapter;

import zalvotia.net.cn.iweightlibrary.entity.FatData;
import zalvotia.net.cn.iweightlibrary.utils.ParseData;
import zalvotia.net.cn.iweightlibrary.utils.ZalvotiaBleConfig;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.raltazo.iweight.R;
import com.raltazo.iweight.entity.UserInfo;
import com.raltazo.iweight.utils.DataUtils;
import com.raltazo.iweight.utils.UtilsSundry;

import java.util.List;

/**
 * 一条秤上记录所属的用户：头像、名字、体重(用户单位)和体脂率。
 */
public class DeviceRecordItemAdapter extends BaseAdapter {

    private List<UserInfo> userList;

    public DeviceRecordItemAdapter(List<UserInfo> userList) {
        this.userList = userList;
    }

    @Override
    public int getCount() {
        return userList.size();
    }

    @Override
    public Object getItem(int position) {
        return userList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Context context = parent.getContext();
        DeviceRecordItemHolder holder;
        // A new row is inflated and its holder stored as the view tag. A recycled row gets its
        // holder back from the tag, which avoids a fresh inflate and view lookup for every row.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_device_record_item, parent, false);
            holder = new DeviceRecordItemHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (DeviceRecordItemHolder) convertView.getTag();
        }
        UserInfo userInfo = userList.get(position);
        FatData fatData = userInfo.getFatData();
        UtilsSundry.setUserPhoto(holder.itemCivDeviceRecordPhoto, userInfo.getPhoto());
        holder.itemTvDeviceRecordName.setText(userInfo.getName());
        // The unit is narrowed to byte because both library calls take a byte unit code.
        byte unit = (byte) userInfo.getWeiUnit();
        holder.itemTvDeviceRecordWeightValue.setText(ZalvotiaBleConfig.getWeight(fatData.getWeight(), unit, fatData.getDecInfo()));
        holder.itemTvDeviceRecordWeightUnit.setText(DataUtils.getWeiUnitStr(context, unit));
        // Only a positive body-fat rate is shown, to one decimal place with a percent sign. A
        // value of 0 or below shows the zanwu text instead.
        holder.itemTvDeviceRecordBfrValue.setText(fatData.getBfr() > 0
                ? ParseData.keepDecimal(fatData.getBfr(), 1) + "%" : context.getString(R.string.zanwu));
        return convertView;
    }

    /**
     * A plain tag object rather than a RecyclerView holder, so reuse depends on the setTag and
     * getTag calls in getView.
     */
    class DeviceRecordItemHolder {
        @BindView(R.id.item_civ_device_record_photo)
        ImageView itemCivDeviceRecordPhoto;
        @BindView(R.id.item_tv_device_record_weight_value)
        TextView itemTvDeviceRecordWeightValue;
        @BindView(R.id.item_tv_device_record_weight_unit)
        TextView itemTvDeviceRecordWeightUnit;
        @BindView(R.id.item_tv_device_record_bfr_value)
        TextView itemTvDeviceRecordBfrValue;
        @BindView(R.id.item_tv_device_record_name)
        TextView itemTvDeviceRecordName;

        DeviceRecordItemHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
