/*
 * Turns scale readings and user profiles into display items, unit strings and health-state
 * indices, and converts between scale-library data types, JSON and stored settings. Raw readings
 * (BM09Data, BM15Data, WeiData, AlgorithmInfo) are mapped to FatData, and AlgorithmUtil fills in
 * body composition when an impedance (adc) value is present. FatData and UserInfo then feed the
 * item builders, which produce ChildItem lists keyed by fixed ids: 19 weight, 17 BMI, 18 body fat
 * rate, 0–7 basic composition, 8–15 derived values and 16 body index. Most item states come from
 * getState placing a value among the thresholds of the matching divider method, and getDataState
 * later turns a state into text from a string array. getRealItems may rewrite the caller's id
 * list, and fatData2UserFatData and getSportModeData change the FatData they receive.
 */
package com.raltazo.iweight.utils;

import zalvotia.net.cn.iweightlibrary.entity.AlgorithmInfo;
import zalvotia.net.cn.iweightlibrary.entity.BM09Data;
import zalvotia.net.cn.iweightlibrary.entity.BM15Data;
import zalvotia.net.cn.iweightlibrary.entity.BroadData;
import zalvotia.net.cn.iweightlibrary.entity.DecInfo;
import zalvotia.net.cn.iweightlibrary.entity.FatData;
import zalvotia.net.cn.iweightlibrary.entity.User;
import zalvotia.net.cn.iweightlibrary.entity.WeiData;
import zalvotia.net.cn.iweightlibrary.utils.ZalvotiaBleConfig;
import zalvotia.net.cn.iweightlibrary.utils.ParseData;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.ArrayRes;
import androidx.annotation.NonNull;

import cn.net.zalvotia.GetMoreFatData;
import cn.net.zalvotia.MoreFatData;
import cn.net.zalvotia.algorithmutil.AlgorithmUtil;
import cn.net.zalvotia.algorithmutil.BodyFatData;

import com.raltazo.iweight.R;
import com.raltazo.iweight.dao.UserInfosSQLiteDAO;
import com.raltazo.iweight.entity.ChildItem;
import com.raltazo.iweight.entity.CustomDeviceData;
import com.raltazo.iweight.entity.GroupItem;
import com.raltazo.iweight.entity.HistoryCurveData;
import com.raltazo.iweight.entity.UserInfo;
import com.raltazo.iweight.ui.base.MyApplication;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every method and field is static and the class keeps no per-instance state; the only non-final
 * statics are the adult BMI thresholds and the public age tables below.
 */
@SuppressWarnings("unused")
public class DataUtils {

    /**
     * Full timestamp pattern used by getTimeDiff to parse a record's date and time joined with a
     * space; timeToStamp parses it with Locale.US.
     */
    public static final String PATTERN_ALL_DATE = "yyyy-MM-dd HH:mm:ss";
    public static final String PATTERN_TIME = "HH:mm:ss";

    //用户信息json的字段名
    private static final String TYPE_USER_SEX = "sex"; //性别
    private static final String TYPE_USER_BIRTH = "birthday"; //出生年月日
    private static final String TYPE_USER_HEIGHT = "height"; //身高
    private static final String TYPE_USER_TARGET = "target"; //目标体重
    private static final String TYPE_USER_WEI_UNIT = "weightUnit";          //用户秤的单位
    private static final String TYPE_USER_PHOTO = "photo";                  //用户的头像
    private static final String TYPE_USER_EMAIL = "emailaddress";            //用户邮箱
    private static final String TYPE_USER_UPDATE_TIME = "updated_time";       //最后更新时间
    private static final String TYPE_USER_NAME = "username";             //用户名称

    /**
     * Separator for stone text such as "9:2" (stones, then pounds) and for clock times;
     * timeToStamp counts the parts to decide whether seconds must be appended.
     */
    private static final String ST_SPLIT = ":";
    private static final String TAG = "DataUtils";

    /**
     * Adult BMI thresholds, used for every age over 18 and scaled by height squared in
     * getWeightDivider; getState turns them into states 0 to 3.
     */
    private static float BMI1 = 18.5f; //偏瘦
    private static float BMI2 = 25; //正常
    private static float BMI3 = 30; //超重

    /**
     * Reference BMI for getBodyIndex: the score is the smaller of bmi and 21.6 divided by the
     * larger, times 100, so exactly 21.6 scores 100.
     */
    private static final float BMI_INDEX = 21.6f;

    /**
     * Minimum age for BMI: below it getBmi returns 0 and getBmiState returns -1.
     */
    private static final int LIMIT_BMI_AGE = 6;
    //6-18岁BMI参数
    //年龄
    public static int[] ages = {6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18};
    //相应年龄男生bmi的分界值
    public static float[][] bmi_boy = {
            {13.8f, 16.8f, 18.5f}, {13.9f, 17.4f, 19.2f}, {14.0f, 18.1f, 20.3f},
            {14.1f, 18.9f, 21.4f}, {14.4f, 19.6f, 22.5f}, {14.9f, 20.3f, 23.6f},
            {15.4f, 21.0f, 24.7f}, {15.9f, 21.9f, 25.7f}, {16.4f, 22.6f, 26.4f},
            {16.9f, 23.1f, 26.9f}, {17.3f, 23.5f, 27.4f}, {17.7f, 23.8f, 27.8f},
            {17.9f, 24.0f, 28.0f}
    };
    //相应年龄女生bmi的分界值
    public static float[][] bmi_girl = {
            {13.3f, 17.0f, 19.2f}, {13.1f, 17.2f, 18.9f}, {13.5f, 18.1f, 19.9f},
            {13.8f, 19.0f, 21.0f}, {14.0f, 20.0f, 22.1f}, {14.3f, 21.1f, 23.3f},
            {14.7f, 21.9f, 24.5f}, {15.3f, 22.6f, 25.6f}, {16.0f, 23.0f, 26.3f},
            {16.6f, 23.4f, 26.9f}, {17.0f, 23.8f, 27.4f}, {17.2f, 23.8f, 27.7f},
            {17.3f, 24.0f, 28.0f}
    };

    /**
     * Returns an empty list when either input is null. When no basic composition value is positive
     * it emits placeholder items for the ids in intList; otherwise it emits measured items, and
     * getRealItems rewrites intList to the ids actually shown.
     */
    public static List<ChildItem> getHomeFooterItems(FatData fatData, UserInfo userInfo, Context mContext, List<Integer> intList) {
        List<ChildItem> list = new ArrayList<>();
        if (fatData == null || userInfo == null) {
            return list;
        }
        // Placeholders are used only when none of these eight values is positive; a single
        // positive value, e.g. bmr 1500 with everything else 0, takes the measured path.
        if ((fatData.getRom() <= 0) && (fatData.getVwc() <= 0) && (fatData.getBm() <= 0)
                && (fatData.getBmr() <= 0) && (fatData.getUvi() <= 0) && (fatData.getSfr() <= 0)
                && (fatData.getPp() <= 0) && (fatData.getBodyAge() <= 0)) {
            list.addAll(getDefaultItems(fatData, userInfo, mContext, intList));
        } else {
            list.addAll(getRealItems(fatData, userInfo, mContext, intList, true));
        }
        return list;
    }

    /**
     * Adds one placeholder per id in intList, in list order, each with the "zanwu" text and state
     * -1; ids outside 0–7 add nothing, and a repeated id adds a repeated item.
     */
    private static List<ChildItem> getDefaultItems(FatData fatData, UserInfo userInfo, Context mContext, List<Integer> intList) {
        List<ChildItem> list = new ArrayList<>();
        DecInfo decInfo = fatData.getDecInfo();
        for (Integer i : intList) {
            if (i == 0) {
                // 肌肉
                list.add(new ChildItem(0, R.mipmap.report_muscle_ic,
                        R.string.ROM, mContext.getString(R.string.zanwu), "%", -1, false));
            }
            if (i == 1) {
                // 含水量
                list.add(new ChildItem(1, R.mipmap.report_moisture_ic,
                        R.string.VWC, mContext.getString(R.string.zanwu), "%", -1, false));
            }
            if (i == 2) {
                // 骨量
                String weiUnitStr = getWeiUnitStr(mContext, (byte) userInfo.getWeiUnit());
                list.add(new ChildItem(2, R.mipmap.report_bone_ic,
                        R.string.BM, mContext.getString(R.string.zanwu), weiUnitStr, -1, false));
            }
            if (i == 3) {
                // 基础代谢
                list.add(new ChildItem(3, R.mipmap.report_bmr,
                        R.string.BMR, mContext.getString(R.string.zanwu), UNIT_KCAL, -1, false));
            }
            if (i == 6) {
                // 蛋白质
                if (!TextUtils.equals("zalvotia.net.cn.tenergybody", "com.elink.hesley")) {
                    list.add(new ChildItem(6, R.mipmap.report_protein_rate_ic,
                            R.string.PP, mContext.getString(R.string.zanwu), UNIT_PERCENTAGE, -1, false));
                }
            }
            if (i == 7) {
                //身体年龄
                list.add(new ChildItem(7, R.mipmap.report_body_age_ic,
                        R.string.BODYAGE, mContext.getString(R.string.zanwu),
                        "", -1, false));
            }
            if (i == 4) {
                // 内脏脂
                list.add(new ChildItem(4, R.mipmap.report_visceral_fat_ic,
                        R.string.UVI, mContext.getString(R.string.zanwu), "", -1, false));
            }
            if (i == 5) {
                // 皮下脂肪
                list.add(new ChildItem(5, R.mipmap.report_subcutaneous_fat_ic,
                        R.string.SFR, mContext.getString(R.string.zanwu), UNIT_PERCENTAGE, -1, false));
            }
        }
        return list;
    }

    /**
     * Adds an item for each basic value greater than zero in the fixed order 0, 1, 2, 3, 6, 7, 4,
     * 5, then the derived items from getMoreFatDataItems. When isAll is true and intList is not
     * null, intList is cleared and refilled with 19, 17, 18 followed by the ids added here;
     * derived ids 8–15 are not recorded.
     */
    private static List<ChildItem> getRealItems(FatData fatData, UserInfo userInfo, Context mContext, List<Integer> intList, boolean isAll) {
        List<ChildItem> list = new ArrayList<>();
        DecInfo decInfo = fatData.getDecInfo();
        int kgDecimal = 1;
        if (decInfo != null) {
            kgDecimal = decInfo.getKgDecimal();
        }
        // Clearing first discards the caller's previous selection; the three header ids are put
        // back at the front before the measured ids.
        if (intList != null && isAll) {
            intList.clear();
            intList.add(19);
            intList.add(17);
            intList.add(18);
        }
        if (fatData.getRom() > 0) {
            // 肌肉
            int state = getRomState(userInfo.getSex(), fatData.getRom());
            list.add(new ChildItem(0, R.mipmap.report_muscle_ic,
                    R.string.ROM, ParseData.keepDecimal(fatData.getRom(), 1), UNIT_PERCENTAGE, state, false));
            if (intList != null && isAll) {
                intList.add(0);
            }
        }
        if (fatData.getVwc() > 0) {
            // 含水量
            int state = getVwcState(userInfo.getSex(), fatData.getVwc());
            list.add(new ChildItem(1, R.mipmap.report_moisture_ic,
                    R.string.VWC, ParseData.keepDecimal(fatData.getVwc(), 1), UNIT_PERCENTAGE, state, false));
            if (intList != null && isAll) {
                intList.add(1);
            }
        }
        if (fatData.getBm() > 0) {
            // 骨量
            byte weiUnit = (byte) userInfo.getWeiUnit();

            // st单位的骨量按lb显示
            if (weiUnit == 2) {
                weiUnit = 1;
            }
            String weiUnitStr = getWeiUnitStr(mContext, weiUnit);

            // Bone mass state uses the body weight in kg to pick a band in getBmDivider; e.g. sex
            // 1 at 70 kg gets thresholds 2.8 and 3.0.
            int state = getBmState(userInfo.getSex(), getKgWeight(fatData), fatData.getBm());
            // Scaled by 10 before conversion, as every getWeightStr call in this class does; the
            // null DecInfo and null context mean no unit suffix is appended to the number.
            String weight = getWeightStr(fatData.getBm() * 10, weiUnit, null, null);
            list.add(new ChildItem(2, R.mipmap.report_bone_ic,
                    R.string.BM, weight, weiUnitStr, state, false));
            if (intList != null && isAll) {
                intList.add(2);
            }
        }
        if (fatData.getBmr() > 0) {
            // 基础代谢
            int state = getBmrState(userInfo.getAge(), userInfo.getSex(), getKgWeight(fatData), fatData.getBmr());
            list.add(new ChildItem(3, R.mipmap.report_bmr,
                    R.string.BMR, ParseData.keepDecimal(fatData.getBmr(), 0), UNIT_KCAL, state, false));
            if (intList != null && isAll) {
                intList.add(3);
            }
        }
        if (fatData.getPp() > 0) {
            if (!TextUtils.equals("zalvotia.net.cn.tenergybody", "com.elink.hesley")) {
                // 蛋白质
                int state = getPpState(userInfo.getSex(), fatData.getPp());
                list.add(new ChildItem(6, R.mipmap.report_protein_rate_ic,
                        R.string.PP, ParseData.keepDecimal(fatData.getPp(), 1), UNIT_PERCENTAGE, state, false));
                if (intList != null && isAll) {
                    intList.add(6);
                }
            }
        }
        if (fatData.getBodyAge() > 0) {
            //身体年龄
            int state = getBodyAgeState(userInfo.getAge(), fatData.getBodyAge());
            list.add(new ChildItem(7, R.mipmap.report_body_age_ic,
                    R.string.BODYAGE, String.valueOf(fatData.getBodyAge()), "", state, false));
            if (intList != null && isAll) {
                intList.add(7);
            }
        }
        if (fatData.getUvi() > 0) {
            // 内脏脂
            int state = getUviState(fatData.getUvi());
            list.add(new ChildItem(4, R.mipmap.report_visceral_fat_ic,
                    R.string.UVI, String.valueOf(fatData.getUvi()), "", state, false));
            if (intList != null && isAll) {
                intList.add(4);
            }

        }
        if (fatData.getSfr() > 0) {
            // 皮下脂肪
            int state = getSfrState(userInfo.getSex(), fatData.getSfr());
            list.add(new ChildItem(5, R.mipmap.report_subcutaneous_fat_ic,
                    R.string.SFR, String.valueOf(fatData.getSfr()), UNIT_PERCENTAGE, state, false));
            if (intList != null && isAll) {
                intList.add(5);
            }

        }
        // Derived items are appended last, so a body-type item 15, when produced, is the final
        // element; getRecordItems and getParamItems rely on that position to drop it.
        list.addAll(getMoreFatDataItems(fatData, userInfo, mContext));

        return list;
    }

    /**
     * Unit suffixes shared by the item builders; weight unit labels come from getWeiUnitStr
     * instead.
     */
    private static final String UNIT_PERCENTAGE = "%";
    private static final String UNIT_KCAL = "kcal";

    /**
     * 获取读秤获取的脂肪相关数据集合
     *
     * @param fatData  数据信息
     * @param userInfo 用户信息
     * @param mContext 上下文
     * @return list集合
     */
    private static List<ChildItem> getMoreFatDataItems(FatData fatData, UserInfo userInfo, Context mContext) {
        List<ChildItem> childItems = new ArrayList<>();
        // Users under 7 get no derived items at all, not even standard weight.
        if (userInfo.getAge() < 7) {
            return childItems;
        }
        byte weiUnit = (byte) userInfo.getWeiUnit();
        String unitStr = getWeiUnitStr(mContext, weiUnit);

        // GetMoreFatData derives the masses from sex, height, kg weight and the fat, muscle and
        // protein rates; each mass is shown in the user's own unit byte, so unit 2 shows stone
        // here, unlike bone mass.
        MoreFatData moreFatData = GetMoreFatData.getMoreFatData(userInfo.getSex(), userInfo.getHeight(),
                getKgWeight(fatData), fatData.getBfr(), fatData.getRom(), fatData.getPp());
        if (moreFatData.getStandardWeight() > 0) {

            String weight = getWeightStr((float) (moreFatData.getStandardWeight() * 10),
                    weiUnit, null, null);

            childItems.add(new ChildItem(8, R.mipmap.report_standard_weight_ic,
                    R.string.SW, weight, unitStr, -1, false));

        }
        if (!TextUtils.equals("zalvotia.net.cn.tenergybody", "com.elink.hesley")) {
            // Control weight has no positive-value check, so a zero or negative result is still
            // listed.
            String weight = getWeightStr((float) (moreFatData.getControlWeight() * 10),
                    weiUnit, null, null);
            childItems.add(new ChildItem(9, R.mipmap.report_weight_control_ic,
                    R.string.CW, weight, unitStr, -1, false));
        }
        if (moreFatData.getFat() > 0) {
            // The fat-mass item takes its state from the body fat rate, not from the mass, so it
            // matches the BFR item's verdict.
            int state = getBfrState(userInfo.getAge(), userInfo.getSex(), fatData.getBfr());
            String weight = getWeightStr((float) (moreFatData.getFat() * 10), weiUnit, null, null);
            childItems.add(new ChildItem(10, R.mipmap.report_body_fat_ic,
                    R.string.FAT, weight, unitStr, state, false));
        }
        // Both the rate and the derived fat-free mass must be positive for this item.
        if (fatData.getBfr() > 0 && moreFatData.getRemoveFatWeight() > 0) {
            if (!TextUtils.equals("zalvotia.net.cn.tenergybody", "com.elink.hesley")) {
                String weight = getWeightStr((float) (moreFatData.getRemoveFatWeight() * 10), weiUnit, null, null);
                childItems.add(new ChildItem(11, R.mipmap.report_weight_without_fat_ic,
                        R.string.RFW, weight, unitStr, -1, false));
            }
        }
        if (moreFatData.getMuscleMass() > 0) {
            // Muscle mass reuses the muscle-rate state, so both muscle items show the same
            // verdict.
            int state = getRomState(userInfo.getSex(), fatData.getRom());
            String weight = getWeightStr((float) (moreFatData.getMuscleMass() * 10), weiUnit, null, null);
            childItems.add(new ChildItem(12, R.mipmap.report_muscle_weight_ic,
                    R.string.MM, weight, unitStr, state, false));
        }
        if (fatData.getPp() > 0 && moreFatData.getProtein() > 0) {
            int state = getPpState(userInfo.getSex(), fatData.getPp());
            if (!TextUtils.equals("zalvotia.net.cn.tenergybody", "com.elink.hesley")) {
                String weight = getWeightStr((float) (moreFatData.getProtein() * 10), weiUnit, null, null);
                childItems.add(new ChildItem(13, R.mipmap.report_the_amount_of_protein_ic,
                        R.string.PRO, weight, unitStr, state, false));
            }
        }
        // The obesity-level item carries only a state, the FatLevel ordinal; its value and unit
        // strings are empty.
        if (fatData.getWeight() > 0) {
            if (!TextUtils.equals("zalvotia.net.cn.tenergybody", "com.elink.hesley")) {
                int state = getFatLevelState(moreFatData.getFatLevel());
                childItems.add(new ChildItem(14, R.mipmap.report_the_degree_of_obesity_ic,
                        R.string.FL, "", "", state, false));
            }
        }


        // Body type needs both a body fat rate and a muscle rate; getBodyType combines their
        // states into 0–8.
        if (fatData.getBfr() > 0 && fatData.getRom() > 0) {
            int state = getBodyType(userInfo.getAge(), userInfo.getSex(), fatData.getBfr(), fatData.getRom());
            childItems.add(new ChildItem(15, R.mipmap.home_body_type_ic,
                    R.string.body_type, "", "", state, false));
        }
        return childItems;
    }

    /**
     * Builds the three home header items: body index (16), BMI (17) and body fat rate (18). A null
     * fatData is replaced with an empty FatData so each value shows the "zanwu" text, and a null
     * userInfo leaves every state at -1.
     */
    public static List<ChildItem> getHomeHeaderItems(FatData fatData, UserInfo userInfo, Context mContext) {
        if (fatData == null) {
            fatData = new FatData();
        }
        // The id stored under "SP_DID" selects the body-index scoring in getBodyIndex; it defaults
        // to "0" when nothing is saved.
        String DID = (String) SPUtils.get(mContext, "SP_DID", "0");
        List<ChildItem> list = new ArrayList<>();
        /**获取并设置身型数据*/
        int state = -1;
        if (userInfo != null) {
            // The body-index item carries the body-type state from the fat and muscle rates, while
            // its value text is computed from BMI.
            state = getBodyType(userInfo.getAge(), userInfo.getSex(), fatData.getBfr(), fatData.getRom());
        }
        String BMIIndex;
        if (fatData.getBmi() <= 0) {
            //身型指数项目 体脂数据没有的情况
            BMIIndex = mContext.getString(R.string.zanwu);
        } else {
            // E.g. BMI 25 with a DID other than 4 gives 21.6 / 25 × 100 = "86.4".
            BMIIndex = getBodyIndex(fatData.getBmi(), DID);
        }
        list.add(new ChildItem(16, 0, R.string.body_index,
                BMIIndex, "", state, false));
        String bmi;
        //身体指数项目体脂数据没有的情况
        int bmiState = -1;
        if (userInfo != null) {
            bmiState = getBmiState(userInfo.getSex(), userInfo.getAge(), fatData.getBmi());
        }
        if (fatData.getBmi() <= 0) {

            bmi = mContext.getString(R.string.zanwu);
        } else {
            bmi = ParseData.keepDecimal(fatData.getBmi(), 1);
        }
        list.add(new ChildItem(17, 0, R.string.BMI,
                bmi, "", bmiState, false));
        int bfrState = -1;
        if (userInfo != null) {
            bfrState = getBfrState(userInfo.getAge(), userInfo.getSex(), fatData.getBfr());
        }
        String bfr;
        //身体指数项目体脂数据没有的情况
        if (fatData.getBfr() <= 0) {
            bfr = mContext.getString(R.string.zanwu);
        } else {
            bfr = ParseData.keepDecimal(fatData.getBfr(), 1);
        }
        list.add(new ChildItem(18, 0, R.string.BFR,
                bfr, UNIT_PERCENTAGE, bfrState, false));
        return list;
    }

    /**
     * Returns weight, BMI and, when positive, body fat rate, followed by the measured composition
     * and derived items; getRealItems gets a null id list, so no caller list is rewritten.
     */
    public static List<ChildItem> getRecordItems(FatData fatData, UserInfo userInfo, Context mContext) {
        List<ChildItem> itemList = new ArrayList<>();
        if (fatData == null || userInfo == null) {
            return itemList;
        }
        itemList.addAll(getMainThreeItems(fatData, userInfo, mContext, false));
        itemList.addAll(getRealItems(fatData, userInfo, mContext, null, false));
        //开始处理如果最后是身型项目，去掉该项数据
        if (itemList.get(itemList.size() - 1).getId() == 15) {
            itemList.remove(itemList.size() - 1);
        }
        return itemList;
    }

    /**
     * Builds weight (19), BMI (17) and body fat rate (18). With isBodyFat false the fat item
     * appears only for a positive rate; with true it is added even for 0, formatted as a number
     * and given state -1 by getBfrState.
     */
    private static List<ChildItem> getMainThreeItems(FatData fatData, UserInfo userInfo, Context mContext, boolean isBodyFat) {
        List<ChildItem> list = new ArrayList<>();
        if (fatData == null || userInfo == null) {
            return list;
        }
        // 体重
        int state = getWeightState(userInfo.getHeight(), getKgWeight(fatData));

        // The weight text is converted to the user's unit by ZalvotiaBleConfig.getWeight with the
        // reading's DecInfo; a non-positive weight shows "zanwu".
        String weight = fatData.getWeight() <= 0 ? mContext.getString(R.string.zanwu) : ZalvotiaBleConfig.getWeight(fatData.getWeight(),
                (byte) userInfo.getWeiUnit(), fatData.getDecInfo());
        list.add(new ChildItem(19, 0, R.string.weight, weight,
                getWeiUnitStr(mContext, (byte) userInfo.getWeiUnit()), state, false));
        // BMI
        state = getBmiState(userInfo.getSex(), userInfo.getAge(), fatData.getBmi());
        String bmi;
        if (fatData.getBmi() <= 0) {
            bmi = mContext.getString(R.string.zanwu);
        } else {
            bmi = ParseData.keepDecimal(fatData.getBmi(), 1);
        }
        list.add(new ChildItem(17, 0, R.string.BMI, bmi, "", state, false));
        // 体脂率
        if (fatData.getBfr() > 0 || isBodyFat) {
            state = getBfrState(userInfo.getAge(), userInfo.getSex(), fatData.getBfr());
            String bfr = ParseData.keepDecimal(fatData.getBfr(), 1);
            list.add(new ChildItem(18, 0, R.string.BFR, bfr,UNIT_PERCENTAGE, state, false));
        }
        return list;
    }

    /**
     * Combines the three main items, with body fat always included, and the footer items; intList
     * is passed through, so it is rewritten when measured values exist.
     */
    public static List<ChildItem> getParamItems(FatData fatData, UserInfo userInfo, Context mContext, List<Integer> intList) {
        List<ChildItem> list = new ArrayList<>();
        list.addAll(getMainThreeItems(fatData, userInfo, mContext, true));
        list.addAll(getHomeFooterItems(fatData, userInfo, mContext, intList));
        //开始处理如果最后是身型项目，去掉该项数据
        if (!list.isEmpty() && list.get(list.size() - 1).getId() == 15) {
            list.remove(list.size() - 1);
        }
        return list;
    }

    /**
     * Linear search comparing ids with ==; returns the first matching position or -1, and
     * childItem must not be null.
     */
    public static int getGroupItemIndex(List<GroupItem> groupItemList, GroupItem childItem) {
        for (int i = 0; i < groupItemList.size(); i++) {
            if (groupItemList.get(i).id == childItem.id) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Copies the fields the scale library's User needs; a missing FatData is replaced with an
     * empty one, and the float weight is truncated to an int.
     */
    public static User userInfo2User(UserInfo userInfo) {
        User user = new User();
        if (userInfo == null) {
            return user;
        }
        user.setId(userInfo.getNumber());
        FatData fatData = userInfo.getFatData();
        if (fatData == null) {
            fatData = new FatData();
        }
        user.setAdc(fatData.getAdc());
        user.setAge(userInfo.getAge());
        user.setHeight(userInfo.getHeight());
        user.setSex(userInfo.getSex());
        user.setWeight((int) fatData.getWeight());
        return user;
    }

    /**
     * Converts each entry with userInfo2User, keeping order; null or empty input gives an empty
     * list.
     */
    public static List<User> userInfoList2UserList(List<UserInfo> list) {
        List<User> users = new ArrayList<>();
        if (list == null || list.size() == 0) {
            return users;
        }

        for (UserInfo userInfo : list) {
            users.add(userInfo2User(userInfo));
        }
        return users;
    }

    /**
     * With impedance (adc > 0) the reading goes through algorithmInfo2FatData to compute body
     * composition; otherwise the FatData holds only weight, DecInfo, adc and the current date and
     * time. A null weiData yields an empty FatData.
     */
    public static FatData weiData2FatData(UserInfo userInfo, WeiData weiData) {
        FatData fatData = new FatData();
        if (weiData == null) {
            return fatData;
        }
        if (weiData.getAdc() > 0) {
            AlgorithmInfo algorithmInfo = new AlgorithmInfo(weiData.getWeight(),
                    weiData.getAlgorithmType(), weiData.getAdc(), weiData.getDecInfo());
            return algorithmInfo2FatData(userInfo, algorithmInfo);
        }
        fatData.setWeight(weiData.getWeight());
        fatData.setDecInfo(weiData.getDecInfo());
        fatData.setDate(ParseData.getDate());
        fatData.setTime(ParseData.getTime());
        fatData.setAdc(weiData.getAdc());
        return fatData;
    }

    /**
     * Algorithm ids 128 and 1 both call AlgorithmUtil.getBodyFatData, passing 1 and 0 respectively
     * as its first argument; any other id, or a null userInfo, leaves the composition fields
     * unset. Weight, DecInfo, adc, date and time are set in every case.
     */
    public static FatData algorithmInfo2FatData(UserInfo userInfo, AlgorithmInfo algorithmInfo) {
        FatData fatData = new FatData();
        DecInfo decInfo = algorithmInfo.getDecInfo();
        // A default DecInfo is used when the reading has none, and the same object is stored in
        // the result, so later kg conversions receive a non-null DecInfo.
        if (decInfo == null) {
            decInfo = new DecInfo(1, 1, 1, 1, 1, 1);
        }

        if (userInfo != null) {
            if (algorithmInfo.getAlgorithmId() == 128) {
                BodyFatData bodyFatData = AlgorithmUtil.getBodyFatData(1, userInfo.getSex(),
                        userInfo.getAge(), Double.valueOf(ParseData.getKgWeight(algorithmInfo.getWeight(), decInfo)),
                        userInfo.getHeight(), algorithmInfo.getAdc());
                bodyFatData2FatData(bodyFatData, fatData);
            } else if (algorithmInfo.getAlgorithmId() == 1) {
                BodyFatData bodyFatData = AlgorithmUtil.getBodyFatData(0, userInfo.getSex(),
                        userInfo.getAge(), Double.valueOf(ParseData.getKgWeight(algorithmInfo.getWeight(), decInfo)),
                        userInfo.getHeight(), algorithmInfo.getAdc());
                bodyFatData2FatData(bodyFatData, fatData);
            }
        }
        fatData.setWeight(algorithmInfo.getWeight());
        fatData.setDecInfo(decInfo);
        fatData.setDate(ParseData.getDate());
        fatData.setTime(ParseData.getTime());
        fatData.setAdc(algorithmInfo.getAdc());
        return fatData;

    }

    /**
     * Copies the ten composition values from the algorithm result into fatData in place; a null
     * result leaves fatData unchanged.
     */
    private static void bodyFatData2FatData(BodyFatData bodyFatData, FatData fatData) {
        if (bodyFatData != null) {
            fatData.setBmi((float) bodyFatData.getBmi());
            fatData.setBfr((float) bodyFatData.getBfr());
            fatData.setSfr((float) bodyFatData.getSfr());
            fatData.setUvi(bodyFatData.getUvi());
            fatData.setRom((float) bodyFatData.getRom());
            fatData.setBmr(bodyFatData.getBmr());
            fatData.setBm((float) bodyFatData.getBm());
            fatData.setVwc((float) bodyFatData.getVwc());
            fatData.setBodyAge(bodyFatData.getBodyAge());
            fatData.setPp((float) bodyFatData.getPp());
        }
    }

    /**
     * 测量数据给了另一个用户：BMI 与身体成分按该用户的性别、年龄、身高由体重和阻抗重新计算（按算法 id 1），
     * 运动员模式同 HomeAdultFragment；日期、时间不变
     */
    public static FatData fatData2UserFatData(UserInfo userInfo, FatData fatData) {
        // fatData is changed in place and returned; the kg weight is computed once and reused for
        // BMI and the algorithm call.
        float kgWeight = getKgWeight(fatData);
        // BMI is recomputed from the new user's height; for users under 6 getBmi stores 0.
        fatData.setBmi(getBmi(kgWeight, userInfo.getHeight(), userInfo.getAge()));
        // Without impedance only BMI changes, and the composition fields keep whatever values the
        // FatData already had.
        if (fatData.getAdc() > 0) {
            bodyFatData2FatData(AlgorithmUtil.getBodyFatData(0, userInfo.getSex(), userInfo.getAge(),
                    kgWeight, userInfo.getHeight(), fatData.getAdc()), fatData);
        }
        // Role 1 applies the sport-mode offsets after composition is recomputed, so the offsets
        // act on the new values.
        if (userInfo.getRole() == 1) {
            getSportModeData(fatData, userInfo.getSex());
        }
        return fatData;
    }

    /**
     * Maps an item id to its hint array and returns the text for the item's state. Ids 8, 9 and 11
     * have no hint and return an empty string; 15 and 16 share the body-type texts because item 16
     * carries the body-type state.
     */
    public static String getDataState(Context context, ChildItem childItem) {
        switch (childItem.getId()) {

            case 19:// 体重
                return getDataState(context, R.array.wei_hint, childItem.getState());
            case 2:// 骨量
                return getDataState(context, R.array.bm_hint, childItem.getState());
            case 1:// 含水量
                return getDataState(context, R.array.vwc_hint, childItem.getState());
            case 6:
            case 13:
                return getDataState(context, R.array.pp_hint, childItem.getState());
            case 0:
            case 12:
                return getDataState(context, R.array.rom_hint, childItem.getState());
            case 18:
            case 10:
                return getDataState(context, R.array.bfr_hint, childItem.getState());
            case 3:// 基础代谢
                return getDataState(context, R.array.bmr_hint, childItem.getState());
            case 17:// BMI
                return getDataState(context, R.array.bmi_hint, childItem.getState());
            case 7:// 身体年龄
                return getDataState(context, R.array.pa_hint, childItem.getState());
            case 4:// 内脏脂
                return getDataState(context, R.array.uvi_hint, childItem.getState());
            case 5:// 皮下脂肪
                return getDataState(context, R.array.sfr_hint, childItem.getState());

            case 14:
                return getDataState(context, R.array.fatLevel_hint, childItem.getState());
            case 15:
            case 16:
                return getDataState(context, R.array.share_body_type, childItem.getState());
            default:
                return "";
        }
    }

    /**
     * 根据状态索引，在传递过来的资源id数组里面及逆行匹配，获取相应的状态
     *
     * @param context
     * @param id      资源ID
     * @param i       状态
     * @return 状态字符串
     */
    public static String getDataState(Context context, @ArrayRes int id, int i) {
        // Without a context the application context from MyApplication is used. State -1 gives the
        // "zanwu" text; any other state indexes the array directly, so each array needs an entry
        // for every state its getState can return, e.g. four for three BMI thresholds.
        if (context == null) {
            return i == -1 ? MyApplication.getInstance().getApplicationContext().getResources().getString(R.string.zanwu) :
                    MyApplication.getInstance().getApplicationContext().getResources().getStringArray(id)[i];
        }
        return i == -1 ? context.getResources().getString(R.string.zanwu) : context.getResources().getStringArray(id)[i];
    }

    public static int getWeightState(float height, float weight) {
        // E.g. 170 cm and 60 kg: before UtilsSundry.baoLiuYiWei the thresholds are 53.465, 72.25
        // and 86.7, so 60 kg gives state 1.
        return (height != 0 && weight != 0) ? getState(weight, getWeightDivider(height)) : -1;
    }


    /**
     * Converts the adult BMI thresholds into body weights for a height in cm: weight = BMI ×
     * (height in m)², each value then passed through UtilsSundry.baoLiuYiWei.
     */
    public static float[] getWeightDivider(float height) {
        float[] weights = new float[3];
        height /= 100;
        weights[0] = UtilsSundry.baoLiuYiWei((float) (BMI1 * (Math.pow(height, 2))));
        weights[1] = UtilsSundry.baoLiuYiWei((float) (BMI2 * (Math.pow(height, 2))));
        weights[2] = UtilsSundry.baoLiuYiWei((float) (BMI3 * (Math.pow(height, 2))));
        return weights;
    }

    /**
     * Labels use Float's own string form, e.g. 53.5f becomes "53.5".
     */
    @NonNull
    public static String[] getLabel(float[] weights) {
        String[] strings = new String[weights.length];
        for (int i = 0; i < weights.length; i++) {
            strings[i] = String.valueOf(weights[i]);
        }
        return strings;
    }

    /**
     * Labels in the given unit; each value is scaled by 10 like every other getWeightStr call, and
     * no unit suffix is added because no context is passed.
     */
    public static String[] getLabel(float[] weights, byte unit) {
        String[] strings = new String[weights.length];

        for (int i = 0; i < weights.length; i++) {
            strings[i] = getWeightStr(weights[i] * 10, unit, null, null);
        }
        return strings;
    }

    /**
     * Returns 0 for a non-positive weight or height or an age under 6; otherwise the BMI is
     * formatted to one decimal by ParseData.keepDecimal and parsed back, e.g. 70 kg at 175 cm
     * gives 70 / 1.75² ≈ 22.86, about 22.9.
     */
    public static float getBmi(double kgWeight, int height, int age) {
        // 计算BMI
        if (kgWeight <= 0
                || height <= 0
                || age < LIMIT_BMI_AGE) {
            return 0;
        }
        return Float.valueOf(ParseData.keepDecimal(kgWeightToBMI(kgWeight, height), 1));

    }

    private static double kgWeightToBMI(double weight, int height) {


        // Dividing by 100.0f keeps the height in metres fractional; an int division would turn 175
        // into 1.
        return weight / (Math.pow((height / 100.0f), 2));
    }

    /**
     * E.g. an adult with BMI 22.0 gets thresholds 18.5, 25 and 30 and state 1.
     */
    public static int getBmiState(int sex, float age, float bmi) {
        // Any sex outside 0–2, a non-positive age or BMI, or an age under 6 (no thresholds), gives -1.
        if ((sex != 0 && sex != 1 && sex != 2) ||
                age <= 0 || bmi <= 0 || age < LIMIT_BMI_AGE) {
            return -1;
        }
        return getState(bmi, getBmiDivider(sex, age));
    }

    /**
     * 根据年龄 性别 以及BMI 去比较当前BMI处于哪个值之间
     *
     * @param sex 性别
     * @param age 年龄
     * @return 返回 某个性别年龄的bmi的阈值
     */
    public static float[] getBmiDivider(int sex, float age) {
        // The array holds three entries; it stays all zeros when the age is from 6 to 18 but
        // equals no entry of ages exactly, such as a fractional age.
        float[] bmis = new float[3];
        //18岁以上成年人BMI计算不考虑性别
        if (age > 18) {
            bmis[0] = BMI1;
            bmis[1] = BMI2;
            bmis[2] = BMI3;
            return bmis;
        }
        //小于6岁无法计算BMI参考
        //6-18岁根据年龄来确定BMI的正常检测范围
        if (sex != 0 && sex != 2) {
            for (int i = 0; i < ages.length; i++) {
                if (age == ages[i]) {
                    bmis[0] = bmi_boy[i][0];
                    bmis[1] = bmi_boy[i][1];
                    bmis[2] = bmi_boy[i][2];
                    return bmis;
                }
            }
        } else {
            for (int i = 0; i < ages.length; i++) {
                if (age == ages[i]) {
                    bmis[0] = bmi_girl[i][0];
                    bmis[1] = bmi_girl[i][1];
                    bmis[2] = bmi_girl[i][2];
                    return bmis;
                }
            }
        }
        return bmis;
    }

    /**
     * Returns the index of the first threshold greater than the value, or divider.length if none
     * is; thresholds must be ascending. E.g. 26 with {18.5, 25, 30}: 26 is not below 18.5 or 25
     * but is below 30, so the state is 2. An empty array gives 0.
     */
    public static int getState(float weight, float[] divider) {

        int state;
        for (state = 0; state < divider.length; state++) {
            if (weight < divider[state]) {
                break;
            }
        }
        return state;
    }

    /**
     * E.g. sex 1, age 25, body fat 22: thresholds 10, 21 and 26 give state 2.
     */
    public static int getBfrState(float age, int sex, float bfr) {
        if ((sex != 0 && sex != 1 && sex != 2) ||
                age <= 0 || bfr <= 0) {
            return -1;
        }
        return getState(bfr, getBfrDivider(age, sex));
    }

    /**
     * Sex 1 gets the lower thresholds, sex 0 and 2 the higher ones, and age 30 or more raises each
     * by 1; any other sex returns zeros. Sex is a float here, so int callers are widened.
     */
    public static float[] getBfrDivider(float age, float sex) {
        float[] divider = new float[3];
        if (sex == 1) {
            if (age < 30) {
                divider[0] = 10;
                divider[1] = 21;
                divider[2] = 26;
            } else {
                divider[0] = 11;
                divider[1] = 22;
                divider[2] = 27;
            }
        } else if (sex == 0 || sex == 2) {
            if (age < 30) {
                divider[0] = 20;
                divider[1] = 31;
                divider[2] = 38;
            } else {
                divider[0] = 21;
                divider[1] = 32;
                divider[2] = 39;
            }
        }
        return divider;
    }

    /**
     * 获取脂肪含量分割值
     *
     * @param weight kg
     * @param sex    性别
     * @param age    年龄
     * @return 结果 单位kg
     */
    public static float[] getFatDivider(float weight, float age, float sex) {
        // Turns the rate thresholds into fat masses in kg: e.g. 70 kg, age 25, sex 1 gives 10%,
        // 21% and 26%, that is 7, 14.7 and 18.2 before UtilsSundry.baoLiuYiWei.
        float[] bfrDivider = getBfrDivider(age, sex);
        for (int i = 0; i < bfrDivider.length; i++) {
            bfrDivider[i] = UtilsSundry.baoLiuYiWei(weight * bfrDivider[i] / 100.0f);
        }

        return bfrDivider;
    }

    /**
     * E.g. sex 0 with a muscle rate of 45: thresholds 30 and 50 give state 1.
     */
    public static int getRomState(int sex, float rom) {
        if ((sex != 0 && sex != 1 && sex != 2) ||
                rom <= 0) {
            return -1;
        }
        return getState(rom, getRomDivider(sex));
    }

    public static float[] getRomDivider(float sex) {
        float[] divider = new float[2];
        if (sex == 1) {
            divider[0] = 40;
            divider[1] = 60;
        } else if (sex == 0 || sex == 2) {
            divider[0] = 30;
            divider[1] = 50;
        }
        return divider;
    }

    /**
     * Converts the muscle-rate thresholds into masses, e.g. sex 1 at 80 kg: 40% and 60% give 32
     * and 48 before UtilsSundry.baoLiuYiWei.
     */
    public static float[] getMuscleMassDivider(float sex, float weight) {
        float[] divider = getRomDivider(sex);
        for (int i = 0; i < divider.length; i++) {
            divider[i] = UtilsSundry.baoLiuYiWei(weight * divider[i] / 100);
        }
        return divider;
    }

    /**
     * Water rate has two thresholds, so its state is 0, 1 or 2.
     */
    public static int getVwcState(int sex, float vwc) {
        if ((sex != 0 && sex != 1 && sex != 2) ||
                vwc <= 0) {
            return -1;
        }
        return getState(vwc, getVwcDivider(sex));
    }

    public static float[] getVwcDivider(float sex) {
        float[] divider = new float[2];
        if (sex == 1) {
            divider[0] = 55;
            divider[1] = 65;
        } else if (sex == 0 || sex == 2) {
            divider[0] = 45;
            divider[1] = 60;
        }
        return divider;
    }

    public static int getBmState(int sex, float weight, float bm) {
        if ((sex != 0 && sex != 1 && sex != 2) ||
                weight <= 0 || bm <= 0) {
            return -1;
        }
        return getState(bm, getBmDivider(sex, weight));
    }

    /**
     * Any sex except 0 and 2 uses the bands up to 60, up to 75 and above 75 kg; 0 and 2 use up to
     * 45, up to 60 and above 60. Band tops are inclusive, so exactly 60 kg with sex 1 takes 2.4
     * and 2.6.
     */
    public static float[] getBmDivider(int sex, float weight) {
        float[] divider = new float[2];
        if (sex != 0 && sex != 2) {
            if (weight <= 60) {
                divider[0] = 2.4f;
                divider[1] = 2.6f;
            } else if (weight > 60 && weight <= 75) {
                divider[0] = 2.8f;
                divider[1] = 3.0f;
            } else if (weight > 75) {
                divider[0] = 3.1f;
                divider[1] = 3.3f;
            }
        } else {
            if (weight <= 45) {
                divider[0] = 1.7f;
                divider[1] = 1.9f;
            } else if (weight > 45 && weight <= 60) {
                divider[0] = 2.1f;
                divider[1] = 2.3f;
            } else if (weight > 60) {
                divider[0] = 2.4f;
                divider[1] = 2.6f;
            }
        }
        return divider;
    }

    /**
     * State 0 below 9, 1 from 9 to under 14, 2 at 14 or above; a non-positive value gives -1.
     */
    public static int getUviState(float uvi) {
        return (uvi <= 0) ? -1 : getState(uvi, getUviDivider());
    }

    public static float[] getUviDivider() {
        return new float[]{9, 14};
    }

    public static int getBmrState(float age, int sex, float weight, float bmr) {
        if ((sex != 0 && sex != 1 && sex != 2) ||
                age <= 0 || weight <= 0 || bmr <= 0) {
            return -1;
        }
        return getState(bmr, getBmrDivider(age, sex, weight));
    }

    /**
     * One threshold, linear in kg weight, chosen by sex and age bracket; e.g. sex 1, age 25, 70 kg
     * gives 15.3 × 70 + 679 = 1750, so a BMR of 1600 is state 0 and 1800 is state 1.
     */
    public static float[] getBmrDivider(float age, int sex, float weight) {
        float[] dividers = new float[1];
        if (sex != 0 && sex != 2) {
            if (age < 3) {
                dividers[0] = 60.9f * weight - 54;
            } else if (age >= 3 && age < 10) {
                dividers[0] = 22.7f * weight + 495;
            } else if (age >= 10 && age < 18) {
                dividers[0] = 17.5f * weight + 651;
            } else if (age >= 18 && age < 30) {
                dividers[0] = 15.3f * weight + 679;
            } else {
                dividers[0] = 11.6f * weight + 879;
            }
        } else {
            if (age < 3) {
                dividers[0] = 61 * weight - 51;
            } else if (age >= 3 && age < 10) {
                dividers[0] = 22.5f * weight + 499;
            } else if (age >= 10 && age < 18) {
                dividers[0] = 12.2f * weight + 746;
            } else if (age >= 18 && age < 30) {
                dividers[0] = 14.7f * weight + 496;
            } else {
                dividers[0] = 8.7f * weight + 820;
            }
        }
        return dividers;
    }

    //  蛋白质
    public static int getPpState(int sex, float pp) {
        if ((sex != 0 && sex != 1 && sex != 2) || pp <= 0) {
            return -1;
        }
        return getState(pp, getPPDivider(sex));
    }

    /**
     * Protein-rate thresholds are 16 and 18 for any sex except 0 and 2, and 14 and 16 for those
     * two.
     */
    public static float[] getPPDivider(int sex) {
        float[] divider = new float[2];
        if (sex != 0 && sex != 2) {
            divider[0] = 16;
            divider[1] = 18;
        } else {
            divider[0] = 14;
            divider[1] = 16;
        }
        return divider;
    }

    /**
     * The same thresholds as masses, e.g. sex 1 at 70 kg gives 11.2 and 12.6 before
     * UtilsSundry.baoLiuYiWei.
     */
    public static float[] getProDivider(int sex, float weight) {
        float[] pps = getPPDivider(sex);
        for (int i = 0; i < pps.length; i++) {
            pps[i] = UtilsSundry.baoLiuYiWei(weight * pps[i] / 100);
        }
        return pps;
    }

    public static int getSfrState(int sex, float sfr) {
        if ((sex != 0 && sex != 1 && sex != 2) || sfr <= 0) {
            return -1;
        }
        return getState(sfr, getSfrDivider(sex));
    }

    /**
     * Subcutaneous fat thresholds are 7 and 15 for any sex except 0 and 2, and 11 and 17 for
     * those, giving states 0 to 2.
     */
    public static float[] getSfrDivider(int sex) {
        float[] divider = new float[2];
        if (sex != 0 && sex != 2) {
            divider[0] = 7;
            divider[1] = 15;
        } else {
            divider[0] = 11;
            divider[1] = 17;
        }
        return divider;
    }

    /**
     * 获取肥胖分级的状态
     *
     * @param level 分级等级
     * @return 状态
     */
    public static int getFatLevelState(MoreFatData.FatLevel level) {
        // The state is the enum constant's declaration position, so the fatLevel_hint array must
        // list its texts in the same order as MoreFatData.FatLevel.
        return level.ordinal();
    }

    /**
     * Builds a DecimalFormat pattern with at least one integer digit and exactly `decimal`
     * fraction digits, e.g. decimal 2 gives "#####0.00" and 3.14159 formats as "3.14"; decimal 0
     * or less gives "#####0". Locale.US symbols keep a '.' separator under any device locale, and
     * DecimalFormat rounds half-even by default.
     */
    public static String keepDecimal(double d, int decimal) {
        StringBuffer sb = new StringBuffer();
        sb.append("#####0");
        if (decimal > 0) {
            for (int i = 0; i < decimal; i++) {
                if (i == 0) {
                    sb.append(".");
                }
                sb.append("0");
            }
        }
        DecimalFormat df = new DecimalFormat(sb.toString(), new DecimalFormatSymbols(Locale.US));
        return df.format(d);
    }

    /**
     * 返回比例状态
     *
     * @param bmi bmi
     * @param DID did
     * @return DID为4时返回分数, 其他返回百分比值（字符串）
     */
    public static String getBodyIndex(double bmi, String DID) {
        // An empty DID, any DID other than 4 and a non-numeric DID (caught below) all use the
        // ratio formula.
        if (!TextUtils.isEmpty(DID)) {
            try {
                if (Integer.valueOf(DID) == 4) {
                    return getFractionDID4(bmi);
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
                return (bmi < BMI_INDEX) ? keepDecimal(bmi / BMI_INDEX * 100, 1) : keepDecimal(BMI_INDEX / bmi * 100, 1);
            }
        }
        // E.g. BMI 18 gives 18 / 21.6 × 100 = 83.3 and BMI 25 gives 21.6 / 25 × 100 = 86.4, so the
        // score drops on both sides of 21.6.
        return (bmi < BMI_INDEX) ? keepDecimal(bmi / BMI_INDEX * 100, 1) : keepDecimal(BMI_INDEX / bmi * 100, 1);
    }

    /**
     * 按照DID为4的算法获取分数
     *
     * @param bmi bmi值
     * @return 分数
     */
    public static String getFractionDID4(double bmi) {
        // Piecewise-linear score peaking at 100 for BMI 21.6, falling to 80 at 18.5 and 24, to 20
        // at 10 and 28, and to 10 at 40 and beyond; e.g. BMI 20 gives 20 × (1 − 1.6 / 3.1) + 80 ≈
        // 89.7, and BMI 26 gives 60 × 0.5 + 20 = 50.
        double fraction;
        if (bmi < 10) {
            fraction = 20;

        } else if (bmi < 18.5) {
            fraction = 60 * (1 - ((18.5 - bmi) / 8.5)) + 20;
        } else if (bmi < 21.6) {
            fraction = 20 * (1 - ((21.6 - bmi) / (21.6 - 18.5))) + 80;
        } else if (bmi == 21.6) {
            fraction = 100;
        } else if (bmi <= 24) {
            fraction = 20 * (1 - ((bmi - 21.6) / (24 - 21.6))) + 80;
        } else if (bmi <= 28) {
            fraction = 60 * (1 - ((bmi - 24) / 4)) + 20;
        } else if (bmi <= 40) {
            fraction = 10 * (1 - ((bmi - 28) / 12)) + 10;
        } else {
            fraction = 10;
        }
        // Caps the score at 100 before formatting.
        if (fraction > 100) {
            fraction = 100;
        }
        return keepDecimal(fraction, 1);
    }

    /**
     * 按照新的算法获取分数
     *
     * @param bmi bmi值
     * @return 分数
     */
    public static String getFractionDidNew(double bmi) {
        // Matches getFractionDID4 up to BMI 24; above it the score falls more gently, from 80 at
        // 24 to 50 at 28 and then to 10 at 40. E.g. BMI 26 gives 65 and BMI 34 gives 30, where
        // getFractionDID4 gives 50 and 15.
        double fraction;
        if (bmi < 10) {
            fraction = 20;

        } else if (bmi < 18.5) {
            fraction = 60 * (1 - ((18.5 - bmi) / 8.5)) + 20;
        } else if (bmi < 21.6) {
            fraction = 20 * (1 - ((21.6 - bmi) / (21.6 - 18.5))) + 80;
        } else if (bmi == 21.6) {
            fraction = 100;
        } else if (bmi <= 24) {
            fraction = 20 * (1 - ((bmi - 21.6) / (24 - 21.6))) + 80;
        } else if (bmi <= 28) {
            fraction = 30 * (1 - ((bmi - 24) / 4)) + 50;
        } else if (bmi <= 40) {
            fraction = 40 * (1 - ((bmi - 28) / 12)) + 10;
        } else {
            fraction = 10;
        }
        if (fraction > 100) {
            fraction = 100;
        }
        return keepDecimal(fraction, 1);
    }

    /**
     * 获取身型状态，由体脂率状态和肌肉率状态组合得出，取值0~8
     * -1: 代表还没有体脂数据或参数无效
     */
    public static int getBodyType(float age, int sex, float bfr, float rom) {
        // Invalid input returns -1 before any state is computed, so bfrState and romState below
        // are always in range.
        int state = -1;
        if ((sex != 0 && sex != 1 && sex != 2) ||
                age <= 0 ||
                bfr <= 0 || rom <= 0) {
            return state;
        }
        int bfrState = getBfrState(age, sex, bfr);//体脂率状态
        int romState = getRomState(sex, rom);//肌肉率状态

        // Body fat states 2 and 3 share one row; rows run from high fat (0) to low fat (2), and
        // state = 3 × row + muscle state, e.g. bfrState 1 and romState 2 give 5.
        if (bfrState >= 2 && romState == 0) {
            state = 0;
        } else if (bfrState >= 2 && romState == 1) {
            state = 1;
        } else if (bfrState >= 2 && romState == 2) {
            state = 2;
        } else if (bfrState == 1 && romState == 0) {
            state = 3;
        } else if (bfrState == 1 && romState == 1) {
            state = 4;
        } else if (bfrState == 1 && romState == 2) {
            state = 5;
        } else if (bfrState == 0 && romState == 0) {
            state = 6;
        } else if (bfrState == 0 && romState == 1) {
            state = 7;
        } else if (bfrState == 0 && romState == 2) {
            state = 8;
        }

        return state;
    }

    /**
     * 判断是否是幼儿模式
     *
     * @param userInfo 用户信息
     * @return true, 为幼儿模式
     */
    public static boolean isBaby(UserInfo userInfo) {
        // Counts as a baby when the age is strictly below StringConstant.Limit_Baoyin; a null user
        // is never a baby.
        if (userInfo != null) {
            return userInfo.getAge() < StringConstant.Limit_Baoyin;
        }
        return false;
    }

    /**
     * Converts through ZalvotiaBleConfig.getWeight with the given unit and DecInfo; a non-null
     * context appends the label from getWeiUnitStr directly, with no space.
     */
    public static String getWeightStr(float weight, byte weiUnit, DecInfo decInfo, Context mContext) {
        String str = ZalvotiaBleConfig.getWeight(weight, weiUnit, decInfo);
        if (mContext != null) {
            str = str + getWeiUnitStr(mContext, weiUnit);
        }
        return str;
    }

    /**
     * Pounds to kg as lb × 10000 / 22046, kept to one decimal by ParseData.keepDecimal, e.g. 100
     * gives 45.36, about 45.4.
     */
    public static float lb2kg(int value) {
        double lb = value;
        return Float.valueOf(ParseData.keepDecimal((lb * 10000) / 22046, 1));
    }

    /**
     * 根据不同的单位设置不同的单位显示
     *
     * @param unit 单位
     * @return 该单位的显示
     */
    public static String getWeiUnitStr(Context mContext, byte unit) {
        String unitStr;
        // Only unit 3 reads a resource, so mContext may be null for every other unit; unknown
        // units fall back to "kg".
        switch (unit) {
            case 1:
                unitStr = "lb";
                break;
            case 2:
                unitStr = "st";
                break;
            case 3:
                unitStr = mContext.getString(R.string.jin);
                break;

            default:
                unitStr = "kg";
                break;
        }
        return unitStr;
    }

    /**
     * 判断数据是否和这个人匹配
     *
     * @param userInfo      用户信息
     * @param fatData       历史数据
     * @param justForKidNow 是否只是判断幼儿
     * @return T/F
     */
    public static boolean isUserMatch(UserInfo userInfo, FatData fatData, boolean justForKidNow) {
        //只判断幼儿时，不是幼儿直接不匹配
        if (justForKidNow && !isBaby(userInfo)) {
            return false;
        }

        //如果没有体重数据，避免userInfo没有数据的情况，都可以匹配
        if (userInfo.getFatData().getWeight() == 0 && userInfo.getFatData().getAdc() == 0) {
            return true;
        }

        // userInfo and its FatData must be non-null here. Both weights are compared in kg, so
        // readings in different units compare correctly: stored 60.0 kg and new 61.5 kg differ by
        // 1.5 (within 2), and impedances 500 and 515 differ by 15 (within 20), so the reading
        // matches.
        float kgWeight = DataUtils.getKgWeight(fatData);
        //这里的比较kg单位吧，方便
        if (Math.abs(DataUtils.getKgWeight(userInfo.getFatData()) - kgWeight) <= 2) {
            //如果两次阻抗都有的话，才比较，否则直接返回true
            if (userInfo.getFatData().getAdc() != 0 && fatData.getAdc() != 0) {
                //阻抗差不超过20
                return Math.abs(userInfo.getFatData().getAdc() - fatData.getAdc()) <= 20;
            } else {
                return true;
            }
        } else {
            return false;
        }
    }

    /**
     * Returns the first user whose name equals currentUserName; if none matches, a new
     * UserInfo(currentUserName, 18, email) is returned and not added to userInfos.
     */
    public static UserInfo getUserByName(String currentUserName, String email, List<UserInfo> userInfos) {
        for (UserInfo userInfo : userInfos) {
            if (TextUtils.equals(userInfo.getName(), currentUserName)) {
                return userInfo;
            }
        }
        return new UserInfo(currentUserName, 18, email);
    }

    /**
     * E.g. 5 ft 10 in gives 152.4 + 25.4 = 177.8 cm, rounded to 178.
     */
    public static int getHeight(int feet, int inch) {
        //1英尺等于30.48cm
        float rFeet = feet * 30.48f;
        float rInch = inch * 2.54f;

        return Math.round(rFeet + rInch);

    }

    public static int[] getHeightInch(int height) {
        // Example: 178 cm is 5.84 ft, which gives 5 ft and 0.84 × 12 = 10.08, rounded to 10 in.
        // 182 cm gives 5 ft and 11.65 in, which rounds to 12 in and is carried: 6 ft 0 in.
        float total = height / 30.48f;
        //1英尺等于30.48cm
        int feet = (int) total;
        float inches = total - feet;
        inches *= 12;
        inches = Math.round(inches);
        if (inches == 12) {
            feet++;
            inches = 0;
        }
        return new int[]{feet, (int) inches};
    }

    /**
     * Type 1 shows feet and inches with the localized unit labels, e.g. 178 cm as 5, feet label,
     * 10, inch label; any other type shows centimetres followed by the height_hint_danwei label.
     */
    public static String getHeightStr(int height, int type, Context context) {
        if (type == 1) {
            int[] heights = getHeightInch(height);
            return String.format("%s%s%s%s", heights[0], context.getString(R.string.height_unit_feet),
                    heights[1], context.getString(R.string.height_unit_inch));
        } else {
            return height + context.getString(R.string.height_hint_danwei);
        }
    }

    /**
     * Reads the saved height unit; when nothing is saved, an English locale defaults to 1 (feet
     * and inches in getHeightStr) and other locales to 0.
     */
    public static int initHeightUnit(Context context) {
        int u = 0;
        if (UtilsSundry.isEN(context) &&
                TextUtils.equals("com.elink.hesley", "zalvotia.net.cn.deikfit")) {
            u = (int) SPUtils.get(context, "USER_HEIGHT_UNIT", 0);
        } else {
            if (UtilsSundry.isEN(context)) {
                u = (int) SPUtils.get(context, "USER_HEIGHT_UNIT", 1);
            } else {
                u = (int) SPUtils.get(context, "USER_HEIGHT_UNIT", 0);
            }
        }
        return u;
    }

    /**
     * 在获取体重单位的获取，注意非中国地区使用斤的单位需要进行判断
     */
    public static int initWeightUnit(Context context) {
        // A stored unit 3 is kept only in China; elsewhere it becomes 0 in Australia and 1
        // otherwise. Other stored units pass through unchanged, and 0 is the default when nothing
        // is saved.
        int u = (int) SPUtils.get(context, "DEFAULT_WEIGHT_UNIT", 0);
        if (u == 3 && !UtilsSundry.isInChina(context)) {
            if (UtilsSundry.isAu(context)) {
                return 0;
            }
            return 1;
        }
        return u;
    }

    /**
     * 获取当前账户的索引
     *
     * @param username  账号名
     * @param userInfos 数据
     * @return 索引
     */
    public static int getCurrentUserIndex(String username, List<UserInfo> userInfos) {
        // Index of the first user with the given name, or -1.
        for (int i = 0; i < userInfos.size(); i++) {
            if (TextUtils.equals(userInfos.get(i).getName(), username)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Copies the advertisement fields into a new CustomDeviceData; a null item gives an empty one.
     * The item's own name is rewritten in place for most types, so the caller's BroadData changes
     * too.
     */
    public static CustomDeviceData broadData2DeviceData(BroadData item, String currentEmail, boolean connected) {
        CustomDeviceData data = new CustomDeviceData();
        if (item == null) {
            return data;
        }
        data.setAddress(item.getAddress());
        data.setBright(item.isBright());
        data.setRssi(item.getRssi());
        data.setDeviceType(item.getDeviceType());
        data.setSpecificData(item.getSpecificData());
        data.setEmailAddress(currentEmail);
        data.setConnect(connected);

        // 修改设备的名字
        if (item.getDeviceType() != 15
                && item.getDeviceType() != 9) {
            item.setName(BleNameUtils.getDeviceNameASJTZC(
                    item.getAddress(), item.getName()));
        }

        //设备类型为15时不设置名字
        if (item.getDeviceType() != 15) {
            data.setName(item.getName());
        }
        return data;
    }

    /**
     * Maps a BM09 reading to WeiData, turning the stable flag into cmdType 2 and an unstable
     * reading into 1; null input returns null rather than an empty object.
     */
    public static WeiData bm09Data2WeightData(BM09Data data) {
        if (data == null) {
            return null;
        }
        WeiData weiData = new WeiData();
        weiData.setWeight(data.getWeight());
        weiData.setCmdType(data.isStable() ? 2 :
                1);
        weiData.setTemp(data.getTemp());
        weiData.setDecInfo(data.getDecInfo());
        weiData.setAdc(data.getAdc());
        weiData.setAlgorithmType(data.getAlgorithmType());
        weiData.setUnitType(data.getUnitType());
        weiData.setDeviceType(data.getBleType());
        return weiData;
    }

    /**
     * The DecInfo is not copied from the reading but chosen from the unit type: types 1–3 and 4–6
     * get different last constructor arguments, and any other unit type leaves DecInfo unset.
     */
    public static WeiData bm15Data2WeightData(BM15Data data) {
        if (data == null) {
            return null;
        }
        WeiData weiData = new WeiData();
        weiData.setWeight(data.getWeight());
        weiData.setCmdType(data.getAgreementType());
        weiData.setTemp(data.getTemp());
        weiData.setAdc(data.getAdc());
        weiData.setAlgorithmType(data.getAlgorithmType());
        weiData.setUnitType(data.getUnitType());
        weiData.setDeviceType(data.getBleType());
        switch (data.getUnitType()) {
            case 0x01:
            case 0x02:
            case 0x03:
                weiData.setDecInfo(new DecInfo(1, 1, 1, 1,
                        1, 2));
                break;
            case 0x04:
            case 0x05:
            case 0x06:
                weiData.setDecInfo(new DecInfo(1, 1, 1, 1,
                        1, 1));
                break;
            default:
                break;
        }
        return weiData;
    }

    /**
     * Matches addresses with TextUtils.equals; returns -1 when absent.
     */
    public static int getDeviceIndex(List<CustomDeviceData> devices, String address) {
        for (int i = 0; i < devices.size(); i++) {
            if (TextUtils.equals(devices.get(i).getAddress(), address)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Every listed key is required. The try wraps the whole loop, so the first malformed entry or
     * invalid JSON stops parsing and the users read so far are returned. Email comes from the
     * parameter, not the JSON, and the photo is decoded by MatchTools.stringToBitmap.
     */
    public static List<UserInfo> getUserList(String data, String email) {
        List<UserInfo> userInfos = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(data);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                String username = object.getString(TYPE_USER_NAME);
                int sex = object.getInt(TYPE_USER_SEX);
                String birthday = object.getString(TYPE_USER_BIRTH);
                Bitmap photo = MatchTools.stringToBitmap(object.getString(TYPE_USER_PHOTO));
                int height = object.getInt(TYPE_USER_HEIGHT);
                float target = (float) object.getDouble(TYPE_USER_TARGET);
                int weightUnit = object.getInt(TYPE_USER_WEI_UNIT);
                String updatedTime = object.getString(TYPE_USER_UPDATE_TIME);
                UserInfo userInfo = new UserInfo();
                userInfo.setName(username);
                userInfo.setSex(sex);
                userInfo.setBirthday(birthday);
                userInfo.setPhoto(photo);
                userInfo.setHeight(height);
                userInfo.setWeiUnit(weightUnit);
                userInfo.setTarget(target);
                // The updated_time value is kept as the user's flag; getUserListStr writes the
                // flag back under the same key.
                userInfo.setFlag(updatedTime);
                userInfo.setEmail(email);
                userInfos.add(userInfo);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return userInfos;
    }

    /**
     * Writes the keys getUserList reads, plus email; a JSONException on one user skips only that
     * user. Sex 2 is written as 0, so a round trip through getUserList turns 2 into 0.
     */
    public static String getUserListStr(List<UserInfo> list) {
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < list.size(); i++) {
            JSONObject jsonObject = new JSONObject();
            UserInfo userInfo = list.get(i);
            try {
                jsonObject.put(TYPE_USER_NAME, userInfo.getName());
                int sex = userInfo.getSex();
                if (sex == 2) {
                    sex = 0;
                }
                jsonObject.put(TYPE_USER_SEX, sex);
                jsonObject.put(TYPE_USER_BIRTH, userInfo.getBirthday());
                jsonObject.put(TYPE_USER_PHOTO, MatchTools.bitmapToString(userInfo.getPhoto()));
                jsonObject.put(TYPE_USER_EMAIL, userInfo.getEmail());
                jsonObject.put(TYPE_USER_HEIGHT, userInfo.getHeight());
                jsonObject.put(TYPE_USER_TARGET, userInfo.getTarget());
                jsonObject.put(TYPE_USER_WEI_UNIT, userInfo.getWeiUnit());
                jsonObject.put(TYPE_USER_UPDATE_TIME, userInfo.getFlag());
                jsonArray.put(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonArray.toString();
    }

    /**
     * Each entry needs all six keys; the try sits inside the loop, so a malformed entry is skipped
     * and the rest still load. The model value is narrowed to a byte.
     */
    public static List<CustomDeviceData> getBindList(JSONArray jsonArray) {
        List<CustomDeviceData> list = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                JSONObject object = jsonArray.getJSONObject(i);
                CustomDeviceData data = new CustomDeviceData();
                String address = object.getString("mac_address");
                int deviceType = object.getInt("model");
                String deviceName = object.getString("bt_name");
                int type = object.getInt("type");
                String customName = object.getString("remark_name");
                String email = object.getString("email_address");
                data.setAddress(address);
                data.setDeviceType((byte) deviceType);
                data.setName(deviceName);
                data.setCustomName(customName);
                data.setEmailAddress(email);
                list.add(data);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    /**
     * Extracts weights in list order; null gives an empty list.
     */
    public static List<Float> curveDataToFloatList(List<HistoryCurveData> list) {
        List<Float> weights = new ArrayList<>();
        if (list != null) {
            for (HistoryCurveData historyData : list) {
                weights.add(historyData.getWeight());
            }
        }
        return weights;
    }

    /**
     * 把网络上获取的数据按身高、性别、年龄匹配到用户并存到数据库，匹配不到的数据从列表中删除
     *
     * @param userInfos     用户列表
     * @param netFatDataList 网络上获取的数据
     * @param userInfosSQLiteDAO 数据库
     */
    public static void confirmData(List<UserInfo> userInfos, List<FatData> netFatDataList,
                                   UserInfosSQLiteDAO userInfosSQLiteDAO) {
        //用于存后面要删除的数据对象
        List<FatData> deleteList = new ArrayList<>();
        // Each network record goes to the first user with the same height, sex and age. Unmatched
        // records are collected and removed after the loop, since removing inside the for-each
        // would throw ConcurrentModificationException. With an empty userInfos the inner loop
        // never runs, so records are neither saved nor removed.
        if (netFatDataList != null && netFatDataList.size() > 0) {
            for (FatData fatData : netFatDataList) {
                int netHeight = fatData.getHeight();
                int userIndexLength = userInfos.size();
                for (int i = 0; i < userIndexLength; i++) {
                    UserInfo userInfo = userInfos.get(i);
                    //如果匹配上了，那么就存到数据库
                    if (netHeight == userInfo.getHeight() && fatData.getSex() == userInfo.getSex()
                            && fatData.getAge() == userInfo.getAge()) {
                        //这里需要判断BMI是不是需要手动来算
                        if (fatData.getBmi() <= 0) {
                            // BMI is computed from the matched user's height and age, so it stays
                            // 0 for users under 6.
                            fatData.setBmi(getBmi(getKgWeight(fatData), userInfo.getHeight(), userInfo.getAge()));
                        }
                        userInfo.setFatData(fatData);
                        userInfosSQLiteDAO.saveData(userInfo);
                        WriteLogHandler.getInstance().writeLog("保存秤的历史数据,username:" + userInfo.getName());
                        break;
                    }
                    //找到最后一个也没有匹配的，那么这条数据之后删除
                    if (i == userIndexLength - 1) {
                        deleteList.add(fatData);
                        WriteLogHandler.getInstance().writeLog("一条秤的历史数据没有匹配到用户,丢弃");
                    }
                }

            }
            //在原始集合中删除要删除的数据
            netFatDataList.removeAll(deleteList);
        }
    }

    /*用于在蓝牙广播的回调中判断这笔数据是否这个用户的*/
    public static List<UserInfo> confirmData(List<UserInfo> userInfos, FatData fatDatas) {
        // Returns at most one user, the first whose height, sex and age all match, with the
        // reading set as that user's FatData; the list is empty when none match.
        List<UserInfo> users = new ArrayList<>();
        int userInfoLength = userInfos.size();
        for (int i=0; i<userInfoLength;i++) {
            UserInfo userInfo = userInfos.get(i);

            //身高、性别、年龄都匹配上才算这个用户的
            if (fatDatas.getHeight() != userInfo.getHeight() || fatDatas.getSex() != userInfo.getSex() || fatDatas.getAge()
                    != userInfo.getAge()) {
                continue;
            } else {
                userInfo.setFatData(fatDatas);
                users.add(userInfo);
                break;
            }
        }
        return users;
    }


    /**
     * 判断身高或者姓名的正则表达式
     *
     * @param s 输入的name或者height
     * @return true: name/ height 合法
     */
    public static boolean isLegal(String s) {
        // The input must be 2 to 10 word characters after trimming: "ab12" passes, while "a" (too
        // short) and "ab cd" (space) fail. s must not be null.
        Pattern pattern = Pattern.compile("\\w{2,10}");
        Matcher matcher = pattern.matcher(s.trim());
        return matcher.matches();
    }

    private final static String DEFAULT_SHOW_ITEMS_REGEX = ",";

    /**
     * Joins with commas and no spaces, e.g. [19, 17, 0] gives "19,17,0"; an empty list gives "".
     */
    public static String list2str(List<Integer> list) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            sb.append(list.get(i));
            if (i != list.size() - 1) {
                sb.append(DEFAULT_SHOW_ITEMS_REGEX);
            }
        }
        return sb.toString();
    }

    /**
     * Inverse of list2str: "19,17,0" gives [19, 17, 0]; null or empty text gives an empty list,
     * and any non-integer part throws NumberFormatException.
     */
    public static List<Integer> str2list(String str) {
        List<Integer> list = new ArrayList<>();
        if (TextUtils.isEmpty(str)) {
            return list;
        }
        String[] array = str.split(DEFAULT_SHOW_ITEMS_REGEX);
        for (int i = 0, length = array.length; i < length; i++) {
            list.add(Integer.parseInt(array[i]));
        }
        return list;
    }

    /**
     * @param date 日期
     * @param time 时间
     * @return 时间差，单位：天
     */
    public static long getTimeDiff(String date, String time) {
        // Whole days, truncated by integer division: 47 hours gives 1. A future timestamp gives
        // zero or a negative count, and a parse failure makes timeToStamp return the current time,
        // giving 0.
        long oldTime = timeToStamp(date, time, PATTERN_ALL_DATE);
        long currentTime = System.currentTimeMillis();
        return (currentTime - oldTime) / (1000 * 60 * 60 * 24);
    }

    /**
     * @param date   日期
     * @param time   例如：11:22:33
     * @param format 当前格式
     * @return 时间戳
     */
    public static long timeToStamp(String date, String time, String format) {
        Date netDate = new Date();
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.US);
            // With no date, the time text alone is parsed against the given pattern.
            if (TextUtils.isEmpty(date)) {
                date = time;
            } else if (!TextUtils.isEmpty(time)) {
                //只有时和分的时候补上秒
                if (time.contains(ST_SPLIT) && time.split(ST_SPLIT).length <= 2) {
                    time = time + ":00";
                }
                date = date + " " + time;
            }
            // On a ParseException netDate keeps the current time it was created with.
            netDate = sdf.parse(date);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return netDate.getTime();
    }

    /**
     * A missing date or time shows no_wei; 0 days shows one_day_wei, and any other count is passed
     * as the format argument of x_day_wei.
     */
    public static void setTvWeightTime(Context context, String date, String time, TextView textView) {
        if (textView == null) {
            return;
        }
        if (TextUtils.isEmpty(date) || TextUtils.isEmpty(time)) {
            textView.setText(R.string.no_wei);
            return;
        }
        long day = DataUtils.getTimeDiff(date, time);
        if (day == 0) {
            textView.setText(R.string.one_day_wei);
        } else {
            textView.setText(context.getString(R.string.x_day_wei, day));
        }
    }

    /**
     * 获取kg单位的体重重量
     *
     * @param fatData 数据包
     * @return 获取到的体重
     */
    public static float getKgWeight(FatData fatData) {
        // Unit 0 asks ZalvotiaBleConfig.getWeight for the kg string using the record's DecInfo,
        // which is parsed back to a float; a null FatData gives 0.
        if (fatData == null) {
            return 0;
        }
        String kgWeightStr = ZalvotiaBleConfig.getWeight(fatData.getWeight(), (byte) 0, fatData.getDecInfo());

        return Float.parseFloat(kgWeightStr);
    }

    /**
     * Same kg conversion for a WeiData reading.
     */
    public static float getKgWeight(WeiData weiData) {
        if (weiData == null) {
            return 0;
        }
        String kgWeightStr = ZalvotiaBleConfig.getWeight(weiData.getWeight(), (byte) 0, weiData.getDecInfo());

        return Float.parseFloat(kgWeightStr);
    }

    /**
     * 这里返回的体重数字，一定是kg单位的
     */
    public static float getWeightToKg(int type, String strWeight, int kgDecimal) {
        // Empty input gives -1. Type 0 parses kg directly, 1 pounds, 2 stone text such as "9:2",
        // and 3 goes through ParseData.fgToKG; any other type keeps -1. The result is rounded to
        // kgDecimal places.
        if (TextUtils.isEmpty(strWeight)) {
            return -1;
        }
        float kgWeight = -1;
        if (type == 0) {
            kgWeight = Float.valueOf(strWeight);
        }

        switch (type) {
            case 1:
                kgWeight = weightLbToKG(Float.valueOf(strWeight));
                break;
            case 2:
                kgWeight = weightStToKg(strWeight);
                break;
            case 3:
                kgWeight = ParseData.fgToKG(Float.valueOf(strWeight));
                break;
            default:
                break;
        }

        // E.g. kgDecimal 1 gives "%.1f"; Locale.US keeps '.' so Float.valueOf can parse the text
        // back.
        String formatStr = "%." + kgDecimal + "f";
        return Float.valueOf(String.format(Locale.US, formatStr, kgWeight));

    }

    /**
     * st单位转化为kg
     */
    public static float weightStToKg(String stString) {
        // E.g. "9:2" becomes {9, 2}; ParseData.stToLb converts the 9 stones to pounds, 2 pounds
        // are added, and the sum is converted to kg.
        float[] floats = weightStToSt(stString);
        return weightLbToKg(floats[0], floats[1]);
    }

    /**
     * 通过st + lb转换为kg
     */
    public static float weightLbToKg(float st, float lb) {
        float lbTemp = ParseData.stToLb(st) + lb;
        return weightLbToKG(lbTemp);

    }

    /**
     * st  例如：9:2
     * 转换为{9.0f, 2.0f}
     */
    public static float[] weightStToSt(String stString) {
        //st 转换为 st + lb
        float[] floats = new float[2];
        float s, l;
        // Text without ':' is whole stones with 0 pounds; a non-numeric part throws
        // NumberFormatException.
        if (stString.contains(ST_SPLIT)) {
            String[] strings = stString.split(ST_SPLIT);
            s = Float.valueOf(strings[0]);
            l = Float.valueOf(strings[1]);
        } else {
            s = Float.valueOf(stString);
            l = 0;
        }
        floats[0] = s;
        floats[1] = l;
        return floats;
    }

    public static float weightLbToKG(float lb) {
        //lb转化为oz，oz转化为g，再转化为kg
        return ParseData.gToKG(ParseData.ozToG(ParseData.lbToOz(lb)));
    }


    /**
     * 获取运动模式数据
     *
     * @param fatData 数值
     * @return 运动数据
     */
    public static FatData getSportModeData(FatData fatData, int sex) {

        // Only readings with impedance are adjusted; the object is changed in place and the same
        // object returned.
        if (fatData.getAdc() > 0) {
            float bfr;
            float rom;
            float vwc;
            // Any sex except 0 and 2 gets the larger offsets (−3.9 fat, +2.8 muscle, +2.2 water),
            // 0 and 2 the smaller ones (−3.5, +2.6, +2.0); body fat is floored at 0.
            if (sex != 0 && sex != 2) {
                bfr = fatData.getBfr() - 3.9f;
                rom = fatData.getRom() + 2.8f;
                vwc = fatData.getVwc() + 2.2f;
                bfr = bfr < 0 ? 0 : bfr;
            } else {
                bfr = fatData.getBfr() - 3.5f;
                rom = fatData.getRom() + 2.6f;
                vwc = fatData.getVwc() + 2.0f;
                bfr = bfr < 0 ? 0 : bfr;
            }
            int uvi = fatData.getUvi();
            // Visceral fat drops by 2 but never below 1: 10 becomes 8, 3 becomes 1, and 1 stays 1.
            uvi = uvi - 2 > 1 ? uvi - 2 : 1;
            fatData.setBfr(bfr);
            fatData.setRom(rom);
            fatData.setVwc(vwc);
            fatData.setUvi(uvi);
        }
        return fatData;
    }

    /**
     * 获取身体年龄的状态
     *
     * @param age     人的真实年龄
     * @param bodyAge 算法得出的年龄
     * @return 0: bodyAge < age
     * 1: bodyAge == age
     * 2: bodyAge > age
     * -1: 没有数据
     */
    public static int getBodyAgeState(float age, float bodyAge) {
        if (age <= 0 || bodyAge <= 0) {
            return -1;
        } else {
            //如果身体年龄小于真实年龄
            if (bodyAge < age) {
                return 0;
            }
            //如果身体年龄等于真实年龄
            else if (bodyAge == age) {
                return 1;
            }
            //如果身体年龄大于真实年龄
            else {
                return 2;
            }
        }
    }

    /**
     * 获取标准体重
     * SW = (身高-80) × 0.7 (性别不为2)
     * SW = (身高-70) × 0.6 (性别为2)
     *
     * @param sex    性别
     * @param height 身高
     * @return 结果
     */
    public static float getStandardWeight(int sex, int height) {
        // E.g. 170 cm gives 0.7 × 90 = 63 for sex 1 and 0.6 × 100 = 60 for sex 2; sex 0 takes the
        // first formula, unlike the threshold methods that group 0 with 2.
        float standardWeight;
        if (sex != 2) {
            standardWeight = 0.7f * (height - 80);
        } else {
            standardWeight = 0.6f * (height - 70);
        }
        return standardWeight;
    }

    /**
     * 返回是否是广播秤
     */
    public static boolean isBroadScale(int bleType) {
        // Device types 0, 1 and 9 count as broadcast scales; every other type does not.
        return bleType == 0 ||
                bleType == 1 || bleType == 9;
    }

}
