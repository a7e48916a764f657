/*
 * Holds a top-level list of entries, each pairing an int status with an img string. data is null
 * when no list is sent.
 */
package com.evvodor.newshop.bean;

import java.util.List;

public class GetMyConfigBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int status;
        private String img;

        public int getStatus() {
            return status;
        }

        public String getImg() {
            return img;
        }

    }
}
