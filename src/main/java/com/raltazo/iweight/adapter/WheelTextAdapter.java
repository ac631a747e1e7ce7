package com.raltazo.iweight.adapter;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;

/**
 * Text items of a WheelView. The item whose text was last given to setTextSize (at first the item
 * at currentItem) is drawn large in the selected colour, every other item smaller in the
 * unselected colour.
 */
public class WheelTextAdapter {

    private static final int MAX_TEXT_SIZE_SP = 22;
    private static final int MIN_TEXT_SIZE_SP = 16;

    private ArrayList<String> list;
    private String currentText;
    private int selectedColor, unselectedColor;
    private float maxTextSize, minTextSize;

    public WheelTextAdapter(Context context, ArrayList<String> list, int currentItem,
                            @ColorRes int selectedColor, @ColorRes int unselectedColor) {
        this.list = list;
        this.selectedColor = ContextCompat.getColor(context, selectedColor);
        this.unselectedColor = ContextCompat.getColor(context, unselectedColor);
        float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        this.maxTextSize = MAX_TEXT_SIZE_SP * scaledDensity;
        this.minTextSize = MIN_TEXT_SIZE_SP * scaledDensity;
        if (currentItem >= 0 && currentItem < list.size()) {
            currentText = list.get(currentItem);
        }
    }

    public int getItemsCount() {
        return list.size();
    }

    public CharSequence getItemText(int index) {
        return list.get(index);
    }

    /**
     * Marks the item with this text as the selected one.
     */
    public void setTextSize(String currentText) {
        this.currentText = currentText;
    }

    public float getTextSize(int index) {
        return TextUtils.equals(list.get(index), currentText) ? maxTextSize : minTextSize;
    }

    public int getTextColor(int index) {
        return TextUtils.equals(list.get(index), currentText) ? selectedColor : unselectedColor;
    }
}
