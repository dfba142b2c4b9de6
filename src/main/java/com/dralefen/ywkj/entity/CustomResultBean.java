package com.dralefen.ywkj.entity;

/**
 * The server's plain answer: code "1" success, "0" refused, msg the reason.
 */
public class CustomResultBean {
    private String code;
    private String msg;

    public String getCode() {
        return code;
    }
}
