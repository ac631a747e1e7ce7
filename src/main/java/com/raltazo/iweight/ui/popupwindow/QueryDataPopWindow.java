package com.raltazo.iweight.ui.popupwindow;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raltazo.iweight.R;
import com.raltazo.iweight.adapter.PopQueryDataAdapter;
import com.raltazo.iweight.dao.UserInfosSQLiteDAO;
import com.raltazo.iweight.entity.UserInfo;
import com.raltazo.iweight.impl.OnSaveDataListener;
import com.raltazo.iweight.ui.popupwindow.base.BasePopWindow;
import com.raltazo.iweight.utils.DataUtils;

import java.util.ArrayList;
import java.util.List;

import zalvotia.net.cn.iweightlibrary.entity.FatData;

/**
 * 数据查询: a measurement that did not match the current user. It offers the users whose data
 * match it (in baby mode only babies); choosing one saves the measurement, worked out again for
 * that user, into that user's table and hands the user to onSaveData. "New user" hands the
 * measurement to toAddUser, cancel drops it.
 */
public class QueryDataPopWindow extends BasePopWindow {

    // Set from initViews, which runs in the super constructor: no initializer
    private TextView tvPopQueryDataTitle;
    private RecyclerView rvPopQueryData;
    private View tvPopQueryDataNewUser, tvPopQueryDataCancel;

    public QueryDataPopWindow(Context context, List<UserInfo> userInfos, UserInfo currentUser, FatData fatData,
                              boolean isBabyMode, OnSaveDataListener listener) {
        super(context);
        final List<UserInfo> matchedUsers = new ArrayList<>();
        for (UserInfo userInfo : userInfos) {
            if (DataUtils.isUserMatch(userInfo, fatData, isBabyMode)) {
                matchedUsers.add(userInfo);
            }
        }
        tvPopQueryDataTitle.setText(context.getString(R.string.query_data_title,
                DataUtils.getWeightStr(fatData.getWeight(), (byte) currentUser.getWeiUnit(), fatData.getDecInfo(), context)));
        rvPopQueryData.setAdapter(new PopQueryDataAdapter(matchedUsers, currentUser.getName(), position -> {
            UserInfo userInfo = matchedUsers.get(position);
            userInfo.setFatData(DataUtils.fatData2UserFatData(userInfo, fatData));
            new UserInfosSQLiteDAO().saveData(userInfo);
            dismiss();
            listener.onSaveData(userInfo);
        }));
        tvPopQueryDataNewUser.setOnClickListener(v -> {
            dismiss();
            listener.toAddUser(fatData);
        });
        tvPopQueryDataCancel.setOnClickListener(v -> {
            dismiss();
            listener.onCancel();
        });
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @SuppressLint("InflateParams")
    @Override
    protected View inflateView(Context context) {
        return LayoutInflater.from(context).inflate(R.layout.pop_query_data, null);
    }

    @Override
    protected void initViews(View view, Context context) {
        tvPopQueryDataTitle = view.findViewById(R.id.tv_pop_query_data_title);
        rvPopQueryData = view.findViewById(R.id.rv_pop_query_data);
        rvPopQueryData.setLayoutManager(new LinearLayoutManager(context));
        tvPopQueryDataNewUser = view.findViewById(R.id.tv_pop_query_data_new_user);
        tvPopQueryDataCancel = view.findViewById(R.id.tv_pop_query_data_cancel);
    }

    @Override
    protected int initBackground() {
        return R.color.white;
    }
}
