/*
 * Holds figures derived from one body measurement. Setters fill it in and getters read it back;
 * the class does no checks or calculation of its own. All weights share one unit. A fresh instance
 * has every number at 0.0, and fatLevel stays null until it is set.
 */
package cn.net.zalvotia;

/**
 * 由体重、体脂率、肌肉率、蛋白率推算的数据（GetMoreFatData 计算），重量单位 kg
 */
public class MoreFatData {

    /**
     * 肥胖程度，顺序即 R.array.fatLevel_hint 的下标
     * UNDER表示消瘦，THIN表示偏瘦，NORMAL表示适中，OVER表示偏肥，FAT表示肥胖
     */
    public enum FatLevel {
        /**
         * The constant order is the lookup order for the hint texts. Inserting or reordering a
         * value shifts which text each level shows; for example, NORMAL has ordinal 2.
         */
        UNDER, THIN, NORMAL, OVER, FAT
    }

    private double standardWeight;//标准体重
    private double controlWeight;//减肥目标值
    private double fat;//脂肪量
    private double removeFatWeight;//去脂体重
    private double muscleMass;//肌肉量
    private double protein;//蛋白量
    private FatLevel fatLevel;//肥胖程度

    public double getStandardWeight() {
        return standardWeight;
    }

    public void setStandardWeight(double standardWeight) {
        this.standardWeight = standardWeight;
    }

    public double getControlWeight() {
        return controlWeight;
    }

    public void setControlWeight(double controlWeight) {
        this.controlWeight = controlWeight;
    }

    public double getFat() {
        return fat;
    }

    public void setFat(double fat) {
        this.fat = fat;
    }

    public double getRemoveFatWeight() {
        return removeFatWeight;
    }

    public void setRemoveFatWeight(double removeFatWeight) {
        this.removeFatWeight = removeFatWeight;
    }

    public double getMuscleMass() {
        return muscleMass;
    }

    public void setMuscleMass(double muscleMass) {
        this.muscleMass = muscleMass;
    }

    public double getProtein() {
        return protein;
    }

    public void setProtein(double protein) {
        this.protein = protein;
    }

    public FatLevel getFatLevel() {
        return fatLevel;
    }

    public void setFatLevel(FatLevel fatLevel) {
        this.fatLevel = fatLevel;
    }
}
