/*
 * One page of the user's exchange records. Each DataBean holds the product and cost, the
 * recipient's name, mobile and address, the express fields, the status and the creation time, all
 * as strings. area_place is the one nested object and carries only a name. code, msg and
 * current_page have no getter.
 */
package com.dralefen.ywkj.bean;

import java.util.List;

/**
 * A page of product/record: the user's exchanges.
 */
public class ExchangePOJO {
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
     * status and status_name come as a pair. status is a String, so code that tests it needs
     * equals rather than ==.
     */
    public static class DataBean {
        private String id;
        private String product_name;
        private String cost;
        private String name;
        private String mobile;
        /**
         * This is a nested object, not a string. It stays null when never filled, so reading its
         * name through getArea_place needs a null check.
         */
        private AreaPlaceBean area_place;
        private String address;
        private String express_name;
        private String express_num;
        private String status;
        private String status_name;
        private String created_at;

        public String getProduct_name() {
            return product_name;
        }

        public String getCost() {
            return cost;
        }

        public String getName() {
            return name;
        }

        public String getMobile() {
            return mobile;
        }

        public AreaPlaceBean getArea_place() {
            return area_place;
        }

        public String getAddress() {
            return address;
        }

        public String getExpress_name() {
            return express_name;
        }

        public String getExpress_num() {
            return express_num;
        }

        public String getStatus() {
            return status;
        }

        public String getStatus_name() {
            return status_name;
        }

        public String getCreated_at() {
            return created_at;
        }

        public static class AreaPlaceBean {
            private String name;

            public String getName() {
                return name;
            }
        }
    }
}
