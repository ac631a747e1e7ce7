/*
 * Parcelable family-member profile that also carries that member's latest FatData, so a whole user
 * can travel in an Intent extra. writeToParcel and the Parcel constructor move all fourteen fields
 * in one fixed order, and CREATOR rebuilds instances through that constructor; everything else is
 * plain getters and setters without validation.
 */
package com.raltazo.iweight.entity;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import zalvotia.net.cn.iweightlibrary.entity.FatData;

/**
 * 一个家庭成员：userinfos 表中的资料，加上他最新的一次测量数据
 */
public class UserInfo implements Parcelable {

    /**
     * Android calls this to rebuild instances from a Parcel; newArray only allocates an empty
     * array of the requested size.
     */
    public static final Creator<UserInfo> CREATOR = new Creator<UserInfo>() {
        @Override
        public UserInfo createFromParcel(Parcel in) {
            return new UserInfo(in);
        }

        @Override
        public UserInfo[] newArray(int size) {
            return new UserInfo[size];
        }
    };

    private String name;
    private Bitmap photo;
    // 1 男，0/2 女
    private int sex;
    // yyyy-MM-dd
    private String birthday;
    // 由生日算出（HandleData.returnUserAge），随生日一起设置
    private int age;
    // cm
    private int height;
    // 目标体重 kg
    private float target;
    // 0 kg，1 lb，2 st，3 斤
    private int weiUnit;
    // 该用户的测量数据表名
    private String dataTableName;
    private String email;
    // 最后更新时间（同步标志）
    private String flag;
    // 秤上的用户编号 1~8
    private int number;
    /**
     * HomeAdultFragment treats 1 as sport mode and adjusts each new measurement for it; no other
     * value is checked there.
     */
    private int role;
    // 最新一次测量，未读取时为空数据（体重为 0）
    private FatData fatData = new FatData();

    public UserInfo() {
    }

    /**
     * Sets only name, age and email; the other fields keep Java defaults, and fatData keeps the
     * empty FatData from its initializer.
     */
    public UserInfo(String name, int age, String email) {
        this.name = name;
        this.age = age;
        this.email = email;
    }

    /**
     * Reads must follow writeToParcel field for field, because moving or adding a field on one
     * side shifts every later read. A null photo or fatData that was written out comes back as
     * null, replacing the empty default FatData.
     */
    protected UserInfo(Parcel in) {
        name = in.readString();
        photo = in.readParcelable(Bitmap.class.getClassLoader());
        sex = in.readInt();
        birthday = in.readString();
        age = in.readInt();
        height = in.readInt();
        target = in.readFloat();
        weiUnit = in.readInt();
        dataTableName = in.readString();
        email = in.readString();
        flag = in.readString();
        number = in.readInt();
        role = in.readInt();
        fatData = in.readParcelable(FatData.class.getClassLoader());
    }

    /**
     * Mirror of the Parcel constructor; keep both sequences identical whenever fields change.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeParcelable(photo, flags);
        dest.writeInt(sex);
        dest.writeString(birthday);
        dest.writeInt(age);
        dest.writeInt(height);
        dest.writeFloat(target);
        dest.writeInt(weiUnit);
        dest.writeString(dataTableName);
        dest.writeString(email);
        dest.writeString(flag);
        dest.writeInt(number);
        dest.writeInt(role);
        dest.writeParcelable(fatData, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Bitmap getPhoto() {
        return photo;
    }

    public void setPhoto(Bitmap photo) {
        this.photo = photo;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getBirthday() {
        return birthday;
    }

    /**
     * Stores the text as given without parsing it; age is not recomputed here.
     */
    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public float getTarget() {
        return target;
    }

    public void setTarget(float target) {
        this.target = target;
    }

    public int getWeiUnit() {
        return weiUnit;
    }

    public void setWeiUnit(int weiUnit) {
        this.weiUnit = weiUnit;
    }

    public String getDataTableName() {
        return dataTableName;
    }

    public void setDataTableName(String dataTableName) {
        this.dataTableName = dataTableName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public FatData getFatData() {
        return fatData;
    }

    /**
     * HomeAdultFragment.refresh calls getWeight on this value without a null check, so callers are
     * expected to pass a non-null FatData.
     */
    public void setFatData(FatData fatData) {
        this.fatData = fatData;
    }
}
