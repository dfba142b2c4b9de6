/*
 * Holds one page of the pick list: code, msg, page number, next page URL and the rows in data,
 * each giving a user's uid, username and mobile through getters only.
 */
package com.dralefen.ywkj.entity;

import java.util.List;

/**
 * A page of user/pick_list.
 */
public class UserPickRecordBean {
    private String code;
    private String msg;
    private int current_page;
    private String next_page_url;
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int uid;
        private String username;
        private String mobile;

        public int getUid() {
            return uid;
        }

        public String getUsername() {
            return username;
        }

        public String getMobile() {
            return mobile;
        }
    }
}
