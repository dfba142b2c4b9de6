/*
 * One page of personal/wallet/log plus the balance fields money and non_present_money.
 * WalletDetailActivity parses it with Gson and reads only next_page_url and data.
 */
package com.dralefen.ywkj.bean;

import java.util.List;

/**
 * A page of personal/wallet/log, with the balance.
 */
public class WalletPOJO {
    private String code;
    private String msg;
    private String money;
    private String non_present_money;
    private int current_page;
    /**
     * When this is null, WalletDetailActivity treats the page as the last one and marks loading
     * complete.
     */
    private String next_page_url;
    private List<DataBean> data;

    public String getMoney() {
        return money;
    }

    public String getNon_present_money() {
        return non_present_money;
    }

    public String getNext_page_url() {
        return next_page_url;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One row: MyRecyclerViewWalletAdapter shows title, money and created_at. id and type have no
     * getter.
     */
    public static class DataBean {
        private String id;
        private String type;
        private String title;
        private String money;
        private String created_at;

        public String getTitle() {
            return title;
        }

        public String getMoney() {
            return money;
        }

        public String getCreated_at() {
            return created_at;
        }
    }
}
