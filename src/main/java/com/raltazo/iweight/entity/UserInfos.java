/*
 * Carries a user's profile fields together with body measurement values as a mutable bean that
 * Android components can pass as a Parcelable. Values come in through the long constructor or the
 * setters. A few getters adjust the stored value on the way out, while parceling and toString use
 * the raw fields. writeToParcel and the Parcel constructor must write and read the fields in the
 * same order and types, because a Parcel carries no field names.
 */
package com.raltazo.iweight.entity;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

public class UserInfos implements Parcelable {

    /**
     * Used by the Android framework to rebuild instances from a Parcel; newArray only allocates an
     * empty array of the requested size.
     */
    public static final Creator<UserInfos> CREATOR = new Creator<UserInfos>() {
        @Override
        public UserInfos createFromParcel(Parcel in) {
            return new UserInfos(in);
        }

        @Override
        public UserInfos[] newArray(int size) {
            return new UserInfos[size];
        }
    };
    /**
     * Accessors for adc, tdanwei, bmi and the two status fields sit above the field list; they
     * read and write the fields directly with no conversion.
     */
    public float getAdc() {
        return adc;
    }

    public void setAdc(float adc) {
        this.adc = adc;
    }

    public int getTdanwei() {
        return this.tdanwei;
    }

    public void setTdanwei(int tdanwei) {
        this.tdanwei = tdanwei;
    }

    public float getBmi() {
        return this.bmi;
    }

    public void setBmi(float bmi) {
        this.bmi = bmi;
    }

    public int getWei_status() {
        return this.wei_status;
    }

    public void setWei_status(int wei_status) {
        this.wei_status = wei_status;
    }

    public int getBmi_status() {
        return this.bmi_status;
    }

    public void setBmi_status(int bmi_status) {
        this.bmi_status = bmi_status;
    }

    private int id;
    private String name;
    private int sex;
    private Bitmap photo;
    private float age;
    private String birthday;
    private float height;
    private float weight;
    private float bmi;
    private int wei_status;
    private int bmi_status;
    private String dataChartName;
    private String email;
    private String syncflag;
    private float mubiao;
    private float bfr;
    private float sfr;
    private float uvi;
    private float rom;
    private float bmr;
    private float bm;
    private float vwc;
    private float bodyage;
    private float pp;
    private int number;//测量次数
    private float adc;
    /**
     * Not set by the long constructor, so it stays 0 unless setDisWeight is called or it arrives
     * in a Parcel.
     */
    private float disWeight;//测量重量

    private String date;
    private String time;

    /**
     * Like disWeight, role has no constructor parameter and defaults to 0; it is still parcelled,
     * as the last value.
     */
    private int role;

    private int weidanwei;
    private int tdanwei;

    /**
     * Leaves every field at its Java default, so the strings and photo are null and the numbers
     * are 0.
     */
    public UserInfos() {
    }

    /**
     * Assigns 30 of the 32 fields, leaving disWeight and role at 0, and the weight_status argument
     * lands in wei_status. Parameter order differs from the Parcel order (age and birthday come
     * before photo here), so the two cannot be matched by position.
     */
    public UserInfos(int id, String name, int sex, float age, String birthday, Bitmap photo, float height, float weight, float bmi, int weight_status, int bmi_status, String dataChartName, String email, String syncflag, float mubiao, int weidanwei, int tdanwei, float bfr, float sfr, float uvi, float rom, float bmr, float bm, float vwc, float bodyage, float pp, int number, float adc, String date, String time) {
        this.id = id;
        this.name = name;
        this.sex = sex;
        this.age = age;
        this.birthday = birthday;
        this.photo = photo;
        this.height = height;
        this.weight = weight;
        this.bmi = bmi;
        this.wei_status = weight_status;
        this.bmi_status = bmi_status;
        this.dataChartName = dataChartName;
        this.email = email;
        this.syncflag = syncflag;
        this.mubiao = mubiao;
        this.weidanwei = weidanwei;
        this.tdanwei = tdanwei;
        this.bfr = bfr;
        this.sfr = sfr;
        this.uvi = uvi;
        this.rom = rom;
        this.bmr = bmr;
        this.bm = bm;
        this.vwc = vwc;
        this.bodyage = bodyage;
        this.pp = pp;
        this.number = number;
        this.adc = adc;
        this.date = date;
        this.time = time;
    }

    /**
     * Reads in exactly the order writeToParcel writes. Any insert, removal or type change in one
     * must be mirrored in the other, or every later field is read from the wrong bytes.
     */
    protected UserInfos(Parcel in) {
        id = in.readInt();
        name = in.readString();
        sex = in.readInt();
        // Bitmap's class loader is passed so the nested Parcelable can be created; a null photo
        // written by writeParcelable reads back as null.
        photo = in.readParcelable(Bitmap.class.getClassLoader());
        age = in.readFloat();
        birthday = in.readString();
        height = in.readFloat();
        weight = in.readFloat();
        bmi = in.readFloat();
        wei_status = in.readInt();
        bmi_status = in.readInt();
        dataChartName = in.readString();
        email = in.readString();
        syncflag = in.readString();
        mubiao = in.readFloat();
        weidanwei = in.readInt();
        tdanwei = in.readInt();
        disWeight = in.readFloat();
        bfr = in.readFloat();
        sfr = in.readFloat();
        uvi = in.readFloat();
        rom = in.readFloat();
        bmr = in.readFloat();
        bm = in.readFloat();
        vwc = in.readFloat();
        bodyage = in.readFloat();
        pp = in.readFloat();
        number = in.readInt();
        adc = in.readFloat();
        date = in.readString();
        time = in.readString();
        role = in.readInt();
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * A stored 0 is reported as 2; any other value, including 1, passes through unchanged. The raw
     * 0 is still what parcels and toString carry.
     */
    public int getSex() {
        return sex == 0 ? 2 : sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public float getAge() {
        return age;
    }

    public void setAge(float age) {
        this.age = age;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public Bitmap getPhoto() {
        return photo;
    }

    public void setPhoto(Bitmap photo) {
        this.photo = photo;
    }

    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public float getWeight() {
        return weight;
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }

    public String getDataChartName() {
        return dataChartName;
    }

    public void setDataChartName(String dataChartName) {
        this.dataChartName = dataChartName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getSyncflag() {
        return syncflag;
    }

    public void setSyncflag(String syncflag) {
        this.syncflag = syncflag;
    }

    public float getMubiao() {
        return mubiao;
    }

    public void setMubiao(float mubiao) {
        this.mubiao = mubiao;
    }

    public int getWeidanwei() {
        return weidanwei;
    }

    public void setWeidanwei(int weidanwei) {
        this.weidanwei = weidanwei;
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

    public float getUvi() {
        return uvi;
    }

    public void setUvi(float uvi) {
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

    public float getBodyage() {
        return bodyage;
    }

    public void setBodyage(float bodyage) {
        this.bodyage = bodyage;
    }

    /**
     * Stored values of 100 or more are divided by 10 before returning: 523 gives 52.3 and 100
     * gives 10, while 99.5 is returned as 99.5. setPp and parceling keep the undivided value, so a
     * result passed back through setPp is divided again if it is still 100 or more: 1234 reads as
     * 123.4, and storing that reads as 12.34.
     */
    public float getPp() {
        if (pp >= 100f)
            return pp / 10;
        else return pp;
    }

    public void setPp(float pp) {
        this.pp = pp;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public float getDisWeight() {
        return disWeight;
    }

    public void setDisWeight(float disWeight) {
        this.disWeight = disWeight;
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

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    /**
     * Prints the raw fields, so sex and pp appear as stored, not as their getters adjust them;
     * photo is printed through Bitmap's own toString, not as pixels.
     */
    @Override
    public String toString() {
        return "UserInfos{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", sex=" + sex +
                ", photo=" + photo +
                ", age=" + age +
                ", birthday='" + birthday + '\'' +
                ", height=" + height +
                ", weight=" + weight +
                ", bmi=" + bmi +
                ", wei_status=" + wei_status +
                ", bmi_status=" + bmi_status +
                ", dataChartName='" + dataChartName + '\'' +
                ", email='" + email + '\'' +
                ", syncflag='" + syncflag + '\'' +
                ", mubiao=" + mubiao +
                ", weidanwei=" + weidanwei +
                ", tdanwei=" + tdanwei +
                ", disWeight=" + disWeight +
                ", bfr=" + bfr +
                ", sfr=" + sfr +
                ", uvi=" + uvi +
                ", rom=" + rom +
                ", bmr=" + bmr +
                ", bm=" + bm +
                ", vwc=" + vwc +
                ", bodyage=" + bodyage +
                ", pp=" + pp +
                ", number=" + number +
                ", adc=" + adc +
                ", date='" + date + '\'' +
                ", time='" + time + '\'' +
                ", role=" + role +
                '}';
    }

    /**
     * Returns 0, declaring no special contents such as file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the format shared with the Parcel constructor; disWeight goes
        // between tdanwei and bfr and role comes last, matching the reads there.
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeInt(sex);
        // The whole bitmap is flattened into the parcel through its own Parcelable implementation,
        // so a large photo makes the parcel large.
        dest.writeParcelable(photo, flags);
        dest.writeFloat(age);
        dest.writeString(birthday);
        dest.writeFloat(height);
        dest.writeFloat(weight);
        dest.writeFloat(bmi);
        dest.writeInt(wei_status);
        dest.writeInt(bmi_status);
        dest.writeString(dataChartName);
        dest.writeString(email);
        dest.writeString(syncflag);
        dest.writeFloat(mubiao);
        dest.writeInt(weidanwei);
        dest.writeInt(tdanwei);
        dest.writeFloat(disWeight);
        dest.writeFloat(bfr);
        dest.writeFloat(sfr);
        dest.writeFloat(uvi);
        dest.writeFloat(rom);
        dest.writeFloat(bmr);
        dest.writeFloat(bm);
        dest.writeFloat(vwc);
        dest.writeFloat(bodyage);
        dest.writeFloat(pp);
        dest.writeInt(number);
        dest.writeFloat(adc);
        dest.writeString(date);
        dest.writeString(time);
        dest.writeInt(role);
    }
}
