/*
 * Describes one scale, filled either from a scan result or from a stored binding. It implements
 * Parcelable so it can travel in Intents and Bundles: writeToParcel writes every field in a fixed
 * order, and the Parcel constructor reads them back in that same order. Unset fields keep their
 * defaults, which are null strings and array, 0 numbers and false flags.
 */
package com.raltazo.iweight.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 一台秤：扫描到的广播信息，或 device_info 表中绑定的记录
 */
public class CustomDeviceData implements Parcelable {

    /**
     * Android finds this static CREATOR field by name to rebuild instances; without it,
     * unparceling a CustomDeviceData fails.
     */
    public static final Creator<CustomDeviceData> CREATOR = new Creator<CustomDeviceData>() {
        @Override
        public CustomDeviceData createFromParcel(Parcel in) {
            return new CustomDeviceData(in);
        }

        @Override
        public CustomDeviceData[] newArray(int size) {
            return new CustomDeviceData[size];
        }
    };

    // MAC 地址
    private String address;
    // 蓝牙名
    private String name;
    // 用户起的名字
    private String customName;
    private byte deviceType;
    // 绑定的账号
    private String emailAddress;
    private int rssi;
    // 广播中的厂商数据
    private byte[] specificData;
    // 已绑定到当前账号
    private boolean added;
    // 秤已亮屏
    private boolean bright;
    private boolean connect;

    public CustomDeviceData() {
    }

    /**
     * Reads must follow writeToParcel field by field. A field added to one method but not the
     * other shifts every later value.
     */
    protected CustomDeviceData(Parcel in) {
        address = in.readString();
        name = in.readString();
        customName = in.readString();
        deviceType = in.readByte();
        emailAddress = in.readString();
        rssi = in.readInt();
        // Yields null when a null array was written, so a missing specificData survives the round
        // trip as null.
        specificData = in.createByteArray();
        // Booleans travel as one byte each, 1 for true and 0 for false, and any nonzero byte reads
        // back as true.
        added = in.readByte() != 0;
        bright = in.readByte() != 0;
        connect = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(address);
        dest.writeString(name);
        dest.writeString(customName);
        dest.writeByte(deviceType);
        dest.writeString(emailAddress);
        dest.writeInt(rssi);
        dest.writeByteArray(specificData);
        dest.writeByte((byte) (added ? 1 : 0));
        dest.writeByte((byte) (bright ? 1 : 0));
        dest.writeByte((byte) (connect ? 1 : 0));
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCustomName() {
        return customName;
    }

    public void setCustomName(String customName) {
        this.customName = customName;
    }

    public byte getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(byte deviceType) {
        this.deviceType = deviceType;
    }

    public String getEmailAddress() {
        return emailAddress;
    }

    public void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
    }

    public int getRssi() {
        return rssi;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    public byte[] getSpecificData() {
        return specificData;
    }

    public void setSpecificData(byte[] specificData) {
        this.specificData = specificData;
    }

    public boolean isAdded() {
        return added;
    }

    public void setAdded(boolean added) {
        this.added = added;
    }

    public boolean isBright() {
        return bright;
    }

    public void setBright(boolean bright) {
        this.bright = bright;
    }

    public void setConnect(boolean connect) {
        this.connect = connect;
    }
}
