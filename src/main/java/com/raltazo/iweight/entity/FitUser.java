/*
 * Plain holder for one local user in a selectable list: a name, a bitmap photo and a selected
 * flag, each read and written through its own getter and setter with no checks.
 */
package com.raltazo.iweight.entity;

import android.graphics.Bitmap;

/**
 * 同步到 Google Fit 时可选的一个本地用户
 */
public class FitUser {
    private String userName;
    private Bitmap userPhoto;
    private boolean selected;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public Bitmap getUserPhoto() {
        return userPhoto;
    }

    public void setUserPhoto(Bitmap userPhoto) {
        this.userPhoto = userPhoto;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
