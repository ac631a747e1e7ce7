/*
 * One curve point held as a date string, a time string and a weight, stored and returned by plain
 * setters and getters with no parsing or unit conversion.
 */
package com.raltazo.iweight.entity;

/**
 * 体重曲线上的一个点
 */
public class HistoryCurveData {
    // yyyy/MM/dd
    private String date;
    private String time;
    // kg
    private float weight;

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

    public float getWeight() {
        return weight;
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }
}
