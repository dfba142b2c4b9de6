/*
 * Holds one person's name, identity and sex. sex is an int whose default 0 is neither 1 nor 2, so
 * a value that was never set can be told apart from a chosen one.
 */
package com.dralefen.ywkj.entity;

/**
 * One person on the add-to-send form; sex 1 男, 2 女.
 */
public class AddSendUserBean {
    private String name;
    private String identity;
    private int sex;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIdentity() {
        return identity;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }
}
