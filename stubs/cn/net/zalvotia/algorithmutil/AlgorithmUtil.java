/*
 * Stand-in for AlgorithmUtil of the maker's body-composition library cn.net.zalvotia.algorithmutil
 * (not served). Computes the body composition from sex, age, weight, height and the impedance the
 * scale measured, by published equations:
 * - BMI = kg / m².
 * - Fat-free mass (FFM) from impedance R (ohm, the scale's "adc"), height H (cm), weight W (kg):
 *   mode 0: Deurenberg et al. 1991, FFM = 0.340·H²/R + 15.34·H/100 + 0.273·W − 0.127·age + 4.56·male − 12.44;
 *   mode 1: Sun et al. 2003 (NHANES III), men FFM = −10.68 + 0.65·H²/R + 0.26·W + 0.02·R,
 *   women FFM = −9.53 + 0.69·H²/R + 0.17·W + 0.02·R.
 *   Without impedance (adc 0) body fat comes from BMI (Deurenberg et al. 1991):
 *   adults 1.20·BMI + 0.23·age − 10.8·male − 5.4, children (under 16) 1.51·BMI − 0.70·age − 3.6·male + 1.4.
 *   Body fat is kept within 5–60 %.
 * - Skeletal muscle: Janssen et al. 2000, 0.401·H²/R + 3.825·male − 0.071·age + 5.102; without impedance
 *   Lee et al. 2000, 0.244·W + 7.80·H/100 + 6.6·male − 0.098·age − 3.3.
 * - Water 73.2 % of FFM (hydration of fat-free mass), bone mineral 5.5 % of FFM, protein the rest of
 *   FFM after water and all mineral (6.8 %), i.e. 20 % of FFM.
 * - BMR: Katch–McArdle 370 + 21.6·FFM with impedance, Mifflin–St Jeor 10·W + 6.25·H − 5·age + 5 (men)
 *   or − 161 (women) without.
 * - Derived here: visceral fat rating 1 + (body fat − 10 men / 20 women) / 2 + (age − 20) / 10, within
 *   1–59; subcutaneous fat 70 % (men) or 55 % (women) of body fat, the ratio of the app's reference
 *   bands; body age = age + (body fat − 15.5 men / 25.5 women) / 2, within age ± 10 and at least 1.
 * Sex: 1 is male, any other value (0 or 2) female, as the app stores it.
 */
package cn.net.zalvotia.algorithmutil;

import java.math.BigDecimal;

public class AlgorithmUtil {

    /**
     * @param mode     0 or 1: which impedance equation gives the fat-free mass
     * @param sex      1 male, 0 or 2 female
     * @param age      years
     * @param kgWeight weight in kg
     * @param height   cm
     * @param adc      impedance in ohm, 0 when none was measured
     * @return the body composition, or null when weight or height is not positive
     */
    public static BodyFatData getBodyFatData(int mode, int sex, int age, double kgWeight, int height, int adc) {
        if (kgWeight <= 0 || height <= 0) {
            return null;
        }
        int male = sex == 1 ? 1 : 0;
        double metres = height / 100.0;
        double bmi = kgWeight / (metres * metres);
        double bfr;
        if (adc > 0) {
            double index = height * height / (double) adc;
            double ffm;
            if (mode == 1) {
                ffm = male == 1 ? -10.68 + 0.65 * index + 0.26 * kgWeight + 0.02 * adc
                        : -9.53 + 0.69 * index + 0.17 * kgWeight + 0.02 * adc;
            } else {
                ffm = 0.340 * index + 15.34 * metres + 0.273 * kgWeight - 0.127 * age + 4.56 * male - 12.44;
            }
            bfr = (kgWeight - ffm) / kgWeight * 100;
        } else if (age < 16) {
            bfr = 1.51 * bmi - 0.70 * age - 3.6 * male + 1.4;
        } else {
            bfr = 1.20 * bmi + 0.23 * age - 10.8 * male - 5.4;
        }
        bfr = Math.max(5, Math.min(60, bfr));
        double ffm = kgWeight * (1 - bfr / 100);

        double muscle = adc > 0
                ? 0.401 * height * height / adc + 3.825 * male - 0.071 * age + 5.102
                : 0.244 * kgWeight + 7.80 * metres + 6.6 * male - 0.098 * age - 3.3;
        double water = 0.732 * ffm;
        double bone = 0.055 * ffm;
        double protein = ffm - water - 0.068 * ffm;
        double bmr = adc > 0 ? 370 + 21.6 * ffm
                : 10 * kgWeight + 6.25 * height - 5 * age + (male == 1 ? 5 : -161);

        double visceral = 1 + (bfr - (male == 1 ? 10 : 20)) / 2 + (age - 20) / 10.0;
        int uvi = (int) Math.max(1, Math.min(59, Math.round(visceral)));
        double sfr = bfr * (male == 1 ? 0.70 : 0.55);
        long bodyAge = age + Math.round((bfr - (male == 1 ? 15.5 : 25.5)) / 2);
        bodyAge = Math.max(Math.max(1, age - 10), Math.min(age + 10, bodyAge));

        return new BodyFatData(oneDecimal(bmi), oneDecimal(bfr), oneDecimal(sfr), uvi,
                oneDecimal(muscle / kgWeight * 100), (int) Math.round(bmr), oneDecimal(bone),
                oneDecimal(water / kgWeight * 100), (int) bodyAge, oneDecimal(protein / kgWeight * 100));
    }

    private static double oneDecimal(double value) {
        return BigDecimal.valueOf(value).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
    }
}
