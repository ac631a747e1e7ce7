/*
 * Computes body-composition figures from sex, height in cm, weight and three percentage rates, and
 * packs them into a MoreFatData object. getMoreFatData works out the standard weight first,
 * because both the control weight and the fat level depend on it. The fat mass from returnFat then
 * feeds the fat-free weight. Each mass is rounded to one decimal by keepDecimal, but the fat level
 * is judged on the unrounded values.
 */
package cn.net.zalvotia;

import java.math.BigDecimal;

public class GetMoreFatData {

    /**
     * Sex codes matched by the switch in returnStandardWeight; any other value leaves the standard
     * weight at 0.
     */
    public static final int MALE = 0x01;
    public static final int FEMALE = 0x02;

    public static MoreFatData getMoreFatData(int sex, int height, double weight, double fat, double muscle, double protein) {

        MoreFatData moreFatData = new MoreFatData();

        double standardWeight = returnStandardWeight(sex, height);//标准体重
        double controlWeight = returnControlWeight(weight, standardWeight);//减肥目标值
        double fatWeight = returnFat(weight, fat);//脂肪量
        double removeFatWeight = returnRemoveFatWeight(weight, fatWeight);
        double muscleMass = returnMuscleMass(weight, muscle);//肌肉量
        double proteinWeight=returnProtein(weight, protein);

        MoreFatData.FatLevel fatLevel = returnFatLevel(weight, standardWeight);

        moreFatData.setStandardWeight(keepDecimal(standardWeight, 1));
        moreFatData.setControlWeight(keepDecimal(controlWeight, 1));
        moreFatData.setFat(keepDecimal(fatWeight, 1));
        moreFatData.setRemoveFatWeight(keepDecimal(removeFatWeight, 1));
        moreFatData.setMuscleMass(keepDecimal(muscleMass, 1));
        moreFatData.setProtein(keepDecimal(proteinWeight, 1));
        moreFatData.setFatLevel(fatLevel);
        return moreFatData;
    }

    /**
     * 标准体重
     *
     * @param sex    0x01表示male, 0x02表示female
     * @param height 身高:cm
     * @return 返回标准体重
     */
    private static double returnStandardWeight(int sex, int height) {
        // The value stays 0 when sex is neither MALE nor FEMALE. returnFatLevel then divides by
        // zero, which gives an infinite percentage for a positive weight and lands in FAT.
        double x = 0.0d;
        switch (sex) {
            case MALE:
                // A 175 cm male gives (175 - 80) * 0.7 = 66.5.
                x = (height - 80) * 0.7;
                break;
            case FEMALE:
                // A 160 cm female gives (160 - 70) * 0.6 = 54.0.
                x = (height - 70) * 0.6;
                break;
        }
        return x;
    }

    /**
     * 减肥目标值
     *
     * @param weight         体重
     * @param standardWeight 标准体重
     * @return 减肥目标值
     */
    private static double returnControlWeight(double weight, double standardWeight) {
        // Positive means above the standard weight and negative means below; the result is not
        // clamped.
        return weight - standardWeight;
    }

    /**
     * 脂肪量
     *
     * @param weight 体重
     * @param fat    脂肪率
     * @return 脂肪量
     */
    private static double returnFat(double weight, double fat) {
        // The rate is a percentage, so 70 kg at 20 gives 14.0.
        return weight * fat / 100;
    }

    /**
     * 去脂体重
     *
     * @param weight 体重
     * @param fat    脂肪量
     * @return 去脂体重
     */
    private static double returnRemoveFatWeight(double weight, double fat) {
        // This receives the unrounded fat mass, so 70 kg with 14 kg of fat gives 56.
        return weight - fat;
    }

    /**
     * 肌肉量
     *
     * @param weight 体重
     * @param muscle 肌肉率
     * @return 肌肉量
     */
    private static double returnMuscleMass(double weight, double muscle) {
        return weight * muscle / 100;
    }

    /**
     * 蛋白量
     *
     * @param weight 体重
     * @param protein 蛋白率
     * @return 蛋白量
     */
    private static double returnProtein(double weight, double protein) {
        return weight * protein / 100;
    }

    /**
     * 判断肥胖程度
     *
     * @param weight         体重
     * @param standardWeight 标准体重
     * @return UNDER表示消瘦，THIN表示偏瘦，NORMAL表示适中，OVER表示偏肥，FAT表示肥胖
     */
    private static MoreFatData.FatLevel returnFatLevel(double weight, double standardWeight) {
        // This is the deviation from the standard weight in percent; 70 kg against 66.5 gives
        // about 5.3, which is NORMAL. Both -10 and 10 count as NORMAL, -20 as THIN and 20 as OVER.
        double percent = ((weight - standardWeight) / standardWeight) * 100;
        if (percent < -20) {
            return MoreFatData.FatLevel.UNDER;
        } else if (percent >= -20 && percent < -10) {
            return MoreFatData.FatLevel.THIN;
        } else if (percent >= -10 && percent <= 10) {
            return MoreFatData.FatLevel.NORMAL;
        } else if (percent > 10 && percent <= 20) {
            return MoreFatData.FatLevel.OVER;
        } else {
            return MoreFatData.FatLevel.FAT;
        }
    }

    private static double keepDecimal(double src, int position) {
        // The BigDecimal takes the exact binary value of the double, so a value that prints as
        // ending in 5 may round either way.
        BigDecimal b = new BigDecimal(src);
        return b.setScale(position, BigDecimal.ROUND_HALF_UP).doubleValue();
    }
}
