/*
 * Pairs a chart point with the record it was drawn from; both are set once in the constructor and
 * only read back afterwards.
 */
package com.raltazo.iweight.entity;

import android.graphics.Point;

/**
 * 折线图上的一个点和它对应的记录
 */
public class LineChartValue {
    private Point point;
    private UserCodes userCodes;

    public LineChartValue(Point point, UserCodes userCodes) {
        this.point = point;
        this.userCodes = userCodes;
    }

    public Point getPoint() {
        return point;
    }

    public UserCodes getUserCodes() {
        return userCodes;
    }
}
