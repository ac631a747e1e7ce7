/*
 * One unit choice: type code, title string resource, and whether it is current.
 */
package com.raltazo.iweight.entity;

import androidx.annotation.StringRes;

public class ItemUnit {
    public int unitType;
    @StringRes
    public int unitTitle;
    public boolean isCurrent;
}
