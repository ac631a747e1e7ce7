/*
 * Shows a user's measurement history as a line chart plus a grid of metric values for the selected
 * point. queryData shows a loading spinner and starts QueryHistoryTask, which fills the day, week,
 * month and year lists from the local database off the main thread. onPostExecute then calls
 * taskComplete, which runs changeUI to filter the list for the current period (dateType) and
 * metric (valueType), redraw the chart and sync the radio group. Chart callbacks drive the grid
 * through changeGridShow, drill down from year to day through onValueClick, and fetch older day
 * records when the user scrolls to the oldest point. mSelectIndex and mOldDataSize are shared
 * across reloads so the same record stays selected when the list grows.
 */
package com.raltazo.iweight.fragment;

import zalvotia.net.cn.iweightlibrary.entity.FatData;
import zalvotia.net.cn.iweightlibrary.utils.L;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.raltazo.iweight.R;
import com.raltazo.iweight.adapter.BaseMenuAdapter;
import com.raltazo.iweight.adapter.RecordAdapter;
import com.raltazo.iweight.entity.ChildItem;
import com.raltazo.iweight.entity.UserCodes;
import com.raltazo.iweight.fragment.base.BaseFragment;
import com.raltazo.iweight.ui.DayHistoryActivity;
import com.raltazo.iweight.ui.ShareActivity;
import com.raltazo.iweight.ui.customview.LineChartView;
import com.raltazo.iweight.ui.customview.MyGridView;
import com.raltazo.iweight.ui.popupwindow.HistoryMenuPopWindow;
import com.raltazo.iweight.utils.DataUtils;
import com.raltazo.iweight.utils.DensityUtils;
import com.raltazo.iweight.utils.InfosUpAndDown;
import com.raltazo.iweight.utils.SPUtils;
import com.raltazo.iweight.utils.StringConstant;
import com.raltazo.iweight.utils.T;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Listens to three sources: item clicks from the history popup menu, selection and click events
 * from the line chart, and results from the older-data download in InfosUpAndDown.
 */
public class RecordFragment extends BaseFragment implements BaseMenuAdapter.OnMenuClickListener,
        LineChartView.OnValueChangeListener, InfosUpAndDown.onDownloadOldDataListener {

    private static final String TAG = "TagRecordFragment";
    private static final int REFRESH_DATA = 2;
    /**
     * Sent with the DayHistoryActivity launch in onValueClick and matched again in
     * onActivityResult.
     */
    public static final int REQUEST_DAY_HISTORY = 0;// 日历史的请求码

    @BindView(R.id.cl_record_item)
    ConstraintLayout clRecordItem;
    @BindView(R.id.rg_history)
    RadioGroup rgHistory;
    @BindView(R.id.gv_record)
    MyGridView gvRecord;
    @BindView(R.id.tv_record_loading)
    TextView tvRecordLoading;
    @BindView(R.id.vs_history_chart)
    ViewStub vsHistoryChart;
    @BindView(R.id.vs_loading_data)
    ViewStub vsLoadingData;
    @BindView(R.id.vs_baby_no_content)
    ViewStub vsBabyNoContent;

    private Context mContext;
    private HistoryMenuPopWindow historyMenuPopWindow;

    /**
     * Backs RecordAdapter, which keeps this same list object, so changeGridShow clears and refills
     * it in place instead of replacing it.
     */
    private ArrayList<ChildItem> recordItems = new ArrayList<>();
    private RecordAdapter recordAdapter;
    /**
     * The period list filtered by metric that the chart draws. changeUI refills it in place, while
     * resetSelected replaces it with a new list.
     */
    private List<UserCodes> currentCodes = new ArrayList<>();//用于显示的记录列表
    /**
     * The four period lists are replaced wholesale on every QueryHistoryTask run and are only read
     * by getUserCodeList.
     */
    private List<UserCodes> dayCodes = new ArrayList<>();// 日记录列表
    private List<UserCodes> weekCodes = new ArrayList<>();
    private List<UserCodes> monthCodes = new ArrayList<>();
    private List<UserCodes> yearCodes = new ArrayList<>();
    private LineChartView lineChartView;
    private RelativeLayout rlLoadingData;

    private ImageView ivLoading;//转动的箭头
    private QueryHistoryTask queryHistoryTask;
    /**
     * Size of currentCodes when the selection was last recorded. showChart compares it with the
     * new size to shift mSelectIndex after a reload; 0 together with a selection of -1 means no
     * selection yet.
     */
    private int mOldDataSize = 0;
    private int mSelectIndex = -1;// 将要选中的下标
    /**
     * Period code: 0 day, 1 week, 2 month, 3 year. It matches both the radio buttons and the
     * period argument that getDataAvg receives.
     */
    private int dateType = 0;
    /**
     * Metric code 0 to 10, chosen by getUserCodeList's filter cases and mapped to and from grid
     * item ids in resetSelected and setSelected.
     */
    private int valueType = 0;
    /**
     * Set to 1 or 0 from popup menu positions 2 and 3 and passed straight to the chart.
     */
    private int chartType = 1;
    /**
     * Date of the record shown in the grid, kept so that getSelectValue can reselect the same day
     * after a metric switch.
     */
    private String currentItemDate = "";
    private ConstraintLayout clBabyContent;
    UserCodes sel_userCodes = null;
    private String dataChartName;//数据表名称
    private String mCurrentName;
    private String mEmailAddress;//当前登录邮箱
    /**
     * Guards showChart, because a task result can arrive after onDestroyView has run.
     */
    private boolean isViewCreated;//视图是否已创建
    /**
     * mDownloadIng prevents a second download while one runs; mDownDataAll stops further downloads
     * once the server reports that everything has been fetched.
     */
    private boolean mDownloadIng = false;// 是否在下载旧数据
    private boolean mDownDataAll = false;// 是否下载完所有旧数据

    /**
     * Works from the lists already loaded, without a new query. It resets the selection pair so
     * that showChart lands on the newest entry of the new period, for example index 7 of 8.
     */
    @OnClick({R.id.rb_year, R.id.rb_month, R.id.rb_week, R.id.rb_day})
    void onRadioCheckedChanged(RadioButton radioButton) {
        switch (radioButton.getId()) {
            case R.id.rb_year:
                dateType = 3;
                break;
            case R.id.rb_month:
                dateType = 2;
                break;
            case R.id.rb_week:
                dateType = 1;
                break;
            case R.id.rb_day:
                dateType = 0;
                break;
            default:
                break;
        }
        mSelectIndex = -1;
        mOldDataSize = 0;
        recordAdapter.setDateType(dateType);

        changeUI();
    }

    public static RecordFragment newInstance(String params) {
        return (RecordFragment) newInstance(new RecordFragment(), params);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        L.i(TAG, "onViewCreated");
        mContext = getContext();
        isViewCreated = true;
        initViews();
        setTitle(R.string.history);
        setTitleLeft(null);
        setTitleRight(R.mipmap.record_setting_bt);
        queryData();
    }

    @Override
    public void onDestroyView() {
        // Clearing the flag makes any later showChart from a pending task skip the view updates.
        super.onDestroyView();
        L.i(TAG, "onDestroyView");
        isViewCreated = false;
    }

    /**
     * Each ViewStub can be inflated only once, so this must run exactly once per created view.
     * Grid taps go to resetSelected, and the chart reports selection and clicks back through this
     * fragment.
     */
    private void initViews() {
        rlLoadingData = (RelativeLayout) vsLoadingData.inflate();//加载的效果
        lineChartView = (LineChartView) vsHistoryChart.inflate();//曲线界面
        clBabyContent = (ConstraintLayout) vsBabyNoContent.inflate();
        clBabyContent.findViewById(R.id.tv_baby_weight_tips).setVisibility(View.GONE);
        clBabyContent.setVisibility(View.GONE);
        lineChartView.setOnValueChangeListener(this);
        if (TextUtils.equals("com.elink.hesley", "com.raltazo.vitalbodyplus")) {
            chartType = 0;
        }
        lineChartView.setChartType(chartType);
        recordAdapter = new RecordAdapter(recordItems, dateType);

        gvRecord.setAdapter(recordAdapter);

        gvRecord.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                resetSelected(position);//重置选项
            }
        });
    }

    /**
     * Tapping the already selected item does nothing, and item ids outside the listed cases return
     * without any change. Otherwise the item id is mapped to a metric, for example id 19 to 0
     * (weight), 17 to 1 (BMI) and 0 to 3. The list is then refiltered and the chart is told which
     * index to select.
     */
    private void resetSelected(int position) {
        if (recordItems.get(position).isSelected()) {
            return;
        }
        switch (recordItems.get(position).getId()) {
            case 19:
                valueType = 0;
                break;
            case 17:
                valueType = 1;
                break;
            case 18:
                valueType = 2;
                break;
            case 0:
                valueType = 3;
                break;
            case 1:
                valueType = 4;
                break;
            case 2:
                valueType = 5;
                break;
            case 3:
                valueType = 6;
                break;

            case 4:
                valueType = 7;
                break;
            case 5:
                valueType = 8;
                break;
            case 6:
                valueType = 9;
                break;
            case 7:
                valueType = 10;
                break;
            default:
                return;
        }
        // A new list object replaces currentCodes here, and the chart receives this new object
        // below.
        currentCodes = getUserCodeList(dateType, valueType);

        // Only one grid item may be marked, so every item is cleared before the tapped one is set.
        for (ChildItem childItem : recordItems) {
            childItem.setSelected(false);
        }
        recordItems.get(position).setSelected(true);
        recordAdapter.notifyDataSetChanged();//刷新选中的UItype

        // getSelectValue must run after currentCodes has been replaced, so that the index it finds
        // refers to the newly filtered list.
        lineChartView.setValueList(currentCodes, dateType, valueType, getSelectValue());
    }

    /**
     * 获取改变后应该选中的选项
     */
    private int getSelectValue() {
        // Linear search for the first record whose date equals the kept date. It returns -1 when
        // no date has been kept or when that day has no value for the new metric, for example a
        // body-fat switch on a day whose bfr is 0.
        if (TextUtils.isEmpty(currentItemDate)) {
            return -1;
        }
        for (int i = 0; i < currentCodes.size(); i++) {
            if (TextUtils.equals(currentCodes.get(i).getFatData().getDate(), currentItemDate)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            valueType = 0;
            queryData();
        } else {
            cancelTask();
        }
    }

    /**
     * 获取最大数据
     */
    private UserCodes getMaxData() {
        // Runs on the background thread, called last in doInBackground.
        return usersSQLiteDAO.getMaxData(dataChartName);
    }

    /**
     * Runs on the main thread from onPostExecute. cancelTask is called afterwards to clear the
     * task reference, because an AsyncTask runs only once and the next startTask has to build a
     * new one.
     */
    private void taskComplete(UserCodes maxCode) {
        lineChartView.setFatData(maxCode.getFatData());
        changeUI();
        cancelTask();
    }

    /**
     * 显示载入状态，查询本地数据
     */
    private void queryData() {
        // Without a current user there is no table name, so neither the spinner nor a query is
        // started.
        if (currentUser == null) {
            return;
        }
        dataChartName = currentUser.getDataTableName();
        showLoading();
        startTask();
    }

    /**
     * While a task is running, further calls do nothing, so repeated queryData calls during a load
     * share one query.
     */
    private void startTask() {
        // 启动后台任务
        if (queryHistoryTask == null) {
            queryHistoryTask = new QueryHistoryTask(this);
            queryHistoryTask.execute();
        } else if (queryHistoryTask.getStatus() != AsyncTask.Status.RUNNING) {
            queryHistoryTask.execute();
        }
    }

    /**
     * Once a task has been cancelled, AsyncTask calls onCancelled instead of onPostExecute, so
     * taskComplete does not run for it.
     */
    private void cancelTask() {
        if (queryHistoryTask != null) {
            if (!queryHistoryTask.isCancelled()) {
                queryHistoryTask.cancel(true);
            }
            queryHistoryTask = null;
        }
    }

    private void changeUI() {

        // Email and name are reread on every refresh because downloadOldDataInBackground passes
        // them to the download.
        mEmailAddress = (String) SPUtils.get(mContext, StringConstant.SP_Login_ADDRESS, "");
        mCurrentName = (String) SPUtils.get(mContext, StringConstant.SP_CurrentUserName, "");

        // currentCodes is refilled in place and then handed to the chart by showChart.
        currentCodes.clear();
        currentCodes.addAll(getUserCodeList(dateType, valueType));
        showChart();
        // selectDataType keeps the radio group in step with dateType after drill-downs in
        // onValueClick.
        selectDataType();
    }

    /**
     * 获取数据源列表
     */
    private List<UserCodes> getUserCodeList(int dateType, int valueType) {
        List<UserCodes> userCodesList;
        switch (dateType) {
            case 0:
            default:
                userCodesList = dayCodes;
                break;
            case 1:
                userCodesList = weekCodes;
                break;
            case 2:
                userCodesList = monthCodes;
                break;
            case 3:
                userCodesList = yearCodes;
                break;
        }
        List<UserCodes> currentCodes = new ArrayList<>();
        switch (valueType) {
            case 0://体重   根据不同值过滤数据
                for(UserCodes code : userCodesList){
                    if(code.getFatData().getWeight() > 0){
                        currentCodes.add(code);
                    }
                }
                break;
            case 1://BMI
                for (UserCodes userCodes : userCodesList) {
                    if (userCodes.getFatData().getBmi() > 0) {
                        currentCodes.add(userCodes);
                    }
                }
                break;
            case 2://体脂率
                for (UserCodes userCodes : userCodesList) {
                    if (userCodes.getFatData().getBfr() > 0) {
                        currentCodes.add(userCodes);
                    }
                }
                break;
            case 3://肌肉率
                for (UserCodes userCodes : userCodesList) {
                    if (userCodes.getFatData().getRom() > 0) {
                        currentCodes.add(userCodes);
                    }
                }
                break;
            case 4:
                for (UserCodes userCodes : userCodesList) {
                    if (userCodes.getFatData().getVwc() > 0) {
                        currentCodes.add(userCodes);
                    }
                }
                break;
            case 5://骨量
                for (UserCodes userCodes : userCodesList) {
                    if (userCodes.getFatData().getBm() > 0) {
                        currentCodes.add(userCodes);
                    }
                }
                break;
            case 6://基础代谢
                for (UserCodes userCodes : userCodesList) {
                    if (userCodes.getFatData().getBmr() > 0) {
                        currentCodes.add(userCodes);
                    }
                }
                break;
            case 7:
                for (UserCodes userCodes : userCodesList) {
                    if (userCodes.getFatData().getUvi() > 0) {
                        currentCodes.add(userCodes);
                    }
                }
                break;
            case 8://皮下脂肪
                for (UserCodes userCodes : userCodesList) {
                    if (userCodes.getFatData().getSfr() > 0) {
                        currentCodes.add(userCodes);
                    }
                }
                break;
            case 9://蛋白质
                for (UserCodes userCodes : userCodesList) {
                    if (userCodes.getFatData().getPp() > 0) {
                        currentCodes.add(userCodes);
                    }
                }
                break;
            case 10:// 身体年龄
                for (UserCodes userCodes : userCodesList) {
                    if (userCodes.getFatData().getBodyAge() > 0) {
                        currentCodes.add(userCodes);
                    }
                }
                break;
            default:
                break;
        }
        return currentCodes;
    }

    /**
     * These four loaders are called only from QueryHistoryTask.doInBackground, off the main
     * thread. Each one replaces its list with whatever getDataAvg returns for the period code used
     * by dateType.
     */
    private void getYearRecord() {
        yearCodes = usersSQLiteDAO.getDataAvg(dataChartName, 3);
    }

    private void getMonthRecord() {
        monthCodes = usersSQLiteDAO.getDataAvg(dataChartName, 2);
    }

    private void getWeekRecord() {
        weekCodes = usersSQLiteDAO.getDataAvg(dataChartName, 1);
    }

    private void getDayRecord() {
        dayCodes = usersSQLiteDAO.getDataAvg(dataChartName, 0);
    }

    /**
     * The arrow view is looked up again on every call, and the animation is loaded fresh, before
     * the rotation starts.
     */
    private void showLoading() {
        hideChart();
        rlLoadingData.setVisibility(View.VISIBLE);
        ivLoading = (ImageView) rlLoadingData.findViewById(R.id.iv_loading);//引入转动的效果
        Animation rotateAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.loading_animation);//加载转动动画
        ivLoading.startAnimation(rotateAnimation);
    }

    /**
     * Clearing the animation stops the rotation that showLoading started.
     */
    private void hideLoadingView() {
        if (vsLoadingData != null) {
            vsLoadingData.setVisibility(View.INVISIBLE);
        }
        if (ivLoading != null) {
            ivLoading.clearAnimation();//消除转动动画
        }
    }

    /**
     * With no user it only hides the spinner. Once the view is destroyed it touches nothing more.
     * An empty list shows the no-data text and hides the grid. When the user's age is below
     * Limit_Bmishow, the baby layout replaces the grid.
     */
    private void showChart() {
        hideLoadingView();//隐藏转动的控件
        if(currentUser == null) return;
        if (isViewCreated) {
            if (currentCodes == null || currentCodes.size() == 0) {
                tvRecordLoading.setVisibility(View.VISIBLE);
                tvRecordLoading.setText(R.string.meiyoufaxianshuju);
                clRecordItem.setVisibility(View.INVISIBLE);
            } else {
                tvRecordLoading.setVisibility(View.INVISIBLE);
                if (currentUser.getAge() < StringConstant.Limit_Bmishow) {
                    clRecordItem.setVisibility(View.GONE);
                    clBabyContent.setVisibility(View.VISIBLE);
                } else {
                    clBabyContent.setVisibility(View.GONE);
                    clRecordItem.setVisibility(View.VISIBLE);
                }
            }
            lineChartView.setValueType(valueType);
            lineChartView.setUnitType(getUnitType());
            lineChartView.setVisibility(View.VISIBLE);//设置显示内容
            // When the list has grown since mOldDataSize, the selection moves by the number of new
            // entries. For example, with index 2, old size 5 and new size 8 it becomes 5. After a
            // reset (-1, 0) with 8 entries it becomes 7, the last entry. A selection past the end, as
            // when the last day's records were deleted, becomes the last entry.
            if (currentCodes.size() > mOldDataSize) {
                mSelectIndex += currentCodes.size() - mOldDataSize;
            }
            if (mSelectIndex >= currentCodes.size())
                mSelectIndex = currentCodes.size() - 1;
            // The chart receives the clamped index. With an empty list, a reset selection of -1
            // stays -1.
            lineChartView.setValueList(currentCodes, dateType, valueType, mSelectIndex);
        }
    }

    private void hideChart() {
        vsHistoryChart.setVisibility(View.INVISIBLE);
    }

    /**
     * Weight units 1 to 3 pass through unchanged, and any other value becomes 0.
     */
    private int getUnitType() {
        switch (currentUser.getWeiUnit()) {
            case 1:
                return 1;
            case 2:
                return 2;
            case 3:
                return 3;
            default:
                return 0;
        }
    }

    @Override
    protected void onTitleRightClick(View view) {
        showHistoryMenu(view);
    }

    /**
     * The popup is built on first use and rebuilt after each dismissal, because hideHistoryMenu
     * nulls it. It is placed 5dp from the end edge and 9/8 of the anchor height down, for example
     * 54px below a 48px anchor.
     */
    private void showHistoryMenu(View view) {
        if (historyMenuPopWindow == null) {
            historyMenuPopWindow = new HistoryMenuPopWindow(getContext(), this);
            historyMenuPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    hideHistoryMenu();
                }
            });
        }
        historyMenuPopWindow.showAtLocation(view, Gravity.END | Gravity.TOP, DensityUtils.dp2px(getContext(), 5), view.getHeight() * 9 / 8);
    }

    /**
     * Both menu clicks and popup dismissal route here, so later opens always start from a new
     * popup.
     */
    private void hideHistoryMenu() {
        if (historyMenuPopWindow != null) {
            historyMenuPopWindow.dismiss();
            historyMenuPopWindow = null;
        }
    }

    @Override
    protected int setTitleType() {
        return 0;
    }

    @Override
    protected void onTitleLeftClick(View view) {

    }

    @Override
    protected void onTitleMiddleClick(View view) {

    }

    @Override
    protected View inflateTitleContentLayout(LayoutInflater inflater, ViewGroup container) {
        return null;
    }

    @Override
    protected View inflateContentLayout(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_record_footer, container, false);
    }

    @Override
    public void onMenuClick(int position) {
        hideHistoryMenu();
        if(currentUser == null) return;
        switch (position) {
            case 0:
                if (currentUser.getAge() < StringConstant.Limit_Bmishow) {
                    T.showShort(getContext(), R.string.not_support_share);
                    return;
                }
                Intent intent = new Intent(getContext(), ShareActivity.class);
                intent.putExtra("SHARE_USER_NAME", currentUser.getName());
                startActivity(intent);
                break;
            case 2:
                chartType = 1;
                lineChartView.setChartType(chartType);
                break;
            case 3:
                chartType = 0;
                lineChartView.setChartType(chartType);
                break;
            default:
                break;
        }
    }

    @Override
    public void onValueChange(int index) {
        changeGridShow(index);
        if (index == 0 && dateType == 0 && !mDownloadIng && !mDownDataAll) {// 日数据滑到最旧一条时下载更早的数据
            downloadOldDataInBackground();
        }
    }

    /**
     * Indexes outside the list are ignored. Otherwise the index is kept with the list's size, and
     * the grid is rebuilt from the record at index and its metric is re-marked. The date is kept so
     * a later metric switch can reselect it.
     */
    private void changeGridShow(int index) {
        if (currentCodes.size() == 0 || index >= currentCodes.size()) {
            return;
        }
        mSelectIndex = index;
        mOldDataSize = currentCodes.size();
        // Cleared and refilled in place because the adapter holds this list object.
        recordItems.clear();
        UserCodes userCodes = currentCodes.get(index);
        FatData fatData = userCodes.getFatData();
        recordItems.addAll(DataUtils.getRecordItems(fatData,currentUser,getContext()));
        // Has to run after addAll, because the items are new objects that carry no selection.
        setSelected();
        currentItemDate = userCodes.getFatData().getDate();
        sel_userCodes = userCodes;
        recordAdapter.notifyDataSetChanged();//刷新页面
    }

    /**
     * 下载旧数据
     */
    private void downloadOldDataInBackground() {
        // The current size is saved so that after the reload showChart moves the selection by the
        // number of added entries. For example, index 0 in a list of 10 becomes index 5 once 5
        // older records arrive and the list reaches 15.
        mDownloadIng = true;
        mOldDataSize = currentCodes.size();
        InfosUpAndDown.downloadOldData(mEmailAddress, mCurrentName, usersSQLiteDAO, this);
    }

    @Override
    public void downloadSuccess(boolean downloadAll, String downloadForName) {
        boolean downloadSuccess = currentUser != null && currentUser.getName().equalsIgnoreCase(downloadForName);//是否为当前用户下载的数据
        if (downloadSuccess) {
            mDownDataAll = downloadAll;
            if (dateType == 0) {
                startTask();
            }
        }
        mDownloadIng = false;
    }

    @Override
    public void downloadFailure() {
        mDownloadIng = false;
    }

    /**
     * 重新在gridView上选中新数据
     */
    private void setSelected() {
        for (ChildItem childItem : recordItems) {
            switch (valueType) {
                case 0:
                    if (childItem.getId() == 19) {
                        childItem.setSelected(true);
                        return;
                    }
                    break;
                case 1:
                    if (childItem.getId() == 17) {
                        childItem.setSelected(true);
                        return;
                    }
                    break;
                case 2:
                    if (childItem.getId() == 18) {
                        childItem.setSelected(true);
                        return;
                    }
                    break;
                case 3:// 肌肉率
                    if (childItem.getId() == 0) {
                        childItem.setSelected(true);
                        return;
                    }
                    break;
                case 4:
                    if (childItem.getId() == 1) {
                        childItem.setSelected(true);
                        return;
                    }
                    break;
                case 5:// 骨量
                    if (childItem.getId() == 2) {
                        childItem.setSelected(true);
                        return;
                    }
                    break;
                case 6:// 基础代谢
                    if (childItem.getId() == 3) {
                        childItem.setSelected(true);
                        return;
                    }
                    break;
                case 7:
                    if (childItem.getId() == 4) {
                        childItem.setSelected(true);
                        return;
                    }
                    break;
                case 8:// 皮下脂肪
                    if (childItem.getId() == 5) {
                        childItem.setSelected(true);
                        return;
                    }
                    break;
                case 9:// 蛋白质
                    if (childItem.getId() == 6) {
                        childItem.setSelected(true);
                        return;
                    }
                    break;
                case 10:
                    if (childItem.getId() == 7) {
                        childItem.setSelected(true);
                        return;
                    }
                    break;
            }
        }
    }

    @Override
    public void onValueClick(int index) {
        if (currentCodes.isEmpty() || index >= currentCodes.size()) {
            return;
        }
        switch (dateType) {
            case 3://点击了年数据，则切换到月数据显示
                mSelectIndex = -1;
                mOldDataSize = 0;
                dateType = 2;
                lineChartView.setPreDateType(3);
                recordAdapter.setDateType(dateType);
                changeUI();
                break;
            case 2:// 点击了月数据，则切换到周数据显示
                mSelectIndex = -1;
                mOldDataSize = 0;
                dateType = 1;
                lineChartView.setPreDateType(2);
                recordAdapter.setDateType(dateType);
                changeUI();
                break;
            case 1:// 点击了周数据，则切换到日数据显示
                mSelectIndex = -1;
                mOldDataSize = 0;
                dateType = 0;
                lineChartView.setPreDateType(1);
                recordAdapter.setDateType(dateType);
                changeUI();
                break;
            case 0:// 点击了日数据，弹出历史数据详情
                lineChartView.setPreDateType(0);
                String preTime = currentCodes.get(index).getFatData().getDate();
                Intent historyIntent = new Intent(getContext(), DayHistoryActivity.class);
                historyIntent.putExtra("RECORD_DATA_TIME", preTime);
                historyIntent.putExtra("USER_INFO", currentUser.getName());
                startActivityForResult(historyIntent, REQUEST_DAY_HISTORY);
                break;
            default:
                break;
        }
        // This sync is still needed here because the changeUI path is not taken for day clicks.
        selectDataType();
    }

    /**
     * 选中指定类型
     */
    private void selectDataType() {
        if (rgHistory == null) {
            return;
        }
        switch (dateType) {
            case 0:
                rgHistory.check(R.id.rb_day);
                break;
            case 1:
                rgHistory.check(R.id.rb_week);
                break;
            case 2:
                rgHistory.check(R.id.rb_month);
                break;
            case 3:
                rgHistory.check(R.id.rb_year);
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_DAY_HISTORY:
                if (resultCode == Activity.RESULT_OK) {
                    if (data.hasExtra("RECORD_DATA_CHANGED")) {
                        boolean changed = data.getBooleanExtra("RECORD_DATA_CHANGED", false);
                        if (changed) {
                            queryData();
                            currentUser.setFatData(usersSQLiteDAO.getLatestData(currentUser.getDataTableName()));
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Resets selection tracking and the all-downloaded flag. After this, the next showChart
     * selects the newest entry and scrolling to the oldest point may download again.
     */
    public void setRefreshAgain() {
        mSelectIndex = -1;
        mOldDataSize = 0;
        mDownDataAll = false;
    }

    /**
     * Loads day, week, month and year lists, then the max record, in that order on a worker
     * thread. onPostExecute passes the max record to taskComplete on the main thread.
     */
    private static class QueryHistoryTask extends AsyncTask<Void, Void, UserCodes> {
        private WeakReference<RecordFragment> recordFragmentRef;
        private RecordFragment recordFragment;

        /**
         * Stores the fragment that both doInBackground and onPostExecute call into.
         */
        private QueryHistoryTask(RecordFragment fragment) {
            recordFragmentRef = new WeakReference<>(fragment);
            recordFragment = recordFragmentRef.get();
        }

        @Override
        protected UserCodes doInBackground(Void... params) {
            recordFragment.getDayRecord();
            recordFragment.getWeekRecord();
            recordFragment.getMonthRecord();
            recordFragment.getYearRecord();
            return recordFragment.getMaxData();
        }

        @Override
        protected void onPostExecute(UserCodes userCodes) {
            super.onPostExecute(userCodes);
            recordFragment.taskComplete(userCodes);
        }

        @Override
        protected void onCancelled() {
            // Only logs. A cancelled task skips onPostExecute, so its loaded lists are never
            // handed to taskComplete.
            super.onCancelled();
            L.e(TAG, "onCancelled");
        }
    }
}
