/*
 * Filled by direct field writes; the curve group uses id 1 and type 1, while the latest-values
 * group leaves both at 0.
 */
package com.raltazo.iweight.entity;

import java.util.List;

/**
 * 首页下方列表的一组：最新指标（childrenItem）或体重曲线（curveDataList）
 */
public class GroupItem {
    public int id;
    // 视图类型
    public int type;
    public String date;
    public String time;
    // 体重单位
    public byte unit;
    public List<ChildItem> childrenItem;
    public List<HistoryCurveData> curveDataList;
}
