/*
 * Stand-in for BroadData of the maker's scale library zalvotia.net.cn.iweightlibrary (not served).
 * One advertisement seen in a scan (see WBYService for its byte format).
 */
package zalvotia.net.cn.iweightlibrary.entity;

public class BroadData {

    private final String address;
    private String name;
    private final int rssi;
    private final byte deviceType;
    private final boolean bright;
    private final byte[] specificData;

    public BroadData(String address, String name, int rssi, byte deviceType, boolean bright, byte[] specificData) {
        this.address = address;
        this.name = name;
        this.rssi = rssi;
        this.deviceType = deviceType;
        this.bright = bright;
        this.specificData = specificData;
    }

    public String getAddress() {
        return address;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getRssi() {
        return rssi;
    }

    /** 0/1 broadcast scale, 9 BM09, 15 BM15, any other: a scale that is connected to. */
    public byte getDeviceType() {
        return deviceType;
    }

    /** True while the scale's display is lit. */
    public boolean isBright() {
        return bright;
    }

    public byte[] getSpecificData() {
        return specificData;
    }
}
