/*
 * Stand-in for FatData of the maker's scale library zalvotia.net.cn.iweightlibrary (not served).
 * A body-composition record: raw weight (kg × 10^decimals of its DecInfo, one decimal without
 * one), the values AlgorithmUtil gives, impedance, date "yyyy-MM-dd" and time "HH:mm:ss", and for
 * records the scale sends, the height, sex and age of the user it measured. Parcelable, so lists of
 * it travel in Intents.
 */
package zalvotia.net.cn.iweightlibrary.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class FatData implements Parcelable {

    private float weight;
    private float bmi;
    private float bfr;
    private float sfr;
    private int uvi;
    private float rom;
    private float bmr;
    private float bm;
    private float vwc;
    private int bodyAge;
    private float pp;
    private int adc;
    private String date;
    private String time;
    private DecInfo decInfo;
    private int height;
    private int sex;
    private int age;
    private String syncFlag;

    public FatData() {
    }

    protected FatData(Parcel in) {
        weight = in.readFloat();
        bmi = in.readFloat();
        bfr = in.readFloat();
        sfr = in.readFloat();
        uvi = in.readInt();
        rom = in.readFloat();
        bmr = in.readFloat();
        bm = in.readFloat();
        vwc = in.readFloat();
        bodyAge = in.readInt();
        pp = in.readFloat();
        adc = in.readInt();
        date = in.readString();
        time = in.readString();
        if (in.readByte() == 1) {
            decInfo = new DecInfo(in.readInt(), in.readInt(), in.readInt(), in.readInt(), in.readInt(), in.readInt());
        }
        height = in.readInt();
        sex = in.readInt();
        age = in.readInt();
        syncFlag = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloat(weight);
        dest.writeFloat(bmi);
        dest.writeFloat(bfr);
        dest.writeFloat(sfr);
        dest.writeInt(uvi);
        dest.writeFloat(rom);
        dest.writeFloat(bmr);
        dest.writeFloat(bm);
        dest.writeFloat(vwc);
        dest.writeInt(bodyAge);
        dest.writeFloat(pp);
        dest.writeInt(adc);
        dest.writeString(date);
        dest.writeString(time);
        dest.writeByte((byte) (decInfo == null ? 0 : 1));
        if (decInfo != null) {
            dest.writeInt(decInfo.getKgDecimal());
            dest.writeInt(decInfo.getLbDecimal());
            dest.writeInt(decInfo.getStDecimal());
            dest.writeInt(decInfo.getJinDecimal());
            dest.writeInt(decInfo.getGraduation());
            dest.writeInt(decInfo.getSourceDecimal());
        }
        dest.writeInt(height);
        dest.writeInt(sex);
        dest.writeInt(age);
        dest.writeString(syncFlag);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<FatData> CREATOR = new Creator<FatData>() {
        @Override
        public FatData createFromParcel(Parcel in) {
            return new FatData(in);
        }

        @Override
        public FatData[] newArray(int size) {
            return new FatData[size];
        }
    };

    public float getWeight() {
        return weight;
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }

    public float getBmi() {
        return bmi;
    }

    public void setBmi(float bmi) {
        this.bmi = bmi;
    }

    public float getBfr() {
        return bfr;
    }

    public void setBfr(float bfr) {
        this.bfr = bfr;
    }

    public float getSfr() {
        return sfr;
    }

    public void setSfr(float sfr) {
        this.sfr = sfr;
    }

    public int getUvi() {
        return uvi;
    }

    public void setUvi(int uvi) {
        this.uvi = uvi;
    }

    public float getRom() {
        return rom;
    }

    public void setRom(float rom) {
        this.rom = rom;
    }

    public float getBmr() {
        return bmr;
    }

    public void setBmr(float bmr) {
        this.bmr = bmr;
    }

    public float getBm() {
        return bm;
    }

    public void setBm(float bm) {
        this.bm = bm;
    }

    public float getVwc() {
        return vwc;
    }

    public void setVwc(float vwc) {
        this.vwc = vwc;
    }

    public int getBodyAge() {
        return bodyAge;
    }

    public void setBodyAge(int bodyAge) {
        this.bodyAge = bodyAge;
    }

    public float getPp() {
        return pp;
    }

    public void setPp(float pp) {
        this.pp = pp;
    }

    public int getAdc() {
        return adc;
    }

    public void setAdc(int adc) {
        this.adc = adc;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public DecInfo getDecInfo() {
        return decInfo;
    }

    public void setDecInfo(DecInfo decInfo) {
        this.decInfo = decInfo;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String getSyncFlag() {
        return syncFlag;
    }

    @Override
    public String toString() {
        return "FatData{weight=" + weight + ", bmi=" + bmi + ", bfr=" + bfr + ", sfr=" + sfr + ", uvi=" + uvi
                + ", rom=" + rom + ", bmr=" + bmr + ", bm=" + bm + ", vwc=" + vwc + ", bodyAge=" + bodyAge
                + ", pp=" + pp + ", adc=" + adc + ", " + date + " " + time + ", height=" + height
                + ", sex=" + sex + ", age=" + age + "}";
    }
}
