package com.raltazo.iweight.ui.account;

/**
 * One deactivation reason: type is the code sent with the feedback (100 to 105), name the text
 * shown in the list.
 */
public class DisableAccountWhereforeBean {
    private int type;
    private String name;

    public DisableAccountWhereforeBean(int type, String name) {
        this.type = type;
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }
}
