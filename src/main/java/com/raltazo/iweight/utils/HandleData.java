/*
 * Static helpers for a body-measurement app. They turn height, weight, age and sex into BMI
 * values, recommended weights and numbered status bands, and build cutoff arrays for each measure.
 * They also compute an age from a birth-date string, crop a bitmap into a circle and format
 * decimals. The classifiers read the static adult BMI cutoffs and the child BMI tables kept at the
 * end of the class. Each "Divider" method returns the same thresholds that the matching status
 * method tests, so the two must be changed together. Sex codes 0 and 2 share one set of
 * thresholds, and 1 has the other.
 */
package com.raltazo.iweight.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

import com.raltazo.iweight.dao.UserDao;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class HandleData {
    /**
     * Used as the log tag by returnBmiValue.
     */
    private static String TAG = "HandleData";
    /**
     * Adult BMI band edges shared by returnWeiStatus and both returnBmiStatus overloads: below
     * BMI1 is band 0, BMI1 up to BMI2 is 1, BMI2 up to BMI3 is 2, and BMI3 or more is 3.
     */
    private static float BMI1 = 18.5f, BMI2 = 25f, BMI3 = 30f;

    /**
     * Takes the part of the account before the first '@', or the whole string if there is no '@'.
     * It removes every character except ASCII letters, digits and '^', then wraps the result with
     * "youke" and dao.findId(account). For example, the local part "a.b_1" becomes "ab1".
     */
    public static String returnYoukeName(String account, UserDao dao) {
        return "youke" + account.split("@")[0].replaceAll("[^a-z^A-Z^0-9]", "") + dao.findId(account);
    }

    /**
     * 标准体重
     */

    public static float returnWeiStandard(float h, int sex, float age) {
        // Only h is used. The value is 21 times the square of h/100, so h = 170 gives 21 * 2.89 =
        // 60.69 before baoLiuYiWei.
        float value = (float) (21 * Math.pow(h / 100, 2));
        value = UtilsSundry.baoLiuYiWei(value);
        return value;
    }

    /**
     * 推荐体重
     */
    public static float returnTuiJianWeight(float bmi, float h) {
        // Inverts the BMI formula. bmi 22 and h 170 give 22 * 2.89 = 63.58 before baoLiuYiWei.
        return UtilsSundry.baoLiuYiWei((float) (bmi * Math.pow(h / 100, 2)));
    }

    /**
     * Returns 0, not a BMI, when height or weight is zero or age is below
     * StringConstant.Limit_Bmishow. Callers therefore treat 0 as "no value".
     */
    public static float returnBmiValue(float age, float h, float value) {
        if (h == 0 || value == 0 || age < StringConstant.Limit_Bmishow)
            return 0;
        // For h 170 and value 65: 65 / 2.89 ≈ 22.49.
        float bmi = (float) (value / Math.pow(h / 100, 2));
        L.i(TAG, "value=" + bmi);
        return UtilsSundry.baoLiuYiWei(bmi);
    }

    /**
     * 获取体重等级
     */
    public static int returnWeiStatus(float h, float value, int sex, float age) {
        if (h != 0 && value != 0) {
            int returnVal = -1;
            // For h 170 the three edges are about 53.47, 72.25 and 86.70, so a weight of 70 falls
            // in band 1.
            float SS = UtilsSundry.baoLiuYiWei((float) (BMI1 * Math.pow(h / 100, 2)));
            float ZZ = UtilsSundry.baoLiuYiWei((float) (BMI2 * Math.pow(h / 100, 2)));
            float TT = UtilsSundry.baoLiuYiWei((float) (BMI3 * Math.pow(h / 100, 2)));
            // II and HH are not read by the band checks below.
            float II = UtilsSundry.baoLiuYiWei(TT + 0.1f * TT);
            float HH = UtilsSundry.baoLiuYiWei(SS - 0.1f * SS);
            // The branches cover every non-NaN float, so -1 survives only for a NaN weight.
            if (value < SS) {
                returnVal = 0;
            } else if (value >= SS && value < ZZ) {
                returnVal = 1;
            } else if (value >= ZZ && value < TT) {
                returnVal = 2;
            } else if (value >= TT) {
                returnVal = 3;
            }
            return returnVal;
        } else {
            return 0;
        }
    }

    /**
     * Computes BMI from height and weight first, then applies the same banding as the
     * three-argument overload. Because returnBmiValue can return 0 for young ages, a BMI of 0
     * reaches the banding in that case.
     */
    public static int returnBmiStatus(int sex, float age, float h, float value) {
        if (h != 0 && value != 0) {
            int returnValue;
            float bmi = returnBmiValue(age, h, value);
            // Ages up to and including 18 go to the child tables. Those tables only match whole
            // ages from 6 to 18, so other child ages give -1.
            if (age <= 18) {
                returnValue = returnChildBmiStatus(sex, age, bmi);
            } else {
                if (bmi < BMI1) {
                    returnValue = 0;
                } else if (bmi >= BMI1 && bmi < BMI2) {
                    returnValue = 1;
                } else if (bmi >= BMI2 && bmi < BMI3) {
                    returnValue = 2;
                } else if (bmi >= BMI3) {
                    returnValue = 3;
                } else {
                    returnValue = -1;
                }
            }
            return returnValue;
        } else {
            return 0;
        }
    }

    /**
     * Same banding as the overload above, but value is already a BMI and there is no zero check.
     */
    public static int returnBmiStatus(int sex, float age, float value) {
        int returnValue;
        if (age <= 18) {
            returnValue = returnChildBmiStatus(sex, age, value);
        } else {
            if (value < BMI1) {
                returnValue = 0;
            } else if (value >= BMI1 && value < BMI2) {
                returnValue = 1;
            } else if (value >= BMI2 && value < BMI3) {
                returnValue = 2;
            } else if (value >= BMI3) {
                returnValue = 3;
            } else {
                returnValue = -1;
            }
        }
        return returnValue;
    }

    /**
     * Crops the bitmap to a square and masks it to a circle. A tall or square image keeps its top
     * width-by-width square. A wide image keeps the centred height-by-height square.
     */
    public static Bitmap toRoundBitmap(Bitmap bitmap) {
        L.i("yy", "toRoundBitmap");
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float roundPx;
        float left, top, right, bottom, dst_left, dst_top, dst_right, dst_bottom;
        if (width <= height) {
            roundPx = width / 2;
            top = 0;
            bottom = width;
            left = 0;
            right = width;
            height = width;
            dst_left = 0;
            dst_top = 0;
            dst_right = width;
            dst_bottom = width;
        } else {
            // For a 200x100 bitmap: roundPx = 50 and clip = 50, so src is (50,0)-(150,100) and it
            // is drawn into a 100x100 output.
            roundPx = height / 2;
            float clip = (width - height) / 2;
            left = clip;
            right = width - clip;
            top = 0;
            bottom = height;
            width = height;
            dst_left = 0;
            dst_top = 0;
            dst_right = height;
            dst_bottom = height;
        }

        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        final Paint paint = new Paint();
        final Rect src = new Rect((int) left, (int) top, (int) right, (int) bottom);
        final Rect dst = new Rect((int) dst_left, (int) dst_top, (int) dst_right, (int) dst_bottom);
        final RectF rectF = new RectF(dst);
        paint.setAntiAlias(true);

        // Clears the new bitmap to fully transparent so that only the circle drawn next has
        // coverage.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(0xff424242);
        // A rounded rect whose corner radius is half its side is a circle. Its colour does not
        // matter, because only its alpha is used by the next step.
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

        // SRC_IN keeps source pixels only where the destination already has alpha, so the bitmap
        // shows only inside the circle.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, src, dst, paint);

        return output;
    }


    /**
     * Parses brith as yyyy-MM-dd, using the US locale so parsing does not depend on the device
     * language. Returns 0 if parsing fails.
     */
    public static int returnUserAge(String brith) {
        int age = 0;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        try {
            Date date = simpleDateFormat.parse(brith);
            Calendar calendar = Calendar.getInstance();
            int Year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH) + 1;
            int day = calendar.get(Calendar.DATE);
            // The current year, month and day are read before setTime replaces the calendar's time
            // with the birth date.
            calendar.setTime(date);
            int yearBirth = calendar.get(Calendar.YEAR);
            int monthBirth = calendar.get(Calendar.MONTH) + 1;
            int dayBirth = calendar.get(Calendar.DATE);
            age = Year - yearBirth;
            // Takes one year off when the birthday has not yet come this year. This happens when
            // the current month is earlier than the birth month, or is the same month with an
            // earlier day.
            if (month <= monthBirth) {
                if (month == monthBirth) {
                    if (day < dayBirth) {
                        age--;
                    }
                } else {
                    age--;
                }
            }
            // Under one whole year the result comes from elapsed days instead. The int cast
            // truncates toward zero, so 200 days gives 0.2 and returns 0.
            if (age < 1) {
                // whole days since birth, divided by 1000
                float daysInThousands = ((new Date().getTime() - date.getTime()) / (1000 * 60 * 60 * 24)) / 1000f;
                L.i("nianji", "days/1000=" + daysInThousands);
                return (int) daysInThousands;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return age;
    }

    /**
     * 体脂肪
     */
    public static float[] getBfrDivider(float age, float sex) {
        float[] array = new float[3];
        if (sex == 0f || sex == 2f) {
            if (age < 30) {
                array[0] = 20;
                array[1] = 31;
                array[2] = 38;
            } else {
                array[0] = 21;
                array[1] = 32;
                array[2] = 39;
            }
        } else if (sex == 1f) {
            if (age < 30) {
                array[0] = 10;
                array[1] = 21;
                array[2] = 26;
            } else {
                array[0] = 11;
                array[1] = 22;
                array[2] = 27;
            }
        }
        return array;
    }

    /**
     * 脂肪
     */
    public static float[] getFatDivider(float weight, float age, float sex) {
        // Turns the percentage edges into masses in the units of weight. For weight 60, sex 1 and
        // age 25: 10, 21 and 26 percent become 6, 12.6 and 15.6.
        float[] array = getBfrDivider(age, sex);
        for (int i = 0; i < array.length; i++) {
            array[i] = weight * array[i] / 100;
            array[i] = UtilsSundry.baoLiuYiWei(array[i]);
        }
        return array;
    }

    /**
     * 肌肉
     */
    public static float[] getRomDivider(float sex) {
        float[] array = new float[2];
        if (sex == 0f || sex == 2f) {
            array[0] = 30;
            array[1] = 50;
        } else if (sex == 1f) {
            array[0] = 40;
            array[1] = 60;
        }
        return array;
    }

    /**
     * 肌肉量
     */
    public static float[] getMuscleMassDivider(float sex, float weight) {
        // For sex 1 and weight 70, 40% and 60% become 28 and 42.
        float[] array = getRomDivider(sex);
        for (int i = 0; i < array.length; i++) {
            array[i] = weight * array[i] / 100;
            array[i] = UtilsSundry.baoLiuYiWei(array[i]);
        }
        return array;
    }

    /**
     * 求含水率
     */
    public static float[] getVwcDivider(float sex) {
        float[] array = new float[2];
        if (sex == 0f || sex == 2f) {
            array[0] = 45;
            array[1] = 60;
        } else if (sex == 1f) {
            array[0] = 55;
            array[1] = 65;
        }
        return array;
    }

    /**
     * 求内脏脂肪等级
     */
    public static float[] getUviDivider() {
        // The same edges that getUviStatus tests.
        return new float[]{9, 14};
    }

    /**
     * Matches getPpStatus. Unlike the float-sex dividers, any code other than 0 or 2 takes the
     * second pair.
     */
    public static float[] getPPDivider(int sex) {
        float[] array = new float[2];
        if (sex == 0 || sex == 2) {
            array[0] = 14;
            array[1] = 16;
        } else {
            array[0] = 16;
            array[1] = 18;
        }
        return array;
    }


    /*
     * BMI分级
     */
    public static int returnChildBmiStatus(int sex, float age, float value) {
        int returnValue = -1;
        if (sex == 0 || sex == 2) {//女生分级
            for (int i = 0; i < ages.length; i++) {
                if (age == ages[i]) {
                    if (value < bmi_girl[i][0]) {
                        returnValue = 0;
                    } else if (value >= bmi_girl[i][0] && value < bmi_girl[i][1]) {
                        returnValue = 1;
                    } else if (value >= bmi_girl[i][1] && value < bmi_girl[i][2]) {
                        returnValue = 2;
                    } else if (value >= bmi_girl[i][2]) {
                        returnValue = 3;
                    }
                    break;
                }
            }
        } else {
            for (int i = 0; i < ages.length; i++) {
                if (age == ages[i]) {
                    if (value < bmi_boy[i][0]) {
                        returnValue = 0;
                    } else if (value >= bmi_boy[i][0] && value < bmi_boy[i][1]) {
                        returnValue = 1;
                    } else if (value >= bmi_boy[i][1] && value < bmi_boy[i][2]) {
                        returnValue = 2;
                    } else if (value >= bmi_boy[i][2]) {
                        returnValue = 3;
                    }
                    break;
                }
            }
        }
        return returnValue;
    }

    /**
     * 保留小数位数
     *
     * @param value    要转换的值
     * @param decimals int 小数位数
     */
    public static String keepDecimal(double value, int decimals) {
        // Builds a DecimalFormat pattern such as "#####0" for 0 decimals or "#####0.00" for 2.
        // Zero or negative decimals give no fraction part.
        StringBuffer format = new StringBuffer();
        format.append("#####0");
        if (decimals > 0) {
            for (int i = 0; i < decimals; i++) {
                if (i == 0) {
                    format.append(".");
                }
                format.append("0");
            }
        }
        // US symbols force '.' as the separator whatever the device locale. DecimalFormat rounds
        // half-even by default, so 3.14159 with 2 decimals becomes "3.14".
        DecimalFormat df = new DecimalFormat(format.toString(), new DecimalFormatSymbols(Locale.US));
        return df.format(value);
    }


    /**
     * 判断体脂等级
     */
    public static int getBfrStatus(float age, int sex, float value) {
        int state = 0;
        if (sex == 0 || sex == 2) {
            if (age < 30) {
                if (value < 20) {
                    state = 0;
                } else if (value >= 20 && value < 31) {
                    state = 1;
                } else if (value >= 31 && value < 38) {
                    state = 2;
                } else if (value >= 38) {
                    state = 3;
                }
            } else {
                if (value < 21) {
                    state = 0;
                } else if (value >= 21 && value < 32) {
                    state = 1;
                } else if (value >= 32 && value < 39) {
                    state = 2;
                } else if (value >= 39) {
                    state = 3;
                }
            }
        } else if (sex == 1) {
            if (age < 30) {
                if (value < 10) {
                    state = 0;
                } else if (value >= 10 && value < 21) {
                    state = 1;
                } else if (value >= 21 && value < 26) {
                    state = 2;
                } else if (value >= 26) {
                    state = 3;
                }
            } else {
                if (value < 11) {
                    state = 0;
                } else if (value >= 11 && value < 22) {
                    state = 1;
                } else if (value >= 22 && value < 27) {
                    state = 2;
                } else if (value >= 27) {
                    state = 3;
                }
            }
        }
        return state;
    }

    /*
     * 判断骨量
     */
    public static int getBmStatus(int sex, float h, float value) {
        int status = 0;
        if (sex == 0 || sex == 2) {
            if (h <= 45) {
                if (value < 1.7) {
                    status = 0;
                } else if (value >= 1.7 && value <= 1.9) {
                    status = 1;
                } else if (value > 1.9) {
                    status = 2;
                }
            } else if (h > 45 && h <= 60) {
                if (value < 2.1) {
                    status = 0;
                } else if (value >= 2.1 && value <= 2.3) {
                    status = 1;
                } else if (value > 2.3) {
                    status = 2;
                }
            } else if (h > 60) {
                if (value < 2.4) {
                    status = 0;
                } else if (value >= 2.4 && value <= 2.6) {
                    status = 1;
                } else if (value > 2.6) {
                    status = 2;
                }
            }
        } else {
            if (h <= 60) {
                if (value < 2.4) {
                    status = 0;
                } else if (value >= 2.4 && value <= 2.6) {
                    status = 1;
                } else if (value > 2.6) {
                    status = 2;
                }
            } else if (h > 60 && h <= 75) {
                if (value < 2.8) {
                    status = 0;
                } else if (value >= 2.8 && value <= 3.0) {
                    status = 1;
                } else if (value > 3.0) {
                    status = 2;
                }
            } else if (h > 75) {
                if (value < 3.1) {
                    status = 0;
                } else if (value >= 3.1 && value <= 3.3) {
                    status = 1;
                } else if (value > 3.3) {
                    status = 2;
                }
            }
        }
        return status;
    }

    /**
     * Compares value with a linear function of w chosen by sex and by age band (under 3, 3–10,
     * 10–18, 18–30, 30 and up, with each lower edge inclusive). A value below the function gives
     * 0, and one at or above it gives 1. For example, sex 1, age 25, w 70 gives 15.3 * 70 + 679 =
     * 1750, so a value of 1700 returns 0.
     */
    public static int getBmrStatus(float age, int sex, float w, float value) {
        int status = 0;
        if (sex == 0 || sex == 2) {
            if (age < 3) {
                if ((61f * w - 51f) > value) {
                    status = 0;
                } else {
                    status = 1;
                }
            } else if (age >= 3 && age < 10) {
                if ((22.5f * w + 499f) > value) {
                    status = 0;
                } else {
                    status = 1;
                }
            } else if (age >= 10 && age < 18) {
                if ((12.2f * w + 746f) > value) {
                    status = 0;
                } else {
                    status = 1;
                }
            } else if (age >= 18 && age < 30) {
                if ((14.7f * w + 496f) > value) {
                    status = 0;
                } else {
                    status = 1;
                }
            } else {
                if ((8.7f * w + 820f) > value) {
                    status = 0;
                } else {
                    status = 1;
                }
            }
        } else {
            if (age < 3) {
                if ((60.9f * w - 54f) > value) {
                    status = 0;
                } else {
                    status = 1;
                }
            } else if (age >= 3 && age < 10) {
                if ((22.7f * w + 495f) > value) {
                    status = 0;
                } else {
                    status = 1;
                }
            } else if (age >= 10 && age < 18) {
                if ((17.5f * w + 651f) > value) {
                    status = 0;
                } else {
                    status = 1;
                }
            } else if (age >= 18 && age < 30) {
                if ((15.3f * w + 679f) > value) {
                    status = 0;
                } else {
                    status = 1;
                }
            } else {
                if ((11.6f * w + 879f) > value) {
                    status = 0;
                } else {
                    status = 1;
                }
            }
        }
        return status;
    }

    /**
     * 0 when BodyAge is below age, 1 only on exact float equality, and 2 otherwise.
     */
    public static int getBodyAgeStatus(float age, float BodyAge) {
        int status = 0;
        if (BodyAge < age) {
            status = 0;
        } else if (BodyAge == age) {
            status = 1;
        } else {
            status = 2;
        }
        return status;
    }

    /**
     * Both edges belong to the middle band, so 16 for codes 0 and 2 gives 1. Anything not below or
     * inside that range, NaN included, gives 2.
     */
    public static int getPpStatus(int sex, float pp) {
        int status = 1;
        if (sex == 0 || sex == 2) {
            if (pp < 14) {
                status = 0;
            } else if (pp >= 14 && pp <= 16) {
                status = 1;
            } else {
                status = 2;
            }
        } else {
            if (pp < 16) {
                status = 0;
            } else if (pp >= 16 && pp <= 18) {
                status = 1;
            } else {
                status = 2;
            }
        }
        return status;
    }

    /**
     * Same edges as getRomDivider. The upper edge starts band 2.
     */
    public static int getRomStatus(int sex, float rom) {
        int status = 0;
        if (sex == 0 || sex == 2) {
            if (rom < 30) {
                status = 0;
            } else if (rom >= 30 && rom < 50) {
                status = 1;
            } else if (rom >= 50) {
                status = 2;
            }
        } else {
            if (rom < 40) {
                status = 0;
            } else if (rom >= 40 && rom < 60) {
                status = 1;
            } else if (rom >= 60) {
                status = 2;
            }
        }
        return status;
    }

    /**
     * Same edges as getUviDivider: 9 gives 1 and 14 gives 2.
     */
    public static int getUviStatus(float uvi) {
        int status = 0;
        if (uvi < 9) {
            status = 0;
        } else if (uvi >= 9 && uvi < 14) {
            status = 1;
        } else if (uvi >= 14) {
            status = 2;
        }
        return status;
    }

    /**
     * Bands depend only on sex and vwc, with the same edges as getVwcDivider.
     */
    public static int getVwcStatus(float age, int sex, float vwc) {
        int status = 0;
        if (sex == 0 || sex == 2) {
            if (vwc < 45) {
                status = 0;
            } else if (vwc >= 45 && vwc < 60) {
                status = 1;
            } else if (vwc >= 60) {
                status = 2;
            }
        } else {
            if (vwc < 55) {
                status = 0;
            } else if (vwc >= 55 && vwc < 65) {
                status = 1;
            } else if (vwc >= 65) {
                status = 2;
            }
        }
        return status;
    }

    /**
     * Row i of bmi_boy and bmi_girl applies only to the whole age ages[i]. returnChildBmiStatus
     * relies on all three arrays having the same length and order.
     */
    public static int[] ages = {6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18};
    /**
     * Each row holds three ascending BMI edges that separate bands 0, 1, 2 and 3.
     */
    public static float[][] bmi_boy = {{13.8F, 16.8F, 18.5F},
            {13.9F, 17.4F, 19.2F},
            {14.0F, 18.1F, 20.3F},
            {14.1F, 18.9F, 21.4F},
            {14.4F, 19.6F, 22.5F},
            {14.9F, 20.3F, 23.6F},
            {15.4F, 21.0F, 24.7F},
            {15.9F, 21.9F, 25.7F},
            {16.4F, 22.6F, 26.4F},
            {16.9F, 23.1F, 26.9F},
            {17.3F, 23.5F, 27.4F},
            {17.7F, 23.8F, 27.8F},
            {17.9F, 24.0F, 28.0F}};
    public static float[][] bmi_girl = {{13.3F, 17.0F, 19.2F},
            {13.1F, 17.2F, 18.9F},
            {13.5F, 18.1F, 19.9F},
            {13.8F, 19.0F, 21.0F},
            {14.0F, 20.0F, 22.1F},
            {14.3F, 21.1F, 23.3F},
            {14.7F, 21.9F, 24.5F},
            {15.3F, 22.6F, 25.6F},
            {16.0F, 23.0F, 26.3F},
            {16.6F, 23.4F, 26.9F},
            {17.0F, 23.8F, 27.4F},
            {17.2F, 23.8F, 27.7F},
            {17.3F, 24.0F, 28.0F},
    };
}
