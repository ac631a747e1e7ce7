/*
 * Holds one display entry: an id, drawable and string resource ids for its icon and title, a text
 * value and unit, a state number and a selection flag. Everything is set in the constructor, and
 * only the selection flag can change afterwards.
 */
package com.raltazo.iweight.entity;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ChildItem {
    /**
     * Source retention means these codes and the annotation exist only at compile time; nothing in
     * this class applies the annotation or checks any value against these codes.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ChildType {
        int TYPE_ROM = 0;
        int TYPE_VWC = 1;
        int TYPE_BM = 2;
        int TYPE_BMR = 3;
        int TYPE_UVI = 4;
        int TYPE_SFR = 5;
        int TYPE_PP = 6;
        int TYPE_BODY_AGE = 7;
        int TYPE_STANDARD_WEIGHT = 8;
        int TYPE_WEIGHT_CONTROL = 9;
        int TYPE_BODY_FAT = 10;
        int TYPE_WEIGHT_WITHOUT_FAT = 11;
        int TYPE_MUSCLE_WEIGHT = 12;
        int TYPE_PROTEIN = 13;
        int TYPE_FAT_LEVEL = 14;
        int TYPE_BODY = 15;
        int TYPE_BODY_INDEX = 16;
        int TYPE_BMI = 17;
        int TYPE_BFR = 18;
        int TYPE_WEIGHT = 19;
    }

    private int id;
    @DrawableRes
    private int icon;
    @StringRes
    private int title;
    private String value;
    private String unit;
    private int state;
    private boolean isSelected;

    /**
     * Leaves every field at its default: 0 for the id, icon, title and state, null for the value
     * and unit, and not selected.
     */
    public ChildItem() {
    }

    public ChildItem(int id, @DrawableRes int icon, @StringRes int title, String value, String unit, int state, boolean isSelected) {
        this.id = id;
        this.icon = icon;
        this.title = title;
        this.value = value;
        this.unit = unit;
        this.state = state;
        this.isSelected = isSelected;
    }

    public int getId() {
        return id;
    }

    public int getIcon() {
        return icon;
    }

    public int getTitle() {
        return title;
    }

    public String getValue() {
        return value;
    }

    public String getUnit() {
        return unit;
    }

    public int getState() {
        return state;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
