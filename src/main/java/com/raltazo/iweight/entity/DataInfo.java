/*
 * Carries one measurement row for Gson, with the name of the table it came from and its id there.
 * Fields are set once through the constructor, and only id and tablename have getters. userName is
 * written under the JSON key username, while every other field keeps its own name as its key.
 */
package com.raltazo.iweight.entity;

import com.google.gson.annotations.SerializedName;

/**
 * 一条待上传到服务器的测量记录，连同它所在的数据表名和主键
 */
public class DataInfo {
    private int id;
    private String date;
    private String time;
    private int weekname;
    private int weekserial;
    private float weight;
    private float bmi;
    // 用户名
    @SerializedName("username")
    private String userName;
    // 数据表名
    private String tablename;
    private int height;
    private float bfr;
    private float sfr;
    private float uvi;
    private float rom;
    private float bmr;
    private float bm;
    private float vwc;
    private float bodyage;
    private float pp;
    private float adc;

    /**
     * All arguments are positional and many share a type, so swapping two floats such as bfr and
     * sfr compiles silently and stores wrong values.
     */
    public DataInfo(int id, String date, String time, int weekname, int weekserial, float weight, float bmi,
                    String userName, String tablename, int height, float bfr, float sfr, float uvi, float rom,
                    float bmr, float bm, float vwc, float bodyage, float pp, float adc) {
        this.id = id;
        this.date = date;
        this.time = time;
        this.weekname = weekname;
        this.weekserial = weekserial;
        this.weight = weight;
        this.bmi = bmi;
        this.userName = userName;
        this.tablename = tablename;
        this.height = height;
        this.bfr = bfr;
        this.sfr = sfr;
        this.uvi = uvi;
        this.rom = rom;
        this.bmr = bmr;
        this.bm = bm;
        this.vwc = vwc;
        this.bodyage = bodyage;
        this.pp = pp;
        this.adc = adc;
    }

    public int getId() {
        return id;
    }

    public String getTablename() {
        return tablename;
    }
}
