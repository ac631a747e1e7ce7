/*
 * Stand-in for BM15Data of the maker's scale library zalvotia.net.cn.iweightlibrary (not served).
 * A weighing decoded from a BM15 advertisement (ZalvotiaBleConfig.getBm15Data); it carries no
 * DecInfo, the unit type tells the decimals.
 */
package zalvotia.net.cn.iweightlibrary.entity;

public class BM15Data {

    private final int did;
    private final int unitType;
    private final float weight;
    private final int agreementType;
    private final double temp;
    private final int adc;
    private final int algorithmType;
    private final int bleType;

    public BM15Data(int did, int unitType, float weight, int agreementType, double temp, int adc,
                    int algorithmType, int bleType) {
        this.did = did;
        this.unitType = unitType;
        this.weight = weight;
        this.agreementType = agreementType;
        this.temp = temp;
        this.adc = adc;
        this.algorithmType = algorithmType;
        this.bleType = bleType;
    }

    public int getDid() {
        return did;
    }

    /** 1/4 kg, 2/5 lb, 3/6 st; 1–3 carry the weight with two decimals, the others with one. */
    public int getUnitType() {
        return unitType;
    }

    public float getWeight() {
        return weight;
    }

    /** 1 while weighing, 2 when stable. */
    public int getAgreementType() {
        return agreementType;
    }

    public double getTemp() {
        return temp;
    }

    public int getAdc() {
        return adc;
    }

    public int getAlgorithmType() {
        return algorithmType;
    }

    public int getBleType() {
        return bleType;
    }
}
