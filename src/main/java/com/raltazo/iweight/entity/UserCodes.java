/*
 * Wraps one measurement's FatData with its table id and sync flag; the empty constructor leaves
 * all three unset, and afterwards only fatData can be replaced.
 */
package com.raltazo.iweight.entity;

import zalvotia.net.cn.iweightlibrary.entity.FatData;

/**
 * 用户数据表中的一条测量记录（或一段时间的平均值）
 */
public class UserCodes {
    // 数据表主键
    private int id;
    // 同步标志，0 表示还没上传
    private String syncFlag;
    /**
     * Stays null after the empty constructor until setFatData is called.
     */
    private FatData fatData;

    public UserCodes() {
    }

    public UserCodes(int id, String syncFlag, FatData fatData) {
        this.id = id;
        this.syncFlag = syncFlag;
        this.fatData = fatData;
    }

    public String getSyncFlag() {
        return syncFlag;
    }

    public FatData getFatData() {
        return fatData;
    }

    public void setFatData(FatData fatData) {
        this.fatData = fatData;
    }
}
