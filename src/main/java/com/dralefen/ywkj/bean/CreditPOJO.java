/*
 * One page of exchange goods plus the user's credit_integral. The top level holds the paging
 * fields, and data holds the goods. The fields have getters only, so reflection, as a JSON mapper
 * uses, fills them.
 */
package com.dralefen.ywkj.bean;

import java.util.List;

/**
 * A page of the exchange goods, with the user's credit.
 */
public class CreditPOJO {
    private String code;
    private String msg;
    private String credit_integral;
    private int current_page;
    private String next_page_url;
    private List<DataBean> data;

    public String getCredit_integral() {
        return credit_integral;
    }

    public String getNext_page_url() {
        return next_page_url;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One exchange item. price and stock are strings, so they need parsing before any arithmetic
     * or comparison.
     */
    public static class DataBean {
        private String id;
        private String title;
        private String price;
        private String stock;
        private String img_url;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getPrice() {
            return price;
        }

        public String getStock() {
            return stock;
        }

        public String getImg_url() {
            return img_url;
        }
    }
}
