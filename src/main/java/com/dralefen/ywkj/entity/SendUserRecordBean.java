/*
 * Holds one page of the send list as the server's answer gives it: a code and msg, the page
 * number, the next page's URL and the rows in data, each a DataBean. Only data is read through a
 * getter. A screen can open or close a row's details with setExpand, which is kept in the row
 * object itself.
 */
package com.dralefen.ywkj.entity;

import java.util.List;

/**
 * A page of user/send_list.
 */
public class SendUserRecordBean {
    private String code;
    private String msg;
    private int current_page;
    private String next_page_url;
    /**
     * No initializer sets this, so it may be null; CollectionUtils.isEmpty covers both null and
     * empty.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * Every field but expand has a getter only, so nothing in the shown code writes them.
     */
    public static class DataBean {
        private int id;
        private String name;
        private int sex;
        private String identity;
        private String company_name;
        private String regtime;
        private String rules;
        private String remark;
        /** Whether the row shows its details; screen state, not sent by the server. */
        private boolean expand;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public int getSex() {
            return sex;
        }

        public String getIdentity() {
            return identity;
        }

        public String getCompany_name() {
            return company_name;
        }

        public String getRegtime() {
            return regtime;
        }

        public String getRules() {
            return rules;
        }

        public String getRemark() {
            return remark;
        }

        public boolean isExpand() {
            return expand;
        }

        /**
         * expand starts false, so every row is closed until a screen sets it.
         */
        public void setExpand(boolean expand) {
            this.expand = expand;
        }
    }
}
