/*
 * Adult home screen that draws the current user's latest measurement and weight curve, and turns
 * finished weighings into saved records. refresh is the one redraw path: it reloads the newest
 * FatData from the DAO, refills headItems and groupItems in place, and notifies both adapters. A
 * weighing flows from onGetWeightData or onGetFatData into onMeasureFinish, which either asks
 * whose data it is or calls saveMeasurement. currentUser, impl, isNewTest, isBabyMode and
 * usersSQLiteDAO come from the base class and are shared with it.
 */
package com.raltazo.iweight.fragment;

import zalvotia.net.cn.iweightlibrary.entity.FatData;
import zalvotia.net.cn.iweightlibrary.entity.WeiData;
import zalvotia.net.cn.iweightlibrary.utils.ZalvotiaBleConfig;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.h6ah4i.android.widget.advrecyclerview.expandable.RecyclerViewExpandableItemManager;
import com.raltazo.iweight.R;
import com.raltazo.iweight.adapter.HomeFooterAdapter;
import com.raltazo.iweight.adapter.HomeHeadAdapter;
import com.raltazo.iweight.entity.ChildItem;
import com.raltazo.iweight.entity.GroupItem;
import com.raltazo.iweight.entity.HistoryCurveData;
import com.raltazo.iweight.entity.UserInfo;
import com.raltazo.iweight.fragment.base.BaseHomeFragment;
import com.raltazo.iweight.ui.AnalysisDataActivity;
import com.raltazo.iweight.ui.BodyTypeDirectionsActivity;
import com.raltazo.iweight.ui.MainActivity;
import com.raltazo.iweight.utils.DataUtils;
import com.raltazo.iweight.utils.WriteLogHandler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 主页（成人）：最新一次测量的体重、身型指数/BMI/体脂率、各项指标与体重曲线。
 * 测量完成（广播秤的稳定体重，或连接秤的体脂数据）后存为当前用户的记录并回写第三方；
 * 手动输入的数据（广播 REFRESH_HOME_DATA）同样保存。
 */
public class HomeAdultFragment extends BaseHomeFragment implements HomeHeadAdapter.OnHeaderClickListener, HomeFooterAdapter.OnGroupClickListener {
    // 体重曲线显示的记录数
    private static final int CURVE_COUNT = 7;

    /**
     * Null until onViewCreated; refresh takes a null tvHomeWeight as the sign that the views are
     * not ready.
     */
    private TextView tvHomeWeight, tvHomeWeightUnit;
    /**
     * Final lists handed to the adapters once; refresh clears and refills them in place so the
     * adapters keep seeing the same objects.
     */
    private final List<ChildItem> headItems = new ArrayList<>();
    private final List<GroupItem> groupItems = new ArrayList<>();
    private HomeHeadAdapter headAdapter;
    private HomeFooterAdapter footerAdapter;

    private final BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Both home fragments may be added: only the one shown saves the manual record.
            FatData fatData = intent.getParcelableExtra("BODY_FAT_DATA");
            // A missing extra, or no chosen user, makes the broadcast a no-op.
            if (!isHidden() && currentUser != null && fatData != null) {
                saveMeasurement(currentUser, fatData);
            }
        }
    };

    public static HomeAdultFragment newInstance(String title) {
        return (HomeAdultFragment) newInstance(new HomeAdultFragment(), title);
    }

    /**
     * 宝宝主页只显示体重
     */
    protected boolean isShowBodyFat() {
        return true;
    }

    /**
     * 游客：不保存、不显示历史
     */
    protected boolean isVisitor() {
        return false;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the fragment's whole life, hidden time included, and removed in
        // onDestroy; the isHidden check in onReceive covers the hidden stretch.
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(refreshReceiver, new IntentFilter("REFRESH_HOME_DATA"));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(refreshReceiver);
    }

    @Override
    protected View inflateTitleContentLayout(LayoutInflater inflater, ViewGroup container) {
        return null;
    }

    @Override
    protected View inflateContentLayout(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_home_adult, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tvHomeWeight = view.findViewById(R.id.tv_home_weight);
        tvHomeWeightUnit = view.findViewById(R.id.tv_home_weight_unit);
        RecyclerView rvHomeHead = view.findViewById(R.id.rv_home_head);
        rvHomeHead.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        rvHomeHead.setAdapter(headAdapter = new HomeHeadAdapter(headItems, this));
        // Gone when body fat is not shown, which is how HomeBabyFragment drops the header row.
        rvHomeHead.setVisibility(isShowBodyFat() ? View.VISIBLE : View.GONE);
        RecyclerView rvHomeFooter = view.findViewById(R.id.rv_home_footer);
        rvHomeFooter.setLayoutManager(new LinearLayoutManager(getContext()));
        // Null gives no saved expansion state to restore; the footer adapter is wrapped by the
        // manager so groups can expand, and then the manager is attached to the same RecyclerView.
        RecyclerViewExpandableItemManager expandableItemManager = new RecyclerViewExpandableItemManager(null);
        rvHomeFooter.setAdapter(expandableItemManager.createWrappedAdapter(footerAdapter = new HomeFooterAdapter(groupItems, isVisitor(), this)));
        expandableItemManager.attachRecyclerView(rvHomeFooter);
        // First real draw, now that the views and adapters exist.
        refresh();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing a fragment again does not recreate its view, so data changed while it was hidden
        // is reloaded here.
        if (!hidden) {
            refresh();
        }
    }

    /**
     * 显示当前用户最新的数据（游客：本次测量）
     */
    protected void refresh() {
        // Broadcasts and scale callbacks can arrive before the view exists or after detach; in
        // both cases this returns without drawing.
        if (tvHomeWeight == null || getContext() == null) {
            return;
        }
        // Defaults used when there is no user: an empty FatData and unit 0, so the screen shows
        // the no-data text.
        FatData fatData = new FatData();
        byte unit = 0;
        if (currentUser != null) {
            if (!isVisitor()) {
                // Reloaded from the user's table on every refresh, replacing whatever FatData the
                // object held; visitors skip this and keep the in-memory measurement.
                currentUser.setFatData(usersSQLiteDAO.getLatestData(currentUser.getDataTableName()));
                // MainActivity 的手动输入从同一个用户的最新数据开始
                if (getActivity() instanceof MainActivity) {
                    ((MainActivity) getActivity()).setCurrentUser(currentUser);
                }
            }
            fatData = currentUser.getFatData();
            unit = (byte) currentUser.getWeiUnit();
        }
        // A weight of 0 or less means no measurement and shows the zanwu string; otherwise
        // ZalvotiaBleConfig formats it for the user's unit and the record's decimal info.
        tvHomeWeight.setText(fatData.getWeight() > 0 ? ZalvotiaBleConfig.getWeight(fatData.getWeight(), unit, fatData.getDecInfo())
                : getString(R.string.zanwu));
        tvHomeWeightUnit.setText(DataUtils.getWeiUnitStr(getContext(), unit));
        headItems.clear();
        headItems.addAll(DataUtils.getHomeHeaderItems(fatData, currentUser, getContext()));
        headAdapter.notifyDataSetChanged();
        groupItems.clear();
        // The latest-values group goes first and exists only when body fat is shown.
        if (isShowBodyFat()) {
            GroupItem latest = new GroupItem();
            latest.date = fatData.getDate();
            latest.time = fatData.getTime();
            latest.childrenItem = DataUtils.getHomeFooterItems(fatData, currentUser, getContext(), defaultShowItems);
            groupItems.add(latest);
        }
        if (!isVisitor() && currentUser != null) {
            GroupItem history = new GroupItem();
            history.id = 1;
            history.type = 1;
            history.unit = unit;
            // the DAO gives the newest first, the curve runs from the oldest
            List<HistoryCurveData> curveDataList = usersSQLiteDAO.getCurveDataList(currentUser.getDataTableName(), CURVE_COUNT);
            // Up to CURVE_COUNT (7) records are requested; a newest-first list [d7 … d1] becomes
            // [d1 … d7]. Collections.reverse needs the DAO's list to be mutable.
            Collections.reverse(curveDataList);
            history.curveDataList = curveDataList;
            groupItems.add(history);
        }
        footerAdapter.notifyDataSetChanged();
    }

    @Override
    public void onStateChanged(String address, int state, boolean isHandlerData) {
        super.onStateChanged(address, state, isHandlerData);
        // 连接成功：同步时间、小数位、单位和当前用户，再取秤上的离线记录（结果见 onGetSettingStatus）
        if (state == 1004 && weightState == 1004 && impl != null && currentUser != null) {
            // Reached only when both the event state and the base's weightState read 1004; impl
            // and a current user are required because the unit and profile sent come from
            // currentUser.
            impl.syncDate();
            impl.getDecimalInfo();
            impl.syncUnit((byte) currentUser.getWeiUnit());
            impl.syncUser(DataUtils.userInfo2User(currentUser));
            impl.syncHistory();
        }
    }

    @Override
    public void onGetSettingStatus(int state) {
        super.onGetSettingStatus(state);
        // 18: 秤的离线记录已保存，显示当前用户最新的数据
        if (state == 18) {
            refresh();
        }
    }

    @Override
    public void onGetWeightData(WeiData weightData) {
        super.onGetWeightData(weightData);
        // A stable weight (cmdType 2) ends the weighing the base started (isNewTest). A broadcast
        // scale sends nothing more; a connected one measures the impedance and sends fat data.
        if (weightData == null || weightData.getCmdType() != 2 || !isNewTest || currentUser == null || !isAdded()) {
            return;
        }
        // With a live connection, the stable weight only begins the impedance step, so the
        // subtitle changes and saving waits for onGetFatData. Otherwise the weight alone becomes
        // FatData for the current user and the weighing ends now.
        if (impl != null && impl.isConnect()) {
            setSubTitle(STATE_ADC_MEASURING, "");
        } else {
            onMeasureFinish(DataUtils.weiData2FatData(currentUser, weightData));
        }
    }

    @Override
    public void onGetFatData(boolean isHistoryData, FatData bodyFatData) {
        super.onGetFatData(isHistoryData, bodyFatData);
        // Records replayed from the scale's history are skipped here; state 18 in
        // onGetSettingStatus redraws after they are stored.
        if (!isHistoryData && isNewTest && bodyFatData != null && currentUser != null && isAdded()) {
            onMeasureFinish(bodyFatData);
        }
    }

    /**
     * 一次测量完成：不像当前用户的数据先询问属于谁（QueryDataPopWindow）
     */
    private void onMeasureFinish(FatData fatData) {
        // Cleared first so that a second stable weight or fat packet from the same weighing cannot
        // save a duplicate record.
        isNewTest = false;
        setSubTitle(STATE_WEIGHT_FINISH, "");
        // 运动员模式
        if (currentUser.getRole() == 1) {
            // Runs before the match check and the save, so any change it makes to fatData is what
            // both of them see.
            DataUtils.getSportModeData(fatData, currentUser.getSex());
        }
        // Visitors skip the ownership check; for other users a mismatch opens the pop-up, which
        // reports back through onSaveData instead of saving here.
        if (!isVisitor() && !DataUtils.isUserMatch(currentUser, fatData, isBabyMode)) {
            showQueryDataPop(fatData);
        } else {
            saveMeasurement(currentUser, fatData);
        }
    }

    /**
     * 保存为用户的一条记录并回写 Google Fit / Fitbit；游客只显示
     */
    private void saveMeasurement(UserInfo user, FatData fatData) {
        // A record without a BMI gets one from its kg weight and the user's height and age; a
        // positive BMI is kept.
        if (fatData.getBmi() <= 0) {
            fatData.setBmi(DataUtils.getBmi(DataUtils.getKgWeight(fatData), user.getHeight(), user.getAge()));
        }
        if (isVisitor()) {
            // refresh does not reload for visitors, so this in-memory copy is what it displays.
            user.setFatData(fatData);
        } else {
            // Saved before the third-party write and the redraw, so the refresh that follows reads
            // it back from the table.
            usersSQLiteDAO.saveData(user, fatData);
            WriteLogHandler.getInstance().writeLog("保存测量数据,username:" + user.getName() + " weight:" + fatData.getWeight());
            if (impl != null) {
                // The third-party write gets the name, kg weight and body-fat rate; it is skipped
                // when impl is null.
                impl.onSaveData(user.getName(), DataUtils.getKgWeight(fatData), fatData.getBfr());
            }
        }
        refresh();
    }

    @Override
    public void onSaveData(UserInfo userInfo) {
        // QueryDataPopWindow has saved the measurement for userInfo; the base switches to that user.
        super.onSaveData(userInfo);
        // Only the third-party write and the redraw remain here, using the FatData carried by
        // userInfo.
        FatData fatData = userInfo.getFatData();
        if (impl != null) {
            impl.onSaveData(userInfo.getName(), DataUtils.getKgWeight(fatData), fatData.getBfr());
        }
        refresh();
    }

    @Override
    protected void currentUserChanged() {
        super.currentUserChanged();
        refresh();
    }

    @Override
    public void onMenuClick(int menuType) {
        // 1: 宝宝模式, 4: 成人模式. The mode is switched here; the base hands it to the activity.
        if (menuType == 1 || menuType == 4) {
            // Other menu types leave isBabyMode unchanged.
            isBabyMode = menuType == 1;
        }
        super.onMenuClick(menuType);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // 1: the visitor profile from AddVisitorActivity (onVisitorUse)
        if (requestCode == 1 && resultCode == Activity.RESULT_OK && intent != null && impl != null) {
            impl.changToVisitor(intent.getParcelableExtra("USER_INFO"));
        }
    }

    @Override
    public void onHeaderClick(ChildItem childItem) {
        // Header cells open the same screens as footer rows.
        onListChildItemClick(childItem);
    }

    @Override
    public void onListChildItemClick(ChildItem childItem) {
        // Clicks do nothing for visitors, or when no user is set.
        if (currentUser == null || isVisitor()) {
            return;
        }
        Intent intent;
        // 身型(15)与身型指数(16)打开身型说明，其余指标打开分析页
        if (childItem.getId() == 15 || childItem.getId() == 16) {
            intent = new Intent(getContext(), BodyTypeDirectionsActivity.class);
            intent.putExtra("BODY_TYPE", childItem.getState());
        } else {
            intent = new Intent(getContext(), AnalysisDataActivity.class);
            // USER_INFO carries the user's name here, not a UserInfo object as in the visitor
            // result handled above.
            intent.putExtra("USER_INFO", currentUser.getName());
            intent.putExtra("ITEM_TYPE", childItem.getId());
            // Passes the FatData that currentUser last received from refresh or a save.
            intent.putExtra("BODY_FAT_DATA", currentUser.getFatData());
        }
        startActivity(intent);
    }

    @Override
    public void onRecordListener() {
        // Record navigation is delegated to impl; without impl the click is ignored.
        if (impl != null) {
            impl.toRecord();
        }
    }
}
