/*
 * Lets the user record a weight, and optionally a body fat rate, by hand and passes the result to
 * the home screen. onCreate runs initListener and then initData, which reads the UserInfo extra,
 * seeds a fresh FatData with the current date and time and the user's last weight, height, body
 * fat rate and age, and lays out both rulers in the user's weight unit. Moving a ruler only
 * rewrites the two value text views, while the date and time dialogs write straight into the
 * FatData. The OK button reads those text views back, converts the weight and sends the FatData in
 * a local "REFRESH_HOME_DATA" broadcast before closing.
 */
package com.raltazo.iweight.ui;

import zalvotia.net.cn.iweightlibrary.entity.FatData;
import zalvotia.net.cn.iweightlibrary.utils.ZalvotiaBleConfig;
import zalvotia.net.cn.iweightlibrary.utils.ParseData;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;

import com.raltazo.iweight.R;
import com.raltazo.iweight.entity.UserInfo;
import com.raltazo.iweight.ui.base.BaseActivity;
import com.raltazo.iweight.ui.dialog.SetBirthDialog;
import com.raltazo.iweight.ui.dialog.SetTimeDialog;
import com.raltazo.iweight.ui.widget.MyTextHintImage;
import com.raltazo.iweight.ui.widget.RulerSelectView;
import com.raltazo.iweight.utils.DataUtils;
import com.raltazo.iweight.utils.DateUtils;

/**
 * Both rulers and all four clickable views report to this one instance, and the handlers tell them
 * apart by view id.
 */
public class EnterManuallyActivity extends BaseActivity implements
        RulerSelectView.RulerSelectChangeListener, View.OnClickListener {

    @BindView(R.id.ll_enter_manually_date)
    MyTextHintImage mLlEnterManuallyDate;
    @BindView(R.id.ll_enter_manually_time)
    MyTextHintImage mLlEnterManuallyTime;
    @BindView(R.id.ruler_weight)
    RulerSelectView mRulerWeight;
    @BindView(R.id.tv_bfr_hint)
    TextView mTvBfrHint;
    @BindView(R.id.img_add_bfr)
    ImageView mImgAddBfr;
    @BindView(R.id.ruler_bfr)
    RulerSelectView mRulerBfr;
    @BindView(R.id.tv_enter_manually_ok)
    TextView mTvEnterManuallyOk;
    /**
     * The OK button converts and saves this text, not the ruler value, so every weight format
     * written here must be one DataUtils.getWeightToKg can read back.
     */
    @BindView(R.id.tv_weight_show)
    TextView mTvWeightShow;
    @BindView(R.id.tv_weight_unit)
    TextView mTvWeightUnit;
    @BindView(R.id.tv_bfr_show)
    TextView mTvBfrShow;
    @BindView(R.id.tv_bfr_unit)
    TextView mTvBfrUnit;

    private Context mContext;
    /**
     * Built in initData and the only record sent on OK; the dialogs and the OK button edit it in
     * place.
     */
    private FatData mFatData;

    private final String LB_SPLIT = ":";
    /**
     * Ruler bounds in kg. defaultKg is replaced by the user's last weight when there is one, and
     * initRulerView converts all three values for the other units.
     */
    private float minKg = 0, maxKg = 180, defaultKg = 50;
    /**
     * Body fat ruler range. defaultBFR is replaced by the user's last body fat rate when that is
     * positive.
     */
    private float minBFR = 5, maxBFR = 70, defaultBFR = 16;
    /**
     * Unit code taken from UserInfo. It picks the branch in initRulerView and onChange and is
     * passed on for the weight conversions.
     */
    private int mWeightUnit = 0;
    /**
     * Ruler subdivisions per whole number in unit 1.
     */
    private int lbDecimal = 16;
    /**
     * Ruler subdivisions per whole st in unit 2. onChange also uses it to split a tick index into
     * st and lb.
     */
    private int stDecimal = 14;
    /**
     * Toggled by the add button. When false, the saved body fat rate is 0 whatever the ruler
     * shows.
     */
    private boolean mAddBFR = false;

    @Override
    protected View initContentLayout(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.activity_enter_manually, container, false);
    }

    @Override
    protected View initHeaderLayout(LayoutInflater inflater, ViewGroup container) {
        return null;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        init();
    }

    private void init() {
        setActTitle(R.string.home_manual_record);
        initListener();
        initData();
    }

    /**
     * Without the UserInfo extra the screen closes at once and returns before any view or FatData
     * setup.
     */
    private void initData() {
        UserInfo userInfo = getIntent().getParcelableExtra("USER_INFO");
        if (userInfo == null) {
            onNavigationClick();
            return;
        }
        this.mWeightUnit = userInfo.getWeiUnit();

        // Read without a null check, so the UserInfo passed in is expected to carry FatData.
        FatData fatData = userInfo.getFatData();

        this.mFatData = new FatData();
        String date = DateUtils.getDate();
        String time = DateUtils.getTime();
        String second = DateUtils.getTimeSecond();

        mLlEnterManuallyDate.setTextHint(date);
        mFatData.setDate(date);

        mLlEnterManuallyTime.setTextHint(time);
        // The label shows the time without seconds. The stored time gets the current seconds
        // appended after a colon.
        mFatData.setTime(time + ":" + second);

        // A stored weight is converted to kg and becomes the ruler's starting point; otherwise the
        // default of 50 stays. The OK button overwrites this weight in either case.
        if (fatData.getWeight() > 0) {
            defaultKg = DataUtils.getKgWeight(fatData);
            mFatData.setWeight(defaultKg);
        } else {
            mFatData.setWeight(50.00f);
        }
        this.mFatData.setHeight(fatData.getHeight());
        // Both branches store defaultBFR, which holds the user's value only when that value is
        // positive.
        if (fatData.getBfr() > 0) {
            defaultBFR = fatData.getBfr();
            mFatData.setBfr(defaultBFR);
        } else {
            mFatData.setBfr(defaultBFR);
        }
        mFatData.setAge(fatData.getAge());

        // Must run after the defaults above are settled, because it reads defaultKg and
        // defaultBFR.
        initRulerView();
        mTvWeightUnit.setText(DataUtils.getWeiUnitStr(mContext, (byte) mWeightUnit));
    }

    private void initListener() {
        mRulerWeight.setRulerSelectChangeListener(this);
        mRulerBfr.setRulerSelectChangeListener(this);

        mLlEnterManuallyDate.setOnClickListener(this);
        mLlEnterManuallyTime.setOnClickListener(this);
        mImgAddBfr.setOnClickListener(this);
        mTvEnterManuallyOk.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_add_bfr:
                mAddBFR = !mAddBFR;
                if (mAddBFR) {
                    mImgAddBfr.setImageResource(R.mipmap.manual_record_delete_bfr_bt);
                    mRulerBfr.setVisibility(View.VISIBLE);
                    mTvBfrUnit.setVisibility(View.VISIBLE);
                    mTvBfrShow.setVisibility(View.VISIBLE);
                    mTvBfrHint.setTextColor(ContextCompat.getColor(mContext, R.color.black));
                } else {
                    // Hiding uses INVISIBLE rather than GONE, so the layout keeps the ruler's
                    // space when body fat is toggled off.
                    mRulerBfr.setVisibility(View.INVISIBLE);
                    mTvBfrUnit.setVisibility(View.INVISIBLE);
                    mTvBfrShow.setVisibility(View.INVISIBLE);
                    mImgAddBfr.setImageResource(R.mipmap.manual_record_add_bfr_bt);
                    mTvBfrHint.setTextColor(ContextCompat.getColor(mContext, R.color.black_light));
                }
                break;
            case R.id.ll_enter_manually_date:
                showBirthDialog(mLlEnterManuallyDate.getText());
                break;
            case R.id.ll_enter_manually_time:
                showTimeDialog(mLlEnterManuallyTime.getText());
                break;
            case R.id.tv_enter_manually_ok:

                // mTvBfrShow always holds a number from initRulerView or onChange, so this parse
                // runs even when body fat is off; the value is then dropped.
                float bfr = Float.valueOf(mTvBfrShow.getText().toString().trim());
                String weightShow = mTvWeightShow.getText().toString().trim();

                // The shown text is in the user's unit, including the "st:lb" form for unit 2, and
                // is converted back to kg here.
                float weightToKg = DataUtils.getWeightToKg(mWeightUnit, weightShow, 1);
                // The weight is stored as ten times its kg value, matching the "* 10" passed to
                // ZalvotiaBleConfig.getWeight in initRulerView. For example, 62.5 kg is saved as
                // 625.
                float weight = weightToKg * 10;
                mFatData.setWeight(weight);

                if (mAddBFR) {
                    mFatData.setBfr(bfr);
                } else {
                    mFatData.setBfr(0);
                }

                // The home screen gets the data only through this local broadcast; the activity
                // then closes.
                Intent intent = new Intent("REFRESH_HOME_DATA");
                intent.putExtra("BODY_FAT_DATA", mFatData);
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
                onNavigationClick();
                break;
        }
    }

    @Override
    public void onChange(RulerSelectView view, int index, float value) {
        switch (view.getId()){
            case R.id.ruler_weight:
                // Unit 2 builds the display from the tick index, with 14 ticks per st. Index 100
                // gives 100 / 14 = 7 st and 100 % 14 = 2 lb, shown as "7:2". Other units show the
                // ruler value as it is.
                if (mWeightUnit == 2) {
                    int st = index / stDecimal;
                    int lb = index % stDecimal;
                    mTvWeightShow.setText(st + LB_SPLIT + lb);
                } else {
                    mTvWeightShow.setText(String.valueOf(value));
                }
                break;
            case R.id.ruler_bfr:
                mTvBfrShow.setText(String.valueOf(value));
                break;
        }
    }

    /**
     * 初始化尺子
     */
    private void initRulerView() {

        // The defaults of 10 subdivisions and 5 marks stay for units 0 and 3; units 1 and 2
        // override them. An unlisted unit keeps the kg range and shows "0".
        int markCount = 5;
        int count = 10;
        float min = minKg;
        float max = maxKg;
        float selected = defaultKg;
        String show = "0";
        switch (mWeightUnit) {
            // Unit 0 uses the kg bounds and default unchanged.
            case 0:
                show = String.valueOf(selected);
                break;
            case 2: {
                // Each kg value is multiplied by 10 before conversion, the same scale the saved
                // weight uses.
                String st_min = ZalvotiaBleConfig.getWeight(min * 10, (byte) mWeightUnit, null);
                String st_max = ZalvotiaBleConfig.getWeight(max * 10, (byte) mWeightUnit, null);
                String st_mid = ZalvotiaBleConfig.getWeight(selected * 10, (byte) mWeightUnit, null);
                // The lower bound keeps only the st part of the converted minimum, which rounds it
                // down to a whole st.
                if (st_min.contains(LB_SPLIT)) {
                    min = Float.valueOf(st_min.split(LB_SPLIT)[0]).intValue();
                } else {
                    min = Float.valueOf(st_min).intValue();
                }

                // The upper bound takes the st part plus one, so a converted maximum of "28:4"
                // gives 29 and the remaining lb stay reachable.
                if (st_max.contains(LB_SPLIT)) {
                    max = Float.valueOf(st_max.split(LB_SPLIT)[0]).intValue() + 1;
                } else {
                    max = ((int) Float.valueOf(st_max).floatValue()) + 1;
                }

                float st, lb;
                if (!st_mid.contains(LB_SPLIT)) {
                    st = Float.valueOf(st_mid).intValue();
                    lb = 0;
                } else {
                    float[] floats = weightStToSt(st_mid);
                    st = floats[0];
                    lb = floats[1];
                }
                count = stDecimal;
                // Converts the pair to a fractional ruler value, e.g. st 7 and lb 7 give 7 + 7 /
                // 14 = 7.5.
                selected = st + lb / stDecimal;

                // The label shows the converted "st:lb" string, while the ruler gets the
                // fractional value.
                show = String.valueOf(st_mid);
                markCount = 2;
            }
            break;
            case 1: {
                // The converted bounds and default are cut to whole numbers with intValue, which
                // drops any fraction. The ruler then splits each whole number into 16 ticks.
                min = Float.valueOf(ZalvotiaBleConfig.getWeight(min * 10, (byte) mWeightUnit, null))
                        .intValue();
                max = Float.valueOf(ZalvotiaBleConfig.getWeight(max * 10, (byte) mWeightUnit, null))
                        .intValue();
                selected = Float.valueOf(ZalvotiaBleConfig.getWeight(selected * 10, (byte) mWeightUnit, null))
                        .intValue();

                count = lbDecimal;
                show = String.valueOf(selected);
                markCount = 2;
            }
            break;
            case 3:
                // The same whole-number conversion as unit 1, but with the default 10 ticks and 5
                // marks.
                min = Float.valueOf(ZalvotiaBleConfig.getWeight(min * 10, (byte) mWeightUnit, null))
                        .intValue();
                max = Float.valueOf(ZalvotiaBleConfig.getWeight(max * 10, (byte) mWeightUnit, null))
                        .intValue();
                selected = Float.valueOf(ZalvotiaBleConfig.getWeight(selected * 10, (byte) mWeightUnit, null))
                        .intValue();

                show = String.valueOf(selected);
                break;
        }

        // The label is set here from show, so it matches the starting selection before the ruler
        // is ever moved.
        mTvWeightShow.setText(show);
        mRulerWeight.setRulerRange(min, max, count, markCount);
        mRulerWeight.setSelectedValue(selected);
        mRulerWeight.setSelectedColor(ContextCompat.getColor(mContext, R.color.theme_color)); //滑到中间的颜色

        // The body fat ruler uses the two-argument range whatever the weight unit. Its label is
        // rounded to one decimal.
        mRulerBfr.setRulerRange(minBFR, maxBFR);
        mRulerBfr.setSelectedValue(defaultBFR);
        mRulerBfr.setSelectedColor(ContextCompat.getColor(mContext, R.color.theme_color)); //滑到中间的颜色
        mTvBfrShow.setText(ParseData.keepDecimal(defaultBFR, 1));
    }

    /**
     * 将 "st:lb" 字符串拆分为 st 和 lb 两个数值
     */
    private float[] weightStToSt(String data) {
        float st;
        float lb;
        // Without a separator the whole string counts as st and lb is 0: "9" gives {9, 0}, while
        // "9:3" gives {9, 3}.
        if (data.contains(LB_SPLIT)) {
            String[] s = data.split(LB_SPLIT);
            st = Float.valueOf(s[0]);
            lb = Float.valueOf(s[1]);
        } else {
            st = Float.valueOf(data);
            lb = 0;
        }
        return new float[]{st, lb};
    }

    /**
     * Held only while the dialog is open. The dismiss listener clears it, so each opening builds a
     * new dialog that starts from the date currently shown.
     */
    private SetBirthDialog setBirthDialog;

    /**
     * 日期设置
     */
    private void showBirthDialog(String date) {
        // Reused only while it still exists, which keeps a second tap from stacking another
        // dialog.
        if (setBirthDialog == null) {
            setBirthDialog = new SetBirthDialog(mContext, date,
                    date1 -> {
                        mFatData.setDate(date1);
                        mLlEnterManuallyDate.setTextHint(date1);
                    });

            // Dismissal goes through hideBirthDialog, which dismisses again and then drops the
            // reference.
            setBirthDialog.setOnDismissListener(dialog -> hideBirthDialog());
            setBirthDialog.setStartYear(2015);
        }
        setBirthDialog.show();
    }

    private void hideBirthDialog(){
        if (setBirthDialog != null) {
            setBirthDialog.dismiss();
            setBirthDialog = null;
        }
    }

    /**
     * Same lifecycle as setBirthDialog: created on demand and cleared on dismiss.
     */
    private SetTimeDialog mSetTimeDialog;

    /**
     * 设置时间 dialog
     */
    private void showTimeDialog(String time) {
        if (mSetTimeDialog == null) {
            mSetTimeDialog = new SetTimeDialog(mContext, time,
                    time1 -> {
                        // The picked time gets the seconds of the moment it is picked, not the
                        // seconds from when the screen loaded.
                        mFatData.setTime(time1 + ":" + DateUtils.getTimeSecond());
                        mLlEnterManuallyTime.setTextHint(time1);
                    });
            mSetTimeDialog.setOnDismissListener(dialog -> hideTimeDialog());
        }
        mSetTimeDialog.show();
    }

    private void hideTimeDialog(){
        if (mSetTimeDialog != null) {
            mSetTimeDialog.dismiss();
            mSetTimeDialog = null;
        }
    }
}
