/*
 * Stand-in for ZalvotiaBleConfig of the maker's scale library zalvotia.net.cn.iweightlibrary (not
 * served): decodes the weighing that broadcast scales put in their advertisements, and formats a
 * raw weight in the user's unit.
 *
 * Weighing layout (the advertisement's specific data of device types 0, 1, 9 and 15, and the
 * payload of the notification frames in WBYService), multi-byte numbers big-endian, missing bytes
 * read as 0:
 *   [0]    flags: bit 0 stable, bits 4-5 decimals of the weight (types 0, 1, 9 and frames)
 *   [1]    unit shown by the scale: 0 kg, 1 lb, 2 st, 3 jin; BM15: 1/4 kg, 2/5 lb, 3/6 st,
 *          where 1-3 carry the weight with two decimals and the others with one
 *   [2-3]  weight in kg × 10^decimals, unsigned
 *   [4-5]  impedance in ohm, unsigned, 0 when none was measured
 *   [6]    algorithm id (1 or 128: the app runs its body-fat algorithm)
 *   [7-8]  temperature in 0.1 °C, signed (types 9 and 15)
 *   [9-10] DID, unsigned (type 15; 0 or 65535 when the scale has none)
 * The raw weight handed on is the number as sent, with a DecInfo telling its decimals.
 */
package zalvotia.net.cn.iweightlibrary.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

import zalvotia.net.cn.iweightlibrary.entity.BM09Data;
import zalvotia.net.cn.iweightlibrary.entity.BM15Data;
import zalvotia.net.cn.iweightlibrary.entity.DecInfo;
import zalvotia.net.cn.iweightlibrary.entity.WeiData;

public class ZalvotiaBleConfig {

    private static final double KG_PER_LB = 0.45359237;
    private static final DecInfo ONE_DECIMAL = new DecInfo(1, 1, 1, 1, 1, 1);

    /** Device types 0 and 1. */
    public static WeiData getWeightData(byte[] specificData) {
        int decimals = (u8(specificData, 0) >> 4) & 0x03;
        WeiData weiData = new WeiData();
        weiData.setCmdType((u8(specificData, 0) & 0x01) == 1 ? 2 : 1);
        weiData.setUnitType(u8(specificData, 1));
        weiData.setWeight(u16(specificData, 2));
        weiData.setAdc(u16(specificData, 4));
        weiData.setAlgorithmType(u8(specificData, 6));
        weiData.setDecInfo(new DecInfo(decimals, 1, 1, 1, 1, decimals));
        return weiData;
    }

    /** Device type 9. */
    public static BM09Data getBm09Data(String mac, byte[] specificData) {
        int decimals = (u8(specificData, 0) >> 4) & 0x03;
        return new BM09Data(u16(specificData, 2), (u8(specificData, 0) & 0x01) == 1,
                (short) u16(specificData, 7) / 10.0, new DecInfo(decimals, 1, 1, 1, 1, decimals),
                u16(specificData, 4), u8(specificData, 6), u8(specificData, 1), 9);
    }

    /** Device type 15. */
    public static BM15Data getBm15Data(String mac, byte[] specificData) {
        return new BM15Data(u16(specificData, 9), u8(specificData, 1), u16(specificData, 2),
                (u8(specificData, 0) & 0x01) == 1 ? 2 : 1, (short) u16(specificData, 7) / 10.0,
                u16(specificData, 4), u8(specificData, 6), 15);
    }

    /**
     * A raw weight (kg × 10^sourceDecimal of decInfo; one decimal when decInfo is null) in a unit:
     * 0 kg, 1 lb, 2 "st:lb", 3 jin, with the decimals and graduation of decInfo.
     */
    public static String getWeight(float rawWeight, byte unit, DecInfo decInfo) {
        DecInfo dec = decInfo == null ? ONE_DECIMAL : decInfo;
        double kg = rawWeight / Math.pow(10, dec.getSourceDecimal());
        switch (unit) {
            case 1:
                return format(kg / KG_PER_LB, dec.getLbDecimal(), dec.getGraduation());
            case 2: {
                BigDecimal step = step(dec.getStDecimal(), dec.getGraduation());
                long steps = BigDecimal.valueOf(kg / KG_PER_LB).divide(step, 0, RoundingMode.HALF_UP).longValue();
                long stepsPerStone = BigDecimal.valueOf(14).divide(step, 0, RoundingMode.HALF_UP).longValue();
                String sign = steps < 0 ? "-" : "";
                steps = Math.abs(steps);
                return sign + (steps / stepsPerStone) + ":"
                        + step.multiply(BigDecimal.valueOf(steps % stepsPerStone)).toPlainString();
            }
            case 3:
                return format(kg * 2, dec.getJinDecimal(), dec.getGraduation());
            default:
                return format(kg, dec.getKgDecimal(), dec.getGraduation());
        }
    }

    /** Rounds half up to a multiple of the last digit's graduation. */
    private static String format(double value, int decimal, int graduation) {
        BigDecimal step = step(decimal, graduation);
        return BigDecimal.valueOf(value).divide(step, 0, RoundingMode.HALF_UP).multiply(step).toPlainString();
    }

    private static BigDecimal step(int decimal, int graduation) {
        return BigDecimal.valueOf(Math.max(1, graduation)).movePointLeft(decimal);
    }

    private static int u8(byte[] data, int index) {
        return data != null && index < data.length ? data[index] & 0xFF : 0;
    }

    private static int u16(byte[] data, int index) {
        return (u8(data, index) << 8) | u8(data, index + 1);
    }
}
