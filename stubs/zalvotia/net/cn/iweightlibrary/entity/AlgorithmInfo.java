/*
 * Stand-in for AlgorithmInfo of the maker's scale library zalvotia.net.cn.iweightlibrary (not
 * served). A weighing with impedance and the id of the algorithm the app is to run on it.
 */
package zalvotia.net.cn.iweightlibrary.entity;

public class AlgorithmInfo {

    private final float weight;
    private final int algorithmId;
    private final int adc;
    private final DecInfo decInfo;

    public AlgorithmInfo(float weight, int algorithmId, int adc, DecInfo decInfo) {
        this.weight = weight;
        this.algorithmId = algorithmId;
        this.adc = adc;
        this.decInfo = decInfo;
    }

    public float getWeight() {
        return weight;
    }

    public int getAlgorithmId() {
        return algorithmId;
    }

    public int getAdc() {
        return adc;
    }

    public DecInfo getDecInfo() {
        return decInfo;
    }
}
