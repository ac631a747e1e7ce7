/*
 * Public-field row holder with no logic; callers write and read the fields directly.
 */
package com.raltazo.iweight.entity;

import android.graphics.drawable.Drawable;

/**
 * 设置列表中的一行：图标、标题、值
 */
public class MyItems {
    public Drawable icon;
    public String title;
    public String value;
}
