/*
 * Fills the default share card from the current user's newest weigh-ins: change since the previous
 * record, a body score, a comparison line, a body-type label and image, and a grid of nine
 * measurements. onBindView reads the two latest records and sets the weight-change text, then
 * initData builds everything else from the newest one. The two eye buttons show or hide the
 * comparison lines, and beforeShare hides those buttons before the card is shared.
 */
package com.raltazo.iweight.fragment;

import android.content.res.TypedArray;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.raltazo.iweight.R;
import com.raltazo.iweight.entity.UserInfos;
import com.raltazo.iweight.fragment.base.ShareBaseFragment;
import com.raltazo.iweight.utils.DataUtils;
import com.raltazo.iweight.utils.SPUtils;
import com.raltazo.iweight.utils.UtilsSundry;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Default share style
 */

public class DefaultShareFragment extends ShareBaseFragment {

    @BindView(R.id.grade)
    TextView grade;
    @BindView(R.id.tip_text)
    TextView compareWeight;

    @BindView(R.id.compare_user_text)
    TextView compareUser;

    @BindView(R.id.shape_style_img)
    ImageView shapeImg;
    @BindView(R.id.shape_style_text)
    TextView shapeText;
    @BindView(R.id.gridView)
    GridView gridView;
    @BindView(R.id.compare_weight_visible)
    ImageView compareWeightVisible;
    @BindView(R.id.compare_user_visible)
    ImageView compareUserVisible;
    @BindView(R.id.compare_user)
    View compareUserView;

    /**
     * Backing list for GridViewAdapter, cleared and refilled on each initData call.
     */
    private ArrayList<GridViewBean> list;

    public static DefaultShareFragment newInstance(Bundle bundle) {

        DefaultShareFragment fragment = new DefaultShareFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_default_share;
    }

    @Override
    protected void onBindView() {
        // compare last weight
        ArrayList<UserInfos> userInfos = usersSQLiteDAO.queryUserInfos(userInfos_current.getDataChartName(), 2);
        UserInfos infos_current = userInfos.get(0);
        if (userInfos.size() > 1) {
            UserInfos userInfos_last = userInfos.get(1);
            // Example: 70.0 minus 71.5 gives -1.5; its absolute value 1.5 is converted to the
            // user's unit, and the "less" text is picked. Zero change also reads as less.
            float comparedWeight = infos_current.getWeight() - userInfos_last.getWeight();
            String[] strings = UtilsSundry.unitConversion_cwArr(getContext(), userInfos_current.getWeidanwei(), Math.abs(comparedWeight));
            if (comparedWeight <= 0) {
                compareWeight.setText(getString(R.string.share_default_style_compare_less, strings[0] + strings[1]));
            } else {
                compareWeight.setText(getString(R.string.share_default_style_compare_more, strings[0] + strings[1]));
            }
        } else {
            // With one record there is nothing to compare, so the weight toggle is removed and the
            // comparison text is left as laid out.
            compareWeightVisible.setVisibility(View.GONE);
        }
        initData(infos_current);
    }

    private void initData(UserInfos userInfos) {
        final String zanwu = getString(R.string.zanwu);
        // 身体指数
        float bmi = UtilsSundry.baoLiuYiWei(userInfos.getBmi());

        // The stored SP_DID value, or "0" when unset, is passed with the rounded BMI to
        // getBodyIndex.
        String sDid = (String) SPUtils.get(mContext, "SP_DID", "0");
        // getBodyIndex returns a string, which must parse as a float.
        float score = Float.valueOf(DataUtils.getBodyIndex(bmi, sDid));
        grade.setText(String.valueOf(score));
        // Example: score 80 at age 30 gives 80 - 3.0 = 77; a negative result is clamped to 0.
        double compare = score - userInfos_current.getAge() * 0.1;
        if (compare < 0) {
            compare = 0;
        }
        compareUser.setText(getString(R.string.defeat_user, compare));

        int bodyType = DataUtils.getBodyType(userInfos_current.getAge(), userInfos_current.getSex(), userInfos.getBfr(), userInfos.getRom());
        String[] bodyTypeArr = getResources().getStringArray(R.array.share_body_type);
        // -1 from getBodyType shows the placeholder text; any other value indexes the label array
        // directly.
        String bodyTypeString = bodyType == -1 ? zanwu : bodyTypeArr[bodyType];
        shapeText.setText(bodyTypeString);
        // Only types 0 to 8 have drawables; any other value, including -1, gets the
        // unknown-body-type image.
        if (bodyType >= 0 && bodyType <= 8) {
            TypedArray typedArray = getResources().obtainTypedArray(R.array.share_type_drawable_id);
            int resourceId = typedArray.getResourceId(bodyType, -1);
            if (resourceId != -1) {
                shapeImg.setImageDrawable(getResources().getDrawable(resourceId));
            }
            // The TypedArray is recycled once its one resource id has been read.
            typedArray.recycle();
        } else {
            shapeImg.setImageResource(R.mipmap.share_nuknow_body_type);
        }

        // GridView
        if (list == null) {
            list = new ArrayList<>();
        }
        if (!list.isEmpty()) {
            list.clear();
        }
        // imgResource, unit and dataStr are parallel by index: weight, BFR, BMI, ROM, VWC, BM, PP,
        // BMR and UVI.
        int[] imgResource = {R.drawable.share_center_w, R.drawable.share_center_bfr,
                R.drawable.share_center_bmi,
                R.drawable.share_center_muscle, R.drawable.share_center_moisture,
                R.drawable.share_center_bm, R.drawable.share_center_pr,
                R.drawable.share_center_bmr, R.drawable.share_center_vf};
        // unitConversion_cwArr returns the converted value at index 0 and the unit at index 1; the
        // weight's unit label is reused for BM.
        String[] weightUnit = UtilsSundry.unitConversion_cwArr(getContext(), userInfos_current.getWeidanwei(), userInfos.getWeight());
        String weightStr = weightUnit[0];
        String bmStr = zanwu;
        if (userInfos.getBm() > 0) {
            bmStr = UtilsSundry.unitConversion_cwArr(getContext(), userInfos_current.getWeidanwei(), userInfos.getBm())[0];
        }

        String[] unit = {
                getString(R.string.weight) + "(" + weightUnit[1] + ")",
                getString(R.string.BFR) + "(%)",
                getString(R.string.BMI),
                getString(R.string.ROM) + "(%)",
                getString(R.string.VWC) + "(%)",
                getString(R.string.BM) + "(" + weightUnit[1] + ")",
                getString(R.string.PP) + "(%)",
                getString(R.string.BMR) + "(kcal)",
                getString(R.string.UVI)};
        // Readings at or below zero show the placeholder. Percentages keep one decimal, BMR and
        // UVI none, and Locale.US keeps the decimal point a dot.
        String[] dataStr = {
                weightStr,
                userInfos.getBfr() <= 0 ? zanwu : String.format(Locale.US, "%.1f", userInfos.getBfr()),
                userInfos.getBmi() <= 0 ? zanwu : String.format(Locale.US, "%.1f",bmi),
                userInfos.getRom() <= 0 ? zanwu : String.format(Locale.US, "%.1f", userInfos.getRom()),
                userInfos.getVwc() <= 0 ? zanwu : String.format(Locale.US, "%.1f", userInfos.getVwc()),
                bmStr,
                userInfos.getPp() <= 0 ? zanwu : String.format(Locale.US, "%.1f", userInfos.getPp()),
                userInfos.getBmr() <= 0 ? zanwu : String.format(Locale.US, "%.0f", userInfos.getBmr()),
                userInfos.getUvi() <= 0 ? zanwu : String.format(Locale.US, "%.0f", userInfos.getUvi())};
        // i walks all nine parallel entries; skipping index 6 would move the later items up one
        // cell.
        for (int i = 0; i < 9; i++) {
            // the PP item is left out when the package name matches the excluded build
            if (i == 6 && TextUtils.equals("zalvotia.net.cn.tenergybody", "com.elink.hesley")) {
                continue;
            }
            GridViewBean viewBean = new GridViewBean(imgResource[i], unit[i], dataStr[i]);
            list.add(viewBean);
        }
        // A new adapter is set each time, so the grid reads the freshly filled list.
        GridViewAdapter adapter = new GridViewAdapter();
        gridView.setAdapter(adapter);
    }

    class GridViewHolder {
        ImageView img;
        TextView text;
        TextView num;
    }

    class GridViewAdapter extends BaseAdapter {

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
            GridViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.share_gridview_item, parent, false);
                holder = new GridViewHolder();
                holder.img = convertView.findViewById(R.id.gridview_item_img);
                holder.text = convertView.findViewById(R.id.gridview_item_text);
                holder.num = convertView.findViewById(R.id.gridview_item_num);
                convertView.setTag(holder);
            } else {
                holder = (GridViewHolder) convertView.getTag();
            }
            GridViewBean bean = (GridViewBean) getItem(position);
            holder.img.setImageDrawable(getResources().getDrawable(bean.imgResource));
            holder.text.setText(bean.text);
            holder.num.setText(bean.number);
            return convertView;
        }
    }

    class GridViewBean {
        int imgResource;
        String text;
        String number;

        public GridViewBean(int imgResource, String text, String number) {
            this.imgResource = imgResource;
            this.text = text;
            this.number = number;
        }
    }

    /**
     * Each eye button flips its line between VISIBLE and INVISIBLE, which keeps its layout space,
     * and swaps the icon to open or shut.
     */
    @OnClick(value = {R.id.compare_user_visible,
            R.id.compare_weight_visible})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.compare_user_visible:
                if (compareUser.getVisibility() == View.INVISIBLE) {
                    compareUser.setVisibility(View.VISIBLE);
                    compareUserVisible.setImageDrawable(getResources().getDrawable(R.drawable.share_center_open));
                } else {
                    compareUser.setVisibility(View.INVISIBLE);
                    compareUserVisible.setImageDrawable(getResources().getDrawable(R.drawable.share_center_shutdown));
                }
                break;
            case R.id.compare_weight_visible:
                if (compareWeight.getVisibility() == View.INVISIBLE) {
                    compareWeight.setVisibility(View.VISIBLE);
                    compareWeightVisible.setImageDrawable(getResources().getDrawable(R.drawable.share_center_open));
                } else {
                    compareWeight.setVisibility(View.INVISIBLE);
                    compareWeightVisible.setImageDrawable(getResources().getDrawable(R.drawable.share_center_shutdown));
                }
                break;
        }
    }

    @Override
    protected void beforeShare() {
        // The eye buttons are removed from the captured card. A hidden user comparison also hides
        // its whole row, while the weight text keeps whatever visibility the user chose.
        shareHeadView.setVisibility(View.VISIBLE);
        compareWeightVisible.setVisibility(View.GONE);
        compareUserVisible.setVisibility(View.GONE);
        if (compareUser.getVisibility() == View.INVISIBLE) {
            compareUserView.setVisibility(View.INVISIBLE);
        }
    }
}
