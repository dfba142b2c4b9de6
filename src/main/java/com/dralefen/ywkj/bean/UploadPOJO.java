/*
 * One page of part_sign_process/snapshot_list. Each DataBean is one snapshot with its status code
 * and status_name, cost, integral and updated_at, all as strings. id, code, msg and current_page
 * have no getter.
 */
package com.dralefen.ywkj.bean;

import java.util.List;

/**
 * A page of part_sign_process/snapshot_list.
 */
public class UploadPOJO {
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

    public static class DataBean {
        private String id;
        private String snapshot;
        /**
         * status is a String, so code that tests it needs equals rather than ==.
         */
        private String status;
        private String status_name;
        private String cost;
        private String integral;
        private String updated_at;

        public String getSnapshot() {
            return snapshot;
        }

        public String getStatus() {
            return status;
        }

        public String getStatus_name() {
            return status_name;
        }

        public String getCost() {
            return cost;
        }

        public String getIntegral() {
            return integral;
        }

        public String getUpdated_at() {
            return updated_at;
        }
    }
}
