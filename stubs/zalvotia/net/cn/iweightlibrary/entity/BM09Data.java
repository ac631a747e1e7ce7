/*
 * Stand-in for BM09Data of the maker's scale library zalvotia.net.cn.iweightlibrary (not served).
 * A weighing decoded from a BM09 advertisement (ZalvotiaBleConfig.getBm09Data).
 */
package zalvotia.net.cn.iweightlibrary.entity;

public class BM09Data {

    private final float weight;
    private final boolean stable;
    private final double temp;
    private final DecInfo decInfo;
    private final int adc;
    private final int algorithmType;
    private final int unitType;
    private final int bleType;

    public BM09Data(float weight, boolean stable, double temp, DecInfo decInfo, int adc, int algorithmType,
                    int unitType, int bleType) {
        this.weight = weight;
        this.stable = stable;
        this.temp = temp;
        this.decInfo = decInfo;
        this.adc = adc;
        this.algorithmType = algorithmType;
        this.unitType = unitType;
        this.bleType = bleType;
    }

    public float getWeight() {
        return weight;
    }

    public boolean isStable() {
        return stable;
    }

    public double getTemp() {
        return temp;
    }

    public DecInfo getDecInfo() {
        return decInfo;
    }

    public int getAdc() {
        return adc;
    }

    public int getAlgorithmType() {
        return algorithmType;
    }

    public int getUnitType() {
        return unitType;
    }

    public int getBleType() {
        return bleType;
    }
}
