/*
 * Stand-in for WeiData of the maker's scale library zalvotia.net.cn.iweightlibrary (not served).
 * A weighing: raw weight (kg × 10^decimals of its DecInfo), 1 while weighing / 2 when stable,
 * impedance (ohm, 0 when none) and the scale's algorithm id.
 */
package zalvotia.net.cn.iweightlibrary.entity;

public class WeiData {

    private float weight;
    private int cmdType;
    private double temp;
    private DecInfo decInfo;
    private int adc;
    private int algorithmType;
    private int unitType;
    private int deviceType;

    public float getWeight() {
        return weight;
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }

    public int getCmdType() {
        return cmdType;
    }

    public void setCmdType(int cmdType) {
        this.cmdType = cmdType;
    }

    public void setTemp(double temp) {
        this.temp = temp;
    }

    public DecInfo getDecInfo() {
        return decInfo;
    }

    public void setDecInfo(DecInfo decInfo) {
        this.decInfo = decInfo;
    }

    public int getAdc() {
        return adc;
    }

    public void setAdc(int adc) {
        this.adc = adc;
    }

    public int getAlgorithmType() {
        return algorithmType;
    }

    public void setAlgorithmType(int algorithmType) {
        this.algorithmType = algorithmType;
    }

    public void setUnitType(int unitType) {
        this.unitType = unitType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }
}
