/*
 * Stand-in for DecInfo of the maker's scale library zalvotia.net.cn.iweightlibrary (not served).
 * The decimals of a weight: a raw weight is kg × 10^sourceDecimal (so with no DecInfo, one decimal:
 * 62.5 kg is 625); the other fields give the decimals shown in kg, lb, st (the lb part of "st:lb")
 * and jin, and the graduation of the last digit shown (1: every step, 2: steps of two).
 */
package zalvotia.net.cn.iweightlibrary.entity;

public class DecInfo {

    private final int kgDecimal;
    private final int lbDecimal;
    private final int stDecimal;
    private final int jinDecimal;
    private final int graduation;
    private final int sourceDecimal;

    public DecInfo(int kgDecimal, int lbDecimal, int stDecimal, int jinDecimal, int graduation, int sourceDecimal) {
        this.kgDecimal = kgDecimal;
        this.lbDecimal = lbDecimal;
        this.stDecimal = stDecimal;
        this.jinDecimal = jinDecimal;
        this.graduation = graduation;
        this.sourceDecimal = sourceDecimal;
    }

    public int getKgDecimal() {
        return kgDecimal;
    }

    public int getLbDecimal() {
        return lbDecimal;
    }

    public int getStDecimal() {
        return stDecimal;
    }

    public int getJinDecimal() {
        return jinDecimal;
    }

    public int getGraduation() {
        return graduation;
    }

    public int getSourceDecimal() {
        return sourceDecimal;
    }

    @Override
    public String toString() {
        return "DecInfo{kg=" + kgDecimal + ", lb=" + lbDecimal + ", st=" + stDecimal + ", jin=" + jinDecimal
                + ", graduation=" + graduation + ", source=" + sourceDecimal + "}";
    }
}
