/*
 * Stand-in for ParseData of the maker's scale library zalvotia.net.cn.iweightlibrary (not served):
 * number formatting ('.' decimal whatever the locale, half up), today's date and time, and weight
 * conversions (1 lb = 16 oz, 1 oz = 28.349523125 g, 1 st = 14 lb, 1 jin = 0.5 kg).
 */
package zalvotia.net.cn.iweightlibrary.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import zalvotia.net.cn.iweightlibrary.entity.DecInfo;

public class ParseData {

    /** "7" becomes "07"; two or more digits stay as they are. */
    public static String addZero(String value) {
        return value.length() < 2 ? "0" + value : value;
    }

    public static String keepDecimal(double value, int decimal) {
        return String.format(Locale.US, "%." + decimal + "f", value);
    }

    /** Rounds the float as it reads (62.35f gives "62.4"), not its binary value. */
    public static String keepDecimal(float value, int decimal) {
        return keepDecimal(Double.parseDouble(Float.toString(value)), decimal);
    }

    public static String getDate() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }

    public static String getTime() {
        return new SimpleDateFormat("HH:mm:ss", Locale.US).format(new Date());
    }

    /** The kg of a raw weight (kg × 10^sourceDecimal; one decimal when decInfo is null). */
    public static float getKgWeight(float weight, DecInfo decInfo) {
        int sourceDecimal = decInfo == null ? 1 : decInfo.getSourceDecimal();
        return (float) (weight / Math.pow(10, sourceDecimal));
    }

    /** jin to kg. */
    public static float fgToKG(float jin) {
        return jin / 2;
    }

    public static float stToLb(float st) {
        return st * 14;
    }

    public static float lbToOz(float lb) {
        return lb * 16;
    }

    public static float ozToG(float oz) {
        return oz * 28.349523125f;
    }

    public static float gToKG(float g) {
        return g / 1000;
    }
}
