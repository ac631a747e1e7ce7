/*
 * Shows a swipeable set of pages, one per body-composition item from a single measurement, each
 * with the item's value, status, explanation, optional suggestion and a segmented range chart.
 * initData reads the user id, item type and fat data from the launching Intent, loads the user and
 * builds itemList. onCreate then inflates one page view and one indicator dot per item and
 * attaches the adapter and listener. ADPagerAdapter fills a page when the pager instantiates it,
 * choosing a branch on the item's id. ADPageChangeListener keeps the dots and the activity title
 * in step with the selected page, and itemList, pageViews and imageViews all share the same
 * indexing.
 */
package com.raltazo.iweight.ui;

import zalvotia.net.cn.iweightlibrary.entity.FatData;

import android.animation.ObjectAnimator;
import android.animation.StateListAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import cn.net.zalvotia.GetMoreFatData;
import cn.net.zalvotia.MoreFatData;

import com.raltazo.iweight.R;
import com.raltazo.iweight.dao.UserInfosSQLiteDAO;
import com.raltazo.iweight.entity.ChildItem;
import com.raltazo.iweight.entity.UserInfo;
import com.raltazo.iweight.ui.base.BaseActivity;
import com.raltazo.iweight.ui.customview.SubsectionView;
import com.raltazo.iweight.utils.Configs;
import com.raltazo.iweight.utils.DataUtils;
import com.raltazo.iweight.utils.SPUtils;
import com.raltazo.iweight.utils.StringConstant;
import com.raltazo.iweight.utils.UtilsSundry;

import java.util.ArrayList;
import java.util.List;

/**
 * Detail screen for one measurement; the page that opens first is the item whose id matches the
 * ITEM_TYPE extra.
 */
public class AnalysisDataActivity extends BaseActivity {

    @BindView(R.id.viewPoints_ad)
    LinearLayout viewPointsAd;
    @BindView(R.id.viewpager_ad)
    ViewPager viewpagerAd;
    /**
     * One indicator dot per page, with index i matching pageViews and itemList; it stays null
     * until onCreate builds it, and onPageSelected relies on it being set.
     */
    private ImageView[] imageViews = null;

    /**
     * Pre-inflated page views, one per entry of itemList at the same index, so the adapter adds
     * and removes these same instances instead of inflating new ones.
     */
    private ArrayList<View> pageViews = new ArrayList<>();
    /**
     * Position of the page shown first; it stays 0 when the extras are missing or no item matches
     * the requested type.
     */
    private int defaultShowIndex = 0;
    private UserInfosSQLiteDAO userDao;
    /**
     * Stays null when the Intent lacks the required extras or the DAO finds no user; itemList is
     * filled only when it is non-null, so the adapter never reads it for an empty list.
     */
    private UserInfo userInfo;

    /**
     * Items to show, built from the stored list of visible item ids; empty means the pager has no
     * pages and no dots.
     */
    private List<ChildItem> itemList = new ArrayList<>();

    @Override
    protected View initContentLayout(LayoutInflater layoutInflater, ViewGroup parent) {
        return layoutInflater.inflate(R.layout.activity_analysisdata, parent, false);
    }

    @Override
    protected View initHeaderLayout(LayoutInflater layoutInflater, ViewGroup parent) {
        // No header view is supplied to the base activity for this screen.
        return null;
    }

    @Override
    protected void onGetDID(int did) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // StateListAnimator exists only from API 21, so older devices keep the default app bar
        // look.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StateListAnimator stateListAnimator = new StateListAnimator();
            // An empty state set matches every state, so the app bar elevation is held at 0
            // whatever state it is in, which removes its shadow.
            stateListAnimator.addState(new int[]{}, ObjectAnimator.ofFloat(appbarBaseActivity, "elevation", 0));
            appbarBaseActivity.setStateListAnimator(stateListAnimator);
        }
        // initData must run before initViewsID and before the loops below, because the title, the
        // page count and the dot count all come from itemList and defaultShowIndex.
        initData();
        initViewsID();
        for (int i = 0; i < itemList.size(); i++) {
            // Inflated with a null parent, so the layout's root layout params are dropped; the
            // ViewPager supplies its own params when the page is added.
            View view = LayoutInflater.from(this).inflate(R.layout.analysisdata_child_layout, null);
            pageViews.add(view);
        }
        // Sized from itemList while the loop runs over pageViews; both have the same length
        // because pageViews was just filled with one view per item.
        imageViews = new ImageView[itemList.size()];
        for (int i = 0; i < pageViews.size(); i++) {
            ImageView imageView = new ImageView(this);
            // Dot size and padding are raw pixel values, not density-scaled dp.
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(20, 20);
            imageView.setLayoutParams(layoutParams);
            imageView.setPadding(5, 0, 5, 0);
            imageViews[i] = imageView;
            // Dot 0 starts focused to match the initial pager position; when defaultShowIndex is
            // not 0, the setCurrentItem call below moves the focus.
            if (i == 0) {
                imageViews[i].setImageDrawable(getResources().getDrawable(R.drawable.firstwelcome_points_focused));
            } else {
                imageViews[i].setImageDrawable(getResources().getDrawable(R.drawable.firstwelcome_points_unfocused));
            }
            viewPointsAd.addView(imageViews[i]);
        }
        viewpagerAd.setAdapter(new ADPagerAdapter(this));
        // The listener is attached before setCurrentItem so that moving to a non-zero default page
        // fires onPageSelected, which updates the dots and title; with index 0 nothing changes and
        // the initial dot state already fits.
        viewpagerAd.setOnPageChangeListener(new ADPageChangeListener());
        viewpagerAd.setCurrentItem(defaultShowIndex);
    }

    private void initData() {
        // The DAO is created whether or not the extras are present, but it is queried only inside
        // the check below.
        userDao = new UserInfosSQLiteDAO();
        Intent intent = getIntent();
        // All three extras are required; if any is missing, itemList stays empty and the screen
        // shows no pages.
        if (intent.hasExtra("USER_INFO") && intent.hasExtra("ITEM_TYPE") && intent.hasExtra("BODY_FAT_DATA")) {
            // The user lookup is keyed by both the user id from the Intent and the login address
            // saved in preferences, which is empty if none is saved.
            String currentAddress = (String) SPUtils.get(this, StringConstant.SP_Login_ADDRESS, "");
            String userInfoId = intent.getStringExtra("USER_INFO");
            userInfo = userDao.queryCurrentUser(userInfoId, currentAddress, false);
            FatData fatData = intent.getParcelableExtra("BODY_FAT_DATA");
            // Falls back to item type 12 if the extra cannot be read as an int.
            int defaultTypeIndex = intent.getIntExtra("ITEM_TYPE", 12);
            // The visible item ids come from preferences as one string and default to
            // Configs.DEFAULT_SHOW_ITEMS; DataUtils converts them back to a list before building
            // the items.
            String itemsStr = (String) SPUtils.get(this, "DEFAULT_SHOW_ITEMS", DataUtils.list2str(Configs.DEFAULT_SHOW_ITEMS));
            if (userInfo != null) {
                // The fat data passed in by the caller replaces whatever the loaded user held, so
                // every page shows the measurement that opened this screen.
                userInfo.setFatData(fatData);
                itemList.addAll(DataUtils.getParamItems(userInfo.getFatData(), userInfo, this, DataUtils.str2list(itemsStr)));
            }
            // Runs even when userInfo is null; with an empty list getShowIndex returns 0.
            defaultShowIndex = getShowIndex(itemList, defaultTypeIndex);
        }
    }

    /**
     * Linear search for the first item whose id equals defaultType. For example, with item ids
     * [19, 17, 18] and defaultType 18 it returns 2, and if no id matches it returns 0 so the first
     * page is shown.
     */
    private int getShowIndex(List<ChildItem> items, int defaultType) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getId() == defaultType) {
                return i;
            }
        }
        return 0;
    }

    private void initViewsID() {
        // The title is set only when there are pages; with an empty list the title stays as it
        // was.
        if (itemList != null && itemList.size() > 0) {
            setActTitle(itemList.get(defaultShowIndex).getTitle());
        }
    }

    /**
     * Binds the shared pageViews list to the pager; views are never inflated here, only attached,
     * filled in and detached.
     */
    private class ADPagerAdapter extends PagerAdapter {

        private Context context;

        public ADPagerAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return pageViews.size();
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Detaches the cached view only; it stays in pageViews and is filled in again the next
            // time that position is instantiated.
            container.removeView(pageViews.get(position));
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {

            // The item at the same index as the page view supplies every text and chart value
            // below.
            ChildItem childItem = itemList.get(position);
            container.addView(pageViews.get(position));
            View pageView = pageViews.get(position);
            TextView tvName = (TextView) pageView.findViewById(R.id.tv_ad_child_name);
            tvName.setText(childItem.getTitle());
            ImageView iv_ad_child_logo = (ImageView) pageView.findViewById(R.id.iv_ad_child_logo);
            TextView tvValue = (TextView) pageView.findViewById(R.id.tv_ad_child_value);
            TextView tvStatus = (TextView) pageView.findViewById(R.id.tv_ad_child_status);
            TextView tvExplain = (TextView) pageView.findViewById(R.id.tv_ad_child_explain);
            TextView tvSuggest = (TextView) pageView.findViewById(R.id.tv_ad_child_suggest);
            ScrollView sv_suggest = (ScrollView) pageView.findViewById(R.id.sv_suggest);
            // A reused view may still carry the INVISIBLE state set by a chart-less branch, so
            // value, explanation and suggestion are made visible again before the branch decides.
            tvValue.setVisibility(View.VISIBLE);
            tvExplain.setVisibility(View.VISIBLE);
            tvSuggest.setVisibility(View.VISIBLE);
            SubsectionView subsection_view = (SubsectionView)pageView.findViewById(R.id.subsection_view);
            // Initial chart settings; they survive only for ids whose branch leaves them
            // untouched, such as the chart-less ids 7, 8, 9, 11 and 14 (whose chart is hidden) or
            // an id that matches no branch.
            float[] divider = new float[]{1445};
            String[] dividerLabel = {"111"};
            String[] texts = {"偏低","优"};
            // Five segment colours handed to the chart in this order: low, normal, good, high,
            // over.
            int[] color = {getResources().getColor(R.color.lowColor),getResources().getColor(R.color.normalColor),getResources().getColor(R.color.goodColor),getResources().getColor(R.color.highColor),getResources().getColor(R.color.overColor)};
            // Chart marker icon; it stays 0 when the state is -1 or matches no case of a branch's
            // switch.
            int drawable = 0;
            boolean showInteger = false;
            // These start empty, so a branch that does not set strSuggest leaves the suggestion
            // panel hidden by the isEmpty check further down.
            String strValue = "", unit = "", strStatus = "", strExplain = "", strSuggest = "";
            int iconId = 0;
            float value = 0f;
            String name = context.getString(childItem.getTitle());
            FatData fatData = userInfo.getFatData();
            // Weight in kilograms; it is used as the chart value for weight and as an input to
            // several divider calculations below.
            float weight = DataUtils.getKgWeight(fatData);
            // Derived values used by ids 10, 12 and 13; those branches treat a null result as no
            // data.
            MoreFatData moreFatData = GetMoreFatData.getMoreFatData(userInfo.getSex(),userInfo.getHeight(),weight,userInfo.getFatData().getBfr(),userInfo.getFatData().getRom(),userInfo.getFatData().getPp());

            // Each branch below handles one item id; a state of -1 means no data, otherwise the
            // state indexes the item's hint and suggestion arrays, so it must lie within those
            // arrays.
            if (19 == childItem.getId()) {
                unit = childItem.getUnit();
                if (childItem.getState() != -1) {
                    // The displayed text comes from the item's own formatted value plus its unit,
                    // while the chart gets the raw kilogram weight below.
                    strValue = childItem.getValue() + unit;
                    strStatus = getResources().getStringArray(R.array.wei_hint)[childItem.getState()];
                    strSuggest = getResources().getStringArray(R.array.wei_hint_sug)[childItem.getState()];
                    switch (childItem.getState()) {
                        case 0:
                            drawable = R.mipmap.low;
                            break;
                        case 1:
                            drawable = R.mipmap.normal;
                            break;
                        case 2:
                            drawable = R.mipmap.low;
                            break;
                        case 3:
                            drawable = R.mipmap.low;
                            break;
                    }
                    value = weight;
                } else {
                    strValue = getString(R.string.zanwu);
                    strStatus = getString(R.string.zanwu);
                    strSuggest = getString(R.string.NODATA_SUG);
                }
                strExplain = getString(R.string.WEI_exp);
                texts = getResources().getStringArray(R.array.wei_hint);
                // Weight segment bounds depend only on height; the labels are formatted for the
                // user's weight unit.
                divider = DataUtils.getWeightDivider(userInfo.getHeight());
                dividerLabel = DataUtils.getLabel(divider, (byte) userInfo.getWeiUnit());
                iconId = R.mipmap.iv_circle_wei_white;
            } else if (17 == childItem.getId()) {
                if (childItem.getState() != -1) {
                    strValue = childItem.getValue();
                    strStatus = getResources().getStringArray(R.array.bmi_hint)[childItem.getState()];
                    strSuggest = getResources().getStringArray(R.array.bmi_hint_sug)[childItem.getState()];
                    switch (childItem.getState()) {
                        case 0:
                            drawable = R.mipmap.low;
                            break;
                        case 1:
                            drawable = R.mipmap.normal;
                            break;
                        case 2:
                            drawable = R.mipmap.low;
                            break;
                        case 3:
                            drawable = R.mipmap.low;
                            break;
                    }
                    value = fatData.getBmi();
                } else {
                    strValue = getString(R.string.zanwu);
                    strStatus = getString(R.string.zanwu);
                    strSuggest = getString(R.string.NODATA_SUG);
                }
                strExplain = getString(R.string.BMI_exp);
                texts = getResources().getStringArray(R.array.bmi_hint);
                // BMI segment bounds depend on sex and age, and no unit is appended to the value.
                divider = DataUtils.getBmiDivider(userInfo.getSex(), userInfo.getAge());
                dividerLabel = DataUtils.getLabel(divider);
                iconId = R.mipmap.iv_circle_bmi_white;
            } else if (18 == childItem.getId()) {
                unit = childItem.getUnit();
                if (childItem.getState() != -1) {
                    strValue = childItem.getValue() + unit;
                    strStatus = getResources().getStringArray(R.array.bfr_hint)[childItem.getState()];
                    strSuggest = getResources().getStringArray(R.array.bfr_hint_sug)[childItem.getState()];
                    switch (childItem.getState()) {
                        case 0:
                            drawable = R.mipmap.low;
                            break;
                        case 1:
                            drawable = R.mipmap.normal;
                            break;
                        case 2:
                            drawable = R.mipmap.low;
                            break;
                        case 3:
                            drawable = R.mipmap.low;
                            break;
                    }
                    value = fatData.getBfr();
                } else {
                    strValue = getString(R.string.zanwu);
                    strStatus = getResources().getString(R.string.zanwu);
                    strSuggest = getString(R.string.NODATA_SUG);
                }
                strExplain = getString(R.string.BFR_exp);
                texts = getResources().getStringArray(R.array.bfr_hint);
                // Percentage-style items set showInteger to true; weight, BMI and bone mass leave
                // it false.
                showInteger = true;
                divider = DataUtils.getBfrDivider(userInfo.getAge(), userInfo.getSex());
                dividerLabel = DataUtils.getLabel(divider);
                iconId = R.mipmap.iv_circle_bfr_white;
            } else if (0 == childItem.getId()) {
                unit = childItem.getUnit();
                if (childItem.getState() != -1) {
                    strValue = childItem.getValue() + unit;
                    strStatus = getResources().getStringArray(R.array.rom_hint)[childItem.getState()];
                    strSuggest = getResources().getStringArray(R.array.rom_hint_sug)[childItem.getState()];
                    switch (childItem.getState()) {
                        case 0:
                            drawable = R.mipmap.low;
                            break;
                        case 1:
                            drawable = R.mipmap.normal;
                            break;
                        case 2:
                            drawable = R.mipmap.best;
                            break;
                    }
                    value = fatData.getRom();
                } else {
                    strValue = getString(R.string.zanwu);
                    strStatus = getResources().getString(R.string.zanwu);
                    strSuggest = getString(R.string.NODATA_SUG);
                }
                strExplain = getString(R.string.ROM_exp);
                texts = getResources().getStringArray(R.array.rom_hint);
                showInteger = true;
                divider = DataUtils.getRomDivider(userInfo.getSex());
                dividerLabel = DataUtils.getLabel(divider);
                iconId = R.mipmap.iv_circle_rom_white;
            } else if (1 == childItem.getId()) {
                unit = childItem.getUnit();
                if (childItem.getState() != -1) {
                    strValue = childItem.getValue() + unit;
                    strStatus = getResources().getStringArray(R.array.vwc_hint)[childItem.getState()];
                    strSuggest = getResources().getStringArray(R.array.vwc_hint_sug)[childItem.getState()];
                    switch (childItem.getState()) {
                        case 0:
                            drawable = R.mipmap.low;
                            break;
                        case 1:
                            drawable = R.mipmap.normal;
                            break;
                        case 2:
                            drawable = R.mipmap.best;
                            break;
                    }
                    value = fatData.getVwc();
                } else {
                    strValue = getString(R.string.zanwu);
                    strStatus = getResources().getString(R.string.zanwu);
                    strSuggest = getString(R.string.NODATA_SUG);
                }
                strExplain = getString(R.string.VWC_exp);
                texts = getResources().getStringArray(R.array.vwc_hint);
                showInteger = true;
                divider = DataUtils.getVwcDivider(userInfo.getSex());
                dividerLabel = DataUtils.getLabel(divider);
                iconId = R.mipmap.iv_circle_vwc_white;
            } else if (2 == childItem.getId()) {
                unit = childItem.getUnit();
                if (childItem.getState() != -1) {
                    strValue = childItem.getValue() + unit;
                    strStatus = getResources().getStringArray(R.array.bm_hint)[childItem.getState()];
                    strSuggest = getResources().getStringArray(R.array.bm_hint_sug)[childItem.getState()];
                    switch (childItem.getState()) {
                        case 0:
                            drawable = R.mipmap.low;
                            break;
                        case 1:
                            drawable = R.mipmap.normal;
                            break;
                        case 2:
                            drawable = R.mipmap.best;
                            break;
                    }
                    value = fatData.getBm();
                } else {
                    strValue = getString(R.string.zanwu);
                    strStatus = getResources().getString(R.string.zanwu);
                    strSuggest = getString(R.string.NODATA_SUG);
                }
                strExplain = getString(R.string.BM_exp);
                texts = getResources().getStringArray(R.array.bm_hint);
                // Bone-mass bounds scale with the user's weight in kilograms.
                divider = DataUtils.getBmDivider(userInfo.getSex(), weight);
                byte unitType = (byte) userInfo.getWeiUnit();
                // Weight unit 2 is labelled as unit 1 for bone mass only; for example, a user on
                // unit 2 gets unit-1 labels here but unit-2 labels on the weight page.
                if (unitType == 2) {
                    unitType = 1;
                }
                dividerLabel = DataUtils.getLabel(divider, unitType);
                iconId = R.mipmap.iv_circle_bm_white;
            } else if (3 == childItem.getId()) {
                unit = childItem.getUnit();
                if (childItem.getState() != -1) {
                    strValue = childItem.getValue() + unit;
                    strStatus = getResources().getStringArray(R.array.bmr_hint)[childItem.getState()];
                    strSuggest = getResources().getStringArray(R.array.bmr_hint_sug)[childItem.getState()];
                    switch (childItem.getState()) {
                        case 0:
                            drawable = R.mipmap.low;
                            break;
                        case 1:
                            drawable = R.mipmap.best;
                            break;
                    }
                    value = fatData.getBmr();
                } else {
                    strValue = getString(R.string.zanwu);
                    strStatus = getResources().getString(R.string.zanwu);
                    strSuggest = getString(R.string.NODATA_SUG);
                }
                strExplain = getString(R.string.BMR_exp);
                texts = getResources().getStringArray(R.array.bmr_hint);
                showInteger = true;
                // BMR bounds depend on age, sex and weight; this item has two states, mapped to
                // the low and best icons.
                divider = DataUtils.getBmrDivider(userInfo.getAge(), userInfo.getSex(), weight);
                dividerLabel = DataUtils.getLabel(divider);
                iconId = R.mipmap.iv_circle_bmr_white;
            } else if (4 == childItem.getId()) {
                if (childItem.getState() != -1) {
                    strValue = childItem.getValue();
                    strStatus = getResources().getStringArray(R.array.uvi_hint)[childItem.getState()];
                    strSuggest = getResources().getStringArray(R.array.uvi_hint_sug)[childItem.getState()];
                    // For this item state 0 is drawn with the normal icon and states 1 and 2 with
                    // the low icon, the reverse order of most other items.
                    value = fatData.getUvi();
                    switch (childItem.getState()) {
                        case 0:
                            drawable = R.mipmap.normal;
                            break;
                        case 1:
                            drawable = R.mipmap.low;
                            break;
                        case 2:
                            drawable = R.mipmap.low;
                            break;
                    }
                } else {
                    strValue = getString(R.string.zanwu);
                    strStatus = getResources().getString(R.string.zanwu);
                    strSuggest = getString(R.string.NODATA_SUG);
                }
                strExplain = getString(R.string.UVI_exp);
                texts = getResources().getStringArray(R.array.uvi_hint);
                showInteger = true;
                divider = DataUtils.getUviDivider();
                dividerLabel = DataUtils.getLabel(divider);
                iconId = R.mipmap.iv_circle_uvi_white;
            } else if (5 == childItem.getId()) {
                unit = childItem.getUnit();
                if (childItem.getState() != -1) {
                    strValue = childItem.getValue() + unit;
                    strStatus = getResources().getStringArray(R.array.sfr_hint)[childItem.getState()];
                    value = fatData.getSfr();
                    switch (childItem.getState()) {
                        case 0:
                            drawable = R.mipmap.low;
                            break;
                        case 1:
                            drawable = R.mipmap.normal;
                            break;
                        case 2:
                            drawable = R.mipmap.low;
                            break;
                    }
                    // The suggestion is set only when data exists; the no-data branch sets no
                    // suggestion text, so the panel is hidden for that case.
                    strSuggest = getResources().getStringArray(R.array.sfr_hint_sug)[childItem.getState()];
                } else {
                    strValue = getString(R.string.zanwu);
                    strStatus = getResources().getString(R.string.zanwu);
                }
                strExplain = getString(R.string.SFR_exp);
                texts = getResources().getStringArray(R.array.sfr_hint);
                showInteger = true;
                divider = DataUtils.getSfrDivider(userInfo.getSex());
                dividerLabel = DataUtils.getLabel(divider);
                iconId = R.mipmap.iv_circle_sfr_white;
            } else if (6 == childItem.getId()) {
                unit = childItem.getUnit();
                if (childItem.getState() != -1) {
                    strValue = childItem.getValue() + unit;
                    strStatus = getResources().getStringArray(R.array.pp_hint)[childItem.getState()];
                    strSuggest = getResources().getStringArray(R.array.pp_hint_sug)[childItem.getState()];
                    switch (childItem.getState()) {
                        case 0:
                            drawable = R.mipmap.low;
                            break;
                        case 1:
                            drawable = R.mipmap.normal;
                            break;
                        case 2:
                            drawable = R.mipmap.best;
                            break;
                    }
                    value = fatData.getPp();
                } else {
                    strValue = getString(R.string.zanwu);
                    strStatus = getResources().getString(R.string.zanwu);
                    strSuggest = getString(R.string.NODATA_SUG);
                }
                strExplain = getString(R.string.PP_exp);
                texts = getResources().getStringArray(R.array.pp_hint);
                showInteger = true;
                divider = DataUtils.getPPDivider(userInfo.getSex());
                dividerLabel = DataUtils.getLabel(divider);
                iconId = R.mipmap.iv_circle_pp_white;
            } else if (7 == childItem.getId()) {
                // Body age shows the item value and a status from pa_hint, with no unit,
                // suggestion or chart.
                strValue = childItem.getState() == -1 ? getString(R.string.zanwu) : childItem.getValue();
                strStatus = childItem.getState() == -1 ? getResources().getString(R.string.zanwu) : getResources().getStringArray(R.array.pa_hint)[childItem.getState()];
                strExplain = getString(R.string.BODYAGE_exp);
                iconId = R.mipmap.iv_circle_bodyage_white;
                tvSuggest.setVisibility(View.INVISIBLE);
                subsection_view.setVisibility(View.GONE);
            } else if (8 == childItem.getId()) {
                // Standard weight, control weight (id 9) and lean weight (id 11) show value plus
                // unit and an explanation only, with the chart hidden.
                strValue = childItem.getValue() + childItem.getUnit();
                strExplain = getString(R.string.standardWeight_exp);
                iconId = R.mipmap.iv_circle_sw_white;
                tvSuggest.setVisibility(View.INVISIBLE);
                subsection_view.setVisibility(View.GONE);
            } else if (9 == childItem.getId()) {
                strValue = childItem.getValue() + childItem.getUnit();
                strExplain = getString(R.string.controlWeight_exp);
                iconId = R.mipmap.iv_circle_cw_white;
                tvSuggest.setVisibility(View.INVISIBLE);
                subsection_view.setVisibility(View.GONE);
            } else if (10 == childItem.getId()) {
                iconId = R.mipmap.iv_circle_fat_white;
                unit = childItem.getUnit();
                // Fat mass needs both a valid state and moreFatData; the chart value is the
                // derived fat figure, while the text uses the item's own value.
                if (childItem.getState() != -1 && moreFatData != null) {
                    strStatus = getResources().getStringArray(R.array.bfr_hint)[childItem.getState()];
                    strSuggest = getResources().getStringArray(R.array.fat_hint_sug)[childItem.getState()];
                    value = (float) moreFatData.getFat();
                    strValue = childItem.getValue() + unit;
                    switch (childItem.getState()) {
                        case 0:
                            drawable = R.mipmap.low;
                            break;
                        case 1:
                            drawable = R.mipmap.normal;
                            break;
                        case 2:
                            drawable = R.mipmap.low;
                            break;
                        case 3:
                            drawable = R.mipmap.low;
                            break;
                    }
                } else {
                    strValue = getResources().getString(R.string.zanwu);
                    strStatus = getResources().getString(R.string.zanwu);
                    strSuggest = getString(R.string.NODATA_SUG);
                }
                strExplain = getString(R.string.fat_exp);
                // Fat mass reuses the body fat rate status names for its status text and chart
                // segments, and it sets no icon beyond the one chosen above.
                texts = getResources().getStringArray(R.array.bfr_hint);
                showInteger = false;
                divider = DataUtils.getFatDivider(weight, userInfo.getAge(), userInfo.getSex());
                dividerLabel = DataUtils.getLabel(divider,(byte) userInfo.getWeiUnit());
            } else if (11 == childItem.getId()) {
                strValue = childItem.getValue() + childItem.getUnit();
                strExplain = getString(R.string.removeFatWeight_exp);
                iconId = R.mipmap.iv_circle_rfw_white;
                tvSuggest.setVisibility(View.INVISIBLE);
                subsection_view.setVisibility(View.GONE);
            } else if (12 == childItem.getId()) {
                iconId = R.mipmap.iv_circle_mm_white;
                unit = childItem.getUnit();
                if (childItem.getState() != -1 && moreFatData != null) {
                    // Muscle mass and protein (id 13) follow the same pattern as fat mass, reusing
                    // the rom_hint and pp_hint names respectively.
                    value = (float) moreFatData.getMuscleMass();
                    strValue = childItem.getValue() + unit;
                    strStatus = getResources().getStringArray(R.array.rom_hint)[childItem.getState()];
                    strSuggest = getResources().getStringArray(R.array.muscleMass_hint_sug)[childItem.getState()];
                    switch (childItem.getState()) {
                        case 0:
                            drawable = R.mipmap.low;
                            break;
                        case 1:
                            drawable = R.mipmap.normal;
                            break;
                        case 2:
                            drawable = R.mipmap.best;
                            break;
                    }
                } else {
                    strValue = getString(R.string.zanwu);
                    strStatus = getResources().getString(R.string.zanwu);
                    strSuggest = getString(R.string.NODATA_SUG);
                }
                strExplain = getString(R.string.muscleMass_exp);
                texts = getResources().getStringArray(R.array.rom_hint);
                showInteger = false;
                divider = DataUtils.getMuscleMassDivider(userInfo.getSex(), weight);
                dividerLabel = DataUtils.getLabel(divider,(byte) userInfo.getWeiUnit());
            } else if (13 == childItem.getId()) {
                iconId = R.mipmap.iv_circle_pro_white;
                unit = childItem.getUnit();
                if (childItem.getState() != -1 && moreFatData != null) {
                    value = (float) moreFatData.getProtein();
                    strValue = childItem.getValue() + unit;
                    strStatus = getResources().getStringArray(R.array.pp_hint)[childItem.getState()];
                    strSuggest = getResources().getStringArray(R.array.protein_hint_sug)[childItem.getState()];
                    switch (childItem.getState()) {
                        case 0:
                            drawable = R.mipmap.low;
                            break;
                        case 1:
                            drawable = R.mipmap.normal;
                            break;
                        case 2:
                            drawable = R.mipmap.best;
                            break;
                    }
                } else {
                    strValue = getString(R.string.zanwu);
                    strStatus = getResources().getString(R.string.zanwu);
                    strSuggest = getString(R.string.NODATA_SUG);
                }
                strExplain = getString(R.string.protein_exp);
                texts = getResources().getStringArray(R.array.pp_hint);
                showInteger = false;
                divider =  DataUtils.getProDivider(userInfo.getSex(), weight);
                dividerLabel = DataUtils.getLabel(divider,(byte) userInfo.getWeiUnit());
            } else if (14 == childItem.getId()) {
                // Fat level shows the state's name as its value; there is no numeric value,
                // status, suggestion or chart.
                strValue = childItem.getState() == -1 ? getResources().getString(R.string.zanwu) : "" + getResources().getStringArray(R.array.fatLevel_hint)[childItem.getState()];
                strExplain = getString(R.string.fatLevel_exp);
                subsection_view.setVisibility(View.GONE);
                tvSuggest.setVisibility(View.INVISIBLE);
                iconId = R.mipmap.iv_circle_fl_white;
            }
            iv_ad_child_logo.setImageResource(iconId);
            // The value line always starts with the item's localized title, followed by the value
            // text chosen above.
            tvValue.setText((name + " " + strValue));
            tvStatus.setText(strStatus);
            tvExplain.setText(strExplain);
            // The suggestion panel can appear only when this check passes; otherwise it is hidden
            // even if a suggestion was chosen.
            if (UtilsSundry.isInChina(context) || TextUtils.equals("com.elink.hesley", "zalvotia.net.cn.tenergybody")) {
                sv_suggest.setVisibility(TextUtils.isEmpty(strSuggest) ? View.GONE : View.VISIBLE);
                tvSuggest.setText(strSuggest);
            }else{
                sv_suggest.setVisibility(View.GONE);
            }
            // Every chart setting is pushed even for hidden charts, so a view that is filled in
            // again starts from this item's values.
            subsection_view.setIcon(drawable);
            subsection_view.setValue(value);
            subsection_view.setUnit(unit);
            subsection_view.setSubsectionArr(divider);
            subsection_view.setTextArr(texts);
            subsection_view.setShowInteger(showInteger);
            subsection_view.setDividerLabelArr(dividerLabel);
            subsection_view.setSubsectionColor(color);
            // Returns the page view itself as the key object, which lets isViewFromObject match by
            // identity.
            return pageViews.get(position);
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // Identity match works because instantiateItem returns the very view it added to the
            // container.
            return view == object;
        }
    }

    private class ADPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int i, float v, int i1) {

        }

        @Override
        public void onPageSelected(int i) {
            // Every dot is first set to focused, then each one other than the selected index is
            // switched to unfocused. For example, with three pages and i = 1, dot 1 stays focused
            // and dots 0 and 2 become unfocused.
            for (int j = 0; j < imageViews.length; j++) {
                imageViews[j].setImageDrawable(getResources().getDrawable(R.drawable.firstwelcome_points_focused));
                if (i != j) {
                    imageViews[j].setImageDrawable(getResources().getDrawable(R.drawable.firstwelcome_points_unfocused));
                }
            }

            // The title follows the selected page, so it always names the item being shown.
            setActTitle(itemList.get(i).getTitle());
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }
}
