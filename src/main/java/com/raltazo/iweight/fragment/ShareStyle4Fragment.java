/*
 * Builds a shareable body-composition report in a ListView. onBindView first adds the header and
 * footer, then loads the first stored UserInfos record for the current user's chart and hands it
 * to initData. initData fills the header with the body index, body type text and image. It then
 * rebuilds the shared list of ListViewDataBean sections, each holding GridViewDataBean cells with
 * a value, a hint and a status index, and attaches a new ListAdapter. ListAdapter shows a section
 * either as a title with a grid, which GridAdapter fills by looking up status drawables, or as a
 * title with one line of tip text.
 */
package com.raltazo.iweight.fragment;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;

import cn.net.zalvotia.GetMoreFatData;
import cn.net.zalvotia.MoreFatData;

import com.raltazo.iweight.R;
import com.raltazo.iweight.entity.UserInfos;
import com.raltazo.iweight.fragment.base.ShareBaseFragment;
import com.raltazo.iweight.utils.DataUtils;
import com.raltazo.iweight.utils.HandleData;
import com.raltazo.iweight.utils.SPUtils;
import com.raltazo.iweight.utils.UtilsSundry;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * style_4 分享图fragment
 */

public class ShareStyle4Fragment extends ShareBaseFragment {

    /**
     * Puts the bundle in the fragment arguments rather than in a field, so the framework can
     * restore it when it recreates the fragment.
     */
    public static ShareStyle4Fragment newInstance(Bundle args) {
        ShareStyle4Fragment fragment = new ShareStyle4Fragment();
        fragment.setArguments(args);
        return fragment;
    }

    @BindView(R.id.nlv_share_style4)
    ListView listView;

    private TextView gradeView;
    private TextView shapeText;
    private ImageView shapeImg;
    private ArrayList<ListViewDataBean> list;

    @Override
    protected Object setLayout() {
        return R.layout.fragment_share_style4;
    }

    @Override
    protected void onBindView() {
        initHeadView();

        // Only the first element of the query result is used, so an empty result makes get(0)
        // throw IndexOutOfBoundsException before anything is shown.
        List<UserInfos> queryUserInfos = usersSQLiteDAO.queryUserInfos(userInfos_current.getDataChartName(), 2);
        UserInfos infos = queryUserInfos.get(0);
        initData(infos);
    }

    private void initHeadView() {
        // The header is inflated against listView with attachToRoot false, so it gets the list's
        // layout params without being added twice. It must be added before setAdapter in initData,
        // because older platform versions reject addHeaderView once an adapter is set.
        View head_view = LayoutInflater.from(getContext()).inflate(R.layout.share_default_and_style4_head_view, listView, false);
        shapeImg = head_view.findViewById(R.id.shape_style_img);
        gradeView = head_view.findViewById(R.id.grade);
        shapeText = head_view.findViewById(R.id.tip_text);
        // The shared header layout is also used by another share style, so the parts this style
        // does not show are hidden here.
        head_view.findViewById(R.id.shape_style_text).setVisibility(View.GONE);
        head_view.findViewById(R.id.compare_weight_visible).setVisibility(View.GONE);
        listView.addHeaderView(head_view);

        View footView = LayoutInflater.from(getContext()).inflate(R.layout.layout_share_bottom,listView,false);

        listView.addFooterView(footView);
    }

    private void initData(UserInfos infos) {
        String noData = getString(R.string.zanwu);
        float baseBmi = UtilsSundry.baoLiuYiWei(infos.getBmi());
        String did = (String) SPUtils.get(mContext, "SP_DID", "0");

        gradeView.setText(DataUtils.getBodyIndex(baseBmi, did));

        // A shapeType of -1 marks missing data and shows the no-data string. Any other value
        // indexes share_body_type directly, so that array must cover every value the method can
        // return.
        int shapeType = DataUtils.getBodyType(userInfos_current.getAge(),
                userInfos_current.getSex(), infos.getBfr(), infos.getRom());
        // 体型
        String shapeStr = shapeType == -1 ? noData : getResources().getStringArray(R.array.share_body_type)[shapeType];
        shapeText.setText(shapeStr);

        // Only types 0 to 8 are looked up in share_type_drawable_id. Anything else, including -1,
        // falls back to the unknown-body-type image. The TypedArray is recycled as soon as the id
        // is read.
        if (shapeType >= 0 && shapeType <= 8) {
            TypedArray typedArray = getResources().obtainTypedArray(R.array.share_type_drawable_id);
            int resourceId = typedArray.getResourceId(shapeType, -1);
            typedArray.recycle();
            if (resourceId != -1)
                shapeImg.setImageDrawable(getResources().getDrawable(resourceId));
        }else {
            shapeImg.setImageResource(R.mipmap.share_nuknow_body_type);
        }

        // The list field is reused and cleared rather than replaced, so calling initData again
        // rebuilds the sections instead of appending duplicates.
        if (list == null) {
            list = new ArrayList<>();
        }
        if (!list.isEmpty())
            list.clear();


        // MoreFatData supplies the derived masses (fat, fat-free weight, muscle) from sex, height,
        // weight, body-fat rate, ROM and PP. The height is cast to int, dropping any fraction.
        MoreFatData fatData = GetMoreFatData.getMoreFatData(userInfos_current.getSex(),
                (int) infos.getHeight(), infos.getWeight(), infos.getBfr(),
                infos.getRom(), infos.getPp());

        /** 第一层级数据**/
        // 体重报告
        ArrayList<GridViewDataBean> gridList = new ArrayList<>();

        // unitConversion_cwArr returns the value converted to the user's weight unit at index 0
        // and the unit label at index 1. The label goes into the cell title, and the value becomes
        // the displayed number.
        String[] cwArr = UtilsSundry.unitConversion_cwArr(getContext(), userInfos_current.getWeidanwei(), infos.getWeight());
        int weiStatus = HandleData.returnWeiStatus(userInfos_current.getHeight(),
                infos.getWeight(), userInfos_current.getSex(), userInfos_current.getAge());

        // weiStatus is used unchecked as an index into wei_hint, and the same status drives both
        // the weight and BMI cells.
        String weiHint = getResources().getStringArray(R.array.wei_hint)[weiStatus];

        GridViewDataBean weight = new GridViewDataBean(getString(R.string.weight) + "(" + cwArr[1] + ")", weiHint, weiStatus, cwArr[0]);
        // Locale.US keeps a dot as the decimal separator whatever the device locale; for example,
        // a BMI of 22.46 shows as 22.5.
        GridViewDataBean bmi = new GridViewDataBean(getString(R.string.BMI), weiHint, weiStatus, String.format(Locale.US, "%.1f", infos.getBmi()));
        gridList.add(weight);
        gridList.add(bmi);
        // 体重报告报告 第一层级第一份数据
        ListViewDataBean weightReport = new ListViewDataBean(getString(R.string.weight_report), "", gridList);

        //脂肪报告
        gridList = new ArrayList<>();

        int bfrStatus = HandleData.getBfrStatus(userInfos_current.getAge(),
                userInfos_current.getSex(), infos.getBfr());
        String bfrHint = getResources().getStringArray(R.array.bfr_hint)[bfrStatus];
        //体脂率
        GridViewDataBean bfr = new GridViewDataBean(getString(R.string.BFR) + "(%)", bfrHint,
                bfrStatus, infos.getBfr() + "");
        //脂肪含量
        String[] fatArr = UtilsSundry.unitConversion_cwArr(getContext(), userInfos_current.getWeidanwei(),
                (float) fatData.getFat());
        // The fat-mass cell reuses the body-fat rate's hint and status, so both cells always show
        // the same label and colour.
        GridViewDataBean fat = new GridViewDataBean(getString(R.string.FAT) + "(" + fatArr[1] + ")", bfrHint,
                bfrStatus, fatArr[0]);
        //内脏脂肪指数
        int uviStatus = HandleData.getUviStatus(infos.getUvi());
        String uviHint = getResources().getStringArray(R.array.uvi_hint)[uviStatus];
        // The hint is read at uviStatus, but the drawable index is uviStatus + 1. For example,
        // status 0 shows uvi_hint[0] on drawable 1.
        GridViewDataBean uvi = new GridViewDataBean(getString(R.string.UVI), uviHint, uviStatus + 1, String.format(Locale.US, "%.0f", infos.getUvi()));

        //除脂体重 remove fat weight
        String[] rfwArr = UtilsSundry.unitConversion_cwArr(getContext(), userInfos_current.getWeidanwei(),
                (float) fatData.getRemoveFatWeight());
        // This cell has a null status, so GridAdapter hides its status label while still applying
        // drawable 0 as the label background.
        GridViewDataBean rfw = new GridViewDataBean(getString(R.string.RFW) + "(" + rfwArr[1] + ")", null, 0, rfwArr[0]);

        gridList.add(bfr);
        // The two package-name literals differ, so TextUtils.equals is false and the fat-free
        // weight cell is added after the body-fat rate.
        if (!TextUtils.equals("com.example.scaleapp", "com.example.partnerapp"))
            gridList.add(rfw);
        gridList.add(fat);
        gridList.add(uvi);

        // 脂肪报告 第一层级第二份数据
        ListViewDataBean fatReport = new ListViewDataBean(getString(R.string.fat_report), "", gridList);

        //肌肉报告
        gridList = new ArrayList<>();
        // 骨肌率
        int romStatus = HandleData.getRomStatus(userInfos_current.getSex(), infos.getRom());
        // The hint is looked up before the status is remapped below, so status 2 keeps its own
        // text but uses the drawable of status 1. The muscle-mass cell shares this hint and
        // remapped status.
        String romHint = getResources().getStringArray(R.array.rom_hint)[romStatus];

        // 状态2 使用状态1 的样式
        if (romStatus == 2)
            romStatus = 1;
        GridViewDataBean rom = new GridViewDataBean(getString(R.string.ROM) + "(%)",
                romHint, romStatus, String.format(Locale.US, "%.1f", infos.getRom()));

        // 肌肉量
        String[] mmArr = UtilsSundry.
                unitConversion_cwArr(getContext(), userInfos_current.getWeidanwei(), (float) fatData.getMuscleMass());
        GridViewDataBean mm = new GridViewDataBean(getString(R.string.MM) + "(" + mmArr[1] + ")",
                romHint, romStatus, mmArr[0]);

        gridList.add(rom);
        gridList.add(mm);

        // 肌肉报告 第一层级第三份数据
        ListViewDataBean muscleReport = new ListViewDataBean(getString(R.string.muscle_report), "", gridList);


        //代谢报告
        gridList = new ArrayList<>();

        // 基础代谢
        int bmrStatus = HandleData.getBmrStatus(userInfos_current.getAge(),
                userInfos_current.getSex(), infos.getWeight(), infos.getBmr());
        String bmrHint = getResources().getStringArray(R.array.bmr_hint)[bmrStatus];
        GridViewDataBean bmr = new GridViewDataBean(getString(R.string.BMR) + "(kcal)", bmrHint,
                bmrStatus, String.format(Locale.US, "%.0f", infos.getBmr()));

        // 体 龄 PA
        int paStatus = HandleData.getBodyAgeStatus(userInfos_current.getAge(), infos.getBodyage());
        String paHint;

        // A body age of 0 is treated as no data, showing the no-data string both as hint and
        // value, even though a status was still computed from it.
        if (infos.getBodyage() == 0)
            paHint = noData;
        else paHint = getResources().getStringArray(R.array.pa_hint)[paStatus];

        // 状态0 使用状态1 的样式
        if (paStatus == 0) {
            paStatus = 1;
        }
        GridViewDataBean pa = new GridViewDataBean(getString(R.string.BODYAGE),
                paHint, paStatus, infos.getBodyage() == 0 ? noData : String.format(Locale.US, "%.0f", infos.getBodyage()));

        gridList.add(bmr);
        gridList.add(pa);

        // 基础代谢报告 第一层级第四份数据
        ListViewDataBean metReport = new ListViewDataBean(getString(R.string.metabolism_report), "", gridList);

        // 营养报告
        gridList = new ArrayList<>();
        // 蛋白率
        int ppStatus = HandleData.getPpStatus(userInfos_current.getSex(), infos.getPp());
        String ppHint;

        // A PP of 0 is treated as missing. The status is then forced to 1 below, so the no-data
        // cell keeps a valid drawable.
        if (infos.getPp() == 0)
            ppHint = noData;
        else ppHint = getResources().getStringArray(R.array.pp_hint)[ppStatus];

        // 状态2 或无数据时使用状态1 的样式
        if (ppStatus == 2 || infos.getPp() == 0)
            ppStatus = 1;
        GridViewDataBean pp = new GridViewDataBean(getString(R.string.PP) + "(%)",
                ppHint, ppStatus, infos.getPp() == 0 ? noData : infos.getPp() + "");

        //骨量
        int bmStatus = HandleData.getBmStatus(userInfos_current.getSex(), infos.getWeight(), infos.getBm());
        // The hint is again read before the status remap, so status 2 shows bm_hint[2] on drawable
        // 1.
        String bmHint = getResources().getStringArray(R.array.bm_hint)[bmStatus];
        // 状态2 使用状态1 的样式
        if (bmStatus == 2)
            bmStatus = 1;
        String[] bmArr = UtilsSundry.unitConversion_cwArr(getContext(), userInfos_current.getWeidanwei(), infos.getBm());
        GridViewDataBean bm = new GridViewDataBean(getString(R.string.BM) + "(" + bmArr[1] + ")", bmHint, bmStatus, bmArr[0]);

        // 身体水分率
        int vwcStatus = HandleData.getVwcStatus(userInfos_current.getAge(),
                userInfos_current.getSex(), infos.getVwc());
        String vwcHint = getResources().getStringArray(R.array.vwc_hint)[vwcStatus];

        // 状态2 使用状态1 的样式
        if (vwcStatus == 2)
            vwcStatus = 1;
        GridViewDataBean vwc = new GridViewDataBean(getString(R.string.VWC) + "(%)",
                vwcHint, vwcStatus, infos.getVwc() + "");

        // As with the fat section, the literals never match, so the PP cell is always added first
        // in the nutrition grid.
        if (!TextUtils.equals("com.example.scaleapp", "com.example.partnerapp"))
            gridList.add(pp);
        gridList.add(bm);
        gridList.add(vwc);

        // 营养报告 第一层级第五份数据
        ListViewDataBean nuReport = new ListViewDataBean(getString(R.string.nutrition_report), "", gridList);

        // The order of these adds fixes the order of sections on screen: weight, fat, muscle,
        // metabolism, nutrition.
        list.add(weightReport);
        list.add(fatReport);
        list.add(muscleReport);
        list.add(metReport);
        list.add(nuReport);

        // The three text-only sections are built only when isInChina is true. Their null gridList
        // makes ListAdapter draw them with the title-and-tip layout.
        if (UtilsSundry.isInChina(getContext()) && !TextUtils.equals("com.example.scaleapp", "com.example.partnerapp")) {
            // 健康标签
            int heathStatus = HandleData.returnBmiStatus(userInfos_current.getSex(), userInfos_current.getAge(), infos.getBmi());
            String[] tipArray = getResources().getStringArray(R.array.health_hint);
            ListViewDataBean healthTip = new ListViewDataBean(getString(R.string.health_tip), tipArray[heathStatus], null);

            // 运动建议
            int min = (int) ((220 - userInfos_current.getAge()) * 0.6f);
            int max = (int) ((220 - userInfos_current.getAge()) * 0.8);
            // exercise_hint takes three format arguments, in the order min, max, min.
            String yundongTip = getResources().getString(R.string.exercise_hint, min, max, min);
            // A BMI strictly above 24.5 appends an extra exercise tip; exactly 24.5 does not.
            if (infos.getBmi() > 24.5) {
                yundongTip += getResources().getString(R.string.exercise_tip);
            }
            ListViewDataBean yundong = new ListViewDataBean(getString(R.string.exercise_suggestion), yundongTip, null);

            // 饮食建议
            String[] dietArray = getResources().getStringArray(R.array.diet_hint);
            // The diet text is indexed by the body-fat status computed earlier, so diet_hint must
            // have an entry for every index bfr_hint uses.
            String dietString = dietArray[bfrStatus];
            ListViewDataBean diet = new ListViewDataBean(getString(R.string.diet_suggestion), dietString, null);

            list.add(healthTip);
            list.add(yundong);
            list.add(diet);
        }
        // A new adapter is created on every call, and it reads the list field on each getCount and
        // getItem call, not a copy.
        ListAdapter listAdapter = new ListAdapter();
        listView.setAdapter(listAdapter);
    }


    /**
     * One report section: a title plus either a grid of cells, or a tip line when gridList is
     * null. ListAdapter's view type depends only on that null check.
     */
    class ListViewDataBean {
        String title;
        String tip;
        ArrayList<GridViewDataBean> gridList;

        public ListViewDataBean(String title, String tip, ArrayList<GridViewDataBean> gridList) {
            this.title = title;
            this.tip = tip;
            this.gridList = gridList;
        }
    }

    /**
     * 用于存放gridView的项基本信息
     */
    class GridViewDataBean {
        String project; // 项目名称 如体重，BMI 等
        String status; // 状态 ，如 偏瘦
        int statusIndex; //状态 drawable 在数组中的索引
        String number; //  显示的数字

        public GridViewDataBean(String project, String status, int statusIndex, String number) {
            this.project = project;
            this.status = status;
            this.statusIndex = statusIndex;
            this.number = number;
        }
    }

    class ListAdapter extends BaseAdapter {

        private static final int TYPE_1 = -1;
        private static final int Type_2 = -2;

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int i) {
            return list.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        /***
         * 有两中布局item，要分类型显示
         * @param position  position
         * @return 类型号
         */
        @Override
        public int getItemViewType(int position) {
            // Only a null gridList selects the text layout. An empty but non-null grid still gets
            // the grid layout.
            ListViewDataBean viewDataBean = (ListViewDataBean) getItem(position);
            if (viewDataBean.gridList == null)
                return Type_2;
            else return TYPE_1;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            int viewType = getItemViewType(position);
            switch (viewType) {
                case TYPE_1:
                    return getType1View(position, view, viewGroup);
                case Type_2:
                    return getType2View(position, view, viewGroup);
            }
            return null;
        }

        /**
         * 带状态网格的布局
         * @param position  position
         * @param view      view
         * @param viewGroup parent
         * @return view
         */
        private View getType1View(int position, View view, ViewGroup viewGroup) {

            // A recycled view is reused only for the same view type, so it already has the grid
            // layout and only its title and adapter are replaced.
            if (view == null)
                view = LayoutInflater.from(getContext())
                        .inflate(R.layout.share_style4_listview_item_view1, viewGroup, false);

            ListViewDataBean bean = (ListViewDataBean) getItem(position);
            TextView item_title = view.findViewById(R.id.item_title);
            GridView gridView = view.findViewById(R.id.share_style4_gridview);

            item_title.setText(bean.title);
            // A new GridAdapter is set each time a row binds, so scrolling rebuilds the grid's
            // adapter, along with the TypedArray it obtains.
            gridView.setAdapter(new GridAdapter(getContext(), bean.gridList));

            return view;
        }

        /**
         * 大标题下面只有一行字布局
         * @param position  position
         * @param view      view
         * @param viewGroup viewGroup
         * @return view
         */
        private View getType2View(int position, View view, ViewGroup viewGroup) {
            // Text rows reuse the recycled view the same way, overwriting both the title and the
            // tip.
            if (view == null) {
                view = LayoutInflater.from(getContext())
                        .inflate(R.layout.share_style4_listview_item_view2, viewGroup, false);
            }

            ListViewDataBean bean = (ListViewDataBean) getItem(position);
            TextView item_title = view.findViewById(R.id.item_title);
            TextView tip_text = view.findViewById(R.id.tip_text);
            item_title.setText(bean.title);
            tip_text.setText(bean.tip);

            return view;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }
    }

    class GridAdapter extends ArrayAdapter {
        /**
         * Each GridAdapter obtains its own drawable array, indexed by each cell's statusIndex.
         */
        TypedArray typedArray = getResources().obtainTypedArray(R.array.share_style4_project_status_drawable_id);

        public GridAdapter(@NonNull Context context, ArrayList<GridViewDataBean> list) {
            // The resource id 0 is never used for inflation, because getView below inflates its
            // own cell layout.
            super(context, 0, list);
        }

        @NonNull
        @Override
        public View getView(int position, @Nullable View view, @NonNull ViewGroup viewGroup) {

            if (view == null) {
                view = LayoutInflater.from(getContext())
                        .inflate(R.layout.share_style4_listview_item_view1_gridview_item,
                                viewGroup, false);
            }
            GridViewDataBean bean = (GridViewDataBean) getItem(position);
            TextView project_rate = view.findViewById(R.id.project_rate);
            TextView project_status = view.findViewById(R.id.project_status);
            TextView project_num = view.findViewById(R.id.project_num);
            // A null or empty project name leaves the label as it was inflated, or as a recycled
            // view last showed it.
            if (bean.project != null && !bean.project.equals(""))
                project_rate.setText(bean.project);
            if (bean.status != null && !bean.status.equals("")) {
                project_status.setText(bean.status);
                // getResourceId returns 0 for an index without a resource, and in that case the
                // previous background is kept.
                int resourceId = typedArray.getResourceId(bean.statusIndex, 0);
                if (resourceId != 0) {
                    project_status.setBackground(getResources().getDrawable(resourceId));
                }
            }else {
                // Without a status text, the background is still set but the label is made
                // INVISIBLE rather than GONE, so the cell keeps the same height as its neighbours.
                int resourceId = typedArray.getResourceId(bean.statusIndex, 0);
                if (resourceId != 0) {
                    project_status.setBackground(getResources().getDrawable(resourceId));
                }
                project_status.setVisibility(View.INVISIBLE);
            }

            // The number is always written, including the no-data string for missing PP and body
            // age.
            project_num.setText(bean.number);

            return view;
        }
    }
}
