package com.raltazo.iweight.entity;

/**
 * 第三方登录平台：0 微信，1 QQ，2 微博，3 Facebook，4 Twitter，5 Instagram，6 YouTube
 */
public class ThirdInfo {
    private int id;
    // 平台名称（登录按钮上的文字）
    private String name;

    public ThirdInfo(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
