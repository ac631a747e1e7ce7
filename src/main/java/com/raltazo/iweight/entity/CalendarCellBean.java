/*
 * Pairs one calendar day with the records shown for it; both fields stay null until set.
 */
package com.raltazo.iweight.entity;

import java.util.ArrayList;
import java.util.Date;

/**
 * 分享日历中的一天和当天的测量记录
 */
public class CalendarCellBean {
    private Date date;
    /**
     * The list is stored by reference, so later changes to it show through the getter.
     */
    private ArrayList<UserInfos> userInfoList;

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public ArrayList<UserInfos> getUserInfoList() {
        return userInfoList;
    }

    public void setUserInfoList(ArrayList<UserInfos> userInfoList) {
        this.userInfoList = userInfoList;
    }
}
