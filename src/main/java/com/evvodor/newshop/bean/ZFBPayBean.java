/*
 * Payment response model whose data object carries zfbdata as one plain string.
 */
package com.evvodor.newshop.bean;

public class ZFBPayBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String zfbdata;

        public String getZfbdata() {
            return zfbdata;
        }

    }
}
