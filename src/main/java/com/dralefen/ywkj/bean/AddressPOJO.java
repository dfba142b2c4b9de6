/*
 * One page of the user's addresses plus the next page's URL. The fields have no setters, so only
 * reflection, as a JSON mapper like Gson uses, fills them. code, msg and current_page have no
 * getter.
 */
package com.dralefen.ywkj.bean;

import java.util.List;

/**
 * A page of the user's addresses.
 */
public class AddressPOJO {
    private String code;
    private String msg;
    private int current_page;
    private String next_page_url;
    private List<DataBean> data;

    public String getNext_page_url() {
        return next_page_url;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One address entry. area and area_name are kept but have no getter.
     */
    public static class DataBean {
        private String id;
        private String name;
        private String mobile;
        private String area;
        private String area_name;
        private String address;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getMobile() {
            return mobile;
        }

        public String getAddress() {
            return address;
        }
    }
}
