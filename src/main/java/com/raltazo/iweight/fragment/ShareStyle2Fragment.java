/*
 * Builds a share page that compares the first and last body-composition records of the current
 * user within a date range taken from the arguments. onBindView shows the range and queries the
 * records through usersSQLiteDAO. Only when records exist does initData fill the target, heaviest
 * and lightest weight labels, a ListView of before and after rows, and a four-point weight curve.
 * Each row is a CompareBean holding two display strings and a before-minus-after difference, which
 * ListViewAdapter turns into an arrow and an absolute value. Clicks go back, reveal the share
 * options from ShareBaseFragment, or swap in SelectDateFragment using the range read back from the
 * label.
 */
package com.raltazo.iweight.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import cn.net.zalvotia.GetMoreFatData;
import cn.net.zalvotia.MoreFatData;

import com.raltazo.iweight.R;
import com.raltazo.iweight.entity.UserInfos;
import com.raltazo.iweight.fragment.base.ShareBaseFragment;
import com.raltazo.iweight.ui.customview.WeightCurveView;
import com.raltazo.iweight.utils.UtilsSundry;

import java.util.ArrayList;
import java.util.Locale;

public class ShareStyle2Fragment extends ShareBaseFragment {

    @BindView(R.id.cancel)
    Button cancelBtn;
    @BindView(R.id.immediately_btn)
    Button immediatelyBtn;
    @BindView(R.id.select_date_space)
    View selectDateSpace;
    @BindView(R.id.select_date)
    Button selectDate;
    @BindView(R.id.date_interval)
    TextView dateInterval;
    @BindView(R.id.target_weight_num)
    TextView targetWeight;
    @BindView(R.id.heaviest_weight_num)
    TextView heaviestWeight;
    @BindView(R.id.lightest_weight_num)
    TextView lightestWeight;
    @BindView(R.id.curve)
    WeightCurveView weightCurveView;

    @BindView(R.id.data_listview)
    ListView listView;

    /**
     * Records from the range query. initData treats index 0 as the starting record and the last
     * index as the current record.
     */
    private ArrayList<UserInfos> userInfoList;

    /**
     * The bundle must carry beginDate and endDate strings, because onBindView reads both and would
     * put null into the label and query if they were absent.
     */
    public static ShareStyle2Fragment newInstance(Bundle bundle) {
        ShareStyle2Fragment shareStyle2Fragment = new ShareStyle2Fragment();
        shareStyle2Fragment.setArguments(bundle);
        return shareStyle2Fragment;
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_share_style2;
    }

    @Override
    protected void onBindView() {
        // The share options stay hidden until immediately_btn is pressed.
        shareWayView.setVisibility(View.GONE);

        String startTime = (String)getArguments().get("beginDate");
        String endTime = (String)getArguments().get("endDate");
        // Every "-" is replaced, including any inside the R.string.to text. replaceFragment later
        // reads the two dates back out of this label, so they return with "/" separators.
        String dateIntervalValue = startTime + getString(R.string.to) + endTime;
        dateInterval.setText(dateIntervalValue.replace("-", "/"));

        userInfoList = usersSQLiteDAO.queryDateIntervalUserInfos(userInfos_current.getDataChartName(), startTime, endTime);
        // With a null or empty result nothing else is filled, and the labels and list keep their
        // layout defaults.
        if (userInfoList != null && !userInfoList.isEmpty()) initData();
    }

    /**
     * 初始化界面
     */
    private void initData() {
        String zanwu = getString(R.string.zanwu);

        // w, id and ld are first the scan value, maximum and minimum. Later they are reused as
        // scratch for each row's before and after values.
        float w = 0;
        float id = 0;
        float ld = 0;
        int idIndex = 0;
        int ldIndex = 0;

        // The strict comparisons keep the earliest index on ties. For weights 70, 72, 68, 72 the
        // result is id 72 at index 1 and ld 68 at index 2.
        for (int i = 0; i < userInfoList.size(); i++) {
            UserInfos userInfos = userInfoList.get(i);
            if (i == 0) {
                id = ld = userInfos.getWeight();
                idIndex = ldIndex = i;
            }
            w = userInfos.getWeight();

            if (w < ld) {
                ld = w;
                ldIndex = i;
            }

            if (w > id) {
                id = w;
                idIndex = i;
            }
        }

        // Each converted array is joined as element 0 plus element 1 to form the label text. The
        // target weight comes from the user profile, not from the records.
        String[] weightArr = UtilsSundry.unitConversion_cwArr(getContext(), userInfos_current.getWeidanwei(), userInfos_current.getMubiao());
        targetWeight.setText(getString(R.string.target_weight_text, weightArr[0] + weightArr[1]));

        String[] heaviestWeightArr = UtilsSundry.unitConversion_cwArr(getContext(), userInfos_current.getWeidanwei(), id);
        String[] lightestWeightArr = UtilsSundry.unitConversion_cwArr(getContext(), userInfos_current.getWeidanwei(), ld);
        heaviestWeight.setText(getString(R.string.heaviest_weight_text, heaviestWeightArr[0] + heaviestWeightArr[1]));
        lightestWeight.setText(getString(R.string.lightest_weight_text, lightestWeightArr[0] + lightestWeightArr[1]));

        UserInfos tmpReal = userInfoList.get(0);
        UserInfos curReal = userInfoList.get(userInfoList.size()-1);
        MoreFatData moreFatDataTmpReal = null;
        MoreFatData moreFatDataCurReal = null;
        ArrayList<CompareBean> compareBeans = new ArrayList<>();

        String[] tmpRealWeightArr = UtilsSundry.unitConversion_cwArr(getContext(), userInfos_current.getWeidanwei(), tmpReal.getWeight());
        String[] curRealWeightArr = UtilsSundry.unitConversion_cwArr(getContext(), userInfos_current.getWeidanwei(), curReal.getWeight());
        float compareRs;
        //体重
        w = tmpReal.getWeight()-curReal.getWeight();
        compareBeans.add(new CompareBean(tmpRealWeightArr[0]+tmpRealWeightArr[1], curRealWeightArr[0]+curRealWeightArr[1], getString(R.string.weight), w));

        //BMI
        w = tmpReal.getBmi();
        id = curReal.getBmi();
        // A zero BMI on either side counts as missing, so the difference is forced to 0 and the
        // adapter hides the arrow.
        compareRs = (w == 0 || id == 0) ? 0 : w-id;
        String bmiBefore = tmpReal.getBmi() == 0 ? zanwu : String.format(Locale.US, "%.1f", tmpReal.getBmi());
        String bmiAfter = curReal.getBmi() == 0 ? zanwu : String.format(Locale.US, "%.1f", curReal.getBmi());
        compareBeans.add(new CompareBean(bmiBefore, bmiAfter, getString(R.string.BMI), compareRs));

        //对比 体脂率
        w = tmpReal.getBfr();
        id = curReal.getBfr();
        String fatBefore = zanwu;
        String fatAfter = zanwu;
        String fatWeightBefore = zanwu;
        String fatWeightAfter = zanwu;
        // The difference is computed first and then zeroed if either side lacks a reading.
        compareRs = w - id;
        if (tmpReal.getBfr() == 0) {
            compareRs = 0;
        } else {
            fatBefore = String.format(Locale.US, "%.1f%%", tmpReal.getBfr());
            // MoreFatData is computed only when the start record has a body-fat value. A null
            // moreFatDataTmpReal therefore means no fat, muscle, protein or fat-free values for
            // that side.
            moreFatDataTmpReal = GetMoreFatData.getMoreFatData(userInfos_current.getSex(), (int)tmpReal.getHeight(), tmpReal.getWeight(), tmpReal.getBfr(), tmpReal.getRom(), tmpReal.getPp());
            String[] fatWeight = UtilsSundry.unitConversion_cwArr(getContext(), userInfos_current.getWeidanwei(), (float)moreFatDataTmpReal.getFat());
            fatWeightBefore = fatWeight[0] + fatWeight[1];
        }

        // The current side requires a body-fat value above zero, while the start side only checks
        // for non-zero.
        if (curReal.getBfr() <= 0) {
            compareRs = 0;
        } else {
            fatAfter = String.format(Locale.US, "%.1f%%", curReal.getBfr());
            moreFatDataCurReal = GetMoreFatData.getMoreFatData(userInfos_current.getSex(), (int)curReal.getHeight(), curReal.getWeight(), curReal.getBfr(), curReal.getRom(), curReal.getPp());
            String[] fatWeight = UtilsSundry.unitConversion_cwArr(getContext(), userInfos_current.getWeidanwei(), (float)moreFatDataCurReal.getFat());
            fatWeightAfter = fatWeight[0] + fatWeight[1];
        }
        compareBeans.add(new CompareBean(fatBefore, fatAfter, getString(R.string.BFR), compareRs));

        //脂肪重量
        w = moreFatDataTmpReal != null && moreFatDataCurReal != null ? (float)(moreFatDataTmpReal.getFat()-moreFatDataCurReal.getFat()) : compareRs;
        compareBeans.add(new CompareBean(fatWeightBefore, fatWeightAfter, getString(R.string.FAT), w));
        //ROM
        w = tmpReal.getRom();
        id = curReal.getRom();
        String rom_Before;
        String rom_After;
        compareRs = w - id;
        if (tmpReal.getRom() == 0) {
            compareRs = 0;
            rom_Before = zanwu;
        } else {
            rom_Before = String.format(Locale.US, "%.1f%%", tmpReal.getRom());
        }
        if (curReal.getRom() == 0) {
            compareRs = 0;
            rom_After = zanwu;
        } else {
            rom_After = String.format(Locale.US, "%.1f%%", curReal.getRom());
        }
        compareBeans.add(new CompareBean(rom_Before, rom_After, getString(R.string.ROM), compareRs));


        //肌肉重量
        w = moreFatDataTmpReal == null ? compareRs : (float)moreFatDataTmpReal.getMuscleMass();
        id = moreFatDataCurReal == null ? compareRs : (float)moreFatDataCurReal.getMuscleMass();
        String modelMassTmpReal;
        String modelMassCurReal;
        if (moreFatDataTmpReal != null) {
            String[] modelMass = UtilsSundry.unitConversion_cwArr(getContext(), userInfos_current.getWeidanwei(), w);
            modelMassTmpReal = modelMass[0] + modelMass[1];
        } else {
            compareRs = 0;
            modelMassTmpReal = zanwu;
        }
        if (moreFatDataCurReal != null) {
            String[] modelMass = UtilsSundry.unitConversion_cwArr(getContext(), userInfos_current.getWeidanwei(), id);
            modelMassCurReal = modelMass[0] + modelMass[1];
        } else {
            compareRs = 0;
            modelMassCurReal = zanwu;
        }
        // With either side missing, compareRs has just been zeroed, so the muscle row gets no
        // arrow.
        w = moreFatDataTmpReal != null && moreFatDataCurReal != null ? (float) (moreFatDataTmpReal.getMuscleMass() - moreFatDataCurReal.getMuscleMass()) : compareRs;
        compareBeans.add(new CompareBean(modelMassTmpReal, modelMassCurReal, getString(R.string.MM), w));

        //VWC
        w = tmpReal.getVwc();
        id = curReal.getVwc();
        String vwc_TmpReal;
        String vwc_CurReal;
        compareRs = w - id;
        if (tmpReal.getVwc() == 0) {
            compareRs = 0;
            vwc_TmpReal = zanwu;
        } else {
            vwc_TmpReal = String.format(Locale.US, "%.1f%%", tmpReal.getVwc());
        }
        if (curReal.getVwc() == 0) {
            compareRs = 0;
            vwc_CurReal = zanwu;
        } else {
            vwc_CurReal = String.format(Locale.US, "%.1f%%", curReal.getVwc());
        }
        compareBeans.add(new CompareBean(vwc_TmpReal, vwc_CurReal, getString(R.string.VWC), compareRs));

        //骨量
        w = tmpReal.getBm();
        id = curReal.getBm();
        String bmTmpReal;
        String bmCurReal;
        compareRs = w - id;
        if (tmpReal.getBm() == 0) {
            compareRs = 0;
            bmTmpReal = zanwu;
        } else {
            String[] bm = UtilsSundry.unitConversion_cwArr(getContext(), userInfos_current.getWeidanwei(), tmpReal.getBm());
            bmTmpReal = bm[0] + bm[1];
        }
        if (curReal.getBm() == 0) {
            compareRs = 0;
            bmCurReal = zanwu;
        } else {
            String[] bm = UtilsSundry.unitConversion_cwArr(getContext(), userInfos_current.getWeidanwei(), curReal.getBm());
            bmCurReal = bm[0] + bm[1];
        }
        compareBeans.add(new CompareBean(bmTmpReal, bmCurReal, getString(R.string.BM), compareRs));

        //基础代谢
        w = tmpReal.getBmr();
        id = curReal.getBmr();
        String bmrTmpReal;
        String bmrCurReal;
        compareRs = w - id;
        if (tmpReal.getBmr() == 0) {
            compareRs = 0;
            bmrTmpReal = zanwu;
        } else {
            bmrTmpReal = String.format(Locale.US, "%.1fkcal", tmpReal.getBmr());
        }
        if (curReal.getBmr() == 0) {
            compareRs = 0;
            bmrCurReal = zanwu;
        } else {
            bmrCurReal = String.format(Locale.US, "%.1fkcal", curReal.getBmr());
        }
        compareBeans.add(new CompareBean(bmrTmpReal, bmrCurReal, getString(R.string.BMR), compareRs));

        //内脏脂肪等级
        w = tmpReal.getUvi();
        id = curReal.getUvi();
        String uviTmpReal;
        String uviCurReal;
        compareRs = w - id;
        if (tmpReal.getUvi() == 0) {
            compareRs = 0;
            uviTmpReal = zanwu;
        } else {
            uviTmpReal = String.format(Locale.US, "%.1f", tmpReal.getUvi());
        }
        if (curReal.getUvi() == 0) {
            compareRs = 0;
            uviCurReal = zanwu;
        } else {
            uviCurReal = String.format(Locale.US, "%.1f", curReal.getUvi());
        }
        compareBeans.add(new CompareBean(uviTmpReal, uviCurReal, getString(R.string.UVI), compareRs));

        //SFR
        if (tmpReal.getSfr()!=0 && curReal.getSfr()!=0){
            w = tmpReal.getSfr();
            id = curReal.getSfr();
            compareRs = w - id;
            compareBeans.add(new CompareBean(String.format(Locale.US, "%.1f%%", tmpReal.getSfr()), String.format(Locale.US, "%.1f%%", curReal.getSfr()), getString(R.string.SFR), compareRs));
        }

        //PP
        w = tmpReal.getPp();
        id = curReal.getPp();
        String ppTmpReal;
        String ppCurReal;
        compareRs = w - id;
        if (tmpReal.getPp() == 0) {
            compareRs = 0;
            ppTmpReal = zanwu;
        } else {
            ppTmpReal = String.format(Locale.US, "%.1f%%", tmpReal.getPp());
        }
        if (curReal.getPp() == 0) {
            compareRs = 0;
            ppCurReal = zanwu;
        } else {
            ppCurReal = String.format(Locale.US, "%.1f%%", curReal.getPp());
        }
        // The two string literals differ, so this check always passes and the PP row is always
        // added. The PRO and RFW checks below behave the same way.
        if (!TextUtils.equals("com.elink.hesley", "zalvotia.net.cn.tenergybody")) {
            compareBeans.add(new CompareBean(ppTmpReal, ppCurReal, getString(R.string.PP), compareRs));
        }

        //PRO
        String proTmpReal;
        String proCurReal;
        // Without both MoreFatData objects this keeps the PP difference only briefly, since the
        // else branches below reset it to 0.
        compareRs = moreFatDataTmpReal !=null && moreFatDataCurReal !=null ? (float)(moreFatDataTmpReal.getProtein()-moreFatDataCurReal.getProtein()) : compareRs;
        if (moreFatDataTmpReal != null) {
            String[] proTmpReal_Str = UtilsSundry.unitConversion_cwArr(getContext(), userInfos_current.getWeidanwei(), (float)moreFatDataTmpReal.getProtein());
            proTmpReal = proTmpReal_Str[0] + proTmpReal_Str[1];
        } else {
            proTmpReal = zanwu;
            compareRs = 0;
        }
        if (moreFatDataCurReal != null) {
            String[] proCurReal_Str = UtilsSundry.unitConversion_cwArr(getContext(), userInfos_current.getWeidanwei(), (float)moreFatDataCurReal.getProtein());
            proCurReal = proCurReal_Str[0] + proCurReal_Str[1];
        } else {
            proCurReal = zanwu;
            compareRs = 0;
        }
        if (!TextUtils.equals("com.elink.hesley", "zalvotia.net.cn.tenergybody")) {
            compareBeans.add(new CompareBean(proTmpReal, proCurReal, getString(R.string.PRO), compareRs));
        }

        //体年龄
        w = tmpReal.getBodyage();
        id = curReal.getBodyage();
        String bodyageTmpReal;
        String bodyageCurReal;
        compareRs = w - id;
        if (tmpReal.getBodyage() == 0) {
            compareRs = 0;
            bodyageTmpReal = zanwu;
        } else {
            bodyageTmpReal = String.format(Locale.US, "%.1f", tmpReal.getBodyage());
        }
        if (curReal.getBodyage() == 0) {
            compareRs = 0;
            bodyageCurReal = zanwu;
        } else {
            bodyageCurReal = String.format(Locale.US, "%.1f", curReal.getBodyage());
        }
        compareBeans.add(new CompareBean(bodyageTmpReal, bodyageCurReal, getString(R.string.BODYAGE), compareRs));

        //去脂体重
        String rfw_TmpReal;
        String rfw_CurReal;
        // Unlike the protein row, this falls back to 0 directly. The else branches then zero it
        // again.
        compareRs = moreFatDataTmpReal !=null && moreFatDataCurReal !=null ? (float)(moreFatDataTmpReal.getRemoveFatWeight()-moreFatDataCurReal.getRemoveFatWeight()) : 0;
        if (moreFatDataTmpReal != null) {
            String[] rfw_TmpReal_Str = UtilsSundry.unitConversion_cwArr(getContext(), userInfos_current.getWeidanwei(), (float)moreFatDataTmpReal.getRemoveFatWeight());
            rfw_TmpReal = rfw_TmpReal_Str[0] + rfw_TmpReal_Str[1];
        } else {
            rfw_TmpReal = zanwu;
            compareRs = 0;
        }

        if (moreFatDataCurReal != null) {
            String[] rfw_CurReal_Str = UtilsSundry.unitConversion_cwArr(getContext(), userInfos_current.getWeidanwei(), (float)moreFatDataCurReal.getRemoveFatWeight());
            rfw_CurReal = rfw_CurReal_Str[0] + rfw_CurReal_Str[1];
        } else {
            rfw_CurReal = zanwu;
            compareRs = 0;
        }
        if (!TextUtils.equals("com.elink.hesley", "zalvotia.net.cn.tenergybody")) {
            compareBeans.add(new CompareBean(rfw_TmpReal, rfw_CurReal, getString(R.string.RFW), compareRs));
        }

        // Rows appear in the order they were added: weight, BMI, BFR, fat, ROM, muscle, VWC, BM,
        // BMR, UVI, then the optional SFR and the rest.
        listView.setAdapter(new ListViewAdapter(compareBeans));

        WeightCurveView.WeightBean tmpReal_bean = weightCurveView.new WeightBean(tmpReal.getDate(), tmpReal.getWeight());
        WeightCurveView.WeightBean idb = weightCurveView.new WeightBean(userInfoList.get(idIndex).getDate(), userInfoList.get(idIndex).getWeight());
        // ld is the weight of the record at ldIndex, so this matches reading the weight from that
        // record.
        WeightCurveView.WeightBean ldb = weightCurveView.new WeightBean(userInfoList.get(ldIndex).getDate(), ld);
        WeightCurveView.WeightBean curReal_bean = weightCurveView.new WeightBean(curReal.getDate(), curReal.getWeight());

        ArrayList<WeightCurveView.WeightBean> weightData = new ArrayList<>();
        weightData.add(tmpReal_bean);
        // The extremes are placed in record order between the first and last points. For idIndex 1
        // and ldIndex 2, the heaviest point comes before the lightest. With a single record, all
        // four points are the same entry.
        if (idIndex > ldIndex) {
            //先最轻 后最重
            weightData.add(ldb);
            weightData.add(idb);
        } else {
            //先最重 后最轻
            weightData.add(idb);
            weightData.add(ldb);
        }
        weightData.add(curReal_bean);
        // The curve also gets the user's weight unit.
        weightCurveView.setWeightData(weightData, userInfos_current.getWeidanwei());
    }

    @OnClick({R.id.cancel, R.id.immediately_btn, R.id.select_date})
    void onClick(View view) {
        // Handles the three buttons bound through the @OnClick annotation.
        switch (view.getId()) {
            case R.id.cancel:
                // Going back leaves the share page through the activity's normal back handling.
                getActivity().onBackPressed();
                break;
            case R.id.immediately_btn:
                //直接分享
                shareWayView.setVisibility(View.VISIBLE);
                selectDateSpace.setVisibility(View.GONE);
                break;
            case R.id.select_date:
                //选择日期
                replaceFragment();
                break;
        }

    }

    /**
     * @Description 跳转到日期选择页面
     */
    private void replaceFragment() {
        // This relies on the label starting and ending with 10-character dates. A longer or
        // shorter date would cut the wrong text out of the R.string.to separator or out of the
        // dates.
        String dateIntervalStr = dateInterval.getText().toString();
        String startTime = dateIntervalStr.substring(0, 10);
        String endTime = dateIntervalStr.substring(dateIntervalStr.length() - 10, dateIntervalStr.length());
        Bundle bundle = new Bundle();
        bundle.putString("beginDate", startTime);
        bundle.putString("endDate", endTime);
        // SHARE_USER_NAME passes the current user's name on to the date page.
        bundle.putString("SHARE_USER_NAME", userInfos_current.getName());
        FragmentManager fManager = getActivity().getSupportFragmentManager();
        FragmentTransaction transaction = fManager.beginTransaction();
        SelectDateFragment selectDateFragment = SelectDateFragment.newInstance(bundle);
        // The top back-stack entry is popped before the replacement is committed as a new entry.
        // Back from the date page then follows that new entry rather than stacking on the popped
        // one.
        fManager.popBackStack();
        transaction.replace(R.id.zh_share_fragment_contain, selectDateFragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    /**
     * One comparison row. resultNum is before minus after, and 0 means no arrow is shown.
     */
    class CompareBean{
        String beforeNum;
        String afterNum;
        String compareItem;
        float resultNum;

        public CompareBean(String beforeNum, String afterNum, String compareItem, float resultNum) {
            this.beforeNum = beforeNum;
            this.afterNum = afterNum;
            this.compareItem = compareItem;
            this.resultNum = resultNum;
        }
    }
    /**
     * Caches the row's child views on the row's tag so that recycled rows skip findViewById.
     */
    class ListViewHolder{
        TextView beforeNum;
        TextView afterNum;
        TextView compareItem;
        ImageView compareResultImg;
        TextView compareResultNum;
    }
    /**
     * Adapts the list of comparison rows built by initData to the ListView. An item id is simply
     * its position.
     */
    class ListViewAdapter extends BaseAdapter {
        ArrayList<CompareBean> list;

        ListViewAdapter(ArrayList<CompareBean> list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are inflated only when ListView has none to recycle. Otherwise the holder
            // stored in the tag is reused.
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.share_style2_listview_item, parent, false);
                ListViewHolder listViewHolder = new ListViewHolder();
                listViewHolder.beforeNum = convertView.findViewById(R.id.before_num);
                listViewHolder.afterNum = convertView.findViewById(R.id.after_num);
                listViewHolder.compareItem = convertView.findViewById(R.id.compare_item);
                listViewHolder.compareResultImg = convertView.findViewById(R.id.compare_result_img);
                listViewHolder.compareResultNum = convertView.findViewById(R.id.compare_result_num);
                convertView.setTag(listViewHolder);
            }

            ListViewHolder listViewHolder = (ListViewHolder)convertView.getTag();
            CompareBean bean = (CompareBean)getItem(position);

            listViewHolder.beforeNum.setText(bean.beforeNum);
            listViewHolder.afterNum.setText(bean.afterNum);
            listViewHolder.compareItem.setText(bean.compareItem);
            // Visibility is reset first because a recycled row may have been hidden by an earlier
            // zero result.
            listViewHolder.compareResultImg.setVisibility(View.VISIBLE);
            // A positive difference means the value dropped from before to after, so it gets the
            // fall icon. A negative difference gets the up icon.
            if (bean.resultNum > 0) {
                listViewHolder.compareResultImg.setImageDrawable(getResources().getDrawable(R.drawable.share_keep_fit_fall));
            } else if (bean.resultNum == 0) {
                listViewHolder.compareResultImg.setVisibility(View.GONE);
            } else {
                listViewHolder.compareResultImg.setImageDrawable(getResources().getDrawable(R.drawable.share_keep_fit_up));
            }

            // The pattern matches text of at least two characters ending in a digit, "%" or
            // "kcal", such as BMI "23.4", BFR "25.0%" or BMR "1500.0kcal". For these the absolute
            // difference is printed with one decimal, so -1.24 shows as 1.2.
            if (bean.beforeNum.matches("^.+\\d+$|^.+%$|^.+kcal$")) {
                //以数字或者%或者kcal结尾 不进行单位转换
                Log.e("REGEX", "getView: 不转换单位 " + bean.compareItem);
                listViewHolder.compareResultNum.setText(String.format(Locale.US, "%.1f", Math.abs(bean.resultNum)));
            } else {
                // Any other before text goes through unit conversion of the absolute difference.
                // Only element 0 of the result is shown, without element 1.
                String[] arr = UtilsSundry.unitConversion_cwArr(getContext(), userInfos_current.getWeidanwei(), Math.abs(bean.resultNum));
                listViewHolder.compareResultNum.setText(arr[0]);
            }

            return convertView;
        }
    }
}
