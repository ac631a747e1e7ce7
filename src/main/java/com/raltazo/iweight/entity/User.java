/*
 * Holds one account row; all four fields are set only by the constructor, and the class declares
 * no getters or setters to read them.
 */
package com.raltazo.iweight.entity;

/**
 * 登录账号（user 表的一行）
 */
public class User {
    private int id;
    private String emailaddress;
    private String password;
    // 是否记住密码
    private boolean isremember;

    public User(int id, String emailaddress, String password, boolean isremember) {
        this.id = id;
        this.emailaddress = emailaddress;
        this.password = password;
        this.isremember = isremember;
    }
}
