/*
 * Reply holding one company record. Only data and its photo list have getters, so id and name are
 * filled but not read through this class.
 */
package com.dralefen.ywkj.bean;

import java.util.List;

/**
 * company_basic/show: the company and the names of its photos.
 */
public class AlbumPOJO {
    private String code;
    private String msg;
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private String name;
        private List<String> photo;

        public List<String> getPhoto() {
            return photo;
        }
    }
}
