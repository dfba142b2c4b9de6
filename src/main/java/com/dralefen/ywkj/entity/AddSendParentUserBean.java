/*
 * Wraps the people list under a data key; it has a setter only.
 */
package com.dralefen.ywkj.entity;

import java.util.List;

/**
 * Body of user/create_send: {"data":[...]}.
 */
public class AddSendParentUserBean {
    private List<AddSendUserBean> data;

    public void setData(List<AddSendUserBean> data) {
        this.data = data;
    }
}
